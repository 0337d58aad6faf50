/*
 * Recovery request body carrying only the verification code to be checked.
 */
package com.solsaro.dao.beans;

public class LoginAuthRecoverVerifyRequest {
	String verifyCode;

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
	
}
