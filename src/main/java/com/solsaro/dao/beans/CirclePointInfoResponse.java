package com.solsaro.dao.beans;

import java.io.Serializable;

/**
 * Flowers (points) given to a circle: who gave them and how many.
 */
public class CirclePointInfoResponse implements Serializable {
	/**
	 * _id is this giving of flowers, not the circle it was given to.
	 */
	private String _id;
	private String personId;
	private String nickname;
	private String avatar;
	/**
	 * An int, so an absent number reads as 0.
	 */
	private int number;
	private String createdAt;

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

	public int getNumber() {
		return number;
	}

	public String getCreatedAt() {
		return createdAt;
	}
}
