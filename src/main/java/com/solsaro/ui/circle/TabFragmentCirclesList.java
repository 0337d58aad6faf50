package com.solsaro.ui.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsaro.dao.daoHelpers.CircleNewMessageDaoHelper;
import com.solsaro.dao.daoHelpers.TopicNewMessageDaoHelper;
import com.solsaro.publics.R;
import com.solsaro.ui.common.BaseFragmentWithTitleBar;
import com.solsaro.ui.topic.ActivityTopicTree1;
import com.solsaro.ui.topic.TopicListFragment;

import javax.inject.Inject;

/**
 * The circles tab of the main screen: the circle feed and the topic list under one title bar,
 * switched by the two titles. The title bar's buttons act for the list shown: the right one
 * creates, the left one opens the new messages, with their unread count.
 */
public class TabFragmentCirclesList extends BaseFragmentWithTitleBar {

    @Inject
    CircleNewMessageDaoHelper mCircleNewMessageDaoHelper;

    @Inject
    TopicNewMessageDaoHelper mTopicNewMessageDaoHelper;

    private CirclesListFragment mCirclesListFragment;
    private TopicListFragment mTopicListFragment;
    private BaseFragmentWithTitleBar mCurrentFragment;

    private TextView mTabCircles;
    private TextView mTabTopics;
    private TextView mTVNewMessageNumber;
    private View mLeftNumberView;

    @Override
    public int initContentView() {
        return R.layout.z_tab_fragment_new_sns;
    }

    @Override
    public void findAndBindViews(View contentView) {
        getNetComponent().inject(this);

        setImageRight(R.drawable.x_title_camera_icon).setOnClickListener(this);
        setImageLeft(R.drawable.x_nav_btn_new_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentFragment == mTopicListFragment) {
                    ActivityTopicTree1.gotoTopicMyMessage(getActivity());
                } else {
                    ActivitySnsTree2.gotoCircleMyMessage(getActivity());
                }
            }
        });
        mLeftNumberView = LayoutInflater.from(getActivity()).inflate(R.layout.x_view_left_number, null);
        mTVNewMessageNumber = (TextView) mLeftNumberView.findViewById(R.id.x_view_left_number_number);
        ((LinearLayout) mViewLeft).addView(mLeftNumberView);

        LinearLayout tabs = getTopCentenView();
        mTabCircles = addTab(tabs, R.string.z_tab_sns);
        mTabTopics = addTab(tabs, R.string.z_tab_topic);

        mCirclesListFragment = new CirclesListFragment();
        mTopicListFragment = new TopicListFragment();
        showFragment(mCirclesListFragment);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refreshCircleMyMessageNumber");
        intentFilter.addAction("action.refreshTopicMyMessageNumber");
        getActivity().registerReceiver(mNewMessageReceiver, intentFilter);
    }

    private TextView addTab(LinearLayout tabs, int text) {
        TextView tab = new TextView(getActivity());
        tab.setText(text);
        tab.setPadding(24, 0, 24, 0);
        tab.setOnClickListener(this);
        tabs.addView(tab);
        return tab;
    }

    private void showFragment(BaseFragmentWithTitleBar fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.framelayout_sns, fragment);
        }
        transaction.commitAllowingStateLoss();
        mCurrentFragment = fragment;
        mTabCircles.setSelected(fragment == mCirclesListFragment);
        mTabTopics.setSelected(fragment == mTopicListFragment);
        updateNewMessageNumber();
    }

    /**
     * Shows the unread new messages of the list shown.
     */
    private void updateNewMessageNumber() {
        int number = mCurrentFragment == mTopicListFragment ? mTopicNewMessageDaoHelper.getUnReadCount()
                : mCircleNewMessageDaoHelper.getUnReadCount();
        mTVNewMessageNumber.setText(String.valueOf(number));
        mLeftNumberView.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Called by the main screen each time the tab is shown again.
     */
    public void refresh() {
        updateNewMessageNumber();
        if (mCurrentFragment == mTopicListFragment) {
            mTopicListFragment.refresh();
        }
    }

    @Override
    public void onViewClick(View v) {
        if (v == mTabCircles) {
            showFragment(mCirclesListFragment);
        } else if (v == mTabTopics) {
            showFragment(mTopicListFragment);
        } else {
            // The lists hide their own title bars, so their buttons' clicks come from here.
            mCurrentFragment.onViewClick(v);
        }
    }

    /**
     * The lists start activities through this root fragment, so their results are handed on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : new Fragment[]{mCirclesListFragment, mTopicListFragment}) {
            if (fragment != null && fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private BroadcastReceiver mNewMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNewMessageNumber();
        }
    };

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(mNewMessageReceiver);
        super.onDestroy();
    }
}
