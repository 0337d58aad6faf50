package com.solsaro.ui.common;

import android.support.v4.app.Fragment;

import com.solsaro.DaggerComponentBase;
import com.solsaro.dao.parent.User;
import com.solsaro.ui.BaseApplication;

public class BaseFragment extends Fragment {
    private BaseApplication mActivityApplication;

    /**
     * Get Tomato Application, this application has net component
     * .
     * @return
     */
    protected BaseApplication getTomatoApplication() {
        // Lazily cached on first call; getActivity() must be non-null then, so calling before
        // attach throws.
        if (mActivityApplication == null) {
            mActivityApplication = (BaseApplication)
                    ((BaseApplication) getActivity().getApplication());
        }
        return mActivityApplication;
    }

    /**
     * Get daggerComponent where to inject request object
     *
     * @return
     */
    protected DaggerComponentBase getNetComponent() {
        return getTomatoApplication().getNetComponent();
    }

    /**
     * Get login User
     * @return
     */
    protected User getLoginUser() {
        return getTomatoApplication().getCurrentUser();
    }

    @Override
    public void onResume() {
        // Touching the application here caches it while the fragment is attached, so later calls
        // do not depend on getActivity().
        super.onResume();

        // make sure the application reference is cached
        getTomatoApplication();
    }
}
