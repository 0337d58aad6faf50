/*
 * Lets the user pick friends and create a new group chat with them through the IM service.
 * initDates builds one selected-user list and one name map and hands the same instances to both
 * adapters. It uses the views that initViewsAndEvent looks up, so those views must be found first.
 * loadDate fills the friend list from the local store and asks the server only when that store has
 * no friends. The confirm button starts CreatePublicGroup on a background thread; its result is
 * always posted back to CreatePublicGroupHandlerAction on the main thread, which either opens the
 * new chat or shows a failure prompt.
 */
package com.solsaro.publics.activity.friends;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.gson.reflect.TypeToken;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.bean.UserItem;
import com.solsaro.dao.operate.DbUserOperations;
import com.solsaro.dao.operate.FriendOperations;
import com.solsaro.dao.operate.PublicGroupOperations;
import com.solsaro.dao.parent.Friend;
import com.solsaro.dao.parent.PublicGroup;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.beans.FriendInfoRespones;
import com.solsaro.parent.activity.base.BaseFragmentSimpleTitle;
import com.solsaro.publics.R;
import com.solsaro.publics.activity.adapter.PublicGroupCreateFriendListAdapter;
import com.solsaro.publics.activity.adapter.PublicGroupCreateTopAdapter;
import com.solsaro.publics.application.CommonApplication;
import com.solsaro.util.FriendListByGroup;
import com.solsaro.util.Prompt;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;
import com.solsaro.ui.views.HorizontalListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicGroupCreateFragment extends BaseFragmentSimpleTitle {

	/***
	 * 选中的好友集合
	 * */
	private List<User> mCheckFriendInfoList;

	/**
	 * 选中的好友集合 Map
	 * */
	private Map<String, String> mMapCheckFroents;

	/***
	 * 选中的好友列表控件
	 * */
	private HorizontalListView mCheckFriednListView;

	/***
	 * 选中的好友列表适配器
	 * */
	private PublicGroupCreateTopAdapter mTopFriendListAdapter;

	/***
	 * 选中的好友列表提示控件
	 * */
	private TextView mTopExplain;

	/**
	 * Gets the grouped friend rows plus the selected list, vra and the name map, so it shares
	 * state with the top strip.
	 */
	private PublicGroupCreateFriendListAdapter mFriendListAdapter;

	/***
	 * 所有好友列表
	 * */
	private ListView mFriendListView;

	/**
	 * Refilled in place by showDate rather than replaced, because the adapter keeps this exact
	 * list object.
	 */
	private List<UserItem> mAllFriendInfoList;

	private PublicGroupOperations mPublicGroupOperations;

	private FriendOperations mFriendOperations;

	private DbUserOperations mDbUserOperations;

	/**
	 * Callback given to the friend-list adapter; its success branch only redraws the top strip and
	 * its error branch does nothing.
	 */
	private VolleyResultAction vra;

	@Override
	public int initContentView() {
		return R.layout.activity_public_group_create;
	}

	@Override
	public void initViewsAndEvent(View contentView) {

		setTitleText(R.string.x_publicgroup_new_title);

		setButtonRight(R.string.x_confirm, -1).setTextColor(
				getResources().getColor(R.color.standard_white));

		// These views must exist before initDates runs, because initDates sets adapters on them.
		mFriendListView = (ListView) mContentView
				.findViewById(R.id.public_group_create_ll_peoplelist);

		mCheckFriednListView = (HorizontalListView) mContentView
				.findViewById(R.id.view_user_list_cross_peoplelist);

		mTopExplain = (TextView) mContentView
				.findViewById(R.id.view_user_list_cross_explain);

		mFriendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});

	}

	@Override
	public void onViewClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.image_right) {

		} else if (viewId == R.id.image_right_two) {

		} else if (viewId == R.id.btn_right) {
			// With no selected friend only a prompt is shown; otherwise the progress dialog opened
			// here stays up until CreatePublicGroupHandlerAction dismisses it.
			if (mCheckFriendInfoList.size() < 1) {
				Prompt.showPromptMin(mActivity, "请最少邀请1名好友");
			} else {
				mDialog.show();
				new CreatePublicGroup().start();
			}
		}
	}

	@Override
	public void initDates() {

		// Created before both adapters so they receive the same instance.
		mCheckFriendInfoList = new ArrayList<User>();

		mFriendOperations = FriendOperations.getInstance(mActivity);

		mDbUserOperations = DbUserOperations.getInstance(mActivity);

		mPublicGroupOperations = PublicGroupOperations.getInstance(mActivity);

		mAllFriendInfoList = new ArrayList<UserItem>();

		String[] groupUserEmnames = mIntent
				.getStringArrayExtra("groupUserEmnames");

		mMapCheckFroents = new HashMap<String, String>();

		// When the extra is missing, the map stays empty.
		if (groupUserEmnames != null) {
			for (String s : groupUserEmnames) {
				// Duplicate names in the extra collapse into one key.
				mMapCheckFroents.put(s, "true");
			}
		}

		vra = new VolleyResultAction() {

			@Override
			public void requestSuccess(Object response) {
				refreshTopList();
			}

			@Override
			public void requestError(VolleyError e) {

			}
		};

		mTopFriendListAdapter = new PublicGroupCreateTopAdapter(mActivity,
				mCheckFriendInfoList, R.layout.item_group_create_top_friends,
				new int[] { R.id.item_group_create_top_friends_iv_avatar });

		mCheckFriednListView.setAdapter(mTopFriendListAdapter);

		mFriendListAdapter = new PublicGroupCreateFriendListAdapter(mActivity,
				mAllFriendInfoList,
				new int[] { R.layout.item_friend_list_head,
						R.layout.item_friend_list_choice,
						R.layout.item_friend_list_bottom },
				new int[] { R.id.item_friend_list_head_tv_keyname },
				new int[] { R.id.item_friend_list_choice_iv_avatar,
						R.id.item_friend_list_choice_tt_name,
						R.id.item_friend_list_choice_cb_check,
						R.id.item_friend_list_choice_line },
				mCheckFriendInfoList, vra, mMapCheckFroents);

		mFriendListView.setAdapter(mFriendListAdapter);

	}

	@Override
	public void loadDate() {
		loadLocal();
	}

	/***
	 * 加载本地数据
	 * */
	private void loadLocal() {
		List<Friend> friendList = mFriendOperations.getAllFriend();

		List<User> userList = new ArrayList<User>();
		for (Friend f : friendList) {
			User user = f.getUser();
			userList.add(user);
		}
		showDate(userList);

		// The server is queried only when the local store returns no friends; the dialog shown
		// here is dismissed by either callback of loadDateByService.
		if (userList == null || userList.isEmpty()) {
			mDialog.show();

			loadDateByService();
		}

	}

	/***
	 * 从服务器加载数据
	 * */
	private void loadDateByService() {

		VolleyResultAction volleyResultAction = new VolleyResultAction() {

			@Override
			public void requestSuccess(Object response) {

				// The TypeToken keeps the generic element type, so Gson parses the response text
				// as a list of FriendInfoRespones.
				Type listType = new TypeToken<List<FriendInfoRespones>>() {
				}.getType();

				List<FriendInfoRespones> friendInfoList = mGson.fromJson(
						response.toString(), listType);

				// If parsing yields null, the current list is left unchanged, but the dialog below
				// is still dismissed.
				if (friendInfoList != null) {
					List<User> userList = new ArrayList<User>();

					for (FriendInfoRespones f : friendInfoList) {
						User user = f.toUser();

						userList.add(user);
					}
					showDate(userList);
				}

				mDialog.dismiss();
			}

			@Override
			public void requestError(VolleyError e) {
				mDialog.dismiss();
				VolleyActivity.requestVolleyError(e, mActivity);

			}
		};

		FriendListFragment.getPeopleList(volleyResultAction);
	}

	private void showDate(List<User> userList) {
		List<UserItem> allFriendInfoList = FriendListByGroup.getInstance()
				.userToGroup(mActivity, userList);

		// clear plus addAll keeps the adapter's list reference valid before notifying it.
		mAllFriendInfoList.clear();
		mAllFriendInfoList.addAll(allFriendInfoList);

		mFriendListAdapter.notifyDataSetChanged();
	}

	/**
	 * Runs off the main thread. The name and member list are built here, then the IM service is
	 * asked to create the group. The result reaches CreatePublicGroupHandlerAction through a
	 * Handler on the main Looper.
	 */
	private class CreatePublicGroup extends Thread {

		@Override
		public void run() {

			// One Message carries the outcome; arg1 stays 0 unless the new group is saved, so
			// every other path ends in the failure branch of the handler.
			final Message msg = Message.obtain();

			// The nickname, or "新创建" when it is null, is followed by "的群聊"; for example, the
			// nickname "abc" gives "abc的群聊".
			String groupName = (BaseApplication.getLoginUser().getNickName() != null ? BaseApplication
					.getLoginUser().getNickName() : "新创建")
					+ "的群聊";

			final String[] userNames = new String[mCheckFriendInfoList.size()];

			for (int i = 0, len = mCheckFriendInfoList.size(); i < len; i++) {
				User user = mCheckFriendInfoList.get(i);

				// A single selected user with no IM name aborts the whole creation; msg still has
				// arg1 0, so the handler shows the failure prompt and dismisses the dialog.
				if (user == null || user.getEmname() == null) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							CreatePublicGroupHandlerAction(msg);
						}
					});

					// The failure is handled on the main thread, and this thread ends here.
					return;
				}

				userNames[i] = user.getEmname();
			}

			// Every callback path posts to the main Looper, so CreatePublicGroupHandlerAction only
			// touches views and the dialog on the UI thread.
			VolleyResultAction vra = new VolleyResultAction() {

				@Override
				public void requestSuccess(Object response) {

					PublicGroup publicGroup = (PublicGroup) response;

					// arg1 becomes 1 only when the save reports a count above zero; a group
					// created but not saved still leads to the failure prompt.
					if (mPublicGroupOperations.savePublicGroupAndChat(publicGroup) > 0) {

						msg.obj = publicGroup;
						msg.arg1 = 1;
					}

					// The chat-list refresh broadcast goes out whether or not the save succeeded.
					Intent intent = new Intent();
					intent.setAction("action.refreshChatList");
					BaseApplication.getInstance_2().sendBroadcast(intent);

					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							CreatePublicGroupHandlerAction(msg);
						}
					});
				}

				@Override
				public void requestError(VolleyError error) {

					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							CreatePublicGroupHandlerAction(msg);
						}
					});
				}
			};
			/**
			 * 去环信 创建 群聊
			 * */
			CommonApplication.getInstance().getIim()
					.createPublicGroup(groupName, "", userNames, vra);
		}

	}

	/**
	 * Runs on the main thread. With arg1 1 it opens ChatActivity for the new group's IM id and
	 * finishes the host activity; otherwise it prompts. In both cases the dialog is dismissed.
	 */
	public void CreatePublicGroupHandlerAction(Message msg) {

		if (msg.arg1 == 1) {
			PublicGroup publicGroup = (PublicGroup) msg.obj;

			Intent intnet = new Intent();
			intnet.setClass(mActivity, ChatActivity.class);
			intnet.putExtra("chatType", 2);
			intnet.putExtra("emname", publicGroup.getPublic_group_imid());
			mActivity.startActivity(intnet);

			mActivity.finish();

		} else {
			System.out.println("ERROR");
			Prompt.showPromptMin(mActivity, "群聊创建失败");
		}

		mDialog.dismiss();
	}

	private void refreshTopList() {

		// The hint is visible only while nothing is selected, and the adapter is notified so the
		// strip redraws.
		if (mCheckFriendInfoList == null || mCheckFriendInfoList.size() == 0
				|| mCheckFriendInfoList.isEmpty()) {

			mTopExplain.setVisibility(View.VISIBLE);
		} else {
			mTopExplain.setVisibility(View.GONE);
		}

		mTopFriendListAdapter.notifyDataSetChanged();
	}
}
