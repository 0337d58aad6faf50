/*
 * Starts ChatActivity for a one-to-one or a group conversation. The chat type (1 or 2) and the
 * EaseMob id go under "emname", and any extra string pairs are copied into the Intent. After
 * launching, it records a TalkingData event. Invalid input returns silently without starting
 * anything.
 */
package com.easemob;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

/**
 * 用于启动聊天页面
 */
public class ChatLauncher {

    /**
     * @param activity 当前的activity
     * @param emname   环信的id
     * @param userId   用户id
     */
    public void launchSingleChat(Activity activity, String emname, String userId, Map<String, String> extra) {

        // Nothing is launched or logged when the activity is null or either id is null or empty.
        if (activity == null || TextUtils.isEmpty(emname) || TextUtils.isEmpty(userId)) {
            return;
        }

        Intent mIntent = new Intent();
        mIntent.setClass(activity, ChatActivity.class);
        // The same chatType key carries 1 here and 2 in launchGroupChat.
        mIntent.putExtra("chatType", 1);
        mIntent.putExtra("emname", emname);
        mIntent.putExtra("userId", userId);

        if (extra != null && !extra.isEmpty()) {
            for (String key : extra.keySet()) {
                // Extras are added after the fixed keys, so an extra named "emname" replaces the
                // id already put.
                mIntent.putExtra(key, extra.get(key));
            }
        }

        activity.startActivity(mIntent);
        // The analytics event is sent only after startActivity has been called.
        TCAgent.onEvent(activity, "\u804a\u5929", "Android\u5355\u804a");
    }

    /**
     * @param activity 当前的activity
     * @param groupId  环信id
     */
    public void launchGroupChat(Activity activity, String groupId, Map<String, String> extra) {
        if (activity == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        Intent intnet = new Intent();
        intnet.setClass(activity, ChatActivity.class);
        intnet.putExtra("chatType", 2);
        // Group chats carry the group id under "emname" and put no userId.
        intnet.putExtra("emname", groupId);

        if (extra != null && !extra.isEmpty()) {
            for (String key : extra.keySet()) {
                intnet.putExtra(key, extra.get(key));
            }
        }
        activity.startActivity(intnet);
        TCAgent.onEvent(activity, "\u804a\u5929", "Android\u7fa4\u804a");
    }
}
