/*
 * Sends one WeChat share request and then closes itself. ToShare starts it with a scene number and
 * a ShareInfo as intent extras. onCreate reads these and builds the WeChat API client, and the
 * first onStart branches on shareMessageType to a web page share or an image share. Each branch
 * prepares a thumbnail (and, for images, a local file) in a background Bolts task. Then, on the UI
 * thread, it fills a SendMessageToWX.Req, passes it to IWXAPI.sendReq, dismisses the loading
 * dialog and calls finish.
 */
package com.solsaro.ui.sharing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.easemob.chatuidemo.activity.SuperFragmentActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.solsaro.dao.bean.ShareInfo;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.views.Dialog;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.ImageCompress;
import com.solsaro.util.ImageForNetUtil;
import com.solsaro.util.SaveImageLocal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.Callable;

public class ShareWXRequestActivity extends SuperFragmentActivity{
    private IWXAPI api;
    public static final String WX_SHAR_PATTERN = "pattern";
    public static final String WX_SHAR_DATA = "data";
    /**
     * Read once when the class is loaded, so BaseApplication's instance must already exist by
     * then.
     */
    private static final String WXAPPID = BaseApplication.getInstance().getWXAPPKEY();//apk中的微信ID

    private int mShareType;
    private ShareInfo mSharInfo;

    private Dialog mShareIngDialog;
    private boolean mShareStarted;

    /**
     * The ShareInfo travels in the intent as a Serializable extra, which is how onCreate reads it
     * back.
     */
    public static void ToShare(Activity  ac, int pattern, ShareInfo data){
        Intent intent = new Intent();
        intent.putExtra(WX_SHAR_PATTERN,pattern);
        intent.putExtra(WX_SHAR_DATA, data);
        intent.setClass(ac, ShareWXRequestActivity.class);
        ac.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(-2);
        api = WXAPIFactory.createWXAPI(this, WXAPPID);
        Intent intent = getIntent();
        // Scene chosen by the caller, such as WXSceneSession or WXSceneTimeline as sent by
        // SharingDialog; 0 when the extra is missing.
        mShareType = intent.getIntExtra(WX_SHAR_PATTERN,0);
        mSharInfo =(ShareInfo) intent.getSerializableExtra(WX_SHAR_DATA);
        // Created here but shown only by the two share methods, which dismiss it before finish.
        mShareIngDialog = DialogToolbox.loadingDialog(this, R.string.x_share_load_date_ing);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sharing starts in the first onStart only, so it does not run again if the activity
        // comes back to the front before finishing.
        if(mShareStarted){
            return;
        }
        mShareStarted = true;
        this.AutoSendShare();
    }

    /**
     * 自动执行分享
     */
    private void AutoSendShare(){
        // shareMessageType must not be null, because switching on a null String throws. Any value
        // other than "web" or "image" sends nothing.
        String type = mSharInfo.shareMessageType;
        switch (type){
            case "web":
                 this.doWebShare();
                break;
            case "image":
                 this.doImageShare();
                break;
        }
    }


    /**
     *  微信平台web分享内容
     */
    private void doWebShare(){
        mShareIngDialog.show();
        Task.callInBackground(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                Bitmap thumb = ImageForNetUtil.loadBitmapAndZoom(mSharInfo.imgUrl, 5);
                return ImageCompress.toBytes(thumb);
            }
        }).continueWith(new Continuation<byte[], Void>() {
            @Override
            public Void then(Task<byte[]> task) throws Exception {
                // A faulted or cancelled task leaves imageData null, and the launcher icon
                // replaces it below.
                byte[] imageData = null;
                if(!task.isFaulted() && !task.isCancelled()){
                    imageData = task.getResult();
                }
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = mSharInfo.url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                // On the timeline scene a non-empty description becomes the title; otherwise the
                // title is used. For example, title "News" with description "Read this" gives a
                // timeline title of "Read this" but a chat title of "News". A null title becomes
                // "" in both cases.
                if(mShareType == SendMessageToWX.Req.WXSceneTimeline){
                    if(TextUtils.isEmpty(mSharInfo.description)){
                        msg.title = mSharInfo.title != null ? mSharInfo.title : "";

                    }else{
                        msg.title = mSharInfo.description;
                    }
                }else{
                    msg.title = mSharInfo.title != null ? mSharInfo.title : "";
                }
                msg.description = mSharInfo.description != null ? mSharInfo.description : "";
                // Empty or missing thumbnail bytes fall back to the app's launcher icon, so the
                // message carries thumbData.
                if(imageData == null || imageData.length == 0){
                    imageData = ImageCompress.toBytes(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
                }
                msg.thumbData = imageData;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction id is "webpage" plus the current time in milliseconds, built by
                // buildTransaction.
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = mShareType;
                api.sendReq(req);
                mShareIngDialog.dismiss();
                finish();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }


    /**
     * Carries the background result to the UI continuation: the local image path and the PNG
     * thumbnail bytes. Either stays null when the image cannot be found or decoded.
     */
    class  WXImageShareBean{
        String localFilePath;
        byte[] thumbBitmap;
    }

    /**
     * 微信平台图片分享内容
     */
    public void doImageShare(){
        mShareIngDialog.show();
        Task<WXImageShareBean> task = Task.callInBackground(new Callable<WXImageShareBean>() {
            @Override
            public WXImageShareBean call() throws Exception {
                Log.i("TT","微信分享:开始");
                WXImageShareBean bean =  new WXImageShareBean();
                File imageLocalFile = null;
                // A remote imgUrl wins over localFilePath. The remote image is first saved to a
                // local file, because the share sends a file path rather than the image bytes.
                if(!TextUtils.isEmpty(mSharInfo.imgUrl)){
                    SaveImageLocal save = new SaveImageLocal();
                    SaveImageLocal.DownResult result  = save.saveImageNoRepeat(mSharInfo.imgUrl);
                    imageLocalFile  = result.resultFile;
                }else if(!TextUtils.isEmpty(mSharInfo.localFilePath)){
                    imageLocalFile = new File(mSharInfo.localFilePath);
                }
                if(imageLocalFile != null && imageLocalFile.exists()){
                    bean.localFilePath = imageLocalFile.getPath();
                    //开始压缩图像
                    Bitmap bmp = BitmapFactory.decodeFile(imageLocalFile.getPath());
                    if(bmp != null){
                        // The thumbnail is built with size 5. If its PNG exceeds 30000 bytes, it
                        // is rebuilt once with size 4, and that result is kept whatever its
                        // length.
                        int defaultSize = 5;
                        Bitmap thumb = ImageForNetUtil.zoomBitmap(bmp,defaultSize);
                        byte[] thumbBitmap = bmpToByteArray(thumb, true);
                        thumb.recycle();
                        if(thumbBitmap.length > 30000){
                            defaultSize--;
                            Bitmap forthumb = ImageForNetUtil.zoomBitmap(bmp,defaultSize);
                            thumbBitmap = bmpToByteArray(forthumb, true);
                            thumb.recycle();
                        }
                        bean.thumbBitmap = thumbBitmap;
                    }
                }
                return bean;
            }
        });

        task.continueWith(new Continuation<WXImageShareBean, Void>() {
            @Override
            public Void then(Task<WXImageShareBean> task) throws Exception {
                boolean result = false;
                // A faulted task only prints its error. result stays false, so the error prompt
                // below is shown.
                if(task.isFaulted()){
                    if(task.getError() != null){
                        task.getError().printStackTrace();
                    }
                }else if(!task.isFaulted() && !task.isCancelled()){
                    WXImageShareBean shareBean = task.getResult();
                    // A bean without a path or a thumbnail fails the check, which shows its own
                    // data error prompt. The share error prompt then follows as well, because
                    // result stays false.
                    if(WXImageShareBeanCheck(shareBean)){
                        WXMediaMessage msg = new WXMediaMessage();
                        WXImageObject imgObj = new WXImageObject();
                        imgObj.imagePath = shareBean.localFilePath;
                        msg.mediaObject = imgObj;
                        msg.thumbData = shareBean.thumbBitmap;
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("img");
                        req.message = msg;
                        req.scene = mShareType;
                        // result is whether the WeChat API accepted the request; false leads to
                        // the error prompt below.
                        result = api.sendReq(req);
                        Log.i("TT","bitmap:" + shareBean.thumbBitmap.length);
                    }
                }
                if(!result){
                    DialogToolbox.showPromptMin(ShareWXRequestActivity.this, R.string.x_share_error);
                }
                // Dismissal and finish run on every path through this continuation, so the
                // activity closes after one attempt whatever the outcome.
                mShareIngDialog.dismiss();
                finish();
                return null;
            }
        },Task.UI_THREAD_EXECUTOR);

    }

    private boolean WXImageShareBeanCheck(WXImageShareBean bean) {
        boolean isValid = true;
        if(bean == null || TextUtils.isEmpty(bean.localFilePath)||bean.thumbBitmap == null){
            isValid = false;
            DialogToolbox.showPromptMin(this, R.string.x_share_date_error);
        }
        return isValid;
    }

    /**
     * Builds the request id from the type plus System.currentTimeMillis. For example, type "img"
     * at 1234 ms gives "img1234", and a null type gives just "1234".
     */
    private String buildTransaction(String type){
        if(type  == null){
            return String.valueOf(System.currentTimeMillis());
        }else{
            return  type + System.currentTimeMillis();
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }


    /**
     * Encodes as PNG at quality 100. With needRecycle the bitmap is recycled after compressing, so
     * the caller must not use it again. Taking the bytes after recycling works because compress
     * has already written everything into the stream.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
