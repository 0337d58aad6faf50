/*
 * Uploads local files to Qiniu one after another and finishes a Bolts Task with one UploadResult
 * per file. upload queues requests and either fetches a token or starts at once; startUpload takes
 * the front request, doUpload sends it, and each completion records a result and calls startUpload
 * again until the queue is empty.
 */
package com.solsaro.ui.upload;

import android.text.TextUtils;
import android.util.Log;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.solsaro.dao.beans.ResponseCdnToken;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.TTPathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 上传工具类
 */
public class UploadHelper {
    private final static String TAG = "UploadHelper";
    private ResponseCdnToken mToken;
    /**
     * Pending requests, taken from the front; requests left here after a failed token fetch are
     * sent by the next run.
     */
    private ArrayList<UploadRequest> mUploadRequests2 = new ArrayList<>();
    private ArrayList<UploadResult> mUploadResults = new ArrayList<>();
    private String mUserId;

    public UploadHelper(String userId) {
        mUserId = userId;
    }

    public Task<ArrayList<UploadResult>> upload(String... files) {
        ArrayList<UploadRequest> uploadRequests = new ArrayList<>();
        for (String file : files) {
            uploadRequests.add(new UploadRequest(file));
        }
        return upload(uploadRequests);
    }

    public Task<ArrayList<UploadResult>> upload(UploadRequest... uploadRequests) {
        return upload(Arrays.asList(uploadRequests));
    }

    /**
     * Requests are added to the pending list. A call made while an earlier run is going joins that
     * run, so overlapping calls share one queue and get the same task with all their results. The
     * token is fetched once and then reused for the life of this helper.
     */
    public Task<ArrayList<UploadResult>> upload(List<UploadRequest> requests) {
        mUploadRequests2.addAll(requests);
        if (completionSource != null && !completionSource.getTask().isCompleted())
            return completionSource.getTask();
        completionSource = new TaskCompletionSource<>();
        mUploadResults = new ArrayList<>();
        // mToken stays null after a failed fetch, so the fetch is retried on the next call.
        if (mToken == null)
            loadToken();
        else
            startUpload();
        return completionSource.getTask();
    }

    TaskCompletionSource<ArrayList<UploadResult>> completionSource;

    private void loadToken() {
        QiniuUploadManager.loadUploadToken(new CallbackAction() {
            @Override
            public void success(Object object) {
                mToken = (ResponseCdnToken) object;
                startUpload();
            }

            @Override
            public void error(int code, Object message) {
                // Only the task fails; queued requests stay in the list.
                completionSource.setError(new RuntimeException());
            }
        });
    }

    /**
     * Recursion ends when the list is empty, which completes the task.
     */
    private synchronized void startUpload() {
        if (mUploadRequests2.size() > 0) {
            UploadRequest request = mUploadRequests2.get(0);
            mUploadRequests2.remove(0);
            doUpload(request);
        } else {
            // Results start fresh with each new run; overlapping calls share them.
            completionSource.setResult(mUploadResults);
        }
    }

    private void doUpload(UploadRequest uploadRequest) {
        File file = new File(uploadRequest.getLocalPath());
        if (!file.exists()) {
            // A missing file gives code 1 and moves on without stopping the run.
            mUploadResults.add(new UploadResult(1, "文件找不到", null));
            startUpload();
        } else {
            UploadManager uploadManager = new UploadManager(QiniuUploadManager.configuration(BaseApplication.getInstance(), null, null));
            String fileKey = (TextUtils.isEmpty(mToken.prefix) ? ""
                    : mToken.prefix + "/") + uploadRequest.getFileKey(mUserId);
            String token = mToken.token;
            Log.e(TAG, "==Key==" + fileKey);
            uploadManager.put(uploadRequest.getLocalPath(), fileKey, token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info,
                                             JSONObject res) {
                            if (info.isOK()) {
                                // Success gives code 200 with the token's domain plus the returned
                                // key as the URL.
                                mUploadResults.add(new UploadResult(200, null, mToken.domain + key));
                            } else {
                                mUploadResults.add(new UploadResult(info.statusCode, info.error, null));
                            }
                            startUpload();
                        }
                    }, null);
        }
    }

    /**
     * isSuccess holds only for code 200; failures carry the status code and error text.
     */
    public class UploadResult {
        public UploadResult(int code, String message, String url) {
            this.code = code;
            this.message = message;
            this.url = url;
        }

        public int code;
        public String message;
        public String url;

        public boolean isSuccess() {
            return code == 200;
        }
    }

    public static class UploadRequest {
        private String localPath;
        private String uploadKey;

        public UploadRequest(String localPath) {
            this(localPath, "");
        }

        public UploadRequest(String localPath, String fileKey) {
            this.localPath = localPath;
            this.uploadKey = fileKey;
        }

        public String getLocalPath() {
            return localPath;
        }

        /**
         * An empty upload key gets a new random UUID on every call.
         */
        public String getFileKey(String userId) {
            return TTPathUtils.buildUploadKey(TextUtils.isEmpty(uploadKey) ? UUID.randomUUID().toString() : uploadKey, userId);
        }
    }
}
