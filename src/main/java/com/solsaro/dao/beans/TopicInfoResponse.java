package com.solsaro.dao.beans;

import com.solsaro.dao.bean.ImageBean;

import java.util.List;

/**
 * One topic as the server sends it. createdAt, updatedAt and orderBy are server time strings.
 */
public class TopicInfoResponse extends BaseResponse {
	private String _id;
	private PersonResponse from;
	private String type;
	private String typeImage;
	private Content content;
	/**
	 * The three time strings are kept as sent; none is parsed here.
	 */
	private String createdAt;
	private String updatedAt;
	private String orderBy;
	/**
	 * Counts are ints, so absent counts read 0.
	 */
	private int pointsCount;
	private int commentsCount;

	public String get_id() {
		return _id;
	}

	public PersonResponse getFrom() {
		return from;
	}

	public String getType() {
		return type;
	}

	public String getTypeImage() {
		return typeImage;
	}

	public Content getContent() {
		return content;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public int getPointsCount() {
		return pointsCount;
	}

	public int getCommentsCount() {
		return commentsCount;
	}

	/**
	 * A topic's title, text and pictures; the database keeps it as this object's JSON.
	 */
	public static class Content {
		private String title;
		private String text;
		/**
		 * Read only as ImageBean, whichever subclass the list was built with.
		 */
		private List<ImageBean> images;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public List<ImageBean> getImages() {
			return images;
		}

		/**
		 * Takes a list of ImageBean or of TopicSendRequest.Image; the list is only read as ImageBean.
		 */
		@SuppressWarnings("unchecked")
		public void setImages(List<? extends ImageBean> images) {
			// The same list object is kept, not copied; adding a plain ImageBean to it would break
			// a list typed as TopicSendRequest.Image.
			this.images = (List<ImageBean>) images;
		}
	}
}
