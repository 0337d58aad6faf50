/*
 * Displays a web page whose URL comes from the host Intent's "newurl" extra. TTWebViewAction
 * handles loading, history and the right-side operation list, and calls back into this fragment
 * through both interfaces. initViewsAndEvent builds the views and registers the broadcast
 * receiver, and initDates then loads the URL. Back from the title or the key steps back in history
 * when possible; otherwise it hands control to the host callback. The receiver stays registered
 * until onDestroy.
 */
package com.solsaro.publics.activity.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solsaro.parent.activity.base.BaseFragmentSimpleTitle;
import com.solsaro.publics.R;
import com.solsaro.util.Prompt;

public class TTWebViewFragment extends BaseFragmentSimpleTitle implements View.OnClickListener,TTWebViewAction.TTWebChromeClient,TTWebViewAction.TTWebViewClient{

	private WebView mWebView;
	private String mUrl;
	private TTWebViewAction mTTWebViewAction;
	private Button mLeftButton;
	private ListView mRightOperation;
	
	@Override
	public int initContentView() {
		return R.layout.activity_find_max_view;
	}

	@Override
	public void initViewsAndEvent(View rootView) {
		setImageRight(R.drawable.x_more_icon).setVisibility(View.GONE);
		getDefaultImageRight().setOnClickListener(this);
		getDefaultImageRight().setVisibility(View.GONE);
		mDialog = Prompt.loadingDialog(mActivity, R.string.x_request, true);
		mWebView = (WebView)rootView.findViewById(R.id.x_find_maxview_webviwe);
		mRightOperation = (ListView)rootView.findViewById(R.id.x_find_maxview_webviwe_operation);
		mLeftButton = setButtonLeft(R.string.x_close, R.color.standard_read);
		mLeftButton.setOnClickListener(this);
		mLeftButton.setVisibility(View.GONE);
		mTTWebViewAction = new TTWebViewAction("ttBrowser", mActivity, mWebView, this, this);
		mTTWebViewAction.init();
		// The right icon, the launch view and the list are handed to TTWebViewAction for its
		// operation menu.
		mTTWebViewAction.setTTWebOperation(getDefaultImageRight(),rootView.findViewById(R.id.x_find_maxview_webviwe_operation_launch),mRightOperation);
		// Clears any listener set earlier before installing the history-aware one.
		mViewLeft.setOnClickListener(null);
		mViewLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// canGoBackOrForward(-1) is true when the history has at least one step back.
				if(mWebView.canGoBackOrForward(-1)&&mTTWebViewAction!=null){
					//返回
					mTTWebViewAction.goBack();
				}else{
					mCallBack.fragmentChanged(getTag(), null, true);
				}
			}
		});
		//注册消除屏幕
		IntentFilter closeWxShareDialog = new IntentFilter();
		closeWxShareDialog.addAction("action.closeWXShare");
		// Registered on the host activity, so the unregister in onDestroy is required to pair with
		// it.
		getActivity().registerReceiver(mRefreshBroadcastReceiver, closeWxShareDialog);
	}

	@Override
	public void initDates() {
		// checkInfo must run first, because it fills mUrl.
		checkInfo();
		mTTWebViewAction.TTLoadUrl(mUrl);
	}
	
	//返回键退出
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false once the back key has been handled and true for every other key.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(mWebView.canGoBackOrForward(-1)&&mTTWebViewAction!=null){
				//返回
				mTTWebViewAction.goBack();
			}else{
				mCallBack.fragmentChanged(getTag(), null, true);
			}			
			return false;
		}
		return true;
	}
	
	
	@Override
	public void loadDate() {
		
	}

	//信息检查
	private void checkInfo(){
		// The page URL is read from the host activity's Intent.
		mUrl = mActivity.getIntent().getStringExtra("newurl");
		if(TextUtils.isEmpty(mUrl)){
			Prompt.showPromptMin(mActivity, "参数错误");
			mActivity.finish();
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		if(mWebView!=null){
			mWebView.onResume();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops network loading and pauses the WebView while the fragment is not visible.
		mWebView.stopLoading();
		mWebView.onPause();
	}
	
	@Override
	public void onViewClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.btn_left) {
			mCallBack.fragmentChanged(getTag(), null, true);
		}
	}
	
	 //释放资源
    @Override
    public void onDestroy() {
        if (mWebView != null) {
        	// Replaces the page content before the fragment goes away.
        	mWebView.loadData("", "text/html", "utf-8");
        }
        super.onDestroy();
        // Pairs with the registerReceiver call in initViewsAndEvent.
        getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
    }

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		//页面开始显示
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		//页面显示完毕
        if(mWebView.canGoBackOrForward(-1)){
			//打开左返回
	        mLeftButton.setVisibility(View.VISIBLE);
	        RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) getTitleView().getLayoutParams();
	        linearParams.setMargins(140, 0, 140, 0);
	        getTitleView().setLayoutParams(linearParams);
		}else{
			//关闭左返回
	        mLeftButton.setVisibility(View.GONE);
		    RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) getTitleView().getLayoutParams();
	        linearParams.setMargins(65, 0, 65, 0);
	        getTitleView().setLayoutParams(linearParams);
		}
	}
	


	@Override
	public void onRedirectToPage(WebView view) {
		//跳转页面
	}

	@Override
	public void onReceivedTitleChrome(WebView view, String title) {
		//设置页面标题
		setTitleText(title);
	}

	@Override
	public void onConsoleMessageChrome(ConsoleMessage consoleMessage) {
		//页面信息
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
		//页面错误
	}
	
	@Override
	public void onSetupCityIcon(boolean istrue) {
		
	}
	
	
	//广播-关闭微信分享对话框
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			//关闭微信分享对话框
			if (action.equals("action.closeWXShare")) {
				mTTWebViewAction.dismissmWxDialog();
			}
		}
	};
	
	
}
