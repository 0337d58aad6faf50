/*
 * Holds one KID_USER row, whose user_id and kid_id fields point at a User and a Kid, and lazily
 * loads both objects through the DAO session. __setDaoSession stores the session and this entity's
 * DAO; until then the relation getters and delete, update and refresh throw DaoException. Each
 * getter caches the loaded object together with the key it was loaded for, and each setter
 * replaces object and key together under the entity's lock.
 */
package com.solsaro.dao.parent;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "KID_USER".
 */
public class KidUser {

    private String ku_id;
    private String relation;
    private String describe;
    private String user_id;
    private String kid_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient KidUserDao myDao;

    private User user;
    private String user__resolvedKey;

    private Kid kid;
    private String kid__resolvedKey;

    public KidUser() {
    }

    public KidUser(String ku_id) {
        this.ku_id = ku_id;
    }

    public KidUser(String ku_id, String relation, String describe, String user_id, String kid_id) {
        this.ku_id = ku_id;
        this.relation = relation;
        this.describe = describe;
        this.user_id = user_id;
        this.kid_id = kid_id;
    }

    /** Older form without the relation. */
    public KidUser(String ku_id, String describe, String user_id, String kid_id) {
        // Passes null as relation, so such an entity writes NULL to the RELATION column when
        // bound.
        this(ku_id, null, describe, user_id, kid_id);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which cuts the entity off from delete, update and
        // refresh.
        myDao = daoSession != null ? daoSession.getKidUserDao() : null;
    }

    public String getKu_id() {
        return ku_id;
    }

    public void setKu_id(String ku_id) {
        this.ku_id = ku_id;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getKid_id() {
        return kid_id;
    }

    public void setKid_id(String kid_id) {
        this.kid_id = kid_id;
    }

    /** To-one relationship, resolved on first access. */
    public User getUser() {
        String __key = this.user_id;
        // A load happens when nothing has been resolved yet, or when the stored key is not the
        // same String reference as the current user_id.
        if (user__resolvedKey == null || user__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            // The lookup runs outside the lock; only the assignment below is synchronized, so the
            // cached object and its key are always updated as a pair.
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
            // Takes the id from the given User, so the foreign key and the cached object agree.
            // Passing null clears user_id, and because the resolved key also becomes null, the
            // next getUser goes back to the session instead of returning the cached null.
            user_id = user == null ? null : user.getUser_id();
            user__resolvedKey = user_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Kid getKid() {
        String __key = this.kid_id;
        // Follows the same rules as getUser, but is keyed on kid_id and loads through KidDao.
        if (kid__resolvedKey == null || kid__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            KidDao targetDao = daoSession.getKidDao();
            Kid kidNew = targetDao.load(__key);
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
            kid_id = kid == null ? null : kid.getKid_id();
            kid__resolvedKey = kid_id;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Requires an attached entity: one built with a constructor and never given a session has
        // a null myDao and throws here.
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
