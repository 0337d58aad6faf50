/*
 * Draws a red oval behind white centred text and starts hidden; show and hide only toggle
 * visibility.
 */
package com.solsaro.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A small red badge (a dot, or a count when text is set) shown over a menu icon.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(Color.RED);
		setBackgroundDrawable(dot);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		// 8dp in pixels, e.g. 16 px at density 2; with no text this minimum is the dot's size.
		int min = (int) (8 * getResources().getDisplayMetrics().density);
		setMinWidth(min);
		setMinHeight(min);
		// Starts gone, so show must be called before it appears.
		setVisibility(View.GONE);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
