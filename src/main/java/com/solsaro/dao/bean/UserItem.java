/*
 * List entry that pairs an item type and a character key with a User and is ordered by that key.
 * compareTo compares the mCharType strings, so sorting a list of these places entries with the
 * same key next to each other. Every item being sorted needs a non-null mCharType.
 */
package com.solsaro.dao.bean;

import com.solsaro.dao.parent.User;

public class UserItem implements Comparable<UserItem> {
	public int mItemType;
	public String mCharType;
	public User mFriend;

	public UserItem() {
	}

	public UserItem(int itemType) {
		mItemType = itemType;
	}

	public UserItem(int itemType, String charType) {
		mItemType = itemType;
		mCharType = charType;
	}

	public UserItem(int itemType, String charType, User friend) {
		mItemType = itemType;
		mCharType = charType;
		mFriend = friend;
	}

	/**
	 * Leaves mItemType at its default of 0.
	 */
	public UserItem(String charType, User friend) {
		mCharType = charType;
		mFriend = friend;
	}

	@Override
	public int compareTo(UserItem arg0) {
		// The order is case-sensitive, so "B" sorts before "a" because uppercase letters have
		// lower char codes.
		return getmCharType().compareTo(arg0.getmCharType());
	}

	public int getmItemType() {
		return mItemType;
	}

	public void setmItemType(int mItemType) {
		this.mItemType = mItemType;
	}

	public String getmCharType() {
		return mCharType;
	}

	public void setmCharType(String mCharType) {
		this.mCharType = mCharType;
	}

	public User getmFriend() {
		return mFriend;
	}

	public void setmFriend(User mFriend) {
		this.mFriend = mFriend;
	}

}
