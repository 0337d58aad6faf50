/*
 * Builds and drives a pop-up list of page actions (share, copy URL, open in browser, refresh) for
 * a WebView. The constructor fills one shared list of WEBOperation entries and binds it to the
 * given ListView through the inner adapter, which only shows entries whose isShow is set. Clicks
 * on either of two views toggle the panel, and an item click runs its action against the WebView
 * or the callback and then toggles the panel again. Callers change which actions are offered
 * through swtichOperationBtn, which marks entries by action string and keeps the SHARE entry in
 * step with the WXShare and InternalShare entries.
 */
package com.solsaro.publics.activity.find;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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

import com.solsaro.ui.BaseApplication;
import com.solsaro.bean.WEBOperation;
import com.solsaro.publics.R;
import com.solsaro.util.DialogToolbox;

import java.util.ArrayList;
import java.util.List;

public class TTWebViewOperationAction {

    private Context mContext;

    private WebView mWebView;

    /**
     * View whose click opens the panel; clicks here and on mOperationShowView both toggle the
     * panel's visibility.
     */
    private View mOperationOpenView;

    /**
     * Panel that holds the list; its visibility is the open or closed state that swtichListVisible
     * reads.
     */
    private View mOperationShowView;

    private ListView mOperationList;

    private WebViewOperationActionInterface mCallbackAction;

    /**
     * Every known operation, visible or not, in insertion order. The adapter holds this same list
     * instance, so changes reach the list after a notify call. It stays null if no ListView was
     * given.
     */
    private List<WEBOperation> mTTWebOperations;

    private OperationAdapter mAdapter;

    public TTWebViewOperationAction(Context context, WebView webView, View operationOpenView, View operationShowView, ListView operationList, WebViewOperationActionInterface callbackAction) {
        this.mContext = context;
        this.mWebView = webView;
        this.mOperationOpenView = operationOpenView;
        this.mOperationShowView = operationShowView;
        this.mOperationList = operationList;
        this.mCallbackAction = callbackAction;

        // Runs before the listeners are set, so the list and adapter exist by the time the panel
        // can first be opened.
        initWebOperation();

        this.mOperationOpenView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                swtichListVisible();
            }

        });

        this.mOperationShowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                swtichListVisible();
            }

        });

    }

    private void initWebOperation() {
        // Without a ListView nothing is built: the operation list and adapter stay null, and the
        // swtichOperationBtn overloads then skip their loops.
        if (mOperationList == null) {
            return;
        }

        if (mTTWebOperations == null) {
            mTTWebOperations = new ArrayList<WEBOperation>();
        }
        // The four built-in entries are added in this order and all start visible, so the menu
        // shows share, copy URL, open in browser and refresh, top to bottom.
        WEBOperation operationShare = new WEBOperation();
        operationShare.title = mContext.getString(R.string.x_tt_web_operation_share);
        operationShare.leftImage = R.drawable.act_ic_share;
        operationShare.action = "SHARE";
        operationShare.isShow = true;
        mTTWebOperations.add(operationShare);

        WEBOperation operationCopy = new WEBOperation();
        operationCopy.title = mContext.getString(R.string.x_tt_web_operation_copy_url);
        operationCopy.leftImage = R.drawable.act_ic_copy;
        operationCopy.action = "CopyUrlToClipboard";
        operationCopy.isShow = true;
        mTTWebOperations.add(operationCopy);

        WEBOperation operationExternalOpen = new WEBOperation();
        operationExternalOpen.title = mContext.getString(R.string.x_tt_web_operation_external_open);
        operationExternalOpen.leftImage = R.drawable.act_ic_browser;
        operationExternalOpen.action = "OpenInBrowser";
        operationExternalOpen.isShow = true;
        mTTWebOperations.add(operationExternalOpen);

        WEBOperation operationRefresh = new WEBOperation();
        operationRefresh.title = mContext.getString(R.string.x_tt_web_operation_refresh);
        operationRefresh.leftImage = R.drawable.act_ic_refresh;
        operationRefresh.action = "PageRefresh";
        operationRefresh.isShow = true;
        mTTWebOperations.add(operationRefresh);

        mAdapter = new OperationAdapter(mContext, mTTWebOperations);
        mOperationList.setAdapter(mAdapter);
        mOperationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onItemClick(AdapterView<?> parent,
                    View view, int position, long id) {
                // position counts only visible rows, so getItem maps it back to the entry. A null
                // result or an empty action does nothing, but the panel is still toggled below.
                if (mAdapter.getItem(position) != null && !TextUtils.isEmpty(mAdapter.getItem(position).action)) {
                    switch (mAdapter.getItem(position).action) {
                        case "PageRefresh":
                            if (mWebView != null) {
                                mWebView.reload();
                            }
                            break;
                        case "SHARE":
                            if (mCallbackAction != null) {
                                mCallbackAction.shareAction();
                            }
                            break;
                        case "CopyUrlToClipboard":
                            if (mWebView != null && mWebView.getUrl() != null) {
                                try {
                                    // API level 11 added ClipData and the content
                                    // ClipboardManager; older devices use the text-only
                                    // android.text.ClipboardManager.
                                    if (Build.VERSION.SDK_INT >= 11) {
                                        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData myClip = ClipData.newPlainText("text", mWebView.getUrl());
                                        clipboardManager.setPrimaryClip(myClip);
                                    } else {
                                        android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                        clipboardManager.setText(mWebView.getUrl());
                                    }
                                    // The success prompt appears only when writing to the
                                    // clipboard threw no exception.
                                    DialogToolbox.showPromptMin(mContext, R.string.x_tt_web_operation_copy_url_success);
                                } catch (Exception e) {
                                    Log.e("TT", "TT浏览器:复制功能Exception");
                                }
                            }
                            break;
                        case "OpenInBrowser":
                            if (mWebView != null && !TextUtils.isEmpty(mWebView.getUrl())) {
                                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(mWebView.getUrl()));
                                // Starting an activity from the application context rather than an
                                // Activity needs FLAG_ACTIVITY_NEW_TASK.
                                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    BaseApplication.getInstance().startActivity(it);
                                } catch (ActivityNotFoundException e) {
                                    Log.e("TT", "TT浏览器:外部打开ActivityNotFoundException");
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Runs for every click, so after an action the open panel is hidden.
                swtichListVisible();
            }
        });
    }


    /**
     * Shows or hides the panel directly, unlike swtichListVisible, which flips the current state
     * and refreshes the adapter.
     */
    public void swtichOperationVisible(boolean isShow) {
        if (isShow) {
            mOperationShowView.setVisibility(View.VISIBLE);
        } else {
            mOperationShowView.setVisibility(View.GONE);
        }
    }

    /**
     * Applies isShow to each named action in order, then notifies the adapter so the row count is
     * recomputed. The result comes from the last action only: true if it matched an existing
     * entry, and false if it did not or if strs is null or empty.
     */
    public boolean swtichOperationBtn(boolean isShow, boolean immediately, List<String> strs) {
        boolean returnBtn = false;
        if (strs != null && mTTWebOperations != null) {
            for (String action : strs) {
                returnBtn = handleAction(action, isShow);
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        return returnBtn;
    }

    /**
     * Varargs form of the overload above with the same behaviour; for example (false, true,
     * "OpenInBrowser") hides the browser row and returns true.
     */
    public boolean swtichOperationBtn(boolean isShow, boolean immediately, String ... strs) {
        boolean returnBtn = false;
        if (strs != null && mTTWebOperations != null) {
            for (String action : strs) {
                returnBtn = handleAction(action, isShow);
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        return returnBtn;
    }

    /**
     * Each given entry supplies its own action and isShow flag, and only those two fields are read
     * from it.
     */
    public boolean swtichOperationBtn(boolean immediately, List<WEBOperation> WEBOperations) {
        boolean returnBtn = false;
        if (WEBOperations != null && mTTWebOperations != null) {
            for (WEBOperation operation : WEBOperations) {
                returnBtn = handleAction(operation.action, operation.isShow);
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        return returnBtn;
    }

    /**
     * Sets isEnable on every entry with this action, and sets isShow only on entries that have a
     * title, so untitled entries created by updateOperation never become rows. Returns true when
     * at least one entry matched. SHARE makes sure WXShare and InternalShare entries exist, a
     * change to either of those recomputes the SHARE row, and both paths report to the callback.
     */
    private boolean handleAction(String action, boolean isShow) {
        boolean returnBtn = false;
        for (WEBOperation operation : mTTWebOperations) {
            if (action.equals(operation.action)) {
                operation.isEnable = isShow;
                if (!TextUtils.isEmpty(operation.title)) {
                    operation.isShow = isShow;
                }
                returnBtn = true;
            }
        }
        if (action.equals("SHARE")) {
            updateOperation("WXShare", isShow);
            updateOperation("InternalShare", isShow);
            mCallbackAction.setShareDisplay(action, isShow);
        } else if (action.equals("WXShare") || action.equals("InternalShare")) {
            updateOperation(action, isShow);
            updateEnableShare();
            mCallbackAction.setShareDisplay(action, isShow);
        }
        return returnBtn;
    }

    /**
     * Hides SHARE only when both WXShare and InternalShare entries exist and are both disabled,
     * and shows it in every other case. For example, disabling WXShare and then InternalShare
     * hides SHARE after the second call, and enabling either one shows it again.
     */
    private void updateEnableShare() {
        WEBOperation operation = null;
        WEBOperation wxOperation = null;
        WEBOperation ttOperation = null;
        for (WEBOperation webOperation : mTTWebOperations) {
            if (webOperation.action.equals("WXShare")) {
                wxOperation = webOperation;
            } else if (webOperation.action.equals("InternalShare")) {
                ttOperation = webOperation;
            }
        }

        if (wxOperation != null && wxOperation.isEnable == false && ttOperation != null && ttOperation.isEnable == false) {
            operation = updateOperation("SHARE", false);
            // isShow is set here because updateOperation hands back an existing entry unchanged.
            operation.isShow = false;
        } else {
            operation = updateOperation("SHARE", true);
            operation.isShow = true;
        }
    }

    /**
     * Returns the first entry with this action. If there is none, it appends a new untitled entry
     * with that action and with isEnable taken from isShow. An existing entry comes back
     * unchanged, so isShow only matters when an entry is created.
     */
    private WEBOperation updateOperation(String action, boolean isShow) {
        WEBOperation returnAction = null;
        boolean isHave = false;
        for (WEBOperation operation : mTTWebOperations) {
            if (action.equals(operation.action)) {
                isHave = true;
                returnAction = operation;
                break;
            }
        }

        if (!isHave) {
            returnAction = new WEBOperation();
            returnAction.action = action;
            returnAction.isEnable = isShow;
            mTTWebOperations.add(returnAction);
        }
        return returnAction;
    }

    /**
     * Linear lookup of the first entry with this action, or null if there is none; unlike
     * updateOperation it never adds an entry.
     */
    private WEBOperation getOperation(String action) {
        WEBOperation returnAction = null;
        for (WEBOperation operation : mTTWebOperations) {
            if (action.equals(operation.action)) {
                returnAction = operation;
                break;
            }
        }
        return returnAction;
    }


    /**
     * Flips the panel between GONE and VISIBLE, and any other visibility, such as INVISIBLE,
     * counts as open and becomes GONE. Opening invalidates the adapter so the rows reflect changes
     * made while the panel was hidden.
     */
    public void swtichListVisible() {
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
     * Adapter over the shared operation list that presents only entries whose isShow is true;
     * hidden entries keep their place in the list but take no row.
     */
    public class OperationAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;
        /*条目布局*/
        private int mLayoutId;
        /*内容*/
        private List<WEBOperation> mAppList;

        public OperationAdapter(Context context, List<WEBOperation> appList) {
            mContext = context;
            mAppList = appList;
            mLayoutId = R.layout.item_web_operation;
            mInflater = (LayoutInflater) mContext.getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Counts visible entries on every call, so the count follows isShow changes without a
            // separate cache.
            int i = 0;
            for (WEBOperation operation : mAppList) {
                if (operation.isShow) {
                    i++;
                }
            }
            return i;
        }

        @Override
        public WEBOperation getItem(int position) {
            // Walks the list counting only visible entries until the counter reaches position.
            // With share and refresh shown and copy URL and browser hidden, position 1 returns
            // refresh. Returns null when position is past the visible count.
            int i = 0;
            WEBOperation returnOperation = null;
            for (WEBOperation operation : mAppList) {
                if (!operation.isShow) continue;
                if (i == position) {
                    returnOperation = operation;
                    break;
                }
                i++;
            }
            return returnOperation;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; click handling uses position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WEBOperation mAppInfo = getItem(position);

            HolderViews vs = null;
            // A recycled view that has no holder tag is treated like a missing view and is
            // inflated again.
            if (convertView == null || convertView.getTag() == null) {
                convertView = mInflater.inflate(mLayoutId, null);
                vs = new HolderViews();
                vs.tv_title = (TextView) convertView.findViewById(
                        R.id.tv_title);
                convertView.setTag(vs);
            } else {
                vs = (HolderViews) convertView.getTag();
            }

            if (mAppInfo != null) {
                vs.tv_title.setText(mAppInfo.title);

                // leftImage is a drawable resource id drawn to the left of the title, and the
                // zeros mean no drawable on the other sides.
                vs.tv_title.setCompoundDrawablesWithIntrinsicBounds(mAppInfo.leftImage, 0, 0, 0);
            }

            return convertView;
        }

        public class HolderViews {
            public TextView tv_title;
        }

    }

    /**
     * Callbacks the host supplies: setShareDisplay receives each SHARE, WXShare or InternalShare
     * change from swtichOperationBtn, and shareAction runs when the share row is tapped.
     */
    public interface WebViewOperationActionInterface {

        void setShareDisplay(String action, boolean isShow);

        void shareAction();
    }
}
