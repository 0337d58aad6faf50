package com.solsaro.dao.beans;

import java.io.Serializable;

/**
 * A comment on a topic, with its author and, for a reply, the comment it answers.
 * Serializable: the comment screen hands a new comment back in an Intent.
 */
public class TopicCommentInfoResponse implements Serializable {
	private String _id;
	private PersonResponse from;
	private String content;
	private String createdAt;
	private int pointsCount;
	/**
	 * The whole answered comment, so replies nest; null for a plain comment.
	 */
	private TopicCommentInfoResponse replyTo;

	public String get_id() {
		return _id;
	}

	public PersonResponse getFrom() {
		return from;
	}

	public String getContent() {
		return content;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public int getPointsCount() {
		return pointsCount;
	}

	/**
	 * The only setter, so the flower count can change locally without a new response.
	 */
	public void setPointsCount(int pointsCount) {
		this.pointsCount = pointsCount;
	}

	public TopicCommentInfoResponse getReplyTo() {
		return replyTo;
	}
}
