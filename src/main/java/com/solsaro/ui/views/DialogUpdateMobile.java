/*
 * Builds a mobile-number change dialog on the DialogBasics frame. addContentView sets the title,
 * buttons, cancelable state and background, then inflates the number field, code field and send
 * button into the base content area. These views are kept as public fields for the caller to read
 * and wire.
 */
package com.solsaro.ui.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.solsaro.publics.R;
import com.solsaro.util.CallbackAction;

public class DialogUpdateMobile extends DialogBasics {

    public RelativeLayout mRelativeLayoutUserInfo;
    public EditText mETMobile;
    public EditText mECode;
    public Button mBSend;

    public DialogUpdateMobile(Activity activity, CallbackAction back) {
        super(activity, back);
    }

    @Override
    public void addContentView() {
        setTitleLeft(R.string.mine_pinfo_title_update_cellphone);
        switchBtn(true);
        setCancelable(true);
        switchBg(false);
        LayoutInflater factorys = LayoutInflater.from(mActivity);
        // Inflating with attachToRoot false applies the content area's layout params without
        // adding the view; it is added explicitly below.
        View addContentView = factorys.inflate(R.layout.dialog_update_mobile,
                getContentRL(), false);
        mETMobile = (EditText) addContentView.findViewById(R.id.et_new_mobile);
        mECode = (EditText) addContentView.findViewById(R.id.et_code);
        mBSend = (Button) addContentView.findViewById(R.id.b_send);

        getContentRL().addView(addContentView);
    }

}
