/*
 * Parent-side message tab that fills in the three navigation actions of TabFragmentMsg, opening
 * the notice list, the registration list for the parent activity URL, or the request list.
 */
package com.solsaro.android.parent2.activity.msg;

import com.solsaro.android.parent2.R;
import com.solsaro.android.parent2.activity.msg.requests.FragmentRequestList;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.GeneralActivity;
import com.solsaro.ui.msg.TabFragmentMsg;
import com.solsaro.ui.orgnization.TabActivityRegistrationFragment;

import java.util.HashMap;

public class TabFragmentMsgParent extends TabFragmentMsg {

    // 通知列表
    @Override
    public void gotoNotice() {
        BaseApplication.getInstance().gotoNoticList(getActivity());
    }

    // 报名列表
    @Override
    public void gotoEnrole() {
        HashMap<String, String> params = new HashMap<>();
        // The registration page receives its URL through the "newurl" parameter, read from a
        // string resource.
        params.put("newurl", getString(R.string.x_url_activity_parent));
        GeneralActivity.startActivity(getActivity(), TabActivityRegistrationFragment.class, params);
    }

    // 请求列表
    @Override
    public void gotoRequest() {
        GeneralActivity.startActivity(getActivity(), FragmentRequestList.class);
    }
}
