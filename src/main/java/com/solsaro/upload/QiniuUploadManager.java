/*
 * Uploads images and audio to Qiniu storage using upload tokens fetched from "/v1/app/cdntoken".
 * Tokens are cached per media type in the default SharedPreferences as "millis|json" and reused
 * for just under a day. Single uploads, through uploadImage and uploadAudio, report to the
 * UpCompletionHandler passed to the constructor. Queue uploads, through uploadImageByQueue, need
 * the three-argument constructor, which supplies the listener and a one-thread executor; each
 * queued result is posted to taskHandler, whose detectionTask notifies the listener once no task
 * is pending. Images are decoded to at most 1280x960 and recompressed to JPEG of roughly 120 KB or
 * less before upload. The shared _domain field holds the domain of the token used most recently
 * and is put in front of every key reported back.
 */
package com.solsaro.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.solsaro.util.Md5Generator;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.operate.UploadOperations;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.dao.beans.ResponseCdnToken;
import com.solsaro.ui.upload.QiniuUploadListener;
import com.solsaro.ui.upload.UploadState;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;
import com.solsaro.util.ZToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class QiniuUploadManager {
    public static final int TYPE_PIC = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_VIDEO = 3;
    /**
     * Storage for the cached upload tokens, one preference key per media type.
     */
    private SharedPreferences mPrefs;
    private Context context;
    private UpCompletionHandler upHandler;
    private UploadManager uploadManager;
    private QiniuUploadListener uploadListener;
    private ExecutorService executor;
    /**
     * When true, token and request failures also show a toast; it is false unless
     * setShowErrorToast is called.
     */
    private boolean showErrorToast = false;
    /**
     * Domain of the token last used, put in front of storage keys to form the reported result.
     */
    private String _domain = "";

    /**
     * 构造函数外部提供上传管理
     * @param context
     * @param upHandler
     */
    public QiniuUploadManager(Context context, UpCompletionHandler upHandler){
        // This constructor has no listener or executor, so uploadImageByQueue returns at once for
        // instances built with it.
        this.mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
        this.upHandler = upHandler;
        // Builds an UploadManager with a file recorder and a key generator.
        this.initUploadManager();
    }

    public QiniuUploadManager(Context context, QiniuUploadListener uploadListener, UpCompletionHandler upHandler){
        this.uploadListener = uploadListener;
        this.mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
        this.upHandler = upHandler;
        // Plain UploadManager without a recorder. The fixed pool of one thread runs the queued
        // uploadTask.run calls one after another.
        this.uploadManager = new UploadManager();
        this.executor = Executors.newFixedThreadPool(1);
    }

    private void initUploadManager(){
        FileRecorder recorder = null;
        Md5Generator keyGen = null;

        try {
            // Recorder files go in the app's own cache under "SolsaRo/recorder". If construction
            // throws, the nulls stay and are still passed on.
            recorder = new FileRecorder(StorageUtils.getOwnCacheDirectory(context, "SolsaRo/recorder")
                    .getAbsolutePath());
            keyGen = new Md5Generator();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.uploadManager = new UploadManager(recorder, keyGen);
    }

    public boolean isShowErrorToast() {
        return showErrorToast;
    }

    public void setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    /**
     * 保存图片token值
     * @param token
     * @param type
     */
    public void saveToken(ResponseCdnToken token,int type){
        if(token == null){
            return;
        }
        SharedPreferences.Editor mEditor = mPrefs.edit();
        switch (type) {
            case TYPE_PIC:
                // The stored value is the save time in milliseconds, a "|" and the token as JSON,
                // for example "1700000000000|{...}". checkTokenEffective parses that form back.
                mEditor.putString("QiniuTokenPic", new StringBuilder(String.valueOf(System.currentTimeMillis())).append("|").append(new Gson().toJson(token)).toString());
                break;
            case TYPE_AUDIO:
                mEditor.putString("QiniuTokenAudio", new StringBuilder(String.valueOf(System.currentTimeMillis())).append("|").append(new Gson().toJson(token)).toString());
                break;
            case TYPE_VIDEO:
                mEditor.putString("QiniuTokenVideo", new StringBuilder(String.valueOf(System.currentTimeMillis())).append("|").append(new Gson().toJson(token)).toString());
                break;
        }
        // For an unknown type nothing is put, but commit still runs.
        mEditor.commit();
    }

    /**
     * 移除上传token
     */
    public void removeToken(int type){
        SharedPreferences.Editor mEditor = mPrefs.edit();
        switch (type) {
            case TYPE_PIC:
                mEditor.remove("QiniuTokenPic");
                break;
            case TYPE_AUDIO:
                mEditor.remove("QiniuTokenAudio");
                break;
            case TYPE_VIDEO:
                mEditor.remove("QiniuTokenVideo");
                break;
        }
        mEditor.commit();
    }

    /**
     * Returns "" when nothing is cached and null for an unknown type; callers test with
     * TextUtils.isEmpty, which covers both.
     */
    public String getToken(int type){
        String caches = null;
        switch (type) {
            case TYPE_PIC:
                caches = mPrefs.getString("QiniuTokenPic", "");
                break;
            case TYPE_AUDIO:
                caches = mPrefs.getString("QiniuTokenAudio", "");
                break;
            case TYPE_VIDEO:
                caches = mPrefs.getString("QiniuTokenVideo", "");
                break;
        }
        return caches;
    }
    /**
     * 验证Token是否有效
     * @return
     */
    private ResponseCdnToken checkTokenEffective(int type){
        String strToken = getToken(type);

        if(!TextUtils.isEmpty(strToken)){
            String[] value = strToken.split("\\|");
            if(value.length >= 2 && !TextUtils.isEmpty(value[0])) {
                long time = Long.valueOf(value[0]);
                // A token counts as valid from its save time up to 24 hours minus one minute.
                // Saved at t = 0, it is accepted until 86,340,000 ms. A save time in the future,
                // as after a clock change, also rejects it.
                if (System.currentTimeMillis() >= time && System.currentTimeMillis() < (time + 24 * 60 * 60 * 1000 - 60 * 1000)) {
                    // Only the text after the first "|" is parsed as the token.
                    return new Gson().fromJson(value[1], new TypeToken<ResponseCdnToken>(){}.getType());
                }
            }
        }
        return null;
    }

    /**
     * Counts the tasks whose isFinishing() is false; detectionTask treats zero as the whole queue
     * being settled.
     */
    private int getUploadSize(List<UploadState> task){
        int count = 0;
        for(UploadState upload : task){
            if(!upload.isFinishing()){
                count++;
            }
        }
        return count;
    }

    /**
     * Runnable for one queue entry, addressed by its index into the shared task list. Its handlers
     * write progress and the result back into that same UploadState.
     */
    class uploadTask implements Runnable {
        private UpCompletionHandler upHandler;
        private UploadOptions uploadOptions;
        private int position;
        private List<UploadState> task;
        public uploadTask(int position, List<UploadState> task){
            this.position = position;
            this.task = task;
            this.upHandler = new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    // The reported key is the current _domain followed by the storage key.
                    uploadImageQueueComplete(new StringBuilder(String.valueOf(_domain)).append(key).toString(),info,response,position,task);
                }
            };
            this.uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {

                @Override
                public void progress(String key, double percent) {
                    // Progress is written straight into the shared UploadState so the UI side can
                    // read it.
                    task.get(position).percent = percent ;
                }
            }, null);
        }

        @Override
        public void run() {
            // Uses the cached image token when it is still valid; otherwise fetches one, saves it
            // and then uploads.
            ResponseCdnToken token = checkTokenEffective(TYPE_PIC);
            if(token != null){
                uploadImageQueueByToken(token, task.get(position), upHandler, uploadOptions);
            } else {
                VolleyResultAction volleyResultAction = new VolleyResultAction() {
                    @Override
                    public void requestSuccess(Object result) {
                        if(result == null){
                            // Token failures go through ShowErrorToast, which reports to the
                            // manager's constructor handler, not to this task's completion
                            // handler.
                            ShowErrorToast(-1,"Get Token Failure","null");
                            return;
                        }

                        // This path receives the response as JSON text and parses it with Gson.
                        // getTokenAndUpload instead receives an already typed object.
                        ResponseCdnToken mResponse = new Gson().fromJson(result.toString(), ResponseCdnToken.class);
                        if(mResponse.code == 200){
                            saveToken(mResponse,TYPE_PIC);
                            uploadImageQueueByToken(mResponse, task.get(position), upHandler, uploadOptions);
                        } else {
                            ShowErrorToast(mResponse.code, "Get Token Failure", mResponse.message);
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        ShowErrorToast(-1, "Get Token Failure", "null");
                    }
                };
                VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/app/cdntoken", Request.Method.GET, volleyResultAction, null, null);
            }
        }
    }

    /**
     * 上传文件队列
     */
    public void uploadImageByQueue(List<MediaInfo> mediaInfoList){
        List<UploadState> task = new ArrayList<>();

        // Also returns when no listener is set, which includes after a fully successful queue,
        // because detectionTask clears the listener then.
        if(mediaInfoList == null || mediaInfoList.size() == 0 || this.uploadListener == null){
            return;
        }
        //获取未上传状态
        for(MediaInfo mediaInfo : mediaInfoList){
            // Files with a key already recorded by UploadOperations start at percent 1 with that
            // key and are not uploaded again.
            String imageKey = UploadOperations.getInstance(context).getUploadedFileKey(mediaInfo.filePath);
            if(!TextUtils.isEmpty(imageKey)){
                task.add(new UploadState(mediaInfo.filePath, 1d, imageKey));
            } else {
                task.add(new UploadState(mediaInfo.filePath, 0d));
            }
        }
        //判断是否所有图片都已经上传
        if(getUploadSize(task) > 0){
            //启动图片上传界面
            if(this.uploadListener != null) {
                this.uploadListener.onLoadingStarted();
            }
            //启动线程池并发上传
            for(int i = 0; i < task.size(); i++){
                UploadState upload = task.get(i);
                if(!upload.isFinishing()){
                    executor.submit(new uploadTask(i, task));
                }
            }
        } else {
            // Nothing to upload: the message is posted directly so detectionTask reports the
            // stored keys at once.
            Message msg = taskHandler.obtainMessage();
            msg.what = 0;
            msg.obj = task;
            taskHandler.sendMessage(msg);
        }
    }

    private void uploadImageQueueByToken(ResponseCdnToken mResponse, UploadState upload, UpCompletionHandler upHandler, UploadOptions uploadOptions){
        _domain = mResponse.domain;
        byte[] data = loadUpImageByteSync(ImageDownloader.Scheme.FILE.wrap(upload.path), getImageSize(upload.path));
        // Key layout is optional prefix plus "/", then user id, "/" and a random UUID. With prefix
        // "img" and user id 42 this gives "img/42/<uuid>"; with an empty prefix, "42/<uuid>".
        uploadManager.put(data,  new StringBuilder(TextUtils.isEmpty(mResponse.prefix)?"":new StringBuilder(String.valueOf(mResponse.prefix)).append("/").toString()).append(BaseApplication.getUserId_2()).append("/").append(UUID.randomUUID().toString()).toString(), mResponse.token, upHandler, uploadOptions);
    }
    private byte[] loadUpImageByteSync(String uri, ImageSize targetSize){
        byte[] data = null;
        // Decoding skips memory and disk caches, applies EXIF orientation, uses RGB_565 and scales
        // exactly to the target size.
        Bitmap upbitmap = ImageLoader.getInstance().loadImageSync(uri, targetSize, new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).build());
        if (upbitmap != null) {
            ByteArrayOutputStream baos =  new ByteArrayOutputStream();
            upbitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int option = 100;
            // Quality drops by 10 from 100 while the JPEG size divided by 1024 with integer
            // division is over 120. For example, 300 KB at quality 100 is retried at 90, 80 and so
            // on. Because of the integer division, up to 123,903 bytes still passes.
            while (baos.toByteArray().length/1024 > 120)  {
                baos.reset();
                option -= 10;
                upbitmap.compress(Bitmap.CompressFormat.JPEG, option, baos);
            }
            data = baos.toByteArray();
            IoUtils.closeSilently(baos);
            // The bitmap is recycled once the bytes are taken. A failed decode returns null data.
            upbitmap.recycle();
        }
        return data;
    }

    /**
     * 队列图片上传完毕
     * @param key
     * @param info
     * @param response
     */
    private void uploadImageQueueComplete(String key, ResponseInfo info, JSONObject response,
            int position, List<UploadState> task) {
        // On success the slot is marked done and the path-to-key pair is stored, so later queues
        // skip this file.
        if (info.isOK() && !TextUtils.isEmpty(key)){
            //保存上传状态到数据库和提供上传完毕的key值
            task.get(position).percent = 1.0;
            task.get(position).key = key;
            UploadOperations.getInstance(context).saveUploadedFile(task.get(position).path, key);

        } else {
            // A percent of -1 marks a failure. A 401 drops the cached image token so the next
            // attempt fetches a new one.
            task.get(position).percent = (double) -1;
            if(info.statusCode == 401){
                removeToken(TYPE_PIC);
            }
        }
        // The result is handed to taskHandler, so detectionTask runs on the thread whose Looper
        // the handler is bound to, which is the thread that built this manager.
        Message msg = taskHandler.obtainMessage();
        msg.what = 0;
        msg.obj = task;
        taskHandler.sendMessage(msg);
    }



    @SuppressLint("HandlerLeak")
    Handler taskHandler = new Handler (){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
            case 0:
                if(msg.obj != null){
                    detectionTask((List<UploadState>) msg.obj);
                }
                break;
            }
        }
    };

    /**
     * 上传完毕后对任务队列进行检测
     * @param task 任务队列
     */
    private void detectionTask(List<UploadState> task){
        // Acts only once every task has settled and a listener is still attached.
        if(getUploadSize(task) == 0 && this.uploadListener != null){
            List<String> successKey = new ArrayList<String>();
            List<String> failureKey = new ArrayList<String>();
            for(UploadState upload : task){
                if(upload.isOK()){
                    successKey.add(upload.key);
                } else {
                    failureKey.add(upload.key);
                }
            }
            // Completion needs every entry to have succeeded. For example, 3 tasks with 2 OK give
            // onLoadingFailed with the one failed key.
            if(successKey.size() > 0 && successKey.size() == task.size() && failureKey.size() == 0){
                this.uploadListener.onLoadingComplete(successKey.toArray(new String[successKey.size()]));
                // Clearing the listener after success makes later messages and later
                // uploadImageByQueue calls do nothing. After a failure it is kept, so the caller
                // can retry.
                this.uploadListener = null;
            } else {
                this.uploadListener.onLoadingFailed(failureKey.toArray(new String[failureKey.size()]));
            }
        }
    }


    /**
     * 上传图片
     * @param imagePath 图片的本地地址
     */
    public void uploadImage(String imagePath){
        // Does nothing when no completion handler was supplied.
        if(this.upHandler != null){
            ResponseCdnToken token = checkTokenEffective(TYPE_PIC);
            if(token != null){
                uploadImageByToken(token, imagePath);
            } else {
                getTokenAndUpload(TYPE_PIC,imagePath);
            }
        }
    }

    /**
     * 上传录音
     * @param audioPath 录音的本地地址
     */
    public void uploadAudio(String audioPath){
        if(this.upHandler != null){
            ResponseCdnToken token = checkTokenEffective(TYPE_AUDIO);
            if(token != null){
                uploadAudioByToken(token,audioPath);
            } else {
                getTokenAndUpload(TYPE_AUDIO,audioPath);
            }
        }
    }

    private void getTokenAndUpload(final int type, final String filePath){
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object result) {
                if(result == null){
                    ShowErrorToast(-1,"Get Token Failure","null");
                    return;
                }
                // Here the request returns an already typed ResponseCdnToken, so a cast is used
                // instead of Gson.
                ResponseCdnToken mResponse = (ResponseCdnToken)result;
                //请求成功检测返回token值
                if(mResponse.code == 200){
                    // Only code 200 is accepted. The token is saved under the requested type; a
                    // TYPE_VIDEO token is saved but has no upload branch.
                    saveToken(mResponse,type);
                    if(type == TYPE_PIC){
                        uploadImageByToken(mResponse, filePath);
                    } else if(type == TYPE_AUDIO){
                        uploadAudioByToken(mResponse,filePath);
                    }
                } else {
                    ShowErrorToast(mResponse.code, "Get Token Failure", mResponse.message);
                }
            }

            @Override
            public void requestError(VolleyError error) {
                ShowErrorToast(-1, "Get Token Failure", "null");
            }
        };
        VolleyActivity.getVolleyActivity().getObjectRequest("/v1/app/cdntoken", Request.Method.GET, volleyResultAction, null, new TypeToken<ResponseCdnToken>(){});
    }

    /**
     * Reports a failure to upHandler as a made-up ResponseInfo with a null key. The toast is
     * chosen by status: 1 gives the no-network toast, 404 the timeout toast, and anything else a
     * generic message.
     */
    private void ShowErrorToast(int statusCode,String xlog,String message){
        ResponseInfo info = new ResponseInfo(statusCode, null, xlog, message);
        this.upHandler.complete(null, info, null);
        if(showErrorToast && context != null){
            switch (statusCode) {
                case 1:
                    ZToastUtils.toastNoNetWork(context);
                    break;
                case 404:
                    ZToastUtils.toastTimeout(context);
                    break;
                default:
                    ZToastUtils.toastMessage(context, "请求失败!");
                    break;
            }
        }
    }

    private void uploadImageByToken(ResponseCdnToken mResponse, String imagePath){
        _domain = mResponse.domain;

        byte[] data = loadUpImageByteSync(ImageDownloader.Scheme.FILE.wrap(imagePath), getImageSize(imagePath));
        // The completion handler drops the cached image token on 401 and passes the
        // domain-prefixed key to the caller's handler.
        uploadManager.put(data,  new StringBuilder(TextUtils.isEmpty(mResponse.prefix)?"":new StringBuilder(String.valueOf(mResponse.prefix)).append("/").toString()).append(BaseApplication.getUserId_2()).append("/").append(UUID.randomUUID().toString()).toString(), mResponse.token, new UpCompletionHandler(){
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if(info.statusCode == 401){
                    removeToken(TYPE_PIC);
                }
                upHandler.complete(new StringBuilder(String.valueOf(_domain)).append(key).toString(), info, response);
            }
        }, null);
    }

    private void uploadAudioByToken(ResponseCdnToken mResponse, String filePath){
        _domain = mResponse.domain;
        // Audio is uploaded from the file as it is, with no recompression, under a "/audio/" path
        // segment.
        File fileVideo = new File(filePath);
        uploadManager.put(fileVideo,  new StringBuilder(TextUtils.isEmpty(mResponse.prefix)?"":new StringBuilder(String.valueOf(mResponse.prefix)).append("/").toString()).append(BaseApplication.getUserId_2()).append("/audio/").append(UUID.randomUUID().toString()).toString(), mResponse.token, new UpCompletionHandler(){
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if(info.statusCode == 401){
                    // A 401 drops only the audio token.
                    removeToken(TYPE_AUDIO);
                }
                upHandler.complete(new StringBuilder(String.valueOf(_domain)).append(key).toString(), info, response);
            }
        }, null);
    }

    /**
     * Maps the EXIF orientation to clockwise degrees for ImageSize. Flip variants map to their
     * rotation part, and a horizontal flip gives 0. An IOException while reading also gives 0.
     */
    protected int getRotation(String imageUri) {
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(ImageDownloader.Scheme.FILE.crop(imageUri));
            int exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (exifRotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    rotation = 270;
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                case ExifInterface.ORIENTATION_NORMAL:
                    rotation = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * @param path
     * @return 图片加载大小
     */
    private ImageSize getImageSize(String path){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the width and height without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        ImageSize targetImageSize;
        // Landscape images target 1280x960. Portrait and square images target 960x1280, as do
        // failed reads, where both bounds stay at -1.
        if(options.outWidth > options.outHeight){
            targetImageSize = new ImageSize(1280,960,getRotation(ImageDownloader.Scheme.FILE.wrap(path)));
        } else {
            targetImageSize = new ImageSize(960,1280,getRotation(ImageDownloader.Scheme.FILE.wrap(path)));
        }
        return targetImageSize;
    }

}
