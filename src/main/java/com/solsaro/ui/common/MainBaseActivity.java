/*
 * Serves as a base activity that, on creation, starts the group album picture send service for
 * each id the DAO helper reports as unsent. It runs the notification launch monitor on every
 * resume and new intent. To exit, the back button must be pressed a second time within two
 * seconds.
 */
package com.solsaro.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solsaro.dao.daoHelpers.ChatGroupAlbumPictureSendTaskDaoHelper;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.services.GroupAlbumPictureSendService;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.MyNotificationManager;

import java.util.List;

import javax.inject.Inject;

public class MainBaseActivity extends BaseFragmentActivity{

    @Inject
    ChatGroupAlbumPictureSendTaskDaoHelper mChatGroupAlbumPictureSendTaskDaoHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before AutoCheckAndStartService, which reads the injected DAO
        // helper.
        getNetComponent().inject(this);
        AutoCheckAndStartService(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyNotificationManager.getInstance().executeNotificationLaunchMonitor(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Also runs when an existing instance receives a new intent.
        MyNotificationManager.getInstance().executeNotificationLaunchMonitor(this);
    }
    private long mExitAppTime = 0;
    @Override
    public void onBackPressed() {
        // Example: a first press at time t stores t and shows the prompt. A second press at t+1500
        // ms finishes and broadcasts action.finishActivity, while one at t+2500 ms only stores the
        // new time and prompts again.
        if (System.currentTimeMillis() - mExitAppTime < 2000){
            //退出app
            finish();
            BaseApplication.getInstance().sendBroadcast("action.finishActivity");
        }else {
            mExitAppTime = System.currentTimeMillis();
            DialogToolbox.showPromptMin(this, getString(R.string.z_toast_exit_app));
        }
    }
    /**
     * 判断 照片发送 是否是运行状态
     * 不是运行状态，则判断发送照片的本地数据库是否有数据
     * 有数据就启动服务
     */
    private void   AutoCheckAndStartService(Activity activity){
        // Nothing is started while the service is already running. Otherwise one start request is
        // sent per unsent id, and a null or empty list starts nothing.
        if(!GroupAlbumPictureSendService.isServiceRunning(activity, GroupAlbumPictureSendService.class.getName())){
            List<String> mIds=mChatGroupAlbumPictureSendTaskDaoHelper.getUnsendImagesList();
            if(mIds!=null&&!mIds.isEmpty()){
                for(String mId:mIds){
                    GroupAlbumPictureSendService.startService(activity,mId);
                }
            }
        }
    }
}
