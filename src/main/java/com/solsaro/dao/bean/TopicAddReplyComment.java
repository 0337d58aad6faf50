/*
 * Holds a user name and an id, both public strings.
 */
package com.solsaro.dao.bean;

public class TopicAddReplyComment {
	public String userName;
	public String id;
}
