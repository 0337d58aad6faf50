/*
 * Group summary with id, name, emname and type strings.
 */
package com.solsaro.dao.beans;

public class ResponseGroup {
	public String _id;
	public String name;
	public String emname;
	public String type;
}
