package com.solsaro.dao.beans;

import java.io.Serializable;

/**
 * A person as the server sends it (user info, friends, parents of a kid, circle authors).
 * It is Serializable so that FriendInfoRespones, which extends it, keeps these fields when passed whole.
 */
public class PersonResponse extends BaseResponse implements Serializable {
	/**
	 * Public fields with getters; they survive Java serialization of a subclass only because this
	 * class is Serializable.
	 */
	public String _id;
	public String name;
	public String nickname;
	public String emname;
	public String empwd;
	public String gender;
	public String mobile;
	public String dob;
	public String avatar;
	public String signature;
	public String circleCover;
	public String describe;
	/**
	 * An int, so a person sent without points reads 0.
	 */
	public int points;
	/**
	 * The person's relation to a kid, when listed among a kid's parents.
	 */
	public String relation;

	public String get_id() {
		return _id;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public String getEmname() {
		return emname;
	}

	public String getEmpwd() {
		return empwd;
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

	public String getAvatar() {
		return avatar;
	}

	public String getSignature() {
		return signature;
	}

	public String getCircleCover() {
		return circleCover;
	}

	public String getDescribe() {
		return describe;
	}

	public int getPoints() {
		return points;
	}
}
