/*
 * Base for fragments whose layout has a title bar, a progress bar and a pull-to-refresh ListView
 * under the id listview. onViewCreated binds them, wires the left and right images to onClick,
 * installs the refresh listener, turns off over-scroll on the inner list and then calls initDatas.
 * Pull-down calls onPullDown, and pull-up calls onPullUp unless setNoNewDatas(true) was called.
 * Hiding the progress bar closes the refresh indicator after 200 ms. The left image reports back
 * through the host's FragmentCallBack, and other registered clicks go to onViewClick.
 */
package com.solsaro.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsaro.publics.R;
import com.solsaro.util.ZSDKUtils;

public abstract class BaseFragmentWithListViewNoBg extends BaseFragmentWithDialog
		implements View.OnClickListener {
	// -----------------------返回相关值-------------------------------
	public static final int RESULT_CODE_CHANGED = 2001;
	public static final int RESULT_CODE_UNCHANGED = 2000;
	// ----------------------属性相关--------------------------------
	public boolean mFragmentHasDestroyed = false;
	public int mCurrentLoadMorePageSize = 10;
	/**
	 * Hides the same-named field inherited from BaseFragmentWithDialog; code in this class and its
	 * subclasses reaches this instance.
	 */
	public Gson mGson = new Gson();
	// -----------------------相关View-------------------------------
	protected TextView mTextTitle;
	protected View mImageLeft;
	protected View mImageRight;
	protected ProgressBar mProgressBar;

	private PullToRefreshListView mPullRefreshListView;
	protected BaseFragmentActivity.FragmentCallBack mCallBack;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Without a FragmentCallBack host, the cast exception is swallowed and mCallBack stays
			// null; onClick uses it for the left image without a check.
			mCallBack = (BaseFragmentActivity.FragmentCallBack) activity;
		} catch (Exception e) {
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mFragmentHasDestroyed = false;

		mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		mTextTitle = (TextView) view.findViewById(R.id.title);
		mImageLeft = (ImageView) view.findViewById(R.id.iv_left);
		// iv_left and iv_right are used right away, so the layout must supply them.
		mImageRight = (ImageView) view.findViewById(R.id.iv_right);
		mImageRight.setVisibility(View.VISIBLE);
		mImageLeft.setOnClickListener(this);
		mImageRight.setOnClickListener(this);

		initPullRefreshListView(view);
		// Runs after initPullRefreshListView and needs the listview id present, since
		// mPullRefreshListView is used here without a check.
		mPullRefreshListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		initDatas();
	}

	public abstract void initDatas();

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mFragmentHasDestroyed = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void setProgressBarVisible(boolean isVisiable) {
		if (mProgressBar != null) {
			if (isVisiable) {
				mProgressBar.setVisibility(View.VISIBLE);
			} else {
				mProgressBar.setVisibility(View.GONE);
				// Hiding the progress bar also ends any running pull refresh.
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
		mPullRefreshListView = (PullToRefreshListView) contentView.findViewById(R.id.listview);
		if (mPullRefreshListView != null) {
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					onPullDown();
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					// With noNewDatas set, a pull-up completes immediately and onPullUp is
					// skipped.
					if (noNewDatas) {
						mPullRefreshListView.onRefreshComplete();
					} else {
						onPullUp();
					}
				}
			});
		}
	}

	protected void onPullComplete() {
		// The Handler binds to the calling thread's Looper, so call this on a Looper thread; the
		// refresh is closed 200 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mPullRefreshListView != null) {
					mPullRefreshListView.onRefreshComplete();
				}
			}
		}, 200);
	}

	/**
	 * No-op defaults; subclasses override them to fetch the next page or reload.
	 */
	protected void onPullUp() {

	};

	protected void onPullDown() {

	};

	protected void setRefreshListViewVisible(boolean isVisiable) {
		if (mPullRefreshListView != null) {
			if (isVisiable) {
				mPullRefreshListView.setVisibility(View.VISIBLE);
			} else {
				mPullRefreshListView.setVisibility(View.GONE);
			}
		}
	}

	private boolean noNewDatas = false;

	protected void setNoNewDatas(boolean noNewDatas) {
		this.noNewDatas = noNewDatas;
		if (noNewDatas) {
			// The (false, true) proxy targets only the pull-up end layouts, hiding or showing the
			// bottom indicator while pull-down stays as is.
			mPullRefreshListView.getLoadingLayoutProxy(false, true).hideAll();
		} else {
			mPullRefreshListView.getLoadingLayoutProxy(false, true).showAll();
		}
	}

	protected boolean onBackPressed() {
		return false;
	}

	protected ListView getRefreshableListView() {
		if (mPullRefreshListView == null) {
			return null;
		}
		// Over-scroll is turned off again on each call when ZSDKUtils.hasGingerbread() returns
		// true, before the inner ListView is handed out.
		if (ZSDKUtils.hasGingerbread()) {
			mPullRefreshListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		return mPullRefreshListView.getRefreshableView();
	}

	public abstract void onViewClick(View v);
}
