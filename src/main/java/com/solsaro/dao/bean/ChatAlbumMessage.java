package com.solsaro.dao.bean;

import java.util.List;

/**
 * An album sent into a group chat as the message's "data" attribute: the album id, its name,
 * its description and the picture URLs.
 */
public class ChatAlbumMessage {
	/**
	 * Named as the JSON key. This is the album's id, not the message's.
	 */
	private String _id;
	private String name;
	private String desc;
	/**
	 * The picture URLs, in the order they were sent.
	 */
	private List<String> pictures;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public List<String> getPictures() {
		return pictures;
	}

	public void setPictures(List<String> pictures) {
		this.pictures = pictures;
	}
}
