/*
 * Shows the point entries of one locally stored circle in a list. initViewsAndEvent finds the
 * ListView, then initDates gets the circle DAO helper and binds an adapter to mList; loadDate
 * fills that list through loadNewMessage. The circle id is read from the host activity's Intent
 * under CricleInfoFragment.CRICLE_INFO_ID, as ActivitySnsTree2.gotoCirclePointDetails stores it. A
 * missing id, an unknown circle or a null point list shows an error prompt and finishes the
 * activity.
 */
package com.solsaro.publics.activity.sns;

import com.solsaro.ui.BaseApplication;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solsaro.dao.daoHelpers.CircleDaoHelper;
import com.solsaro.dao.parent.Circle;
import com.solsaro.dao.parent.CirclePoint;
import com.solsaro.ui.common.BaseFragmentSimpleTitleWithListView;
import com.solsaro.publics.R;
import com.solsaro.publics.activity.adapter.CircleInfoPointDetailAdapter;
import com.solsaro.util.DialogToolbox;

import java.util.ArrayList;
import java.util.List;

public class CricleInfoPointDetailsListFragment extends BaseFragmentSimpleTitleWithListView {

	private CircleDaoHelper mCircleOperations;

	/**
	 * Shared with the adapter; it is cleared and refilled in place so the adapter keeps seeing the
	 * same list object.
	 */
	private List<CirclePoint> mList;

	private CircleInfoPointDetailAdapter mAdapter;

	@Override
	public int initContentView() {
		// The layout of the message list screen is reused; circle_my_list_lv below comes from it.
		return R.layout.activity_cricle_my_message_list;
	}

	@Override
	public void initViewsAndEvent(View contentView) {
		setTitleText(R.string.x_sns_point_details);

		mListView = (ListView) contentView.findViewById(R.id.circle_my_list_lv);

		// Item taps are received but trigger no action.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	@Override
	public void initDates() {
		// Runs after initViewsAndEvent, because mListView must already be set before setAdapter.
		mCircleOperations = BaseApplication.getInstance().getNetComponent().getCircleDaoHelper();
		mList = new ArrayList<>();
		mAdapter = new CircleInfoPointDetailAdapter(mActivity, mList);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onViewClick(View v) {
	}

	@Override
	public void loadDate() {
		loadNewMessage();
	}

	private void loadNewMessage() {
		String mCricleId = mActivity.getIntent().getStringExtra(CricleInfoFragment.CRICLE_INFO_ID);
		// A null or empty id ends the screen before any lookup is made.
		if (TextUtils.isEmpty(mCricleId)) {
			DialogToolbox.showPromptMin(mActivity, R.string.x_date_error);
			mActivity.finish();
			return;
		}
		Circle circle = mCircleOperations.loadBean(mCricleId);
		// A found circle with a null point list is handled like a missing circle.
		if (circle == null || circle.getCirclePointList() == null) {
			DialogToolbox.showPromptMin(mActivity, R.string.x_date_error);
			mActivity.finish();
			return;
		}
		List<CirclePoint> circlePointList = circle.getCirclePointList();

		// The whole list is replaced, then the adapter is notified once.
		mList.clear();
		mList.addAll(circlePointList);

		mAdapter.notifyDataSetChanged();
	}
}
