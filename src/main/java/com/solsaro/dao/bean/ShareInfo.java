/*
 * Serializable share payload; a new instance starts with channal set to "ChannelInternal" and
 * shareMessageType set to web, and the content fields start null.
 */
package com.solsaro.dao.bean;

import java.io.Serializable;

public class ShareInfo implements Serializable {
	public String channal = "ChannelInternal";
	public String title;
	public String description;
	public String url;
	public String imgUrl;
	public String shareMessageType = MESSAGE_TYPE_WEB;
	public String localFilePath;

	public static final String MESSAGE_TYPE_WEB = "web";
	public static final String MESSAGE_TYPE_IMAGE = "image";

}
