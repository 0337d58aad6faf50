/*
 * Base fragment that gives each screen a title bar over a content area filled by a subclass
 * layout. onCreateView inflates the shared layout, caches the activity, itself and the activity's
 * intent, binds the title bar views and then inserts the layout from initContentView;
 * onActivityCreated then calls initViewsAndEvent, initDates and loadDate in that order. The title
 * bar setters make their view visible and return it so subclasses can attach listeners. The left
 * image pops this fragment through the host activity's callback, while the right button and other
 * registered views go to onViewClick. Error responses are passed to HttpClient together with the
 * cached activity.
 */
package com.solsaro.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.publics.R;
import com.solsaro.ui.views.Dialog;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;

public abstract class BaseFragmentSimpleTitle extends BaseFragment implements View.OnClickListener {

    public final static int RESULT_CODE_UNCHANGED = 2000;
    public final static int RESULT_CODE_CHANGED = 2001;

    /**
     * Cached in onCreateView; null before that and used by the dialog and error helpers.
     */
    protected Activity mActivity;
    protected Fragment mFragment;
    protected Intent mIntent;
    protected BaseFragmentActivity.FragmentCallBack mCallBack;

    protected View mContentView;
    protected View mDecoratedView;

    protected View mLayout_title_bar;
    protected Button mBtnLeft, mBtnRight, mBtnRight1;
    protected ImageView mImageRight, mImageRightTwo;
    protected ImageView mImageLeft;
    protected View mViewLeft, mViewRight,mViewRightTwo;
    protected FrameLayout mContentContainer;

    protected TextView mTextTitle;
    protected Dialog mDialog;

    /**
     * One Gson instance per fragment, available to subclasses for parsing responses.
     */
    protected Gson mGson = new Gson();

    public boolean mFragmentHasDestroyed = false;
    /**
     * Set in onStart and cleared in onPause, not onStop, so it is false while paused even if the
     * fragment is still started.
     */
    protected boolean isFragmentShow = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The cast failure is swallowed; with a host that lacks FragmentCallBack, mCallBack
            // stays null.
            mCallBack = (BaseFragmentActivity.FragmentCallBack) activity;
        } catch (Exception e) {
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.z_base_fragment, container, false);
        mActivity = getActivity();
        mFragment = this;
        // mIntent is the host activity's intent, not this fragment's arguments.
        mIntent = mActivity.getIntent();
        // findViews must run first because it assigns mContentContainer, which
        // setCustomContentView adds the subclass layout to.
        findViews(mContentView);
        setCustomContentView(initContentView());
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The three hooks run only after the host activity is created, in this order, with the
        // subclass layout already in the container.
        initViewsAndEvent(mContentView);
        initDates();
        loadDate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mFragmentHasDestroyed = true;
    }

    private void findViews(View view) {
        mLayout_title_bar = view.findViewById(R.id.layout_title_bar);

        // These ids are looked up inside the title bar layout only, so they must belong to it.
        mBtnLeft = (Button) mLayout_title_bar.findViewById(R.id.btn_left);
        mBtnRight = (Button) mLayout_title_bar.findViewById(R.id.btn_right);
        mBtnRight1 = (Button) mLayout_title_bar.findViewById(R.id.btn_right_1);
        mImageRight = (ImageView) mLayout_title_bar.findViewById(R.id.image_right_icon);
        mViewRight = mLayout_title_bar.findViewById(R.id.image_right);
        mViewRightTwo = mLayout_title_bar.findViewById(R.id.image_right_two);
        mImageRightTwo = (ImageView) mLayout_title_bar.findViewById(R.id.image_right_icon_two);
        mViewLeft = mLayout_title_bar.findViewById(R.id.image_left);
        mImageLeft = (ImageView) mLayout_title_bar.findViewById(R.id.image_left_icon);
        mTextTitle = (TextView) mLayout_title_bar.findViewById(R.id.title);
        // The loading dialog is created here from the cached activity but not shown; subclasses
        // show and dismiss it.
        mDialog = DialogToolbox.loadingDialog(mActivity, R.string.x_request);

        // The left image is visible by default; it and the right button are the only views given
        // this listener here, so other bar views need listeners from subclasses.
        mViewLeft.setVisibility(View.VISIBLE);
        mViewLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        mContentContainer = (FrameLayout) view.findViewById(R.id.content_container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("TT", "onStart:");
        isFragmentShow = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("TT", "onPause:");
        isFragmentShow = false;
    }

    private void setCustomContentView(int layoutId) {
        // Inflated without a parent; a previously added content view is removed first so the
        // container keeps one.
        View decoratedView = View.inflate(getActivity(), layoutId, null);
        if (decoratedView != null) {
            if (mDecoratedView != null)
                mContentContainer.removeView(mDecoratedView);
            mContentContainer.addView(decoratedView);
            mDecoratedView = decoratedView;
        }
    }

    /**
     * 设置标题栏是否可见
     * 
     * @param show
     */
    protected void setTitleBarVisible(boolean show) {
        // Null check covers calls made before onCreateView has run findViews.
        if (mLayout_title_bar != null) {
            if (show) {
                mLayout_title_bar.setVisibility(View.VISIBLE);
            } else {
                mLayout_title_bar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置标题栏左侧View为不可见
     */
    public void setDefaultButtonLeftGone() {
        mViewLeft.setVisibility(View.GONE);
    }
    
    /**
     * 获取左侧的button
     * 
     * @return
     */
    public Button getDefaultButtonLeft() {
        // The getters also make their view visible, so fetching a view to attach a listener is
        // enough to show it.
        mBtnLeft.setVisibility(View.VISIBLE);
        return mBtnLeft;
    }

    /**
     * 获取右侧的button
     * 
     * @return
     */
    public Button getDefaultButtonRight() {
        mBtnRight.setVisibility(View.VISIBLE);
        return mBtnRight;
    }

    /**
     * 获取左侧的ImageView,用来监听点击事件
     * 
     * @return
     */
    public View getDefaultImageLeft() {
        mViewLeft.setVisibility(View.VISIBLE);
        return mViewLeft;
    }

    /**
     * 获取右侧的ImageView,用来监听点击事件
     * 
     * @return
     */
    public View getDefaultImageRight() {
        mViewRight.setVisibility(View.VISIBLE);
        return mViewRight;
    }

    /**
     * 获取右侧第二个的ImageView,用来监听点击事件
     * 
     * @return
     */
    public View getDefaultImageRightTwo() {
        mViewRightTwo.setVisibility(View.VISIBLE);
        return mViewRightTwo;
    }

    /**
     * 设置标题栏左侧Button
     * 
     * @param text
     * @return
     */
    public Button setButtonLeft(String text, int resid) {
        mBtnLeft.setVisibility(View.VISIBLE);
        mBtnLeft.setText(text);

        mBtnLeft.setBackgroundResource(resid);
        return mBtnLeft;
    }

    /**
     * 设置标题栏左侧Button
     * 
     * @param res
     * @return
     */
    public Button setButtonLeft(int res, int resid) {
        mBtnLeft.setVisibility(View.VISIBLE);
        mBtnLeft.setText(res);
        mBtnLeft.setBackgroundResource(resid);
        return mBtnLeft;
    }

    /**
     * 设置标题栏右侧Button
     * 
     * @param text
     * @return
     */
    public Button setButtonRight(String text, int resid) {
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setText(text);
        // A resid of -1 keeps the current background; the left-button setters have no such check
        // and always apply resid.
        if (resid != -1)
            mBtnRight.setBackgroundResource(resid);
        return mBtnRight;
    }

    /**
     * 设置标题栏右侧Button
     * 
     * @param res
     * @return
     */
    public Button setButtonRight(int res, int resid) {
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setText(res);
        if (resid != -1)
            mBtnRight.setBackgroundResource(resid);
        return mBtnRight;
    }

    /**
     * 设置标题栏右侧Button1
     * 
     * @param text
     * @return
     */
    public Button setButtonRight1(String text, int resid) {
        mBtnRight1.setVisibility(View.VISIBLE);
        mBtnRight1.setText(text);
        if (resid != -1)
            mBtnRight1.setBackgroundResource(resid);
        return mBtnRight1;
    }

    /**
     * 设置标题栏右侧Button1
     * 
     * @param res
     * @return
     */
    public Button setButtonRight1(int res, int resid) {
        mBtnRight1.setVisibility(View.VISIBLE);
        mBtnRight1.setText(res);
        if (resid != -1)
            mBtnRight1.setBackgroundResource(resid);
        return mBtnRight1;
    }

    /**
     * 设置标题栏左侧ImageView
     * 
     * @param resid
     * @return
     */
    public View setImageLeft(int resid) {
        mViewLeft.setVisibility(View.VISIBLE);
        mImageLeft.setImageResource(resid);
        return mViewLeft;
    }

    /**
     * 设置标题栏右侧ImageView
     * 
     * @param resid
     * @return
     */
    public View setImageRight(int resid) {

        mViewRight.setVisibility(View.VISIBLE);
        // A non-zero resid first clears any bitmap; setImageResource then runs for every value,
        // including 0.
        if (resid != 0)
            mImageRight.setImageBitmap(null);
        mImageRight.setImageResource(resid);
        return mViewRight;
    }

    /**
     * 设置标题栏右侧第二个ImageView
     * 
     * @param resid
     * @return
     */
    public View setImageRightTwo(int resid) {

        mViewRightTwo.setVisibility(View.VISIBLE);
        // With 0 the view is shown but keeps its current image.
        if (resid != 0)
            mImageRightTwo.setImageResource(resid);
        return mViewRightTwo;
    }

    /**
     * 获取标题栏中间TextView
     * 
     * @return
     */
    public TextView getTitleView() {
        return mTextTitle;
    }

    /**
     * 设置标题栏中间TextView的值
     * 
     * @param resid
     */
    public void setTitleText(int resid) {
        mTextTitle.setText(resid);
    }

    /**
     * 设置标题栏中间TextView的值
     * 
     * @param text
     */
    public void setTitleText(String text) {
        mTextTitle.setText(text);
    }

    @Override
    public void onClick(View v) {
        // image_left pops back through the callback with this fragment's tag; btn_right and any
        // view a subclass registers with this listener reach onViewClick.
        if (v.getId() == R.id.image_left) {
            mCallBack.fragmentChanged(getTag(), null, true);
        } else {
            onViewClick(v);
        }
    }


    public void responeMessageError(BaseResponse baseResponse) {
        // Relies on mActivity, which is set in onCreateView.
        HttpClient.responeMessageError(baseResponse,mActivity);
    }
    public void requestVolleyError(VolleyError error) {
        HttpClient.requestVolleyError(error,mActivity);
    }

    /**
     * Returns the layout id inserted into content_container during onCreateView.
     */
    public abstract int initContentView();

    public abstract void initViewsAndEvent(View content);

    public abstract void initDates();

    public abstract void loadDate();


    public abstract void onViewClick(View v);

}
