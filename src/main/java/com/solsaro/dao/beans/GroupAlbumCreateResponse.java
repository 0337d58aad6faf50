/*
 * Reply to creating an album, carrying the created album as data.
 */
package com.solsaro.dao.beans;

public class GroupAlbumCreateResponse extends BaseResponse {
	GroupAlbumResponse data;

	public GroupAlbumResponse getData() {
		return data;
	}

	public void setData(GroupAlbumResponse data) {
		this.data = data;
	}
}
