/*
 * Holds one INVITATION row: a text id, two text timestamps, the ids of the initiating and
 * receiving users, a status and a body. Once InvitationDao attaches a session, getInitiatorUser
 * and getRecipientUser load the matching User through UserDao and cache it with the key it was
 * loaded for. Its delete, update and refresh calls then forward to InvitationDao. The two Bean
 * fields carry User objects alongside the row and take no part in loading, saving or relation
 * lookups.
 */
package com.solsaro.dao.parent;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "INVITATION".
 */
public class Invitation {

    private String invitation_id;
    /**
     * Kept as plain text; nothing here parses or checks its format.
     */
    private String createdAt;
    private String updatedAt;
    private String initiator_userid;
    private String recipient_userid;
    /**
     * Free text; this class enforces no set of allowed values.
     */
    private String status;
    private String body;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient InvitationDao myDao;

    private User initiatorUser;
    /**
     * Key the cached initiatorUser was loaded for; null forces a load on the next get.
     */
    private String initiatorUser__resolvedKey;

    private User recipientUser;
    /**
     * Same role as initiatorUser__resolvedKey, for recipient_userid.
     */
    private String recipientUser__resolvedKey;

    /** User data handed over by the caller before the row is saved; not stored. */
    private User initiatorUserBean;
    /**
     * Like initiatorUserBean, it is independent of recipientUser and recipient_userid; setting it
     * changes neither.
     */
    private User recipientUserBean;

    public Invitation() {
    }

    public Invitation(String invitation_id) {
        this.invitation_id = invitation_id;
    }

    public Invitation(String invitation_id, String createdAt, String updatedAt, String initiator_userid, String recipient_userid, String status, String body) {
        this.invitation_id = invitation_id;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.initiator_userid = initiator_userid;
        this.recipient_userid = recipient_userid;
        this.status = status;
        this.body = body;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: delete, update and refresh then throw DaoException, as
        // do the relation getters whenever they need to load.
        myDao = daoSession != null ? daoSession.getInvitationDao() : null;
    }

    public String getInvitation_id() {
        return invitation_id;
    }

    public void setInvitation_id(String invitation_id) {
        this.invitation_id = invitation_id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getInitiator_userid() {
        return initiator_userid;
    }

    public void setInitiator_userid(String initiator_userid) {
        this.initiator_userid = initiator_userid;
    }

    public String getRecipient_userid() {
        return recipient_userid;
    }

    public void setRecipient_userid(String recipient_userid) {
        this.recipient_userid = recipient_userid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /** To-one relationship, resolved on first access. */
    public User getInitiatorUser() {
        String __key = this.initiator_userid;
        // A key that is not the same String object as initiator_userid triggers a fresh load, so
        // after setInitiator_userid the next call queries UserDao even for an equal id value.
        if (initiatorUser__resolvedKey == null || initiatorUser__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User initiatorUserNew = targetDao.load(__key);
            // The lock covers only the paired assignment, so the cached user and its key are never
            // left half-updated; the load before it runs unlocked.
            synchronized (this) {
                initiatorUser = initiatorUserNew;
                initiatorUser__resolvedKey = __key;
            }
        }
        return initiatorUser;
    }

    public void setInitiatorUser(User initiatorUser) {
        synchronized (this) {
            this.initiatorUser = initiatorUser;
            // Keeps the id column and the cached object in step; for a user with id u1,
            // initiator_userid becomes u1 and counts as resolved, so getInitiatorUser returns that
            // same object with no query.
            initiator_userid = initiatorUser == null ? null : initiatorUser.getUser_id();
            initiatorUser__resolvedKey = initiator_userid;
        }
    }

    /** To-one relationship, resolved on first access. */
    public User getRecipientUser() {
        String __key = this.recipient_userid;
        if (recipientUser__resolvedKey == null || recipientUser__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User recipientUserNew = targetDao.load(__key);
            synchronized (this) {
                recipientUser = recipientUserNew;
                recipientUser__resolvedKey = __key;
            }
        }
        return recipientUser;
    }

    public void setRecipientUser(User recipientUser) {
        synchronized (this) {
            this.recipientUser = recipientUser;
            // Null clears both the id and the resolved key, so the next getRecipientUser goes back
            // to UserDao.
            recipient_userid = recipientUser == null ? null : recipientUser.getUser_id();
            recipientUser__resolvedKey = recipient_userid;
        }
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

    /**
     * Returns whatever the caller set; it is never filled from the database and is not linked to
     * getInitiatorUser.
     */
    public User getInitiatorUserBean() {
        return initiatorUserBean;
    }

    public void setInitiatorUserBean(User initiatorUserBean) {
        this.initiatorUserBean = initiatorUserBean;
    }

    public User getRecipientUserBean() {
        return recipientUserBean;
    }

    public void setRecipientUserBean(User recipientUserBean) {
        this.recipientUserBean = recipientUserBean;
    }

}
