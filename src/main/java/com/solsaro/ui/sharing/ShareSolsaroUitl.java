/*
 * Loads the pending share page in a hidden WebView and then opens the share dialog with that
 * page's share details. showSharingDialog reads the ShareInfo held by BaseApplication and loads
 * its url. When the page finishes, it asks the page through the JavaScript bridge for its own
 * title, description and image. Otherwise it falls back to a script that returns an image, plus
 * the WebView title. A one-second timer races that bridge call: if the timer fires first, it
 * clears the application's ShareInfo (which isShare then reports) and the late answer is dropped.
 * The single instance keeps the dialog and WebView between calls.
 */
package com.solsaro.ui.sharing;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import bolts.Task;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solsaro.dao.bean.ShareInfo;
import com.solsaro.libs.javascriptBridge.JavaScriptBridgedWebView;
import com.solsaro.libs.javascriptBridge.JavaScriptResponse;
import com.solsaro.libs.javascriptBridge.WebViewStatusListener;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.views.Dialog;
import com.solsaro.ui.web.WebPageExtendedFeatures;
import com.solsaro.util.DialogToolbox;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

public class ShareSolsaroUitl {
    private ShareSolsaRoDialog mWxDialog;
    private JavaScriptBridgedWebView mWebView;

    /**
     * Created on first call and shared after that; showSharingDialog's callbacks call getInstance
     * again to read isShare.
     */
    private static ShareSolsaroUitl mInstance ;
    public static ShareSolsaroUitl getInstance(){
        if(mInstance == null){
            mInstance = new ShareSolsaroUitl();
        }
        return mInstance;
    }


    /**
     * 开启网页分享功能(网页分享功能分享需要截取图片的特殊分享)
     */
    public void showSharingDialog(final Activity activity , FrameLayout relativeLayout){
        // Clearing the dialog makes showDialog build a fresh one with the activity passed to this
        // call.
        mWxDialog =  null;
        final ShareInfo originalSharingInfo = BaseApplication.getInstance().getShareInfo();
        // Without a pending ShareInfo there is nothing to load, so the else branch only closes a
        // dialog left open.
        if(originalSharingInfo != null) {
            mWebView = new JavaScriptBridgedWebView(activity);
            // The page is loaded only to read its title and share data, so it stays hidden. It is
            // still attached to the caller's container, with WRAP_CONTENT (-2) sizes.
            mWebView.setVisibility(View.GONE);
            mWebView.getSettings().setLoadsImagesAutomatically(true);
            mWebView.getSettings().setBlockNetworkImage(false);
            relativeLayout.addView(mWebView,new ViewGroup.LayoutParams(-2,-2));

            // The loading dialog is dismissed by onReceivedError or onPageFinished, whichever the
            // WebView reports.
            final Dialog mDialog =  DialogToolbox.loadingDialog(activity, R.string.x_load_sharing_page_info,false);
            mDialog.show();

            mWebView.registerStatusListener(new WebViewStatusListener() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // On a load error the share dialog still opens. It uses whatever title the
                    // WebView has and keeps the existing description and image.
                    mDialog.dismiss();
                    originalSharingInfo.title = mWebView.getTitle();
                    showDialog(activity);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.i("TT", "onPageFinished");
                    mDialog.dismiss();
                    // The Timer runs on its own thread, so the timeout work is posted to the UI
                    // thread through Task.UI_THREAD_EXECUTOR. If the bridge check below does not
                    // answer within 1000 ms, the ShareInfo is cleared and a data error prompt is
                    // shown. An answer that comes later sees isShare() as false and stops.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Task.call(new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    BaseApplication.getInstance().setShareInfo(null);
                                    DialogToolbox.showPromptMin(BaseApplication.getInstance(), R.string.x_share_date_error);
                                    return null;
                                }
                            }, Task.UI_THREAD_EXECUTOR);
                        }
                    }, 1000);
                    // Asks whether the page defines a solsaRoJs callback; true means the page
                    // can supply its own share info through the getShareInfo handler.
                    mWebView.runJsScript("return window.solsaRoJs && !! window.solsaRoJs.callback;", new JavaScriptResponse() {
                        @Override
                        public void success(JsonElement response) {
                            // Cancelling here, before the isShare check, stops the timeout from
                            // clearing the share info once the page has answered in time.
                            timer.cancel();
                            // Stops when the timer already fired and cleared the ShareInfo, or
                            // when something else reset it.
                            if (!ShareSolsaroUitl.getInstance().isShare()) {
                                Log.e("TT", "分享操作异常终止");
                                return;
                            }
                            // Only a true answer uses the page's getShareInfo handler; any other
                            // answer lets the image script supply the picture instead.
                            if (response != null && response.getAsBoolean()) {
                                mWebView.callHandler("getShareInfo", new JavaScriptResponse() {
                                    @Override
                                    public void success(JsonElement s) {
                                        // Each of title, description and imgUrl is optional, and
                                        // only keys present in the page's object overwrite the
                                        // ShareInfo. For example, {"title":"T"} changes the title
                                        // and keeps the original description and image. The dialog
                                        // opens on both success and error.
                                        JsonObject customizedSharingInfo = s.getAsJsonObject();
                                        if (customizedSharingInfo != null) {
                                            if (customizedSharingInfo.has("title")) {
                                                originalSharingInfo.title = customizedSharingInfo.get("title").getAsString();
                                            }
                                            if (customizedSharingInfo.has("description")) {
                                                originalSharingInfo.description = customizedSharingInfo.get("description").getAsString();
                                            }
                                            if (customizedSharingInfo.has("imgUrl")) {
                                                originalSharingInfo.imgUrl = customizedSharingInfo.get("imgUrl").getAsString();
                                            }
                                        }
                                        showDialog(activity);
                                    }

                                    @Override
                                    public void error(String message) {
                                        showDialog(activity);
                                    }
                                });
                            } else {
                                mWebView.runJsScript(WebPageExtendedFeatures.getShareImageScript, new JavaScriptResponse() {
                                    @Override
                                    public void success(JsonElement response) {
                                        // Without page-supplied data, the title comes from the
                                        // loaded page and imgUrl from the script's result. imgUrl
                                        // becomes an empty string when the script returns null or
                                        // JSON null.
                                        originalSharingInfo.title = mWebView.getTitle();
                                        originalSharingInfo.imgUrl = (response != null && !response.isJsonNull()) ? response.getAsString() : "";
                                        showDialog(activity);
                                    }

                                    @Override
                                    public void error(String message) {
                                        showDialog(activity);
                                    }
                                });
                            }
                        }
                    });
                }
            });
            // Loading starts only after the status listener is registered.
            mWebView.loadUrl(originalSharingInfo.url);
        }else{
            dismissDialog();
        }
    }

    /**
     * 是否在分享等待页面
     */
    public boolean isShare() {
        // True while BaseApplication holds a ShareInfo. The timeout in showSharingDialog sets it
        // to null, so this turns false once that timer fires.
        ShareInfo shareinfo = BaseApplication.getInstance().getShareInfo();
        if(shareinfo != null){
            return  true;
        }else{
            return false;
        }
    }


    //插件显示
    private void showDialog(Activity ac){
        // The dialog is created once per showSharingDialog run and then reused. show is skipped
        // when it is already visible, so a second callback does not open it again.
        if(mWxDialog == null){
            mWxDialog = mWxDialog.getIn(ac);

        }
        if(!mWxDialog.isShowing()){
            mWxDialog.show();
        }

    }

    //插件关闭
    public void dismissDialog(){
        // Does nothing when no dialog exists or it is already hidden.
        if(mWxDialog != null && mWxDialog.isShowing()){
            mWxDialog.dismiss();
        }
    }
}
