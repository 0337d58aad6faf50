/*
 * Adds a lazily created loading dialog and a way to reach the outermost parent fragment.
 */
package com.solsaro.ui.common;

import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.solsaro.ui.views.Dialog;
import com.solsaro.util.DialogToolbox;

public class BaseFragmentWithDialog extends BaseFragment {
	private Dialog mDialog;
	public Gson mGson = new Gson();

	public void showLoadingDialog(int title) {
		if (null == mDialog) {
			mDialog = DialogToolbox.loadingDialog(getActivity(), title);
		}
		// The title is reset on each call so one dialog instance can be reused with different
		// messages; show runs only when it is not already visible.
		mDialog.setTitle(title);
		if (mDialog.isShowing()) {
		} else {
			mDialog.show();
		}
	}
	
	public void dismissDialog() {
		if (null != mDialog) {
			mDialog.dismiss();
		}
	}
	
	protected Fragment getRootFragment() {
		Fragment fragment;
		fragment = getParentFragment();
		while (fragment.getParentFragment() != null) {
			fragment = fragment.getParentFragment();
		}
		return fragment;
	}
	
}
