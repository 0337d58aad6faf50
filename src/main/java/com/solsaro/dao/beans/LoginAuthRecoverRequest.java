/*
 * Recovery request body carrying only the mobile number to recover by.
 */
package com.solsaro.dao.beans;

public class LoginAuthRecoverRequest {
	String mobile;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
}
