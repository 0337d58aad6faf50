/*
 * A one-row AdapterView that makes a child for every adapter item, lays them side by side and
 * shifts them by a drag offset. A data change, or a new adapter, sets mDataChanged and asks for a
 * layout. The next onMeasure or onLayout then rebuilds the children from the adapter. onLayout
 * clamps the offset and places each child at its measured size, starting at the left padding minus
 * the offset. Touch handling tells a drag from a tap by the touch slop: a drag moves the offset
 * and lays out again, while a tap hits the child under the finger.
 */
package com.solsaro.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list laid out in one row that scrolls sideways by dragging; a tap on a row reports it to the
 * OnItemClickListener. All rows are made at once, as its lists are short (picked friends, a
 * kid's parents).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Starts true so the first measure builds the children. rebuildChildren clears it, and the
	 * observer sets it again.
	 */
	private boolean mDataChanged = true;
	/**
	 * Pixels the row is shifted left. onLayout keeps it between 0 and the content width minus the
	 * inner width.
	 */
	private int mScrollOffset;
	/**
	 * Sum of the children's measured widths, set on each onMeasure and used by clampOffset.
	 */
	private int mContentWidth;
	private final int mTouchSlop;
	private float mDownX;
	private float mLastX;
	private boolean mDragging;
	private final Rect mHitRect = new Rect();

	/**
	 * Any change or invalidation of the adapter's data only marks the children stale. They are
	 * rebuilt on the next measure or layout pass, not here.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// A new adapter starts scrolled to its first item.
		mScrollOffset = 0;
		mObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		if (position >= 0 && position < getChildCount()) {
			// A child's left edge is paddingLeft - offset + the widths before it, so this sets the
			// offset to the widths before the child. With rows 100 wide, position 2, offset 30 and
			// padding 10: left is 180, and 180 + 30 - 10 = 200.
			mScrollOffset = getChildAt(position).getLeft() + mScrollOffset - getPaddingLeft();
			requestLayout();
		}
	}

	private void rebuildChildren() {
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			// The old child at the same index is offered to the adapter for reuse. It was removed
			// just above, so it has no parent when it is added back.
			View convertView = i < old.size() ? old.get(i) : null;
			View child = mAdapter.getView(i, convertView, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			// Added without requesting another layout, because this already runs inside measure or
			// layout.
			addViewInLayout(child, -1, lp, true);
		}
		mDataChanged = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			rebuildChildren();
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Children may be at most as tall as the inner height; with an UNSPECIFIED parent they
		// take their own height.
		int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - getPaddingTop() - getPaddingBottom()), MeasureSpec.AT_MOST);
		int maxHeight = 0;
		mContentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// A positive layout width is used exactly; otherwise the child takes its natural
			// width, with no limit from this view.
			int childWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int hSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : childHeightSpec;
			child.measure(childWidthSpec, hSpec);
			mContentWidth += child.getMeasuredWidth();
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		int width = resolveSize(mContentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = heightMode == MeasureSpec.EXACTLY ? heightSize
				: resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mDataChanged) {
			rebuildChildren();
			// When the data changed after the last measure, the new children must be measured
			// before they can be placed. The exact size is reused, and the flag is already
			// cleared, so measure does not rebuild again.
			measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
		}
		clampOffset();
		int x = getPaddingLeft() - mScrollOffset;
		int y = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	private void clampOffset() {
		// With an inner width of 300 and content 500, the offset is kept in 0..200: an offset of
		// 250 becomes 200, and -20 becomes 0.
		int room = getWidth() - getPaddingLeft() - getPaddingRight();
		int max = Math.max(0, mContentWidth - room);
		mScrollOffset = Math.max(0, Math.min(mScrollOffset, max));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once the finger has moved sideways past the slop, the gesture is taken from the
			// child. Later moves reach onTouchEvent with mDragging already set, and mLastX updated
			// so the row does not jump.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				mLastX = ev.getX();
				// Keeps an enclosing scrolling parent from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			// Handles drags that start on this view itself, where onInterceptTouchEvent never
			// claimed them.
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (mDragging) {
				// A finger moving left lowers X and raises the offset, so the content follows the
				// finger.
				mScrollOffset += (int) (mLastX - ev.getX());
				mLastX = ev.getX();
				requestLayout();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!mDragging) {
				// A lift without a drag counts as a tap. Its coordinates are in this view's space,
				// like the children's hit rects.
				clickChildAt((int) ev.getX(), (int) ev.getY());
			}
			mDragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void clickChildAt(int x, int y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.getHitRect(mHitRect);
			if (mHitRect.contains(x, y)) {
				// The reported position is the child index, which matches the adapter position
				// because there is one child per item.
				performItemClick(child, i, mAdapter.getItemId(i));
				return;
			}
		}
	}
}
