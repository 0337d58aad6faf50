/*
 * Recovery request body carrying only a password string.
 */
package com.solsaro.dao.beans;

public class LoginAuthRecoverPasswordRequest {
	String password;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	
}
