/*
 * Holds one recipient row for a notice as eight nullable strings, with id as the key that its DAO
 * binds and reads by column position. No session or DAO is attached to it, so it has no delete,
 * update or refresh of its own, and all persistence goes through the DAO directly.
 */
package com.solsaro.dao.parent;

/**
 * Entity mapped to table "NOTICE_RECIPIENT".
 */
public class NoticeRecipient {

    private String id;
    private String name;
    private String avatar;
    private String status;
    /**
     * Kept as raw text; nothing here parses or checks its format.
     */
    private String acceptedAt;
    private String acceptedParentId;
    private String acceptedParentRelations;
    /**
     * Links the recipient to its owning record; the DAO's relation queries select rows by matching
     * this value.
     */
    private String notice_id;

    public NoticeRecipient() {
    }

    /**
     * Key-only form that leaves every other field null.
     */
    public NoticeRecipient(String id) {
        this.id = id;
    }

    /**
     * Argument order matches columns 0 to 7, which the DAO's readEntity relies on when it builds
     * an instance straight from a cursor row.
     */
    public NoticeRecipient(String id, String name, String avatar, String status, String acceptedAt, String acceptedParentId, String acceptedParentRelations, String notice_id) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.status = status;
        this.acceptedAt = acceptedAt;
        this.acceptedParentId = acceptedParentId;
        this.acceptedParentRelations = acceptedParentRelations;
        this.notice_id = notice_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAcceptedAt() {
        return acceptedAt;
    }

    public void setAcceptedAt(String acceptedAt) {
        this.acceptedAt = acceptedAt;
    }

    public String getAcceptedParentId() {
        return acceptedParentId;
    }

    public void setAcceptedParentId(String acceptedParentId) {
        this.acceptedParentId = acceptedParentId;
    }

    public String getAcceptedParentRelations() {
        return acceptedParentRelations;
    }

    public void setAcceptedParentRelations(String acceptedParentRelations) {
        this.acceptedParentRelations = acceptedParentRelations;
    }

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

}
