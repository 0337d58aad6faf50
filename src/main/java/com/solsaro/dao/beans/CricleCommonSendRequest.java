package com.solsaro.dao.beans;

/**
 * A new comment on a circle; "to" is the user answered, left out for a plain comment.
 */
public class CricleCommonSendRequest {
	private String personId;
	/**
	 * Null for a plain comment; for a reply, the id of the user answered.
	 */
	private String to;
	private String content;

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
