/*
 * Turns an Activity's WebView into an in-app browser with a two-way bridge between page JavaScript
 * and native features. init sets up the WebView and installs a chrome client and a view client.
 * These report page events to the host's TTWebViewClient and TTWebChromeClient, reset or restore
 * the operation menu, and show or hide a loading dialog. Page calls into JavaScriptObject only
 * post Messages to mHandler, which dispatches them on the main thread to action handlers; each
 * handler replies through inVokeJSCallBack by loading a "window.solsaRoJs.callback(...)" URL.
 * Native requests to the page go through sendJsRequest, which records mLastFunction so later
 * console messages and callbacks can carry the share flow forward.
 */
package com.solsaro.publics.activity.find;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ListView;

import com.alipay.sdk.pay.AlipayBean;
import com.alipay.sdk.pay.PayUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.ui.BaseApplication;
import com.solsaro.bean.JavaScriptAliPayBaseResponse;
import com.solsaro.bean.JavaScriptBaseResponse;
import com.solsaro.bean.JavaScriptErrorResponse;
import com.solsaro.bean.JavaScriptFroJsonObjectResult;
import com.solsaro.bean.JavaScriptFroStringParams;
import com.solsaro.dao.bean.LBSLocalInWeb;
import com.solsaro.dao.bean.ShareInfo;
import com.solsaro.bean.UserInfoInWeb;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.request.ChatRequest;
import com.solsaro.publics.R;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.CheckAppUpdate;
import com.solsaro.util.LBSUtil;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.ui.GeneralActivity;
import com.solsaro.util.WhiteListUtil;
import com.solsaro.ui.views.Dialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * TT浏览器需要的方法
 */
public class TTWebViewAction implements TTWebViewOperationAction.WebViewOperationActionInterface {

    /**
     * The only page name for which redirectToPage is allowed to open a new page; every other name
     * makes it reply with error code 500.
     */
    public final static String PAGE_NAME_FIND = "find";
    public final static String PAGE_NAME_TT_BROWSER = "ttBrowser";
    /**
     * Filled lazily by getwhiteAgreementList with the URL prefixes that ttShouldOverrideUrlLoading
     * loads inside the same view.
     */
    private static String[] agreementList = null;
    private WebView mWebView;
    private Gson mGson = new Gson();
    /**
     * Last non-empty page title, set by invokeSetTitle; the share dialog uses it as its title when
     * the page supplies no share data.
     */
    private String mTitle;
    /**
     * Loading dialog, created on the first showLoadDialog and reused for every later page load.
     */
    private Dialog mDialog;
    /**
     * Set by initCity or updateCity; setLeftMenuButtonTitle changes it only when it is non-null.
     */
    private Button mButtonCity;
    /**
     * Created lazily by getWxDailog() and reused for both showing the share dialog and toggling
     * its SHARE entry.
     */
    private ShareWXDialog mWxDialog;
    /**
     * Whether the page's left menu counts as open. updateCity flips it, the leftMenuButtonOpened
     * callback sets it, and leftMenuButtonClosed, setLeftMenuButtonTitle and setCurrentLocation
     * clear it.
     */
    private boolean mIsShowCityDialog = false;
    /**
     * Stays null until setTTWebOperation is called, so every menu helper below checks for null and
     * then does nothing or returns false.
     */
    private TTWebViewOperationAction mTTWebViewOperationAction;
    private Activity mActivity;
    private TTWebViewClient mTTWebViewClient;
    private TTWebChromeClient mTTWebChromeClient;
    /**
     * Compared with PAGE_NAME_FIND in redirectToPage to decide whether page redirects are
     * supported.
     */
    private String mPageName;
    /**
     * A single bridge instance; it is registered under "solsaRoApp" again before each explicit
     * load and after each finished page.
     */
    private JavaScriptObject mJavaScriptObject;
    //最后一次请求的Function
    private String mLastFunction;

    /**
     * Only stores the collaborators and builds the bridge object. Nothing is attached to the
     * WebView until init runs, so init must come before TTLoadUrl.
     */
    public TTWebViewAction(String pageName, Activity activity, WebView webView, TTWebViewClient client, TTWebChromeClient chromeClient) {
        mPageName = pageName;
        mActivity = activity;
        mWebView = webView;
        mTTWebViewClient = client;
        mTTWebChromeClient = chromeClient;

        mJavaScriptObject = new JavaScriptObject(mActivity);
    }

    public void init() {
        setupWebSettings(mActivity, mWebView);

        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //设置成单列布局

        // Forwards titles and console output to the host. It also uses console messages as a
        // signal to continue the share fallback when the page did not answer a getShareInfo
        // request through the bridge.
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // Empty titles are dropped inside invokeSetTitle, so the previous mTitle stays in
                // place.
                invokeSetTitle(title);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                mTTWebChromeClient.onConsoleMessageChrome(consoleMessage);
                //根据最后一次请求的名称(功能)来处理
                Log.e("TT", "TT浏览器:JS错误(onConsoleMessage方法):" + consoleMessage.message());
                // A console message containing "invoke" that arrives while the last request was
                // getShareInfo switches to image scraping and sets mLastFunction to getShareImage.
                // The next console message after that opens the share dialog without any image.
                if (consoleMessage.message().contains("invoke") && mLastFunction != null && mLastFunction.equals("getShareInfo")) {
                    //从页面图片中获取分享图片
                    mLastFunction = "getShareImage";

                    // The script keeps img elements whose inline display is not 'none'. It returns
                    // the first one whose clientWidth*clientHeight exceeds 90000 and that has a
                    // src or data-src not starting with data:image, otherwise the first with any
                    // such URL, otherwise ''. For example, a 400×300 image (120000) wins over an
                    // earlier 200×200 one (40000). The result goes to the bridge's getShareImage.
                    mWebView.loadUrl("javascript:window.solsaRoApp.getShareImage(function(){var imageUrl;var allImages=document.getElementsByTagName('img');var images=[];for(var i=0;i<allImages.length;i++){if(isDisplay(allImages[i])){images.push(allImages[i])}}if(images&&images.length>0){for(var i=0;i<images.length;i++){if((images[i].clientWidth*images[i].clientHeight)>90000){var url=getUrl(images[i]);if(url&&url.length>0){return url}}}for(var i=0;i<images.length;i++){var url=getUrl(images[i]);if(url&&url.length>0){return url}}}return'';function getUrl(img){if(img.src&&img.src.indexOf('data:image')!==0){return img.src}if(img['data-src']&&img['data-src'].indexOf('data:image')!==0){return img['data-src']}return''}function isDisplay(img){if(img.style.display==='none'){return false}return true}}());");

                    Log.e("TT", "TT浏览器:JS_getShareImage");

                } else if (mLastFunction != null && mLastFunction.equals("getShareImage")) {
                    //初始化分享弹窗
                    Log.e("TT", "TT浏览器:WEB_ACTION_GET_SHARE_IMAGE  initShareDialog");
                    // Empty arguments make initShareDialog take its fallback branch: the current
                    // URL, mTitle, an empty description and an empty image. Clearing mLastFunction
                    // stops further console messages from reopening the dialog.
                    initShareDialog("", "");
                    mLastFunction = "";
                } else {
                    Log.e("TT", "TT浏览器:onConsoleMessage  else");
                }


                // Returning the default result keeps the WebView's normal console handling.
                return super.onConsoleMessage(consoleMessage);
            }
        };

        // Ties page loading to the host callbacks, the operation menu and the loading dialog. Link
        // interception goes through the same static filter that other screens use.
        WebViewClient wvc = new WebViewClient() {


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // The host is notified first. The menu is then reset and the loading dialog shown,
                // so the host sees the page start before any UI changes.
                mTTWebViewClient.onPageStarted(view, url, favicon);

                onPageStartedAdditionalAction();

                showLoadDialog();//loading 显示Dialog

                Log.i("TT", "TT浏览器:onPageStarted :" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                mTTWebViewClient.onPageFinished(view, url);

                // Restores the menu buttons hidden at page start, unless the page chose its own
                // menu through show/hideMenuItems during the load.
                onPageFinishedAdditionalAction();

                dismissLoadDialog();//loading 隐藏Dialog

                Log.i("TT", "TT浏览器:onPageFinished:" + url);
                //在加载完后注入JS接口
                mWebView.addJavascriptInterface(mJavaScriptObject, "solsaRoApp");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mTTWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
                Log.i("TT", "TT浏览器:onReceivedError:" + failingUrl);

                //错误页面，隐藏loading
                dismissLoadDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Delegates link handling to the shared filter: tel: links go to an intent,
                // http/https links load in place, and every other scheme is left to the WebView.
                return ttShouldOverrideUrlLoading(mActivity, view, url);
            }
        };

        // These two clients replace any clients set earlier, including the WebViewClient installed
        // by setupWebSettings.
        mWebView.setWebChromeClient(wvcc);
        mWebView.setWebViewClient(wvc);
    }

    /**
     * 添加业务需求的返回
     */
    public boolean goBack() {
        // Returns false when there is no WebView or no history, so the caller can handle the back
        // press its own way, for example by closing the screen.
        if (mWebView == null) {
            return false;
        }
        if (!mWebView.canGoBackOrForward(-1)) {
            return false;
        }
        // Collapses the open operation list before leaving the page so it does not stay open over
        // the previous page.
        swtichOperationVisible(false);
        mWebView.goBack();
        return true;
    }

    /**
     * 页面加载完后是否需要恢复操作菜单
     */
    private boolean isRecoveryMenu = false;

    /**
     * 页面开始加载的时候，重置操作菜单
     */
    private void onPageStartedAdditionalAction() {
        // Marks that the buttons hidden below must be restored in onPageFinishedAdditionalAction;
        // switchMenuItems clears this mark when the page sets the menu itself.
        isRecoveryMenu = true;
        //隐藏操作列表
        swtichOperationVisible(false);
        //取消分享按钮灰色
        setShareDisplay("SHARE", true);

        //隐藏分享、浏览器打开、复制链接按钮
        swtichOperationBtn(false, true, "SHARE",
                "OpenInBrowser",
                "CopyUrlToClipboard");
    }

    /**
     * 页面加载完的时候，恢复操作菜单的按钮
     */
    private void onPageFinishedAdditionalAction() {
        // When restoring, PageRefresh is shown as well, although page start did not hide it, so it
        // also appears on a page that never called show/hideMenuItems.
        if (isRecoveryMenu) {

            swtichOperationBtn(true, false, "SHARE",
                    "OpenInBrowser",
                    "CopyUrlToClipboard",
                    "PageRefresh");

            isRecoveryMenu = false;
        }
    }

    /**
     * 使用tt浏览器加载url
     */
    public void TTLoadUrl(String url) {
        // The bridge is registered before loading so that the page being loaded can already reach
        // "solsaRoApp".
        mWebView.addJavascriptInterface(mJavaScriptObject, "solsaRoApp");
        mWebView.loadUrl(url);
    }

    /**
     * 使用tt浏览器加载url
     */
    public void TTLoadUrl(final String url, Map<String, String> headers) {
        // Same as the single-argument version, with the extra HTTP request headers passed to
        // loadUrl.
        mWebView.addJavascriptInterface(mJavaScriptObject, "solsaRoApp");
        mWebView.loadUrl(url, headers);
    }

    /**
     * 设置TTwebview的操作按钮
     *
     * @param operationOpenView 操作按钮上的图片
     * @param operationShowView 操作按钮展开后的列表
     * @param operationList     操作按钮的列表
     */
    public void setTTWebOperation(View operationOpenView, View operationShowView, ListView operationList) {
        // Passes this object as the WebViewOperationActionInterface so the menu can call back into
        // shareAction and setShareDisplay. Until this runs, every menu toggle here is a no-op.
        mTTWebViewOperationAction = new TTWebViewOperationAction(mActivity, mWebView, operationOpenView, operationShowView, operationList, this);
    }

    /**
     * 切换按钮的显示隐藏
     */
    private void swtichOperationVisible(boolean isShow) {
        if (mTTWebViewOperationAction != null) {
            mTTWebViewOperationAction.swtichOperationVisible(isShow);
        }
    }


    /**
     * 切换操作上的按钮
     *
     * @param isShow   显示或隐藏传进去的值
     * @param isAnswer 是否立即生效
     * @param Value    操作的值
     */
    private boolean swtichOperationBtn(boolean isShow, boolean isAnswer, String... Value) {
        // Returns false when no operation action exists; otherwise it returns what the operation
        // action reports.
        return mTTWebViewOperationAction != null ? mTTWebViewOperationAction.swtichOperationBtn(isShow, isAnswer, Value) : false;
    }

    /**
     * 处理和初始化分享弹窗
     *
     * @param json     分享过来的JSON数据
     * @param imageUrl 分享过来的头图片
     */
    private void initShareDialog(String json, String imageUrl) {
        // The JSON comes from the page's getShareInfo reply; imageUrl comes from image scraping.
        // Gson failures are printed and leave message null, which selects the fallback branch.
        ShareInfo message = null;

        //先尝试json传递过来的数据
        if (!TextUtils.isEmpty(json)) {
            try {
                message = mGson.fromJson(json.toString(), new TypeToken<ShareInfo>() {
                }.getType());
            } catch (ClassCastException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //1、有json数据的情况 不能有imageUrl信息
        if (message != null && !TextUtils.isEmpty(message.title) && !TextUtils.isEmpty(message.imgUrl) && !TextUtils.isEmpty(message.url)) {
            Log.i("TT", "TT浏览器:初始化分享弹窗， 正常回调");
            getWxDailog(message.url //url
                    , message.title // title
                    , message.description != null ? message.description : "" // desc
                    , message.imgUrl // imageUrl
            );

        } else {
            //2、无json数据的情况 可能有imageUrl信息
            Log.i("TT", "TT浏览器:初始化分享弹窗， 无数据回调");
            // imageUrl may be null (from the getShareInfo path), "" (from the console path) or a
            // scraped URL; it is passed through unchanged.
            getWxDailog(
                    mWebView.getUrl() //url
                    , mTitle  // title
                    , ""
                    , imageUrl
            );
        }
    }

    /**
     * 设置title
     *
     * @param title name字段
     */
    private void invokeSetTitle(String title) {
        // A null or empty title is ignored, so neither mTitle nor the host changes.
        if (TextUtils.isEmpty(title)) {
            Log.e("TT", "TT浏览器:invoke SetTitle 数据不合法");
            return;
        }
        mTitle = title;
        mTTWebChromeClient.onReceivedTitleChrome(mWebView, mTitle);
    }

    /**
     * @param action 方法名称
     */
    public void sendJsRequest(WebView webview, String action, String requestInfo) {
        //记录最后一次请求的名称
        mLastFunction = action;
        // The reply does not return here. It arrives later through the bridge's callback method
        // with the same action name and is dispatched in mHandler's callback branch.
        webview.loadUrl(getsendJsRequest(action, requestInfo));
    }

    /**
     * @param action 方法名称
     * @return javascript调用字符串
     */
    public static String getsendJsRequest(String action, String requestInfo) {
        // Both arguments go through toJsString, so they become escaped JSON string literals. For
        // example, action getShareInfo with null requestInfo gives invoke("getShareInfo","").
        return "javascript:window.solsaRoJs.invoke(" + toJsString(action) + "," + toJsString(requestInfo == null ? "" : requestInfo) + ");";
    }

    /**
     * 将值转换为JS字符串字面量
     */
    private static String toJsString(Object value) {
        return new Gson().toJson(String.valueOf(value));
    }

    /**
     * loading的弹窗
     */
    private void showLoadDialog() {
        // No dialog is shown for a missing or finishing activity. The dialog is built once, with
        // the request text, and reused afterwards.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = DialogToolbox.loadingDialog(mActivity, R.string.x_request, true);
        }
        mDialog.show();
    }

    private void dismissLoadDialog() {
        // Does nothing if the dialog was never created or the activity is finishing.
        if (mActivity == null || mDialog == null) {
            return;
        }
        if (mActivity.isFinishing()) {
            return;
        }
        mDialog.dismiss();
    }

    /**
     * 分享微信
     */
    public void shareWx() {
        // Asks the page whether window.solsaRoJs.callback exists. The answer, the text 'true' or
        // 'false', comes back through the bridge's isSolsaro method and mHandler code 97: 'true'
        // requests getShareInfo from the page, anything else scrapes an image.
        String isTomatoStr = "javascript:window.solsaRoApp.isSolsaro(function(){if(!!window.solsaRoJs && !! window.solsaRoJs.callback){ return 'true';}else{return 'false'}}());";
        mWebView.loadUrl(isTomatoStr);
    }

    /**
     * Only stores the button; it is shown and labelled later by setLeftMenuButtonTitle.
     */
    public void initCity(Button button) {
        mButtonCity = button;
    }

    /**
     * 该方法是点击名称后, 左顶图标切换动画
     */
    public void updateCity(Button button) {
        // Tells the page to open the menu when the flag is false and to close it when true, then
        // flips the flag and reports the new state. For example, the first tap sends
        // leftMenuButtonOpened, the flag becomes true, and onSetupCityIcon(true) is called.
        mButtonCity = button;
        if (!mIsShowCityDialog) {
            sendJsRequest(mWebView, "leftMenuButtonOpened", "");
        } else {
            sendJsRequest(mWebView, "leftMenuButtonClosed", "");
        }
        mIsShowCityDialog = !mIsShowCityDialog;
        mTTWebViewClient.onSetupCityIcon(mIsShowCityDialog);
    }

    /**
     * Creates the dialog on first use. setShareDisplay also calls this, so the dialog can exist
     * before anything is shared.
     */
    private ShareWXDialog getWxDailog() {
        if (mWxDialog == null) {
            mWxDialog = ShareWXDialog.getIn(mActivity);
        }
        return mWxDialog;
    }

    private void getWxDailog(String url, String title, String simpTitle, String imageUrl) {
        Log.i("TT", "TT浏览器:微信弹窗数据-url " + url + " - title" + title + " - simpTitle" + simpTitle + " -imageUrl " + imageUrl);
        // Nothing is shown for a missing or finishing activity; the parameters are only logged.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // Makes sure mWxDialog is non-null before show is called on it.
        getWxDailog();
        mWxDialog.show(url, title, simpTitle, imageUrl);
    }

    public void dismissmWxDialog() {
        if (mActivity == null || mWxDialog == null) {
            return;
        }
        if (mActivity.isFinishing()) {
            return;
        }
        mWxDialog.dismiss();
    }

    //=====================================================================
    //======================== 以下JS调用的方法 ===========================
    //=====================================================================

    private CallbackAction inVokeJSCallBack = new CallbackAction() {

        // Reply path for page requests. Params are serialized with Gson, so a handler that stores
        // a JSON text in params, such as getAPPInfo, sends a quoted string: params "{}" reaches
        // the page as "\"{}\"". Null or non-response objects are only logged and get no reply.
        @Override
        public void success(Object obj) {
            Log.i("TT", "TT浏览器:JS CALLBAK success回调:");
            if (obj == null || !(obj instanceof JavaScriptBaseResponse)) {
                Log.i("TT", "TT浏览器:JS INVOKE错误,OBJ=null or OBJ class error");
                return;
            }

            JavaScriptBaseResponse jsBean = (JavaScriptBaseResponse) obj;
            Log.i("TT", "TT浏览器:JS CALLBAK success action:" + jsBean.action);
            String paramsJson = "";
            if (jsBean.params != null) {
                paramsJson = new Gson().toJson(jsBean.params);
            }
            Log.i("TT", "TT浏览器:JS CALLBAK success params:" + paramsJson);

            // Calls callback(error, action, params, identifier), with error always null on
            // success. When params is null the page receives an empty string, and the identifier
            // lets the page match the reply to its request.
            mWebView.loadUrl("javascript:window.solsaRoJs.callback(null," + toJsString(jsBean.action) + "," + (TextUtils.isEmpty(paramsJson) ? "\"\"" : paramsJson) + "," + toJsString(jsBean.identifier) + ");");
        }

        @Override
        public void error(int type, Object obj) {
            Log.i("TT", "TT浏览器:JS CALLBAK error回调:");
            if (obj == null || !(obj instanceof JavaScriptBaseResponse)) {
                Log.i("TT", "TT浏览器:JS CALLBAK错误,OBJ=null or OBJ class error");
                return;
            }
            JavaScriptBaseResponse jsBean = (JavaScriptBaseResponse) obj;
            Log.i("TT", "TT浏览器:JS CALLBAK success action:" + jsBean.action);
            // The error object is sent as JSON, or as null when the handler set none; the
            // whitelist refusals, for example, set none. Params are always an empty string on this
            // path.
            mWebView.loadUrl("javascript:window.solsaRoJs.callback(" + (jsBean.error != null ? new Gson().toJson(jsBean.error) : "null") + "," + toJsString(jsBean.action) + ",\"\"," + toJsString(jsBean.identifier) + ");");
        }
    };

    /**
     * 返回APP信息到web
     */
    private void getAPPInfo(JavaScriptBaseResponse response, CallbackAction callback) {
        // Stores the app info as a JSON text, which inVokeJSCallBack then sends to the page as a
        // quoted string.
        String params = mGson.toJson(HttpClient.getAPPInfo());
        response.params = params;
        callback.success(response);
    }

    /**
     * 跳转到发现页的大页面，只有发现页支持
     */
    private void redirectToPage(JavaScriptBaseResponse response, CallbackAction callback) {
        // Only the find page may redirect. The success reply is sent before the host is told and
        // the new page is opened, with the URL taken from params.toString().
        if (!TextUtils.isEmpty(mPageName) && mPageName.equals(PAGE_NAME_FIND)) {
            callback.success(response);
            mTTWebViewClient.onRedirectToPage(mWebView);
            GeneralActivity.openWebPage(mActivity, response.params.toString());
        } else {
            JavaScriptErrorResponse error = new JavaScriptErrorResponse();
            error.code = 500;
            error.message = "Method not support!";
            response.error = error;
            callback.error(0, response);
        }
    }

    /**
     * 设置本地定位城市
     */
    private void setCurrentLocation(JavaScriptBaseResponse response, CallbackAction callback) {
        // The flag is cleared even when no params arrive. The params map is turned back into JSON
        // and parsed as LBSLocalInWeb, then saved to the person settings. The reply is success
        // whether or not anything was saved.
        mIsShowCityDialog = false;
        if (response.params != null && !TextUtils.isEmpty(mGson.toJson(response.params))) {
            LBSLocalInWeb mLBSLocalInWeb = mGson.fromJson(mGson.toJson(response.params), new TypeToken<LBSLocalInWeb>() {
            }.getType());
            if (mLBSLocalInWeb != null) {
                BaseApplication.getPersonSettings().setLBSLocalInWeb(mLBSLocalInWeb);
                BaseApplication.getPersonSettings().save();
            }
        }
        callback.success(response);
    }


    /**
     * 允许分享
     */
    private void enableShare(JavaScriptBaseResponse response, CallbackAction callback) {
        // Shows the SHARE entry without forcing the menu to update at once; the reply is always
        // success.
        swtichOperationBtn(true, false, "SHARE");
        callback.success(response);
    }

    /**
     * 禁止分享
     */
    private void disableShare(JavaScriptBaseResponse response, CallbackAction callback) {
        // Hides the SHARE entry in the same way; the reply is always success.
        swtichOperationBtn(false, false, "SHARE");
        callback.success(response);
    }

    /**
     * 登出
     */
    private void loginOut(JavaScriptBaseResponse response, CallbackAction callback) {

        //刷新聊天联系人
        ChatRequest.getContacts(mActivity, null);

        // Replies success right after starting the contact refresh, without waiting for it to
        // finish.
        callback.success(response);
    }

    /**
     * 获取当前用户信息
     */
    public void getCurrentUser(JavaScriptBaseResponse response, CallbackAction callback) {
        //添加白名单，防止用户的信息泄漏
        if (!WhiteListUtil.getInstance().URLWhiteList(mWebView.getUrl())) {
            // When WhiteListUtil does not accept the current page URL, the reply is an error with
            // no error object and no user data.
            callback.error(0, response);
            return;
        }

        User uloginUser = BaseApplication.getInstance().getCurrentUser();
        // With no logged-in user the page receives "{}"; otherwise it receives id, name, token and
        // mobile as a JSON text.
        String params = "{}";
        UserInfoInWeb userWeb = null;
        if (uloginUser != null) {
            userWeb = new UserInfoInWeb();
            userWeb.id = uloginUser.getUser_id();
            userWeb.name = uloginUser.getName();
            userWeb.token = BaseApplication.getInstance().getUserToken();
            userWeb.mobile = uloginUser.getMobile();
        }
        if (userWeb != null) {
            params = new Gson().toJson(userWeb);
        }
        response.params = params;
        callback.success(response);
    }

    /**
     * 返回本地定位到web
     */
    public void getCurrentLocation(JavaScriptBaseResponse response, CallbackAction callback) {
        // Same URL whitelist as getCurrentUser.
        if (!WhiteListUtil.getInstance().URLWhiteList(mWebView.getUrl())) {
            callback.error(0, response);
            return;
        }
        // "{}" is sent when neither a saved location nor a last known location exists.
        String params = "{}";
        LBSLocalInWeb LBSLocalInWebBean = getLastMapLocation();
        if (LBSLocalInWebBean != null) {
            params = new Gson().toJson(LBSLocalInWebBean);
        }
        response.params = params;
        callback.success(response);
    }

    /**
     * 设置title
     *
     * @param response 返回到js的数据
     * @param obj      页面传来的JSON数据
     */
    private void setTitle(JavaScriptBaseResponse response, CallbackAction callback, Object obj) {
        //处理名称
        try {
            // obj is the raw message string, so the whole message is parsed again to read params
            // as a string. A non-string params makes Gson throw, and the catch then replies with
            // an error.
            if (obj != null && !TextUtils.isEmpty(mGson.toJson(obj))) {
                JavaScriptFroStringParams stringParams = mGson.fromJson(obj.toString(), JavaScriptFroStringParams.class);
                if (stringParams != null && stringParams.params != null) {
                    invokeSetTitle(stringParams.params);
                }
            }
            callback.success(response);
        } catch (Exception e) {
            callback.error(0, response);
        }
    }

    /**
     * 支付宝支付功能
     */
    public void goAliPay(JavaScriptBaseResponse response, CallbackAction callback, String payJson) {
        JavaScriptAliPayBaseResponse jsAlipayBean = null;

        try {
            // payJson is the whole raw message; it is URL-decoded as UTF-8 before parsing. Any
            // parse failure leaves jsAlipayBean null and leads to an error reply below.
            String s = URLDecoder.decode(payJson, "UTF-8");
            jsAlipayBean = mGson.fromJson(s, new TypeToken<JavaScriptAliPayBaseResponse>() {
            }.getType());
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsAlipayBean == null) {
            callback.error(0, response);
            return;
        }
        // Both outcomes of PayUtil go to gotoCallback, so the reply depends only on whether a
        // result object came back, not on which callback fired.
        new PayUtil().pay(mActivity, jsAlipayBean.params, new CallbackAction() {

            @Override
            public void success(Object obj) {
                gotoCallback(obj);
            }

            @Override
            public void error(int type, Object obj) {
                gotoCallback(obj);
            }

            private void gotoCallback(Object obj) {
                if (obj != null) {
                    // A non-null result is serialized into params and answered as success, even
                    // when it arrived through the error callback. A null result shows the
                    // payment-info prompt and replies with error 0.
                    AlipayBean bean = (AlipayBean) obj;
                    if (bean == null || TextUtils.isEmpty(new Gson().toJson((bean)))) {
                        DialogToolbox.showPromptMin(mActivity, R.string.x_alipay_pay_info_error);
                    } else {
                        String params = new Gson().toJson(bean);
                        response.params = params;
                        callback.success(response);
                        return;
                    }
                } else {
                    DialogToolbox.showPromptMin(mActivity, R.string.x_alipay_pay_info_error);
                }
                //返回错误信息，错误信息的状态码统一为0（所有错误都统一为0）
                callback.error(0, response);
            }
        });
    }

    /**
     * 返回本地定位到web
     */
    public void sendRealTimeLocation(JavaScriptBaseResponse response, CallbackAction callback) {
        // Same URL whitelist; a refused page gets an error before any location request is made.
        if (!WhiteListUtil.getInstance().URLWhiteList(mWebView.getUrl())) {
            callback.error(0, response);
            return;
        }
        // Both callbacks of the location request go into action, so the page gets success only
        // when the result is an LBSLocalInWeb; anything else gives error 0.
        LBSUtil.getInstance().getLocationPowerSaving(new CallbackAction() {

            @Override
            public void success(Object obj) {
                action(obj);
            }

            @Override
            public void error(int type, Object obj) {
                action(obj);
            }

            private void action(Object obj) {
                if (obj != null && obj instanceof LBSLocalInWeb) {
                    LBSLocalInWeb lBSLocalInWeb = (LBSLocalInWeb) obj;
                    if (lBSLocalInWeb != null) {
                        String params = new Gson().toJson(lBSLocalInWeb);
                        response.params = params;
                        callback.success(response);
                        return;
                    }
                }
                callback.error(0, response);
            }
        });
    }

    /**
     * 从网页获取分享信息，并初始化分享弹窗
     *
     * @param obj
     */
    private void getShareInfo(Object obj) {
        // Handles the page's reply to the native getShareInfo request. The whole message is
        // parsed, its result is turned back into JSON, and that JSON is handed to initShareDialog
        // with no image. A reply without a result opens nothing.
        if (obj != null && !TextUtils.isEmpty(obj.toString())) {
            //这里应该是 result:{}
            JavaScriptFroJsonObjectResult bean = mGson.fromJson(obj.toString(), new TypeToken<JavaScriptFroJsonObjectResult>() {
            }.getType());
            if (bean != null && bean.result != null) {
                initShareDialog(mGson.toJson(bean.result), null);
            }
        }
    }


    /**
     * 页面回调leftMenuButtonOpened时，标记下拉列表已打开
     */
    private void leftMenuButtonOpen() {
        // Reply to updateCity's open request. No answer is sent, because this is itself a
        // callback.
        mIsShowCityDialog = true;
    }

    /**
     * 页面通知下拉列表已关闭
     */
    private void leftMenuButtonClosed(JavaScriptBaseResponse response, CallbackAction callback) {
        // The page reports that it closed the menu; only the flag changes, and the reply is
        // success.
        mIsShowCityDialog = false;
        callback.success(response);
    }

    /**
     * 设置leftMenuButton文字的标题
     */
    private void setLeftMenuButtonTitle(JavaScriptBaseResponse response, CallbackAction callback) {
        // The flag is always cleared. The button is relabelled, shown and the host icon reset only
        // when a button is registered and params has non-empty text; the reply is success either
        // way.
        mIsShowCityDialog = false;

        //修改左上角按钮的样式
        if (mButtonCity != null && response.params != null && !TextUtils.isEmpty(response.params.toString())) {
            mButtonCity.setText(response.params.toString());
            mButtonCity.setVisibility(View.VISIBLE); //显示左上角的按钮
            mTTWebViewClient.onSetupCityIcon(mIsShowCityDialog);
        }
        callback.success(response);
    }

    /**
     * 右下角按钮的显示隐藏
     */
    private void switchMenuItems(JavaScriptBaseResponse response, boolean isShow, CallbackAction callback) {
        //该标志位为false，主要是为了界面显示的时候  当前的菜单和真实显示的一致
        isRecoveryMenu = false;
        // Params must be a Gson-parsed list of maps; only non-empty values under "key" are
        // collected. For example, [{"key":"SHARE"},{"name":"x"}] yields [SHARE]. A failed cast is
        // caught and leads to an error reply.
        boolean isSuccess = false;
        if (response.params != null && mTTWebViewOperationAction != null) {
            try {
                List<Map<String, String>> list = (ArrayList<Map<String, String>>) response.params;
                if (list != null) {
                    List<String> values = new ArrayList<String>();
                    for (Map<String, String> hashmap : list) {
                        Set<String> keys = hashmap.keySet();
                        if (keys != null) {
                            for (Object key : keys) {
                                if (key.equals("key") && !TextUtils.isEmpty(hashmap.get(key))) {
                                    values.add(hashmap.get(key));
                                }
                            }
                        }
                    }
                    // An empty key list never reaches the menu and ends in an error reply.
                    // Otherwise the result of the list overload of swtichOperationBtn decides
                    // between success and error.
                    if (!values.isEmpty()) {
                        isSuccess = mTTWebViewOperationAction.swtichOperationBtn(isShow, true, values);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isSuccess) {
            callback.success(response);
        } else {
            callback.error(0, response);
        }
    }

    //=========================================================
    //=========================== LBS辅助方法 ==================
    //=========================================================

    /**
     * 获取最后选择的位置信息
     * 在当前城市 的时候  设置属性了
     */
    public LBSLocalInWeb getLastMapLocation() {
        //首先判断本地定位
        LBSLocalInWeb mLBSLocalInWeb = null;
        // The location saved from the web wins only when its city is non-empty; otherwise
        // LBSUtil's last location is used, which may be null.
        if (BaseApplication.getPersonSettings() != null) {
            if (BaseApplication.getPersonSettings().getLBSLocalInWeb() != null) {
                mLBSLocalInWeb = BaseApplication.getPersonSettings().getLBSLocalInWeb();
            }
        }
        if (mLBSLocalInWeb == null || TextUtils.isEmpty(mLBSLocalInWeb.city)) {
            mLBSLocalInWeb = LBSUtil.getInstance().getLastAMapLocation();
        }
        return mLBSLocalInWeb;
    }

    //==================================================================================================
    //==================================== 静态方法开始 ==================================================
    //==================================================================================================

    @SuppressLint("NewApi")
    public static void setupWebSettings(final Activity activity, final WebView webView) {
        // Static so other screens can share the same settings and link filtering. JavaScript and
        // DOM storage are enabled here, which the bridge scripts rely on.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 确保页面上的JS可以运行
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        // 支持缩放
        webSettings.setBuiltInZoomControls(false);
        // 关闭内置缩放控制
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true); // 开启DOM storage API 功能

        //拦截链接的加载
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads into the captured webView argument rather than the view parameter; these
                // are the same WebView here.
                return ttShouldOverrideUrlLoading(activity, webView, url);
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // Every download is passed to the system as an ACTION_VIEW intent for the download
                // URL instead of being downloaded in the app.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Built once; it holds the two prefixes that are loaded in place.
     */
    private static String[] getwhiteAgreementList() {
        if (agreementList == null) {
            agreementList = new String[]{"http:", "https:"};
        }
        return agreementList;
    }

    /**
     * 对打开的链接过滤，拦截加载
     *
     * @param activity
     * @param view
     * @param url
     * @return 是否已处理，本身会执行loadUrl的操作
     */
    public static boolean ttShouldOverrideUrlLoading(final Activity activity, WebView view, String url) {
        // Empty URLs return false, which lets the WebView proceed with its default handling.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // tel: links open through an ACTION_VIEW intent and are reported as handled.
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
            return true;
        }
        for (String agreement : getwhiteAgreementList()) {
            // http and https links are loaded explicitly in the same view and reported as handled.
            // Any other scheme, for example mailto:, returns false and is left to the WebView.
            if (url.startsWith(agreement)) {
                view.loadUrl(url);
                return true;
            }
        }
        return false;
    }

    /**
     * 所有前端访问APP 的java API 的接口
     */
    public class JavaScriptObject {

        /**
         * 是否允许访问本地库的标识
         */
        public boolean isWhite = false;

        /**
         * Stored at construction; none of the bridge methods shown read it.
         */
        Context mContxt;

        public JavaScriptObject(Context mContxt) {
            super();
            this.mContxt = mContxt;
        }

        @JavascriptInterface
        public boolean isDebugging() {
            // Always reports false to the page.
            return false;
        }

        @JavascriptInterface
        public String getBuildNumber() {
            // Returns the app's version number as decimal text.
            int number = CheckAppUpdate.getInstance().getVersionNumber();
            return String.valueOf(number);
        }

        @JavascriptInterface
        public void isSolsaro(String isTomato) {
            // Bridge methods run on a WebView background thread, so each one only posts a Message
            // for mHandler. arg1 picks the branch (97 here), and arg2 carries isWhite, which
            // handleMessage does not read.
            Message msg = Message.obtain();
            msg.arg1 = 97;
            msg.arg2 = isWhite ? 1 : 0;
            msg.obj = isTomato;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void gotodiscovery(String newUrl) {
            // Code 98 opens newUrl in a new page through GeneralActivity after notifying the host.
            Message msg = Message.obtain();
            msg.arg1 = 98;
            msg.arg2 = isWhite ? 1 : 0;
            msg.obj = newUrl;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void getShareImage(String imageUrl) {
            // Code 99 opens the share dialog using the scraped image URL.
            Message msg = Message.obtain();
            msg.arg1 = 99;
            msg.arg2 = isWhite ? 1 : 0;
            msg.obj = imageUrl;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void invoke(String result) {
            // Code 1 is a page request that expects a reply through inVokeJSCallBack.
            Message msg = Message.obtain();
            msg.arg1 = 1;
            msg.arg2 = isWhite ? 1 : 0;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void callback(String result) {
            // Code 2 is the page's reply to a request made by sendJsRequest.
            Message msg = Message.obtain();
            msg.arg1 = 2;
            msg.arg2 = isWhite ? 1 : 0;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 所有接口中，处理的逻辑全部放在主线程中实现
     */
    private Handler mHandler = new Handler() {


        // Handler() binds to the Looper of the thread that constructs this object. Building
        // TTWebViewAction on the main thread is what puts these branches on the UI thread.
        @Override
        public void handleMessage(Message msg) {

            if (msg.arg1 == 99) {//getShareImage
                // No JSON is passed, so the dialog always takes the fallback branch with the
                // current URL, mTitle and the scraped image.
                initShareDialog(null, msg.obj != null ? msg.obj.toString() : null);
            } else if (msg.arg1 == 98) {
                mTTWebViewClient.onRedirectToPage(mWebView);
                GeneralActivity.openWebPage(mActivity, msg.obj.toString());
            } else if (msg.arg1 == 97) {
                Log.i("TT", "TT浏览器:isSolsaro:" + msg.obj.toString());
                // Only the exact text "true" requests share info from the page; any other answer
                // falls back to scraping.
                if (msg.obj != null && msg.obj.toString().equals("true")) {
                    //web页面是番茄页面
                    sendJsRequest(mWebView, "getShareInfo", "");
                } else {

                    //非番茄页面，从页面图片中获取分享图片
                    mWebView.loadUrl(
                            "javascript:" +
                                    "window.solsaRoApp.getShareImage(" +
                                    "function(){" +
                                    "var imageUrl;" +
                                    "var allImages=document.getElementsByTagName('img');" +
                                    "var images=[];" +
                                    "for(var i=0;i<allImages.length;i++){" +
                                    "if(isDisplay(allImages[i])){" +
                                    "images.push(allImages[i])" +
                                    "}" +
                                    "}" +
                                    "if(images&&images.length>0){" +
                                    "for(var i=0;i<images.length;i++){" +
                                    "if((images[i].clientWidth*images[i].clientHeight)>90000){" +
                                    "var url=getUrl(images[i]);" +
                                    "if(url&&url.length>0){" +
                                    "return url" +
                                    "}" +
                                    "}" +
                                    "}" +
                                    "for(var i=0;i<images.length;i++){" +
                                    "var url=getUrl(images[i]);" +
                                    "if(url&&url.length>0){" +
                                    "return url" +
                                    "}" +
                                    "}" +
                                    "}" +
                                    "return'';" +
                                    "function getUrl(img){" +
                                    "if(img.src&&img.src.indexOf('data:image')!==0){" +
                                    "return img.src" +
                                    "}" +
                                    "if(img['data-src']&&img['data-src'].indexOf('data:image')!==0){" +
                                    "return img['data-src']" +
                                    "}" +
                                    "return''" +
                                    "}" +
                                    "function isDisplay(img){" +
                                    "if(img.style.display==='none'){" +
                                    "return false" +
                                    "}" +
                                    "return true" +
                                    "}" +
                                    "}());" +
                                    "");
                }
            } else if (msg.arg1 == 1 || msg.arg1 == 2) {
                // Codes 1 and 2 share parsing. A message that is empty, is not valid JSON, or has
                // no action is only logged.
                if (msg.obj != null) {
                    JavaScriptBaseResponse jsBean = null;
                    if (!TextUtils.isEmpty(msg.obj.toString())) {
                        try {
                            jsBean = mGson.fromJson(msg.obj.toString(), new TypeToken<JavaScriptBaseResponse>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (jsBean != null && !TextUtils.isEmpty(jsBean.action)) {
                        Log.i("TT", "TT浏览器:IC检查:" + (msg.arg1 == 1 ? "INVOKE" : "CALLBACK") + "    Action:" + jsBean.action);
                        if (msg.arg1 == 1) {
                            // Each request case passes inVokeJSCallBack as its reply path.
                            // setTitle and goAlipay also receive the raw message because they
                            // parse it again themselves.
                            switch (jsBean.action) {
                                case "redirectToPage":
                                    redirectToPage(jsBean, inVokeJSCallBack);
                                    break;
                                case "enableShare":
                                    enableShare(jsBean, inVokeJSCallBack);
                                    break;
                                case "disableShare":
                                    disableShare(jsBean, inVokeJSCallBack);
                                    break;
                                case "getCurrentUser":
                                    getCurrentUser(jsBean, inVokeJSCallBack);
                                    break;
                                case "getAPPInfo":
                                    getAPPInfo(jsBean, inVokeJSCallBack);
                                    break;
                                case "logout":
                                    loginOut(jsBean, inVokeJSCallBack);
                                    break;
                                case "getCurrentLocation":
                                    getCurrentLocation(jsBean, inVokeJSCallBack);
                                    break;
                                case "setCurrentLocation":
                                    setCurrentLocation(jsBean, inVokeJSCallBack);
                                    break;
                                case "setTitle":
                                    setTitle(jsBean, inVokeJSCallBack, msg.obj);
                                    break;
                                case "goAlipay":
                                    goAliPay(jsBean, inVokeJSCallBack, msg.obj.toString());
                                    break;
                                case "getRealTimeLocation":
                                    sendRealTimeLocation(jsBean, inVokeJSCallBack);
                                    break;
                                case "leftMenuButtonClosed":
                                    leftMenuButtonClosed(jsBean, inVokeJSCallBack);
                                    break;
                                case "setLeftMenuButtonTitle":
                                    setLeftMenuButtonTitle(jsBean, inVokeJSCallBack);
                                    break;
                                case "showMenuItems":
                                    switchMenuItems(jsBean, true, inVokeJSCallBack);
                                    break;
                                case "hideMenuItems":
                                    switchMenuItems(jsBean, false, inVokeJSCallBack);
                                    break;
                                default:
                                    // Unknown request actions are answered with an error of type
                                    // -1, using whatever error object the page sent.
                                    inVokeJSCallBack.error(-1, jsBean);
                                    break;
                            }
                        } else {
                            // Replies from the page. tabBarSwitched and any unknown action are
                            // accepted without doing anything.
                            switch (jsBean.action) {
                                case "getShareInfo":
                                    getShareInfo(msg.obj);
                                    break;
                                case "leftMenuButtonOpened":
                                    leftMenuButtonOpen();
                                    break;
                                case "tabBarSwitched":
                                    break;
                            }
                        }
                        // For both codes, an error object from the page with a message is shown as
                        // a short prompt; one without a message is only logged.
                        if (jsBean.error != null) {
                            if (!TextUtils.isEmpty(jsBean.error.message)) {
                                DialogToolbox.showPromptMin(mActivity, jsBean.error.message);
                            } else {
                                Log.e("TT", "TT浏览器:页面交互错误 message 为空");
                            }
                        }
                    } else {
                        Log.e("TT", "TT浏览器:页面交互错误，返回值JSON格式错误");
                    }
                } else {
                    Log.e("TT", "TT浏览器:页面交互错误,无数据");
                }
            }
        }

    };

    //=================================== TT客户端和TT浏览器 共用接口处理 ==============================================================

    @Override
    public void shareAction() {
        // Called from the operation menu's share entry; it starts the share flow by checking the
        // page first.
        shareWx();
    }

    @Override
    public void setShareDisplay(String type, boolean isShow) {
        // Creates the share dialog if needed so the SHARE entry's state can be set before the
        // first share.
        ShareWXDialog dialog = getWxDailog();
        dialog.setShareDisplay(type, isShow);
    }

    /**
     * Host callbacks for page start, finish and error, for updating the left icon after a menu
     * state change, and for a page-triggered redirect to another page.
     */
    public interface TTWebViewClient {
        /**
         * 页面刚启动时的回调接口<br>
         */
        void onPageStarted(WebView view, String url, Bitmap favicon);

        /**
         * 页面结束时的回掉接口<br>
         */
        void onPageFinished(WebView view, String url);

        /**
         * 访问出现错误的回调接口<br>
         *
         * @param errorCode
         * @param description
         * @param failingUrl
         */
        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        /**
         * 设置当前左上角图标<br>
         *
         * @param isShow
         */
        void onSetupCityIcon(boolean isShow);

        /**
         * 跳转其他页面<br>
         *
         * @param view
         */
        void onRedirectToPage(WebView view);
    }

    /**
     * Host callbacks for non-empty page titles and for every console message, which are forwarded
     * before this class runs its own share handling.
     */
    public interface TTWebChromeClient {
        /**
         * 设置标题
         */
        void onReceivedTitleChrome(WebView view, String title);

        /**
         * 返回对方的信息 控制台输出
         *
         * @param consoleMessage
         */
        void onConsoleMessageChrome(ConsoleMessage consoleMessage);
    }

}
