/*
 * Gives subclasses a shared public Gson instance created at construction.
 */
package com.solsaro.dao.request;

import com.google.gson.Gson;

public class BaseRequest {

    public Gson mGson;

    public BaseRequest() {
        mGson = new Gson();

    }
}
