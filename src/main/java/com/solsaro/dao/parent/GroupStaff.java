/*
 * Holds one GROUP_STAFF row, which links a group id to a staff id, and loads the Group and User
 * those ids point to when asked. GroupStaffDao fills the fields from the table and calls
 * __setDaoSession. After that, getGroup and getUser fetch from GroupDao and UserDao, while delete,
 * update and refresh forward to the entity's own DAO. Each relation caches the loaded object
 * together with the key it was loaded for, and the setters change the id and that cache together.
 */
package com.solsaro.dao.parent;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "GROUP_STAFF".
 */
public class GroupStaff {

    private String gs_id;
    private String group_id;
    private String staff_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GroupStaffDao myDao;

    private Group group;
    /**
     * Id the cached group was loaded for; null means nothing is cached yet, so the next getGroup
     * loads.
     */
    private String group__resolvedKey;

    private User user;
    /**
     * staff_id is resolved against UserDao, so this caches the User loaded for that id.
     */
    private String user__resolvedKey;

    public GroupStaff() {
    }

    public GroupStaff(String gs_id) {
        this.gs_id = gs_id;
    }

    public GroupStaff(String gs_id, String group_id, String staff_id) {
        this.gs_id = gs_id;
        this.group_id = group_id;
        this.staff_id = staff_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh then throw DaoException.
        myDao = daoSession != null ? daoSession.getGroupStaffDao() : null;
    }

    public String getGs_id() {
        return gs_id;
    }

    public void setGs_id(String gs_id) {
        this.gs_id = gs_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }

    /** To-one relationship, resolved on first access. */
    public Group getGroup() {
        String __key = this.group_id;
        // Reloads when nothing has been resolved yet or when the stored key is not the same String
        // object as group_id; otherwise the cached group is returned without a query.
        if (group__resolvedKey == null || group__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupDao targetDao = daoSession.getGroupDao();
            Group groupNew = targetDao.load(__key);
            // The lock covers only the two assignments so the object and its key change together;
            // the load itself runs unlocked.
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
            // Copies the id from the object and records it as resolved, so a following getGroup
            // returns this object without loading; passing null clears group_id and leaves the
            // relation unresolved.
            group_id = group == null ? null : group.getGroup_id();
            group__resolvedKey = group_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public User getUser() {
        String __key = this.staff_id;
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
        synchronized (this) {
            this.user = user;
            // Same pattern as setGroup: staff_id takes the user's user_id and is marked resolved.
            staff_id = user == null ? null : user.getUser_id();
            user__resolvedKey = staff_id;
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
