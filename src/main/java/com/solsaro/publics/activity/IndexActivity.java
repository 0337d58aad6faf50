/*
 * Splash screen that shows the start-page image, waits until at least 1000 ms have passed since
 * onCreate, then routes the user. onStart spawns a thread that sleeps for the remainder and posts
 * init back to the main thread through mHandler. init flags the Find data for a forced refresh,
 * picks the guide, login or home route, starts a power-saving location request and finishes the
 * splash. The static goto methods take the calling Activity as a parameter rather than using this
 * instance.
 */
package com.solsaro.publics.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.bean.FindRefreshedBean;
import com.solsaro.publics.R;
import com.easemob.SolsaRoHXSDKHelper;
import com.solsaro.repositories.BannerAction;
import com.solsaro.ui.GuidePagerActivity;
import com.solsaro.ui.login.LoginActivity;
import com.solsaro.ui.login.LoginIngAddNickNameFragment;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.LBSUtil;
import com.solsaro.util.PointAction;
import com.solsaro.util.PushAction;
import com.solsaro.util.SpTool;

/**
 * 闪屏页：显示启动背景图，随后跳转到引导页、登录页或首页
 */
public class IndexActivity extends Activity{
	/**
     * 配置本应用appKey
     */
    public final static String THIS_APP_KEY = "26";
    
	private Handler mHandler = new Handler();
	private ImageView mImageViewBG;
	/**
	 * Set in onCreate; the wait in onStart is measured from this moment, not from onStart.
	 */
	private long mCurrentTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.z_activity_index);
		super.onCreate(savedInstanceState);
		/* 检查外部分享跳转进来的 intent */
		BaseApplication.getInstance().checkShareIntent(getIntent());
		mImageViewBG = (ImageView) findViewById(R.id.index_bg);
		mImageViewBG.setBackgroundResource(BaseApplication.getInstance()
				.getStartPageImage());
		mCurrentTime = System.currentTimeMillis();
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		new Thread() {

			public void run() {
				long stopTimt = 1000;
				int stopMaxTimt = 1000;

				// Remaining wait is 1000 minus the time already elapsed, e.g. 300 ms elapsed gives
				// a 700 ms sleep, while 1000 ms or more skips the sleep.
				stopTimt = stopMaxTimt
						- (System.currentTimeMillis() - mCurrentTime);

				if (stopTimt > 0) {
					try {
						Thread.sleep(stopTimt);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// init starts activities and calls finish, so it is posted through mHandler, which
				// was created on the main thread with this activity.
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
		
		
		/* 打开app时强制刷新Find界面的所有数据 */
		FindRefreshedBean.getInstance().setStrongBrushFind(true);
		/* 并且将触发这个强格式化是因为appOpen */
		FindRefreshedBean.getInstance().setTriggerCause("appOpen");

		// The guide screen shows when the value stored under TT_NEW_APP is empty or differs from
		// THIS_APP_KEY; otherwise login state chooses between login and home.
		String guidePagerKey = SpTool.getInstance().get("TT_NEW_APP", "")
				.toString();
		// 区别是否是第一次展示引导页
		if (TextUtils.isEmpty(guidePagerKey)
				|| !guidePagerKey.equals(THIS_APP_KEY)) {
			gotoGuidePager(this);
		} else if (!BaseApplication.getInstance().hasLogin()) {
			gotoLogin(this);
		} else {
			gotoIndex(this);
		}
		LBSUtil.getInstance().getLocationPowerSaving(new CallbackAction() {

			@Override
			public void success(Object obj) {
			}

			@Override
			public void error(int type, Object obj) {
			}
		});
		finish();
	}
	
	/**
	 * 进入引导页
	 * 
	 * @param activity
	 */
	public static void gotoGuidePager(Activity activity) {
		Log.i("TT", "indexAction - > 跳转进入引导页");
		Intent intnet = new Intent();
		intnet.setClass(activity, GuidePagerActivity.class);
		activity.startActivity(intnet);
		activity.overridePendingTransition(R.anim.v_popup_enter,
				R.anim.v_popup_exit);
	}

	/**
	 * 进入登录界面
	 * 
	 * @param activity
	 */
	public static void gotoLogin(Activity activity) {
		Log.i("TT", "indexAction - > 跳转进入登录页");
		Intent intnet = new Intent();
		intnet.setClass(activity, LoginActivity.class);
		activity.startActivity(intnet);
		activity.overridePendingTransition(R.anim.v_popup_enter,
				R.anim.v_popup_exit);
	}

	/**
	 * 进入首页
	 * 
	 * @param activity
	 */
	public static void gotoIndex(Activity activity) {
		Log.i("TT", "indexAction - > 跳转进入首页");
		// Runs CheckUserNickName first, then uses the current user's id to sync chat info, push
		// client id, points config and banners.
		LoginIngAddNickNameFragment.CheckUserNickName(activity);
		String userId = BaseApplication.getInstance().getCurrentUser().getUser_id();
		SolsaRoHXSDKHelper.getInstance().syncChatInfo();
		PushAction.getInstance().syncClientIdToServer(userId);
		PointAction.getInstance().getPointsConfig();
		BannerAction.getInstance().getBannerByNet(userId);
	}

}
