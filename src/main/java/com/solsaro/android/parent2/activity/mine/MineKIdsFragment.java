/*
 * Shows the children of the parent whose id arrives in the "MineParentId" intent extra. initDates
 * reads that id and attaches a MineKidsAdapter over the fragment's own list. loadDate fills the
 * list from the local store, then starts a network request for the logged-in user's kids. A
 * broadcast with action "action.refreshKidsInfo" reloads from the local store only. The receiver
 * is registered on the host activity and unregistered in onDestroy. Tapping a row opens the detail
 * screen for that kid's id.
 */
package com.solsaro.android.parent2.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solsaro.android.parent2.ParentComponent;
import com.solsaro.android.parent2.R;
import com.solsaro.android.parent2.activity.adapter.MineKidsAdapter;
import com.solsaro.dao.daoHelpers.KlassKidUserDaoHelper;
import com.solsaro.dao.parent.Kid;
import com.solsaro.repositories.KlassKidRepository;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MineKIdsFragment extends BaseFragmentSimpleTitle {
	private ListView mListView;
	private MineKidsAdapter mAdapter;
	/**
	 * The list the adapter wraps; showDate refills it in place so the adapter keeps the same
	 * reference.
	 */
	private List<Kid> mList;
	private String mParentId;

    @Inject
	KlassKidUserDaoHelper mKlassKidUserDaoHelper;
	@Inject
	KlassKidRepository mKlassKidRepository;

	@Override
	public int initContentView() {
		return R.layout.activity_mine_kids;
	}

	@Override
	public void initViewsAndEvent(View contentView) {
		setTitleText(R.string.mine_flower_kids);
        ((ParentComponent) getNetComponent()).inject(this);
		mListView = (ListView) contentView
				.findViewById(R.id.mine_kids_listview);

		//添加item点击监听
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View mView, int position, long id) {
				Kid kid = mAdapter.getItem(position);
				// The adapter returns the item at the tapped position from the shared list.
				ActivityMineTree1.gotoMineKidDetailFragment(mActivity, kid.getKid_id());
			}
		});

		//注册刷新广播接收器
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.refreshKidsInfo");
		// Registered on the host activity rather than the fragment, so onDestroy must unregister
		// it to match.
		getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilter);

	}

	// 从Intent获取传递过来的数值
	@Override
	public void initDates() {
		mParentId = mActivity.getIntent().getStringExtra("MineParentId");
		// A missing or empty id shows an error prompt and finishes the activity.
		if (TextUtils.isEmpty(mParentId)) {
			DialogToolbox.showPromptMin(mActivity, R.string.x_date_error);
			mActivity.finish();
		}

		mList = new ArrayList<Kid>();
		mAdapter = new MineKidsAdapter(mActivity, mList);

		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onViewClick(View v) {

	}

	@Override
	public void loadDate() {
		// Local data is shown at once, and the network request runs after it.
		loadDateByLocal();
		loadDateByNet();
	}

	private void loadDateByLocal() {
		List<Kid> kids = mKlassKidUserDaoHelper.getKidByParent(mParentId);
		// A null result from the store shows the loading dialog, which the network callback
		// dismisses; an empty non-null list does not show it.
		if (kids == null) {
			mDialog.show();
		}
		showDate(kids);
	}

	public void loadDateByNet() {
		// Either outcome dismisses the loading dialog; an error is also passed with the activity
		// to HttpClient.requestVolleyError.
		mKlassKidRepository.getKidLIstByLoginUser(getLoginUser().getUser_id(),
				new CallbackAction() {

					@Override
					public void success(Object kidsObj) {
						mDialog.dismiss();
					}

					@Override
					public void error(int type, Object kidsObj) {
						mDialog.dismiss();
						HttpClient.requestVolleyError(kidsObj, mActivity);
					}
				});
	}

	private void showDate(List<Kid> kidList) {
		// A null list keeps the previous contents instead of clearing them. Three shown kids
		// followed by a null read still show three.
		if(kidList!=null){
			mList.clear();
			mList.addAll(kidList);
		}

		// The list view is hidden while there are no kids and shown again once any arrive.
		if (mList.isEmpty()) {
			mListView.setVisibility(View.GONE);
		} else {
			mListView.setVisibility(View.VISIBLE);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
	}

	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action triggers a reload, matching the single action in the registered
			// filter.
			if (intent.getAction().equals("action.refreshKidsInfo")) {
				loadDateByLocal();
			}
		}
	};
}
