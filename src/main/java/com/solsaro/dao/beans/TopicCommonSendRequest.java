package com.solsaro.dao.beans;

/**
 * A new comment on a topic; replyToId is the comment answered, left out for a plain comment.
 */
public class TopicCommonSendRequest {
	/**
	 * Null for a plain comment; for a reply, the id of the answered comment.
	 */
	private String replyToId;
	private String content;

	public void setReplyToId(String replyToId) {
		this.replyToId = replyToId;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
