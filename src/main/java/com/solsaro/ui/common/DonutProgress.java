/*
 * Draws a progress ring: a pale full circle, a green arc that runs clockwise from the top sized by
 * progress over max, and the whole-number percentage in the middle. setMax and setProgress keep
 * the values usable and trigger a redraw.
 */
package com.solsaro.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress, the percentage written in its middle.
 */
public class DonutProgress extends View {

	private int mMax = 100;
	private int mProgress;
	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mDonePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();

	public DonutProgress(Context context) {
		this(context, null);
	}

	public DonutProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(4 * density);
		mRingPaint.setColor(Color.parseColor("#66FFFFFF"));
		mDonePaint.setStyle(Paint.Style.STROKE);
		mDonePaint.setStrokeWidth(4 * density);
		mDonePaint.setColor(Color.parseColor("#FF4CAF50"));
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTextSize(14 * density);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setMax(int max) {
		// Zero or a negative max is ignored, which keeps the divisions in onDraw from dividing by
		// zero.
		if (max > 0) {
			mMax = max;
			invalidate();
		}
	}

	public void setProgress(int progress) {
		mProgress = Math.max(0, Math.min(progress, mMax));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = mRingPaint.getStrokeWidth();
		float size = Math.min(getWidth(), getHeight());
		float left = (getWidth() - size) / 2f + stroke / 2;
		float top = (getHeight() - size) / 2f + stroke / 2;
		// The oval is the largest centred square, shrunk by half the stroke width on each side so
		// the stroke is not clipped at the edges.
		mOval.set(left, top, left + size - stroke, top + size - stroke);
		canvas.drawOval(mOval, mRingPaint);
		// Starts at -90 degrees, the top; e.g. progress 30 of max 120 sweeps 360*30/120 = 90
		// degrees, and the text, by integer division, shows 30*100/120 = 25%.
		canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mDonePaint);
		// Shifts the baseline so that the text's ascent and descent sit centred on the vertical
		// middle.
		float textY = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
		canvas.drawText(mProgress * 100 / mMax + "%", getWidth() / 2f, textY, mTextPaint);
	}
}
