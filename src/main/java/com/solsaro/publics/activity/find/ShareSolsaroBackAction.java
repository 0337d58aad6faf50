/*
 * Keeps one lazily created instance that shows a dialog built by Prompt.shareDialogToBack. It
 * remembers the activity the dialog was built for, so that repeated calls from the same activity
 * reuse that dialog.
 */
package com.solsaro.publics.activity.find;

import android.app.Activity;

import com.solsaro.util.CallbackAction;
import com.solsaro.util.Prompt;
import com.solsaro.views.Dialog;

public class ShareSolsaroBackAction {
	private static ShareSolsaroBackAction mInstance;
	
	// 对话层变量
		private Dialog mDialog;
		
		private Activity mActivity; //当前activity

	public static ShareSolsaroBackAction getInstance() {
		if (mInstance==null) {
			mInstance = new ShareSolsaroBackAction();
		}
		return mInstance;
	}
	
	
	
	public void shareBack (Activity activity,String message,CallbackAction retainAction) {
		getDialog(activity, message, retainAction);
	}

	
	/**
	 * For the same activity, the existing dialog is dismissed and shown again, keeping the message
	 * and callback it was built with. The first call, or a call from a different activity, builds
	 * a new dialog.
	 */
	private void getDialog(Activity activity,String message,CallbackAction retainAction){
		if (mDialog!=null) {
			if (activity != mActivity) {
				mDialog = Prompt.shareDialogToBack(activity, message, retainAction);
			} else {
				mDialog.dismiss();
			}
		}else {
			mDialog = Prompt.shareDialogToBack(activity, message, retainAction);
		}
		mActivity=activity;
		mDialog.show();
	}
	
}
