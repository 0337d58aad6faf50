/*
 * Public holder for an action, show and enable flags (both false by default), a title and an int
 * leftImage.
 */
package com.solsaro.dao.bean;

public class WEBOperation {
public String action;
public boolean isShow=false;
public boolean isEnable=false;
public String title;
public int leftImage;
}
