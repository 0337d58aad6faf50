/*
 * Each onDraw builds one even-odd path from the full view rectangle plus the frame shape, so
 * filling it with the shade paint darkens only what lies outside the frame. It then strokes the
 * frame border in white.
 */
package com.solsaro.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame over the picture being cut: a square (or a circle) as wide as the view less the
 * horizontal padding on each side, centred, with the outside dimmed.
 */
public class ClipImageBorderView extends View {

	/**
	 * Set at construction; it switches both the hole and the border between a circle and a square.
	 */
	private final boolean mShowCircle;
	private int mHorizontalPadding;
	private final Paint mShadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();

	public ClipImageBorderView(Context context, AttributeSet attrs, boolean showCircle) {
		super(context, attrs);
		mShowCircle = showCircle;
		mShadePaint.setColor(Color.parseColor("#AA000000"));
		mShadePaint.setStyle(Paint.Style.FILL);
		mBorderPaint.setColor(Color.WHITE);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setHorizontalPadding(int horizontalPadding) {
		// Changing it redraws the frame at once.
		mHorizontalPadding = horizontalPadding;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// Frame side, e.g. width 1080 with padding 40 gives 1000, placed at left 40 with top =
		// (height - 1000) / 2.
		float side = width - 2 * mHorizontalPadding;
		float left = mHorizontalPadding;
		float top = (height - side) / 2f;
		mPath.reset();
		// Even-odd filling turns the inner shape into a hole in the outer rectangle.
		mPath.setFillType(Path.FillType.EVEN_ODD);
		mPath.addRect(0, 0, width, height, Path.Direction.CW);
		if (mShowCircle) {
			mPath.addCircle(width / 2f, height / 2f, side / 2f, Path.Direction.CW);
		} else {
			mPath.addRect(left, top, left + side, top + side, Path.Direction.CW);
		}
		canvas.drawPath(mPath, mShadePaint);
		if (mShowCircle) {
			canvas.drawCircle(width / 2f, height / 2f, side / 2f, mBorderPaint);
		} else {
			canvas.drawRect(left, top, left + side, top + side, mBorderPaint);
		}
	}
}
