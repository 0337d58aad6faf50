/*
 * Read-only kindergarten entry with its id, name and emname, filled without setters.
 */
package com.solsaro.dao.beans;

/**
 * A kindergarten among the contacts.
 */
public class KindergardenResponse {
	private String _id;
	private String name;
	private String emname;

	public String get_id() {
		return _id;
	}

	public String getName() {
		return name;
	}

	public String getEmname() {
		return emname;
	}
}
