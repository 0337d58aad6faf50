/*
 * A web-view fragment that loads its page with the headers from HttpClient.setUpHeaders and lets
 * the page's script call the redirectToPage handler to open another web page.
 */
package com.solsaro.ui.orgnization;

import android.view.View;

import com.google.gson.JsonElement;
import com.tendcloud.tenddata.TCAgent;
import com.solsaro.libs.javascriptBridge.JavaScriptCallback;
import com.solsaro.libs.javascriptBridge.JavaScriptHandler;
import com.solsaro.ui.GeneralActivity;
import com.solsaro.ui.web.TTWebViewFragment;
import com.solsaro.util.HttpClient;

public class TabActivityRegistrationFragment extends TTWebViewFragment {

    @Override
    protected void loadRequest(String mUrl) {
        mWebView.loadUrl(mUrl, HttpClient.setUpHeaders());
    }

    @Override
    public void initViewsAndEvent(View contentView) {
        super.initViewsAndEvent(contentView);

        mWebView.registerHandler(new JavaScriptHandler("redirectToPage") {
            @Override
            public void handle(JsonElement parameters, JavaScriptCallback callback) {
                // Records a fixed analytics event, then opens the URL, which the script must pass
                // as a single JSON string; success is sent only after openWebPage returns.
                TCAgent.onEvent(mActivity, "园所_报名", "查看详情");
                GeneralActivity.openWebPage(mActivity, parameters.getAsString());
                callback.success();
            }
        });
    }

}
