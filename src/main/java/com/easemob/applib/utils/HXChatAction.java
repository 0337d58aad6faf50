/*
 * Singleton that gathers chat-screen helpers. getSendAttachInfo copies the logged-in user's
 * emname, avatar, id and nickname into an HXSendAttachInfo, which ChatUtil attaches to outgoing
 * messages. The two dialog methods hand off to DialogToolbox for the picture-save menu and the
 * share-result dialog.
 */
package com.easemob.applib.utils;

import android.app.Activity;

import com.easemob.applib.model.HXSendAttachInfo;
import com.solsaro.dao.parent.User;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.views.Dialog;
import com.solsaro.ui.views.SingleSelectDialog;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;

public class HXChatAction {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static HXChatAction mInstance = new HXChatAction();

    /**
     * Protected rather than private, so subclasses can still be created.
     */
    protected HXChatAction() {

    }

    public static HXChatAction getInstance() {
        return mInstance;
    }

    /**
     * 应用中聊天界面获取发送消息的附加属性的方法
     */
    public HXSendAttachInfo getSendAttachInfo(User user) {
        // Stays null when nobody is logged in, and callers must check for that; user is
        // dereferenced only after the login check passes.
        HXSendAttachInfo returnBena = null;

        if (BaseApplication.getInstance().hasLogin()) {

            returnBena = new HXSendAttachInfo();

            returnBena.setEmanem(user.getEmname());
            returnBena.setUserAvatar(user.getAvatar());
            returnBena.setUserId(user.getUser_id());
            returnBena.setUserNickName(user.getNickName());

        }
        return returnBena;
    }

    public SingleSelectDialog getImageViewDialog(Activity activity) {
        return DialogToolbox.getPicSaveDialog(activity);
    }


    public void shareMessageBack(Activity activity) {
        // The dialog is built with a fixed success text, and its callback does nothing on either
        // outcome.
        Dialog mSendToBackDialog = DialogToolbox.shareDialogToBack(activity, "分享成功", new CallbackAction() {
            @Override
            public void success(Object obj) {

            }

            @Override
            public void error(int status, Object obj) {

            }
        });
        mSendToBackDialog.show();
    }


}
