/*
 * Base for fragments whose layout carries a title bar, an optional date bar, a progress bar and a
 * pull-to-refresh ScrollView holding a ListView. onViewCreated binds these by id, wires clicks to
 * this fragment, sets up the refresh listener and finally calls initDatas. Pulling down calls
 * onPullDown, and pulling up calls onPullUp unless setNoNewDatas(true) was called. Hiding the
 * progress bar ends any running refresh after a short delay. The left image reports back to the
 * host's FragmentCallBack, and every other registered click goes to onViewClick.
 */
package com.solsaro.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solsaro.publics.R;

public abstract class BaseFragmentWithListView extends BaseFragmentWithDialog
		implements View.OnClickListener {
	// -----------------------返回相关值-------------------------------
	public static final int RESULT_CODE_CHANGED = 2001;
	public static final int RESULT_CODE_UNCHANGED = 2000;
	// ----------------------属性相关--------------------------------
	public boolean mFragmentHasDestroyed = false;
	public int mCurrentLoadMorePageSize = 10;
	// -----------------------相关View-------------------------------
	protected TextView mTextTitle;
	protected View mImageLeft;
	protected View mImageRight;
	protected ProgressBar mProgressBar;

	private ListView mListView;
	private PullToRefreshScrollView mPullRefreshScrollView;
	protected BaseFragmentActivity.FragmentCallBack mCallBack;
	private View mLl_date;
	private TextView mTv_date;
	private View iv_date_left;
	private View iv_date_right;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mCallBack = (BaseFragmentActivity.FragmentCallBack) activity;
		} catch (Exception e) {
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mFragmentHasDestroyed = false;

		// tv_date, both date arrows, iv_left, iv_right, scrollview_fresh and listview are used
		// right away without null checks, so the layout must supply them.
		mLl_date = view.findViewById(R.id.ll_date);
		mTv_date = (TextView) view.findViewById(R.id.tv_date);
		mTv_date.setOnClickListener(this);
		// The date arrows and tv_date send clicks to onClick, which passes them on to onViewClick.
		view.findViewById(R.id.iv_date_left).setOnClickListener(this);
		view.findViewById(R.id.iv_date_right).setOnClickListener(this);

		mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		mTextTitle = (TextView) view.findViewById(R.id.title);
		mImageLeft = (ImageView) view.findViewById(R.id.iv_left);
		mImageRight = (ImageView) view.findViewById(R.id.iv_right);
		// The right image is shown by default; setRightViewVisible can hide it.
		mImageRight.setVisibility(View.VISIBLE);
		mImageLeft.setOnClickListener(this);
		
		mImageRight.setOnClickListener(this);
		initPullRefreshListView(view);
		mListView = (ListView) view.findViewById(R.id.listview);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		// initDatas runs last, once every field above is bound.
		initDatas();
	}
	
	public void setListBg(int bgId) {
		mListView.setBackgroundResource(bgId);
	}

	public abstract void initDatas();

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The flag reads true from here until the next onViewCreated.
		mFragmentHasDestroyed = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public void setLLDateVisible() {
		if (null != mLl_date) {
			mLl_date.setVisibility(View.VISIBLE);
		}
	}
	
	public void setDate(String date) {
		if (null != mTv_date) {
			mTv_date.setText(date);
		}
	}

	public void setProgressBarVisible(boolean isVisiable) {
		if (mProgressBar != null) {
			if (isVisiable) {
				mProgressBar.setVisibility(View.VISIBLE);
			} else {
				mProgressBar.setVisibility(View.GONE);
				// Hiding the progress bar also closes the pull-to-refresh indicator, so subclasses
				// signal the end of a load with one call.
				onPullComplete();
			}
		}
	}

	public boolean getProgressIsVisible() {
		if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE)
			return true;
		return false;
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

	public void setRightViewVisible(boolean isVisiable) {
		if (mImageRight != null) {
			if (isVisiable) {
				mImageRight.setVisibility(View.VISIBLE);
			} else {
				mImageRight.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * OnClick
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_left) {
			mCallBack.fragmentChanged(getTag(), null, true);
		} else {
			onViewClick(v);
		}
	}

	// --------------------------下拉刷新listview---------------------
	private void initPullRefreshListView(View contentView) {
		mPullRefreshScrollView = (PullToRefreshScrollView) contentView.findViewById(R.id.scrollview_fresh);
		mPullRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
		if (mPullRefreshScrollView != null) {
			// BOTH enables both the pull-down and the pull-up refresh gestures.
			mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
			mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
					onPullDown();
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
					// With noNewDatas set, a pull-up is closed at once and onPullUp is not called.
					if (noNewDatas) {
						mPullRefreshScrollView.onRefreshComplete();
					} else {
						onPullUp();
					}
				}
			});
		}
	}

	protected void onPullComplete() {
		// new Handler() binds to the calling thread's Looper, so this must run on a Looper thread
		// such as the main thread; the 200 ms delay defers onRefreshComplete.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mPullRefreshScrollView != null) {
					mPullRefreshScrollView.onRefreshComplete();
				}
			}
		}, 200);
	}

	/**
	 * onPullUp and onPullDown do nothing by default; subclasses override them to load more or
	 * reload.
	 */
	protected void onPullUp() {

	};

	protected void onPullDown() {

	};

	protected void setRefreshListViewVisible(boolean isVisiable) {
		if (mPullRefreshScrollView != null) {
			if (isVisiable) {
				mPullRefreshScrollView.setVisibility(View.VISIBLE);
			} else {
				mPullRefreshScrollView.setVisibility(View.GONE);
			}
		}
	}

	private boolean noNewDatas = false;

	protected void setNoNewDatas(boolean noNewDatas) {
		this.noNewDatas = noNewDatas;
		if (noNewDatas) {
			// getLoadingLayoutProxy(false, true) selects only the end (pull-up) loading layouts,
			// so the pull-down indicator is untouched.
			mPullRefreshScrollView.getLoadingLayoutProxy(false, true).hideAll();
		} else {
			mPullRefreshScrollView.getLoadingLayoutProxy(false, true).showAll();
		}
	}

	protected boolean onBackPressed() {
		return false;
	}

	protected ListView getRefreshableListView() {
		// Returns the inner ListView bound in onViewCreated, or null before then.
		return mListView == null ? null : mListView;
	}

	public abstract void onViewClick(View v);
}
