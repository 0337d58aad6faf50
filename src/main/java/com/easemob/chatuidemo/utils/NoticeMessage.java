/*
 * Creates local notice messages and recognizes them by a "type" attribute equal to "local_notice".
 * EMMessageItem maps that same key and value to its local notice type.
 */
package com.easemob.chatuidemo.utils;

import android.text.TextUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.UUID;

public class NoticeMessage {

    public static final String TYPE_ATTRIBUT_KEY = "type";
    public static final String TYPE_ATTRIBUT_VALUE = "local_notice";

    /**
     * Builds a received group text message whose sender and recipient are both emid. It gets a
     * random UUID as its id and is handed to importMessage, so it becomes part of that
     * conversation.
     */
    public EMMessage create(String emid,String content) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setFrom(emid);
        message.setTo(emid);
        message.setAttribute(TYPE_ATTRIBUT_KEY, TYPE_ATTRIBUT_VALUE);
        message.setMsgId(UUID.randomUUID().toString());
        TextMessageBody txtBody = new TextMessageBody(content);
        message.addBody(txtBody);
        EMChatManager.getInstance().importMessage(message, true);

        return message;
    }

    public static boolean isNoticeMessage(EMMessage message) {
        // Null-safe. The value is compared ignoring case, so "LOCAL_NOTICE" also counts here,
        // while EMMessageItem's switch matches exactly.
        if (message != null && message.getType()== EMMessage.Type.TXT&&
                !TextUtils.isEmpty(message.getStringAttribute(TYPE_ATTRIBUT_KEY,
                        null))&&
                message.getStringAttribute(TYPE_ATTRIBUT_KEY, null).equalsIgnoreCase(TYPE_ATTRIBUT_VALUE)) {
            return true;
        }
        return false;
    }


}
