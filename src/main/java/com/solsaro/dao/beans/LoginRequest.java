package com.solsaro.dao.beans;

import com.solsaro.dao.bean.EquipmentInformationBean;

/**
 * Login body: user name and SHA1 password, plus the device fields of EquipmentInformationBean,
 * which its getters fill before the request is turned into JSON.
 */
public class LoginRequest extends EquipmentInformationBean {
	private String username;
	/**
	 * Nothing here hashes the password; the caller sets the already hashed SHA1 value.
	 */
	private String password;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
