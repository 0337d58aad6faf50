package com.solsaro.dao.parent;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "KID".
 */
public class Kid {

    /**
     * kid_id is the key that both to-many relations are queried by.
     */
    private String kid_id;
    private String name;
    private String nickName;
    private String avatar;
    private String gender;
    private String dob;
    private String mobile;
    private String desc;
    private String allergy;
    private String address;
    private String emergency;
    private String idCard;
    private String nation;
    private String country;
    private String bldType;
    private String contact;
    private String hobby;
    private String createdTime;
    private String updatedTime;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient KidDao myDao;

    /**
     * Both lists are null until first read and again after a reset. Null here means not yet
     * loaded, not empty.
     */
    private List<KidUser> parents;
    private List<GroupKid> groups;

    /** Selection state in pick lists; not stored. */
    public boolean isSelected;

    public Kid() {
    }

    public Kid(String kid_id) {
        this.kid_id = kid_id;
    }

    /**
     * All 19 arguments are positional strings in field order, so the compiler does not catch two
     * swapped arguments.
     */
    public Kid(String kid_id, String name, String nickName, String avatar, String gender, String dob, String mobile, String desc, String allergy, String address, String emergency, String idCard, String nation, String country, String bldType, String contact, String hobby, String createdTime, String updatedTime) {
        this.kid_id = kid_id;
        this.name = name;
        this.nickName = nickName;
        this.avatar = avatar;
        this.gender = gender;
        this.dob = dob;
        this.mobile = mobile;
        this.desc = desc;
        this.allergy = allergy;
        this.address = address;
        this.emergency = emergency;
        this.idCard = idCard;
        this.nation = nation;
        this.country = country;
        this.bldType = bldType;
        this.contact = contact;
        this.hobby = hobby;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getKidDao() : null;
    }

    public String getKid_id() {
        return kid_id;
    }

    public void setKid_id(String kid_id) {
        this.kid_id = kid_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAllergy() {
        return allergy;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmergency() {
        return emergency;
    }

    public void setEmergency(String emergency) {
        this.emergency = emergency;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getBldType() {
        return bldType;
    }

    public void setBldType(String bldType) {
        this.bldType = bldType;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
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
    public List<KidUser> getParents() {
        // The check outside the lock lets cached reads skip locking; the query itself runs
        // unlocked.
        if (parents == null) {
            // Only the first load needs the session; once cached, the list is returned even after
            // detaching.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            KidUserDao targetDao = daoSession.getKidUserDao();
            // The result is a snapshot for the current kid_id. Later changes through KidUserDao,
            // or a new kid_id, are not seen until resetParents.
            List<KidUser> parentsNew = targetDao._queryKid_Parents(kid_id);
            synchronized (this) {
                // Rechecked under the lock so that when two threads load at once, the first stored
                // list wins and both callers get that same list.
                if(parents == null) {
                    parents = parentsNew;
                }
            }
        }
        return parents;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetParents() {
        // Only the cached list is dropped; the database is not touched.
        parents = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<GroupKid> getGroups() {
        // Same lazy-load rules as getParents, via the GroupKid rows whose kid_id matches.
        if (groups == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupKidDao targetDao = daoSession.getGroupKidDao();
            // This is also a snapshot tied to the kid_id at load time until resetGroups.
            List<GroupKid> groupsNew = targetDao._queryKid_Groups(kid_id);
            synchronized (this) {
                if(groups == null) {
                    groups = groupsNew;
                }
            }
        }
        return groups;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGroups() {
        groups = null;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession, so a Kid made with new throws here until it
        // is attached.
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
