/*
 * Base for the mine screens: it inflates the layout a subclass names, sets the title from its
 * resource and wires a title bar with a back button, a progress bar and a right-hand button that
 * starts hidden. The activity listens for clicks itself. Subclasses override onClick for their own
 * ids and call super so that the back button still finishes the screen.
 */
package com.solsaro.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.SuperFragmentActivity;
import com.solsaro.publics.R;
import com.solsaro.util.DialogToolbox;

public abstract class MineBaseActivity extends SuperFragmentActivity implements
		View.OnClickListener {

	// =============================================
	// TitleBar
	// ======================================
	private TextView mTitle;
	private ProgressBar mProgressBar;
	private ImageView mRightBtn;

	/**
	 * Toast
	 */
	private Toast mToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The content view has to be set first, because every findViewById below depends on it.
		setContentView(getRootLayoutRes());

		mTitle = (TextView) findViewById(R.id.title);

		setTitleString(getTitleString());

		findViewById(R.id.iv_left).setOnClickListener(this);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mRightBtn = (ImageView) findViewById(R.id.iv_right);
		// The right button is routed to onClick, but only a subclass override acts on it.
		mRightBtn.setOnClickListener(this);
		mRightBtn.setVisibility(View.GONE);
	}

	public void setTitleString(String text) {
		mTitle.setText(text);
	}

	private String getTitleString() {
		// A resource id of 0 or below gives an empty title instead of a lookup.
		return getTitleStringRes() > 0 ? getString(getTitleStringRes()) : "";
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.iv_left) {
			finish();
		}
	}

	protected void setProgressBarVisible(boolean visible) {
		if (visible) {
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	protected void showToast(int strResID) {
		showToast(getString(strResID));
	}

	protected void showToast(String text) {
		DialogToolbox.showPromptMin(this, text);
	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	protected void setRightBtnVisibility(int visibility) {
		mRightBtn.setVisibility(visibility);
	}

	protected void setRightBtnResource(int res) {
		mRightBtn.setImageResource(res);
	}

	/**
	 * Returns a string resource id, or 0 for no title.
	 */
	protected abstract int getTitleStringRes();

	/**
	 * The layout must contain the title, iv_left, progressBar and iv_right ids, because onCreate
	 * looks them up.
	 */
	protected abstract int getRootLayoutRes();
}
