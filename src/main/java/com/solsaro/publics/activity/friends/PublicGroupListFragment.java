/*
 * Shows every group chat the current user is in: kindergarten groups, class groups from the
 * user-group store, and collected public groups. getPublicInfos rebuilds mGroupList from the local
 * stores at once. It then starts a worker thread that fills in any public group that lacks an IM
 * id or name by asking the IM service, saves the result, and sends it to a handler. The handler
 * appends those groups and shows the list. A "action.refreshPublicGroupList" broadcast triggers
 * the same rebuild. onDestroy blocks late results and unregisters the receiver.
 */
package com.solsaro.publics.activity.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solsaro.application.BaseApplication;
import com.solsaro.dao.bean.GroupChatType;
import com.solsaro.dao.operate.GroupOperations;
import com.solsaro.dao.operate.KindergardenOperations;
import com.solsaro.dao.operate.PublicGroupOperations;
import com.solsaro.dao.operate.UserGroupOperations;
import com.solsaro.dao.parent.Group;
import com.solsaro.dao.parent.PublicGroup;
import com.solsaro.dao.parent.kindergarden;
import com.solsaro.dao.beans.EMGroupDesc;
import com.solsaro.parent.activity.base.BaseFragmentSimpleTitle;
import com.solsaro.publics.R;
import com.solsaro.publics.activity.adapter.FriendListPublicGroupInfoListAdapter;
import com.solsaro.publics.application.CommonApplication;
import com.solsaro.util.InitIM;

import java.util.ArrayList;
import java.util.List;

public class PublicGroupListFragment extends BaseFragmentSimpleTitle {

	private ListView mGroupListView;

	private FriendListPublicGroupInfoListAdapter mGroupListAdapter;

	private List<GroupChatType> mGroupList;

	private KindergardenOperations mKindergardenOperations;

	private GroupOperations mGroupOperations;

	private PublicGroupOperations mPublicGroupOperations;

	private UserGroupOperations mUserGroupOperations;

	@Override
	public int initContentView() {
		return R.layout.activity_public_group_list;
	}

	@Override
	public void initViewsAndEvent(View arg0) {

		setTitleText(R.string.x_pubicgroup_list_title);

		// The fragment is the click listener, so onViewClick routes this icon to the create-group
		// screen.
		setImageRight(R.drawable.msg_new_icon).setOnClickListener(this);

		mKindergardenOperations = KindergardenOperations.getInstance(mActivity);

		mGroupOperations = GroupOperations.getInstance(mActivity);

		mPublicGroupOperations = PublicGroupOperations.getInstance(mActivity);

		mUserGroupOperations = UserGroupOperations.getInstance(mActivity);

		mGroupListView = (ListView) mContentView
				.findViewById(R.id.public_group_list_lv_grouplist);
		mGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The clicked position indexes mGroupList through the adapter, and its IM name is
				// used to open the chat.
				GroupChatType croupChatType = mGroupListAdapter.getItem(arg2);

				CommonApplication.getInstance().getIim()
						.launchGroupChat(mActivity, croupChatType.getEmname());
			}
		});

		// Registered here and unregistered in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.refreshPublicGroupList");
		getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilter);

	}

	@Override
	public void initDates() {
		mGroupList = new ArrayList<GroupChatType>();

		mGroupListAdapter = new FriendListPublicGroupInfoListAdapter(mActivity,
				mGroupList, R.layout.item_friendlist_group, new int[] {
						R.id.item_friendlist_title_iv_avatar,
						R.id.item_friendlist_tv_title });

		mGroupListView.setAdapter(mGroupListAdapter);

		// Stays hidden until showGroupChatList finds at least one entry.
		mGroupListView.setVisibility(View.GONE);
	}

	@Override
	public void loadDate() {
		getPublicInfos();
	}

	@Override
	public void onViewClick(View v) {

		int viewId = v.getId();
		if (viewId == R.id.image_right) {
			ActivityFriendTree2.gotoPublicGroupCreate(mActivity,
					new String[] {});
		} else if (viewId == R.id.image_right_two) {

		}
	}

	/**
	 * Set in onDestroy so a result that arrives late from the worker thread does not touch views
	 * or the dialog.
	 */
	private boolean mIsDestroyed = false;

	/**
	 * A Handler created without a Looper is bound to the thread that constructs the fragment; it
	 * receives the worker thread's message and dismisses the dialog whatever arg1 is.
	 */
	private Handler getGroupInfoListHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (mIsDestroyed) {
				return;
			}
			if (msg.arg1 == 1) {
				showGroupChatList((List<PublicGroup>) msg.obj);
			}
			mDialog.dismiss();
		};
	};

	private void getPublicInfos() {
		// Cleared first so that each broadcast-driven refresh rebuilds the list instead of adding
		// to it.
		mGroupList.clear();

		List<kindergarden> KindergardenList = mKindergardenOperations
				.loadAll();

		if (KindergardenList != null && !KindergardenList.isEmpty()) {
			for (kindergarden k : KindergardenList) {
				GroupChatType pg = new GroupChatType();
				pg.setEmname(k.getEmname());
				pg.setName(k.getName());
				pg.setChatType(EMGroupDesc.GROUP_TYPE_KINDERGARTEN);
				mGroupList.add(pg);
			}
		}

		List<Group> groupList = mUserGroupOperations.getGroupByUserId(BaseApplication.getInstance_2().getUserId_2());

		if (groupList != null && !groupList.isEmpty()) {
			for (Group k : groupList) {
				GroupChatType pg = new GroupChatType();
				pg.setEmname(k.getEmname());
				pg.setName(k.getName());
				pg.setChatType(EMGroupDesc.GROUP_TYPE_KIASS);
				mGroupList.add(pg);
			}
		}

		// Only public groups whose Is_collection column is "1" are included.
		List<PublicGroup> publicGroups = mPublicGroupOperations
				.queryBySections("where Is_collection = ?",
						new String[] { "1" });

		if (publicGroups != null && !publicGroups.isEmpty()) {
			// The dialog is shown only when at least one row lacks an IM id or name, since only
			// those need a lookup on the worker thread.
			boolean resultIsComplete = true;
			for (PublicGroup publicgroup : publicGroups) {
				if (publicgroup.getPublic_group_imid() == null
						|| publicgroup.getName() == null
						|| publicgroup.getPublic_group_imid().equals("")
						|| publicgroup.getName().equals("")) {
					resultIsComplete = false;
				}
			}

			if (!resultIsComplete) {
				mDialog.show();
			}
		}

		// Started even when publicGroups is null or empty; the thread then saves an empty list,
		// and the handler still shows the kindergarten and class entries.
		new getGroupInfoListThrad(publicGroups).start();
	}

	private void showGroupChatList(List<PublicGroup> groupList) {

		if (groupList != null && !groupList.isEmpty()) {
			for (PublicGroup k : groupList) {
				GroupChatType pg = new GroupChatType();
				pg.setEmname(k.getPublic_group_imid());
				pg.setName(k.getName());
				pg.setChatType(EMGroupDesc.GROUP_TYPE_GROUP);
				mGroupList.add(pg);
			}
		}

		if (mGroupList == null || mGroupList.isEmpty()) {
			mGroupListView.setVisibility(View.GONE);
		} else {
			// Invalidating the data set makes the list redraw all rows from the rebuilt
			// mGroupList.
			mGroupListAdapter.notifyDataSetInvalidated();

			mGroupListView.setVisibility(View.VISIBLE);
		}
	}

	private class getGroupInfoListThrad extends Thread {
		private List<PublicGroup> groupIds;

		public getGroupInfoListThrad(List<PublicGroup> groupIds) {
			this.groupIds = groupIds;
		}

		@Override
		public void run() {
			Message msg = Message.obtain();

			InitIM im = CommonApplication.getInstance().getIim();

			List<PublicGroup> groupList = new ArrayList<PublicGroup>();
			if (groupIds != null) {
				for (PublicGroup fp : groupIds) {
					// Incomplete rows are replaced by what the IM service returns for that id;
					// rows it cannot resolve are logged and dropped from both the saved list and
					// the shown list.
					if (fp.getPublic_group_imid() == null
							|| fp.getName() == null
							|| fp.getPublic_group_imid().equals("")
							|| fp.getName().equals("")) {
						PublicGroup publicGroup = im.getPublicGroupInfo(fp
								.getPublic_group_imid());
						if (publicGroup != null) {
							groupList.add(publicGroup);
						} else {
							Log.e("TT", "未从环信找到群 ID："
									+ fp.getPublic_group_imid());
						}
					} else {
						groupList.add(fp);
					}
				}

			}

			mPublicGroupOperations.savePublicGroupList(groupList);

			// arg1 is always 1 here, so the handler appends whatever list was built, even an empty
			// one.
			msg.arg1 = 1;
			msg.obj = groupList;

			getGroupInfoListHandler.sendMessage(msg);
		}
	}

	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"action.refreshPublicGroupList")) {

				getPublicInfos();
			}
		}

	};

	public void onDestroy() {
		// Setting the flag and removing queued messages before teardown keeps a pending result
		// from reaching destroyed views.
		mIsDestroyed = true;
		getGroupInfoListHandler.removeCallbacksAndMessages(null);

		super.onDestroy();

		getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
	};

}
