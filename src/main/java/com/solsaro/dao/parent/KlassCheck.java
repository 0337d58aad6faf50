/*
 * Holds one KLASS_CHECK row: an id, a class id, a date string, an update time and the id of the
 * user who last updated it, plus two lazily loaded to-one links. KlassCheckDao fills the columns
 * from a cursor and, on attach, passes in the DaoSession through __setDaoSession. getUser and
 * getKlass use that session to load a User by updated_user_id and a Group by klass_id, and delete,
 * update and refresh use it through myDao. Each link caches the loaded object together with the
 * key it was loaded for, and setUser and setKlass keep object, key column and cached key in step.
 */
package com.solsaro.dao.parent;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "KLASS_CHECK".
 */
public class KlassCheck {

    /**
     * Primary key; KlassCheckDao binds it without a null check and returns it from getKey, so it
     * must be set before the row is written.
     */
    private String _id;
    private String klass_id;
    private String date;
    private java.util.Date updatedAt;
    private String updated_user_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient KlassCheckDao myDao;

    /**
     * Cached User for updated_user_id, valid only while user__resolvedKey still matches that key.
     */
    private User user;
    private String user__resolvedKey;

    /**
     * Cached Group loaded by klass_id, paired with klass__resolvedKey.
     */
    private Group klass;
    private String klass__resolvedKey;

    public KlassCheck() {
    }

    public KlassCheck(String _id) {
        this._id = _id;
    }

    public KlassCheck(String _id, String klass_id, String date, java.util.Date updatedAt, String updated_user_id) {
        this._id = _id;
        this.klass_id = klass_id;
        this.date = date;
        this.updatedAt = updatedAt;
        this.updated_user_id = updated_user_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getKlassCheckDao() : null;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getKlass_id() {
        return klass_id;
    }

    public void setKlass_id(String klass_id) {
        this.klass_id = klass_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public java.util.Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(java.util.Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUpdated_user_id() {
        return updated_user_id;
    }

    public void setUpdated_user_id(String updated_user_id) {
        this.updated_user_id = updated_user_id;
    }

    /** To-one relationship, resolved on first access. */
    public User getUser() {
        String __key = this.updated_user_id;
        // Reloads when nothing is cached or the cached key is not the same String reference as the
        // current key (!= compares references), so assigning an equal but distinct string through
        // setUpdated_user_id causes one more load.
        if (user__resolvedKey == null || user__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User userNew = targetDao.load(__key);
            // The load runs outside the lock; the lock only makes the object and its key change
            // together, so two threads may both load and the later one wins.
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
            // Null is accepted here and clears the key column too; for a non-null user the key and
            // cache are set together, so a later getUser on a detached entity returns this object
            // without touching daoSession.
            updated_user_id = user == null ? null : user.getUser_id();
            user__resolvedKey = updated_user_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Group getKlass() {
        String __key = this.klass_id;
        if (klass__resolvedKey == null || klass__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupDao targetDao = daoSession.getGroupDao();
            Group klassNew = targetDao.load(__key);
            synchronized (this) {
                klass = klassNew;
                klass__resolvedKey = __key;
            }
        }
        return klass;
    }

    public void setKlass(Group klass) {
        synchronized (this) {
            this.klass = klass;
            klass_id = klass == null ? null : klass.getGroup_id();
            klass__resolvedKey = klass_id;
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
