package com.solsaro.dao.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A class (klass) chat group with its kids, teachers and the people blocked in it.
 * Serializable because KidResponse, which names its classes, is.
 */
public class GroupInfoResponse implements Serializable {
	private String _id;
	private String name;
	private String emname;
	/**
	 * Each KidResponse can list its klasses in turn, so the two types nest.
	 */
	private List<KidResponse> children;
	private List<PersonResponse> teachers;
	/**
	 * Blocked people as id strings, not person objects.
	 */
	private List<String> blocked;

	public String get_id() {
		return _id;
	}

	public String getName() {
		return name;
	}

	public String getEmname() {
		return emname;
	}

	public List<KidResponse> getChildren() {
		return children;
	}

	/**
	 * The only setter, so only the kid list can be replaced after parsing.
	 */
	public void setChildren(List<KidResponse> children) {
		this.children = children;
	}

	public List<PersonResponse> getTeachers() {
		return teachers;
	}

	public List<String> getBlocked() {
		return blocked;
	}
}
