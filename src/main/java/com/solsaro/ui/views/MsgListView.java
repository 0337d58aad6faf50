/*
 * ListView that never intercepts its children's touch events.
 */
package com.solsaro.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MsgListView extends ListView {

	public MsgListView(Context context) {
		super(context);
	}

	public MsgListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MsgListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false leaves each touch with the child views, so the list never claims a
		// gesture to scroll.
		return false;
	}

}
