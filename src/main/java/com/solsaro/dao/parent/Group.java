package com.solsaro.dao.parent;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "GROUP".
 */
public class Group {

    private String group_id;
    private String emname;
    private String school_id;
    private String school_name;
    private String name;
    private String desc;
    private String createdTime;
    private String updatedTime;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GroupDao myDao;

    /**
     * Null means not yet loaded, not empty. The getters below fill these lazily.
     */
    private List<GroupKid> groupKids;
    private List<GroupStaff> groupStaffs;

    /** Selection state in pick lists; not stored. */
    public boolean isSelected;

    public Group() {
    }

    public Group(String group_id) {
        this.group_id = group_id;
    }

    public Group(String group_id, String emname, String school_id, String school_name, String name, String desc, String createdTime, String updatedTime) {
        this.group_id = group_id;
        this.emname = emname;
        this.school_id = school_id;
        this.school_name = school_name;
        this.name = name;
        this.desc = desc;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGroupDao() : null;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getEmname() {
        return emname;
    }

    public void setEmname(String emname) {
        this.emname = emname;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<GroupKid> getGroupKids() {
        // The list is loaded once and cached. Until resetGroupKids is called, rows added or
        // removed elsewhere do not show up here.
        if (groupKids == null) {
            // A detached entity throws only while the list is unloaded. An already loaded list is
            // still returned.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupKidDao targetDao = daoSession.getGroupKidDao();
            // The query runs outside the lock, so a slow load does not block other callers. It is
            // keyed by the current group_id, so changing group_id later leaves the cached list
            // tied to the old group until reset.
            List<GroupKid> groupKidsNew = targetDao._queryGroup_GroupKids(group_id);
            synchronized (this) {
                // Checked again under the lock. If another thread stored a list in the meantime,
                // that list is kept and this result is discarded, so all callers share one
                // instance.
                if(groupKids == null) {
                    groupKids = groupKidsNew;
                }
            }
        }
        return groupKids;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGroupKids() {
        // Synchronized so the reset cannot interleave with the store in getGroupKids.
        groupKids = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<GroupStaff> getGroupStaffs() {
        // Same caching and locking rules as getGroupKids, keyed by group_id.
        if (groupStaffs == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupStaffDao targetDao = daoSession.getGroupStaffDao();
            List<GroupStaff> groupStaffsNew = targetDao._queryGroup_GroupStaffs(group_id);
            synchronized (this) {
                if(groupStaffs == null) {
                    groupStaffs = groupStaffsNew;
                }
            }
        }
        return groupStaffs;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGroupStaffs() {
        groupStaffs = null;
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
