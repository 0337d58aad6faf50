/*
 * Two-button message dialog that is cancelable, closes on every button and shows centred black
 * info text padded above and below. Its first info lookup uses getInfoCenter, so later getInfoLeft
 * calls keep centre alignment.
 */
package com.solsaro.ui.views;

import android.app.Activity;

import com.solsaro.publics.R;
import com.solsaro.util.CallbackAction;

public class DialogInfoSimpView extends DialogBasics {

    public DialogInfoSimpView(Activity activity, CallbackAction mCallbackAction) {
        super(activity,mCallbackAction);
    }
    @Override
    public void addContentView() {
        switchBtn(false);
        setCancelable(true);
        setAllBtnClickClose(true);
        getInfoCenter().setTextColor(mActivity.getResources().getColor(R.color.standard_black));
        getInfoCenter().setPadding(0, mActivity.getResources().getDimensionPixelOffset(R.dimen.x_content_padding_xl), 0,
                mActivity.getResources().getDimensionPixelOffset(R.dimen.x_content_padding_xl));
    }

}
