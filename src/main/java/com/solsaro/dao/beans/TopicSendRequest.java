package com.solsaro.dao.beans;

import com.solsaro.dao.bean.ImageBean;

/**
 * A new topic; its content has the shape that TopicInfoResponse sends back.
 */
public class TopicSendRequest {
	private Content content;

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	/**
	 * Extends TopicInfoResponse.Content so the body sent has the shape the server sends back.
	 */
	public static class Content extends TopicInfoResponse.Content {
	}

	public static class Image extends ImageBean {
	}
}
