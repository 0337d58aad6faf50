/*
 * Provides an alert dialog with a title, a message, a positive button and an optional negative
 * button, built through the nested Builder. Button clicks are forwarded to the listener set for
 * that button, along with the dialog itself. dismiss() is overridden to do nothing, and an
 * optional CallbackAction gets error(0, null) whenever the dialog's onStop runs.
 */
package com.solsaro.publics.activity.mine;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solsaro.publics.R;
import com.solsaro.util.CallbackAction;
import com.solsaro.views.Dialog;

public class MineAlertDialog extends Dialog implements View.OnClickListener{
    private MineAlertDialog.OnClickListener mBtnPositiveListener, mBtnNegativeListener;
    private TextView mTxtTitle, mTxtMessage;
    private View mBtnClose;
    private Button mBtnPositive, mBtnNegative;
    private CallbackAction mCallbackAction;

    public MineAlertDialog(Context context) {
        super(context);

        // 背景透明
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        setContentView(R.layout.mine_alert_dialog);
        mBtnClose = findViewById(R.id.mine_dialog_close);
        mTxtTitle = (TextView) findViewById(R.id.mine_dialog_title);
        mTxtMessage = (TextView) findViewById(R.id.mine_dialog_message);
        mBtnPositive = (Button) findViewById(R.id.mine_dialog_btn_positive);
        mBtnNegative = (Button) findViewById(R.id.mine_dialog_btn_negative);
        mBtnClose.setOnClickListener(this);
        mBtnPositive.setOnClickListener(this);
        mBtnNegative.setOnClickListener(this);
        // default
        mBtnClose.setVisibility(View.GONE);
        mBtnNegative.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the positive and negative ids are dispatched. A click on either one without a
        // listener does nothing.
        if(id == R.id.mine_dialog_btn_positive){
            if(mBtnPositiveListener != null){
                mBtnPositiveListener.onClick(v, this);
            }
        }else if(id == R.id.mine_dialog_btn_negative){
            if(mBtnNegativeListener != null){
                mBtnNegativeListener.onClick(v, this);
            }
        }
    }

    @Override
    public void dismiss() {
        // do nothing, wait what click happened
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports error with code 0 and a null payload each time onStop runs, whatever button was
        // pressed before.
        if(mCallbackAction != null){
            mCallbackAction.error(0, null);
        }
    }

    public static class Builder {
        private String title, message, positiveBtnStr, negativeBtnStr;
        private MineAlertDialog.OnClickListener positiveBtnListener, negativeBtnListener;
        private CallbackAction bCallbackAction;
        private Context mContext;
        private MineAlertDialog dialog;

        public Builder (Context context) {
            this.mContext = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, MineAlertDialog.OnClickListener listener) {
            this.positiveBtnStr = text;
            this.positiveBtnListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, MineAlertDialog.OnClickListener listener) {
            this.negativeBtnStr = text;
            this.negativeBtnListener = listener;
            return this;
        }

        public Builder setCallbackAction(CallbackAction callbackAction){
            this.bCallbackAction = callbackAction;
            return this;
        }

        /**
         * Each call builds a new dialog and remembers only the latest one for show(). Title,
         * message and positive text are set even when null, while the negative button appears only
         * for non-null text.
         */
        public MineAlertDialog create() {
            MineAlertDialog alertDialog = new MineAlertDialog(this.mContext);
            alertDialog.mTxtTitle.setText(this.title);
            alertDialog.mTxtMessage.setText(this.message);
            alertDialog.mBtnPositive.setText(this.positiveBtnStr);
            alertDialog.mBtnNegative.setText(this.negativeBtnStr);
            if(this.negativeBtnStr != null){
                alertDialog.mBtnNegative.setVisibility(View.VISIBLE);
            }
            alertDialog.mBtnPositiveListener = this.positiveBtnListener;
            alertDialog.mBtnNegativeListener = this.negativeBtnListener;
            alertDialog.mCallbackAction = this.bCallbackAction;
            this.dialog = alertDialog;
            return alertDialog;
        }

        /**
         * Does nothing until create has been called at least once.
         */
        public void show(){
            if(this.dialog != null){
                this.dialog.show();
            }
        }
    }

    /**
     * Receives the clicked button and the dialog it belongs to.
     */
    public interface OnClickListener{
        void onClick(View v, Dialog dialog);
    }
}
