package com.solsaro.dao.beans;

/**
 * A person as an invitation names them: the sender (initiator) or the one asked (recipient).
 */
public class InvitationUser {
	/**
	 * Only _id, name and avatar have setters; the other fields are filled only by parsing.
	 */
	private String _id;
	private String name;
	private String nickname;
	private String avatar;
	private String gender;
	private String signature;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGender() {
		return gender;
	}

	public String getSignature() {
		return signature;
	}
}
