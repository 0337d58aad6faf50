/*
 * Shows a web page inside a tab whose title bar holds a two-option radio switch, and each option
 * loads a URL chosen by app type and login user. Through the JavaScript bridge, page scripts can
 * open detail pages and control a left title-bar button. The FindRefreshedBean singleton carries a
 * strong-refresh flag and a trigger cause between the switch listener, the redirect handler and
 * reloadType. reloadType uses them to decide whether the left option reloads its URL or only
 * notifies the loaded page. Page status callbacks keep mIsLoadFinished and mLoadResult current,
 * and findAndBindViews must run first because it sets the web view and button the other methods
 * use.
 */
package com.solsaro.ui.find;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.tendcloud.tenddata.TCAgent;
import com.solsaro.dao.bean.FindRefreshedBean;
import com.solsaro.libs.javascriptBridge.JavaScriptBridgedWebView;
import com.solsaro.libs.javascriptBridge.JavaScriptCallback;
import com.solsaro.libs.javascriptBridge.JavaScriptHandler;
import com.solsaro.libs.javascriptBridge.JavaScriptResponse;
import com.solsaro.libs.javascriptBridge.LoadingDialog;
import com.solsaro.libs.javascriptBridge.WebViewStatusListener;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.GeneralActivity;
import com.solsaro.ui.common.BaseFragmentWithTitleBar;
import com.solsaro.ui.web.SolsaRoJavascriptIntegrator;
import com.solsaro.util.HttpClient;
import com.solsaro.util.UrlAction;
import com.solsaro.util.ZSDKUtils;

import java.util.HashMap;
import java.util.Map;

public class TabFragmentFind extends BaseFragmentWithTitleBar {
	
	private RadioGroup clientRadioGroup;
	private Button BtnLeft;
	private JavaScriptBridgedWebView mWebView;
	private Activity mActivity;
	/**
	 * Resource id last passed to topSwitch; refresh passes it back to reload the same option.
	 */
	private int mTopSwtichLastChekckId;
	/**
	 * True after the left option is chosen and false after the right one; it picks the event label
	 * in the redirect handler.
	 */
	private boolean isFind;
	/**
	 * False until a page starts loading and false again after a load error; refresh reloads only
	 * while it is false.
	 */
	private boolean mLoadResult = false;
	/**
	 * Whether the left menu counts as open; updateCity toggles it and the page handlers reset it
	 * to false.
	 */
	private boolean mIsShowCityDialog = false;
	private LinearLayout mTopCentenView;
	/**
	 * True only between onPageFinished and the next start or error; reloadType needs it before
	 * trying a soft refresh.
	 */
	private boolean mIsLoadFinished = false;
	private SolsaRoJavascriptIntegrator mTTWebViewAction;
	
	
	@Override
	public int initContentView() {
		return R.layout.z_tab_fragment_find;

	}

	@Override
	@SuppressLint("JavascriptInterface")
	public void findAndBindViews(View v) {
		setDefaultButtonLeftGone();
		setTitleText(R.string.z_tab_find);
		mActivity = getActivity();
		mWebView = (JavaScriptBridgedWebView) v.findViewById(R.id.x_find_webView);
		// The button stays hidden until the page sends setLeftMenuButtonTitle.
		BtnLeft = setButtonLeft(R.string.city, R.color.standard_red);
	    BtnLeft.setOnClickListener(this);	
	    BtnLeft.setVisibility(View.GONE);  //隐藏城市
	    BtnLeft.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.grid_horizontal_spacing) * 2); 
		BtnLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.x_icon_an, 0); 
		
		mTopCentenView = getTopCentenView();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		View topView = inflater.inflate(R.layout.view_find_top_switch, null);
		topView.setLayoutParams(params);
		mTopCentenView.addView(topView);
		clientRadioGroup = (RadioGroup) topView.findViewById(R.id.client_charge_radiogroup);
		TextView leftLabel = (TextView) topView.findViewById(R.id.mall_radio_label);
		leftLabel.setText(R.string.x_find_left);
		TextView rightLabel = (TextView) topView.findViewById(R.id.find_radio_label);
		rightLabel.setText(R.string.x_find_right);
		// A switch made by the user sets the strong flag, so reloadType returns the URL unchanged
		// and the left page fully reloads.
		clientRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				//由用户触发的切换
				FindRefreshedBean.getInstance().setStrongBrushFind(true);
				FindRefreshedBean.getInstance().setTriggerCause("userSwitchNavigation");
				topSwitch(checkedId);
			}
		});
		//初始化TomatoTown的leftAction
		mTTWebViewAction = new SolsaRoJavascriptIntegrator(mActivity, mWebView);
		mTTWebViewAction.init();
		//默认加载左侧页签
		topSwitch(R.id.mall_radio_label);
		
		//Native方法： redirectToPage
		mWebView.registerHandler(new JavaScriptHandler("redirectToPage") {
			
			@Override
			public void handle(JsonElement data, JavaScriptCallback callBack) {
				// The event label depends on which option was last chosen through isFind.
				TCAgent.onEvent(mActivity, isFind ? "活动" : "知道", "查看详情");
				// Clears the strong flag and stores the cause itemDetailClosed, so the next
				// reloadType call on the left option can notify the loaded page instead of
				// reloading it.
				FindRefreshedBean.getInstance().setStrongBrushFind(false);
				FindRefreshedBean.getInstance().setTriggerCause("itemDetailClosed");
			    // data is expected to be a JSON string holding the page URL.
			    GeneralActivity.openWebPage(mActivity, data.getAsString());
			    callBack.success();
			}
		});
		
		//Native方法： setLeftMenuButtonTitle
		mWebView.registerHandler(new JavaScriptHandler("setLeftMenuButtonTitle") {
			
			@Override
			public void handle(JsonElement data, JavaScriptCallback callBack) {
				// A new title resets the menu to closed, so onSetupCityIcon(false) shows
				// x_icon_packup.
				mIsShowCityDialog = false;
				BtnLeft.setText(data.getAsString());
				BtnLeft.setVisibility(View.VISIBLE);
				onSetupCityIcon(mIsShowCityDialog);
			    callBack.success();
			}
		});
		
		//Native方法： leftMenuButtonClosed
		mWebView.registerHandler(new JavaScriptHandler("leftMenuButtonClosed") {
			
			@Override
			public void handle(JsonElement data, JavaScriptCallback callBack) {
				mIsShowCityDialog = false;
			    callBack.success();
			}
		});
		
		mWebView.registerStatusListener(new WebViewStatusListener() {
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Clearing both flags lets refresh reload later and stops reloadType from
				// attempting a soft refresh.
				mIsLoadFinished = false;
				mLoadResult = false;
				LoadingDialog.dismiss();
				
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				mIsLoadFinished = true;
				LoadingDialog.dismiss();
			}
			
			@Override
			public void onPageStarted(WebView view, String url) {
				mIsLoadFinished = false;
				mLoadResult = true;
				LoadingDialog.showSoftDialog(mActivity);
			}
		});
	}
	
	//点击 ' 城市'
	public void updateCity(Button v) {
		// Replaces the stored button with the clicked view before the icon is updated.
		BtnLeft = v;
		if (!mIsShowCityDialog) {

			// The state is toggled to true below at once, and the success callback sets it true
			// again when the page answers. For example, a closed menu becomes open and shows
			// x_icon_an.
			mWebView.callHandler("leftMenuButtonOpened", new JavaScriptResponse() {

				@Override
				public void success(JsonElement data) {
					leftMenuButtonOpen();
				}
			});

		} else {
			mWebView.callHandler("leftMenuButtonClosed");
		}
		mIsShowCityDialog = !mIsShowCityDialog;
		onSetupCityIcon(mIsShowCityDialog);

	}
		
	//顶部切换，mall 商场， find 分享
	public void topSwitch(int resId) {
		String url;
		// reloadType may return null or an empty string here, and then nothing loads; the button
		// is hidden only when the URL has no "javascript" text.
		if(resId == R.id.mall_radio_label) {
			url = getFindUrl(1);
			isFind = true;
			TCAgent.onEvent(mActivity, "活动", "查看列表页");
			if(!TextUtils.isEmpty(url)) {
				if(url.indexOf("javascript") < 0) {
					BtnLeft.setVisibility(View.GONE);
				}
				mWebView.loadUrl(url);
			}
		} else {
			url = getFindUrl(2);
			TCAgent.onEvent(mActivity, "知道", "查看列表页");
			isFind = false;
			// The right option always hides the button and loads with the headers from
			// HttpClient.setUpHeaders.
			BtnLeft.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(url)) {
				mWebView.loadUrl(url,HttpClient.setUpHeaders());
			}
		}
		// Stored even when no URL was loaded, so refresh retries the same option.
		mTopSwtichLastChekckId = resId;

	}
	
	//处理URL 按mTopSwitch
	public String getFindUrl(int id) {
		// Stays empty when the app type is neither teacher nor parent, so topSwitch skips loading.
		String url = "";
		if("teacher".equals(BaseApplication.getAppType())) {
			if(id == 1) {
				url = getString(R.string.x_url_find_teacher_mall);
				url = reloadType(url);
			} else {
				Map<String, String> fields = new HashMap<String, String>();
				fields.put("id", getLoginUser().getUser_id());
				// fields supplies the login user's id for the {id} part of the path.
				url = UrlAction.getNewUrl("/v1/person/{id}/article", fields).toString();
			}
		} else if("parent".equals(BaseApplication.getAppType())) {
			if(id == 1) {
				url = getString(R.string.x_url_find_parent_mall);
				url = reloadType(url);
			} else {
				Map<String, String> fields = new HashMap<String, String>();
				fields.put("id", getLoginUser().getUser_id());
				url = UrlAction.getNewUrl("/v1/person/{id}/article", fields).toString();
			}
		}
		return url;
	}
	
	//刷新类型
	public String reloadType(String url) {
		// Strong flag set: the URL is returned unchanged for a full reload. Otherwise, with a
		// finished page, tabBarSwitched or itemDetailClosed calls the matching page handler and
		// still returns the URL. Any other or empty cause returns null. Without a finished page,
		// the URL is returned unchanged.
		if(!FindRefreshedBean.getInstance().isStrongBrushFind()) {
			if(mWebView != null && mIsLoadFinished && !TextUtils.isEmpty(mWebView.getUrl())){
				Log.i("TT", "执行软刷新");
				if(!TextUtils.isEmpty(FindRefreshedBean.getInstance().getTriggerCause())) {
					switch (FindRefreshedBean.getInstance().getTriggerCause()) {
					case "tabBarSwitched":
						Log.i("TT", "执行软刷新：tabBarSwitched");
						mWebView.callHandler("tabBarSwitched");
						break;
					case "itemDetailClosed":
						Log.i("TT", "执行软刷新：itemDetailClosed");
						mWebView.callHandler("itemDetailClosed");
						break;
					default:
						url = null;
						Log.i("TT", "执行软刷新 - 失败- 没有找到合理的动作");
						break;
					}
				} else {
					url = null;
					Log.i("TT", "执行软刷新 - 失败- 没有找到合理的动作");
				}

			} else {
				Log.i("TT", "执行软刷新 - 没有执行软刷新的条件");
			}
			
		} else {
			Log.i("TT", "执行硬刷新：" + FindRefreshedBean.getInstance().getTriggerCause());
		}
		// Both values are cleared after every call, so each trigger cause affects at most one
		// load.
		FindRefreshedBean.getInstance().setStrongBrushFind(false);
		FindRefreshedBean.getInstance().setTriggerCause(null);
		return url;
	}
	
	public void refresh() {
		TCAgent.onEvent(getActivity(), "发现＋知道", "查看列表页");
		// A page that has started loading and has had no error is left as it is.
		if(mLoadResult == false) {
			topSwitch(mTopSwtichLastChekckId);
		}
	}
	
	
	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.image_right:
			break;
		case R.id.btn_left:
			updateCity((Button) v);
			break;
		default:
			break;
		}		
	}
	
	/**
	 * Returns true only when the back key was used to step back in the web history.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isCallback = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				isCallback = true;
			}
		} 
		return isCallback;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
		if (mWebView != null) {
			// WebView.onResume is a public API only from Honeycomb on, so the call is gated.
			if(ZSDKUtils.hasHoneycomb()) {
				mWebView.onResume();
			}
		}
		
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onPause() {
		super.onPause();
		// Stops any load in progress before the web view is paused.
		mWebView.stopLoading();
		if(ZSDKUtils.hasHoneycomb()) {
			mWebView.onPause();
		}
	}
	
	public void onSetupCityIcon(boolean bool) {
		// true (menu open) shows x_icon_an; false shows x_icon_packup.
		if(bool) {
			BtnLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.x_icon_an, 0);
		} else {
			BtnLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.x_icon_packup, 0);
		}
	}
	
	//leftMenuButton Open
	private void leftMenuButtonOpen() {
		// Called only from the success callback of leftMenuButtonOpened.
		mIsShowCityDialog = true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
