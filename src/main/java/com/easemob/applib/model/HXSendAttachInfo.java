package com.easemob.applib.model;

/**
 * The sender's details that each chat message carries as attributes (chat id, user id, nickname,
 * avatar), so a receiver can show who wrote it.
 */
public class HXSendAttachInfo {

    private String emanem;
    /**
     * The app's user id, kept apart from emanem, the chat id.
     */
    private String userId;
    private String userNickName;
    /**
     * A URL or path, or null when the sender has none.
     */
    private String userAvatar;

    public String getEmanem() {
        return emanem;
    }

    public void setEmanem(String emanem) {
        this.emanem = emanem;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }
}
