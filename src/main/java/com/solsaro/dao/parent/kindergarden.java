package com.solsaro.dao.parent;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "KINDERGARDEN".
 */
public class kindergarden {

    /**
     * Primary key, and also the value the staff query matches on.
     */
    private String kindergarden_id;
    private String name;
    private String emname;
    private String createdTime;
    private String updatedTime;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient kindergardenDao myDao;

    private List<KindergardenStaff> kindergardenStaffs;

    public kindergarden() {
    }

    public kindergarden(String kindergarden_id) {
        this.kindergarden_id = kindergarden_id;
    }

    public kindergarden(String kindergarden_id, String name, String emname, String createdTime, String updatedTime) {
        this.kindergarden_id = kindergarden_id;
        this.name = name;
        this.emname = emname;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao follows the session. A null session detaches the entity, and the active operations
        // then throw.
        myDao = daoSession != null ? daoSession.getKindergardenDao() : null;
    }

    public String getKindergarden_id() {
        return kindergarden_id;
    }

    public void setKindergarden_id(String kindergarden_id) {
        this.kindergarden_id = kindergarden_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmname() {
        return emname;
    }

    public void setEmname(String emname) {
        this.emname = emname;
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
    public List<KindergardenStaff> getKindergardenStaffs() {
        // Null means not yet loaded. Once loaded, the list is cached, so later changes to staff
        // rows are not seen until resetKindergardenStaffs is called. An empty list means it was
        // loaded and no staff matched.
        if (kindergardenStaffs == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            KindergardenStaffDao targetDao = daoSession.getKindergardenStaffDao();
            // The query runs outside the lock. The second null check inside keeps whichever list
            // was stored first, so every caller shares one list and this result may be dropped.
            List<KindergardenStaff> kindergardenStaffsNew = targetDao._queryKindergarden_KindergardenStaffs(kindergarden_id);
            synchronized (this) {
                if(kindergardenStaffs == null) {
                    kindergardenStaffs = kindergardenStaffsNew;
                }
            }
        }
        return kindergardenStaffs;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetKindergardenStaffs() {
        // Synchronized to pair with the locked store in the getter. The next get queries again.
        kindergardenStaffs = null;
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
