/*
 * Launches a WeChat web-page share from parameters handed over in static fields. Share checks the
 * URL and title, stores every value in those fields and starts this activity. onCreate creates the
 * SDK client, and onResume builds the message from the stored fields, sends it and finishes at
 * once. Share must therefore run before each launch, and every call overwrites the previous
 * values.
 */
package com.solsaro.publics.activity.find;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.chatuidemo.activity.SuperFragmentActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.DialogToolbox;

import java.io.ByteArrayOutputStream;

public class ShareWXActivity extends SuperFragmentActivity {

	// 微信开放平台应用ID
	public static final String APP_ID = BaseApplication.getInstance().getWXAPPKEY();
	 
	// 微信平台SDK Api 接口
	private IWXAPI api;
	/**
	 * These are static because the launching Intent carries no extras; onResume reads them back on
	 * the new instance.
	 */
	private static int mStateType;
	private static String mUrl;
	private static String mTitle;
	private static String mSimpTitle;
	private static String mImageUrl;
	private static Bitmap mImageBitmap;
	/**
	 * A share needs both a non-empty URL and a non-empty title; otherwise only a prompt is shown
	 * and nothing starts. STATETYPE 1 means a chat share, and any other value means the timeline.
	 */
	public static void Share(Activity activity,int STATETYPE,String mUrl,String mTitle,String mSimpTitle,String mImageUrl,Bitmap mImageBitmap){
		if(!TextUtils.isEmpty(mUrl)&&!TextUtils.isEmpty(mTitle)){
			ShareWXActivity.mStateType = STATETYPE;
			ShareWXActivity.mUrl = mUrl;
			ShareWXActivity.mTitle = mTitle;
			ShareWXActivity.mSimpTitle = mSimpTitle;
			ShareWXActivity.mImageUrl = mImageUrl;
			ShareWXActivity.mImageBitmap = mImageBitmap;
			Intent ShareWXActicity = new Intent();
			ShareWXActicity.setClass(activity, ShareWXActivity.class);
			activity.startActivity(ShareWXActicity);
		}else{
			DialogToolbox.showPromptMin(activity, R.string.x_find_share_data_not_correct);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, APP_ID);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//分享检查
		checkShareAction();
		//微信分享
		weChaatAndFriedn(mStateType);
	}
	
	/**
	 * 分享检查
	 */
	private void checkShareAction(){
		api.getWXAppSupportAPI();
	}
	
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	
	/**
	 * 微信朋友圈,微信好友分享
	 */
	public void weChaatAndFriedn(int STATETYPE){
		WXWebpageObject webpg = new WXWebpageObject();
		webpg.webpageUrl= mUrl;
		WXMediaMessage msg = new WXMediaMessage(webpg);
		// For type 1 the short title wins when it is non-empty. For example, title "News" with
		// short title "" gives "News", and short title "Hi" gives "Hi". Other types always use the
		// full title.
		if(STATETYPE == 1){
			if(TextUtils.isEmpty(mSimpTitle)){
				msg.title = mTitle!=null?mTitle:"";
			}else{
				msg.title = mSimpTitle;
			}
		}else{
			msg.title = mTitle!=null?mTitle:"";
		}
		msg.description = mSimpTitle!=null?mSimpTitle:"";
		//创建小图
		if(mImageBitmap==null){
			// Without a supplied bitmap, the launcher icon is used as the thumbnail.
			mImageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		}
		Log.i("TT", (mImageBitmap.getRowBytes()*mImageBitmap.getHeight())+"  分享图片大小");
		// Passing true recycles the bitmap after compression, so it cannot be drawn afterwards.
		msg.thumbData = ShareWXActivity.bmpToByteArray(mImageBitmap, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Makes the transaction id unique per send; type "webpage" at 12345 ms gives
		// "webpage12345".
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		//分享场景
		req.scene = STATETYPE == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
		ShareWXActivity.this.finish();
	}
	private String buildTransaction(final String type) {
		// With a null type the id is only the millisecond count.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type+System.currentTimeMillis();
	}
	/**
	 * 将图片压缩为PNG字节数组
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
	    // PNG is lossless, so Android ignores the quality argument of 100.
	    ByteArrayOutputStream output = new ByteArrayOutputStream();
	    bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
	    if (needRecycle) {
	        bmp.recycle();
	    }
	    // The bytes are copied out first; closing a ByteArrayOutputStream has no effect on data
	    // already written.
	    byte[] result = output.toByteArray();
	    try {
	        output.close();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return result;
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent current when the activity is reused; the share data still comes from the
		// static fields.
		setIntent(intent);
	}
	
	
	/**
	 * Groups string keys for a message screen's extras as constants.
	 */
	public static class ShowMsgActivity {
	    public static final String STitle = "showmsg_title";
	    public static final String SMessage = "showmsg_message";
	    public static final String BAThumbData = "showmsg_thumb_data";
	}
	
	
}
