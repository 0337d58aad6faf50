/*
 * Reply to a cover update that adds an image URL to the base status fields.
 */
package com.solsaro.dao.beans;

public class CricleUpdateCirclecoverResponse extends BaseResponse {
	String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
