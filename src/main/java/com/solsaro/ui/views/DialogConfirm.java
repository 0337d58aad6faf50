/*
 * Builds a two-button confirm dialog from its own layout in the constructor, sized like the
 * template dialogs, with setters for the button labels and one or two tip lines. Clicking either
 * button dismisses the dialog, but only the left button notifies the listener, so the right button
 * acts as a plain close. show, isShowing and cancel check the dialog reference, which cancel and
 * destory set to null.
 */
package com.solsaro.ui.views;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solsaro.publics.R;


public class DialogConfirm implements DialogInterface.OnDismissListener, View.OnClickListener {
    private Activity                   context;

    private Button                     mBtn_left;
    private Button                     mBtn_right;

    private TextView                   mTv_tip_1;
    private TextView                   mTv_tip_2;

    private Dialog                     dialog;
    private OnDialogConfirmClickListener mListener;

    /**
     * Called once per left-button click, before the dialog is dismissed.
     */
    public interface OnDialogConfirmClickListener {
        void onBtnConfirmClick();
    }

    public DialogConfirm(Activity context, OnDialogConfirmClickListener mListener) {
        this.mListener = mListener;
        this.context = context;
        init();
    }

    private void init() {
        int mWidth = context.getResources().getDisplayMetrics().widthPixels;
        View view = LayoutInflater.from(context).inflate(R.layout.z_dialog_confirm, null);

        mBtn_left = (Button) view.findViewById(R.id.btn_left);
        mBtn_right = (Button) view.findViewById(R.id.btn_right);

        mTv_tip_1 = (TextView) view.findViewById(R.id.tv_tip_1);
        mTv_tip_2 = (TextView) view.findViewById(R.id.tv_tip_2);

        dialog = new Dialog(context, R.style.DialogStyle);
        Window mWindow = dialog.getWindow();
        int mSide = context.getResources().getDimensionPixelOffset(R.dimen.z_notice_create_edit_group_side);
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Width is the screen width minus this side dimension on each edge, e.g. 720 px with 60 px
        // sides gives 600 px.
        lp.width = mWidth - mSide * 2;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f;
        mWindow.setAttributes(lp);
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        mWindow.setWindowAnimations(R.style.AnimEnterExit);

        dialog.setContentView(view);
        // Outside touches never close it; the back key still does until setCannotCancleBack runs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(this);

        mBtn_left.setOnClickListener(this);
        mBtn_right.setOnClickListener(this);
    }

    public void setBtnLeftTxt(int txt) {
        if (mBtn_left != null) {
            mBtn_left.setText(txt);
        }
    }

    public void setBtnRightTxt(int txt) {
        if (mBtn_right != null) {
            mBtn_right.setText(txt);
        }
    }

    /**
     * tip_1 is always shown; tip_2 and isTip_2_Center are used only when isTwoDown is true, which
     * also makes the second line visible. A false centre flag aligns tip 1 to the start, while tip
     * 2 is centred only when its flag is true; other cases keep the layout's gravity.
     */
    public void setTipTxt(boolean isTwoDown, boolean isTip_1_Center, boolean isTip_2_Center, int tip_1, String tip_2) {

        mTv_tip_1.setText(tip_1);

        if (!isTwoDown) {
            if (!isTip_1_Center) {
                mTv_tip_1.setGravity(Gravity.START);
            }
        } else {

            mTv_tip_2.setVisibility(View.VISIBLE);
            mTv_tip_2.setText(tip_2);

            if (!isTip_1_Center) {
                mTv_tip_1.setGravity(Gravity.START);
            }
            if (isTip_2_Center) {
                mTv_tip_2.setGravity(Gravity.CENTER);
            }

        }
    }

    public void setCannotCancel() {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    public void setCannotCancleBack() {
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * Cancels only a showing dialog, then drops the reference, so later show and isShowing calls
     * do nothing.
     */
    public void cancel() {
        if (isShowing()) {
            dialog.cancel();
        }
        dialog = null;
    }

    /**
     * Registered in init but takes no action on dismissal.
     */
    @Override
    public void onDismiss(DialogInterface arg0) {

    }

    /**
     * Drops the dialog and activity without dismissing; later show calls become no-ops.
     */
    public void destory() {
        dialog = null;
        context = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            if (mListener != null) {
                mListener.onBtnConfirmClick();
            }
        }
        dialog.dismiss();
    }

}
