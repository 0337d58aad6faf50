/*
 * Plain data holder for a group's id, kind and blocked list, with three kind-name constants.
 */
package com.easemob.chatuidemo.domain;

import java.util.List;

public class GroupDescInfo {
    public static String GROUP_TYPE_KIASS="Klass";
    public static String GROUP_TYPE_GROUP="Group";
    public static String GROUP_TYPE_EVENT="Event";

    public String _id;

    public String type;
    public List<String> blocked;
}
