/*
 * Holds one NOTICE row: who sent it, timing strings, title and content, type, a date range, orgs,
 * read and unread counts, accepted, status and an orderBy date. NoticeDao fills the columns and,
 * on attach, passes the DaoSession in through __setDaoSession. getRecipients then uses that
 * session to query NoticeRecipient rows by notice_id the first time it is called, and delete,
 * update and refresh go through myDao. setRecipientsAndParents instead puts a recipient list and a
 * parents map straight into the object, and that list is what getRecipients returns until
 * resetRecipients clears it.
 */
package com.solsaro.dao.parent;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Entity mapped to table "NOTICE".
 */
public class Notice {

    private String notice_id;
    private String initiator_id;
    private String initiator_name;
    private String initiator_avatar;
    private Boolean confirm;
    private String createdTime;
    private String updatedTime;
    private String title;
    private String content;
    private String type;
    private String date_from;
    private String date_to;
    private String orgs;
    /**
     * Read and unread are nullable counts; NoticeDao writes null as a NULL column rather than
     * zero.
     */
    private Integer read;
    private Integer unread;
    private String accepted;
    private String status;
    /**
     * Stored by NoticeDao as epoch milliseconds in ORDER_BY.
     */
    private java.util.Date orderBy;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient NoticeDao myDao;

    /**
     * Cached to-many list; null means not loaded yet, which makes getRecipients query again.
     */
    private List<NoticeRecipient> recipients;

    /** Parents of each recipient kid (by kid id) as handed over with the message; not stored here. */
    private transient HashMap<String, ArrayList<User>> parentsMap;

    public Notice() {
    }

    public Notice(String notice_id) {
        this.notice_id = notice_id;
    }

    /**
     * Argument order matches the NOTICE column order that NoticeDao.readEntity reads, positions 0
     * through 17.
     */
    public Notice(String notice_id, String initiator_id, String initiator_name, String initiator_avatar, Boolean confirm, String createdTime, String updatedTime, String title, String content, String type, String date_from, String date_to, String orgs, Integer read, Integer unread, String accepted, String status, java.util.Date orderBy) {
        this.notice_id = notice_id;
        this.initiator_id = initiator_id;
        this.initiator_name = initiator_name;
        this.initiator_avatar = initiator_avatar;
        this.confirm = confirm;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
        this.title = title;
        this.content = content;
        this.type = type;
        this.date_from = date_from;
        this.date_to = date_to;
        this.orgs = orgs;
        this.read = read;
        this.unread = unread;
        this.accepted = accepted;
        this.status = status;
        this.orderBy = orderBy;
    }

    /** Older form without accepted, status and orderBy. */
    public Notice(String notice_id, String initiator_id, String initiator_name, String initiator_avatar, Boolean confirm, String createdTime, String updatedTime, String title, String content, String type, String date_from, String date_to, String orgs, Integer read, Integer unread) {
        // Delegates with null for the three later fields, so a notice built this way is written
        // with NULL ACCEPTED, STATUS and ORDER_BY columns.
        this(notice_id, initiator_id, initiator_name, initiator_avatar, confirm, createdTime, updatedTime, title, content, type, date_from, date_to, orgs, read, unread, null, null, null);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getNoticeDao() : null;
    }

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public String getInitiator_id() {
        return initiator_id;
    }

    public void setInitiator_id(String initiator_id) {
        this.initiator_id = initiator_id;
    }

    public String getInitiator_name() {
        return initiator_name;
    }

    public void setInitiator_name(String initiator_name) {
        this.initiator_name = initiator_name;
    }

    public String getInitiator_avatar() {
        return initiator_avatar;
    }

    public void setInitiator_avatar(String initiator_avatar) {
        this.initiator_avatar = initiator_avatar;
    }

    public Boolean getConfirm() {
        return confirm;
    }

    public void setConfirm(Boolean confirm) {
        this.confirm = confirm;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate_from() {
        return date_from;
    }

    public void setDate_from(String date_from) {
        this.date_from = date_from;
    }

    public String getDate_to() {
        return date_to;
    }

    public void setDate_to(String date_to) {
        this.date_to = date_to;
    }

    public String getOrgs() {
        return orgs;
    }

    public void setOrgs(String orgs) {
        this.orgs = orgs;
    }

    public Integer getRead() {
        return read;
    }

    public void setRead(Integer read) {
        this.read = read;
    }

    public Integer getUnread() {
        return unread;
    }

    public void setUnread(Integer unread) {
        this.unread = unread;
    }

    public String getAccepted() {
        return accepted;
    }

    public void setAccepted(String accepted) {
        this.accepted = accepted;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public java.util.Date getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(java.util.Date orderBy) {
        this.orderBy = orderBy;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<NoticeRecipient> getRecipients() {
        // Only a null list triggers a query; an empty list from an earlier load or handover is
        // kept and returned as is.
        if (recipients == null) {
            // The session is checked only when a query is needed, so a list set by
            // setRecipientsAndParents can be read on a detached notice.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NoticeRecipientDao targetDao = daoSession.getNoticeRecipientDao();
            // The query runs outside the lock and may run in two threads at once.
            List<NoticeRecipient> recipientsNew = targetDao._queryNotice_Recipients(notice_id);
            synchronized (this) {
                // Checked again under the lock so a list that another thread stored meanwhile,
                // loaded or handed over, is kept and this result is dropped.
                if(recipients == null) {
                    recipients = recipientsNew;
                }
            }
        }
        return recipients;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetRecipients() {
        // After this, getRecipients on a detached notice throws, because its next call has to
        // query.
        recipients = null;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Hands over the recipients and their parents received with this message; returns this entity. */
    public Notice setRecipientsAndParents(List<NoticeRecipient> recipients, HashMap<String, ArrayList<User>> parentsMap) {
        // Both fields change under the same lock getRecipients uses; passing null recipients makes
        // the next getRecipients query again, and nothing here writes to the database.
        synchronized (this) {
            this.recipients = recipients;
            this.parentsMap = parentsMap;
        }
        // Returning this lets the call be chained onto constructing or loading the notice.
        return this;
    }

}
