/*
 * Public group whose fields all have getters and setters. It can therefore be parsed from the
 * server and also built or changed in code.
 */
package com.solsaro.dao.beans;

import com.solsaro.dao.parent.User;
import java.util.List;

/**
 * A public group: its members and admin are the app's users.
 */
public class PublicGroupResponse {
	private String _id;
	private String name;
	private String desc;
	private String emname;
	/**
	 * The admin and the members use the User entity type rather than PersonResponse, so the people
	 * in a group share the shape of stored users.
	 */
	private User admin;
	private List<User> members;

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

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getEmname() {
		return emname;
	}

	public void setEmname(String emname) {
		this.emname = emname;
	}

	public User getAdmin() {
		return admin;
	}

	public void setAdmin(User admin) {
		this.admin = admin;
	}

	public List<User> getMembers() {
		return members;
	}

	public void setMembers(List<User> members) {
		this.members = members;
	}
}
