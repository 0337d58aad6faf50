/*
 * Kid record whose fields are public and also have getters. A field without a getter, such as
 * checkInStatus, can only be read directly.
 */
package com.solsaro.dao.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A kid as the server sends it, with its parents and classes. Serializable: KlassDetailResponse,
 * which is Serializable, holds kids.
 */
public class KidResponse extends BaseResponse implements Serializable {
	public String _id;
	public String name;
	public String nickname;
	public String avatar;
	public String gender;
	public String mobile;
	public String dob;
	public String describe;
	public String allergy;
	public String contact;
	public String hobby;
	/**
	 * No getter exists for this field, so callers read the field itself.
	 */
	public String checkInStatus;
	public List<PersonResponse> parents;
	/**
	 * Each class is a GroupInfoResponse, and that type lists KidResponse children in turn, so a
	 * kid and its classes can nest inside each other. Both types are Serializable, so the whole
	 * graph can be passed along.
	 */
	public List<GroupInfoResponse> klasses;

	public String get_id() {
		return _id;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getGender() {
		return gender;
	}

	public String getMobile() {
		return mobile;
	}

	public String getDob() {
		return dob;
	}

	public String getDescribe() {
		return describe;
	}

	public String getAllergy() {
		return allergy;
	}

	public String getContact() {
		return contact;
	}

	public String getHobby() {
		return hobby;
	}

	public List<PersonResponse> getParents() {
		return parents;
	}

	public List<GroupInfoResponse> getKlasses() {
		return klasses;
	}
}
