/*
 * A tab fragment with its own layout and title, the default left title-bar button hidden; no click
 * is acted on.
 */
package com.solsaro.android.parent2.service;

import android.view.View;

import com.solsaro.android.parent2.R;
import com.solsaro.ui.common.BaseFragmentWithTitleBar;

public class TabFragmentSs extends BaseFragmentWithTitleBar
{
    @Override
    public int initContentView()
    {
        return R.layout.z_tab_fragment_ss;
    }

    @Override
    public void findAndBindViews(View contentView)
    {
        setDefaultButtonLeftGone();
        setTitleText(R.string.z_tab_ss);
    }

    @Override
    public void onViewClick(View v)
    {

    }

}
