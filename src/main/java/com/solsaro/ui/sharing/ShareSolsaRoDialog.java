/*
 * Builds a full-screen share dialog with two destinations. getIn stores the activity and a new
 * instance in static fields, then wires the buttons. One button logs an analytics event and opens
 * ShareSolsaroForFriendsActivity with a popup animation; the other logs an event and calls
 * BaseApplication.gotoSns. Both buttons dismiss the dialog. show stretches the window to the
 * display size.
 */
package com.solsaro.ui.sharing;

import android.app.Activity;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.views.Dialog;

public class ShareSolsaRoDialog extends Dialog {
	/**
	 * Both static fields are overwritten on each getIn call; the click handlers and show use the
	 * activity from the latest call.
	 */
	private static Activity mActivity;
	private static ShareSolsaRoDialog loadingDialog = null;
	private TextView mBtnWeChat;
	private TextView mBtnFriend;
	
	public static ShareSolsaRoDialog getIn(Activity context) {
		mActivity = context;
		loadingDialog = new ShareSolsaRoDialog(context,
				R.style.x_loading_dialog);
		// The static field must be assigned before this call, because loadingDialog sets the
		// content view on that static instance.
		loadingDialog.loadingDialog(context);
		return loadingDialog;
	}
	
	private ShareSolsaRoDialog(Activity context, int theme) {
		super(context, theme);
	}
	
	private ShareSolsaRoDialog loadingDialog(final Activity context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.activity_share_solsaro, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v
				.findViewById(R.id.x_share_solsaro_ll);// 加载布局
		
		mBtnWeChat = (TextView) v.findViewById(R.id.x_share_solsaro_btn_wechat);
		mBtnFriend = (TextView) v.findViewById(R.id.x_share_solsaro_btn_friend);
		mBtnWeChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final Intent intnet = new Intent();
				TCAgent.onEvent(context, "分享", "外部分享到聊天");
				intnet.setClass(mActivity, ShareSolsaroForFriendsActivity.class);
				mActivity.startActivity(intnet);
				mActivity.overridePendingTransition(R.anim.v_popup_enter, R.anim.v_popup_exit);
				dismiss();
			}
		});
		mBtnFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(context, "分享", "外部分享到蕃茄圈");
				BaseApplication.getInstance().gotoSns(mActivity);
				dismiss();
			}
		});
		
		// The content view is the inner LinearLayout found in the inflated view, and it fills the
		// dialog.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// The dialog is marked not cancelable, so its buttons are the way it closes here.
		loadingDialog.setCancelable(false);
		return loadingDialog;
	}

	/**
	 * The window size is set after super.show(), to the full width and height of the activity's
	 * default display.
	 */
	public void show() {
		super.show();
		WindowManager windowManager = mActivity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = loadingDialog.getWindow()
				.getAttributes();
		lp.width = display.getWidth();
		lp.height = display.getHeight();
		loadingDialog.getWindow().setAttributes(lp);
	}
}
