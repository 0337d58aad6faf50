/*
 * Share payload; BaseApplication.checkShareIntent fills only url and channal.
 */
package com.solsaro.bean;

public class ShareInfo {

    public String title;
    public String description;
    public String imgUrl;
    public String url;
    public String channal;
}
