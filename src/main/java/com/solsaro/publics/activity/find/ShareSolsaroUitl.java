/*
 * Keeps a single ShareSolsaroDialog in a singleton, showing it while the application holds a
 * pending ShareInfo and hiding it when there is none. Unlike the friend and circle share classes,
 * it only reads the pending share and never clears it.
 */
package com.solsaro.publics.activity.find;

import android.app.Activity;

import com.solsaro.application.BaseApplication;
import com.solsaro.bean.ShareInfo;

public class ShareSolsaroUitl {

    /**
     * Shared across calls through the singleton and replaced whenever a different activity asks
     * for the dialog.
     */
    private ShareSolsaroDialog mWxDialog;

    private Activity mOutActivity ;

    private static ShareSolsaroUitl mInstance;

    public static ShareSolsaroUitl getInstance() {
        if (mInstance == null) {
            mInstance = new ShareSolsaroUitl();
        }
        return mInstance;
    }

    public void isShareDialog(Activity activity) {
        ShareInfo shareinfo = BaseApplication.getInstance_2().getShareInfo();
        if (shareinfo != null) {
            showDialog(activity);
        } else {
            dismissDialog(activity);
        }
    }

    /**
     * Only reports whether a share is pending; it leaves the application's share in place.
     */
    public boolean isShare() {
        ShareInfo shareinfo = BaseApplication.getInstance_2().getShareInfo();
        if (shareinfo != null) {
            return true;
        }
        return false;
    }

    /**
     * A different activity gets a new dialog, and the same one is dismissed before showing again.
     * mOutActivity records the activity the dialog was last shown for.
     */
    private void showDialog(Activity activity) {
        if(mWxDialog != null){
            if(activity != mOutActivity){
                mWxDialog = ShareSolsaroDialog.getIn(activity);
            }else{
                mWxDialog.dismiss();
            }
        }else{
            mWxDialog = ShareSolsaroDialog.getIn(activity);
        }
        mOutActivity = activity;
        mWxDialog.show();
    }

    public void dismissDialog(Activity activity) {
        if(mWxDialog != null && mWxDialog.isShowing() ){
            mWxDialog.dismiss();
        }
    }
}
