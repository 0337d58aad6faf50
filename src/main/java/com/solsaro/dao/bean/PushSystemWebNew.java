/*
 * Plain record for a pushed web message, with an isRead flag next to the other fields; every field
 * is public and mutable.
 */
package com.solsaro.dao.bean;

public class PushSystemWebNew {
    public String _id;
    public String content;
    public String createdAt;
    public String confirmText;
    public String cancelText;
    public String title;
    public String url;
    public String push_id;
    public boolean isRead;
}
