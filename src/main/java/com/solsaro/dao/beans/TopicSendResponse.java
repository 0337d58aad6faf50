/*
 * Reply to sending a topic, wrapping the created topic in a static data holder.
 */
package com.solsaro.dao.beans;

public class TopicSendResponse extends BaseResponse {
	TopicInfoData data;

	public TopicInfoData getData() {
		return data;
	}

	public void setData(TopicInfoData data) {
		this.data = data;
	}
	
	public static class TopicInfoData{
		TopicInfoResponse topic;

		public TopicInfoResponse getTopic() {
			return topic;
		}

		public void setTopic(TopicInfoResponse topic) {
			this.topic = topic;
		}

	}
}
