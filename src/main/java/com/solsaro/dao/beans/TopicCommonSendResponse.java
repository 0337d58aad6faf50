/*
 * Reply to sending a topic comment, wrapping the created comment in a data object.
 */
package com.solsaro.dao.beans;

public class TopicCommonSendResponse extends BaseResponse {
	private TopicCommonSendResponseData data;

	public TopicCommonSendResponseData getData() {
		return data;
	}

	public void setData(TopicCommonSendResponseData data) {
		this.data = data;
	}
	
	/**
	 * Non-static inner class, so creating an instance needs an enclosing response.
	 */
	public class TopicCommonSendResponseData{
		private TopicCommentInfoResponse comment;

		public TopicCommentInfoResponse getComment() {
			return comment;
		}

		public void setComment(TopicCommentInfoResponse comment) {
			this.comment = comment;
		}
		
	}
}
