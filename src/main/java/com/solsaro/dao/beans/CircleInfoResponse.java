package com.solsaro.dao.beans;

import com.solsaro.dao.bean.ImageBean;

import java.io.Serializable;
import java.util.List;

/**
 * One circle post as the server sends it, with its author, comments and points.
 * canBlock and blocked are the strings "True" or "False". It is Serializable because screens hand
 * it back to each other in an Intent.
 */
public class CircleInfoResponse extends BaseResponse implements Serializable {
	private String _id;
	private PersonResponse from;
	private String type;
	private Content content;
	private String createdAt;
	/**
	 * "True" or "False" strings, so compare them with equals, not as a boolean.
	 */
	private String canBlock;
	private String blocked;
	/**
	 * Who blocked the post, set alongside blocked.
	 */
	private String blockedBy;
	private List<CircleCommentInfoResponse> comments;
	private List<CirclePointInfoResponse> points;

	public String get_id() {
		return _id;
	}

	public PersonResponse getFrom() {
		return from;
	}

	public String getType() {
		return type;
	}

	public Content getContent() {
		return content;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public String getCanBlock() {
		return canBlock;
	}

	public String getBlocked() {
		return blocked;
	}

	public String getBlockedBy() {
		return blockedBy;
	}

	public List<CircleCommentInfoResponse> getComments() {
		return comments;
	}

	public List<CirclePointInfoResponse> getPoints() {
		return points;
	}

	/**
	 * What a circle holds: a text with pictures or a video, or, for a share, a link with its
	 * title, a picture and the sharer's memo. The database keeps it as this object's JSON.
	 */
	public static class Content implements Serializable {
		private String text;
		private String title;
		private String link;
		private String memo;
		private List<ImageBean> images;
		/**
		 * Uses CircleSendRequest's Video type, so sent and received circles share it.
		 */
		private CircleSendRequest.Video video;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public String getMemo() {
			return memo;
		}

		public void setMemo(String memo) {
			this.memo = memo;
		}

		public List<ImageBean> getImages() {
			return images;
		}

		/**
		 * Takes a list of ImageBean or of one of its named forms (CircleInfoResponse.Image,
		 * CircleSendRequest.Image); the list is only read as ImageBean.
		 */
		@SuppressWarnings("unchecked")
		public void setImages(List<? extends ImageBean> images) {
			// The caller's list object is kept, not copied, so later changes to it show here.
			this.images = (List<ImageBean>) images;
		}

		public CircleSendRequest.Video getVideo() {
			return video;
		}

		public void setVideo(CircleSendRequest.Video video) {
			this.video = video;
		}
	}

	/**
	 * An ImageBean under a name of its own. setImages accepts lists of it.
	 */
	public static class Image extends ImageBean {
	}
}
