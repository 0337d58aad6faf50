/*
 * Hosts a JavaScriptBridgedWebView inside a titled fragment and loads the URL passed in the
 * activity's "newurl" intent extra. initViewsAndEvent must run before initDates, because it
 * creates the web view, wires SolsaRoJavascriptIntegrator and WebPageExtendedFeatures to it, and
 * registers a broadcast receiver that onDestroy later unregisters. Page status callbacks drive a
 * loading dialog, the title text and a close button, which is shown only when the page history can
 * go back. The title-bar back view and the hardware back key share one rule: step back in web
 * history when possible, otherwise ask mCallBack to close the fragment.
 */
package com.solsaro.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solsaro.libs.javascriptBridge.JavaScriptBridgedWebView;
import com.solsaro.libs.javascriptBridge.LoadingDialog;
import com.solsaro.libs.javascriptBridge.WebViewStatusListener;
import com.solsaro.publics.R;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.ZSDKUtils;
import com.solsaro.weChat.WeChatShareBridge;

public class TTWebViewFragment extends BaseFragmentSimpleTitle implements View.OnClickListener {
    protected JavaScriptBridgedWebView mWebView;
    private SolsaRoJavascriptIntegrator mTTWebViewAction;
    private WebPageExtendedFeatures mTTWebViewOperationAction;
    private String mUrl;
    private Button mLeftButton;

    @Override
    public int initContentView() {
        return R.layout.fragment_webview;
    }

    @Override
    public void initViewsAndEvent(View view) {
        // The right image starts hidden, and the same view is passed to WebPageExtendedFeatures
        // below.
        setImageRight(R.drawable.nav_btn_more).setVisibility(View.GONE);
        getDefaultImageRight().setOnClickListener(this);
        getDefaultImageRight().setVisibility(View.GONE);
        mDialog = DialogToolbox.loadingDialog(mActivity, R.string.x_request, true);
        mWebView = (JavaScriptBridgedWebView) view.findViewById(R.id.x_webView_main);
        ListView mRightOperation = (ListView) view.findViewById(R.id.x_webView_main_operation);

        mLeftButton = setButtonLeft(R.string.x_close, R.color.standard_red);
        mLeftButton.setOnClickListener(this);
        mLeftButton.setVisibility(View.GONE);

        mTTWebViewAction = new SolsaRoJavascriptIntegrator(mActivity, mWebView);
        mTTWebViewAction.init();
        // Receives the right image, the operation container and its list, all found in this
        // fragment's layout.
        mTTWebViewOperationAction = new WebPageExtendedFeatures(mActivity, mWebView, getDefaultImageRight(), view.findViewById(R.id.x_webView_main_operation_container), mRightOperation);
        mViewLeft.setOnClickListener(null);
        mViewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canGoBackOrForward(-1) is true when there is an earlier history entry, and
                // without one the fragment is closed instead of navigating.
                if (!mWebView.canGoBackOrForward(-1) || mTTWebViewAction == null) {
                    mCallBack.fragmentChanged(getTag(), null, true);
                } else {
                    goBack();
                }
            }
        });
        // Lets another component close the share dialog by sending the action.closeWXShare
        // broadcast, and onDestroy unregisters this receiver.
        IntentFilter closeWxShareDialog = new IntentFilter();
        closeWxShareDialog.addAction("action.closeWXShare");
        getActivity().registerReceiver(mRefreshBroadcastReceiver, closeWxShareDialog);

        mWebView.registerStatusListener(new WebViewStatusListener() {
            @Override
            public void onPageStarted(WebView webView, String s) {
                LoadingDialog.showSoftDialog(mActivity);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                setTitleText(s);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // Checked again after each page load: with back history the close button appears
                // and the title margins widen from 65 to 140 pixels on each side, and without
                // history the button is hidden and the narrow margins return.
                if (!mWebView.canGoBackOrForward(-1)) {
                    mLeftButton.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getTitleView().getLayoutParams();
                    params.setMargins(65, 0, 65, 0);
                    getTitleView().setLayoutParams(params);
                } else {
                    mLeftButton.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getTitleView().getLayoutParams();
                    params.setMargins(140, 0, 140, 0);
                    getTitleView().setLayoutParams(params);

                }
                LoadingDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // Errors only close the loading dialog, and the title and close button stay as
                // they were.
                LoadingDialog.dismiss();
            }
        });
    }

    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action.closeWXShare")) {
                // Closes the share dialog that WebPageExtendedFeatures owns.
                mTTWebViewOperationAction.dismissSharingDialog();
            }
        }
    };

    @Override
    public void initDates() {
        // checkInfo sets mUrl from the intent before it is loaded.
        checkInfo();
        loadRequest(mUrl);
    }

    @Override
    public void loadDate() {
    }

    protected void loadRequest(String url) {
        mWebView.loadUrl(url);
    }

    /**
     * Back returns false after it is handled here and other keys return true, and the calling
     * activity decides what those values mean.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mWebView.canGoBackOrForward(-1) || mTTWebViewAction == null) {
                mCallBack.fragmentChanged(getTag(), null, true);
            } else {
                goBack();
            }
            return false;
        }
        return true;
    }

    private void checkInfo() {
        // An empty or missing extra shows a prompt and finishes the activity.
        mUrl = mActivity.getIntent().getStringExtra("newurl");
        if (TextUtils.isEmpty(mUrl)) {
            DialogToolbox.showPromptMin(mActivity, "参数错误");
            mActivity.finish();
        }
    }

    @SuppressLint("NewApi")
    public void onResume() {
        super.onResume();
        if (mWebView != null && ZSDKUtils.hasHoneycomb()) {
            mWebView.onResume();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        super.onPause();
        // Loading stops before the web view itself is paused.
        mWebView.stopLoading();
        if (ZSDKUtils.hasHoneycomb()) {
            mWebView.onPause();
        }
    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.btn_left) {
            mCallBack.fragmentChanged(getTag(), null, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.i("TT", "web onActivityResult");
        // Request code 1 carries a file chosen for a page upload. The pending upload callback is
        // always answered, with null when the result is not OK or no intent came back, and then
        // cleared.
        if (requestCode == 1) {
            if (null == mWebView.mUploadMessage)
                return;
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            mWebView.mUploadMessage.onReceiveValue(result);
            mWebView.mUploadMessage = null;
        }
    }

    public void onRestart() {
        WeChatShareBridge.getInstance().checkUnfinishedAction();
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Loads an empty HTML document into the web view before the fragment is torn down.
            mWebView.loadData("", "text/html", "utf-8");
        }
        super.onDestroy();
        // Pairs with the registration in initViewsAndEvent, so the receiver is not left registered
        // after the fragment is gone.
        getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
    }

    /**
     * Turns off the extended page operations first, then navigates one entry back.
     */
    private void goBack() {
        mTTWebViewOperationAction.disableExtendOperation();
        mWebView.goBack();
    }

}
