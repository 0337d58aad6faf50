/*
 * An exception that carries an optional raw response body and a status code. Every constructor
 * except the one taking data and a status code sets the body to null and the code to -1, so -1
 * means no response is attached.
 */
package com.solsaro.util;

/**
 * Exception style class encapsulating Volley errors
 */
@SuppressWarnings("serial")
public class VolleyError extends Exception {
	
	public final String responseData;
	public final int responseStatusCode;
	
    public VolleyError() {
    	responseData = null;
    	responseStatusCode = -1;
    }
    
    /**
     * This is the only constructor that keeps a response, and it sets no message or cause.
     */
    public VolleyError(String data, int statusCode) {
		this.responseData = data;
		this.responseStatusCode = statusCode;
	}

	public VolleyError(Throwable cause) {
    	super(cause);
    	responseData = null;
    	responseStatusCode = -1;
    }

    public VolleyError(String exceptionMessage) {
        super(exceptionMessage);
        responseData = null;
    	responseStatusCode = -1;
    }

    public VolleyError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
        responseData = null;
    	responseStatusCode = -1;
    }

}
