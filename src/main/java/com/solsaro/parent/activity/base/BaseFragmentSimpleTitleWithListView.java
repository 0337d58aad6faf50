/*
 * Provides the same title-bar fragment scaffold, plus a protected ListView field that this class
 * never assigns. The base layout and title-bar views are set up in onCreateView, the subclass
 * content layout is inflated into a FrameLayout, and onActivityCreated then runs
 * initViewsAndEvent, initDates and loadDate in sequence. The left-image tap is forwarded to the
 * host's FragmentCallBack, and other registered taps go to onViewClick. Error reporting is
 * delegated to the VolleyActivity singleton using the host activity.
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
import android.widget.ListView;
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
public abstract class BaseFragmentSimpleTitleWithListView extends Fragment
		implements View.OnClickListener {

	/**
	 * mDecoratedView tracks the subclass layout now inside mContentContainer, so a later
	 * replacement can remove it.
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
	/**
	 * Not set anywhere in this class; a subclass that uses it must look it up itself, for example
	 * in initViewsAndEvent.
	 */
	protected ListView mListView;

	protected TextView mTextTitle;
	protected ImageView mImageLeft, mImageRight, mImageRightTwo;
	protected Dialog mDialog;
	protected BaseFragmentActivity.FragmentCallBack mCallBack;
	/**
	 * Flips to true when the view is destroyed and stays true, marking that view references held
	 * here are stale.
	 */
	public boolean mFragmentHasDestroyed = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that is not a FragmentCallBack throws ClassCastException, which is caught, so
			// mCallBack is left as it was.
			mCallBack = (BaseFragmentActivity.FragmentCallBack) activity;
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false; the fragment manager attaches the returned view.
		mContentView = inflater.inflate(R.layout.z_base_fragment, container,
				false);
		// Set before findViews, because the loading dialog built there needs the activity.
		mActivity = getActivity();
		mFragment = this;
		mIntent = mActivity.getIntent();
		findViews(mContentView);
		// Depends on findViews having already filled in mContentContainer.
		setCustomContentView(initContentView());
		return mContentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// These run in fixed order, so loadDate can rely on state prepared by initDates.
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
		mLayout_title_bar = contentView.findViewById(R.id.layout_title_bar);
		// Lookups go through the title-bar view, not the whole layout.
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
		// Only the left image and mBtnRight are wired to this fragment's onClick; other title-bar
		// controls need their own listeners.
		mViewLeft.setVisibility(View.VISIBLE);
		mViewLeft.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);

		mContentContainer = (FrameLayout) contentView
				.findViewById(R.id.content_container);

	}

	private void setCustomContentView(int layoutRes) {
		// If the view is non-null, it replaces any earlier one and is given the fixed id 100.
		View view = View.inflate(getActivity(), layoutRes, null);
		if (view != null) {
			if (mDecoratedView != null) {
				mContentContainer.removeView(mDecoratedView);
			}
			mContentContainer.addView(view);
			view.setId(100);
			mDecoratedView = view;
		}
	}

	protected void setTitleBarVisible(boolean visible) {
		// Guarded against a call made before onCreateView; GONE lets the content move up into the
		// freed space.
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
		// Each getter shows its view as a side effect before returning it.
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
		// The background is always applied here, with no -1 check.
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
		// A backgroundRes of -1 means the current background is kept; any other value replaces it.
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
		// For a non-zero id the old bitmap is cleared first, and then the resource is set; 0 still
		// reaches setImageResource.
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
		// With 0, the right-two container is only made visible and its image is untouched.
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
		// A tap on image_left calls fragmentChanged(getTag(), null, true) on the host; every other
		// registered tap is passed to onViewClick.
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
		// Uses mActivity, which is assigned only in onCreateView.
		VolleyActivity.getVolleyActivity().responeMessageError(br, mActivity);
	}

	/**
	 * 请求发生错误
	 */
	public void requestVolleyError(VolleyError error) {
		VolleyActivity.getVolleyActivity().requestVolleyError(error, mActivity);
	}
}
