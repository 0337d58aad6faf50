/*
 * Scrolls a ScrollView to the top, deferred by posting to the calling thread's Handler rather than
 * run inside the call.
 */
package com.solsaro.ui.views;

import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;

public class NestViewAction {
	
	/**
	 * 让ScrollView滚动到最上面
	 * @param mScrollView
	 */
	public static void NestViewGoTop(final ScrollView mScrollView){
		new Handler().post(new Runnable() {
			public void run() {
				mScrollView.fullScroll(View.FOCUS_UP);
			}
		});
	}
}
