package com.solsaro.dao.parent;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "CIRCLE".
 */
public class Circle {

    private String circle_id;
    private String content;
    private String createdAt;
    private String canBlock;
    private String blocked;
    private String blockedBy;
    private String type;
    private String user_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CircleDao myDao;

    /**
     * user caches the User loaded for user__resolvedKey; getUser reloads once user_id no longer
     * matches it.
     */
    private User user;
    private String user__resolvedKey;

    private List<CircleComment> circleCommentList;
    private List<CirclePoint> circlePointList;

    public Circle() {
    }

    /**
     * Key-only constructor; every other column stays null.
     */
    public Circle(String circle_id) {
        this.circle_id = circle_id;
    }

    public Circle(String circle_id, String content, String createdAt, String canBlock, String blocked, String blockedBy, String type, String user_id) {
        this.circle_id = circle_id;
        this.content = content;
        this.createdAt = createdAt;
        this.canBlock = canBlock;
        this.blocked = blocked;
        this.blockedBy = blockedBy;
        this.type = type;
        this.user_id = user_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null, and delete, update and refresh
        // then throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCircleDao() : null;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCanBlock() {
        return canBlock;
    }

    public void setCanBlock(String canBlock) {
        this.canBlock = canBlock;
    }

    public String getBlocked() {
        return blocked;
    }

    public void setBlocked(String blocked) {
        this.blocked = blocked;
    }

    public String getBlockedBy() {
        return blockedBy;
    }

    public void setBlockedBy(String blockedBy) {
        this.blockedBy = blockedBy;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /** To-one relationship, resolved on first access. */
    public User getUser() {
        String __key = this.user_id;
        // The keys are compared by reference, so user_id set to a new String equal in value also
        // reloads. With user_id null this branch runs on every call.
        if (user__resolvedKey == null || user__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            // Loaded outside the lock; only storing the result and its key is synchronized.
            User userNew = targetDao.load(__key);
            synchronized (this) {
                user = userNew;
                // A missing User row caches null under this key, so later calls return null
                // without a query.
                user__resolvedKey = __key;
            }
        }
        return user;
    }

    public void setUser(User user) {
        // Keeps user, user_id and the resolved key in step, so the next getUser returns this
        // object without a query. Nothing is written until update or an insert.
        synchronized (this) {
            this.user = user;
            user_id = user == null ? null : user.getUser_id();
            user__resolvedKey = user_id;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CircleComment> getCircleCommentList() {
        // The first call queries and caches the list; comments stored later are not seen until
        // resetCircleCommentList.
        if (circleCommentList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CircleCommentDao targetDao = daoSession.getCircleCommentDao();
            // Comes ordered by CREATED_AT ascending, as CircleCommentDao builds the query.
            List<CircleComment> circleCommentListNew = targetDao._queryCircle_CircleCommentList(circle_id);
            synchronized (this) {
                // Checked again under the lock: if another thread stored a list meanwhile, that
                // list is kept and this result dropped.
                if(circleCommentList == null) {
                    circleCommentList = circleCommentListNew;
                }
            }
        }
        return circleCommentList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCircleCommentList() {
        circleCommentList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CirclePoint> getCirclePointList() {
        // Cached like the comment list; points stored later are not seen until
        // resetCirclePointList.
        if (circlePointList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CirclePointDao targetDao = daoSession.getCirclePointDao();
            List<CirclePoint> circlePointListNew = targetDao._queryCircle_CirclePointList(circle_id);
            synchronized (this) {
                if(circlePointList == null) {
                    circlePointList = circlePointListNew;
                }
            }
        }
        return circlePointList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCirclePointList() {
        circlePointList = null;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // An entity made with new and never loaded or inserted has no DAO and throws here.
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

    /**
     * Replaces only the cached list; the rows in the database are untouched.
     */
    public synchronized void setCircleCommentList(List<CircleComment> circleCommentList) {
        this.circleCommentList = circleCommentList;
    }

    public synchronized void setCirclePointList(List<CirclePoint> circlePointList) {
        this.circlePointList = circlePointList;
    }

}
