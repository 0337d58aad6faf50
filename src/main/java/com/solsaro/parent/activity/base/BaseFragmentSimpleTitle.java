/*
 * Builds a fragment whose view is a shared title bar stacked over a subclass-chosen content
 * layout, and routes title-bar clicks. In onCreateView the base layout is inflated, the title-bar
 * views are looked up, and the layout id from initContentView is inflated into the content
 * FrameLayout. Once the activity exists, onActivityCreated calls initViewsAndEvent, initDates and
 * loadDate, in that order. A tap on the left image goes to the host activity's FragmentCallBack,
 * and other registered taps go to onViewClick. Request errors are handed to the VolleyActivity
 * singleton together with the host activity.
 */
package com.solsaro.parent.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.client_util.R;
import com.google.gson.Gson;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.util.Prompt;
import com.solsaro.util.VolleyActivity;
import com.solsaro.views.Dialog;

/**
 * 标题栏最简单的fragment 功能：文字标题、左右两侧的按钮和图片
 */
public abstract class BaseFragmentSimpleTitle extends Fragment implements
		View.OnClickListener {

	/**
	 * mContentView is the whole inflated base layout, and mDecoratedView is the subclass layout
	 * currently placed in mContentContainer.
	 */
	protected View mContentView, mDecoratedView;
	protected View mLayout_title_bar;
	protected FrameLayout mContentContainer;
	protected Button mBtnLeft, mBtnRight,

	mBtnRight1;
	protected View mViewLeft, mViewRight, mViewRightTwo;

	public static final int RESULT_CODE_CHANGED = 2001;
	public static final int RESULT_CODE_UNCHANGED = 2000;
	protected Gson mGson = new Gson();
	protected Activity mActivity;
	protected Fragment mFragment;
	protected Intent mIntent;

	protected TextView mTextTitle;
	protected ImageView mImageLeft, mImageRight, mImageRightTwo;
	protected Dialog mDialog;
	/**
	 * Becomes true in onDestroyView and is never reset here, so code that runs late can check it
	 * before touching views.
	 */
	public boolean mFragmentHasDestroyed = false;

	protected BaseFragmentActivity.FragmentCallBack mCallBack;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the host activity does not implement FragmentCallBack, the cast exception is
			// swallowed and mCallBack keeps its previous value.
			mCallBack = (BaseFragmentActivity.FragmentCallBack) activity;
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mContentView = inflater.inflate(R.layout.z_base_fragment, container,
				false);
		// mActivity must be set before findViews, which passes it to Prompt.loadingDialog to build
		// mDialog.
		mActivity = getActivity();
		mFragment = this;
		mIntent = mActivity.getIntent();
		// findViews has to run before setCustomContentView, because that call needs
		// mContentContainer.
		findViews(mContentView);
		setCustomContentView(initContentView());
		return mContentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// These hooks run only after the activity is created, so subclasses can use both the views
		// and the activity here.
		initViewsAndEvent(mContentView);
		initDates();
		loadDate();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mFragmentHasDestroyed = true;
	}

	private void findViews(View contentView) {
		// Every title-bar view is looked up inside mLayout_title_bar, so ids that also appear in
		// the content layout cannot be confused with them.
		mLayout_title_bar = contentView.findViewById(R.id.layout_title_bar);
		mBtnLeft = (Button) mLayout_title_bar.findViewById(R.id.btn_left);
		mBtnRight = (Button) mLayout_title_bar.findViewById(R.id.btn_right);

		mBtnRight1 = (Button) mLayout_title_bar.findViewById(R.id.btn_right_1);

		mImageRight = (ImageView) mLayout_title_bar
				.findViewById(R.id.image_right_icon);
		mViewRight = mLayout_title_bar.findViewById(R.id.image_right);
		mViewRightTwo = mLayout_title_bar.findViewById(R.id.image_right_two);
		mImageRightTwo = (ImageView) mLayout_title_bar
				.findViewById(R.id.image_right_icon_two);
		mViewLeft = mLayout_title_bar.findViewById(R.id.image_left);
		mImageLeft = (ImageView) mLayout_title_bar
				.findViewById(R.id.image_left_icon);
		mTextTitle = (TextView) mLayout_title_bar.findViewById(R.id.title);
		mDialog = Prompt.loadingDialog(mActivity, R.string.x_request);
		// The left image is shown by default and, like mBtnRight, uses this fragment as its click
		// listener; mBtnLeft and mBtnRight1 get no listener here.
		mViewLeft.setVisibility(View.VISIBLE);
		mViewLeft.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);

		mContentContainer = (FrameLayout) contentView
				.findViewById(R.id.content_container);

	}

	private void setCustomContentView(int layoutRes) {
		// Inflated with no parent, so the layout's root parameters take effect only once addView
		// attaches it.
		View view = View.inflate(getActivity(), layoutRes, null);
		if (view != null) {
			// Removing the previous view first keeps at most one subclass layout in the container
			// when this is called again.
			if (mDecoratedView != null) {
				mContentContainer.removeView(mDecoratedView);
			}
			mContentContainer.addView(view);
			// Every subclass content root gets the fixed id 100.
			view.setId(100);
			mDecoratedView = view;
		}
	}

	protected void setTitleBarVisible(boolean visible) {
		// GONE rather than INVISIBLE, so the content takes the title bar's space; nothing happens
		// if the views have not been found yet.
		if (mLayout_title_bar != null) {
			if (visible) {
				mLayout_title_bar.setVisibility(View.VISIBLE);
			} else {
				mLayout_title_bar.setVisibility(View.GONE);
			}
		}
	}

	/** 隐藏左侧默认按钮 */
	public void setDefaultButtonLeftGone() {
		mViewLeft.setVisibility(View.GONE);
	}

	public Button getDefaultButtonLeft() {
		// The getters also make the view visible, so getting a control is enough to show it.
		mBtnLeft.setVisibility(View.VISIBLE);
		return mBtnLeft;
	}

	public Button getDefaultButtonRight() {
		mBtnRight.setVisibility(View.VISIBLE);
		return mBtnRight;
	}

	public View getDefaultImageLeft() {
		mViewLeft.setVisibility(View.VISIBLE);
		return mViewLeft;
	}

	public View getDefaultImageRight() {
		mViewRight.setVisibility(View.VISIBLE);
		return mViewRight;
	}

	public View getDefaultImageRightTwo() {
		mViewRightTwo.setVisibility(View.VISIBLE);
		return mViewRightTwo;
	}

	/** 显示，并设置文字内容 */
	public Button setButtonLeft(String text, int backgroundRes) {
		mBtnLeft.setVisibility(View.VISIBLE);
		mBtnLeft.setText(text);
		// Unlike the right buttons, the left button applies backgroundRes unconditionally.
		mBtnLeft.setBackgroundResource(backgroundRes);
		return mBtnLeft;
	}

	/** 显示，并设置文字内容 */
	public Button setButtonLeft(int stringId, int backgroundRes) {
		mBtnLeft.setVisibility(View.VISIBLE);
		mBtnLeft.setText(stringId);
		mBtnLeft.setBackgroundResource(backgroundRes);
		return mBtnLeft;
	}

	/** 显示，并设置文字内容 */
	public Button setButtonRight(String text, int backgroundRes) {
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setText(text);
		// -1 keeps the current background; for example, setButtonRight("Save", -1) changes only
		// the text and visibility.
		if (backgroundRes != -1) {
			mBtnRight.setBackgroundResource(backgroundRes);
		}
		return mBtnRight;
	}

	/** 显示，并设置文字内容 */
	public Button setButtonRight(int stringId, int backgroundRes) {
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setText(stringId);
		if (backgroundRes != -1) {
			mBtnRight.setBackgroundResource(backgroundRes);
		}
		return mBtnRight;
	}

	/** 显示，并设置文字内容 */
	public Button setButtonRight1(String text, int backgroundRes) {
		mBtnRight1.setVisibility(View.VISIBLE);
		mBtnRight1.setText(text);
		if (backgroundRes != -1) {
			mBtnRight1.setBackgroundResource(backgroundRes);
		}
		return mBtnRight1;
	}

	/** 显示，并设置文字内容 */
	public Button setButtonRight1(int stringId, int backgroundRes) {
		mBtnRight1.setVisibility(View.VISIBLE);
		mBtnRight1.setText(stringId);
		if (backgroundRes != -1) {
			mBtnRight1.setBackgroundResource(backgroundRes);
		}
		return mBtnRight1;
	}

	/** 显示，并设置图片 */
	public View setImageLeft(int imageRes) {
		mViewLeft.setVisibility(View.VISIBLE);
		mImageLeft.setImageResource(imageRes);
		return mViewLeft;
	}

	/** image_right 显示，并设置图片 */
	public View setImageRight(int imageRes) {
		mViewRight.setVisibility(View.VISIBLE);
		// Only a non-zero id clears the earlier bitmap first; 0 skips that step but is still
		// passed to setImageResource.
		if (imageRes != 0) {
			// 清空ImageView设置的图片
			mImageRight.setImageBitmap(null);
		}
		mImageRight.setImageResource(imageRes);
		return mViewRight;
	}

	/** image_right_two 显示，并设置图片 */
	public View setImageRightTwo(int imageRes) {
		mViewRightTwo.setVisibility(View.VISIBLE);
		// Passing 0 only shows the container and leaves the current image in place.
		if (imageRes != 0) {
			mImageRightTwo.setImageResource(imageRes);
		}
		return mViewRightTwo;
	}

	public TextView getTitleView() {
		return mTextTitle;
	}

	/** 设置标题文字 */
	public void setTitleText(int resid) {
		mTextTitle.setText(resid);
	}

	/** 设置标题文字 */
	public void setTitleText(String title) {
		mTextTitle.setText(title);
	}

	@Override
	public void onClick(View v) {
		// A tap on the left image reports getTag() to the host with null data and true; any other
		// tap, for example on btn_right, goes to onViewClick.
		if (v.getId() == R.id.image_left) {
			mCallBack.fragmentChanged(getTag(), null, true);
		} else {
			onViewClick(v);
		}
	}

	/**
	 * 返回自定义内容布局的资源id，该布局放入FrameLayout中
	 */
	public abstract int initContentView();

	/**
	 * 初始化View及事件监听<br/>
	 * {此方法在onActivityCreated中执行}
	 * 
	 * @param contentView
	 *            contentView
	 */
	public abstract void initViewsAndEvent(View contentView);

	/**
	 * 初始化数据 {此方法在onActivityCreated中执行}
	 */
	public abstract void initDates();

	/**
	 * 加载数据 {此方法在onActivityCreated中执行}
	 */
	public abstract void loadDate();

	/**
	 * view点击
	 */
	public abstract void onViewClick(View v);

	/**
	 * 响应内容有错误，提示message
	 */
	public void responeMessageError(BaseResponse br) {
		// mActivity is null until onCreateView runs, so these helpers assume the view has been
		// created.
		VolleyActivity.getVolleyActivity().responeMessageError(br, mActivity);
	}

	/**
	 * 请求发生错误
	 */
	public void requestVolleyError(VolleyError error) {
		VolleyActivity.getVolleyActivity().requestVolleyError(error, mActivity);
	}
}
