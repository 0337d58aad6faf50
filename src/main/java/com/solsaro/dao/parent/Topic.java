/*
 * Holds one TOPIC row and can act on itself through its DAO once attached. TopicDao calls
 * __setDaoSession when it attaches the entity, storing the session and this entity's TopicDao.
 * delete, update and refresh forward to that DAO, and getUser uses the session to load the related
 * User by user_id. While detached, delete, update and refresh throw DaoException, and getUser does
 * too whenever it has to load. createdAt, updatedAt and orderBy are Dates that TopicDao stores as
 * epoch milliseconds.
 */
package com.solsaro.dao.parent;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "TOPIC".
 */
public class Topic {

    private String topic_id;
    private String content;
    private java.util.Date createdAt;
    private java.util.Date updatedAt;
    private Integer flower;
    private Integer comment;
    private String type;
    private String typeImage;
    private String user_id;
    private java.util.Date orderBy;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TopicDao myDao;

    private User user;
    /**
     * Holds the user_id value that user was loaded for; getUser reloads whenever the current
     * user_id is not this same String reference, so setting user_id to a new string forces the
     * next getUser to fetch again.
     */
    private String user__resolvedKey;

    public Topic() {
    }

    public Topic(String topic_id) {
        this.topic_id = topic_id;
    }

    public Topic(String topic_id, String content, java.util.Date createdAt, java.util.Date updatedAt, Integer flower, Integer comment, String type, String typeImage, String user_id, java.util.Date orderBy) {
        this.topic_id = topic_id;
        this.content = content;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.flower = flower;
        this.comment = comment;
        this.type = type;
        this.typeImage = typeImage;
        this.user_id = user_id;
        this.orderBy = orderBy;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao is taken from the session, so passing null detaches the entity for delete, update
        // and refresh as well.
        myDao = daoSession != null ? daoSession.getTopicDao() : null;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public java.util.Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(java.util.Date createdAt) {
        this.createdAt = createdAt;
    }

    public java.util.Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(java.util.Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Integer getFlower() {
        return flower;
    }

    public void setFlower(Integer flower) {
        this.flower = flower;
    }

    public Integer getComment() {
        return comment;
    }

    public void setComment(Integer comment) {
        this.comment = comment;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeImage() {
        return typeImage;
    }

    public void setTypeImage(String typeImage) {
        this.typeImage = typeImage;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public java.util.Date getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(java.util.Date orderBy) {
        this.orderBy = orderBy;
    }

    /** To-one relationship, resolved on first access. */
    public User getUser() {
        String __key = this.user_id;
        // A load happens only when nothing has been resolved yet or user_id is no longer the
        // resolved reference; otherwise the cached user is returned without touching the session,
        // even if detached.
        if (user__resolvedKey == null || user__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            // The load runs outside the lock and only the assignment is synchronized, so code
            // using the same lock never sees user and its key out of step.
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
            // Setting a User also rewrites the foreign key and marks it resolved, so getUser
            // returns this object without a database load; null clears user, user_id and the
            // resolved key.
            user_id = user == null ? null : user.getUser_id();
            user__resolvedKey = user_id;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession, so delete, update and refresh work only on an
        // entity TopicDao has attached with a session.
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
