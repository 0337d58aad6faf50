/*
 * Request body pairing a mobile number with its verification code.
 */
package com.solsaro.dao.beans;

public class MobileVerifyRequest {
	public String mobile;
	public String verifyCode;
}
