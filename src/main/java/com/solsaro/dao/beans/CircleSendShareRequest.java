package com.solsaro.dao.beans;

//{"type" : "Share",//  string   类型    必填 content : {topicId : "userId"，//分享话题的id String (手机端不做处理)}}
public class CircleSendShareRequest {
	public String type;
	public CircleInfoResponse.Content content;
	/**
	 * The type is fixed to "Share" for every instance; only content has to be set by the caller.
	 */
	public CircleSendShareRequest(){
		type = "Share";
	}
}
