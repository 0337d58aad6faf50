// Stand-in for the chat SDK's entry point (in-process chat store, stubs/): init and flags.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat instance = new EMChat();

    private Context appContext;
    private boolean autoLogin;
    private boolean debugMode;
    private boolean appInited;

    public static EMChat getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Stored but never read in this stub, so no login ever happens by itself, unlike the real SDK,
     * which logs in again at start.
     */
    public synchronized void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public synchronized void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public synchronized void setAppInited() {
        appInited = true;
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().isConnected();
    }

    /** Broadcast actions are named after the app's package. */
    synchronized String actionPrefix() {
        return (appContext != null ? appContext.getPackageName() : "com.easemob.chat") + ".easemob";
    }
}
