package com.solsaro.dao.beans;

/**
 * A banner of the message tab: the picture and the page it opens.
 */
public class Banner {
	private String image;
	/**
	 * The page opened when the banner is tapped.
	 */
	private String url;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
