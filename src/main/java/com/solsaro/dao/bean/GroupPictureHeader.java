/*
 * Extends GroupAlbumPicture with a selection flag, a header title and a header id, all plain
 * get/set state.
 */
package com.solsaro.dao.bean;

import com.solsaro.dao.parent.GroupAlbumPicture;

public class GroupPictureHeader extends GroupAlbumPicture {
	
private boolean isSelect;//(true选择   false非选择)
private String headerTitle;
/**
 * headerId stays 0 until it is set.
 */
private int headerId;

public boolean isSelect() {
	return isSelect;
}
public void setSelect(boolean isSelect) {
	this.isSelect = isSelect;
}
public String getHeaderTitle() {
	return headerTitle;
}
public void setHeaderTitle(String headerTitle) {
	this.headerTitle = headerTitle;
}
public int getHeaderId() {
	return headerId;
}
public void setHeaderId(int headerId) {
	this.headerId = headerId;
}

}
