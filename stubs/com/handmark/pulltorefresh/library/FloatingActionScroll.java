// Stand-in for the pull-to-refresh library's floating-action helper (stubs/): fades the given
// floating buttons out while the scroll view scrolls down and back in when it scrolls up or reaches the top.
package com.handmark.pulltorefresh.library;

import android.view.View;

public class FloatingActionScroll implements CustomScrollView.OnScrollChangedListener {

    private final CustomScrollView mScrollView;
    private final View[] mViews;
    private boolean mShown = true;

    public FloatingActionScroll(CustomScrollView scrollView, View... views) {
        mScrollView = scrollView;
        mViews = views;
        if (mScrollView != null) {
            mScrollView.setOnScrollChangedListener(this);
        }
    }

    @Override
    public void onScrollChanged(CustomScrollView view, int scrollY, int oldScrollY) {
        if (scrollY > oldScrollY && scrollY > 0) {
            setShown(false);
        } else if (scrollY < oldScrollY || scrollY == 0) {
            setShown(true);
        }
    }

    private void setShown(boolean shown) {
        if (mShown == shown) {
            return;
        }
        mShown = shown;
        for (View view : mViews) {
            if (view != null) {
                view.animate().alpha(shown ? 1f : 0f).setDuration(200);
                view.setClickable(shown);
            }
        }
    }

    public void onDestroy() {
        if (mScrollView != null) {
            mScrollView.setOnScrollChangedListener(null);
        }
        for (View view : mViews) {
            if (view != null) {
                view.animate().cancel();
            }
        }
    }
}
