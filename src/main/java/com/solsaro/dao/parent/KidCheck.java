package com.solsaro.dao.parent;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "KID_CHECK".
 */
public class KidCheck {

    private String _id;
    private String klass_check_id;
    private String kid_id;
    private String check_in_status;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient KidCheckDao myDao;

    /**
     * Cached Kid and the kid_id it was loaded for. getKid reloads whenever kid_id no longer
     * matches this key.
     */
    private Kid kid;
    private String kid__resolvedKey;

    public KidCheck() {
    }

    public KidCheck(String _id) {
        this._id = _id;
    }

    public KidCheck(String _id, String klass_check_id, String kid_id, String check_in_status) {
        this._id = _id;
        this.klass_check_id = klass_check_id;
        this.kid_id = kid_id;
        this.check_in_status = check_in_status;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null also clears myDao, so delete, update and refresh throw until a session is
        // set again.
        myDao = daoSession != null ? daoSession.getKidCheckDao() : null;
    }

    /**
     * Reads and writes the stored fields only; it never touches the cached Kid. Use getKid/setKid
     * for the relation.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getKlass_check_id() {
        return klass_check_id;
    }

    public void setKlass_check_id(String klass_check_id) {
        this.klass_check_id = klass_check_id;
    }

    public String getKid_id() {
        return kid_id;
    }

    public void setKid_id(String kid_id) {
        this.kid_id = kid_id;
    }

    public String getCheck_in_status() {
        return check_in_status;
    }

    public void setCheck_in_status(String check_in_status) {
        this.check_in_status = check_in_status;
    }

    /** To-one relationship, resolved on first access. */
    public Kid getKid() {
        String __key = this.kid_id;
        // A null resolved key means nothing is cached yet, so the lookup runs. Because load stores
        // a null kid_id back as the key, a null kid_id goes to the DAO on every call.
        if (kid__resolvedKey == null || kid__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            KidDao targetDao = daoSession.getKidDao();
            Kid kidNew = targetDao.load(__key);
            // The load runs outside the lock. Only the pair of fields is written together, so a
            // reader under the lock never sees a Kid paired with another key.
            synchronized (this) {
                kid = kidNew;
                kid__resolvedKey = __key;
            }
        }
        return kid;
    }

    public void setKid(Kid kid) {
        synchronized (this) {
            this.kid = kid;
            // Setting the entity also rewrites the foreign key, so a later update() stores the new
            // link. Null clears both.
            kid_id = kid == null ? null : kid.getKid_id();
            kid__resolvedKey = kid_id;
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
