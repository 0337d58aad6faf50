/*
 * Shows one picture of a list of addresses at a time: it loads the next address into the hidden
 * ImageSwitcher child and cross-fades to it. mPosition is the shown index, shared by the timer
 * task, fling handling, tap reporting and the indicator. startSwitching posts a task on the main
 * thread that advances one picture per SWITCH_INTERVAL while mSwitching is set. A fling steps
 * forward or back and restarts that wait. stopSwitching and detaching from the window drop the
 * pending task.
 */
package com.solsaro.ui.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Banner that shows a list of pictures (by address) one after another, every SWITCH_INTERVAL
 * while switching is on; a fling moves to the next or previous one, a tap reports the shown
 * position to the OnItemClickListener, and a FlowIndicator follows the position.
 */
public class ZImageSwitcher extends ImageSwitcher {

	/**
	 * Told each time another picture is shown.
	 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	public static final long SWITCH_INTERVAL = 4000;

	/**
	 * Never null: setUri turns null into an empty array, so the length checks can be used
	 * directly.
	 */
	private String[] mUris = new String[0];
	/**
	 * Index of the shown picture; show keeps it in 0..length-1.
	 */
	private int mPosition;
	private boolean mSwitching;
	private FlowIndicator mFlowIndicator;
	private AdapterView.OnItemClickListener mOnItemClickListener;
	/**
	 * On the main looper, so switching runs on the UI thread wherever it is started.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final GestureDetector mGestureDetector;

	/**
	 * Reposts itself only while switching is on and there are at least two pictures. With one
	 * picture, or after stopSwitching, the chain ends.
	 */
	private final Runnable mSwitchTask = new Runnable() {
		@Override
		public void run() {
			if (mSwitching && mUris.length > 1) {
				show(mPosition + 1);
				mHandler.postDelayed(this, SWITCH_INTERVAL);
			}
		}
	};

	public ZImageSwitcher(Context context) {
		this(context, null);
	}

	public ZImageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both children of the ImageSwitcher are made by this factory, so getNextView can always
		// be cast to ImageView.
		setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				ImageView imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
				return imageView;
			}
		});
		setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
		setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
		// onDown returns true so that the detector keeps receiving the gesture and can report taps
		// and flings.
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (mOnItemClickListener != null && mUris.length > 0) {
					// No AdapterView is passed, and the position also serves as the id.
					mOnItemClickListener.onItemClick(null, getCurrentView(), mPosition, mPosition);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Only mainly horizontal flings count. A negative X velocity (finger moving left)
				// goes to the next picture.
				if (mUris.length > 1 && Math.abs(velocityX) > Math.abs(velocityY)) {
					show(velocityX < 0 ? mPosition + 1 : mPosition - 1);
					// After a manual step the automatic switch waits a full interval again.
					restartTimer();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * The pictures to show; a null entry shows an empty picture.
	 */
	public void setUri(String[] uris) {
		mUris = uris == null ? new String[0] : uris;
		mPosition = 0;
		if (mUris.length > 0) {
			// The first picture is put into the current view directly, with no animation. The
			// position is reset to 0 even if the list is empty.
			load((ImageView) getCurrentView(), mUris[0]);
		}
		if (mFlowIndicator != null) {
			mFlowIndicator.onSwitched(getCurrentView(), mPosition);
		}
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mFlowIndicator = flowIndicator;
		// The indicator is given this switcher and shown the current position at once; a null
		// argument is not accepted.
		mFlowIndicator.setImageSwitcher(this);
		mFlowIndicator.onSwitched(getCurrentView(), mPosition);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public int getViewsCount() {
		return mUris.length;
	}

	public int getCurrentPosition() {
		return mPosition;
	}

	public void startSwitching() {
		mSwitching = true;
		// Also cancels any pending task, so calling this twice does not post two tasks.
		restartTimer();
	}

	public void stopSwitching() {
		mSwitching = false;
		mHandler.removeCallbacks(mSwitchTask);
	}

	private void restartTimer() {
		mHandler.removeCallbacks(mSwitchTask);
		if (mSwitching) {
			mHandler.postDelayed(mSwitchTask, SWITCH_INTERVAL);
		}
	}

	private void show(int position) {
		if (mUris.length == 0) {
			return;
		}
		// This wraps one step either way: with 3 pictures, -1 becomes 2 and 3 becomes 0. Values
		// below -length would stay negative.
		mPosition = (position + mUris.length) % mUris.length;
		// The picture is loaded into the hidden child first, then showNext fades it in.
		ImageView next = (ImageView) getNextView();
		load(next, mUris[mPosition]);
		showNext();
		if (mFlowIndicator != null) {
			mFlowIndicator.onSwitched(getCurrentView(), mPosition);
		}
	}

	private void load(ImageView view, String uri) {
		if (view == null) {
			return;
		}
		// The view is cleared when there is no address or the image loader is not yet set up.
		if (uri == null || !ImageLoader.getInstance().isInited()) {
			view.setImageDrawable(null);
			return;
		}
		ImageLoader.getInstance().displayImage(uri, view);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		// Without the gesture detector's result, the event falls back to the normal view handling.
		return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending switch so the task does not keep running for a view that is off
		// screen.
		mHandler.removeCallbacks(mSwitchTask);
		super.onDetachedFromWindow();
	}
}
