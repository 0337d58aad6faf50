/*
 * Verification reply that adds a mobile number to the base status fields.
 */
package com.solsaro.dao.beans;

public class MobileVerifyResponse extends BaseResponse {
	public String mobile;
}
