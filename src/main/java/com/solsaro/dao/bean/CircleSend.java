package com.solsaro.dao.bean;

/**
 * Names the user and circle post a circle send refers to.
 */
public class CircleSend {
	public String toUserId;
	public String circleId;
}
