/*
 * Holds one CHAT row as a greenDAO entity: nine column fields, plus lazily loaded links to a User
 * through user_imid and to a PublicGroup through publicgroup_id. ChatDao gives it a session
 * through __setDaoSession. After that, getUser and getPublicgroup can load the linked rows, and
 * delete, update and refresh act on this row. Until it is attached, those calls throw
 * DaoException.
 */
package com.solsaro.dao.parent;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "CHAT".
 */
public class Chat {

    private String chat_imid;
    private Integer type;
    private String new_information;
    private String new_information_date;
    private Integer new_info_count;
    private Boolean is_top;
    private Boolean is_quiet;
    private String user_imid;
    private String publicgroup_id;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient ChatDao myDao;

    /**
     * Cached linked User. user__resolvedKey records which user_imid it was loaded for, so getUser
     * can tell when the key has changed.
     */
    private User user;
    private String user__resolvedKey;

    private PublicGroup publicgroup;
    private String publicgroup__resolvedKey;


    public Chat() {
    }

    public Chat(String chat_imid) {
        this.chat_imid = chat_imid;
    }

    /**
     * The argument order matches the column order that ChatDao.readEntity reads, so the two must
     * change together.
     */
    public Chat(String chat_imid, Integer type, String new_information, String new_information_date, Integer new_info_count, Boolean is_top, Boolean is_quiet, String user_imid, String publicgroup_id) {
        this.chat_imid = chat_imid;
        this.type = type;
        this.new_information = new_information;
        this.new_information_date = new_information_date;
        this.new_info_count = new_info_count;
        this.is_top = is_top;
        this.is_quiet = is_quiet;
        this.user_imid = user_imid;
        this.publicgroup_id = publicgroup_id;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also sets myDao to null, which detaches the entity.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getChatDao() : null;
    }

    public String getChat_imid() {
        return chat_imid;
    }

    public void setChat_imid(String chat_imid) {
        this.chat_imid = chat_imid;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getNew_information() {
        return new_information;
    }

    public void setNew_information(String new_information) {
        this.new_information = new_information;
    }

    public String getNew_information_date() {
        return new_information_date;
    }

    public void setNew_information_date(String new_information_date) {
        this.new_information_date = new_information_date;
    }

    public Integer getNew_info_count() {
        return new_info_count;
    }

    public void setNew_info_count(Integer new_info_count) {
        this.new_info_count = new_info_count;
    }

    public Boolean getIs_top() {
        return is_top;
    }

    public void setIs_top(Boolean is_top) {
        this.is_top = is_top;
    }

    public Boolean getIs_quiet() {
        return is_quiet;
    }

    public void setIs_quiet(Boolean is_quiet) {
        this.is_quiet = is_quiet;
    }

    public String getUser_imid() {
        return user_imid;
    }

    public void setUser_imid(String user_imid) {
        this.user_imid = user_imid;
    }

    public String getPublicgroup_id() {
        return publicgroup_id;
    }

    public void setPublicgroup_id(String publicgroup_id) {
        this.publicgroup_id = publicgroup_id;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public User getUser() {
        // Reloads when nothing is cached, or when the cached key is not the same String object as
        // user_imid. Because != compares references, an equal key held in a different String also
        // causes a reload.
        String __key = this.user_imid;
        if (this.user__resolvedKey == null || this.user__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User userNew = targetDao.load(__key);
            // The load runs outside the lock. Only the write of the object and its key is
            // synchronized, so the two always change together.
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
            // Keeps the foreign key in step with the object and marks it resolved, so the next
            // getUser returns this object without a query. Passing null clears both.
            user_imid = user == null ? null : user.getUser_id();
            user__resolvedKey = user_imid;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public PublicGroup getPublicgroup() {
        // Uses the same caching scheme as getUser, keyed on publicgroup_id and loaded from
        // PublicGroupDao.
        String __key = this.publicgroup_id;
        if (this.publicgroup__resolvedKey == null || this.publicgroup__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PublicGroupDao targetDao = daoSession.getPublicGroupDao();
            PublicGroup publicgroupNew = targetDao.load(__key);
            synchronized (this) {
                publicgroup = publicgroupNew;
                publicgroup__resolvedKey = __key;
            }
        }
        return publicgroup;
    }

    public void setPublicgroup(PublicGroup publicgroup) {
        synchronized (this) {
            this.publicgroup = publicgroup;
            // Takes the key from getPublic_group_imid, the column that ChatDao's deep join matches
            // against PUBLICGROUP_ID.
            publicgroup_id = publicgroup == null ? null : publicgroup.getPublic_group_imid();
            publicgroup__resolvedKey = publicgroup_id;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is only set through __setDaoSession, so a Chat that was never attached fails here
        // with DaoException rather than a NullPointerException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Rereads this row's columns into the fields, so any unsaved changes to this object are
        // replaced.
        myDao.refresh(this);
    }

}
