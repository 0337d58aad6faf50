/*
 * Shows a start-page image for at least one second, then sends the user to the guide pages, the
 * login screen or the home flow. onCreate sets up push and records the start time, and onStart
 * runs a background thread that waits out the rest of that second and then posts init back to the
 * main thread. init chooses guide pages or Launch from a stored preference and then closes the
 * launcher. Launch and the goto methods are static so other activities can reuse the same routing.
 * gotoIndex starts chat, push, points and banner syncs before it picks the next screen.
 */
package com.solsaro.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.easemob.SolsaRoHXSDKHelper;
import com.easemob.chatuidemo.activity.SuperFragmentActivity;
import com.igexin.sdk.PushManager;
import com.solsaro.dao.bean.FindRefreshedBean;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.R;
import com.solsaro.repositories.BannerAction;
import com.solsaro.ui.login.LoginActivity;
import com.solsaro.ui.login.LoginIngAddNickNameFragment;
import com.solsaro.ui.login.LoginIngUpdatePasswordActivity;
import com.solsaro.util.LBSUtil;
import com.solsaro.util.PointAction;
import com.solsaro.util.PushAction;
import com.solsaro.util.SpTool;

public class LauncherActivity extends SuperFragmentActivity {

    private Handler mHandler = new Handler();
    private ImageView mImageViewBG;
    /**
     * Set in onCreate and read by the delay thread in onStart to work out how long the splash has
     * already been visible.
     */
    private long mCurrentTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_activity_index);
        PushManager.getInstance().initialize(BaseApplication.getInstance());

        BaseApplication.getInstance().checkShareIntent(getIntent());

        mImageViewBG = (ImageView) findViewById(R.id.index_bg);
        mImageViewBG.setBackgroundResource(BaseApplication.getInstance().getStartPageImage());

        mCurrentTime = System.currentTimeMillis();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new delay thread starts on every onStart, and each one posts its own init call.
        new Thread() {
            @Override
            public void run() {
                // 启动页至少显示 1 秒
                int stopMaxTimt = 1000;
                // Remaining wait is 1000 ms minus the time since onCreate, e.g. 300 ms elapsed
                // gives a 700 ms sleep; after more than 1000 ms the value is negative and no sleep
                // happens.
                long stopTimt = stopMaxTimt - (System.currentTimeMillis() - mCurrentTime);
                if (stopTimt > 0) {
                    try {
                        Thread.sleep(stopTimt);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // init starts activities and calls finish, so it is posted through mHandler, which
                // belongs to the activity's main-thread looper, instead of running on the worker
                // thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        init();
                    }
                });
            }
        }.start();
    }

    private void init() {
        FindRefreshedBean.getInstance().setStrongBrushFind(true);
        FindRefreshedBean.getInstance().setTriggerCause("appOpen");

        String guidePagerKey = SpTool.getInstance().get("TT_NEW_APP", "").toString();
        // The guide pages show whenever the stored "TT_NEW_APP" value is missing, empty or
        // anything other than "26"; only "26" goes straight to Launch.
        if (TextUtils.isEmpty(guidePagerKey) || !guidePagerKey.equals("26")) {
            gotoGuidePager(this);
        } else {
            Launch(this);
        }
        LBSUtil.getInstance().getLocationPowerSaving(null);
        // The launcher finishes after starting the next screen, so it leaves the back stack.
        finish();
    }

    public static void Launch(Activity currentActivity) {
        if (BaseApplication.getInstance().hasLogin()) {
            // 跳转到主页
            gotoIndex(currentActivity);
        } else {
            // 跳转到登录界面
            gotoLogin(currentActivity);
        }
    }

    public static void gotoGuidePager(Activity currentActivity) {
        Log.i("TT", "indexAction - > 跳转进入引导页");
        Intent intnet = new Intent();
        intnet.setClass(currentActivity, GuidePagerActivity.class);
        currentActivity.startActivity(intnet);
        currentActivity.overridePendingTransition(R.anim.v_popup_enter, R.anim.v_popup_exit);
    }

    public static void gotoLogin(Activity currentActivity) {
        Log.i("TT", "indexAction - > 跳转进入登录页");
        Intent intnet = new Intent();
        // NEW_TASK with CLEAR_TOP lets callers outside the launcher, such as the notification
        // activity, reach login and drop any activities above it.
        intnet.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intnet.setClass(currentActivity, LoginActivity.class);
        currentActivity.startActivity(intnet);
        currentActivity.overridePendingTransition(R.anim.v_popup_enter, R.anim.v_popup_exit);
    }

    public static void gotoIndex(Activity currentActivity) {
        BaseApplication app = (BaseApplication) currentActivity.getApplication();
        // loginUser is dereferenced below without a null check, so callers must confirm a login
        // first, as Launch does with hasLogin.
        User loginUser = app.getCurrentUser();

        //验证用户
        SolsaRoHXSDKHelper.getInstance().syncChatInfo();
        //更clientId 给服务器

        PushAction.getInstance().syncClientIdToServer(loginUser.getUser_id());
        /**
         * 在进入首页时获取一下积分配置
         */
        PointAction.getInstance().getPointsConfig();

        /**
         * 获取广告栏内容
         */
        BannerAction.getInstance().getBannerByNet(loginUser.getUser_id());

        // Order matters: a pending password reset comes first, then a missing nickname, and only a
        // user with both done reaches the main activity.
        if (!BaseApplication.getInstance().hasResetPassword()) {
            Intent intnet = new Intent();
            intnet.setClass(currentActivity, LoginIngUpdatePasswordActivity.class);
            currentActivity.startActivity(intnet);
        } else if (TextUtils.isEmpty(loginUser.getNickName())) {
            // 跳转到填写昵称页
            Intent intnet = new Intent();
            intnet.setClass(currentActivity, LoginIngAddNickNameFragment.class);
            currentActivity.startActivity(intnet);
        } else {
            app.gotoMainActivity();
        }

    }
}
