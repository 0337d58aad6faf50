package com.solsaro.dao.parent;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Entity mapped to table "EVENT".
 */
public class Event {

    private String event_id;
    private String initiator_id;
    private String emname;
    private String emdesc;
    private String emavatar;
    private String initiator_name;
    private String initiator_avatar;
    private String createdTime;
    private String updatedTime;
    private String title;
    private String content;
    private String type;
    private String orgs;
    private String accepted;
    private String status;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EventDao myDao;

    /**
     * Null means not loaded yet. getRecipients fills it on first access and resetRecipients clears
     * it.
     */
    private List<NoticeRecipient> recipients;

    /** Parents of each recipient kid (by kid id) as handed over with the message; not stored here. */
    private transient HashMap<String, ArrayList<User>> parentsMap;

    public Event() {
    }

    public Event(String event_id) {
        this.event_id = event_id;
    }

    public Event(String event_id, String initiator_id, String emname, String emdesc, String emavatar, String initiator_name, String initiator_avatar, String createdTime, String updatedTime, String title, String content, String type, String orgs, String accepted, String status) {
        this.event_id = event_id;
        this.initiator_id = initiator_id;
        this.emname = emname;
        this.emdesc = emdesc;
        this.emavatar = emavatar;
        this.initiator_name = initiator_name;
        this.initiator_avatar = initiator_avatar;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
        this.title = title;
        this.content = content;
        this.type = type;
        this.orgs = orgs;
        this.accepted = accepted;
        this.status = status;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEventDao() : null;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getInitiator_id() {
        return initiator_id;
    }

    public void setInitiator_id(String initiator_id) {
        this.initiator_id = initiator_id;
    }

    public String getEmname() {
        return emname;
    }

    public void setEmname(String emname) {
        this.emname = emname;
    }

    public String getEmdesc() {
        return emdesc;
    }

    public void setEmdesc(String emdesc) {
        this.emdesc = emdesc;
    }

    public String getEmavatar() {
        return emavatar;
    }

    public void setEmavatar(String emavatar) {
        this.emavatar = emavatar;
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

    public String getOrgs() {
        return orgs;
    }

    public void setOrgs(String orgs) {
        this.orgs = orgs;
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<NoticeRecipient> getRecipients() {
        if (recipients == null) {
            // The detached check is reached only when a load is needed; a list that is already set
            // is returned even without a session.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NoticeRecipientDao targetDao = daoSession.getNoticeRecipientDao();
            // Runs outside the lock, so two threads may both query; only the assignment below is
            // guarded.
            List<NoticeRecipient> recipientsNew = targetDao._queryEvent_Recipients(event_id);
            synchronized (this) {
                // If another thread set a list meanwhile, including through
                // setRecipientsAndParents, that list is kept and this query result is dropped.
                if(recipients == null) {
                    recipients = recipientsNew;
                }
            }
        }
        return recipients;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetRecipients() {
        // The next getRecipients queries again, which also drops a list handed in through
        // setRecipientsAndParents.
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
    public Event setRecipientsAndParents(List<NoticeRecipient> recipients, HashMap<String, ArrayList<User>> parentsMap) {
        // Setting recipients here makes getRecipients return this list without a query until
        // resetRecipients. Neither value is written to the database, and parentsMap is transient.
        synchronized (this) {
            this.recipients = recipients;
            this.parentsMap = parentsMap;
        }
        // Returns this so the call can be chained.
        return this;
    }

}
