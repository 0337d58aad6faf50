/*
 * Describes a group by its type string, its id and a list of blocked entries; the static strings
 * hold the type values to compare against type.
 */
package com.solsaro.http.beans;

import java.util.List;

public class EMGroupDesc {

    /**
     * These are not final, so any code can reassign them for every caller.
     */
    public static String GROUP_TYPE_PUBLIC_GROUP = "publicGroup";
    public static String GROUP_TYPE_KIASS = "Klass";
    public static String GROUP_TYPE_GROUP = "Group";
    public static String GROUP_TYPE_EVENT = "Event";
    public static String GROUP_TYPE_KINDERGARTEN = "Kindergarden";

    public String type;
    public String _id;
    public List<String> blocked;
}
