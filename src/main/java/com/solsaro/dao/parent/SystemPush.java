/*
 * Holds one SYSTEM_PUSH row as a plain bean that SystemPushDao builds through the full constructor
 * and reads and writes through the accessors. _id is the String primary key and has to be set
 * before the entity is inserted. The three flags are Boolean rather than boolean so that a missing
 * value (SQL NULL) stays distinct from false.
 */
package com.solsaro.dao.parent;

/**
 * Entity mapped to table "SYSTEM_PUSH".
 */
public class SystemPush {

    private String _id;
    private String type;
    private String title;
    private String content;
    /**
     * Null means nothing was stored; SystemPushDao writes true as 1 and false as 0, like the other
     * two flags.
     */
    private Boolean isNotify;
    private Boolean isTabBarNotify;
    private Boolean isRead;
    private String bodyId;

    public SystemPush() {
    }

    public SystemPush(String _id) {
        this._id = _id;
    }

    /**
     * Argument order matches the column order SystemPushDao reads in readEntity, which calls this
     * constructor.
     */
    public SystemPush(String _id, String type, String title, String content, Boolean isNotify, Boolean isTabBarNotify, Boolean isRead, String bodyId) {
        this._id = _id;
        this.type = type;
        this.title = title;
        this.content = content;
        this.isNotify = isNotify;
        this.isTabBarNotify = isTabBarNotify;
        this.isRead = isRead;
        this.bodyId = bodyId;
    }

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

    public Boolean getIsNotify() {
        return isNotify;
    }

    public void setIsNotify(Boolean isNotify) {
        this.isNotify = isNotify;
    }

    public Boolean getIsTabBarNotify() {
        return isTabBarNotify;
    }

    public void setIsTabBarNotify(Boolean isTabBarNotify) {
        this.isTabBarNotify = isTabBarNotify;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public String getBodyId() {
        return bodyId;
    }

    public void setBodyId(String bodyId) {
        this.bodyId = bodyId;
    }

}
