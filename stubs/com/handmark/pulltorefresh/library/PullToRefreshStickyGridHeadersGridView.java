// Stand-in for the pull-to-refresh library's sticky-header grid variant (stubs/): pull-to-refresh
// around the served StickyGridHeadersGridView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public class PullToRefreshStickyGridHeadersGridView extends PullToRefreshAdapterViewBase<StickyGridHeadersGridView> {

    public PullToRefreshStickyGridHeadersGridView(Context context) {
        super(context);
    }

    public PullToRefreshStickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected StickyGridHeadersGridView createRefreshableView(Context context, AttributeSet attrs) {
        StickyGridHeadersGridView gridView = new StickyGridHeadersGridView(context, attrs);
        gridView.setId(View.NO_ID);
        return gridView;
    }
}
