package com.solsaro.dao.beans;

/**
 * Changes one field of a person or kid: name is the field, value its new value.
 */
public class UserUpdateInfoRequest {
	/**
	 * Both fields are strings, so every new value is sent as text.
	 */
	private String name;
	private String value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
