/*
 * Uploads each pending picture of a group-album send task on its own, records every outcome in the
 * task table, and posts a group chat message once every picture of a task has an outcome. Per
 * picture, control runs from onStartCommand through an upload manager and its listener, then to
 * createPicture on the repository, and ends in PictuerSendSuccess or PictuerSendError. Both of
 * these persist the row and call CheckAlbumSend, which reloads the whole task from the database.
 * The database rows are the only state shared between callbacks, and they also decide when the
 * service stops itself.
 */
package com.solsaro.ui.services;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.activity.ChatUtil;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.solsaro.DaggerComponentBase;
import com.solsaro.dao.bean.ChatAlbumMessage;
import com.solsaro.dao.daoHelpers.ChatGroupAlbumPictureSendTaskDaoHelper;
import com.solsaro.dao.daoHelpers.UploadHistoryDaoHelper;
import com.solsaro.dao.parent.GroupAlbumPictureSendTask;
import com.solsaro.repositories.ChatGroupAlbumRepository;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.friends.ActivityFriendTree2;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.ui.upload.QiniuUploadListener;
import com.solsaro.ui.upload.QiniuUploadManager;
import com.solsaro.util.CallbackAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;

public class GroupAlbumPictureSendService extends Service {

    @Inject ChatGroupAlbumRepository mChatGroupAlbumRepository;
    @Inject ChatGroupAlbumPictureSendTaskDaoHelper mChatGroupAlbumPictureSendTaskDaoHelper;
    @Inject UploadHistoryDaoHelper mUploadHistoryDaoHelper;

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered, so the service is used only through startService.
        return null;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent means the system restarted the service after a kill; then every pending
        // row of every task is re-read and resumed.
        BaseApplication BA = (BaseApplication)getApplication();
        DaggerComponentBase component = BA.getNetComponent();
        // Injection happens on every start command, not in onCreate, so the injected fields are
        // null until the first start command arrives.
        component.inject(GroupAlbumPictureSendService.this);

        final String taskIdString = intent == null ? null : intent.getStringExtra(ActivityFriendTree2._TID);

        // Only rows not yet marked sent are loaded (of this task, when the intent names one), so a
        // repeated start for the same task skips pictures that already finished or failed.
        List<GroupAlbumPictureSendTask> PictureSendTaskList = intent == null
                ? mChatGroupAlbumPictureSendTaskDaoHelper.loadListByNoSend()
                : mChatGroupAlbumPictureSendTaskDaoHelper.loadListByTaskIdAndNosend(taskIdString);

        if(intent == null && (PictureSendTaskList == null || PictureSendTaskList.isEmpty()))
        {
            AutoCloseSerice();
            return START_STICKY;
        }

        // Each row gets its own upload manager with a one-item list, so every callback below is
        // tied to exactly one row through the captured p.
        for (final GroupAlbumPictureSendTask p : PictureSendTaskList) {
            List<MediaInfo> list = new ArrayList<>();

            MediaInfo m = new MediaInfo();
            m.filePath = p.getUri();

            list.add(m);

            final QiniuUploadManager mQiniuUploadManager = new QiniuUploadManager(getApplication(), mUploadHistoryDaoHelper, BA.getCurrentUser().getUser_id());
            mQiniuUploadManager.setUpHandler(new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    PictuerSendError(p);
                }
            });
            // The listener is attached before the upload is queued, so no outcome of this row's
            // upload goes unhandled.
            mQiniuUploadManager.setUploadListener(new QiniuUploadListener() {
                @Override
                public void onLoadingStarted() {

                }

                @Override
                public void onLoadingFailed(String[] key) {
                    PictuerSendError(p);
                }

                @Override
                public void onLoadingComplete(String[] key) {
                    // The list holds one item, so key[0] is that picture's uploaded key; it is
                    // saved as the row's URL only after createPicture succeeds.
                    final String urlString = key[0];
                    mChatGroupAlbumRepository.createPicture(p.getKlassEmName(), p.getAlbumId(), urlString, new CallbackAction() {
                        @Override
                        public void success(Object obj) {
                            PictuerSendSuccess(p, urlString);
                        }

                        @Override
                        public void error(int type, Object obj) {
                            PictuerSendError(p);
                        }
                    });
                }

                @Override
                public void onLoadingCancelled() {
                    PictuerSendError(p);
                }
            });

            mQiniuUploadManager.init2();
            mQiniuUploadManager.uploadImageByQueue(list);
        }

        return START_STICKY;
    }

    /**
     * The row is updated before CheckAlbumSend, because that method reloads the task from the
     * database and must see this row as sent.
     */
    void PictuerSendSuccess(GroupAlbumPictureSendTask p, String urlString)
    {
        p.setIsSend(true);
        p.setResult(true);
        p.setUrl(urlString);
        p.update();

        Intent intent = new Intent();
        // The broadcast is limited to this app's package and carries the group, album and task ids
        // so listeners can match it to one album task.
        intent.setAction("action.groupAlbumPictureSendSuccess");
        intent.putExtra(ActivityFriendTree2._EID, p.getKlassEmName());
        intent.putExtra(ActivityFriendTree2._AID, p.getAlbumId());
        intent.putExtra(ActivityFriendTree2._TID, p.getTaskId());
        intent.setPackage(getPackageName());
        BaseApplication.getInstance().sendBroadcast(intent);

        CheckAlbumSend(p);
    }

    void PictuerSendError(GroupAlbumPictureSendTask p)
    {
        // A failed row still counts as sent, so one failure does not keep its task from finishing;
        // it has result false and no URL.
        p.setIsSend(true);
        p.setResult(false);
        p.update();

        Intent intent = new Intent();
        intent.setAction("action.groupAlbumPictureSendError");
        intent.putExtra(ActivityFriendTree2._EID, p.getKlassEmName());
        intent.putExtra(ActivityFriendTree2._AID, p.getAlbumId());
        intent.putExtra(ActivityFriendTree2._TID, p.getTaskId());
        intent.setPackage(getPackageName());
        BaseApplication.getInstance().sendBroadcast(intent);

        CheckAlbumSend(p);
    }

    /**
     * Synchronized on the service, so callbacks finishing together run this completion check one
     * at a time.
     */
    synchronized void CheckAlbumSend(GroupAlbumPictureSendTask p)
    {
        String taskIdString = p.getTaskId();

        List<GroupAlbumPictureSendTask> PictureSendTaskList = mChatGroupAlbumPictureSendTaskDaoHelper.loadListByTaskId(taskIdString);

        for (GroupAlbumPictureSendTask pt : PictureSendTaskList) {
            // Returns while any row of the task has no outcome yet; only the call for the last row
            // carries on.
            if(pt.getIsSend() == false)
                return;
        }

        List<String> pictures = new ArrayList<>();

        for (GroupAlbumPictureSendTask pt : PictureSendTaskList) {
            // Only rows that succeeded have a URL set here, so the list keeps just the pictures
            // that uploaded. For example, with 3 rows and 1 failure it holds 2 URLs.
            if(pt.getIsSend() == true && !TextUtils.isEmpty(pt.getUrl()))
                pictures.add(pt.getUrl());
        }

        final Intent intent = new Intent();

        // An empty list means every picture failed, or the task has no rows; then no chat message
        // is sent and an album-level error is broadcast.
        if(pictures.isEmpty())
        {
            intent.setAction("action.groupAlbumPalbumSendError");
        }
        else
        {
            ChatUtil c = new ChatUtil((BaseApplication) getApplication());

            ChatAlbumMessage message = new ChatAlbumMessage();
            message.set_id(p.getAlbumId());
            message.setName(p.getAlbumName());
            message.setPictures(pictures);
            message.setDesc(p.getContent());

            Map<String, String> attributeMap = new HashMap<>();
            // Two or more pictures give type album_upload_some, and a single picture gives
            // album_upload_one. The data attribute carries the album id, name, description and
            // URLs as JSON.
            if (pictures.size() > 1) {
                attributeMap.put("type", "album_upload_some");
            } else {
                attributeMap.put("type", "album_upload_one");
            }
            attributeMap.put("data", new Gson().toJson(message));

            // The message text holds the album name in book-title brackets and the picture count,
            // and it goes to the group named by the row's chat name.
            c.createTXTMessage("《" + p.getAlbumName() + "》新增" + pictures.size() + "张照片", p.getKlassEmName(), EMMessage.ChatType.GroupChat, attributeMap);

            intent.setAction("action.groupAlbumSendSuccess");
        }

        intent.putExtra(ActivityFriendTree2._EID, p.getKlassEmName());
        intent.putExtra(ActivityFriendTree2._AID, p.getAlbumId());
        intent.putExtra(ActivityFriendTree2._TID, p.getTaskId());
        intent.setPackage(getPackageName());
        BaseApplication.getInstance().sendBroadcast(intent);

        AutoCloseSerice();
    }

    /**
     * Checks unsent rows across all tasks, not just the finished one, so the service keeps running
     * while any other task is still uploading.
     */
    private void AutoCloseSerice()
    {
        List<GroupAlbumPictureSendTask> nosendList = mChatGroupAlbumPictureSendTaskDaoHelper.loadListByNoSend();

        if(nosendList == null || nosendList.isEmpty())
        {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
    }

    public static void startService(Activity activity, String sendTaskId){
        Intent intent = new Intent(activity, GroupAlbumPictureSendService.class);
        // The task id is read back in onStartCommand to load only that task's unsent rows.
        intent.putExtra(ActivityFriendTree2._TID, sendTaskId);
        activity.startService(intent);
    }

    public static boolean isServiceRunning(Context mContext, String className) {

        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

        // Only the first 30 running services are looked at, so a match outside them gives false.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);

        if (!(serviceList.size() > 0)) {
            return false;
        }

        for (int i = 0; i < serviceList.size(); i++) {
            // The match is on the fully qualified class name, so a simple name never matches.
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
