package com.solsaro.util;

/**
 * Internal volley result callback methods
 */
public interface VolleyResultAction {

	/**
	 * callback of request success
	 * @param data response data
	 */
	void requestSuccess(Object data);
	
	/**
	 * callback of request error
	 * @param error error
	 */
	void requestError(VolleyError error);
}
