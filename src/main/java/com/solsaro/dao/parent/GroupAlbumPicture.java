/*
 * Plain holder for one row of GROUP_ALBUM_PICTURE: a text _id key, album_id, url, user_id and an
 * orderAt date. GroupAlbumPictureDao builds and reads it through the five-argument constructor,
 * getters and setters. It keeps no session or DAO reference, so it has no delete, update or
 * refresh of its own.
 */
package com.solsaro.dao.parent;

/**
 * Entity mapped to table "GROUP_ALBUM_PICTURE".
 */
public class GroupAlbumPicture {

    private String _id;
    private String album_id;
    private String url;
    private String user_id;
    private java.util.Date orderAt;

    /**
     * Leaves every field null, including _id, which must be set before the DAO can store the
     * object.
     */
    public GroupAlbumPicture() {
    }

    public GroupAlbumPicture(String _id) {
        this._id = _id;
    }

    /**
     * Argument order matches the table's column order, which GroupAlbumPictureDao.readEntity
     * relies on.
     */
    public GroupAlbumPicture(String _id, String album_id, String url, String user_id, java.util.Date orderAt) {
        this._id = _id;
        this.album_id = album_id;
        this.url = url;
        this.user_id = user_id;
        this.orderAt = orderAt;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public java.util.Date getOrderAt() {
        return orderAt;
    }

    public void setOrderAt(java.util.Date orderAt) {
        this.orderAt = orderAt;
    }

}
