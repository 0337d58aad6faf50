/*
 * Keeps the picture's placement in mMatrix and applies it with setImageMatrix. After a new bitmap
 * or a layout change, fitToFrame scales the picture so that its shorter side fills the frame, and
 * centres it. Pinches go through the ScaleGestureDetector and drags through onTouchEvent, and
 * after each change keepFrameCovered shifts the picture back over the frame.
 */
package com.solsaro.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The picture under the cutting frame: it first covers the frame, then can be zoomed (up to
 * MAX_ZOOM times) and moved, never so far that the frame shows an empty edge. clip returns what
 * lies inside the frame.
 */
public class ClipZoomImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	private int mHorizontalPadding;
	/**
	 * The scale that just covers the frame; zoom stays between it and MAX_ZOOM times it.
	 */
	private float mInitScale = 1f;
	/**
	 * Cleared by setImageBitmap so the next layout refits the new picture even when the view size
	 * is unchanged.
	 */
	private boolean mLaidOut;
	private final Matrix mMatrix = new Matrix();
	private final float[] mValues = new float[9];
	private final ScaleGestureDetector mScaleDetector;
	private float mLastX;
	private float mLastY;
	private int mLastPointerCount;

	public ClipZoomImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = currentScale();
				float factor = detector.getScaleFactor();
				// Clamps the target scale, e.g. init 0.5, current 1.8, factor 1.5: 2.7 is cut to
				// 2.0, so the applied factor becomes 2.0 / 1.8, about 1.11.
				float target = Math.max(mInitScale, Math.min(scale * factor, mInitScale * MAX_ZOOM));
				factor = target / scale;
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				keepFrameCovered();
				setImageMatrix(mMatrix);
				return true;
			}
		});
	}

	public void setHorizontalPadding(int horizontalPadding) {
		mHorizontalPadding = horizontalPadding;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		mLaidOut = false;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if ((changed || !mLaidOut) && getWidth() > 0) {
			fitToFrame();
		}
	}

	private float frameSide() {
		return getWidth() - 2 * mHorizontalPadding;
	}

	private void fitToFrame() {
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		float side = frameSide();
		// The larger ratio makes both sides at least the frame, e.g. 2000x1000 into a 1000 frame
		// gives max(0.5, 1) = 1.
		mInitScale = Math.max(side / dw, side / dh);
		mMatrix.reset();
		mMatrix.postScale(mInitScale, mInitScale);
		mMatrix.postTranslate((getWidth() - dw * mInitScale) / 2f, (getHeight() - dh * mInitScale) / 2f);
		setImageMatrix(mMatrix);
		mLaidOut = true;
	}

	private float currentScale() {
		mMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	private RectF imageRect() {
		Drawable d = getDrawable();
		RectF rect = new RectF();
		if (d != null) {
			rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mMatrix.mapRect(rect);
		}
		return rect;
	}

	private void keepFrameCovered() {
		RectF rect = imageRect();
		float side = frameSide();
		float frameLeft = mHorizontalPadding;
		float frameTop = (getHeight() - side) / 2f;
		float dx = 0;
		float dy = 0;
		// Each axis moves just enough to close a gap, e.g. an image left edge at 60 with the frame
		// at 40 moves by -20.
		if (rect.left > frameLeft) {
			dx = frameLeft - rect.left;
		} else if (rect.right < frameLeft + side) {
			dx = frameLeft + side - rect.right;
		}
		if (rect.top > frameTop) {
			dy = frameTop - rect.top;
		} else if (rect.bottom < frameTop + side) {
			dy = frameTop + side - rect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		int count = event.getPointerCount();
		float x = 0;
		float y = 0;
		for (int i = 0; i < count; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x /= count;
		y /= count;
		// Adding or lifting a finger makes the average point jump, so the last point is reset to
		// avoid a sudden move.
		if (count != mLastPointerCount) {
			mLastX = x;
			mLastY = y;
			mLastPointerCount = count;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (getDrawable() != null) {
				mMatrix.postTranslate(x - mLastX, y - mLastY);
				keepFrameCovered();
				setImageMatrix(mMatrix);
			}
			mLastX = x;
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Makes the next gesture's first event reset the start point.
			mLastPointerCount = 0;
			break;
		}
		return true;
	}

	/**
	 * The part inside the frame, as a square bitmap; round (transparent outside) when circle.
	 */
	public Bitmap clip(boolean circle) {
		int side = (int) frameSide();
		// There is nothing to cut before layout, or when the padding leaves no frame.
		if (side <= 0 || getHeight() <= 0) {
			return null;
		}
		Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		// Renders the view as it is shown, matrix included, into a bitmap the size of the view.
		draw(new Canvas(whole));
		int top = Math.max(0, (getHeight() - side) / 2);
		// Keeps the square inside the bitmap when the view is shorter than the frame side.
		side = Math.min(side, getHeight() - top);
		Bitmap square = Bitmap.createBitmap(whole, mHorizontalPadding, top, side, side);
		// createBitmap can return the source itself, which must not be recycled in that case.
		if (square != whole) {
			whole.recycle();
		}
		if (!circle) {
			return square;
		}
		Bitmap round = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The CLAMP shader paints the square into the circle; the corners outside it stay
		// transparent.
		paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(round).drawCircle(side / 2f, side / 2f, side / 2f, paint);
		square.recycle();
		return round;
	}
}
