/*
 * Read-only album with its pictures. No field has a setter, so the values are filled directly, as
 * a JSON parser would fill them, and nothing here changes them afterwards.
 */
package com.solsaro.dao.beans;

import java.util.List;

/**
 * A group album with its pictures; ownerId is the user who made it.
 */
public class GroupAlbumResponse {
	private String _id;
	private String name;
	private String emname;
	private String ownerId;
	private String coverUrl;
	/**
	 * Read as sent; nothing here ties this count to pictures.size(), so the two are separate
	 * values.
	 */
	private int noOfPictures;
	private String createdAt;
	private List<GroupAlbumPictureResqonse> pictures;

	public String get_id() {
		return _id;
	}

	public String getName() {
		return name;
	}

	public String getEmname() {
		return emname;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public int getNoOfPictures() {
		return noOfPictures;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public List<GroupAlbumPictureResqonse> getPictures() {
		return pictures;
	}
}
