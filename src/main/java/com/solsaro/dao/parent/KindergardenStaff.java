package com.solsaro.dao.parent;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "KINDERGARDEN_STAFF".
 */
public class KindergardenStaff {

    /**
     * A null ks_id makes bindString in the DAO throw IllegalArgumentException when this row is
     * saved.
     */
    private String ks_id;
    /** Not-null value. */
    private String Kindergarden_id;
    /** Not-null value. */
    private String user_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient KindergardenStaffDao myDao;

    /**
     * Cached target of Kindergarden_id. kindergarden__resolvedKey records the key it was loaded
     * for, so changing the id makes the next getKindergarden reload.
     */
    private kindergarden kindergarden;
    private String kindergarden__resolvedKey;

    private User user;
    private String user__resolvedKey;

    public KindergardenStaff() {
    }

    public KindergardenStaff(String ks_id) {
        this.ks_id = ks_id;
    }

    public KindergardenStaff(String ks_id, String Kindergarden_id, String user_id) {
        this.ks_id = ks_id;
        this.Kindergarden_id = Kindergarden_id;
        this.user_id = user_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh then throw DaoException.
        myDao = daoSession != null ? daoSession.getKindergardenStaffDao() : null;
    }

    public String getKs_id() {
        return ks_id;
    }

    public void setKs_id(String ks_id) {
        this.ks_id = ks_id;
    }

    /** Not-null value. */
    public String getKindergarden_id() {
        return Kindergarden_id;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setKindergarden_id(String Kindergarden_id) {
        this.Kindergarden_id = Kindergarden_id;
    }

    /** Not-null value. */
    public String getUser_id() {
        return user_id;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /** To-one relationship, resolved on first access. */
    public kindergarden getKindergarden() {
        String __key = this.Kindergarden_id;
        // Keys are compared by reference, not equals, so an equal but distinct String in
        // Kindergarden_id still causes a reload. A null key leaves the resolved key null, so every
        // call queries again.
        if (kindergarden__resolvedKey == null || kindergarden__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            kindergardenDao targetDao = daoSession.getKindergardenDao();
            // The load runs outside the lock. Only the two assignments are synchronized, so the
            // cache and its key always change together.
            kindergarden kindergardenNew = targetDao.load(__key);
            synchronized (this) {
                kindergarden = kindergardenNew;
                kindergarden__resolvedKey = __key;
            }
        }
        return kindergarden;
    }

    public void setKindergarden(kindergarden kindergarden) {
        // Rejected before any field changes, because Kindergarden_id is a not-null column. The
        // entity is left as it was.
        if (kindergarden == null) {
            throw new DaoException("To-one property 'Kindergarden_id' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.kindergarden = kindergarden;
            // The id comes from the target and becomes the resolved key, so the next
            // getKindergarden returns this object without a query.
            Kindergarden_id = kindergarden.getKindergarden_id();
            kindergarden__resolvedKey = Kindergarden_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public User getUser() {
        String __key = this.user_id;
        if (user__resolvedKey == null || user__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User userNew = targetDao.load(__key);
            synchronized (this) {
                user = userNew;
                user__resolvedKey = __key;
            }
        }
        return user;
    }

    public void setUser(User user) {
        if (user == null) {
            throw new DaoException("To-one property 'user_id' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.user = user;
            user_id = user.getUser_id();
            user__resolvedKey = user_id;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Only an entity given a session through __setDaoSession has myDao set.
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
