/*
 * Provides a base fragment whose view is a shared title-bar layout with a content container, into
 * which each subclass's own layout is inflated. onCreateView inflates the base layout and looks up
 * and wires the title-bar views. It then inflates the layout id from initContentView into the
 * container, and only after that calls findAndBindViews, so the subclass can find views from both
 * parts. Most getters and setters below make their title-bar element visible as a side effect. A
 * click on the left image area goes to the host activity's FragmentCallBack; every other click
 * routed to this listener goes to onViewClick.
 */
package com.solsaro.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsaro.publics.R;

public abstract class BaseFragmentWithTitleBar extends BaseFragmentWithDialog implements View.OnClickListener {

    public static final int RESULT_CODE_UNCHANGED = 2000;
    public static final int RESULT_CODE_CHANGED = 2001;
    /**
     * Set when the view is destroyed and cleared when it is created again, so async work can
     * check it before touching views.
     */
    public boolean mFragmentHasDestroyed = false;
    /**
     * Host activity cast in onAttach; it stays null if the activity does not implement
     * FragmentCallBack, because the cast failure is caught and ignored.
     */
    protected BaseFragmentActivity.FragmentCallBack mCallBack;
    protected View mContentView;
    protected FrameLayout mContentContainer;
    /**
     * Subclass layout now inside mContentContainer, kept so that a later setCustomContentView call
     * can remove it before adding the replacement.
     */
    protected View mDecoratedView;
    protected View mLayout_title_bar;
    protected Button mBtnLeft;
    protected Button mBtnRight;
    protected Button mBtnRight1;
    protected ImageView mImageLeft, mImageRight, mImageRightTwo;
    protected View mViewLeft, mViewRight, mViewRightTwo;
    protected TextView mTextTitle;
    protected LinearLayout mTopCentenView;
    private ProgressBar mProgressBar;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallBack = (BaseFragmentActivity.FragmentCallBack) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset here because one fragment instance can pass through onDestroyView and then get a
        // new view again.
        mFragmentHasDestroyed = false;
        mContentView = inflater.inflate(R.layout.z_base_fragment, container, false);
        // findViews must run first, because it fills mContentContainer, which setCustomContentView
        // adds to.
        findViews(mContentView);
        setCustomContentView(initContentView());
        // Called after the subclass layout is in the container, so ids from that layout can be
        // found under mContentView.
        findAndBindViews(mContentView);
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mFragmentHasDestroyed = true;
    }

    //第一步，初始化内容的根布局
    public abstract int initContentView();

    //第二步，初始化所有的view对象
    public abstract void findAndBindViews(View contentView);

    //第三步，view被点击的时候
    public abstract void onViewClick(View v);

    /**
     * Looks up every title-bar view under layout_title_bar, plus the content container. The left
     * image area is made visible by default. That area and the right button are the only views
     * this method registers the fragment on as click listener.
     */
    private void findViews(View contentView) {
        mLayout_title_bar = contentView.findViewById(R.id.layout_title_bar);

        mProgressBar = (ProgressBar) mLayout_title_bar.findViewById(R.id.progressBar);

        mBtnLeft = (Button) mLayout_title_bar.findViewById(R.id.btn_left);

        mBtnRight = (Button) mLayout_title_bar.findViewById(R.id.btn_right);
        mBtnRight1 = (Button)mLayout_title_bar.findViewById(R.id.btn_right_1);
        mImageRight = (ImageView) mLayout_title_bar.findViewById(R.id.image_right_icon);

        mTopCentenView = (LinearLayout) mLayout_title_bar.findViewById(R.id.centen_view);

        mViewRight = mLayout_title_bar.findViewById(R.id.image_right);

        mViewRightTwo=mLayout_title_bar.findViewById(R.id.image_right_two);
        mImageRightTwo=(ImageView)mLayout_title_bar.findViewById(R.id.image_right_icon_two);

        mViewLeft = mLayout_title_bar.findViewById(R.id.image_left);
        mImageLeft = (ImageView) mLayout_title_bar.findViewById(R.id.image_left_icon);

        mTextTitle = (TextView) mLayout_title_bar.findViewById(R.id.title);

        mViewLeft.setVisibility(View.VISIBLE);
        mViewLeft.setOnClickListener(this);

        mBtnRight.setOnClickListener(this);

        mContentContainer = (FrameLayout) contentView.findViewById(R.id.content_container);
    }

    /**
     * Inflates layoutId with no parent, puts it in the container and records it, replacing any
     * layout added by an earlier call.
     */
    private void setCustomContentView(int layoutId) {
        View customView = View.inflate(getActivity(), layoutId, null);
        if (customView != null) {
            if (mDecoratedView != null) {
                mContentContainer.removeView(mDecoratedView);
            }
            mContentContainer.addView(customView);
            mDecoratedView = customView;
        }
    }
    /**
     * 设置是否显示title bar
     */
    protected void setTitleBarVisible(boolean isShow) {
        // Does nothing before onCreateView has run, since the title bar is still null then; GONE
        // also frees the space the bar took.
        if (mLayout_title_bar != null) {
            if (isShow) {
                mLayout_title_bar.setVisibility(View.VISIBLE);
            } else {
                mLayout_title_bar.setVisibility(View.GONE);
            }
        }
    }

    public void setProgressBarVisible(boolean isShow){
        if(mProgressBar !=null){
            if(isShow){
                mProgressBar.setVisibility(View.VISIBLE);
            }else{
                mProgressBar.setVisibility(View.GONE);
            }
        }

    }

    /**
     * True only once the bar exists and is VISIBLE; both INVISIBLE and GONE count as not visible.
     */
    public boolean getProgressIsVisible(){
        return mProgressBar!=null&&mProgressBar.getVisibility()==View.VISIBLE;
    }

    /**
     * Hides the whole left image area, which findViews makes visible by default.
     */
    public void setDefaultButtonLeftGone() {
        this.mViewLeft.setVisibility(View.GONE);
    }

    /**
     * 调用默认的左按钮
     */
    public Button getDefaultButtonLeft() {
        // Like the other getters here, it shows the element before returning it, so fetching a
        // reference also makes the element appear.
        this.mBtnLeft.setVisibility(View.VISIBLE);
        return this.mBtnLeft;
    }

    /**
     * 调用默认的右按钮
     */
    public Button getDefaultButtonRight() {
        this.mBtnRight.setVisibility(View.VISIBLE);
        return this.mBtnRight;
    }

    /**
     * 设置默认左边的缺省按钮
     */
    public View getDefaultImageLeft() {
        this.mViewLeft.setVisibility(View.VISIBLE);
        return this.mViewLeft;
    }

    /**
     * 设置默认右边的缺省按钮
     */
    public View getDefaultImageRight() {
        this.mViewRight.setVisibility(View.VISIBLE);
        return this.mViewRight;
    }
    public View getDefaultImageRightTwo() {
        this.mViewRightTwo.setVisibility(View.VISIBLE);
        return this.mViewRightTwo;
    }

    /**
     * 设置默认左边的按钮
     *
     * @param label           按钮的文本
     * @param backgroundResId 资源的图片
     */
    public Button setButtonLeft(String label, int backgroundResId) {
        // Unlike setButtonRight, this always applies the background, so a real resource id must be
        // passed.
        this.mBtnLeft.setVisibility(View.VISIBLE);
        this.mBtnLeft.setText(label);
        this.mBtnLeft.setBackgroundResource(backgroundResId);
        return this.mBtnLeft;
    }

    public Button setButtonLeft(int label, int backgroundResId) {
        this.mBtnLeft.setVisibility(View.VISIBLE);
        this.mBtnLeft.setText(label);
        this.mBtnLeft.setBackgroundResource(backgroundResId);
        return this.mBtnLeft;
    }

    /**
     * 设置默认右边的按钮
     *
     * @param label           按钮的文本
     * @param backgroundResId 资源的图片
     */
    public Button setButtonRight(String label, int backgroundResId) {
        this.mBtnRight.setVisibility(View.VISIBLE);
        this.mBtnRight.setText(label);
        // -1 keeps the button's current background so only the label changes; any other value, 0
        // included, goes to setBackgroundResource.
        if (backgroundResId != -1) {
            this.mBtnRight.setBackgroundResource(backgroundResId);
        }
        return this.mBtnRight;
    }

    public Button setButtonRight(int label, int backgroundResId) {
        this.mBtnRight.setVisibility(View.VISIBLE);
        this.mBtnRight.setText(label);
        if (backgroundResId != -1) {
            this.mBtnRight.setBackgroundResource(backgroundResId);
        }
        return this.mBtnRight;
    }

    public Button setButtonRight1(String label, int backgroundResId) {
        this.mBtnRight1.setVisibility(View.VISIBLE);
        this.mBtnRight1.setText(label);
        // Same -1 rule as setButtonRight, applied to the second right button.
        if (backgroundResId != -1) {
            this.mBtnRight1.setBackgroundResource(backgroundResId);
        }
        return this.mBtnRight1;
    }

    public Button setButtonRight1(int label, int backgroundResId) {
        this.mBtnRight1.setVisibility(View.VISIBLE);
        this.mBtnRight1.setText(label);
        if (backgroundResId != -1) {
            this.mBtnRight1.setBackgroundResource(backgroundResId);
        }
        return this.mBtnRight1;
    }

    /**
     * 设置左边图标
     *
     * @param backgroundResId 图片
     */
    public View setImageLeft(int backgroundResId) {
        this.mViewLeft.setVisibility(View.VISIBLE);
        // Only the icon inside the left area changes; the returned view is the clickable
        // container, whose clicks reach onClick.
        this.mImageLeft.setImageResource(backgroundResId);
        return this.mViewLeft;
    }

    /**
     * 设置右边图标
     *
     * @param backgroundResId 图片
     */
    public View setImageRight(int backgroundResId) {
        this.mViewRight.setVisibility(View.VISIBLE);
        // Here 0, not -1, keeps the current icon while still showing the area.
        if (backgroundResId != 0) {
            this.mImageRight.setImageResource(backgroundResId);
        }
        return this.mViewRight;
    }

    public View setImageRightTwo(int backgroundResId) {
        this.mViewRightTwo.setVisibility(View.VISIBLE);
        if (backgroundResId != 0) {
            this.mImageRightTwo.setImageResource(backgroundResId);
        }
        return this.mViewRightTwo;
    }

    /**
     * 获取标题
     */
    public TextView getTitleView() {
        return this.mTextTitle;
    }

    /**
     * 设置标题
     */
    public void setTitleText(int resid) {

        mTextTitle.setText(resid);
    }

    public void setTitleText(String title) {
        mTextTitle.setText(title);
    }
    /**
     * 调用顶部视图
     */
    public LinearLayout getTopCentenView() {
        this.mTopCentenView.setVisibility(View.VISIBLE);
        return this.mTopCentenView;
    }
    /**
     * 左边按钮点击事件
     */
    @Override
    public void onClick(View v) {

        // Only the left image area is handled here: the host is told, by this fragment's tag with
        // null and true, to change fragments. Clicks on mBtnRight and on any view a subclass
        // registers fall through to onViewClick.
        if (v.getId() == R.id.image_left) {
            mCallBack.fragmentChanged(getTag(), null, true);
        } else {
            onViewClick(v);
        }
    }

}
