/*
 * Shows a full-screen dialog with four share targets: WeChat chat, WeChat timeline, internal
 * friends and internal circle. getIn creates and wires a new dialog, and show(url, title,
 * description, imgUrl) stores the content and displays it. The two WeChat buttons go through
 * sendShare. It downloads the image on a worker thread when an image URL exists, then the handler
 * hands the bitmap to ShareWXActivity.Share on the dialog's thread. The internal buttons store a
 * ShareInfo in the application for the next screen to read. getShareWXDialog builds the content
 * from a circle's JSON.
 */
package com.solsaro.publics.activity.find;

import com.solsaro.ui.sharing.ShareSolsaroForFriendsActivity;
import com.solsaro.ui.sharing.ShareSolsaroForSnsAction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.bean.ShareInfo;
import com.solsaro.dao.parent.Circle;
import com.solsaro.dao.beans.CircleInfoResponse;
import com.solsaro.publics.R;
import com.solsaro.util.ImageForNetUtil;
import com.solsaro.util.DialogToolbox;
import com.solsaro.views.Dialog;

public class ShareWXDialog extends Dialog{

	/**
	 * loadingDialog sets the content view on this static, so getIn must assign it before calling
	 * loadingDialog.
	 */
	private static ShareWXDialog loadingDialog = null;
	//网络地址
	private String mImageUrl;
	private String mUrl;
	private String mTitle;
	private String mDescription;
	private com.solsaro.ui.views.Dialog mDialog;
	private TextView mBtnWechat;
	private TextView mBtnFriend;
	private TextView mBtnTomato;
	private TextView mBtnTomatoSns;
	
	/**
	 * This is shared by all instances and overwritten by every getIn and show. mOwnerActivity
	 * keeps the activity for this particular dialog.
	 */
	private static Activity mActivity;
	private Activity mOwnerActivity;
	/**
	 * Always builds a new dialog, even if an earlier one still exists.
	 */
	public static ShareWXDialog getIn(Activity activity){
		mActivity = activity;
		loadingDialog = new ShareWXDialog(activity, R.style.x_loading_dialog);
		loadingDialog.loadingDialog(activity);
		return loadingDialog;
	}
	public ShareWXDialog(Context context) {
		super(context);
	}
	private ShareWXDialog(Context context, int theme) {
		super(context, theme);
	}
	/**
	 * Only the x_find_share_ll layout becomes the content view. A tap on it dismisses the dialog,
	 * while taps on the buttons inside go to their own listeners.
	 */
	private ShareWXDialog loadingDialog(Activity activity){
		mOwnerActivity = activity;
		LayoutInflater inflater=LayoutInflater.from(activity);
		View v = inflater.inflate(R.layout.activity_share,null);
		LinearLayout layout1=(LinearLayout)v.findViewById(R.id.x_find_share_ll);
		mBtnWechat = (TextView)v.findViewById(R.id.x_share_btn_wechat);
		mBtnFriend = (TextView)v.findViewById(R.id.x_share_btn_friend);
		mBtnTomato = (TextView)v.findViewById(R.id.x_share_btn_tomato);
		mBtnTomatoSns = (TextView)v.findViewById(R.id.x_share_btn_tomato_sns);
		// Uses the mActivity that getIn assigned just before.
		mDialog = DialogToolbox.loadingDialog(mActivity, R.string.x_request);
		//关闭按钮
		layout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		//微信好友
		mBtnFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//微信好友
				sendShare(1);
			}
		});
		//微信朋友圈
		mBtnWechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//微信朋友圈
				sendShare(0);
			}
		});
		//转发给好友
		mBtnTomato.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//转发给好友
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.url = mUrl;
				shareInfo.title = mTitle;
				shareInfo.description = mDescription;
				shareInfo.imgUrl = mImageUrl;
				shareInfo.channal = "ChannelInternal";
				// The application holds the ShareInfo as a hand-off, because the started screen
				// receives no extras. Both internal buttons store an identical ShareInfo.
				BaseApplication.getInstance().setShareInfo(shareInfo);
				Intent intnet = new Intent();
				intnet.setClass(mActivity, ShareSolsaroForFriendsActivity.class);
				mActivity.startActivity(intnet);
				dismiss();
			}
		});
		//转发到圈子
		mBtnTomatoSns.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//设置缓存
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.url = mUrl;
				shareInfo.title = mTitle;
				shareInfo.description = mDescription;
				shareInfo.imgUrl = mImageUrl;
				shareInfo.channal = "ChannelInternal";
				BaseApplication.getInstance().setShareInfo(shareInfo);
				//转发到圈子
				ShareSolsaroForSnsAction.getInstance(mActivity).isShare(BaseApplication.getInstance().getCurrentUser().getUser_id());
				dismiss();
			}
		});
		loadingDialog.setContentView(layout1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return loadingDialog;
	}
	//设置分享按钮显示
	public void setShareDisplay(String mode,boolean isChecked){
		if(!TextUtils.isEmpty(mode)){
			switch (mode) {
			case "WXShare":
				mBtnWechat.setVisibility(isChecked?View.VISIBLE:View.GONE);
				mBtnFriend.setVisibility(isChecked?View.VISIBLE:View.GONE);
				break;
			case "InternalShare":
				mBtnTomato.setVisibility(isChecked?View.VISIBLE:View.GONE);
				mBtnTomatoSns.setVisibility(isChecked?View.VISIBLE:View.GONE);
				break;
			case "SHARE":
				mBtnWechat.setVisibility(isChecked?View.VISIBLE:View.GONE);
				mBtnFriend.setVisibility(isChecked?View.VISIBLE:View.GONE);
				mBtnTomato.setVisibility(isChecked?View.VISIBLE:View.GONE);
				mBtnTomatoSns.setVisibility(isChecked?View.VISIBLE:View.GONE);
				break;
			default:
				break;
			}
		}
	}
	//发送分享
	private void sendShare(final int shareType){
		// When an image URL exists, the loading dialog stays up until the handler receives the
		// downloaded bitmap.
		if(!(TextUtils.isEmpty(mImageUrl))){
			mDialog.show();
			new Thread(){
				@Override
				public void run() {
					Message msg = Message.obtain();
					Bitmap bitmap = ImageForNetUtil.loadBitmapAndZoom(mImageUrl, 5);
					// arg1 carries the share type across threads, and obj carries the bitmap. A
					// null bitmap is treated by the handler as no image.
					msg.arg1 = shareType;
					msg.obj = bitmap;
					handler.sendMessage(msg);
				}
			}.start();
		}else{
			// With no image URL the bitmap is null, so ShareWXActivity falls back to the launcher
			// icon.
			ShareWXActivity.Share(mActivity, shareType, mUrl, mTitle, mDescription, mImageUrl, null);
		}
	}
	/**
	 * Created without a Looper, so it runs on the thread that constructs the dialog. Only arg1
	 * values 0 and 1 start a share; any other value just closes the loading dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mDialog.dismiss();
			Bitmap image = null;
			if (msg.obj != null) {
				image = (Bitmap) msg.obj;
			}
			if (msg.arg1 == 1) {
				//微信好友
				ShareWXActivity.Share(mActivity, 1, mUrl, mTitle, mDescription, mImageUrl, image);
			} else if (msg.arg1 == 0) {
				//微信朋友圈
				ShareWXActivity.Share(mActivity, 0, mUrl, mTitle, mDescription, mImageUrl, image);
			}
		}
	};
	
	
	/**
	 * Requires a URL and a title, the same check ShareWXActivity.Share applies. The description
	 * and image URL may be empty.
	 */
	public  void show(String url,String title,String description,String imgUrl){
		if(!TextUtils.isEmpty(url)&&!TextUtils.isEmpty(title)){
			ShareWXDialog.this.mUrl = url;
			ShareWXDialog.this.mTitle = title;
			ShareWXDialog.this.mDescription = description;
			ShareWXDialog.this.mImageUrl = imgUrl;
			show();
		}else{
			DialogToolbox.showPromptMin(mActivity, R.string.x_find_share_data_not_correct);
		}
	}
	@Override
	public void show() {
		// Resets the shared static to this dialog's owner, since a later getIn may have replaced
		// it.
		mActivity = mOwnerActivity;
		super.show();
		WindowManager windowManager = mActivity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
	    WindowManager.LayoutParams lp = getWindow().getAttributes();
	    // Sizes the window to the full display.
	    lp.width = display.getWidth();
	    lp.height = display.getHeight();
	    getWindow().setAttributes(lp);
	}
	
	/**
	 * 根据圈子内容显示分享对话框
	 */
	public static ShareWXDialog getShareWXDialog(Activity mActivity,Circle circle,ShareWXDialog dialog) {
		if (dialog == null) {
			dialog = getIn(mActivity);
		}
		if (!TextUtils.isEmpty(circle.getContent())) {
			//准备数据
			String mUrl = "http://baidu.com";
			String mTitle = "";
			String mDescription = "";
			String mImageUrl = "";
			// Gson throws JsonSyntaxException on malformed JSON, and nothing here catches it.
			CircleInfoResponse.Content circleContent = new Gson().fromJson(circle.getContent(), CircleInfoResponse.Content.class);
			if (circleContent != null) {
				mTitle = circleContent.getText();
				if(circle.getType()!=null&&circle.getType().equals("Share")){
					mDescription = circleContent.getText();
				}
				if (circleContent.getImages() != null && !circleContent.getImages().isEmpty()) {
					// Only the first image becomes the thumbnail source.
					mImageUrl = ((CircleInfoResponse.Image) circleContent.getImages().get(0)).getUrl();
				}
			}
			//显示分享
			dialog.show(mUrl, mTitle, mDescription, mImageUrl);
		}
		return dialog;
	}
	
	
}
