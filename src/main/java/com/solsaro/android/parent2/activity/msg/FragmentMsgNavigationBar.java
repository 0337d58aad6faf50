/*
 * Makes the three message-box entry points concrete for the parent app: notices go through
 * BaseApplication, registrations open TabActivityRegistrationFragment in a GeneralActivity, and
 * requests open FragmentRequestList. The registration and request paths each log a TCAgent event
 * after starting the screen.
 */
package com.solsaro.android.parent2.activity.msg;

import android.app.Activity;

import com.tendcloud.tenddata.TCAgent;
import com.solsaro.android.parent2.R;
import com.solsaro.android.parent2.activity.msg.requests.FragmentRequestList;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.GeneralActivity;
import com.solsaro.ui.msg.TabFragmentMsg;
import com.solsaro.ui.orgnization.TabActivityRegistrationFragment;

import java.util.HashMap;

/**
 * 消息框
 */
public class FragmentMsgNavigationBar extends TabFragmentMsg {

    /**
     * 点击通知
     */
    @Override
    public void gotoNotice() {
        BaseApplication.getInstance().gotoNoticList(getActivity());
    }

    /**
     * 点击报名
     */
    @Override
    public void gotoEnrole() {
        Activity activity = getActivity();
        HashMap<String, String> params = new HashMap<>();
        // The registration list page is given its address from a string resource under the
        // "newurl" key.
        params.put("newurl", getString(R.string.x_url_activity_parent));
        GeneralActivity.startActivity(activity, TabActivityRegistrationFragment.class, params);
        // The event is logged with the same activity that started the screen.
        TCAgent.onEvent(activity, "园所_报名", "查看列表页");
    }

    /**
     * 点击请求
     */
    @Override
    public void gotoRequest() {
        Activity activity = getActivity();
        GeneralActivity.startActivity(activity, FragmentRequestList.class);
        // Unlike the registration path, no parameters are passed to the request list.
        TCAgent.onEvent(activity, "园所_请求", "查看列表页");
    }
}
