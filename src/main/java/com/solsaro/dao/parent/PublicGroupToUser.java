package com.solsaro.dao.parent;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "PUBLIC_GROUP_TO_USER".
 */
public class PublicGroupToUser {

    private String touser_id;
    private String group_id;
    private String user_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PublicGroupToUserDao myDao;

    /**
     * Cached target of the to-one relation. user__resolvedKey records which user_id value the
     * cached user was loaded for.
     */
    private User user;
    private String user__resolvedKey;

    public PublicGroupToUser() {
    }

    public PublicGroupToUser(String touser_id) {
        this.touser_id = touser_id;
    }

    public PublicGroupToUser(String touser_id, String group_id, String user_id) {
        this.touser_id = touser_id;
        this.group_id = group_id;
        this.user_id = user_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPublicGroupToUserDao() : null;
    }

    public String getTouser_id() {
        return touser_id;
    }

    public void setTouser_id(String touser_id) {
        this.touser_id = touser_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /** To-one relationship, resolved on first access. */
    public User getUser() {
        // Reloads when no key has been resolved yet, or when user_id is not the same String
        // instance as the one last resolved. A null user_id leaves the resolved key null, so every
        // call repeats the load.
        String __key = this.user_id;
        if (user__resolvedKey == null || user__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            // When no row has this key, load returns null, and that null is cached as the user.
            User userNew = targetDao.load(__key);
            // Sets user and its key together, so a reader never sees one without the other.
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
            // Keeps user_id in step with the object that was set. Passing null clears both the id
            // and the cached key.
            user_id = user == null ? null : user.getUser_id();
            user__resolvedKey = user_id;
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

}
