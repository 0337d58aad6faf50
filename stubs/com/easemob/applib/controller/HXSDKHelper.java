// Stand-in for the chat demo framework's SDK helper (stubs/): onInit sets up the in-process chat store
// with the subclass's model and listeners.
package com.easemob.applib.controller;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.applib.model.HXSDKModel;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.solsaro.ui.BaseApplication;

import java.util.List;

public abstract class HXSDKHelper {
    /** The disconnect error for a login of the same account elsewhere. */
    public static final int CONNECTION_CONFLICT = -1014;

    protected BaseApplication mAppContext;
    protected HXSDKModel hxModel;
    private boolean sdkInited;

    /** Sets up the chat once, in the model's process only; false elsewhere. */
    public synchronized boolean onInit(BaseApplication context) {
        if (sdkInited) return true;
        mAppContext = context;
        hxModel = createModel();
        String process = processName(context);
        String wanted = hxModel.getAppProcessName();
        if (process != null && wanted != null && !process.equals(wanted)) return false;
        EMChat.getInstance().init(context);
        EMChat.getInstance().setDebugMode(hxModel.isDebugMode());
        initHXOptions();
        initListener();
        sdkInited = true;
        return true;
    }

    protected abstract HXSDKModel createModel();

    public HXSDKModel getModel() {
        return hxModel;
    }

    protected void initHXOptions() {
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        options.setUseRoster(hxModel.getUseHXRoster());
        options.setRequireAck(hxModel.getRequireReadAck());
        options.setRequireDeliveryAck(hxModel.getRequireDeliveryAck());
    }

    protected void initListener() {
        EMChatManager.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(int error) {
                if (error == CONNECTION_CONFLICT) onConnectionConflict();
                else onConnectionDisconnected(error);
            }
        });
    }

    protected void onConnectionConflict() {
    }

    protected void onConnectionDisconnected(int error) {
    }

    public void logout(EMCallBack callback) {
        EMChatManager.getInstance().logout(callback);
    }

    /** True in a process of the app other than its main one (e.g. a push service process). */
    public static boolean isServiceProcess(Context context) {
        String name = processName(context);
        return name != null && !name.equals(context.getPackageName());
    }

    private static String processName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.pid == Process.myPid()) return p.processName;
            }
        }
        return null;
    }
}
