/*
 * Names a chat target by ChatType, im id and display name, plus a user id when the four-argument
 * constructor is used.
 */
package com.solsaro.dao.bean;

import com.easemob.chat.EMMessage.ChatType;

/**
 * 发送给某个人或者班级
 */
public class ShareSendTargetBean {
	public ShareSendTargetBean() {

	}

	/**
	 * Leaves userId null.
	 */
	public ShareSendTargetBean(ChatType type, String imid, String name) {
		this.type = type;
		this.imid = imid;
		this.name = name;
	}
	public ShareSendTargetBean(ChatType type, String imid, String userId,String name) {
		this.type = type;
		this.imid = imid;
		this.userId = userId;
		this.name = name;
	}

	public ChatType type;
	public String name;
	public String imid;
	public String userId;
}
