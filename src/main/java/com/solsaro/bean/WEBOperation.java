/*
 * Describes a web-page button with a title, an int leftImage, an action string and show and enable
 * flags, both of which start false.
 */
package com.solsaro.bean;

public class WEBOperation {

    public String title;
    public int leftImage;
    public String action;

    /************************************************
     *
     * 新的网页协议
     *
     ************************************************/
    // 默认不显示按钮
    public boolean isShow = false;
    // 默认不可点击
    public boolean isEnable = false;

}
