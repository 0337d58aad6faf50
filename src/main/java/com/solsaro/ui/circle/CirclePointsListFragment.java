/*
 * Lists who gave points to one circle, reading the circle from the local database.
 * initViewsAndEvent injects dependencies and finds the list view, initDates builds the adapter
 * over mList, and loadDate fills mList. Each step uses fields set by the one before, so they rely
 * on being called in that order. The circle id comes from the host activity's intent under
 * CircleDetailFragment.CRICLE_INFO_ID. A missing id, circle or point list shows an error prompt
 * and finishes the host activity.
 */
package com.solsaro.ui.circle;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solsaro.dao.daoHelpers.CircleDaoHelper;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.parent.Circle;
import com.solsaro.dao.parent.CirclePoint;
import com.solsaro.publics.R;
import com.solsaro.ui.common.BaseFragmentSimpleTitleWithListView;
import com.solsaro.util.DialogToolbox;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CirclePointsListFragment extends BaseFragmentSimpleTitleWithListView {
    @Inject
    CircleDaoHelper mCircleDaoHelper;

    @Inject
    FriendDaoHelper mFriendDaoHelper;

    private CircleDetailPointsListAdapter mAdapter;
    private List<CirclePoint> mList;


    @Override
    public int initContentView() {
        return R.layout.activity_cricle_my_message_list;
    }

    @Override
    public void initViewsAndEvent(View contentView) {
        // 设置标题栏
        setTitleText(R.string.x_sns_point_details);

        // Injection here comes before initDates, which passes mFriendDaoHelper to the adapter.
        getNetComponent().inject(this);

        // 获取列表控件
        mListView = ((ListView) contentView.findViewById(R.id.circle_my_list_lv));

        // Row taps are accepted but do nothing.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }
        });
    }

    @Override
    public void initDates() {

        mList = new ArrayList<>();

        // The adapter keeps this list by reference, so loadNewMessage can refill it in place.
        mAdapter = new CircleDetailPointsListAdapter(mActivity, mList, mFriendDaoHelper);

        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void loadDate() {
        loadNewMessage();
    }

    /**
     * 加载新消息
     */
    private void loadNewMessage() {
        String mCircleId = mActivity.getIntent().getStringExtra(CircleDetailFragment.CRICLE_INFO_ID);
        if (TextUtils.isEmpty(mCircleId)) {
            DialogToolbox.showPromptMin(mActivity, R.string.x_date_error);
            mActivity.finish();
        } else {

            Circle circle = mCircleDaoHelper.loadBean(mCircleId);

            // A null point list is handled like a missing circle; an empty list simply shows no
            // rows.
            if (circle == null || circle.getCirclePointList() == null) {
                DialogToolbox.showPromptMin(mActivity, R.string.x_date_error);
                mActivity.finish();
            } else {
                List<CirclePoint> circlePointList = circle.getCirclePointList();

                // 更新数据
                mList.clear();
                mList.addAll(circlePointList);

                // 刷新
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
