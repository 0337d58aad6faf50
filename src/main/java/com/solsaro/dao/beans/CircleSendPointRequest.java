/*
 * Request body carrying only the id of the circle entry that the call acts on.
 */
package com.solsaro.dao.beans;

public class CircleSendPointRequest {
	String _id;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}
	
}
