package com.solsaro.dao.parent;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "FRIEND".
 */
public class Friend {

    private String friend_id;
    private String user_id;
    private String memo;
    private String memoname;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient FriendDao myDao;

    /**
     * Cached target of user_id. user__resolvedKey records which user_id it was loaded for.
     */
    private User user;
    private String user__resolvedKey;

    /** User data handed over by the caller before the row is saved; not stored. */
    private User userBean;

    public Friend() {
    }

    public Friend(String friend_id) {
        this.friend_id = friend_id;
    }

    public Friend(String friend_id, String user_id, String memo, String memoname) {
        this.friend_id = friend_id;
        this.user_id = user_id;
        this.memo = memo;
        this.memoname = memoname;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getFriendDao() : null;
    }

    public String getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getMemoname() {
        return memoname;
    }

    public void setMemoname(String memoname) {
        this.memoname = memoname;
    }

    /** To-one relationship, resolved on first access. */
    public User getUser() {
        String __key = this.user_id;
        // Reloads when user_id has changed since the last lookup. The test compares references, so
        // a different String object holding the same text also triggers a load.
        if (user__resolvedKey == null || user__resolvedKey != __key) {
            // A detached entity can still return a user already resolved for the current user_id.
            // It throws only when a load is needed.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User userNew = targetDao.load(__key);
            // Object and key are stored together under the lock, so another thread never sees one
            // updated without the other.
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
            // Setting a user also rewrites user_id, and null clears it. The key is marked
            // resolved, so the next getUser returns this object without loading.
            user_id = user == null ? null : user.getUser_id();
            user__resolvedKey = user_id;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Only an entity attached to a DAO session can delete, update or refresh itself.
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

    public User getUserBean() {
        return userBean;
    }

    public void setUserBean(User userBean) {
        this.userBean = userBean;
    }

}
