/*
 * Dialog that stores the ShareSendTargetBean passed to show in a public field just before showing,
 * so handlers can read the current target.
 */
package com.solsaro.views;

import android.content.Context;

import com.solsaro.bean.ShareSendTargetBean;

public class ShareSendDailog extends Dialog {
    public ShareSendDailog(Context context, int theme) {
        super(context, theme);
    }

    public ShareSendTargetBean mShareSendTargetBean;

    public void show(ShareSendTargetBean shareSendTargetBean) {
        mShareSendTargetBean = shareSendTargetBean;
        super.show();
    }
}
