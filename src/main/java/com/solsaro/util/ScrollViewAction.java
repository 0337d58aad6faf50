package com.solsaro.util;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * Finds a pull-to-refresh scroll view in a content view and sets its pull mode.
 */
public class ScrollViewAction {

    public static PullToRefreshScrollView getRefreshScrollView(View contentView, int viewId,
            PullToRefreshBase.Mode mode) {
        PullToRefreshScrollView scrollView = (PullToRefreshScrollView) contentView.findViewById(viewId);
        // When the id is not in the view, null is returned and no mode is set. Callers must check
        // for it.
        if (scrollView != null) {
            scrollView.setMode(mode);
        }
        return scrollView;
    }
}
