/*
 * Provides an alert dialog with a title, a message and up to two buttons, set up through the
 * nested Builder. create makes a new dialog, copies the builder's text, button listeners and
 * CallbackAction into it, and keeps it. showNegativeButton, setupMessageGravity, show and dismiss
 * on the builder then act on the last created dialog. Button taps go to the listeners, which
 * receive the dialog and decide whether to close it. The CallbackAction receives error(0, null)
 * whenever onStop runs.
 */
package com.solsaro.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.client_util.R;
import com.solsaro.util.CallbackAction;

public class MineAlertDialog extends Dialog implements View.OnClickListener {

    private View mBtnClose;
    private TextView mTxtTitle;
    private TextView mTxtMessage;
    private Button mBtnPositive;
    private Button mBtnNegative;

    private OnClickListener mBtnPositiveListener;
    private OnClickListener mBtnNegativeListener;

    private CallbackAction mCallbackAction;

    public MineAlertDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.mine_alert_dialog);
        mBtnClose = findViewById(R.id.mine_dialog_close);
        mTxtTitle = (TextView) findViewById(R.id.mine_dialog_title);
        mTxtMessage = (TextView) findViewById(R.id.mine_dialog_message);
        mBtnPositive = (Button) findViewById(R.id.mine_dialog_btn_positive);
        mBtnNegative = (Button) findViewById(R.id.mine_dialog_btn_negative);

        mBtnClose.setOnClickListener(this);
        mBtnPositive.setOnClickListener(this);
        mBtnNegative.setOnClickListener(this);

        // The close view and the negative button start hidden. The builder's showNegativeButton
        // reveals the negative one.
        mBtnClose.setVisibility(View.GONE);
        mBtnNegative.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the positive or negative listener. A button without a listener
        // does nothing, and the dialog is not closed here.
        int id = v.getId();
        if (id == R.id.mine_dialog_btn_positive) {
            if (mBtnPositiveListener != null) {
                mBtnPositiveListener.onClick(v, this);
            }
        } else if (id == R.id.mine_dialog_btn_negative) {
            if (mBtnNegativeListener != null) {
                mBtnNegativeListener.onClick(v, this);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Reports error(0, null) on every stop, whichever button, if any, was tapped.
        if (mCallbackAction != null) {
            mCallbackAction.error(0, null);
        }
    }

    public static class Builder {

        private MineAlertDialog dialog;

        private String title;
        private String message;

        private String positiveBtnStr;
        private String negativeBtnStr;

        private OnClickListener positiveBtnListener;
        private OnClickListener negativeBtnListener;

        private Context mContext;

        private CallbackAction bCallbackAction;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonStr, OnClickListener listener) {
            this.positiveBtnStr = positiveButtonStr;
            this.positiveBtnListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeBtnStr, OnClickListener listener) {
            this.negativeBtnStr = negativeBtnStr;
            this.negativeBtnListener = listener;
            return this;
        }

        public Builder setCallbackAction(CallbackAction callbackAction) {
            this.bCallbackAction = callbackAction;
            return this;
        }

        public MineAlertDialog create() {

            // Each create call builds a fresh dialog and replaces the one the builder keeps.
            final MineAlertDialog d = new MineAlertDialog(mContext);

            d.mTxtTitle.setText(title);
            d.mTxtMessage.setText(message);
            // Button text is set even when the builder value was never given, so a null value
            // leaves the label empty.
            d.mBtnPositive.setText(positiveBtnStr);
            d.mBtnNegative.setText(negativeBtnStr);

            d.mBtnPositiveListener = positiveBtnListener;
            d.mBtnNegativeListener = negativeBtnListener;

            d.mCallbackAction = bCallbackAction;

            dialog = d;

            return d;
        }

        /**
         * Requires create to have run first, since dialog is only assigned there.
         */
        public void showNegativeButton() {
            dialog.mBtnNegative.setVisibility(View.VISIBLE);
        }

        public void setupMessageGravity() {
            // Left-aligns the message. Like showNegativeButton, it needs create to have run first.
            dialog.mTxtMessage.setGravity(Gravity.LEFT);
        }

        public void show() {
            if (dialog != null) {
                dialog.show();
            }
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    public interface OnClickListener {
        /**
         * Receives the clicked view and the dialog so the handler can dismiss it.
         */
        public void onClick(View v, Dialog d);
    }

}
