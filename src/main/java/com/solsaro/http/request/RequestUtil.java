/*
 * Declares an empty class in the request package with no fields or methods.
 */
package com.solsaro.http.request;

public class RequestUtil {

}
