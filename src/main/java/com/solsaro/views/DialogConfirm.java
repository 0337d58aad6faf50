/*
 * Builds a confirm dialog from a layout with a left and a right button and up to two tip lines,
 * sized to the screen width minus a margin on each side. Either button dismisses the dialog, but
 * only the left one calls the listener. cancel() and destory() drop the dialog reference, after
 * which show() and isShowing() do nothing or return false.
 */
package com.solsaro.views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.example.client_util.R;

/**
 * 
 * 自定义  确认  弹窗(带左右按钮的弹窗)
 * 
 */
public class DialogConfirm implements DialogInterface.OnDismissListener, View.OnClickListener {
    private Context context;
    private Dialog dialog;

    private Button mBtn_left;
    private Button mBtn_right;

    private TextView mTv_tip_1;
    private TextView mTv_tip_2;

    /**
     * Called only from the left button; may be null, in which case clicks just dismiss.
     */
    private OnDialogConfirmClickListener mListener;

    public DialogConfirm(Context context, OnDialogConfirmClickListener listener) {
        this.mListener = listener;
        this.context = context;
        init();
    }

    private void init() {
        // Example: a 1080 px wide screen with a 40 px side dimension gives a window width of 1080
        // - 2 * 40 = 1000 px.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        View mView = LayoutInflater.from(context).inflate(R.layout.z_dialog_confirm, null);
        mBtn_left = (Button) mView.findViewById(R.id.btn_left);
        mBtn_right = (Button) mView.findViewById(R.id.btn_right);
        mTv_tip_1 = (TextView) mView.findViewById(R.id.tv_tip_1);
        mTv_tip_2 = (TextView) mView.findViewById(R.id.tv_tip_2);

        dialog = new Dialog(context, R.style.DialogStyle);
        Window win = dialog.getWindow();
        int side = context.getResources().getDimensionPixelOffset(R.dimen.z_notice_create_edit_group_side);
        // Padding is cleared so the layout fills exactly the computed width.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = screenWidth - side * 2;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f; // 设置本身透明度
        win.setAttributes(lp);
        // A color of 0 is fully transparent, so only the inflated layout's own background is seen.
        win.setBackgroundDrawable(new ColorDrawable(0));
        win.setWindowAnimations(R.style.AnimEnterExit);
        dialog.setContentView(mView);
        // Off by default here, so setCannotCancel() repeats a setting that is already in place
        // unless it was changed on the dialog elsewhere.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(this);

        // 设置按钮监听
        mBtn_left.setOnClickListener(this);
        mBtn_right.setOnClickListener(this);
    }

    /**
     * 设置左边按钮的文字
     * 
     * @param resouceId
     */
    public void setBtnLeftTxt(int resouceId) {
        if (mBtn_left != null) {
            mBtn_left.setText(resouceId);
        }
    }

    /**
     * 设置右边按钮文字
     * 
     * @param resouceId
     */
    public void setBtnRightTxt(int resouceId) {
        if (mBtn_right != null) {
            mBtn_right.setText(resouceId);
        }
    }

    /**
     * 
     * 设置tip文字及居中方式
     * 
     * @param isDoubleTip
     *            是否有两行tip
     * @param isTip_1_center
     *            tip_1是否居中
     * @param isTip_2_center
     *            tip_2是否居中
     * @param resource
     *            resource not null
     * @param tip2Text
     *            is the Tip text_size == 2 ? notnull : ignore
     */
    public void setTipTxt(boolean isDoubleTip, boolean isTip_1_center, boolean isTip_2_center, int resource, String tip2Text) {
        // Tip 1 always gets the resource text; its gravity is changed to START only when it should
        // not be centered, otherwise the layout's gravity is kept.
        mTv_tip_1.setText(resource);

        if (!isDoubleTip) {
            if (!isTip_1_center) {
                mTv_tip_1.setGravity(Gravity.START);
            }

        } else {
            // 显示第二个TextView
            mTv_tip_2.setVisibility(View.VISIBLE);
            mTv_tip_2.setText(tip2Text);

            if (!isTip_1_center) {
                mTv_tip_1.setGravity(Gravity.START);
            }
            if (isTip_2_center) {
                // Only centered alignment is applied to tip 2; false leaves the layout's gravity
                // unchanged.
                mTv_tip_2.setGravity(Gravity.CENTER);
            }
        }
    }

    /**
     * 弹窗不可取消
     */
    public void setCannotCancel() {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * 弹窗回退不可用
     */
    public void setCannotCancleBack() {
        if (dialog != null) {
            // Makes the back key unable to cancel the dialog; touching outside is handled
            // separately by setCannotCancel().
            dialog.setCancelable(false);
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Cancels only a visible dialog, then drops the reference, so this wrapper can't be shown
     * again.
     */
    public void cancel() {
        if (isShowing()) {
            dialog.cancel();
        }
        dialog = null;
    }

    public interface OnDialogConfirmClickListener {
        void onBtnConfirmClick();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Releases the dialog and context without cancelling the dialog first.
     */
    public void destory() {
        dialog = null;
        context = null;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before the dismiss below, while the dialog is still showing.
        if (v.getId() == R.id.btn_left) {// 左边的按钮
            if (mListener != null) {
                mListener.onBtnConfirmClick();
            }
        }

        // 取消Dialog
        dialog.dismiss();
    }

}
