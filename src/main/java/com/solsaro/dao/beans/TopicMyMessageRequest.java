package com.solsaro.dao.beans;

/**
 * Push body of "Topic.Comments.New" and "Topic.Points.New": the topic (_id) and its title, who
 * commented or gave flowers, the comment and the flowers (number) given.
 */
public class TopicMyMessageRequest {
	/**
	 * _id is the topic, not the sender; the sender is personId.
	 */
	private String _id;
	private String title;
	private String personId;
	private String nickname;
	private String avatar;
	private String comment;
	/**
	 * An int, so a comment push without number reads 0.
	 */
	private int number;
	private String createdAt;

	public String get_id() {
		return _id;
	}

	public String getTitle() {
		return title;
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
