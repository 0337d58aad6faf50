// Stand-in for the chat demo's application base class (stubs/): the instance and the sender info that
// goes with sent messages.
package com.easemob.chatuidemo;

import android.app.Application;

import com.easemob.applib.model.HXSendAttachInfo;
import com.easemob.chat.EMChatManager;

public class DemoApplication extends Application {
    private static DemoApplication instance;
    private HXSendAttachInfo mHXSendAttachInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static DemoApplication getInstance() {
        return instance;
    }

    /** Made on first use for the logged-in chat user; callers fill in nickname and avatar. */
    public synchronized HXSendAttachInfo getmHXSendAttachInfo() {
        if (mHXSendAttachInfo == null) {
            mHXSendAttachInfo = new HXSendAttachInfo();
            mHXSendAttachInfo.setEmanem(EMChatManager.getInstance().getCurrentUser());
        }
        return mHXSendAttachInfo;
    }
}
