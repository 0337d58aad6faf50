/*
 * Hosts a tab whose single WebView switches between a mall page and a find (article) page through
 * a radio group placed in the title bar. TTWebViewAction drives the WebView and reports page
 * events back to this fragment, which records whether the last load started and finished. Before
 * each mall load, reloadType consults the FindRefreshedBean singleton. A forced refresh loads the
 * full mall URL, while a recorded trigger cause on an already loaded page swaps that URL for a
 * script request built by TTWebViewAction. The singleton's flag and cause are cleared after each
 * check, so each cause is used once.
 */
package com.solsaro.publics.activity.find;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solsaro.application.BaseApplication;
import com.solsaro.bean.FindRefreshedBean;
import com.solsaro.parent.activity.base.BaseFragmentWithTitleBar;
import com.solsaro.publics.R;
import com.solsaro.util.UrlAction;
import com.solsaro.util.VolleyActivity;

import java.util.HashMap;
import java.util.Map;

public class TabFragmentFind extends BaseFragmentWithTitleBar implements
        TTWebViewAction.TTWebChromeClient, TTWebViewAction.TTWebViewClient {
    private Activity mActivity;
    private WebView mWebView;
    private Button BtnLeft;
    private LinearLayout mTopCentenView;
    private RadioGroup clientRadioGroup;

    /**
     * Read by refresh to load the same tab again.
     */
    private int mTopSwtichLastChekckId;//顶部切换 上次选中的id
    private TTWebViewAction mTTWebViewAction;

    /**
     * Set true when a page starts and false on an error; refresh reloads only while it is false.
     */
    private boolean mLoadResult = false;//是否成功加载
    /**
     * True from onPageFinished until the next page start or error; reloadType requires it for a
     * soft refresh.
     */
    private boolean mIsLoadFinished = false;

    @Override
    public int initContentView() {
        return R.layout.z_tab_fragment_find;
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void findAndBindViews(View contentView) {
        setDefaultButtonLeftGone();
        setTitleText(R.string.z_tab_find);
        mActivity = getActivity();
        mWebView = (WebView) contentView.findViewById(R.id.x_find_webviwe);
        BtnLeft = setButtonLeft(R.string.city, R.color.standard_read);
        BtnLeft.setOnClickListener(this);
        BtnLeft.setVisibility(View.GONE);
        BtnLeft.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.grid_horizontal_spacing) * 2);
        BtnLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.x_icon_an, 0);//默认箭头向下
        mTopCentenView = getTopCentenView();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View view = inflater.inflate(R.layout.view_find_top_switch, null);
        view.setLayoutParams(lp);
        mTopCentenView.addView(view);

        clientRadioGroup = (RadioGroup) view.findViewById(R.id.client_charge_radiogroup);
        TextView mallTextView = (TextView) view.findViewById(R.id.mall_radio_label);//商城
        TextView findTextView = (TextView) view.findViewById(R.id.find_radio_label);//发现
        mallTextView.setText(R.string.x_find_left);
        findTextView.setText(R.string.x_find_right);

        view.findViewById(R.id.client_charge_radiogroup);
        // A user switch forces a full reload: the flag and cause are set before topSwtich so that
        // reloadType sees them.
        clientRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {//单选按钮监听

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FindRefreshedBean.getInstance().setStrongBrushFind(true);
                FindRefreshedBean.getInstance().setTriggerCause("userSwitchNavigation");

                topSwtich(checkedId);
            }
        });
        // This fragment acts as both the chrome client and the view client, so page events come
        // back to the callback methods below.
        mTTWebViewAction = new TTWebViewAction("find", mActivity, mWebView, this, this);
        mTTWebViewAction.initCity(BtnLeft);
        mTTWebViewAction.init();
        // The first mall load uses the full URL, because no page has finished yet and reloadType
        // returns its input unchanged.
        topSwtich(R.id.mall_radio_label);
    }


    /**
     * Loads the mall page when checkId is the mall id and the find page for any other id, then
     * records checkId for refresh. An empty or null URL loads nothing, and that includes the null
     * that reloadType returns when no soft action fits.
     */
    public void topSwtich(int checkId) {//顶部切换
        if (checkId == R.id.mall_radio_label) {// 商城
            String url = getFindUrl(1);
            if (!TextUtils.isEmpty(url)) {
                // A URL containing "javascript" leaves the city button's visibility as it is; any
                // other URL hides it.
                if (url.indexOf("javascript") < 0) {
                    BtnLeft.setVisibility(View.GONE);
                }
                mTTWebViewAction.TTLoadUrl(url);
            }
        } else {// 发现
            String url = getFindUrl(2);
            BtnLeft.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(url)) {
                // The find page is loaded with the request headers from
                // VolleyActivity.setUpHeaders.
                mTTWebViewAction.TTLoadUrl(url, VolleyActivity.setUpHeaders());
            }
        }

        mTopSwtichLastChekckId = checkId;
    }


    /**
     * groupId 1 means mall and any other value means find. The find URL comes from
     * UrlAction.getNewUrl with the template path and the user id under key "id". Returns an empty
     * string when the app type matches neither branch, and topSwtich then skips the load.
     */
    public String getFindUrl(int groupId) {
        String url = "";
        if (BaseApplication.getAppType() != null && BaseApplication.getAppType() == "teacher") {

            if (groupId == 1) {// 商城
                String reloadUrl = getString(R.string.x_url_find_teacher_mall);//得到targeturl
                url = reloadType(reloadUrl);
            } else {// 发现
                Map<String, String> putMap = new HashMap<>();
                putMap.put("id", BaseApplication.getUserId_2());
                url = UrlAction.getNewUrl("/v1/person/{id}/article", 0, putMap).toString();
            }
        } else if (BaseApplication.getAppType() != null && BaseApplication.getAppType() == "parent") {
            if (groupId == 1) {// 商城
                String reloadUrl = getString(R.string.x_url_find_parent_mall);//得到targeturl
                url = reloadType(reloadUrl);
            } else {// 发现
                Map<String, String> putMap = new HashMap<>();
                putMap.put("id", BaseApplication.getUserId_2());
                url = UrlAction.getNewUrl("/v1/person/{id}/article", 0, putMap).toString();
            }
        }
        return url;
    }

    //返回targeturl
    public String reloadType(String reloadUrl) {
        // A soft refresh needs a page that has finished loading and has a URL. Then tabBarSwitched
        // or itemDetailClosed replaces the URL with a script request, and any other cause, or
        // none, gives null so nothing loads. Without those conditions, or on a forced refresh, the
        // given URL is returned as is.
        if (!FindRefreshedBean.getInstance().isStrongBrushFind()) { //非硬刷新
            if (mWebView != null && mIsLoadFinished && !TextUtils.isEmpty(mWebView.getUrl())) {
                Log.i("TT", "执行软刷");
                if (!TextUtils.isEmpty(FindRefreshedBean.getInstance().getTriggerCause())) {
                    switch (FindRefreshedBean.getInstance().getTriggerCause()) {
                        case "tabBarSwitched":
                            Log.i("TT", "执行软刷 - 成功：tabBarSwitched");
                            reloadUrl = TTWebViewAction.
                                    getsendJsRequest("tabBarSwitched", null);
                            break;
                        case "itemDetailClosed":
                            Log.i("TT", "执行软刷 - 成功：itemDetailClosed");
                            reloadUrl = TTWebViewAction.
                                    getsendJsRequest("itemDetailClosed", null);
                            break;
                        default:
                            reloadUrl = null;
                            Log.i("TT", "执行软刷 - 失败- 没有找到合理的动作");
                            break;
                    }
                } else {
                    Log.i("TT", "执行软刷 - 失败- 没有找到合理的动作");
                    reloadUrl = null;
                }
            } else {
                Log.i("TT", "执行软刷 - 没有执行软刷的条件");
            }
        } else {
            Log.i("TT", "执行硬刷新：" + FindRefreshedBean.getInstance().getTriggerCause());
        }
        // Both values are reset on every path, so each recorded cause is consumed by a single
        // call.
        FindRefreshedBean.getInstance().setStrongBrushFind(false);
        FindRefreshedBean.getInstance().setTriggerCause(null);

        return reloadUrl;
    }

    /**
     * mLoadResult starts false, so a refresh before any page has started loads the last tab again.
     */
    public void refresh() {// 刷新，如果之前没有加载成功，再加载一次
        if (!mLoadResult) {
            topSwtich(mTopSwtichLastChekckId);
        }
    }

    @Override
    public void onViewClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.image_right) {
            // nothing to do
        } else if (viewId == R.id.btn_left) {
            mTTWebViewAction.updateCity((Button) v);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history and returns true; otherwise it returns false so
        // the caller handles the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any load in progress before pausing the WebView.
        mWebView.stopLoading();
        mWebView.onPause();
    }

    @Override
    public void onReceivedTitleChrome(WebView view, String title) {

    }

    @Override
    public void onConsoleMessageChrome(ConsoleMessage consoleMessage) {

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A started page counts as a successful load until onReceivedError says otherwise.
        mIsLoadFinished = false;
        mLoadResult = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mIsLoadFinished = true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        mIsLoadFinished = false;
        mLoadResult = false;
    }

    @Override
    public void onSetupCityIcon(boolean isTop) {
        // isTop restores the x_icon_an arrow set as the default in findAndBindViews; otherwise
        // x_icon_packup is shown.
        if (isTop) {
            BtnLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.x_icon_an, 0);
        } else {
            BtnLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.x_icon_packup, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRedirectToPage(WebView view) {
        // Records itemDetailClosed without forcing a refresh, so the next mall URL resolution on a
        // finished page sends the itemDetailClosed script request instead of a full load.
        FindRefreshedBean.getInstance().setStrongBrushFind(false);
        FindRefreshedBean.getInstance().setTriggerCause("itemDetailClosed");
    }
}
