package com.solsaro.parent.activity.base;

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

import com.example.client_util.R;

/**
 * Base fragment whose view is a shared title bar plus a content container. Subclasses supply the
 * content layout through initContentView and wire their own views in findAndBindViews, which runs
 * after that layout has been inserted.
 */
public abstract class BaseFragmentWithTitleBar extends BaseFragmentWithDialog
		implements View.OnClickListener {
	public final static int RESULT_CODE_UNCHANGED = 2000;
	public final static int RESULT_CODE_CHANGED = 2001;
	/**
	 * Set in onDestroyView so that late callbacks can check it before touching views that no
	 * longer exist.
	 */
	public boolean mFragmentHasDestroyed = false;
	/**
	 * 进度框
	 */
	private ProgressBar mProgressBar;
	/**
	 * 左侧按钮
	 */
	protected Button mBtnLeft;
	/**
	 * 右侧按钮
	 */
	protected Button mBtnRight;
	/**
	 * 右侧按钮1
	 */
	protected Button mBtnRight1;
	protected ImageView mImageRight;
	protected ImageView mImageRightTwo;

	protected TextView mTextTitle;

	protected View mViewLeft;
	protected View mViewRight;
	protected View mViewRightTwo;

	protected ImageView mImageLeft;

	protected LinearLayout mTopCentenView;

	protected FrameLayout mContentContainer;
	/**
	 * content view
	 */
	protected View mContentView;
	/**
	 * title bar, contain left button title and right button
	 */
	protected View mLayout_title_bar;
	/**
	 * 装饰类view，就是实际传入的view布局文件
	 */
	protected View mDecoratedView;

	protected BaseFragmentActivity.FragmentCallBack mCallBack;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the activity does not implement FragmentCallBack, the cast failure is swallowed
			// and mCallBack stays null. A tap on the left image then throws in onClick.
			mCallBack = (BaseFragmentActivity.FragmentCallBack) activity;
		} catch (Exception e) {
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// The order here matters. findViews must run first because setCustomContentView adds
			// to mContentContainer, and findAndBindViews must run last because the subclass looks
			// up views inside the inflated content.
			mContentView = inflater.inflate(R.layout.z_base_fragment, container,
					false);

		findViews(mContentView);

		setCustomContentView(initContentView());

		findAndBindViews(mContentView);
		return mContentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mFragmentHasDestroyed = true;
	}

	/**
	 * find default views and set initial visibility
	 */
	private void findViews(View contentView) {
		// Every field below is looked up under the title bar layout, except mContentContainer. The
		// setters and getters further down dereference these fields without null checks, so they
		// must only be called after onCreateView.
		mLayout_title_bar = contentView.findViewById(R.id.layout_title_bar);
		mProgressBar = (ProgressBar) mLayout_title_bar
				.findViewById(R.id.progressBar);
		mBtnLeft = (Button) mLayout_title_bar.findViewById(R.id.btn_left);
		mBtnRight = (Button) mLayout_title_bar.findViewById(R.id.btn_right);
		mBtnRight1 = (Button) mLayout_title_bar.findViewById(R.id.btn_right_1);
		mImageRight = (ImageView) mLayout_title_bar.findViewById(R.id.image_right_icon);//右侧图片
		mTopCentenView = (LinearLayout) mLayout_title_bar.findViewById(R.id.centen_view);//顶部居中布局
		
		mViewRight = mLayout_title_bar.findViewById(R.id.image_right);//右侧图片布局
		mViewRightTwo = mLayout_title_bar.findViewById(R.id.image_right_two);
		mImageRightTwo = (ImageView) mLayout_title_bar.findViewById(R.id.image_right_icon_two);
		mViewLeft = mLayout_title_bar.findViewById(R.id.image_left);//左侧图片布局
		mImageLeft = (ImageView) mLayout_title_bar.findViewById(R.id.image_left_icon);
		mTextTitle = (TextView) mLayout_title_bar.findViewById(R.id.title);

		// 默认显示
		mViewLeft.setVisibility(View.VISIBLE);
		// Taps on the left image go back through mCallBack in onClick. Every other registered view
		// falls through to onViewClick.
		mViewLeft.setOnClickListener(this);

		// 右侧Button事件监听
		mBtnRight.setOnClickListener(this);
		// 获取承载子fragment的容器
		mContentContainer = (FrameLayout) contentView
				.findViewById(R.id.content_container);
	}

	/**
	 * Replaces any earlier decorated view, so only one content view is ever inside the container.
	 * A later call with another layout swaps it out.
	 */
	private void setCustomContentView(int layoutId) {

		View view = View.inflate(getActivity(), layoutId, null);
		if (view != null) {
			// 移除上一个去
			if (mDecoratedView != null) {
				mContentContainer.removeView(mDecoratedView);
			}
			// 动态设置id
			mContentContainer.addView(view);
			// The id is set after addView, and every decorated view gets the same fixed id 100.
			view.setId(100);
			mDecoratedView = view;
		}
	}

	/**
	 * set title bar visibility
	 * 
	 * @param visible
	 */
	protected void setTitleBarVisible(boolean visible) {
		// A null check is made here because this may be called before onCreateView. The button and
		// image setters below have no such guard.
		if (mLayout_title_bar != null) {
			if (visible) {
				mLayout_title_bar.setVisibility(View.VISIBLE);
			} else {
				mLayout_title_bar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * set progress bar visibility
	 * 
	 * @param visible
	 *            if visible ,true ; else false.
	 */
	public void setProgressBarVisible(boolean visible) {
		if (mProgressBar != null) {
			if (visible) {
				mProgressBar.setVisibility(View.VISIBLE);
			} else {
				mProgressBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns false when the view has not been built yet, the same as when the bar is hidden.
	 */
	public boolean getProgressIsVisible() {
		if (mProgressBar != null) {
			return mProgressBar.getVisibility() == View.VISIBLE;
		}
		return false;
	}

	public void setDefaultButtonLeftGone() {
		mViewLeft.setVisibility(View.GONE);
	}

	/**
	 * if fragment has default button left, will display and return view
	 * 
	 * @return default button left
	 */
	public Button getDefaultButtonLeft() {
		// Each getDefault method makes its view visible as a side effect, so merely fetching one
		// shows it.
		mBtnLeft.setVisibility(View.VISIBLE);
		return mBtnLeft;
	}

	/**
	 * if fragment has default button right, will display and return view
	 * 
	 * @return default button right
	 */
	public Button getDefaultButtonRight() {
		mBtnRight.setVisibility(View.VISIBLE);
		return mBtnRight;
	}

	/**
	 * if fragment has default image left, will display and return view
	 * 
	 * @return default image left
	 */
	public View getDefaultImageLeft() {
		mViewLeft.setVisibility(View.VISIBLE);
		return mViewLeft;
	}

	/**
	 * if fragment has default image right, will display and return view
	 * 
	 * @return default image right
	 */
	public View getDefaultImageRight() {
		mViewRight.setVisibility(View.VISIBLE);
		return mViewRight;
	}

	
	/**
	 * if fragment has second default image right, will display and return view
	 * 
	 * @return second default image right
	 */
	public View getDefaultImageRightTwo() {
		mViewRightTwo.setVisibility(View.VISIBLE);
		return mViewRightTwo;
	}

	/**
	 * @param text
	 *            text of buttonLeft,
	 * @param backgroundRes buttonLeft background,
	 * @return buttonLeft object
	 */
	public Button setButtonLeft(String text, int backgroundRes) {
		mBtnLeft.setVisibility(View.VISIBLE);
		mBtnLeft.setText(text);
		mBtnLeft.setBackgroundResource(backgroundRes);
		return mBtnLeft;
	}

	/**
	 * @param stringId text of buttonLeft's StringRes,
	 * @param backgroundRes buttonLeft background,
	 * @return buttonLeft object
	 */
	public Button setButtonLeft(int stringId, int backgroundRes) {
		mBtnLeft.setVisibility(View.VISIBLE);
		mBtnLeft.setText(stringId);
		mBtnLeft.setBackgroundResource(backgroundRes);
		return mBtnLeft;
	}

	/**
	 * @param text
	 *            text of buttonRight,
	 * @param backgroundRes buttonRight background, -1 keeps the current one
	 * @return buttonRight object
	 */

	public Button setButtonRight(String text, int backgroundRes) {
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setText(text);
		// A value of -1 leaves the current background in place. Any other value, including 0, is
		// passed to setBackgroundResource.
		if (backgroundRes != -1) {
			mBtnRight.setBackgroundResource(backgroundRes);
		}

		return mBtnRight;
	}

	public Button setButtonRight(int stringId, int backgroundRes) {
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setText(stringId);
		if (backgroundRes != -1) {
			mBtnRight.setBackgroundResource(backgroundRes);
		}

		return mBtnRight;
	}

	public Button setButtonRight1(String text, int backgroundRes) {
		mBtnRight1.setVisibility(View.VISIBLE);
		mBtnRight1.setText(text);
		if (backgroundRes != -1) {
			mBtnRight1.setBackgroundResource(backgroundRes);
		}

		return mBtnRight1;
	}

	public Button setButtonRight1(int stringId, int backgroundRes) {
		mBtnRight1.setVisibility(View.VISIBLE);
		mBtnRight1.setText(stringId);
		if (backgroundRes != -1) {
			mBtnRight1.setBackgroundResource(backgroundRes);
		}

		return mBtnRight1;
	}

	/**
	 * @param imageRes image left's content,
	 * @return image left view
	 */
	public View setImageLeft(int imageRes) {
		mViewLeft.setVisibility(View.VISIBLE);
		mImageLeft.setImageResource(imageRes);
		return mViewLeft;
	}

	/**
	 * @param imageRes
	 *            image right's content, 0 keeps the current one
	 * @return image right view
	 */
	public View setImageRight(int imageRes) {
		mViewRight.setVisibility(View.VISIBLE);
		// A value of 0 keeps the current image, while the view is still made visible.
		if (imageRes != 0) {
			mImageRight.setImageResource(imageRes);
		}

		return mViewRight;
	}
	
	
	/**
	 * @param imageRes
	 *            second image right's content, 0 keeps the current one
	 * @return second image right view
	 */
	public View setImageRightTwo(int imageRes) {
		mViewRightTwo.setVisibility(View.VISIBLE);
		if (imageRes != 0) {
			mImageRightTwo.setImageResource(imageRes);
		}

		return mViewRightTwo;
	}

	public TextView getTitleView() {
		return mTextTitle;
	}

	public void setTitleText(int resid) {
		this.mTextTitle.setText(resid);
	}

	public void setTitleText(String title) {
		this.mTextTitle.setText(title);
	}

	public abstract void findAndBindViews(View contentView);

	public abstract int initContentView();

	/**
	 * Calling this shows the centre area.
	 */
	public LinearLayout getTopCentenView(){
		mTopCentenView.setVisibility(View.VISIBLE);
		return mTopCentenView;
	}

	@Override
	public void onClick(View v) {
		// Only clicks on image_left are intercepted. mViewLeft is always visible and clickable
		// after findViews, unless setDefaultButtonLeftGone hides it.
		if (v.getId() == R.id.image_left) {

			mCallBack.fragmentChanged(getTag(), null, true);

		} else {
			onViewClick(v);
		}

	}

	public abstract void onViewClick(View view);

}
