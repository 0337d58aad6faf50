/*
 * Draws one circle per view of the attached ZImageSwitcher in a vertically centred row, with the
 * circle at mPosition in the active paint. onSwitched stores the position, restores full opacity
 * and restarts the optional fade-out timer. onMeasure and onDraw both read the count from the
 * switcher.
 */
package com.solsaro.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.solsaro.publics.R;

/**
 * A row of dots under a ZImageSwitcher, one per picture, the shown one in the active colour.
 * Styled by the CircleFlowIndicator attributes (colours, radius, spacing, fill or stroke,
 * centred, fade out after a number of milliseconds).
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	/**
	 * Values of the activeType and inactiveType attributes; any value other than 0 draws filled.
	 */
	private static final int STYLE_STROKE = 0;
	private static final int STYLE_FILL = 1;

	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mRadius;
	private float mSpacing;
	private boolean mCentered;
	private int mFadeOutTime;
	private ZImageSwitcher mSwitcher;
	private int mPosition;
	/**
	 * Bound to the main looper so the fade runs on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mFadeOut = new Runnable() {
		@Override
		public void run() {
			animate().alpha(0f).setDuration(300).start();
		}
	};

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		int activeColor = a.getColor(R.styleable.CircleFlowIndicator_activeColor, Color.WHITE);
		int inactiveColor = a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x88FFFFFF);
		int activeType = a.getInt(R.styleable.CircleFlowIndicator_activeType, STYLE_FILL);
		int inactiveType = a.getInt(R.styleable.CircleFlowIndicator_inactiveType, STYLE_FILL);
		mRadius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4 * density);
		// The default spacing is one diameter, e.g. an 8 px gap for a 4 px radius.
		mSpacing = a.getDimension(R.styleable.CircleFlowIndicator_spacing, 2 * mRadius);
		mCentered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, true);
		// A value of 0 or less turns fading off.
		mFadeOutTime = a.getInt(R.styleable.CircleFlowIndicator_fadeOut, 0);
		a.recycle();
		setUp(mPaintActive, activeColor, activeType);
		setUp(mPaintInactive, inactiveColor, inactiveType);
	}

	private static void setUp(Paint paint, int color, int type) {
		paint.setColor(color);
		paint.setStyle(type == STYLE_STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
	}

	@Override
	public void setImageSwitcher(ZImageSwitcher view) {
		mSwitcher = view;
		// The count may have changed, so both size and drawing are refreshed.
		requestLayout();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		mPosition = position;
		setAlpha(1f);
		// Drops any pending fade, so after a quick run of switches the full delay counts from the
		// last one.
		mHandler.removeCallbacks(mFadeOut);
		if (mFadeOutTime > 0) {
			mHandler.postDelayed(mFadeOut, mFadeOutTime);
		}
		invalidate();
	}

	@Override
	public void onScrolled(int horizontalScrollOffset, int verticalScrollOffset,
			int oldHorizontalScrollOffset, int oldVerticalScrollOffset) {
		invalidate();
	}

	private int getCount() {
		return mSwitcher == null ? 0 : mSwitcher.getViewsCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		// One view or none needs no indicator, so nothing is drawn.
		if (count <= 1) {
			return;
		}
		float step = 2 * mRadius + mSpacing;
		// Row width, e.g. 3 dots of radius 4 with spacing 8 give 3*8 + 2*8 = 40.
		float total = count * 2 * mRadius + (count - 1) * mSpacing;
		float left = getPaddingLeft();
		if (mCentered) {
			// Centres the row in the padded area; a row wider than that area starts left of the
			// padding.
			left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2;
		}
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + mRadius + i * step;
			canvas.drawCircle(cx, cy, mRadius, i == mPosition ? mPaintActive : mPaintInactive);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// At least one dot is measured, so the view has a size before a switcher is attached.
		int count = Math.max(getCount(), 1);
		// The extra pixel makes up for truncating the float sum, e.g. 40.0 becomes 41.
		int wantedWidth = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + (count - 1) * mSpacing + 1);
		int wantedHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mFadeOut);
		super.onDetachedFromWindow();
	}
}
