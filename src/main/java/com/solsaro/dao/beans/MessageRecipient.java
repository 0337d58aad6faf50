/*
 * One recipient of a message, with the recipient's parents and acceptance status, time and actor.
 */
package com.solsaro.dao.beans;

import java.util.List;

public class MessageRecipient {
	public String _id;
	public String name;
	public String avatar;
	public List<ResponseParent> parents;
	public String accepted;// 表明是否已读
	public String acceptedAt;
	public String acceptedBy;
}
