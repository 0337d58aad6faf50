package com.solsaro.dao.bean;

/**
 * A user who logged in on this device, kept in the login list: mobile and avatar.
 */
public class SPUser {
	/**
	 * The mobile the user logged in with, which names the entry in the login list.
	 */
	private String mobile;
	private String avatar;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
