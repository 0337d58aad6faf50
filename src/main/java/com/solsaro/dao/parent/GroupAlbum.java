/*
 * Holds one album's values: a String id, a name, a nullable Integer count, user and type strings,
 * a cover URL and three Date fields. The delete, update and refresh methods forward to the
 * GroupAlbumDao that __setDaoSession looks up from the session. Until a non-null session has been
 * set, each of those three methods throws DaoException.
 */
package com.solsaro.dao.parent;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "GROUP_ALBUM".
 */
public class GroupAlbum {

    private String _id;
    private String name;
    /**
     * An Integer rather than an int, so an unknown count can be held as null.
     */
    private Integer count;
    private String user_id;
    private String type;
    private String emname;
    private String coverUrl;
    /**
     * These Date fields are stored by reference; a caller changing a Date after passing it in also
     * changes this entity's value.
     */
    private java.util.Date updatedAt;
    private java.util.Date createdAt;
    private java.util.Date orderAt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GroupAlbumDao myDao;

    public GroupAlbum() {
    }

    /**
     * Sets only the id; every other field stays null, including count.
     */
    public GroupAlbum(String _id) {
        this._id = _id;
    }

    /**
     * Arguments follow the field order above; any of them may be null.
     */
    public GroupAlbum(String _id, String name, Integer count, String user_id, String type, String emname, String coverUrl, java.util.Date updatedAt, java.util.Date createdAt, java.util.Date orderAt) {
        this._id = _id;
        this.name = name;
        this.count = count;
        this.user_id = user_id;
        this.type = type;
        this.emname = emname;
        this.coverUrl = coverUrl;
        this.updatedAt = updatedAt;
        this.createdAt = createdAt;
        this.orderAt = orderAt;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null clears both the session and myDao, which detaches the entity so its active
        // methods throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGroupAlbumDao() : null;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEmname() {
        return emname;
    }

    public void setEmname(String emname) {
        this.emname = emname;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public java.util.Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(java.util.Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public java.util.Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(java.util.Date createdAt) {
        this.createdAt = createdAt;
    }

    public java.util.Date getOrderAt() {
        return orderAt;
    }

    public void setOrderAt(java.util.Date orderAt) {
        this.orderAt = orderAt;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is only set by __setDaoSession, so a GroupAlbum built with new and never attached
        // fails here with DaoException.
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
