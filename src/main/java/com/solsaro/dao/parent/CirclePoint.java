/*
 * Holds one CIRCLE_POINT row (id, number, user, circle and creation time), plus a lazily loaded
 * User for user_id. Its DAO calls __setDaoSession on attach. getUser and the delete, update and
 * refresh shortcuts use that session, and each throws DaoException while the object is detached.
 * setUser and getUser keep user, user_id and user__resolvedKey in step under the object's lock.
 */
package com.solsaro.dao.parent;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "CIRCLE_POINT".
 */
public class CirclePoint {

    private String point_id;
    /**
     * Nullable Integer matching the INTEGER column, so a NULL number stays null rather than
     * becoming 0.
     */
    private Integer number;
    private String user_id;
    private String circle_id;
    private String createdAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CirclePointDao myDao;

    /**
     * Cached user. user__resolvedKey is the user_id it was loaded for, and getUser compares the
     * two to decide whether to reload.
     */
    private User user;
    private String user__resolvedKey;

    public CirclePoint() {
    }

    public CirclePoint(String point_id) {
        this.point_id = point_id;
    }

    public CirclePoint(String point_id, Integer number, String user_id, String circle_id, String createdAt) {
        this.point_id = point_id;
        this.number = number;
        this.user_id = user_id;
        this.circle_id = circle_id;
        this.createdAt = createdAt;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also nulls myDao, so the active-entity methods then throw.
        myDao = daoSession != null ? daoSession.getCirclePointDao() : null;
    }

    public String getPoint_id() {
        return point_id;
    }

    public void setPoint_id(String point_id) {
        this.point_id = point_id;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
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

    /** To-one relationship, resolved on first access. */
    public User getUser() {
        String __key = this.user_id;
        // Reloads when nothing is resolved yet or when user_id is not the same String object as
        // the resolved key. The comparison is by reference.
        if (user__resolvedKey == null || user__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            // The lookup happens outside the lock, and only the paired writes below are locked.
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
            // A null user clears user_id. The resolved key is set equal to user_id, so getUser
            // then returns this object without loading.
            user_id = user == null ? null : user.getUser_id();
            user__resolvedKey = user_id;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // An object never loaded or inserted through a DAO has no myDao and throws here.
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
