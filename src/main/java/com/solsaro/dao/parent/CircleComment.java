/*
 * Holds one CIRCLE_COMMENT row: the comment text, its circle_id, its time and two user keys,
 * user_id and to. getUser and getToUser turn those keys into User objects, loaded lazily through
 * the DaoSession. CircleCommentDao sets that session when it attaches the entity; until then the
 * relation getters and delete, update and refresh throw DaoException. The setters that take a User
 * keep each key and its cached User in step.
 */
package com.solsaro.dao.parent;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "CIRCLE_COMMENT".
 */
public class CircleComment {

    /**
     * Primary key. It is a text id, not a SQLite rowid, and it must be set before the DAO binds
     * it.
     */
    private String comment_id;
    private String content;
    private String user_id;
    private String circle_id;
    private String createdAt;
    private String to;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CircleCommentDao myDao;

    private User user;
    /**
     * The user_id for which user was last loaded. Null means nothing has been loaded yet, so
     * getUser goes to the DAO.
     */
    private String user__resolvedKey;

    private User toUser;
    /**
     * Plays the same role as user__resolvedKey, for the to key and toUser.
     */
    private String toUser__resolvedKey;

    public CircleComment() {
    }

    public CircleComment(String comment_id) {
        this.comment_id = comment_id;
    }

    /**
     * The argument order matches the table columns; CircleCommentDao.readEntity builds rows with
     * this constructor.
     */
    public CircleComment(String comment_id, String content, String user_id, String circle_id, String createdAt, String to) {
        this.comment_id = comment_id;
        this.content = content;
        this.user_id = user_id;
        this.circle_id = circle_id;
        this.createdAt = createdAt;
        this.to = to;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also clears myDao, which leaves the entity detached.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCircleCommentDao() : null;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** To-one relationship, resolved on first access. */
    public User getUser() {
        String __key = this.user_id;
        // Loads again when nothing has been resolved, or when user_id is not the very String
        // object last resolved, since != compares references. So calling setUser_id with a new
        // string forces one fresh load. When user_id is null, this test passes on every call.
        if (user__resolvedKey == null || user__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            // The load runs outside the lock. Only the pair of assignments below is synchronized,
            // so user and its resolved key change together.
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
            // The key follows the object. Marking it resolved lets the next getUser return this
            // object without a load; passing null clears user_id.
            user_id = user == null ? null : user.getUser_id();
            user__resolvedKey = user_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public User getToUser() {
        String __key = this.to;
        if (toUser__resolvedKey == null || toUser__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User toUserNew = targetDao.load(__key);
            synchronized (this) {
                toUser = toUserNew;
                toUser__resolvedKey = __key;
            }
        }
        return toUser;
    }

    public void setToUser(User toUser) {
        synchronized (this) {
            this.toUser = toUser;
            // Works like setUser: to follows the object and is marked resolved.
            to = toUser == null ? null : toUser.getUser_id();
            toUser__resolvedKey = to;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Only an attached entity has myDao. One built with new and never attached by the DAO
        // throws here.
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
