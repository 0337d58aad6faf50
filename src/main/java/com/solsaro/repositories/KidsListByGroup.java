/*
 * Turns a list of Kid objects into a flat, letter-grouped list for display. Each kid becomes a
 * KidsItem of type 2, keyed by the upper-cased result of PinYin2Abbreviation.cn2py on its name, or
 * "0" when the kid or its name is null. The items are sorted by key, then a type 1 header is
 * placed before each run of equal keys and a type 3 item after it. getInstance creates one shared
 * instance on first use and reuses it.
 */
package com.solsaro.repositories;

import android.app.Activity;

import com.solsaro.dao.parent.Kid;
import com.solsaro.util.PinYin2Abbreviation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KidsListByGroup {

	private static KidsListByGroup mInstance;

	private KidsListByGroup() {

	}

	public static KidsListByGroup getInstance() {
		if (mInstance == null) {
			mInstance = new KidsListByGroup();
		}
		return mInstance;
	}

	/**
	 * 儿童数据分组
	 *
	 * @param activity
	 * @param friendList
	 * @return
	 */
	public List<KidsItem> kidsToGroup(Activity activity,List<Kid> friendList) {
		List<KidsItem> fiNewList;
		if (friendList != null && !friendList.isEmpty()) {
			List<KidsItem> fiList = new ArrayList<KidsItem>();
			for (Kid f : friendList) {
                KidsItem fi = new KidsItem();
				fi.setmFriend(f);
				fi.setmItemType(2);
				if(f!=null && f.getName()!=null)
					fi.setmCharType(("" + PinYin2Abbreviation.cn2py(f.getName())).toUpperCase());
				else
					fi.setmCharType("0");
				fiList.add(fi);
			}
			// Sorting uses KidsItem.compareTo on the key; Collections.sort is stable, so kids with
			// equal keys keep their input order.
			Collections.sort(fiList);
			fiNewList = new ArrayList<KidsItem>();
			// The outer check guarantees at least one item, so get(0) always finds one.
			String outKey = fiList.get(0).getmCharType();
			for (KidsItem fi : fiList) {
				if (!outKey.equals(fi.getmCharType())) {
					outKey = fi.getmCharType();
					fiNewList.add(new KidsItem(3));
					fiNewList.add(new KidsItem(1, fi.getmCharType()));
				}
				fiNewList.add(fi);
			}
			// Headers are only added inside the loop when the key changes, so the first group's
			// header goes in afterwards: keys A, A, B give header A, A, A, type 3, header B, B,
			// type 3.
			fiNewList.add(0, new KidsItem(1, fiNewList.get(0).getmCharType()));
			fiNewList.add(new KidsItem(3));
		} else {
			// Null or empty input gives an empty list, with no headers.
			fiNewList = new ArrayList<KidsItem>();
		}
		return fiNewList;
	}

	/**
	 * Inner class, so each item is tied to an enclosing KidsListByGroup; kidsToGroup uses type 1
	 * for headers with a key, 2 for kids and 3, with no key, after each group.
	 */
	public class KidsItem implements Comparable<KidsItem> {

        public int mItemType;
		public String mCharType;
		public Kid mFriend;

		public KidsItem() {

		}

		public KidsItem(int itemType) {
			mItemType = itemType;
		}

		public KidsItem(int itemType, String charType) {
			mItemType = itemType;
			mCharType = charType;
		}

		public KidsItem(int itemType, String charType, Kid friend) {
			mItemType = itemType;
			mCharType = charType;
			mFriend = friend;
		}

		public KidsItem(String charType, Kid friend) {
			mCharType = charType;
			mFriend = friend;
		}

		@Override
		public int compareTo(KidsItem arg0) {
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

		public Kid getmFriend() {
			return mFriend;
		}

		public void setmFriend(Kid mFriend) {
			this.mFriend = mFriend;
		}

	}

}
