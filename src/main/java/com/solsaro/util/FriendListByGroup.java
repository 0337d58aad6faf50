/*
 * Turns flat lists of users or friends into sectioned lists for display, keyed by the upper-cased
 * first letter of each entry's pinyin memo name. userToGroup and friendToGroup both wrap each
 * entry as a type-2 item, sort by that key, then walk the sorted list and bracket each run of
 * equal keys with a type-1 item carrying the key and a closing type-3 item. The FriendOperations
 * instance is fetched from the passed context on every call and kept in a field for the memo-name
 * lookups. FriendItem and GroupItem are inner, non-static classes, so creating one from outside
 * needs an instance of the outer singleton.
 */
package com.solsaro.util;

import android.app.Activity;
import android.content.Context;

import com.solsaro.dao.bean.FriendGroupListItem;
import com.solsaro.dao.bean.UserItem;
import com.solsaro.dao.operate.FriendOperations;
import com.solsaro.dao.parent.Friend;
import com.solsaro.dao.parent.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendListByGroup {

	private FriendOperations mFriendOperations;

	/**
	 * Row for friendToGroup: mItemType gives the kind of row, mCharType is the section key, and
	 * mFriend is set only on type-2 rows.
	 */
	public class FriendItem implements Comparable<FriendItem> {

		public int mItemType;
		public String mCharType;
		public Friend mFriend;

		public FriendItem() {
		}

		public FriendItem(int mItemType) {

			this.mItemType = mItemType;
		}

		public FriendItem(int mItemType, String mCharType) {

			this.mItemType = mItemType;
			this.mCharType = mCharType;
		}

		public FriendItem(int mItemType, String mCharType, Friend group) {

			this.mItemType = mItemType;
			this.mCharType = mCharType;
			this.mFriend = group;
		}

		public FriendItem(String mCharType, Friend group) {

			this.mCharType = mCharType;
			this.mFriend = group;
		}

		/**
		 * Orders alphabetically by key with String.compareTo, so "A" sorts before "B"; both items
		 * need a non-null mCharType.
		 */
		@Override
		public int compareTo(FriendItem arg0) {
			return this.getmCharType().compareTo(arg0.getmCharType());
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

		public Friend getmFriend() {
			return mFriend;
		}

		public void setmFriend(Friend mFriend) {
			this.mFriend = mFriend;
		}

	}

	/**
	 * Same shape as FriendItem, but wraps a FriendGroupListItem and is ordered by its key in the
	 * same way.
	 */
	public class GroupItem implements Comparable<GroupItem> {

		public int mItemType;
		public String mCharType;
		public FriendGroupListItem mGroup;

		public GroupItem() {
		}

		public GroupItem(int mItemType) {

			this.mItemType = mItemType;
		}

		public GroupItem(int mItemType, String mCharType) {

			this.mItemType = mItemType;
			this.mCharType = mCharType;
		}

		public GroupItem(int mItemType, String mCharType, FriendGroupListItem group) {

			this.mItemType = mItemType;
			this.mCharType = mCharType;
			this.mGroup = group;
		}

		public GroupItem(String mCharType, FriendGroupListItem group) {

			this.mCharType = mCharType;
			this.mGroup = group;
		}

		@Override
		public int compareTo(GroupItem arg0) {
			return this.getmCharType().compareTo(arg0.getmCharType());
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

		public FriendGroupListItem getmGroup() {
			return mGroup;
		}

		public void setmGroup(FriendGroupListItem group) {
			this.mGroup = group;
		}

	}

	private static FriendListByGroup mInstance;

	/**
	 * Private, so getInstance is the only way to obtain the shared object.
	 */
	private FriendListByGroup() {

	}

	public static FriendListByGroup getInstance() {
		if (mInstance == null) {
			mInstance = new FriendListByGroup();
		}
		return mInstance;

	}

	public List<UserItem> userToGroup(Context context, List<User> userList) {
		mFriendOperations = FriendOperations.getInstance(context);
		List<UserItem> fiNewList;
		// Null or empty input returns a new empty list before any indexing, since the steps below
		// read element 0.
		if (userList == null || userList.isEmpty()) {
			fiNewList = new ArrayList<UserItem>();
			return fiNewList;
		}

		List<UserItem> fiList = new ArrayList<UserItem>();
		for (User f : userList) {

			UserItem fi = new UserItem();
			fi.setmFriend(f);
			fi.setmItemType(2);

			// Users without a nickname skip the pinyin lookup and get
			// PinYin2Abbreviation.defaultChar as their key.
			if (f.getNickName() != null) {
				fi.setmCharType(("" + PinYin2Abbreviation.cn2py(mFriendOperations.getMemoName(f)).charAt(0))
						.toUpperCase());
			} else {
				fi.setmCharType(PinYin2Abbreviation.defaultChar);
			}

			fiList.add(fi);
		}

		// UserItem's own ordering decides the section order, and the grouping loop below needs
		// equal keys to sit next to each other.
		Collections.sort(fiList);

		fiNewList = new ArrayList<UserItem>();
		// Starting from the first item's key means no marker is added before the first run; with
		// keys A, A, B the loop yields A1, A2, 3, 1(B), B1.
		String outKey = fiList.get(0).getmCharType();

		for (UserItem fi : fiList) {
			if (!outKey.equals(fi.getmCharType())) {
				fiNewList.add(new UserItem(3));
				fiNewList.add(new UserItem(1, fi.getmCharType()));
				outKey = fi.getmCharType();
			}
			fiNewList.add(fi);

		}

		// Element 0 is still the first entry here, so its key labels the opening header; the
		// example above becomes 1(A), A1, A2, 3, 1(B), B1, 3.
		fiNewList.add(0, new UserItem(1, fiNewList.get(0).getmCharType()));
		fiNewList.add(new UserItem(3));

		return fiNewList;
	}

	public List<FriendItem> friendToGroup(Activity mActivity, List<Friend> friendList) {

		mFriendOperations = FriendOperations.getInstance(mActivity);
		List<FriendItem> fiNewList;
		if (friendList == null || friendList.isEmpty()) {
			fiNewList = new ArrayList<FriendItem>();
			return fiNewList;
		}

		List<FriendItem> fiList = new ArrayList<FriendItem>();
		for (Friend f : friendList) {

			FriendItem fi = new FriendItem();
			fi.setmFriend(f);
			fi.setmItemType(2);

			User user;
			// getUserBean is preferred and getUser is the fallback; each friend must return a
			// non-null user from one of them.
			if (fi.getmFriend().getUserBean() != null) {
				user = fi.getmFriend().getUserBean();
			} else {
				user = fi.getmFriend().getUser();
			}

			if (user.getNickName() != null) {
				// As in userToGroup, the first letter of the pinyin is used as the key, so each
				// section groups names by initial.
				fi.setmCharType(("" + PinYin2Abbreviation.cn2py(mFriendOperations.getMemoName(user)).charAt(0))
						.toUpperCase());
			} else {
				fi.setmCharType(PinYin2Abbreviation.defaultChar);
			}

			fiList.add(fi);
		}

		// FriendItem.compareTo sorts by key, so friends with the same initial end up adjacent.
		Collections.sort(fiList);

		fiNewList = new ArrayList<FriendItem>();
		// Same sectioning as userToGroup: a type-3 item closes a run and a type-1 item with the
		// new key opens the next.
		String outKey = fiList.get(0).getmCharType();

		for (FriendItem fi : fiList) {
			if (!outKey.equals(fi.getmCharType())) {
				fiNewList.add(new FriendItem(3));
				fiNewList.add(new FriendItem(1, fi.getmCharType()));
				outKey = fi.getmCharType();
			}
			fiNewList.add(fi);

		}

		// Adds the first section's header at the front and a closing type-3 item at the end.
		fiNewList.add(0, new FriendItem(1, fiNewList.get(0).getmCharType()));
		fiNewList.add(new FriendItem(3));

		return fiNewList;
	}

}
