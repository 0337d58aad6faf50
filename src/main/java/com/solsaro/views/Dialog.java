/*
 * Wraps the platform dialog so that show() and dismiss() go through check() first, which skips the
 * call and logs an error when the owning Activity is finishing, or when no Activity or Context is
 * held.
 */
package com.solsaro.views;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * 自己封装Dialog, 增强Dialog
 */
public class Dialog extends android.app.Dialog {
	private Context mContext;
	private Activity mActivity;

	/**
	 * Chosen when the argument's static type is Context; if the cast to Activity fails, the stack
	 * trace is printed and mActivity stays null, so check() falls back to the non-null mContext.
	 */
	public Dialog(Context context) {
		super(context);
		mContext = context;
		try {
			mActivity = (Activity) context;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * mContext stays null here, so check() relies only on isFinishing() of this Activity.
	 */
	public Dialog(Activity activity){
		super(activity);
		mActivity = activity;
	}

	public Dialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		try {
			mActivity = (Activity) context;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}
	
	public Dialog(Activity activity , int theme){
		super(activity,theme);
		mActivity = activity;
	}
	
	@Override
	public void show() {
		if (check()) {
			super.show();
		}
	}
	
	@Override
	public void dismiss() {
		if (check()) {
			super.dismiss();
		}
	}
	
	/**
	 * 校验Dialog的状态
	 */
	private boolean check() {
		// With an Activity, the result is whether it is still running; without one, it is whether
		// a Context was given.
		if (mActivity != null ? !mActivity.isFinishing() : mContext != null) {
			return true;
		}else{
			Log.e("TT", "check  Dialog 状态不正确");
			return false;
		}
	}

}
