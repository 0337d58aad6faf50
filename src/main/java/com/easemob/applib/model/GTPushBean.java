package com.easemob.applib.model;

import com.google.gson.JsonObject;

/**
 * A push message as the push service hands it on (JSON): its type, the text to show, and a body
 * whose form depends on the type.
 */
public class GTPushBean {

    /**
     * Named as the JSON key it comes from.
     */
    private String _id;
    private String type;
    private String title;
    private String content;
    /**
     * Left as a JsonObject because its fields differ by type: read getType() first, then parse the
     * body into the matching form.
     */
    private JsonObject body;
    /**
     * Whether the message should be shown as a notification.
     */
    private boolean notify;
    private boolean tabBarNotify;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public JsonObject getBody() {
        return body;
    }

    public void setBody(JsonObject body) {
        this.body = body;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public boolean isTabBarNotify() {
        return tabBarNotify;
    }
}
