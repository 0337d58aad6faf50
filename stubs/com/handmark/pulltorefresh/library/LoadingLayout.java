// Stand-in for the pull-to-refresh library's loading row (stubs/): a text row at one edge of the
// pull-to-refresh view, shown while pulling and refreshing, gone otherwise or when hidden by its proxy.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Unlike the library's abstract FrameLayout, this is a bare text row.
 */
public class LoadingLayout extends TextView {

    private final boolean mStart;
    private boolean mHiddenByProxy;

    public LoadingLayout(Context context, boolean start) {
        super(context);
        mStart = start;
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    void showPull(boolean pastThreshold) {
        show(pastThreshold ? (mStart ? "松开刷新" : "松开加载") : (mStart ? "下拉刷新" : "上拉加载更多"));
    }

    void showRefreshing() {
        show("正在加载…");
    }

    void hide() {
        setVisibility(GONE);
    }

    void setHiddenByProxy(boolean hidden) {
        mHiddenByProxy = hidden;
        if (hidden) {
            hide();
        }
    }

    private void show(CharSequence label) {
        setText(label);
        setVisibility(mHiddenByProxy ? GONE : VISIBLE);
    }
}
