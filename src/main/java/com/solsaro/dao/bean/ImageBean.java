package com.solsaro.dao.bean;

import java.io.Serializable;

/**
 * One picture of a circle, topic or album: its URL and, when known, its size in pixels.
 */
public class ImageBean implements Serializable {
	private String url;
	/**
	 * Width and height stay 0 when the size is unknown.
	 */
	private int width;
	private int height;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
