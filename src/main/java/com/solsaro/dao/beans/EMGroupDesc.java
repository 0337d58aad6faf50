/*
 * Group description made of an id, a type string and a list of blocked entries. It also declares
 * named type strings, one for each kind of group.
 */
package com.solsaro.dao.beans;

import java.util.List;

public class EMGroupDesc {

	public static String GROUP_TYPE_KIASS = "Klass";
	public static String GROUP_TYPE_GROUP = "Group";
	public static String GROUP_TYPE_EVENT = "Event";
	public static String GROUP_TYPE_KINDERGARTEN = "Kindergarden";
	public static String GROUP_TYPE_PUBLIC_GROUP = "publicGroup";

	public String _id;

	public String type;

	public List<String> blocked;

}
