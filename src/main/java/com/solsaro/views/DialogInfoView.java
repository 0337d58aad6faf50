/*
 * Shows a template dialog on an Activity whose title, info text and three buttons are looked up
 * only when first accessed, then made visible and, for buttons, wired to onClick. Button clicks
 * are forwarded to the CallbackAction: left and single buttons report success with the stored
 * success value, the right button reports an error with the stored id and value and then closes
 * the dialog. By default neither the back key nor an outside touch closes it. If the Activity or
 * its resources are missing, no dialog is created and show(), dismiss() and isShowing() do nothing
 * or return false.
 */
package com.solsaro.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.example.client_util.R;
import com.solsaro.util.CallbackAction;

/**
 * 
 * 标准弹窗
 * 
 */
public class DialogInfoView implements View.OnClickListener {
    private Activity mActivity;
    private Dialog mDialog;
    private View mPageView;

    private TextView mTVTitle, mTVInfo;
    private Button mBtnLeft, mBtnRight, mBtnOne;

    // 回调
    private CallbackAction mCallbackAction;
    /**
     * Passed to CallbackAction.success on left or single button clicks; set it before the click,
     * or null is passed.
     */
    private Object mCallbackSuccessValue;

    /**
     * Passed with mCallbackErrorValue to CallbackAction.error on a right button click; defaults to
     * 0.
     */
    private int mCallbackErrorId;
    private Object mCallbackErrorValue;

    public DialogInfoView(Activity activity, CallbackAction callbackAction) {
        mActivity = activity;
        mCallbackAction = callbackAction;
        init();

    }

    private void init() {
        // Returning here leaves mDialog and mPageView null.
        if (mActivity == null || mActivity.getResources() == null) {
            Log.e("TT", "标准弹窗:标准弹窗初始化失败");
            return;
        }

        int screenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
        mDialog = new Dialog(mActivity, R.style.DialogStyle);
        Window win = mDialog.getWindow();
        int side = mActivity.getResources().getDimensionPixelOffset(R.dimen.z_notice_create_select_group_side);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        // Same width rule as the other dialogs, but with the select-group side dimension, e.g. 720
        // px screen and 30 px side give 660 px.
        lp.width = screenWidth - side * 2;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f; // 设置本身透明度
        win.setAttributes(lp);
        win.setBackgroundDrawable(new ColorDrawable(0));
        win.setWindowAnimations(R.style.AnimEnterExit);

        mPageView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_template_1, null);
        mDialog.setContentView(mPageView);
        mDialog.setCanceledOnTouchOutside(false);
        // Back key cancelling can be turned on again with setCannotCancleBack(true).
        mDialog.setCancelable(false); // 默认无法通过返回键退出弹窗

    }

    /**
     * 设置底部的按钮文字
     */
    public Button setBtnLeft(int rid) {
        // The getter is called twice, but the lookup happens only once because the Button is
        // cached in a field.
        getBtnLeft().setText(rid);
        return getBtnLeft();
    }

    public Button setBtnRight(int rid) {
        getBtnRight().setText(rid);
        return getBtnRight();
    }

    public Button setBtnOne(int rid) {
        getBtnOne().setText(rid);
        return getBtnOne();
    }

    public Button setBtnLeft(String text) {
        getBtnLeft().setText(text);
        return getBtnLeft();
    }

    public Button setBtnRight(String text) {
        getBtnRight().setText(text);
        return getBtnRight();
    }

    public Button setBtnOne(String text) {
        getBtnOne().setText(text);
        return getBtnOne();
    }

    /**
     * 可用的button
     */
    public Button getBtnLeft() {
        // Lazy lookup: buttons never accessed keep the layout's own visibility and get no click
        // listener, so only the buttons used appear and respond.
        if (mBtnLeft == null) {
            mBtnLeft = (Button) mPageView.findViewById(R.id.dialog_button_btn_left);
            mBtnLeft.setOnClickListener(this);
            mBtnLeft.setVisibility(View.VISIBLE);
        }
        return mBtnLeft;
    }

    public Button getBtnRight() {
        if (mBtnRight == null) {
            mBtnRight = (Button) mPageView.findViewById(R.id.dialog_button_btn_right);
            mBtnRight.setOnClickListener(this);
            mBtnRight.setVisibility(View.VISIBLE);
        }
        return mBtnRight;
    }

    public Button getBtnOne() {
        if (mBtnOne == null) {
            mBtnOne = (Button) mPageView.findViewById(R.id.dialog_button_btn_one);
            mBtnOne.setOnClickListener(this);
            mBtnOne.setVisibility(View.VISIBLE);
        }
        return mBtnOne;
    }

    public TextView setTitleLeft(int rid) {
        getTitleLeft().setText(rid);
        return getTitleLeft();
    }

    public TextView setTitleCenter(int rid) {
        getTitleCenter().setText(rid);
        return getTitleCenter();
    }

    public TextView setInfoLeft(int rid) {
        getInfoLeft().setText(rid);
        return getInfoLeft();
    }

    public TextView setInfoCenter(int rid) {
        getInfoCenter().setText(rid);
        return getInfoCenter();
    }

    public TextView setTitleLeft(String text) {
        getTitleLeft().setText(text);
        return getTitleLeft();
    }

    public TextView setTitleCenter(String text) {
        getTitleCenter().setText(text);
        return getTitleCenter();
    }

    public TextView setInfoLeft(String text) {
        getInfoLeft().setText(text);
        return getInfoLeft();
    }

    public TextView setInfoCenter(String text) {
        getInfoCenter().setText(text);
        return getInfoCenter();
    }

    public TextView getTitleLeft() {
        if (mTVTitle == null) {
            mTVTitle = (TextView) mPageView.findViewById(R.id.dialog_title_rl_title);
            mTVTitle.setVisibility(View.VISIBLE);
            // Title left and title center share mTVTitle, so the gravity is set only on the first
            // lookup; calling the other getter later keeps the first alignment.
            mTVTitle.setGravity(Gravity.LEFT);
        }
        return mTVTitle;
    }

    public TextView getTitleCenter() {
        if (mTVTitle == null) {
            mTVTitle = (TextView) mPageView.findViewById(R.id.dialog_title_rl_title);
            mTVTitle.setVisibility(View.VISIBLE);
            mTVTitle.setGravity(Gravity.CENTER);
        }
        return mTVTitle;
    }

    public TextView getInfoLeft() {
        // Info left and info center share mTVInfo in the same way, so the first getter called
        // fixes the alignment.
        if (mTVInfo == null) {
            mTVInfo = (TextView) mPageView.findViewById(R.id.dialog_info_rl_tv_1);
            mTVInfo.setVisibility(View.VISIBLE);
            mTVInfo.setGravity(Gravity.LEFT);
        }
        return mTVInfo;
    }

    public TextView getInfoCenter() {
        if (mTVInfo == null) {
            mTVInfo = (TextView) mPageView.findViewById(R.id.dialog_info_rl_tv_1);
            mTVInfo.setVisibility(View.VISIBLE);
            mTVInfo.setGravity(Gravity.CENTER);
        }
        return mTVInfo;
    }

    public void setCanceledOnTouchOutside(boolean isCaceled) {
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(isCaceled);
        }
    }

    public void setCallBackSuccessValue(Object successValue) {
        this.mCallbackSuccessValue = successValue;
    }

    /**
     * 设置回调数据
     * 
     * @param id
     * @param obj
     */
    public void setCallBackErrorValue(int id, Object obj) {
        this.mCallbackErrorId = id;
        this.mCallbackErrorValue = obj;
    }

    /**
     * 设置能否通过回退键取消弹窗
     * 
     * @param cancelable
     *            是否可取消
     */
    public void setCannotCancleBack(boolean cancelable) {
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
    }

    /**
     * 显示弹窗
     */
    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * 取消弹窗
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 判断弹窗是否显示
     */
    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * 销毁弹窗
     */
    public void cancel() {
        // Cancels only a visible dialog, then drops it, so later show() or dismiss() calls do
        // nothing.
        if (isShowing()) {
            mDialog.cancel();
        }
        mDialog = null;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Left and single buttons report success but leave the dialog open; the caller must
        // dismiss it.
        if (viewId == R.id.dialog_button_btn_left) {
            if (mCallbackAction != null) {
                mCallbackAction.success(mCallbackSuccessValue);
            }
        } else if (viewId == R.id.dialog_button_btn_one) {
            if (mCallbackAction != null) {
                mCallbackAction.success(mCallbackSuccessValue);
            }
        } else if (viewId == R.id.dialog_button_btn_right) {
            if (mCallbackAction != null) {
                mCallbackAction.error(mCallbackErrorId, mCallbackErrorValue);
            }
            // Only the right button closes the dialog itself, after the error callback has run.
            mDialog.dismiss();
        }
    }
}
