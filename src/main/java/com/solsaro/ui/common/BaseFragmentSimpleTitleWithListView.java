/*
 * Hosts a subclass layout inside a shared shell made of a title bar and a content container, and
 * drives the subclass through fixed hooks. onCreateView inflates the shell, caches the activity
 * and its intent, binds the title-bar views, then inflates the layout id from initContentView into
 * the container. onActivityCreated then calls initViewsAndEvent, initDates and loadDate in that
 * order. Clicks on the left image go to the host activity's FragmentCallBack, while every other
 * click registered with this fragment goes to onViewClick. The title-bar setters reveal the slot
 * they touch and return it, so callers can attach listeners or change it further.
 */
package com.solsaro.ui.common;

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

import com.google.gson.Gson;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.publics.R;
import com.solsaro.ui.views.Dialog;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;

public abstract class BaseFragmentSimpleTitleWithListView extends BaseFragment
		implements View.OnClickListener {
	// -----------------------返回相关值-------------------------------
	public static final int RESULT_CODE_CHANGED = 2001;
	public static final int RESULT_CODE_UNCHANGED = 2000;
	// -----------------------属性相关--------------------------------
	protected Dialog mDialog;
	protected Gson mGson = new Gson();
	// -----------------------相关View-------------------------------
	protected View mContentView;

	protected View mLayout_title_bar;
	protected Button mBtnLeft;
	protected Button mBtnRight;
	protected Button mBtnRight1;
	protected ImageView mImageRight;// 通过set传值
	protected View mViewRight; // 如果需要设置背景资源，操作此view即可
	protected View mViewRightTwo;
	protected ImageView mImageRightTwo;
	protected View mViewLeft;
	protected ImageView mImageLeft;
	protected TextView mTextTitle;
	protected FrameLayout mContentContainer;
	protected View mDecoratedView;

	/**
	 * 列表
	 */
	protected ListView mListView;

	// ------------------------Activity相关-------------------------------
	protected Activity mActivity;
	protected Fragment mFragment;
	protected Intent mIntent;

	// 回调接口
	protected BaseFragmentActivity.FragmentCallBack mCallBack;
	/**
	 * Reads true from onDestroyView until the next onCreateView, so subclass code that finishes
	 * later can check it before touching views.
	 */
	public boolean mFragmentHasDestroyed = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the activity does not implement FragmentCallBack, the cast exception is swallowed
			// and mCallBack stays null; onClick later uses it without a check.
			mCallBack = (BaseFragmentActivity.FragmentCallBack) activity;
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.z_base_fragment, container,
				false);

		// mActivity must be set before findViews, which builds the loading dialog from it.
		mActivity = getActivity();
		mFragment = this;
		mIntent = mActivity.getIntent();
		mFragmentHasDestroyed = false;

		findViews(mContentView);

		// Runs after findViews because setCustomContentView adds into mContentContainer, which
		// findViews binds.
		setCustomContentView(initContentView());
		return mContentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// These hooks run only here, after onCreateView, so subclasses may rely on the shell views
		// and mDecoratedView already existing.
		initViewsAndEvent(mContentView);
		initDates();
		loadDate();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mFragmentHasDestroyed = true;
	}

	// ---------------------------init----------------------------------------

	/**
	 * 初始化基础控件
	 * 
	 * @param contentView
	 * @return void
	 */
	private void findViews(View contentView) {
		// Each title-bar view is looked up inside layout_title_bar, so the z_base_fragment layout
		// must nest all these ids under it, since the results are cast and used without null
		// checks.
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

		// The loading dialog is built eagerly with the x_request string; it is not shown here.
		mDialog = DialogToolbox.loadingDialog(mActivity,
				R.string.x_request);
		
		// The left image is visible by default; setDefaultButtonLeftGone hides it.
		mViewLeft.setVisibility(View.VISIBLE);

		// Only these two views report to onClick by default; subclasses must call
		// setOnClickListener(this) on others for them to reach onViewClick.
		mViewLeft.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);

		mContentContainer = (FrameLayout) contentView
				.findViewById(R.id.content_container);
	}

	/**
	 * 将子类布局加入内容容器，替换之前加入的布局
	 * 
	 * @param contentView
	 */
	private void setCustomContentView(int contentView) {
		// Inflating with a null parent drops the root layout_ attributes of the subclass layout,
		// so the FrameLayout gives the view its default match-parent params when it is added.
		View customView = View.inflate(getActivity(), contentView, null);
		if (customView != null) {
			// Removing the previous decorated view keeps exactly one subclass layout in the
			// container if this is called again.
			if (mDecoratedView != null) {
				mContentContainer.removeView(mDecoratedView);
			}
			mContentContainer.addView(customView);
			mDecoratedView = customView;
		}
	}

	/**
	 * 设定头部是否可见
	 * 
	 * @param isVisiable
	 * @return void
	 */
	protected void setTitleBarVisible(boolean isVisiable) {
		if (mLayout_title_bar != null) {
			if (isVisiable) {
				mLayout_title_bar.setVisibility(View.VISIBLE);
			} else {
				mLayout_title_bar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 获取默认返回按钮View,不能传值
	 * 
	 * @return View
	 */
	public Button getDefaultButtonLeft() {
		// The getters also force their view visible, so calling one is enough to reveal that slot.
		mBtnLeft.setVisibility(View.VISIBLE);
		return mBtnLeft;
	}

	/**
	 * 获取默认右边按钮View
	 * 
	 * @return View
	 */
	public Button getDefaultButtonRight() {
		mBtnRight.setVisibility(View.VISIBLE);
		return mBtnRight;
	}

	/**
	 * 获取默认返回按钮View,不能传值
	 * 
	 * @return View
	 */
	public View getDefaultImageLeft() {
		mViewLeft.setVisibility(View.VISIBLE);
		return mViewLeft;
	}

	/**
	 * 获取默认右边图片按钮View
	 * 
	 * @return View
	 */
	public View getDefaultImageRight() {
		mViewRight.setVisibility(View.VISIBLE);
		return mViewRight;
	}

	public void setDefaultButtonLeftGone() {
		mViewLeft.setVisibility(View.GONE);
	}

	public View getDefaultImageRightTwo() {
		mViewRightTwo.setVisibility(View.VISIBLE);
		return mViewRightTwo;
	}

	/**
	 * 设置默认左侧按钮显示字符
	 * 
	 * @param bgId
	 * @return
	 */
	public Button setButtonLeft(String btnText, int bgId) {
		mBtnLeft.setVisibility(View.VISIBLE);
		mBtnLeft.setText(btnText);
		// Unlike the right-side setters, there is no -1 escape here: bgId is always applied.
		mBtnLeft.setBackgroundResource(bgId);
		return mBtnLeft;
	}

	/**
	 * 设置默认左侧按钮显示字符
	 * 
	 * @param bgId
	 * @return
	 */
	public Button setButtonLeft(int strId, int bgId) {
		mBtnLeft.setVisibility(View.VISIBLE);
		mBtnLeft.setText(strId);
		mBtnLeft.setBackgroundResource(bgId);
		return mBtnLeft;
	}

	/**
	 * 设置默认右侧按钮显示字符
	 * 
	 * @param bgId
	 * @return
	 */
	public Button setButtonRight(String btnText, int bgId) {
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setText(btnText);
		// -1 keeps the current background; any other value, including 0, is passed to
		// setBackgroundResource.
		if (bgId != -1)
			mBtnRight.setBackgroundResource(bgId);
		return mBtnRight;
	}

	/**
	 * 设置默认右侧按钮显示字符
	 * 
	 * @param strId
	 * @param bgId
	 *            传入-1可不改变图片
	 * @return
	 */
	public Button setButtonRight(int strId, int bgId) {
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setText(strId);
		if (bgId != -1)
			mBtnRight.setBackgroundResource(bgId);
		return mBtnRight;
	}

	/**
	 * 设置默认右侧按钮显示字符
	 * 
	 * @param bgId
	 * @return
	 */
	public Button setButtonRight1(String btnText, int bgId) {
		mBtnRight1.setVisibility(View.VISIBLE);
		mBtnRight1.setText(btnText);
		if (bgId != -1)
			mBtnRight1.setBackgroundResource(bgId);
		return mBtnRight1;
	}

	/**
	 * 设置默认右侧按钮显示字符
	 * 
	 * @param strId
	 * @param bgId
	 *            传入-1可不改变图片
	 * @return
	 */
	public Button setButtonRight1(int strId, int bgId) {
		mBtnRight1.setVisibility(View.VISIBLE);
		mBtnRight1.setText(strId);
		if (bgId != -1)
			mBtnRight1.setBackgroundResource(bgId);
		return mBtnRight1;
	}

	/**
	 * 设置默认左侧按钮显示图片
	 * 
	 * @param imageId
	 * @return
	 */
	public View setImageLeft(int imageId) {
		mViewLeft.setVisibility(View.VISIBLE);
		mImageLeft.setImageResource(imageId);
		return mViewLeft;
	}

	/**
	 * 设置默认右侧按钮显示图片
	 * 
	 * @param imageId
	 * @return
	 */
	public View setImageRight(int imageId) {
		mViewRight.setVisibility(View.VISIBLE);
		// A nonzero id first clears any bitmap set earlier; with 0 that step is skipped but
		// setImageResource(0) still runs.
		if (imageId != 0) {
			mImageRight.setImageBitmap(null);
		}
		mImageRight.setImageResource(imageId);
		return mViewRight;
	}

	/**
	 * 设置右侧第二个按钮显示图片，传入0则不改变图片
	 * 
	 * @param imageId
	 * @return
	 */
	public View setImageRightTwo(int imageId) {
		mViewRightTwo.setVisibility(View.VISIBLE);
		// 0 leaves the current icon in place and only reveals the slot.
		if (imageId != 0) {
			mImageRightTwo.setImageResource(imageId);
		}
		return mViewRightTwo;
	}

	public TextView getTitleView() {
		return mTextTitle;
	}

	public void setTitleText(int resid) {
		mTextTitle.setText(resid);
	}

	public void setTitleText(String title) {
		mTextTitle.setText(title);
	}

	// ---------------------------listener----------------------------------------

	@Override
	public void onClick(View v) {
		// The left image acts as back: it reports this fragment's tag to the host via
		// fragmentChanged(tag, null, true). Any other registered view, including mBtnRight, goes
		// to onViewClick, where subclasses match by id.
		if (v.getId() == R.id.image_left) {
			mCallBack.fragmentChanged(getTag(), null, true);
		} else {
			onViewClick(v);
		}
	}

	// ---------------------------抽象方法-----------------------------------------
	/**
	 * 初始化子类布局
	 */
	public abstract int initContentView();

	/**
	 * 初始化子类View和事件
	 * 
	 * @param contentView
	 */
	public abstract void initViewsAndEvent(View contentView);

	/**
	 * 初始化子类数据
	 */
	public abstract void initDates();

	/**
	 * 加载子类的数据
	 */
	public abstract void loadDate();

	/**
	 * 控件被点击时的回调
	 * 
	 * @param v
	 *            被点击的控件，需要自己匹配ID
	 */
	public abstract void onViewClick(View v);

	public void responeMessageError(BaseResponse br) {
		// Both error handlers delegate to the HttpClient singleton with mActivity as the context,
		// so they need onCreateView to have run.
		HttpClient.getInstance().responeMessageError(br, mActivity);
	}

	public void requestVolleyError(VolleyError error) {
		HttpClient.getInstance().requestVolleyError(error, mActivity);
	}

}
