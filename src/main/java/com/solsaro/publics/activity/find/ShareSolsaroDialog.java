/*
 * Shows a full-screen, non-cancelable chooser with two buttons; one opens
 * ShareSolsaroForFriendsActivity and the other calls BaseApplication.gotoSns. getIn stores the
 * activity and a newly built instance in static fields and builds its content. show then reads
 * those statics to size the window, so show expects getIn to have run first.
 */
package com.solsaro.publics.activity.find;

import com.solsaro.ui.sharing.ShareSolsaroForFriendsActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsaro.ui.BaseApplication;
import com.solsaro.publics.R;
import com.solsaro.util.DialogToolbox;
import com.solsaro.views.Dialog;

public class ShareSolsaroDialog extends Dialog{
	
	/**
	 * A static instance that each getIn call replaces; loadingDialog and show work on it rather
	 * than on the instance they are called on.
	 */
	private static ShareSolsaroDialog loadingDialog = null;
	
	private TextView mBtnWechat;
	private TextView mBtnFriend;
	
	/**
	 * The activity from the latest getIn call, used by both button handlers and by show.
	 */
	private static Activity mActivity;
	private com.solsaro.ui.views.Dialog mDialog;
	public static ShareSolsaroDialog getIn(Activity  activity) {
		mActivity = activity;
		loadingDialog = new ShareSolsaroDialog(activity,
				R.style.x_loading_dialog);
		loadingDialog.loadingDialog(activity);
		return loadingDialog;
	}

	public ShareSolsaroDialog(Context context) {
		super(context);
	}
	
	private ShareSolsaroDialog(Context context,int theme){
		super(context,theme);
	}

	private ShareSolsaroDialog loadingDialog(Activity context){
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.activity_share_solsaro, null);
		//获得根布局
		LinearLayout layout = (LinearLayout)v.findViewById(R.id.x_share_solsaro_ll);
		//分享按钮
		mBtnWechat = (TextView) v.findViewById(R.id.x_share_solsaro_btn_wechat);
		mBtnFriend = (TextView) v.findViewById(R.id.x_share_solsaro_btn_friend);
		mDialog = DialogToolbox.loadingDialog(mActivity, R.string.x_request);
		mBtnWechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intnet = new  Intent();
				// The first button starts ShareSolsaroForFriendsActivity with the popup enter and
				// exit animations, then closes this dialog.
				intnet.setClass(mActivity, ShareSolsaroForFriendsActivity.class);
				
				mActivity.startActivity(intnet);
				mActivity.overridePendingTransition(R.anim.v_popup_enter,R.anim.v_popup_exit);
				
				dismiss();
				
			}
		});
		mBtnFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The second button passes the activity to BaseApplication.gotoSns, then closes
				// the dialog.
				BaseApplication.getInstance().gotoSns(mActivity);
				dismiss();
			}
		});
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		// Because the dialog is not cancelable, the back key does not close it; only the two
		// buttons dismiss it.
		loadingDialog.setCancelable(false);
		return loadingDialog;
	}
	// 显示Dialog时，手动设置Dialog宽度和高度
	@Override
	public void show() {
		super.show();

		// The size is set after super.show, when the window exists, and stretches the dialog to
		// the full display width and height.
		WindowManager windowManager = mActivity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		lp.height = display.getHeight();
		loadingDialog.getWindow().setAttributes(lp);
	}

}
