package com.solsaro.dao.beans;

import java.io.Serializable;

/**
 * A comment on a circle: who wrote it and, for a reply, to whom.
 */
public class CircleCommentInfoResponse implements Serializable {
	private String _id;
	private String personId;
	private String nickname;
	private String avatar;
	private String content;
	/**
	 * Kept as the server's string, not parsed into a date.
	 */
	private String createdAt;
	/**
	 * Null for a plain comment. For a reply, it is the person replied to.
	 */
	private PersonResponse to;

	public String get_id() {
		return _id;
	}

	public String getPersonId() {
		return personId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public PersonResponse getTo() {
		return to;
	}
}
