package com.solsaro.dao.bean;

import java.util.ArrayList;

/**
 * One row of the contacts' group list. type: 1 new friends, 2 group chats, 3 class group,
 * 4 support user, 5 kindergarten, 6 public group. avatar is a drawable id; avatarUrl is used when it is 0.
 */
public class FriendGroupListItem {
	/**
	 * 1 to 6, as in the class doc. It picks how the row looks and what a tap opens.
	 */
	private int type;
	private String id;
	private String title;
	/**
	 * A drawable id. 0 means avatarUrl is shown instead.
	 */
	private int avatar;
	private String avatarUrl;
	private ArrayList<String> publicGroups;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getAvatar() {
		return avatar;
	}

	public void setAvatar(int avatar) {
		this.avatar = avatar;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public ArrayList<String> getPublicGroups() {
		return publicGroups;
	}
}
