/*
 * Process-wide singleton that shows a share-return dialog built by
 * DialogToolbox.shareDialogToBack. It keeps the last dialog and the activity it was built for.
 */
package com.solsaro.ui.sharing;

import android.app.Activity;

import com.solsaro.ui.views.Dialog;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;

public class ShareSolsaroBackAction {
	private static ShareSolsaroBackAction mInstance = null;
	private Activity mActivity;
	private Dialog mDialog;

	/**
	 * The instance is created lazily on the first call.
	 */
	public static ShareSolsaroBackAction getInstance() {
		if (mInstance == null) {
			mInstance = new ShareSolsaroBackAction();
		}
		return mInstance;
	}

	public void shareBack(Activity activity, String titleString, CallbackAction retainAction) {
		getDialog(activity, titleString, retainAction);
	}

	private void getDialog(Activity activity, String titleString, CallbackAction retainAction) {
		// For the same activity as the last call, the existing dialog is dismissed and shown
		// again, so the new titleString and retainAction are not used. A new activity, or the
		// first call, builds a fresh dialog.
		if (mDialog != null) {
			if (activity != mActivity) {
				mDialog = DialogToolbox.shareDialogToBack(activity, titleString, retainAction);
			}else {
				mDialog.dismiss();
			}
		} else {
			mDialog = DialogToolbox.shareDialogToBack(activity, titleString, retainAction);
		}
		// 保存
		mActivity = activity;
		// 显示
		mDialog.show();
	}
}
