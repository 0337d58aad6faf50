package com.solsaro.dao.parent;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "USER_GROUP".
 */
public class UserGroup {

    /**
     * Primary key. It must be non-null before the entity is stored.
     */
    private String ug_id;
    private String user_id;
    private String group_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserGroupDao myDao;

    private Group group;
    private String group__resolvedKey;

    public UserGroup() {
    }

    public UserGroup(String ug_id) {
        this.ug_id = ug_id;
    }

    public UserGroup(String ug_id, String user_id, String group_id) {
        this.ug_id = ug_id;
        this.user_id = user_id;
        this.group_id = group_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao follows the session. A null session detaches the entity, and delete, update and
        // refresh then throw DaoException.
        myDao = daoSession != null ? daoSession.getUserGroupDao() : null;
    }

    public String getUg_id() {
        return ug_id;
    }

    public void setUg_id(String ug_id) {
        this.ug_id = ug_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    /** To-one relationship, resolved on first access. */
    public Group getGroup() {
        String __key = this.group_id;
        // The key check uses != on references, not equals(), so an equal id held in a different
        // String object still counts as changed and reloads. A null group_id also reloads, because
        // the resolved key is then null too.
        if (group__resolvedKey == null || group__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupDao targetDao = daoSession.getGroupDao();
            // The load runs outside the lock, so two threads can both query. The lock only keeps
            // group and group__resolvedKey set as a pair.
            Group groupNew = targetDao.load(__key);
            synchronized (this) {
                group = groupNew;
                group__resolvedKey = __key;
            }
        }
        return group;
    }

    public void setGroup(Group group) {
        synchronized (this) {
            this.group = group;
            // Setting the object rewrites group_id from it and marks that id as resolved, so the
            // next getGroup returns this object without a query.
            group_id = group == null ? null : group.getGroup_id();
            group__resolvedKey = group_id;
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
