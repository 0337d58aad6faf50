/*
 * Loads a page in a hidden WebView attached to the activity and gathers share data (title, image
 * URL, description) for the caller's CallbackAction. init loads the URL; each onPageFinished
 * re-registers the solsaRoApp bridge and runs autoJs, which asks the page whether it defines
 * window.solsaRoJs.callback. The bridge methods only post Messages to mHandler, tagged by arg1.
 * mHandler then either sends a getShareInfo request to the page or injects an image-scanning
 * script. mLastFunction records which request is outstanding, so that a console message arriving
 * before the answer is reported as error() instead.
 */
package com.solsaro.publics.activity.find;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.bean.JavaScriptBaseResponse;
import com.solsaro.bean.JavaScriptFroJsonObjectResult;
import com.solsaro.bean.ShareInfo;
import com.solsaro.util.CallbackAction;

public class WebViewHideTool {
    private WebView mWebView;
    /**
     * 分享信息
     */
    private ShareInfo mShareInfo;
    private Activity mActivity;
    /**
     * 打开的网页
     */
    private String mUrl;
    /**
     * 最后一次使用的webviewinterface方法
     */
    private String mLastFunction = "";
    private String mAction = "";
    private CallbackAction mCallbackAction;
    private JavaScriptObject mJavaScriptObject;

    /**
     * 获取一个webview
     *
     * @param activity
     */
    public WebViewHideTool(Activity activity) {
        mActivity = activity;
        // The WebView uses the activity as its context and is added to the content view as GONE,
        // so pages load and run scripts without being shown.
        mWebView = new WebView(mActivity);
        mWebView.setVisibility(View.GONE);
        activity.addContentView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //初始化webview设置
        TTWebViewAction.setupWebSettings(activity, mWebView);
        //设置webSettings
        mWebView.getSettings().setLoadsImagesAutomatically(true);

        // One ShareInfo is reused for the whole life of the tool; each callback hands the caller
        // this same object, with fields set by earlier loads still present.
        mShareInfo = new ShareInfo();

        mWebView.getSettings().setBlockNetworkImage(false);
        // A single bridge instance is shared by the constructor and every onPageFinished
        // registration.
        mJavaScriptObject = new JavaScriptObject(mActivity);
        //设置webchromeclient
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is stored as soon as it arrives, so even error() callbacks carry
                // it.
                mShareInfo.title = title;
            }

            //获取消息
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                //以下消息返回默认值
                if (consoleMessage.message().contains("getShareImage")
                        || consoleMessage.message().contains("NPObject")) {
                    // Console output naming getShareImage or NPObject is taken as a failed bridge
                    // call, so the caller gets error() and the pending request is cleared.
                    if (null != mCallbackAction) {
                        mCallbackAction.error(0, mShareInfo);
                    }
                    mAction = "";
                    mLastFunction = "";
                }
                // Once a share request has been sent, the next console message reports error()
                // unless a result has already arrived.
                if (null != mLastFunction) {
                    if (mLastFunction.equals("getShareInfo")
                            || mLastFunction.equals("getShareImage")) {
                        if (null != mCallbackAction) {
                            mCallbackAction.error(0, mShareInfo);
                        }
                        mAction = "";
                        mLastFunction = "";
                    }
                }
                // The return value of the default handler is passed through, so console messages
                // are still handled as WebChromeClient does by default.
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        };

        WebViewClient wvc = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //网页加载完成
                mWebView.addJavascriptInterface(mJavaScriptObject, "solsaRoApp");
                autoJs();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书无效时取消加载
                super.onReceivedSslError(view, handler, error);
                // The default WebViewClient handling of an SSL error cancels the load; the caller
                // is then told with the current share data.
                if (null != mCallbackAction) {
                    mCallbackAction.error(0, mShareInfo);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (null != mCallbackAction) {
                    mCallbackAction.error(0, mShareInfo);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        };
        mWebView.setWebChromeClient(wvcc);
        mWebView.setWebViewClient(wvc);
        // The name "solsaRoApp" must match window.solsaRoApp in the injected scripts below.
        mWebView.addJavascriptInterface(mJavaScriptObject, "solsaRoApp");
    }

    public void stop() {
        // Only loading stops; the callback and share data stay set, so a later bridge message can
        // still reach the caller.
        mWebView.stopLoading();
    }

    /**
     * 请求网址
     *
     * @param url
     * @param callbackAction
     */
    public void init(String url, CallbackAction callbackAction) {
        // mCallbackAction must be set here before any result reaches initShareDialog, which calls
        // it without a null check.
        mUrl = url;
        mCallbackAction = callbackAction;
        mWebView.loadUrl(mUrl);
    }

    /**
     * 创建webview并且指定参数,包含image
     */
    public void initAndGetShareImage(String url, CallbackAction callbackAction, final String action) {
        // The URL is stored up front because initShareDialog copies only the image, title and
        // description, so this value is the one the caller receives.
        mShareInfo.url = url;
        init(url, callbackAction);
    }

    /**
     * 自动调用js
     */
    public void autoJs() {
        // Asks the page whether it defines window.solsaRoJs.callback and reports 'true' or
        // 'false' through isSolsaro, which arrives in mHandler as arg1 97.
        mWebView.loadUrl("javascript:window.solsaRoApp.isSolsaro(function(){if(!!window.solsaRoJs && !! window.solsaRoJs.callback){ return 'true';}else{return 'false'}}());");
    }

    public class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context c) {
            mContxt = c;
        }

        @JavascriptInterface
        public boolean isDebugging() {
            // Always reports false to the page.
            return false;
        }

        //isSolsaro
        @JavascriptInterface
        public void isSolsaro(String isTomato) {
            // arg1 97 sends the 'true'/'false' probe answer to mHandler.
            Message msg = Message.obtain();
            msg.arg1 = 97;
            msg.obj = isTomato;
            mHandler.sendMessage(msg);
        }

        //获取图片
        @JavascriptInterface
        public void getShareImage(String imageUrl) {
            //图片url
            Message msg = Message.obtain();
            // arg1 10 carries the image URL found by the injected scan script.
            msg.arg1 = 10;
            msg.obj = imageUrl;
            mHandler.sendMessage(msg);
        }


        @JavascriptInterface
        public void callback(String result) {
            // arg1 2 carries the page's JSON reply to a request.
            Message msg = Message.obtain();
            msg.arg1 = 2;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * The no-argument Handler is tied to the looper of the thread that built the tool. All share
     * state is therefore read and written on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The image result clears mLastFunction first, so later console messages no longer
            // trigger error(). A null payload leaves the previous imgUrl in place.
            if (msg.arg1 == 10) {
                //获取图片url回调
                mLastFunction = "";
                if (null != mCallbackAction) {
                    if (null != msg && null != msg.obj) {
                        mShareInfo.imgUrl = msg.obj.toString();
                    }
                    mCallbackAction.success(mShareInfo);
                }
            } else if (msg.arg1 == 97) {
                //页面是否支持js接口
                if (null != msg.obj && msg.obj.toString().equals("true")) {
                    //支持js接口
                    mLastFunction = "getShareInfo";
                    // The page supports the JS interface, so a getShareInfo request built by
                    // TTWebViewAction is loaded. A reply coming back through callback is handled
                    // in the arg1 2 branch.
                    mWebView.loadUrl(TTWebViewAction.getsendJsRequest("getShareInfo", ""));
                } else {
                    mLastFunction = "getShareImage";
                    // The script keeps img elements whose inline style is not display:none. It
                    // first returns the URL of the first one rendered larger than 90000 square
                    // pixels (400x300 = 120000 passes, 300x300 = 90000 does not). Failing that, it
                    // returns the first usable URL of any kept image, and '' if there is none. src
                    // and then data-src are tried, and values starting with data:image are
                    // skipped.
                    String imageJs = "javascript:window.solsaRoApp.getShareImage(function(){" +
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
                            //判断是否显示
                            "function isDisplay(img){" +
                            "if(img.style.display==='none'){return false}return true" +
                            "}" +
                            "}());";
                    mWebView.loadUrl(imageJs);
                }
            } else if (msg.arg1 == 2) {
                //js方法回调
                mLastFunction = "";
                // A reply that is empty, fails to parse, or has an action other than getShareInfo
                // ends at getShareInfo(null). That path still reports success, using the WebView
                // title and an empty image.
                JavaScriptBaseResponse jsBean = null;
                if (null != msg && null != msg.obj) {
                    if (!TextUtils.isEmpty(msg.obj.toString())) {
                        try {
                            jsBean = new Gson().fromJson(msg.obj.toString(), new TypeToken<JavaScriptBaseResponse>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (null != jsBean && !TextUtils.isEmpty(jsBean.action)) {
                        //有数据

                        if (msg.arg1 == 2) {
                            //js方法回调
                            switch (jsBean.action) {
                                case "getShareInfo":
                                    // The raw reply string, not the parsed bean, is passed on,
                                    // because getShareInfo parses it again for its result field.
                                    getShareInfo(msg.obj);
                                    return;
                                default:
                                    break;
                            }
                        }
                    }
                }
                getShareInfo(null);
            }
        }
    };

    /**
     * Parses the reply into JavaScriptFroJsonObjectResult and serialises its result back to JSON,
     * so initShareDialog can read it as a ShareInfo. A missing result or empty input goes to the
     * fallback path.
     */
    private void getShareInfo(Object obj) {
        JavaScriptFroJsonObjectResult bean = null;
        if (null != obj && !TextUtils.isEmpty(obj.toString())) {
            bean = new Gson().fromJson(obj.toString(), new TypeToken<JavaScriptFroJsonObjectResult>() {
            }.getType());
            if (null != bean && null != bean.result) {
                initShareDialog(new Gson().toJson(bean.result), null);
                return;
            }
        }
        initShareDialog("", null);
    }

    /**
     * 如果有数据就设置参数，如果没有就全部取webview
     *
     * @param str
     * @param imageUrl
     */
    private void initShareDialog(String str, String imageUrl) {
        // Page data is used only when title, imgUrl and url are all non-empty. For example,
        // {"title":"A","imgUrl":"b.png"} with no url falls through, so imgUrl becomes "" and the
        // title comes from the WebView. Either way the caller gets success().
        if (!TextUtils.isEmpty(str)) {
            Log.i("TT", "initShareDialog 正常回调");
            ShareInfo message = new Gson().fromJson(str.toString(), new TypeToken<ShareInfo>() {
            }.getType());
            if (null != message && !TextUtils.isEmpty(message.title) && !TextUtils.isEmpty(message.imgUrl) && !TextUtils.isEmpty(message.url)) {
                mShareInfo.imgUrl = message.imgUrl;
                mShareInfo.title = message.title;
                mShareInfo.description = message.description;
                mCallbackAction.success(mShareInfo);
                return;
            }
        }
        Log.i("TT", "initShareDialog 无数据回调");
        mShareInfo.imgUrl = "";
        mShareInfo.title = mWebView.getTitle();
        mCallbackAction.success(mShareInfo);
    }
}
