/*
 * Drives a menu of page actions for a bridged web view: share, copy the URL, open in an external
 * browser and reload. The constructor builds the menu entries and backs a list with an adapter
 * that shows only entries flagged visible. It also wires the open and panel views to toggle the
 * panel. Page load events and three bridge handlers feed a shared list of hidden action keys; each
 * page start hides everything, and updateOperationsStatus recomputes which entries and sharing
 * targets are active from that list. Sharing goes through one lazily created dialog, filled either
 * from data the page supplies or from the view's title, URL and a picked image.
 */
package com.solsaro.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import bolts.Task;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tendcloud.tenddata.TCAgent;
import com.solsaro.dao.bean.WEBOperation;
import com.solsaro.libs.javascriptBridge.JavaScriptBridgedWebView;
import com.solsaro.libs.javascriptBridge.JavaScriptCallback;
import com.solsaro.libs.javascriptBridge.JavaScriptHandler;
import com.solsaro.libs.javascriptBridge.JavaScriptResponse;
import com.solsaro.libs.javascriptBridge.WebViewStatusListener;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.sharing.SharingDialog;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.TTClipboardManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

/**
 * 网页扩展功能
 */
public class WebPageExtendedFeatures {
    /**
     * Bridge-enabled view whose URL, title, reload, scripts and handlers every action relies on;
     * listeners and handlers are registered on it without a null check, so it must be non-null at
     * construction.
     */
    private JavaScriptBridgedWebView mWebView;
    private Activity mActivity;
    /**
     * Sharing dialog, created on first use by the no-argument getSharingDialog and reused for
     * every later share; null until then.
     */
    private SharingDialog mWxDialog;
    private OperationAdapter mAdapter;
    /**
     * Kept apart from the list because its visibility follows the two sharing keys rather than its
     * own action key; stays null when no list view was given.
     */
    private WEBOperation operationShare;
    /**
     * All menu entries in fixed order, including hidden ones; the adapter holds this same list, so
     * flag changes made here show up after a notify call.
     */
    private List<WEBOperation> mTTWebOperations = new ArrayList<WEBOperation>();
    private ListView mOperationList;
    private View mOperationShowView;
    private View mOperationOpenView;
    /**
     * Action keys the page asked to hide. Besides menu actions it can hold the sharing keys
     * WXShare and InternalShare; hideMenuItems keeps it free of duplicates, and each page start
     * clears it.
     */
    private ArrayList<String> hiddenExtendActions = new ArrayList<String>();

    /**
     * The open and panel views must be non-null because click listeners are set on them here; the
     * list view may be null, in which case no menu is built.
     */
    public WebPageExtendedFeatures(Activity context, JavaScriptBridgedWebView webView, View operationOpenView,
                                   View operationShowView, ListView operationList) {
        mActivity = context;
        mWebView = webView;

        mOperationOpenView = operationOpenView;
        mOperationShowView = operationShowView;
        mOperationList = operationList;

        // Runs before the click listeners are attached; it builds the menu only when the list view
        // is non-null, but always registers the page listeners and bridge handlers.
        initWebOperation();

        // Both views toggle the same panel, so either one shows it when hidden and hides it when
        // shown.
        mOperationOpenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchListVisible();
            }
        });
        mOperationShowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchListVisible();
            }
        });
    }

    /**
     * 初始化网页操作列表
     */
    private void initWebOperation() {
        // Without a list view no entries, adapter or share entry exist, leaving mAdapter and
        // operationShare null; later methods check both before use.
        if (mOperationList != null) {
            // 分享
            operationShare = new WEBOperation();
            // Each entry starts shown, and the order entries are added is the order of the rows.
            operationShare.title = mActivity.getString(R.string.x_tt_web_operation_share);
            operationShare.leftImage = R.drawable.act_ic_share;
            operationShare.action = "SHARE";
            operationShare.isShow = true;
            mTTWebOperations.add(operationShare);

            // 复制URL到剪贴板
            WEBOperation operationCopy = new WEBOperation();
            operationCopy.title = mActivity.getString(R.string.x_tt_web_operation_copy_url);
            operationCopy.leftImage = R.drawable.act_ic_copy;
            operationCopy.action = "CopyUrlToClipboard";
            operationCopy.isShow = true;
            mTTWebOperations.add(operationCopy);

            // 用外部浏览器打开
            WEBOperation operationExternalOpen = new WEBOperation();
            operationExternalOpen.title = mActivity.getString(R.string.x_tt_web_operation_external_open);
            operationExternalOpen.leftImage = R.drawable.act_ic_browser;
            operationExternalOpen.action = "OpenInBrowser";
            operationExternalOpen.isShow = true;
            mTTWebOperations.add(operationExternalOpen);

            // 页面刷新
            WEBOperation operationRefresh = new WEBOperation();
            operationRefresh.title = mActivity.getString(R.string.x_tt_web_operation_refresh);
            operationRefresh.leftImage = R.drawable.act_ic_refresh;
            operationRefresh.action = "PageRefresh";
            operationRefresh.isShow = true;
            mTTWebOperations.add(operationRefresh);


            // The adapter gets the live list, so getCount and getItem always reflect the current
            // isShow flags.
            mAdapter = new OperationAdapter(mActivity, mTTWebOperations);

            mOperationList.setAdapter(mAdapter);

            mOperationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @SuppressLint("NewApi")
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int arg2, long arg3) {
                    // The position counts visible rows only, and getItem returns null for a
                    // position past the last visible entry, so both checks guard the switch on the
                    // action key.
                    if (mAdapter.getItem(arg2) != null && !TextUtils.isEmpty(mAdapter.getItem(arg2).action)) {
                        switch (mAdapter.getItem(arg2).action) {
                            case "SHARE":
                                // 若页面脚本在1秒内未响应，提示分享数据错误
                                final Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        Task.call(new Callable<Void>() {
                                            public Void call() throws Exception {
                                                DialogToolbox.showPromptMin(BaseApplication.getInstance(), R.string.x_share_date_error);
                                                return null;
                                            }
                                        }, Task.UI_THREAD_EXECUTOR);
                                    }
                                }, 1000);

                                // This checks whether the page exposes
                                // window.solsaRoJs.callback. If it does, the page is asked
                                // through the bridge for its own share data. Otherwise the share
                                // data is built from the WebView title, the URL and an image
                                // picked from the page.
                                mWebView.runJsScript("return window.solsaRoJs && !! window.solsaRoJs.callback;", new JavaScriptResponse() {
                                    @Override
                                    public void success(JsonElement response) {
                                        timer.cancel();
                                        // Only a non-null reply that reads as true uses the page's
                                        // own share data; anything else takes the path built from
                                        // the view itself.
                                        if (response != null && response.getAsBoolean()) {
                                            mWebView.callHandler("getShareInfo", new JavaScriptResponse() {
                                                @Override
                                                public void success(JsonElement response) {
                                                    // The page's reply must be an object holding url,
                                                    // title and imgUrl strings; description is optional
                                                    // and becomes an empty string when missing.
                                                    JsonObject shareInfo = response.getAsJsonObject();
                                                    String url = shareInfo.get("url").getAsString();
                                                    String title = shareInfo.get("title").getAsString();
                                                    String description = shareInfo.has("description") ? shareInfo.get("description").getAsString() : "";
                                                    String imageUrl = shareInfo.get("imgUrl").getAsString();
                                                    getSharingDialog(url, title, description, imageUrl);
                                                }
                                            });
                                        } else {
                                            mWebView.runJsScript(getShareImageScript, new JavaScriptResponse() {
                                                @Override
                                                public void success(JsonElement response) {
                                                    String title = mWebView.getTitle();
                                                    // The image script returns null when no displayed
                                                    // image has a usable URL; that arrives as null or
                                                    // JSON null and becomes an empty string. The
                                                    // description is always empty on this path.
                                                    String imageUrl = response == null || response.isJsonNull() ? "" : response.getAsString();
                                                    getSharingDialog(mWebView.getUrl(), title, "", imageUrl);
                                                }
                                            });
                                        }
                                    }
                                });
                                break;
                            case "OpenInBrowser":
                                // Reports an event with a category and label before acting; this
                                // call runs even when the view has no URL and nothing is opened.
                                TCAgent.onEvent(mActivity, "分享", "在外部浏览器中打开");
                                if (mWebView != null && !TextUtils.isEmpty(mWebView.getUrl())) {
                                    // The intent is started from the application context rather
                                    // than the activity, and starting an activity from a
                                    // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
                                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(mWebView.getUrl()));
                                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    BaseApplication.getInstance().startActivity(it);
                                }
                                break;
                            case "PageRefresh":
                                TCAgent.onEvent(mActivity, "分享", "刷新");
                                if (mWebView != null) {
                                    mWebView.reload();
                                }
                                break;
                            case "CopyUrlToClipboard":
                                TCAgent.onEvent(mActivity, "分享", "复制URL到剪贴板");
                                // Any exception thrown by the clipboard call or the prompt is
                                // caught and logged, so a failure only skips the success prompt.
                                if (mWebView != null && mWebView.getUrl() != null) {
                                    try {
                                        TTClipboardManager.getInstance().setText(mWebView.getUrl());
                                        DialogToolbox.showPromptMin(mActivity, R.string.x_tt_web_operation_copy_url_success);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e("TT", "TT浏览器:复制功能Exception");
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // Runs after every tap, including taps whose entry is null or has no action,
                    // and toggles the panel, so a tap made while the panel is shown hides it.
                    switchListVisible();
                }
            });
        }

        // Page start hides every entry and the panel; page finish recomputes entries from the
        // hidden keys, so keys the page hides after its load starts still apply when it finishes.
        mWebView.registerStatusListener(new WebViewStatusListener() {
            @Override
            public void onPageStarted(WebView view, String url) {
                onPageStartedAdditionalAction();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                onPageFinishedAdditionalAction();
            }
        });

        // Expects an array of objects each carrying a string key, for example [{key: WXShare}].
        // Each key is added at most once. The menu and dialog are refreshed only for a non-empty
        // array, and the callback is answered only when parameters is non-null.
        mWebView.registerHandler(new JavaScriptHandler("hideMenuItems") {
            @Override
            public void handle(JsonElement parameters, JavaScriptCallback callback) {
                if (parameters != null) {
                    JsonArray menuActions = parameters.getAsJsonArray();
                    if (menuActions != null && menuActions.size() > 0) {
                        for (int i = 0; i < menuActions.size(); i++) {
                            String action = menuActions.get(i).getAsJsonObject().get("key").getAsString();
                            if (!hiddenExtendActions.contains(action)) {
                                hiddenExtendActions.add(action);
                            }
                        }
                        updateOperationsStatus();
                    }
                    callback.success();
                }
            }
        });
        // Takes the same array of key objects as hideMenuItems and removes each listed key;
        // because hiding never stores duplicates, one remove clears a key completely. The refresh
        // and callback run even for an empty array.
        mWebView.registerHandler(new JavaScriptHandler("showMenuItems") {
            @Override
            public void handle(JsonElement parameters, JavaScriptCallback callback) {
                JsonArray menuActions = parameters.getAsJsonArray();
                for (int i = 0; i < menuActions.size(); i++) {
                    String action = menuActions.get(i).getAsJsonObject().get("key").getAsString();
                    if (hiddenExtendActions.contains(action)) {
                        hiddenExtendActions.remove(action);
                    }
                }
                updateOperationsStatus();
                callback.success();
            }
        });
        // Page-driven share: parameters hold a shareData object with url, title, description and
        // imgUrl strings, plus an operations array of objects whose to field names a target. Each
        // of the four targets is switched on only if listed; for example operations [{to:
        // WXFriends}] leaves only the friend target active. These settings replace the ones from
        // updateOperationsStatus until its next run.
        mWebView.registerHandler(new JavaScriptHandler("doShare") {
            @Override
            public void handle(JsonElement parameters, JavaScriptCallback callback) {
                JsonObject shareInfo = parameters.getAsJsonObject();
                JsonObject shareData = shareInfo.getAsJsonObject("shareData").getAsJsonObject();
                String url = shareData.getAsJsonObject().get("url").getAsString();
                String title = shareData.getAsJsonObject().get("title").getAsString();
                String desc = shareData.getAsJsonObject().get("description").getAsString();
                String imageUrl = shareData.getAsJsonObject().get("imgUrl").getAsString();
                SharingDialog dialog = getSharingDialog();
                JsonArray targets = shareInfo.get("operations").getAsJsonArray();
                dialog.activeShareToWXMoment(containsTarget(targets, "WXMoment"));
                dialog.activeShareToWXFriend(containsTarget(targets, "WXFriends"));
                dialog.activeShareToTTCircle(containsTarget(targets, "TTCircle"));
                dialog.activeShareToTTFriends(containsTarget(targets, "TTFriends"));
                // The success and error outcomes both answer the page through callback.success
                // with the dialog's result object, logged as JSON first; the error type is not
                // passed on.
                dialog.show(url, title, desc, imageUrl, new CallbackAction() {
                    @Override
                    public void success(Object obj) {
                        Log.e("TT", "分享成功：" + new Gson().toJson(obj));
                        callback.success(obj);
                    }

                    @Override
                    public void error(int type, Object obj) {
                        Log.e("TT", "分享失败：" + new Gson().toJson(obj));
                        callback.success(obj);
                    }
                });
            }
        });
    }

    /**
     * Linear scan that returns true on the first element whose to string equals target; each
     * element must be an object with a string to field, and an empty array gives false.
     */
    private boolean containsTarget(JsonArray targets, String target) {
        for (JsonElement je : targets) {
            if (target.equals(je.getAsJsonObject().get("to").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called on each page start: closes the panel and clears all entries and sharing targets until
     * the page finishes.
     */
    private void onPageStartedAdditionalAction() {
        disableExtendOperation();
        hideAllOperations();
    }

    private void onPageFinishedAdditionalAction() {
        updateOperationsStatus();
    }

    /**
     * Lazy accessor: the dialog is obtained from SharingDialog.getIn with the activity once and
     * cached in mWxDialog for every later call.
     */
    private SharingDialog getSharingDialog() {
        if (mWxDialog == null) {
            mWxDialog = SharingDialog.getIn(mActivity);
        }
        return mWxDialog;
    }

    /**
     * Page script that picks a share image. It keeps images whose inline display is not none and
     * whose client width and height are both non-zero. It returns the first kept image whose area
     * exceeds 90000 and has a usable URL: 300 by 301 gives 90300 and qualifies, while 400 by 200
     * gives 80000 and does not. Failing that, it returns the first kept image with a usable URL,
     * or null. A URL is usable when src, else data-src, is present and does not begin with
     * data:image.
     */
    public static String getShareImageScript =
            "function getValidUrl(){\n" +
                    "                    var allImages = document.getElementsByTagName('img');\n" +
                    "                    var images = [];\n" +
                    "                    \n" +
                    "                    for(var i = 0; i < allImages.length; i++){\n" +
                    "                        if(isDisplay(allImages[i])){\n" +
                    "                            images.push(allImages[i])\n" +
                    "                        }\n" +
                    "                    }\n" +
                    "                    \n" +
                    "                    if (images && images.length > 0) {\n" +
                    "                        for (var i = 0; i < images.length; i++) {\n" +
                    "                            if ((images[i].clientWidth * images[i].clientHeight) > 90000) {\n" +
                    "                                var url = getUrl(images[i]);\n" +
                    "                                if(url && url.length > 0){\n" +
                    "                                    return url;\n" +
                    "                                }\n" +
                    "                            }\n" +
                    "                        }\n" +
                    "                        \n" +
                    "                        for (var i = 0; i < images.length; i++) {\n" +
                    "                            var url = getUrl(images[i]);\n" +
                    "                            if(url && url.length > 0){\n" +
                    "                                return url;\n" +
                    "                            }\n" +
                    "                        }\n" +
                    "                    }\n" +
                    "                    \n" +
                    "                    return null;\n" +
                    "                    \n" +
                    "                    function getUrl(img){\n" +
                    "                        if(img.src && img.src.indexOf('data:image') !== 0){\n" +
                    "                            return img.src;\n" +
                    "                        }\n" +
                    "                        \n" +
                    "                        if(img['data-src'] && img['data-src'].indexOf('data:image') !== 0){\n" +
                    "                            return img['data-src'];\n" +
                    "                        }\n" +
                    "                        \n" +
                    "                        return '';\n" +
                    "                    }\n" +
                    "                    \n" +
                    "                    function isDisplay(img){\n" +
                    "                        if(img.style.display === 'none'){\n" +
                    "                            return false;\n" +
                    "                        }\n" +
                    "                        \n" +
                    "                        if(!img.clientWidth){\n" +
                    "                            return false;\n" +
                    "                        }\n" +
                    "                        \n" +
                    "                        if(!img.clientHeight){\n" +
                    "                            return false;\n" +
                    "                        }\n" +
                    "                        \n" +
                    "                        return true;\n" +
                    "                    }\n" +
                    "                }\n" +
                    "        return getValidUrl();";

    /**
     * Maps a sharing key onto dialog targets: WXShare toggles the moment and friend targets
     * together, InternalShare toggles the friends and circle targets together, and any other key
     * changes nothing. The dialog is created first if needed.
     */
    private void updateSharingDialogOptions(String type, boolean isShow) {
        SharingDialog d = getSharingDialog();

        switch (type) {
            case "WXShare":
                d.activeShareToWXMoment(isShow);
                d.activeShareToWXFriend(isShow);
                break;
            case "InternalShare":
                d.activeShareToTTFriends(isShow);
                d.activeShareToTTCircle(isShow);
                break;
        }
    }

    /**
     * Does nothing if no dialog was ever created or the activity is finishing.
     */
    public void dismissSharingDialog() {
        if (mActivity != null && mWxDialog != null && !mActivity.isFinishing()) {
            mWxDialog.dismiss();
        }
    }

    /**
     * @param url      链接
     * @param title    分享title
     * @param simpTitle 分享内容
     * @param imageUrl 分享图片url
     */
    private void getSharingDialog(String url, String title,
                                  String simpTitle, String imageUrl) {

        Log.i("TT", "TT浏览器:微信弹窗数据-url "
                + url + " - title" + title + " - simpTitle" + simpTitle
                + " -imageUrl " + imageUrl);
        // Shows the dialog with explicit data only while the activity is alive; the no-argument
        // accessor is called first so mWxDialog is non-null before show.
        if (mActivity != null && ! mActivity.isFinishing()) {
            getSharingDialog();
            mWxDialog.show(url, title, simpTitle, imageUrl);
        }
    }

    /**
     * Hides only the panel view; the open view and the entry flags are left as they are.
     */
    public void disableExtendOperation() {
        mOperationShowView.setVisibility(View.GONE);
    }

    public void updateOperationsStatus() {
        // Each entry is shown and enabled exactly when its action key is absent from the hidden
        // list.
        for (WEBOperation operation : mTTWebOperations) {
            operation.isEnable = ! hiddenExtendActions.contains(operation.action);
            operation.isShow = ! hiddenExtendActions.contains(operation.action);
        }

        // Overrides the share entry's own result: it stays available unless both sharing keys are
        // hidden. Hiding only WXShare keeps the entry while the dialog loses its moment and friend
        // targets, and a hidden SHARE key alone leaves the entry shown.
        boolean canSharing = true;
        if (hiddenExtendActions.contains("WXShare") && hiddenExtendActions.contains("InternalShare")) {
            canSharing = false;
        }
        if (operationShare != null) {
            operationShare.isEnable = canSharing;
            operationShare.isShow = canSharing;
        }

        // This also creates the sharing dialog if it does not exist yet, because
        // updateSharingDialogOptions goes through the lazy accessor.
        boolean canShareToWX = !hiddenExtendActions.contains("WXShare") ? true : false;
        updateSharingDialogOptions("WXShare", canShareToWX);
        updateSharingDialogOptions("InternalShare", !hiddenExtendActions.contains("InternalShare"));

        // The adapter counts and resolves rows from isShow, so it must be notified after the flags
        // change.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void hideAllOperations() {
        // Clearing the hidden keys means each page starts with none; entries stay hidden only
        // until updateOperationsStatus runs on page finish.
        hiddenExtendActions.clear();
        for (WEBOperation operation : mTTWebOperations) {
            operation.isEnable = false;
            operation.isShow = false;
        }
        updateSharingDialogOptions("WXShare", false);
        updateSharingDialogOptions("InternalShare", false);

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    // 切换列表显示和隐藏
    public void switchListVisible() {
        // Showing the panel invalidates the adapter so rows are rebuilt from the current flags;
        // hiding just sets the view to GONE. A null panel view makes this a no-op.
        if (mOperationShowView != null) {
            if (mOperationShowView.getVisibility() == View.GONE) {
                mOperationShowView.setVisibility(View.VISIBLE);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetInvalidated();
                }

            } else {
                mOperationShowView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 网页功能适配器
     */
    public class OperationAdapter extends BaseAdapter {
        private Context mContext;
        private List<WEBOperation> mAppList;
        private LayoutInflater mInflater;
        private int mLayoutId;// item 的布局id

        public OperationAdapter(Context context, List<WEBOperation> appList) {
            mContext = context;
            mAppList = appList;
            mLayoutId = R.layout.item_web_operation;
            mInflater = (LayoutInflater) mContext.getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Counts only entries flagged isShow, so hidden entries take no rows.
            int count = 0;
            for (WEBOperation action : mAppList) {
                if (action.isShow)
                    count++;
            }
            return count;
        }

        @Override
        public WEBOperation getItem(int position) {
            // Maps a visible-row position to its entry by skipping hidden ones; with the share
            // entry hidden, position 0 returns the copy entry. Positions past the visible count
            // give null.
            int index = 0;
            for (WEBOperation operation : mAppList) {
                if (!operation.isShow) {
                    continue;
                }
                if (index == position)
                    return operation;
                index++;
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; clicks are resolved by position through getItem instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WEBOperation mAppInfo = getItem(position);
            HolderViews vs;

            // Reuses a recycled row when it carries a holder tag; otherwise inflates the row
            // layout with no parent and stores a holder for its title view.
            if (null != convertView && null != convertView.getTag()) {
                vs = (HolderViews) convertView.getTag();
            } else {
                convertView = mInflater.inflate(mLayoutId, null);

                vs = new HolderViews();

                vs.tv_title = (TextView) convertView
                        .findViewById(R.id.tv_title);

                convertView.setTag(vs);
            }

            if (null != mAppInfo) {
                // Sets the title and draws leftImage as the title's left icon at its intrinsic
                // size.
                vs.tv_title.setText(mAppInfo.title);
                vs.tv_title.setCompoundDrawablesWithIntrinsicBounds(
                        mAppInfo.leftImage, 0, 0, 0);
            }
            return convertView;
        }

        /**
         * Caches the title view of an inflated row so getView skips repeated lookups.
         */
        public class HolderViews {
            public TextView tv_title;
        }
    }


}
