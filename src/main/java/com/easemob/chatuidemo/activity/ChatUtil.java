/*
 * Builds text and image messages for a one-to-one or group conversation, stamps them with the
 * logged-in user's attributes, saves them locally and sends them through the Easemob chat manager.
 * The outcome goes to an optional CallbackAction. Each create method records the recipient and
 * chat type in fields that addAttribute and the group fetch read later, so one instance should
 * handle one send at a time. In group chat, a missing group marks the message FAIL and starts a
 * thread that fetches the group; its handler then resends the message. A sender on the group's
 * blocked list gets the message marked FAIL.
 */
package com.easemob.chatuidemo.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.easemob.EMCallBack;
import com.easemob.SolsaRoHXSDKHelper;
import com.easemob.applib.model.HXSendAttachInfo;
import com.easemob.applib.utils.HXChatAction;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.domain.GroupDescInfo;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.pgyersdk.crash.PgyCrashManager;
import com.solsaro.dao.bean.ShareInfo;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.SaveImageLocal;
import com.solsaro.util.TTUnexpectException;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;

public class ChatUtil {

    /**
     * 1 for single chat, 2 for group chat. Each create method sets it before addAttribute reads
     * it.
     */
    private int chatType;
    /**
     * Recipient of the current send; in group chat it is also the group id fetched from the
     * server.
     */
    private String mToChatUsername;
    private CallbackAction mCallback;
    private BaseApplication mApplication;

    /**
     * Callers can set this ahead of time; if it is null in group chat, a server fetch starts.
     */
    public EMGroup group;
    /**
     * Parsed lazily from the group's description JSON by readGroup.
     */
    public GroupDescInfo groupDescInfo;


    public ChatUtil(BaseApplication application, CallbackAction callback) {
        mCallback = callback;
        mApplication = application;
    }

    public ChatUtil(BaseApplication application) {
        this(application, null);
    }

    /**
     * Maps the boolean onto success(null) or error(0, null); nothing happens when no callback was
     * given.
     */
    private void callback(boolean result) {
        if (mCallback != null) {
            if (result) mCallback.success(null);
            else mCallback.error(0, null);
        }
    }

    /**
     * Web shares become text. Image shares prefer imgUrl, which is downloaded, over localFilePath.
     * Any other type, or an image share with neither field, returns without calling the callback.
     */
    public void createMessageByShareInfo(String toChatName, EMMessage.ChatType p_chatType, ShareInfo shareInfo) {
        // Compares by content with equals, so a type string built at runtime also matches.
        if ("web".equals(shareInfo.shareMessageType)) {
            // A title gives "title\nurl"; without a title the description is used; if both are
            // empty, createTXTMessage gets "" and reports failure.
            createTXTMessage(TextUtils.isEmpty(shareInfo.title) ? (TextUtils.isEmpty(shareInfo.description) ? "" : shareInfo.description) : (shareInfo.title + "\n" + shareInfo.url), toChatName, p_chatType);
        } else if ("image".equals(shareInfo.shareMessageType) && !TextUtils.isEmpty(shareInfo.imgUrl)) {
            createNetImageMessage(toChatName, p_chatType, shareInfo.imgUrl);
        } else if ("image".equals(shareInfo.shareMessageType) && !TextUtils.isEmpty(shareInfo.localFilePath)) {
            createImageMessage(toChatName, p_chatType, shareInfo.localFilePath);
        }

    }

    public void createTXTMessage(String content, String toChatName, EMMessage.ChatType p_chatType) {
        createTXTMessage(content, toChatName, p_chatType, null);
    }

    public void createTXTMessage(String content, String toChatName, EMMessage.ChatType p_chatType, Map<String, String> attribute) {

        mToChatUsername = toChatName;

        // Any other chat type, such as ChatRoom, is rejected before a message is built.
        if (p_chatType == EMMessage.ChatType.Chat) chatType = 1;
        else if (p_chatType == EMMessage.ChatType.GroupChat) chatType = 2;
        else {
            callback(false);
            return;
        }

        if (content.length() > 0) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            if (chatType == 2) {
                message.setChatType(EMMessage.ChatType.GroupChat);
            } else if (chatType == 3) {
                message.setChatType(EMMessage.ChatType.ChatRoom);
            }

            TextMessageBody txtBody = new TextMessageBody(content);
            message.addBody(txtBody);

            // The caller's attributes are set first, so addAttribute writes its user keys
            // afterwards.
            if (attribute != null) {
                for (Map.Entry<String, String> entry : attribute.entrySet()) {
                    message.setAttribute(entry.getKey(), entry.getValue());
                }
            }

            message.setReceipt(mToChatUsername);
            addAttribute(message);
            // Saved before sending, including when addAttribute marked it FAIL and the SDK send is
            // skipped.
            EMChatManager.getInstance().saveMessage(message);
            sendMessageSDK(message);
            // Reports that the message was created and handed off, not that it was delivered;
            // delivery errors go to the crash reporter.
            callback(true);
        } else {
            Log.i("TT", "  -------------- >  content = null");
            callback(false);
        }


    }

    public void createNetImageMessage(String toChatName, EMMessage.ChatType p_chatType, String imageurl) {
        mToChatUsername = toChatName;

        if (p_chatType == EMMessage.ChatType.Chat) chatType = 1;
        else if (p_chatType == EMMessage.ChatType.GroupChat) chatType = 2;
        else {
            callback(false);
            return;
        }

        // The download runs on a background thread and the continuation on the UI thread. chatType
        // and mToChatUsername are read only when the continuation runs, so another create call on
        // this instance must not start in between.
        Task.callInBackground(new Callable<SaveImageLocal.DownResult>() {
            @Override
            public SaveImageLocal.DownResult call() throws Exception {

                SaveImageLocal saveImageLocal = new SaveImageLocal();
                SaveImageLocal.DownResult downResult = saveImageLocal.saveImageRepeat(imageurl);

                return downResult;
            }

        }).continueWith(new Continuation<SaveImageLocal.DownResult, Void>() {
            @Override
            public Void then(Task<SaveImageLocal.DownResult> task) throws Exception {
                SaveImageLocal.DownResult downResult = task.getResult();
                // Only a result of 1 builds a message; any other value reports failure.
                if (downResult.result == 1) {
                    ImageMessageBody body = new ImageMessageBody(downResult.resultFile);
                    EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
                    if (chatType == 2) {
                        message.setChatType(EMMessage.ChatType.GroupChat);
                    } else if (chatType == 3) {
                        message.setChatType(EMMessage.ChatType.ChatRoom);
                    }

                    message.addBody(body);
                    message.setReceipt(mToChatUsername);
                    addAttribute(message);
                    EMChatManager.getInstance().saveMessage(message);
                    sendMessageSDK(message);
                    callback(true);


                } else {
                    callback(false);
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }


    public void createImageMessage(String toChatName, EMMessage.ChatType p_chatType, String localFilePath) {

        mToChatUsername = toChatName;

        if (p_chatType == EMMessage.ChatType.Chat) chatType = 1;
        else if (p_chatType == EMMessage.ChatType.GroupChat) chatType = 2;
        else {
            callback(false);
            return;
        }

        File file = new File(localFilePath);
        // A path that does not exist reports failure without building a message.
        if (file.exists()) {
            ImageMessageBody body = new ImageMessageBody(file);
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
            if (chatType == 2) {
                message.setChatType(EMMessage.ChatType.GroupChat);
            } else if (chatType == 3) {
                message.setChatType(EMMessage.ChatType.ChatRoom);
            }

            message.addBody(body);
            message.setReceipt(mToChatUsername);
            addAttribute(message);
            EMChatManager.getInstance().saveMessage(message);
            sendMessageSDK(message);
            callback(true);
        } else {
            callback(false);
        }
    }

    /**
     * Passes the message to the app helper first. It then calls the SDK send only if the message
     * is not FAIL, which covers a blocked sender or a group that is still loading. Send errors are
     * reported to the crash manager with the type, sender, code and text.
     */
    private void sendMessageSDK(final EMMessage message) {
        SolsaRoHXSDKHelper.getInstance().sendMessage(message);

        if (message.status != EMMessage.Status.FAIL)
            EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onProgress(int arg0, String arg1) {

                }

                @Override
                public void onError(int arg0, String arg1) {
                    PgyCrashManager.reportCaughtException(mApplication.getApplicationContext(), new TTUnexpectException("MessageType: " + message.getType() + ", From: " + message.getFrom() + ", Code: " + arg0 + ", Message: " + arg1));
                }
            });
    }

    /**
     * Returns true only when a group fetch was started; the callers here ignore the value.
     */
    private boolean addAttribute(EMMessage message) {
        boolean z = false;

        // Returns null when logged out; the user attributes are then left unset.
        HXSendAttachInfo attachInfo = HXChatAction.getInstance().getSendAttachInfo(mApplication.getCurrentUser());
        if (attachInfo != null) {
            message.setAttribute("emname", attachInfo.getEmanem());
            message.setAttribute("user_id", attachInfo.getUserId());
            message.setAttribute("user_nickname", attachInfo.getUserNickName());
            message.setAttribute("user_avatar", attachInfo.getUserAvatar());
        }

        // 检查是否在黑名单中
        if (chatType == 2) { // 群组聊天
            if (group != null) {
                // Parses the description only once per loaded group, on the first group send.
                if (groupDescInfo == null) {
                    readGroup();
                }
                if (attachInfo != null && groupDescInfo != null && groupDescInfo.blocked != null) {
                    // The logged-in user's id is compared with each blocked name; on a match the
                    // message is marked FAIL and tagged isblocked, and the change is written back
                    // through updateMessageBody.
                    for (String name : groupDescInfo.blocked) {
                        if (name.equals(attachInfo.getUserId())) {
                            // 在黑名单中
                            message.status = EMMessage.Status.FAIL;
                            message.setAttribute("isblocked", "isblocked");
                            EMChatManager.getInstance().updateMessageBody(message);
                            break;
                        }
                    }
                }
            } else {
                // group not loaded yet: hold the message and fetch the group from the server
                message.status = EMMessage.Status.FAIL;
                getNetgroupDescInfo(message);
                // The held message is resent later by the fetch callback, not by the caller.
                z = true;
            }
        }
        return z;
    }

    /**
     * A single Gson instance is reused for every description parse.
     */
    private Gson gson = new Gson();

    private void readGroup() {
        // A null or empty description leaves groupDescInfo unchanged; a parse error is printed and
        // also leaves it unchanged.
        if (group.getDescription() != null && !group.getDescription().equals("")) {
            try {
                groupDescInfo = gson.fromJson(group.getDescription(), GroupDescInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that first loads ChatUtil, so
     * fetch callbacks run there. arg1 equal to 1 means success, and anything else means error.
     */
    static Handler getGroupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                EMCallback callback = (EMCallback) msg.obj;
                if (msg.arg1 == 1) callback.success();
                else callback.error();
            }
        }
    };

    private class getGroupThread extends Thread {
        EMCallback mEMCallback;

        public getGroupThread(EMCallback emcb) {
            mEMCallback = emcb;
        }

        @Override
        public void run() {
            // A fresh Message has arg1 0, so every path that does not set it to 1 ends in error().
            Message msg = Message.obtain();
            msg.obj = mEMCallback;
            try {
                // Writes the outer group field directly, so addAttribute sees the fetched group
                // when the resend runs.
                group = EMGroupManager.getInstance().getGroupFromServer(mToChatUsername);
                // 保存到本地
                EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
                if (group != null)
                    msg.arg1 = 1;

                getGroupHandler.sendMessage(msg);
            } catch (EaseMobException e) {
                // The message is still sent on failure, so error() runs instead of the callback
                // being lost.
                getGroupHandler.sendMessage(msg);
            }
        }
    }

    private void getNetgroupDescInfo(EMMessage msg) {

        // Keeps the FAIL message. success resets it to CREATE so that addAttribute checks the
        // blocked list again against the fetched group, and sendMessageSDK no longer skips it.
        EMCallback callback = new EMCallback(msg) {

            @Override
            void success() {
                readGroup();
                if (this.msg != null) {
                    this.msg.status = EMMessage.Status.CREATE;
                    addAttribute(this.msg);
                    sendMessageSDK(this.msg);
                }

            }

            @Override
            void error() {
                Log.i("TT", "getNetgroupDescInfo   error ");
            }
        };

        // Runs the server fetch off the calling thread; the result comes back through
        // getGroupHandler.
        getGroupThread getGroupThread = new getGroupThread(callback);
        getGroupThread.start();
    }
}
