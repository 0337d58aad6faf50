/*
 * Recovery reply that adds an id string to the base status fields.
 */
package com.solsaro.dao.beans;

public class LoginAuthRecoverResponse extends BaseResponse {
	String _id;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}
}
