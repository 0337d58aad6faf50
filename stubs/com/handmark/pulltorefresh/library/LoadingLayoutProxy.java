// Stand-in for the pull-to-refresh library's loading-layout proxy (stubs/): applies a call to the
// start and/or end loading rows that it was built with.
package com.handmark.pulltorefresh.library;

import java.util.ArrayList;
import java.util.List;

public class LoadingLayoutProxy {

    private final List<LoadingLayout> mLayouts = new ArrayList<LoadingLayout>();

    void addLayout(LoadingLayout layout) {
        mLayouts.add(layout);
    }

    public void hideAll() {
        for (LoadingLayout layout : mLayouts) {
            layout.setHiddenByProxy(true);
        }
    }

    public void showAll() {
        for (LoadingLayout layout : mLayouts) {
            layout.setHiddenByProxy(false);
        }
    }
}
