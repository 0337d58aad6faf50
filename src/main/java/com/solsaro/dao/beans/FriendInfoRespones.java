/*
 * Friend profile: person data plus a memo name and a memo. The profile can be turned into the
 * local User model.
 */
package com.solsaro.dao.beans;

import com.solsaro.dao.parent.User;

import java.io.Serializable;

public class FriendInfoRespones extends PersonResponse implements Serializable {
	String memoname;
	String memo;

	public String getMemoname() {
		return memoname;
	}

	public void setMemoname(String memoname) {
		this.memoname = memoname;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
	
	/**
	 * Copies the id and the profile fields into a new User, passing each value as it is, nulls
	 * included. The memo name and the memo are not copied.
	 */
	public User toUser(){
		User userInfo = new User();
		userInfo.setUser_id(get_id());
		userInfo.setMobile(getMobile());
		userInfo.setName(getName());
		userInfo.setNickName(getNickname());
		userInfo.setGender(getGender());
		userInfo.setDob(getDob());
		userInfo.setAvatar(getAvatar());
		userInfo.setCircleCover(getCircleCover());
		userInfo.setSignature(getSignature());
		userInfo.setEmname(getEmname());
		return userInfo;
	}
}
