/*
 * Wraps a chat message and derives one type string from it. Text messages are refined by their
 * "type" attribute, and the other five message kinds map straight from the message's own type.
 */
package com.easemob.chatuidemo.adapter;

import android.text.TextUtils;

import com.easemob.chat.EMMessage;

public class EMMessageItem {
	public static final String DATA_ATTRIBUT_KEY="data";

	public static final String TYPE_ATTRIBUT_KEY = "type";
	public static final String TYPE_ALBUM_CREATE = "album_create";
	public static final String TYPE_ALBUM_UPLOADSOME = "album_upload_some";
	public static final String TYPE_ALBUM_UPLOADONE = "album_upload_one";

	public static final String TYPE_LOCAL_NOTICE = "local_notice";

	public static final String TYPE_TXT = "TXT";
	public static final String TYPE_IMAGE = "IMAGE";
	public static final String TYPE_LOCATION = "LOCATION";
	public static final String TYPE_VOICE = "VOICE";
	public static final String TYPE_VIDEO = "VIDEO";
	public static final String TYPE_FILE = "FILE";

	public EMMessage message;
	public String messageType;

	/**
	 * Must be called before messageType is read. messageType is only ever assigned, never cleared,
	 * so calling this again on the same item with a plain text message keeps any earlier
	 * attribute-derived value. Kinds outside the six handled here leave messageType unchanged,
	 * which is null on a new item.
	 */
	public void setMessage(EMMessage message) {
		this.message = message;


		if (message.getType() == EMMessage.Type.TXT) {

			// The attribute is read with a null default, and this emptiness check keeps a missing
			// attribute out of the switch, since switching on a null String throws.
			if (!TextUtils.isEmpty(message.getStringAttribute(TYPE_ATTRIBUT_KEY,
					null))) {



				// Only these four values set messageType. Any other non-empty value falls through
				// to the text fallback below.
				switch (message.getStringAttribute(TYPE_ATTRIBUT_KEY,
						null)) {
					case TYPE_ALBUM_CREATE:
						messageType = TYPE_ALBUM_CREATE;
						break;
					case TYPE_ALBUM_UPLOADONE:
						messageType = TYPE_ALBUM_UPLOADONE;
						break;
					case TYPE_ALBUM_UPLOADSOME:
						messageType = TYPE_ALBUM_UPLOADSOME;
						break;
					case TYPE_LOCAL_NOTICE:
						messageType = TYPE_LOCAL_NOTICE;
						break;
				}

			}

			if (TextUtils.isEmpty(messageType)) {
				messageType = TYPE_TXT;
			}

		} else if (message.getType() == EMMessage.Type.IMAGE) {
			messageType = TYPE_IMAGE;
		} else if (message.getType() == EMMessage.Type.LOCATION) {
			messageType = TYPE_LOCATION;
		} else if (message.getType() == EMMessage.Type.VOICE) {
			messageType = TYPE_VOICE;
		} else if (message.getType() == EMMessage.Type.VIDEO) {
			messageType = TYPE_VIDEO;
		} else if (message.getType() == EMMessage.Type.FILE) {
			messageType = TYPE_FILE;
		}

	}
}
