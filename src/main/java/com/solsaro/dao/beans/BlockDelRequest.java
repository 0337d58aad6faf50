/*
 * Request body carrying only the id of the blocked person.
 */
package com.solsaro.dao.beans;

public class BlockDelRequest {
	//被拉黑的id
	String personId;

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}
	
}
