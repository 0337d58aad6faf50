/*
 * Base for template dialogs: the constructor builds a themed dialog window from one shared layout,
 * then calls the subclass's addContentView to fill it. Buttons, title, info text, close icon and
 * content area are looked up lazily from the page view. The first lookup makes the view visible
 * and, for buttons and the close icon, routes clicks to onClick. onClick turns left and
 * single-button clicks into success callbacks, and right-button and close-icon clicks into error
 * callbacks, using the values stored by the setCallBack methods.
 */
package com.solsaro.ui.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsaro.publics.R;
import com.solsaro.util.CallbackAction;

public abstract class DialogBasics implements View.OnClickListener {
    /**
     * When false, success clicks (left and single button) leave the dialog open; error clicks
     * always close it.
     */
    public boolean         isAllBtnClickClose = false;

    public Dialog          mDialog;
    /**
     * Id and value passed to CallbackAction.error, while the success value goes to
     * CallbackAction.success; they stay zero or null until set.
     */
    public int             mCallbackErrorId;
    public Object          mCallbackSuccessValue, mCallbackErrorValue;

    public View            mPageView, mCancel;
    public Button          mBtnLeft, mBtnRight, mBtnOne;

    public View            mRLBg;
    public TextView        mTVTitle, mTVInfo;
    public LinearLayout    mRLContent;

    public Activity        mActivity;
    public CallbackAction  mCallbackAction;

    /**
     * init runs inside this constructor, so a subclass's addContentView executes before that
     * subclass's own field initializers. A subclass field given an initializer would overwrite
     * whatever addContentView assigned to it.
     */
    public DialogBasics(Activity activity,CallbackAction mCallbackAction) {
        super();
        this.mActivity= activity;
        this.mCallbackAction = mCallbackAction;
        init();
    }

    private  void init() {
        // Without an activity or resources, mDialog and mPageView stay null, addContentView is
        // never called and the lazy getters cannot be used.
        if (mActivity == null || mActivity.getResources() == null) {
            Log.e("TT", "标准弹窗:标准弹窗初始化失败");
            return;
        }

        int mWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
        mDialog = new Dialog(mActivity, R.style.DialogStyle);
        Window mWindow = mDialog.getWindow();

        int mSide = mActivity.getResources().getDimensionPixelOffset(R.dimen.x_content_padding);
        mWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Dialog width is the screen width minus the side padding on both edges, e.g. 1080 px with
        // 40 px padding gives 1000 px.
        lp.width = mWidth - mSide * 2;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f;
        mWindow.setAttributes(lp);
        // Transparent window background, so only the inflated layout's own background shows.
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        mWindow.setWindowAnimations(R.style.AnimEnterExit);

        mPageView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_template_1, null);

        mDialog.setContentView(mPageView);
        // Starts non-cancelable by both back key and outside touch; subclasses can reopen this
        // with setCancelable.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        // Runs last so subclasses find mDialog and mPageView ready.
        addContentView();
    }
    public abstract void addContentView();



    /**
     * Cached after the first lookup; setBg and switchBg paint this view.
     */
    public View getBg() {
        if (mRLBg == null) {
            mRLBg = mPageView.findViewById(R.id.dialog_rl_bg);
        }
        return mRLBg;
    }


    /**
     * Each setter goes through the getter, so setting the text also makes the button visible and
     * attaches the click listener.
     */
    public Button setBtnLeft(int strId) {
        getBtnLeft().setText(strId);
        return getBtnLeft();
    }

    public Button setBtnRight(int strId) {
        getBtnRight().setText(strId);
        return getBtnRight();
    }

    public Button setBtnOne(int strId) {
        getBtnOne().setText(strId);
        return getBtnOne();
    }

    public Button setBtnLeft(String str) {
        getBtnLeft().setText(str);
        return getBtnLeft();
    }
    public Button setBtnRight(String str) {
        getBtnRight().setText(str);
        return getBtnRight();
    }
    public Button setBtnOne(String str) {
        getBtnOne().setText(str);
        return getBtnOne();
    }



    /**
     * First call finds the button, registers this as its click listener and makes it visible;
     * later calls return the cached view untouched.
     */
    public Button getBtnLeft() {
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

    /**
     * Close icon; its clicks reach onClick like the buttons and report an error.
     */
    public View getCancel() {
        if (mCancel == null) {
            mCancel = (View) mPageView.findViewById(R.id.dialog_iv_cancel);
            mCancel.setOnClickListener(this);
            mCancel.setVisibility(View.VISIBLE);
        }
        return mCancel;
    }

    /**
     * Content area into which subclasses add their own views.
     */
    public LinearLayout getContentRL() {
        if (mRLContent == null) {
            mRLContent = (LinearLayout) mPageView.findViewById(R.id.dialog_info_ll);
        }
        return mRLContent;
    }



    public TextView setTitleLeft(int strId) {
        getTitleLeft().setText(strId);
        return getTitleLeft();
    }
    public TextView setTitleCenter(int strId) {
        getTitleCenter().setText(strId);
        return getTitleCenter();
    }

    public TextView setInfoLeft(int strId) {
        getInfoLeft().setText(strId);
        return getInfoLeft();
    }
    public TextView setInfoCenter(int strId) {
        getInfoCenter().setText(strId);
        return getInfoCenter();
    }
    public TextView setTitleLeft(String str) {
        getTitleLeft().setText(str);
        return getTitleLeft();
    }
    public TextView setTitleCenter(String str) {
        getTitleCenter().setText(str);
        return getTitleCenter();
    }

    public TextView setInfoLeft(String str) {
        getInfoLeft().setText(str);
        return getInfoLeft();
    }
    public TextView setInfoCenter(String str) {
        getInfoCenter().setText(str);
        return getInfoCenter();
    }

    /**
     * getTitleLeft and getTitleCenter share mTVTitle and set gravity only on the first lookup.
     * Whichever is called first fixes the alignment, and a later call to the other keeps it.
     */
    public TextView getTitleLeft() {
        if (mTVTitle == null) {
            mTVTitle = (TextView) mPageView.findViewById(R.id.dialog_title_rl_title);
            mTVTitle.setVisibility(View.VISIBLE);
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

    /**
     * Same rule as the title: the info text's gravity is chosen by whichever of getInfoLeft or
     * getInfoCenter is called first.
     */
    public TextView getInfoLeft() {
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

    /**
     * Sets back-key cancel and outside-touch cancel together, unlike setCannotCancleBack, which
     * changes only the back key.
     */
    public void setCancelable(boolean isOpen) {
        if (mDialog != null) {
            mDialog.setCancelable(isOpen);
            mDialog.setCanceledOnTouchOutside(isOpen);
        }
    }

    public void setCanceledOnTouchOutside(boolean bool) {
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(bool);
        }
    }

    /**
     * Stored for the next success callback and read only when a success button is clicked.
     */
    public void setCallBackSuccessValue(Object obj) {
        this.mCallbackSuccessValue = obj;
    }

    public void setCallBackErrorValue(int id ,Object obj) {
        this.mCallbackErrorId = id;
        this.mCallbackErrorValue = obj;
    }

    public void setCannotCancleBack(boolean bool) {
        if (mDialog != null) {
            mDialog.setCancelable(bool);
        }
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        }else {
            return false;
        }
    }

    /**
     * Cancels only if showing, then drops the dialog; after that show, dismiss, isShowing and the
     * cancel setters do nothing.
     */
    public void cancel() {
        if (isShowing()) {
            mDialog.cancel();
        }
        mDialog = null;
    }





    /**
     * Touches all four views through their getters, so each gets its listener even when hidden.
     * One-button mode shows the close icon and single button; otherwise it shows the left and
     * right buttons.
     */
    public void switchBtn(boolean isOne) {
        if (isOne) {
            getCancel().setVisibility(View.VISIBLE);
            getBtnOne().setVisibility(View.VISIBLE);

            getBtnLeft().setVisibility(View.GONE);
            getBtnRight().setVisibility(View.GONE);
        } else {
            getCancel().setVisibility(View.GONE);
            getBtnOne().setVisibility(View.GONE);

            getBtnLeft().setVisibility(View.VISIBLE);
            getBtnRight().setVisibility(View.VISIBLE);
        }
    }

    public void switchBg(boolean isWhite) {
        if (isWhite) {
            setBg(R.drawable.x_bg_white_50);
        } else {
            setBg(R.drawable.x_bg_gren_50);
        }

    }

    public void setBg(int image) {
        getBg().setBackgroundResource(image);
    }

    public void setAllBtnClickClose(boolean bool) {
        this.isAllBtnClickClose = bool;
    }
    /**
     * Left and single buttons report success and close only when isAllBtnClickClose is set; the
     * right button and close icon report an error and always close. Dismissal goes through Dialog,
     * which skips it if the activity is finishing.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.dialog_button_btn_left) {
            if (mCallbackAction != null) {
                mCallbackAction.success(mCallbackSuccessValue);
            }
            if (isAllBtnClickClose) {
                mDialog.dismiss();
            }
        } else if (viewId == R.id.dialog_button_btn_right) {
            if (mCallbackAction != null) {
                mCallbackAction.error(mCallbackErrorId,mCallbackErrorValue);
            }
            mDialog.dismiss();
        } else if (viewId == R.id.dialog_button_btn_one) {
            if (mCallbackAction != null) {
                mCallbackAction.success(mCallbackSuccessValue);
            }
            if (isAllBtnClickClose) {
                mDialog.dismiss();
            }
        } else if (viewId == R.id.dialog_iv_cancel) {
            if (mCallbackAction != null) {
                mCallbackAction.error(mCallbackErrorId,mCallbackErrorValue);
            }

            mDialog.dismiss();
        }
    }

}
