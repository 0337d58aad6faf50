/*
 * Holds one public group row, keyed by public_group_imid, plus two transient links that are set
 * when the DAO attaches the entity. Once attached, delete, update and refresh forward to that DAO.
 * Before attachment, or after a null session is set, they throw DaoException without touching the
 * database. The two flags are nullable Boolean, so null, true and false are three distinct stored
 * states.
 */
package com.solsaro.dao.parent;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "PUBLIC_GROUP".
 */
public class PublicGroup {

    private String public_group_imid;
    private String name;
    private String desc;
    private String avatar;
    /**
     * Null here is written as SQL NULL, not false, and is read back as null.
     */
    private Boolean is_collection;
    private Boolean is_delete;
    private String admin_user_id;
    private String member_user;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PublicGroupDao myDao;

    public PublicGroup() {
    }

    public PublicGroup(String public_group_imid) {
        this.public_group_imid = public_group_imid;
    }

    public PublicGroup(String public_group_imid, String name, String desc, String avatar, Boolean is_collection, Boolean is_delete, String admin_user_id, String member_user) {
        this.public_group_imid = public_group_imid;
        this.name = name;
        this.desc = desc;
        this.avatar = avatar;
        this.is_collection = is_collection;
        this.is_delete = is_delete;
        this.admin_user_id = admin_user_id;
        this.member_user = member_user;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity by clearing both the session and the DAO reference.
        this.daoSession = daoSession;
        // The DAO is fetched from the session each time a session is set, so the two links always
        // come from the same session.
        myDao = daoSession != null ? daoSession.getPublicGroupDao() : null;
    }

    public String getPublic_group_imid() {
        return public_group_imid;
    }

    public void setPublic_group_imid(String public_group_imid) {
        this.public_group_imid = public_group_imid;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Boolean getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(Boolean is_collection) {
        this.is_collection = is_collection;
    }

    public Boolean getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(Boolean is_delete) {
        this.is_delete = is_delete;
    }

    public String getAdmin_user_id() {
        return admin_user_id;
    }

    public void setAdmin_user_id(String admin_user_id) {
        this.admin_user_id = admin_user_id;
    }

    public String getMember_user() {
        return member_user;
    }

    public void setMember_user(String member_user) {
        this.member_user = member_user;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Guards against use before attachment; for example, an instance made with new and never
        // loaded or inserted still has myDao null.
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
        // Writes every column of this instance to the row with the same public_group_imid, so the
        // key must not have been changed since loading.
        myDao.update(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads every column from the database into this same instance, overwriting any changes
        // that have not been saved.
        myDao.refresh(this);
    }

}
