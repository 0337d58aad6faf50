/*
 * Shows the contacts screen: a list of group entries (new friends, group chat, kindergartens,
 * classes, tech support) above a grouped friend list, both filled from the local database. onStart
 * reads the local data through getLocalPeopleList and also requests contacts from the server. A
 * broadcast receiver re-reads local data when other screens signal a change. A friend row's
 * callback stores its payload and opens a confirm dialog, whose confirm button calls delFriend,
 * which sends a DELETE, clears related invitations and reloads. The static helpers rebuild the
 * shared backing lists in place, so other screens can reuse them with their own adapters.
 */
package com.solsaro.publics.activity.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.bean.FriendGroupListItem;
import com.solsaro.dao.operate.DbUserOperations;
import com.solsaro.dao.operate.FriendOperations;
import com.solsaro.dao.operate.GroupOperations;
import com.solsaro.dao.operate.InvitationOperations;
import com.solsaro.dao.operate.KindergardenOperations;
import com.solsaro.dao.operate.KindergardenStaffOperations;
import com.solsaro.dao.operate.PublicGroupOperations;
import com.solsaro.dao.operate.UserGroupOperations;
import com.solsaro.dao.parent.Friend;
import com.solsaro.dao.parent.Invitation;
import com.solsaro.dao.parent.PublicGroup;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.parent.kindergarden;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.FriendInfoRespones;
import com.solsaro.http.request.ChatRequest;
import com.solsaro.parent.activity.base.BaseFragmentSimpleTitle;
import com.solsaro.publics.R;
import com.solsaro.publics.activity.adapter.FriendListAdapter;
import com.solsaro.publics.activity.adapter.FriendListGroupAdapter;
import com.solsaro.publics.application.CommonApplication;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.FriendListByGroup;
import com.solsaro.util.Prompt;
import com.solsaro.util.ScrollViewAction;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;
import com.solsaro.ui.views.DialogConfirmDate;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendListFragment extends BaseFragmentSimpleTitle {

	/**
	 * Title of the type-1 group entry, which opens the invitation list when clicked.
	 */
	public static final String NEW_INVITATION_STRING = "新的朋友";

	private ListView mFriendListView;
	private DbUserOperations mDbUserOperations;
	private FriendOperations mFriendOperations;
	private GroupOperations mGroupOperations;
	private PublicGroupOperations mPublicGroupOperations;
	private InvitationOperations mInvitationOperations;
	private KindergardenOperations mKindergardenOperations;
	private UserGroupOperations mUserGroupOperations;
	private PullToRefreshScrollView mPullRefreshScrollView;
	// 群组列表：新的朋友、群聊、幼儿园、班级、技术支持
	private ListView mGroupListView;

	/**
	 * Backing list owned by mFriendAdapter; showFriendList clears and refills this same instance
	 * rather than replacing it, so the adapter keeps seeing the current data.
	 */
	private List<FriendListByGroup.FriendItem> mFriendList;
	private FriendListAdapter mFriendAdapter;

	/**
	 * Backing list of mGroupAdapter, refilled in place by showGroupList just like mFriendList.
	 */
	private List<FriendGroupListItem> mGroupList;
	private FriendListGroupAdapter mGroupAdapter;

	/**
	 * Its mDate is set by delFriendLongClick just before the dialog opens, and confirm reads it
	 * back as the friend id to delete.
	 */
	private DialogConfirmDate.MyDialogConfirmClickListener mDialogConfirmClickListener;
	private DialogConfirmDate mDialogDel;

	@Override
	public int initContentView() {
		return R.layout.activity_friend_list;
	}

	@Override
	public void initViewsAndEvent(View contentView) {

		setTitleText(R.string.friend_list_title);
		mDbUserOperations = DbUserOperations.getInstance(mActivity);
		mFriendOperations = FriendOperations.getInstance(mActivity);
		mGroupOperations = GroupOperations.getInstance(mActivity);
		mPublicGroupOperations = PublicGroupOperations.getInstance(mActivity);
		mInvitationOperations = InvitationOperations.getInstance(mActivity);
		mKindergardenOperations = KindergardenOperations.getInstance(mActivity);
		mUserGroupOperations = UserGroupOperations.getInstance(mActivity);
		mFriendListView = (ListView) contentView.findViewById(R.id.friend_list_ll_peoplelist);

		mGroupListView = (ListView) contentView.findViewById(R.id.friend_list_ll_grouplist);
		mPullRefreshScrollView = ScrollViewAction.getRefreshScrollView(mContentView,
				R.id.friend_list_refresh_scrollview, PullToRefreshBase.Mode.PULL_FROM_START);

		// Dispatches on the entry type set by showGroupList and addGroupTopItem: 1 invitations, 2
		// public group list, 3 class group, 4 tech support chat, 5 kindergarten; any other type,
		// such as the 6 from showGroupListAll, does nothing.
		mGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FriendGroupListItem friendGroupListItem = mGroupAdapter.getItem(position);
				switch (friendGroupListItem.getType()) {
				case 1:
					ActivityFriendTree1.gotoFriendListInvitation(mActivity);
					break;
				case 2:
					ActivityFriendTree1.gotoPubligGroupList(mActivity, friendGroupListItem.getPublicGroups());
					break;
				case 3:
					ActivityFriendTree1.gotoGroupInfoFragment(mActivity, friendGroupListItem.getId(),
							friendGroupListItem.getTitle());
					break;
				case 4:
					// The tech support user is looked up again on each click; if it is not in the
					// local database, the click opens nothing.
					User u = mDbUserOperations.getBenaByEmid("tech_support");
					if (u != null) {
						CommonApplication.getInstance().getIim().launchSingleChat(FriendListFragment.this.mActivity,
								u.getEmname(), u.getUser_id());
					}
					break;
				case 5:
					ActivityFriendTree1.gotoKindergardenInfoFragment(mActivity, friendGroupListItem.getId(),
							friendGroupListItem.getTitle());
					break;
				default:
					break;
				}
			}
		});
		// A pull from the top re-requests contacts and hands over the scroll view together with
		// the request.
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				ChatRequest.getContacts(mActivity, null, mPullRefreshScrollView);
			}
		});

		mDialogConfirmClickListener = new DialogConfirmDate.MyDialogConfirmClickListener() {
			@Override
			public void onBtnConfirmClick() {
				// The long-click payload is turned into a string and used as the friend's user id
				// in the delete request.
				delFriend(mDate.toString());
			}
		};
		mDialogDel = new DialogConfirmDate(mActivity, mDialogConfirmClickListener);
		mDialogDel.setTipTxt(true, true, true, R.string.x_remind2, "确定删除好友？");
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.refreshFriendList");
		intentFilter.addAction("action.refreshInvitationIcon");
		// Registered on the hosting activity, so onDestroy must unregister it from that same
		// activity.
		getActivity().registerReceiver(mRefreshFriendListBroadcastReceiver, intentFilter);
	}

	@Override
	public void initDates() {
		mFriendList = new ArrayList<FriendListByGroup.FriendItem>();
		// Three row layouts (head, middle, bottom) plus the view ids for the head row and the
		// middle row; delFriendLongClick is the adapter's callback for deleting a friend.
		mFriendAdapter = new FriendListAdapter(mActivity, mFriendList,
				new int[] { R.layout.item_friend_list_head, R.layout.item_friend_list_middle,
						R.layout.item_friend_list_bottom }, new int[] { R.id.item_friend_list_head_tv_keyname },
				new int[] { R.id.item_friend_list_middle_rl_context, R.id.item_friend_list_middle_iv_avatar,
						R.id.item_friend_list_middle_tv_peoplername, R.id.item_friend_line }, delFriendLongClick);
		// mFriendListView is found in initViewsAndEvent, so this method only works after that one
		// has run.
		mFriendListView.setAdapter(mFriendAdapter);
		mGroupList = new ArrayList<FriendGroupListItem>();
		// Seeds the fixed entries so the group list shows them before any database read fills it.
		addGroupTopItem(mActivity, mGroupList);
		mGroupAdapter = new FriendListGroupAdapter(mActivity, mGroupList, R.layout.item_friendlist_group, new int[] {
				R.id.item_friendlist_title_iv_avatar, R.id.item_friendlist_tv_title });
		mGroupListView.setAdapter(mGroupAdapter);
		mGroupAdapter.notifyDataSetChanged();
		mGroupListView.setVisibility(View.VISIBLE);
	}

	@Override
	public void loadDate() {
	}

	@Override
	public void onStart() {
		super.onStart();
		getLocalPeopleList();
		ChatRequest.getContacts(mActivity, null, mPullRefreshScrollView);
	}

	// 删除事件监听
	private CallbackAction delFriendLongClick = new CallbackAction() {

		// Called through FriendListAdapter with the chosen friend's data; it only stores that data
		// for the confirm listener and shows the dialog. Errors are ignored.
		@Override
		public void success(Object obj) {
			mDialogConfirmClickListener.mDate = obj;
			mDialogDel.show();
		}

		@Override
		public void error(int type, Object obj) {
		}
	};
	// 刷新本地数据
	private BroadcastReceiver mRefreshFriendListBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both refresh actions reload friends and groups from the database; the invitation
			// action only updates the icon. The null check covers a broadcast that arrives before
			// initDates has created the adapter.
			String action = intent.getAction();
			if (action.equals("action.refreshFriendList")) {
				getLocalPeopleList();
			} else if (action.equals("action.refreshGroupList")) {
				getLocalPeopleList();
			} else if (action.equals("action.refreshInvitationIcon")) {
				if (mGroupAdapter != null) {
					mGroupAdapter.updateInviationIcon();
				}
			}
		}
	};

	@Override
	public void onViewClick(View v) {
		// Both title image ids are matched, but neither branch does anything yet.
		int viewId = v.getId();
		if (viewId == R.id.image_right) {
		} else if (viewId == R.id.image_right_two) {
		}
	}

	/**
	 * Reads the friends, the current user's class groups and the kindergartens tied to the current
	 * user, groups the friends with FriendListByGroup and then rebuilds both visible lists.
	 */
	private void getLocalPeopleList() {
		List<Friend> friendList = mFriendOperations.getAllFriend();
		List<com.solsaro.dao.parent.Group> grourList = mUserGroupOperations.getGroupByUserId(BaseApplication
				.getInstance_2().getUserId_2());
		List<kindergarden> kindergardenList = KindergardenStaffOperations.getInstance(mActivity)
				.getkindergardenByUserId(BaseApplication.getInstance_2().getUserId_2());
		List<FriendListByGroup.FriendItem> friendItemList = FriendListByGroup.getInstance().friendToGroup(mActivity,
				friendList);
		showGroupList(mActivity, mGroupAdapter, mGroupList, grourList, kindergardenList);
		showFriendList(mActivity, mFriendAdapter, mFriendListView, mFriendList, friendItemList);
	}

	public static void showFriendList(Context context, BaseAdapter baseAdapter, ListView listview,
			List<FriendListByGroup.FriendItem> friendList, List<FriendListByGroup.FriendItem> newFriendList) {

		// A null or empty result only hides the list; the backing list keeps its old items and the
		// adapter is not notified.
		if (newFriendList == null || newFriendList.isEmpty()) {
			listview.setVisibility(View.GONE);
		} else {
			listview.setVisibility(View.VISIBLE);
			friendList.clear();
			friendList.addAll(newFriendList);
			baseAdapter.notifyDataSetChanged();
		}
		// Runs in both branches, so the memo-name map is refreshed even when no friends are shown.
		FriendOperations.getInstance(context).refreshFriendMemoNameMap();
	}

	public static void showGroupList(Context context, BaseAdapter baseAdapter,
			List<FriendGroupListItem> groupList, List<com.solsaro.dao.parent.Group> grourList,
			List<kindergarden> kindergardens) {
		// Items are collected in a temporary list and copied into groupList at the end, so the
		// adapter is notified only once, after the list is complete.
		List<FriendGroupListItem> friendGroupListIte = new ArrayList<FriendGroupListItem>();
		if (kindergardens != null && !kindergardens.isEmpty()) {
			// Kindergartens come first, with type 5 and their kindergarten id, followed by classes
			// with type 3 and their group id.
			for (kindergarden k : kindergardens) {
				FriendGroupListItem item = new FriendGroupListItem();
				item.setType(5);
				item.setId(k.getKindergarden_id());
				item.setAvatar(R.drawable.x_msg_btn_teacher);
				item.setTitle(k.getName());
				friendGroupListIte.add(item);
			}
		}
		if (grourList != null && !grourList.isEmpty()) {
			for (com.solsaro.dao.parent.Group group : grourList) {
				FriendGroupListItem item = new FriendGroupListItem();
				item.setType(3);
				item.setId(group.getGroup_id());
				item.setAvatar(R.drawable.x_msg_btn_class);
				item.setTitle(group.getName());
				friendGroupListIte.add(item);
			}
		}
		// Adds the fixed entries last. With one kindergarten, two classes and a support user the
		// result is: new friends, group chat, kindergarten, class 1, class 2, tech support.
		addGroupTopItem(context, friendGroupListIte);

		groupList.clear();
		groupList.addAll(friendGroupListIte);
		baseAdapter.notifyDataSetChanged();
	}

	public static void showGroupListAll(Context context, BaseAdapter baseAdapter,
			List<FriendGroupListItem> groupList, List<com.solsaro.dao.parent.Group> grourList,
			List<kindergarden> kindergardens, List<PublicGroup> publicGroupList) {
		// Unlike showGroupList, ids here are the emname values, no fixed entries are added, and
		// public groups are appended with type 6.
		List<FriendGroupListItem> friendGroupListIte = new ArrayList<FriendGroupListItem>();
		if (kindergardens != null && !kindergardens.isEmpty()) {
			for (kindergarden k : kindergardens) {
				FriendGroupListItem item = new FriendGroupListItem();
				item.setType(5);
				item.setId(k.getEmname());
				item.setAvatar(R.drawable.x_msg_btn_teacher);
				item.setTitle(k.getName());
				friendGroupListIte.add(item);
			}
		}
		if (grourList != null && !grourList.isEmpty()) {
			for (com.solsaro.dao.parent.Group group : grourList) {
				FriendGroupListItem item = new FriendGroupListItem();
				item.setType(3);
				item.setId(group.getEmname());
				item.setAvatar(R.drawable.x_msg_btn_class);
				item.setTitle(group.getName());
				friendGroupListIte.add(item);
			}
		}
		if (publicGroupList != null && !publicGroupList.isEmpty()) {
			for (PublicGroup group : publicGroupList) {
				FriendGroupListItem item = new FriendGroupListItem();
				boolean isRepeat = false;
				// Compares against every item collected so far, public groups included. A class
				// with emname g1 makes a public group whose im id is g1 get skipped, and a second
				// public group with the same im id is dropped too.
				for (FriendGroupListItem mf : friendGroupListIte) {
					if (mf.getId().equals(group.getPublic_group_imid())){
						isRepeat = true;
						break;
					}
				}
				if (!isRepeat) {
					item.setId(group.getPublic_group_imid());
					item.setType(6);
					item.setAvatar(R.drawable.x_msg_btn_chat);
					item.setTitle(group.getName());
					friendGroupListIte.add(item);
				}
			}
		}
		groupList.clear();
		groupList.addAll(friendGroupListIte);
		baseAdapter.notifyDataSetChanged();
	}

	// 添加群聊、技术支持和新的朋友条目
	public static void addGroupTopItem(Context context, List<FriendGroupListItem> friendGroupListItem) {
		// Group chat goes in at index 0, the support user is appended, and then new friends goes
		// in at index 0. New friends therefore ends up first and group chat second, whatever the
		// list held before.
		FriendGroupListItem item = new FriendGroupListItem();
		item.setType(2);
		item.setAvatar(R.drawable.x_msg_btn_chat);
		item.setTitle("群聊");
		friendGroupListItem.add(0, item);

		User u = DbUserOperations.getInstance(context).getBenaByEmid("tech_support");
		if (u != null) {
			FriendGroupListItem itemSupport = new FriendGroupListItem();
			itemSupport.setType(4);
			itemSupport.setAvatarUrl(u.getAvatar());
			// A null nickname becomes an empty title.
			itemSupport.setTitle(u.getNickName() != null ? u.getNickName() : "");
			friendGroupListItem.add(itemSupport);
		}

		FriendGroupListItem itemNewFriend = new FriendGroupListItem();
		itemNewFriend.setType(1);
		itemNewFriend.setAvatar(R.drawable.x_msg_btn_friend);
		itemNewFriend.setTitle(NEW_INVITATION_STRING);
		friendGroupListItem.add(0, itemNewFriend);
	}

	public void getNetPeopleList() {
		// Fetches the friend array, saves it through saveFriendRequestList and shows the saved
		// Friend objects, grouped, in the friend list.
		VolleyResultAction volleyResultAction = new VolleyResultAction() {
			@Override
			public void requestSuccess(Object response) {
				// The anonymous TypeToken subclass keeps the generic element type, so Gson can
				// build a list of FriendInfoRespones objects.
				Type listType = new TypeToken<List<FriendInfoRespones>>() {
				}.getType();
				List<FriendInfoRespones> friendInfoList = mGson.fromJson(response.toString(), listType);
				List<Friend> friendList = mFriendOperations.saveFriendRequestList(friendInfoList);
				FriendListByGroup friendListByGroup = FriendListByGroup.getInstance();
				showFriendList(mActivity, mFriendAdapter, mFriendListView, mFriendList,
						friendListByGroup.friendToGroup(mActivity, friendList));
			}

			@Override
			public void requestError(VolleyError e) {
				// Failures show only a short generic prompt; the list keeps whatever it showed
				// before.
				Prompt.showPromptMin(BaseApplication.getInstance_2(), "error");
			}
		};
		getPeopleList(volleyResultAction);
	}

	public static void getPeopleList(VolleyResultAction volleyResultAction) {
		HashMap<String, String> parameterMap = new HashMap<String, String>();
		// The key "id" matches the {id} placeholder in the request path and carries the current
		// user's id.
		parameterMap.put("id", BaseApplication.getInstance_2().getUserId_2());
		VolleyActivity.getVolleyActivity().getJsonArrayRequest(
				"/v1/person/{id}/friend", Request.Method.GET, volleyResultAction,
				parameterMap, null);
	}

	/**
	 * Shows mDialog, then sends the DELETE; the success and error callbacks both dismiss it, so
	 * the dialog never stays open after a reply.
	 */
	private void delFriend(final String friendUserId) {
		HashMap<String, String> parameterMap = new HashMap<String, String>();
		parameterMap.put("id", BaseApplication.getInstance_2().getUserId_2());
		parameterMap.put("friendId", friendUserId);

		VolleyResultAction volleyResultAction = new VolleyResultAction() {
			@Override
			public void requestSuccess(Object response) {
				BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
				// Any code other than 200 in the body counts as a failure and is passed to
				// responeMessageError, even though the HTTP request itself succeeded.
				if (br.code == 200) {
					// The key is the current user id followed directly by the friend id: user u1
					// deleting u2 removes the entry keyed u1u2.
					mFriendOperations.deleteInvitation(BaseApplication.getInstance_2().getUserId_2() + friendUserId);
					// Selects every invitation that the removed friend either sent or received.
					List<Invitation> invitationList = mInvitationOperations.queryInvitationBySections(
							"where initiator_userid=? or recipient_userid=? ", friendUserId, friendUserId);
					// The query runs either way, but the matching invitations are deleted and the
					// invitation list is told to refresh only when the friend id is non-empty.
					if (!(friendUserId == null || friendUserId.isEmpty())) {
						mInvitationOperations.delListBean(invitationList);
						// 刷新邀请列表
						Intent intentInvitation = new Intent();
						intentInvitation.setAction("action.refreshInvitationList");
						BaseApplication.getInstance_2().sendBroadcast(intentInvitation);
					}
					// Reloads from the database so the removed friend disappears from the list
					// without another server request.
					getLocalPeopleList();
				} else {
					responeMessageError(br);
				}
				mDialog.dismiss();
			}

			@Override
			public void requestError(VolleyError e) {
				requestVolleyError(e);
				mDialog.dismiss();
			}
		};
		mDialog.show();
		VolleyActivity.getVolleyActivity().getJsonObjectRequest(
				"/v1/person/{id}/friend/{friendId}", Request.Method.DELETE, volleyResultAction,
				parameterMap, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver from the same activity that registered it in initViewsAndEvent.
		getActivity().unregisterReceiver(mRefreshFriendListBroadcastReceiver);
	}
}
