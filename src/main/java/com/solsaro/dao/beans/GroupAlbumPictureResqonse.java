package com.solsaro.dao.beans;

/**
 * One picture of a group album.
 */
public class GroupAlbumPictureResqonse {
	private String _id;
	private String url;
	/**
	 * A server time string, kept as text and not parsed here.
	 */
	private String createdAt;

	public String get_id() {
		return _id;
	}

	public String getUrl() {
		return url;
	}

	public String getCreatedAt() {
		return createdAt;
	}
}
