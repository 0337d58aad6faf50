/*
 * Pushed web notice record; PersonSettings keeps a list of these and saves it when the list is
 * replaced.
 */
package com.solsaro.bean;

public class PushSystemWebNew {

    public String push_id;
    public String content;
    public String url;
    public String cancelText;
    public String title;
    public String confirmText;
    public String _id;
    public String createdAt;

}
