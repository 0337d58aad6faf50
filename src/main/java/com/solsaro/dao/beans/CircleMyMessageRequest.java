package com.solsaro.dao.beans;

/**
 * Push body of "Circle.Comments.New" and "Circle.Points.New": the circle (_id), who commented or
 * gave flowers, the comment, the circle's picture and the flowers (number) given.
 */
public class CircleMyMessageRequest {
	/**
	 * _id is the circle, not the sender; the sender is personId.
	 */
	private String _id;
	private String personId;
	private String nickname;
	private String avatar;
	private String type;
	private String imageUrl;
	private String comment;
	/**
	 * An int, so a push that leaves out number reads as 0.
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

	public String getType() {
		return type;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getComment() {
		return comment;
	}

	public int getNumber() {
		return number;
	}

	public String getCreatedAt() {
		return createdAt;
	}
}
