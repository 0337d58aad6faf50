package com.solsaro.dao.beans;

/**
 * Request body for blocking people in a class chat; Gson fills personIds by its field name.
 */
public class BlockRequest {
	/**
	 * The field name is the JSON key, so renaming it changes the request body.
	 */
	private String[] personIds;

	public void setPersonIds(String[] personIds) {
		this.personIds = personIds;
	}
}
