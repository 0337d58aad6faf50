/*
 * Holds one row of the USER table as a greenDAO entity, keyed by user_id, with a lazily loaded
 * list of KidUser rows looked up by that key. UserDao fills the fields from a cursor and, on
 * attach, gives the entity a DaoSession. getKids reaches KidUserDao through that session, and
 * delete, update and refresh reach UserDao through myDao, so all four throw DaoException on an
 * unattached entity. The kids list stays cached until resetKids clears it, and UserDao binds only
 * the scalar fields when writing.
 */
package com.solsaro.dao.parent;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "USER".
 */
public class User {

    /**
     * Primary key; UserDao binds it without a null check, and TopicNewMessage.setUser copies it
     * into the message's user_id.
     */
    private String user_id;
    private String emname;
    private String empwd;
    private String name;
    private String nickName;
    private String mobile;
    private String avatar;
    private String gender;
    private String dob;
    private String signature;
    private String circleCover;
    private String role;
    private String desc;
    /**
     * Boxed so a NULL POINT column stays null; UserDao binds it as a long and reads it with
     * getInt.
     */
    private Integer point;
    private String address;
    private String educate;
    private String graduate;
    private String country;
    private String nation;
    private String work;
    private String title;
    private String createdTime;
    private String updatedTime;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserDao myDao;

    /**
     * Cache for getKids; null means the list has not been loaded yet or was cleared by resetKids.
     */
    private List<KidUser> kids;

    public User() {
    }

    /**
     * Builds a user with only the key set and every other field null.
     */
    public User(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Parameters follow the column order of UserDao.Properties, which is the order that
     * UserDao.readEntity passes cursor values in.
     */
    public User(String user_id, String emname, String empwd, String name, String nickName, String mobile, String avatar, String gender, String dob, String signature, String circleCover, String role, String desc, Integer point, String address, String educate, String graduate, String country, String nation, String work, String title, String createdTime, String updatedTime) {
        this.user_id = user_id;
        this.emname = emname;
        this.empwd = empwd;
        this.name = name;
        this.nickName = nickName;
        this.mobile = mobile;
        this.avatar = avatar;
        this.gender = gender;
        this.dob = dob;
        this.signature = signature;
        this.circleCover = circleCover;
        this.role = role;
        this.desc = desc;
        this.point = point;
        this.address = address;
        this.educate = educate;
        this.graduate = graduate;
        this.country = country;
        this.nation = nation;
        this.work = work;
        this.title = title;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh throw DaoException
        // again.
        myDao = daoSession != null ? daoSession.getUserDao() : null;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * Changing the key leaves the kids cache as it is; call resetKids so that the next getKids
     * queries by the new user_id.
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getEmname() {
        return emname;
    }

    public void setEmname(String emname) {
        this.emname = emname;
    }

    public String getEmpwd() {
        return empwd;
    }

    public void setEmpwd(String empwd) {
        this.empwd = empwd;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getCircleCover() {
        return circleCover;
    }

    public void setCircleCover(String circleCover) {
        this.circleCover = circleCover;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getPoint() {
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEducate() {
        return educate;
    }

    public void setEducate(String educate) {
        this.educate = educate;
    }

    public String getGraduate() {
        return graduate;
    }

    public void setGraduate(String graduate) {
        this.graduate = graduate;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
    public List<KidUser> getKids() {
        // The first check runs without the lock, so cached reads take no monitor; the query below
        // also runs outside the lock.
        if (kids == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            KidUserDao targetDao = daoSession.getKidUserDao();
            // Queries by this user's current user_id. If two threads reach this point together,
            // both run the query, but the check under the lock keeps only the first list.
            List<KidUser> kidsNew = targetDao._queryUser_Kids(user_id);
            synchronized (this) {
                // Checked again under the lock so that a list another thread has already stored is
                // not replaced.
                if(kids == null) {
                    kids = kidsNew;
                }
            }
        }
        return kids;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetKids() {
        // Only drops the field; a list already returned to a caller keeps its contents, and the
        // next getKids runs a new query.
        kids = null;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession, which UserDao.attachEntity calls.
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
        // UserDao's in-place readEntity does not touch the kids cache, so call resetKids as well
        // if the list should be reloaded.
        myDao.refresh(this);
    }

}
