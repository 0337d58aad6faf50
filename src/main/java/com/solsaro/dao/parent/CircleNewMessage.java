/*
 * Holds one CIRCLE_NEW_MESSAGE row as plain fields, plus a lazily loaded link to the User named by
 * user_id. Its DAO calls __setDaoSession when it attaches the object. getUser and the delete,
 * update and refresh shortcuts all depend on that session, and each throws DaoException while it
 * is missing. setUser and getUser keep user, user_id and user__resolvedKey in step, writing them
 * under the object's lock.
 */
package com.solsaro.dao.parent;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "CIRCLE_NEW_MESSAGE".
 */
public class CircleNewMessage {

    private String _id;
    private String circle_id;
    private String imageUrl;
    private String comment;
    private String createdAt;
    private String type;
    /**
     * Nullable Boolean, so null (an IS_READ column holding NULL) stays distinct from false.
     */
    private Boolean isRead;
    private String user_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CircleNewMessageDao myDao;

    /**
     * Cached target of user_id. user__resolvedKey records which key it was loaded for, so the next
     * getUser can tell whether user_id has changed since.
     */
    private User user;
    private String user__resolvedKey;

    public CircleNewMessage() {
    }

    public CircleNewMessage(String _id) {
        this._id = _id;
    }

    public CircleNewMessage(String _id, String circle_id, String imageUrl, String comment, String createdAt, String type, Boolean isRead, String user_id) {
        this._id = _id;
        this.circle_id = circle_id;
        this.imageUrl = imageUrl;
        this.comment = comment;
        this.createdAt = createdAt;
        this.type = type;
        this.isRead = isRead;
        this.user_id = user_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getCircleNewMessageDao() : null;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /** To-one relationship, resolved on first access. */
    public User getUser() {
        String __key = this.user_id;
        // Loads when no key has been resolved yet or when the resolved key is not the same String
        // object as user_id. The test compares references, not contents.
        if (user__resolvedKey == null || user__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            // The load runs outside the lock. Only the two field writes below are made together
            // under it.
            User userNew = targetDao.load(__key);
            synchronized (this) {
                user = userNew;
                user__resolvedKey = __key;
            }
        }
        return user;
    }

    public void setUser(User user) {
        synchronized (this) {
            this.user = user;
            // Keeps the foreign key in line with the object: a null user clears user_id. The
            // resolved key is set to match, so the next getUser returns this object without a
            // query.
            user_id = user == null ? null : user.getUser_id();
            user__resolvedKey = user_id;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // For example, an object made with new CircleNewMessage(id) that was never loaded or
        // inserted through a DAO has no myDao and throws here.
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

}
