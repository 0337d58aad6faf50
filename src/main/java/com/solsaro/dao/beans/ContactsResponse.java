/*
 * Contacts reply that groups entries by kind: kindergartens, friends, group names as strings,
 * classes and other people. Each kind has its own getter and setter pair. A list stays null until
 * its setter or deserialization fills it, so callers must handle null as well as an empty list.
 */
package com.solsaro.dao.beans;

import java.util.ArrayList;
import java.util.List;

public class ContactsResponse extends BaseResponse {
	private List<KindergardenResponse> kindergartens;
	private List<FriendInfoRespones> friends;
	/**
	 * Declared as ArrayList rather than List, unlike the other fields, so the setter and getter
	 * use that concrete type.
	 */
	private ArrayList<String> groups;
	private List<GroupInfoResponse> klasses;
	private List<PersonResponse> others;

	public List<KindergardenResponse> getKindergartens() {
		return kindergartens;
	}

	public void setKindergartens(List<KindergardenResponse> kindergartens) {
		this.kindergartens = kindergartens;
	}

	public List<FriendInfoRespones> getFriends() {
		return friends;
	}

	public void setFriends(List<FriendInfoRespones> friends) {
		this.friends = friends;
	}

	public ArrayList<String> getGroups() {
		return groups;
	}

	public void setGroups(ArrayList<String> groups) {
		this.groups = groups;
	}

	/**
	 * @return the klasses
	 */
	public List<GroupInfoResponse> getKlasses() {
		return klasses;
	}

	/**
	 * @param klasses
	 *            the klasses to set
	 */
	public void setKlasses(List<GroupInfoResponse> klasses) {
		this.klasses = klasses;
	}

	public List<PersonResponse> getOthers() {
		return others;
	}

	public void setOthers(List<PersonResponse> others) {
		this.others = others;
	}

}
