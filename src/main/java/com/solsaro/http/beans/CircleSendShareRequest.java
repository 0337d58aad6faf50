/*
 * Request body for sharing circle content; its type defaults to "Share".
 */
package com.solsaro.http.beans;

import com.solsaro.dao.beans.CircleInfoResponse;

public class CircleSendShareRequest {

    public String type = "Share";
    
    public CircleInfoResponse.Content content;
}
