package com.solsaro.dao.parent;

import de.greenrobot.dao.DaoException;

/**
 * Entity linking a kid to a group.
 */
public class GroupKid {

    private String gk_id;
    /** Not-null value. */
    private String group_id;
    /** Not-null value. */
    private String kid_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GroupKidDao myDao;

    /**
     * Cached related entity together with the key it was loaded for. The cache counts as stale
     * whenever the current foreign key differs from that key.
     */
    private Group group;
    private String group__resolvedKey;

    private Kid kid;
    private String kid__resolvedKey;

    public GroupKid() {
    }

    public GroupKid(String gk_id) {
        this.gk_id = gk_id;
    }

    public GroupKid(String gk_id, String group_id, String kid_id) {
        this.gk_id = gk_id;
        this.group_id = group_id;
        this.kid_id = kid_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Null detaches the entity. After that, relation getters and delete, update and refresh
        // throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGroupKidDao() : null;
    }

    public String getGk_id() {
        return gk_id;
    }

    public void setGk_id(String gk_id) {
        this.gk_id = gk_id;
    }

    /** Not-null value. */
    public String getGroup_id() {
        return group_id;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    /** Not-null value. */
    public String getKid_id() {
        return kid_id;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setKid_id(String kid_id) {
        this.kid_id = kid_id;
    }

    /** To-one relationship, resolved on first access. */
    public Group getGroup() {
        // The key is read once, so the load and the recorded key match even if group_id changes
        // during the call.
        String __key = this.group_id;
        // The keys are compared with != on the String objects, not equals(). An equal key held in
        // a different String instance therefore triggers a fresh load.
        if (group__resolvedKey == null || group__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupDao targetDao = daoSession.getGroupDao();
            // The load runs outside the lock, so two threads may both load. Only the assignment of
            // the entity and its key is made atomic. load can return null when no row has this id,
            // and that null is cached against the key.
            Group groupNew = targetDao.load(__key);
            synchronized (this) {
                group = groupNew;
            	group__resolvedKey = __key;
            }
        }
        return group;
    }

    /**
     * Setting the object also rewrites group_id from it and marks the cache as current. No load
     * happens on the next getGroup() while group_id stays the same instance.
     */
    public void setGroup(Group group) {
        // The foreign key column is not-null, so clearing the relation is refused. To change it,
        // set another group instead.
        if (group == null) {
            throw new DaoException("To-one property 'group_id' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.group = group;
            // The id comes from the given group. If that group has no id yet, group_id becomes
            // null, and saving breaks the not-null rule.
            group_id = group.getGroup_id();
            group__resolvedKey = group_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Kid getKid() {
        // Same scheme as getGroup(): the key is read once, compared by reference, loaded outside
        // the lock and stored under it.
        String __key = this.kid_id;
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

    /**
     * Refuses null for the same not-null reason as setGroup(). kid_id is taken from the given kid
     * and recorded as resolved.
     */
    public void setKid(Kid kid) {
        if (kid == null) {
            throw new DaoException("To-one property 'kid_id' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.kid = kid;
            kid_id = kid.getKid_id();
            kid__resolvedKey = kid_id;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession, so an entity created with new and never
        // loaded or inserted through a DAO throws here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Deletes by this entity's key, gk_id, which must be set.
        myDao.delete(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Writes every column back by gk_id. group_id and kid_id must be non-null by this point.
        myDao.update(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Reloads the columns from the database into this object. The cached group and kid stay as
        // they are until their keys differ from the recorded ones.
        myDao.refresh(this);
    }

}
