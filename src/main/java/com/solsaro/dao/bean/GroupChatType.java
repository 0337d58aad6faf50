package com.solsaro.dao.bean;

/**
 * One chat group in the group chat list; chatType is one of the EMGroupDesc group types.
 */
public class GroupChatType {
	/**
	 * The group's IM name, as ChatActivity takes it in "emname".
	 */
	private String emname;
	private String name;
	/**
	 * Compared with the EMGroupDesc group type strings.
	 */
	private String chatType;

	public String getEmname() {
		return emname;
	}

	public void setEmname(String emname) {
		this.emname = emname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getChatType() {
		return chatType;
	}

	public void setChatType(String chatType) {
		this.chatType = chatType;
	}
}
