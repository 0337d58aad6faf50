/*
 * A GridView subclass that adds no behaviour of its own: each of the three constructors only hands
 * its arguments to the matching GridView constructor.
 */
package com.solsaro.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid that the pull-to-refresh grid wraps.
 */
public class HeaderGridView extends GridView {

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
