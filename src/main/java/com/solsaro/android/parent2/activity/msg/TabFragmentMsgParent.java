package com.solsaro.android.parent2.activity.msg;

import com.solsaro.publics.activity.msg.TabFragmentMsg;

/**
 * Parent-side message tab: each entry opens the matching list screen.
 */
public class TabFragmentMsgParent extends TabFragmentMsg {

    // 通知列表
    @Override
    public void gotoNotice() {
        ActivityTree1.gotoNoticeList(getActivity());
    }

    // 报名列表
    @Override
    public void gotoEnrole() {
        ActivityTree1.gotoEnrollList(getActivity());
    }

    // 请求列表
    @Override
    public void gotoRequest() {
        ActivityTree1.gotoRequestList(getActivity());
    }
}
