package com.solsaro.dao.beans;

import com.solsaro.dao.bean.ImageBean;

import java.io.Serializable;

/**
 * A new circle post: its type ("Video" for a micro video; left out for text and pictures) and
 * its content, in the same shape that CircleInfoResponse sends back.
 */
public class CircleSendRequest {
	private String type;
	private Content content;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	/**
	 * A video post: the text, and the uploaded video with its thumbnail.
	 */
	public static CircleSendRequest createVideoRequest(String text, String videoUrl, String thumbnailUrl) {
		// This is the only factory; text and picture posts use the setters and leave type null.
		Video video = new Video();
		video.setUrl(videoUrl);
		video.setThumbnail(thumbnailUrl);
		Content content = new Content();
		content.setText(text);
		content.setVideo(video);
		CircleSendRequest request = new CircleSendRequest();
		// The type must read exactly "Video"; a null type marks a text or picture post.
		request.setType("Video");
		request.setContent(content);
		return request;
	}

	/**
	 * Extends CircleInfoResponse.Content so the body sent has the shape the server sends back.
	 */
	public static class Content extends CircleInfoResponse.Content {
	}

	/**
	 * Adds nothing to ImageBean; it gives pictures on the send path their own type.
	 */
	public static class Image extends ImageBean {
	}

	/**
	 * Serializable, so a Video can be held by objects that are passed whole.
	 */
	public static class Video implements Serializable {
		private String url;
		private String thumbnail;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getThumbnail() {
			return thumbnail;
		}

		public void setThumbnail(String thumbnail) {
			this.thumbnail = thumbnail;
		}
	}
}
