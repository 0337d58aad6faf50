/*
 * Holds one row of GROUP_ALBUM_PICTURE_SEND_TASK: a text _id key, task, klass and album
 * identifiers and names, content, uri, url and two nullable Boolean flags. Once
 * GroupAlbumPictureSendTaskDao attaches it, __setDaoSession stores the session and the DAO fetched
 * from it. delete, update and refresh then forward to that DAO. Before attachment, or after
 * attaching with a null session, those three throw DaoException.
 */
package com.solsaro.dao.parent;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "GROUP_ALBUM_PICTURE_SEND_TASK".
 */
public class GroupAlbumPictureSendTask {

    private String _id;
    private String taskId;
    private String klassId;
    private String klassEmName;
    private String albumId;
    private String albumName;
    private String content;
    private String uri;
    private String url;
    /**
     * Boolean objects rather than primitives, so null stays distinct from false. The DAO writes
     * null as SQL NULL.
     */
    private Boolean isSend;
    private Boolean result;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GroupAlbumPictureSendTaskDao myDao;

    /**
     * Leaves all fields null, including myDao, so delete, update and refresh throw until the
     * entity is attached.
     */
    public GroupAlbumPictureSendTask() {
    }

    public GroupAlbumPictureSendTask(String _id) {
        this._id = _id;
    }

    /**
     * Parameter order follows the column order that GroupAlbumPictureSendTaskDao.readEntity reads
     * in.
     */
    public GroupAlbumPictureSendTask(String _id, String taskId, String klassId, String klassEmName, String albumId, String albumName, String content, String uri, String url, Boolean isSend, Boolean result) {
        this._id = _id;
        this.taskId = taskId;
        this.klassId = klassId;
        this.klassEmName = klassEmName;
        this.albumId = albumId;
        this.albumName = albumName;
        this.content = content;
        this.uri = uri;
        this.url = url;
        this.isSend = isSend;
        this.result = result;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Both session fields are transient, so a Java-deserialized copy has them null until this
        // is called again.
        this.daoSession = daoSession;
        // A null session clears myDao, making the active operations below throw. A non-null
        // session supplies the DAO for this entity type.
        myDao = daoSession != null ? daoSession.getGroupAlbumPictureSendTaskDao() : null;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getKlassId() {
        return klassId;
    }

    public void setKlassId(String klassId) {
        this.klassId = klassId;
    }

    public String getKlassEmName() {
        return klassEmName;
    }

    public void setKlassEmName(String klassEmName) {
        this.klassEmName = klassEmName;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getIsSend() {
        return isSend;
    }

    public void setIsSend(Boolean isSend) {
        this.isSend = isSend;
    }

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Checking first makes a detached entity fail with a DaoException instead of a
        // NullPointerException.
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
        // Writes this object's current field values to the row with the same _id.
        myDao.update(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads the fields from the stored row with the same _id, replacing any unsaved local
        // changes.
        myDao.refresh(this);
    }

}
