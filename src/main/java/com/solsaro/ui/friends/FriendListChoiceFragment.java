/*
 * Lets the user tick several people in a sectioned friend list and returns to the calling activity
 * the ids that were not already chosen. initDates reads the launching intent: preselected ids, an
 * optional user JSON, and an optional title and prompt. It also wires two adapters to shared
 * lists. loadDate then fills the list either from that JSON or from the server. The top horizontal
 * strip and the choice adapter are built on the same mSelectedFriends list, and confirming returns
 * only the newly picked ids.
 */
package com.solsaro.ui.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.solsaro.dao.bean.UserItem;
import com.solsaro.dao.beans.FriendInfoRespones;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.ui.views.HorizontalListView;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 朋友列表(选复数)
 */

public class FriendListChoiceFragment extends BaseFragmentSimpleTitle {
	/**
	 * Keys are the ids passed in as "user_check"; the values are always "true" and only
	 * containsKey is read. These ids are left out of the returned result even when they are still
	 * ticked.
	 */
	Map<String, String> mDefaultSelectedFriendIds;
	private HorizontalListView mCheckFriendListView;
	private PublicGroupCreateTopAdapter mTopFriendListAdapter;
	/**
	 * One list instance backs both the top strip adapter and the choice adapter, so it must be
	 * changed in place and never reassigned.
	 */
	private List<User> mSelectedFriends;
	private ListView mListView;
	private FriendListChoiceAdapter mUserListAdapter;
	/**
	 * Grouped rows shown by the choice adapter; loaders replace its contents with clear/addAll so
	 * the adapter keeps the same reference.
	 */
	private List<UserItem> mAllFriendInfoList;
	private TextView mTopExplain;
	@Inject FriendDaoHelper mFriendDaoHelper;
	/**
	 * Optional user list JSON from the intent; when it is null or blank, friends are fetched from
	 * the server instead.
	 */
	private String mUserAllJson;
	@Override
	public int initContentView() {
		return R.layout.activity_friend_list_choice;
	}

	@Override
	public void initViewsAndEvent(View contentView) {
		setTitleText(R.string.x_publicgroup_new_title);
		// Fills mFriendDaoHelper, which initDates hands to the choice adapter and both loaders
		// use; the field is null until this runs.
		getNetComponent().inject(this);
		setButtonRight(R.string.x_confirm, -1).setTextColor(getResources().getColor(R.color.standard_white));
		mTopExplain = (TextView)mContentView.findViewById(R.id.view_user_list_cross_explain);
		mListView = (ListView)mContentView.findViewById(R.id.friend_list_choicell_add_message_list);
		mCheckFriendListView = (HorizontalListView)mContentView.findViewById(R.id.view_user_list_cross_peoplelist);
	}

	@Override
	public void initDates() {
		mSelectedFriends = new ArrayList<>();
		mIntent = mActivity.getIntent();
		mDefaultSelectedFriendIds = new HashMap<>();
		mAllFriendInfoList = new ArrayList<>();
		mTopFriendListAdapter = new PublicGroupCreateTopAdapter(mActivity, mSelectedFriends,
				R.layout.item_group_create_top_friends, new int[]{R.id.item_group_create_top_friends_iv_avatar});
		mCheckFriendListView.setAdapter(mTopFriendListAdapter);

		// vra is a field initialised when the fragment is constructed, so it is already set here
		// even though it is declared at the end of the class.
		mUserListAdapter = new FriendListChoiceAdapter(mActivity, mAllFriendInfoList ,
				new int[]{R.layout.item_friend_list_head ,R.layout.item_friend_list_choice, R.layout.item_friend_list_bottom},
				new int[]{R.id.item_friend_list_head_tv_keyname},
				new int[]{R.id.item_friend_list_choice_iv_avatar, R.id.item_friend_list_choice_tt_name,
						R.id.item_friend_list_choice_cb_check, R.id.item_friend_list_choice_line},
				mSelectedFriends, vra, mDefaultSelectedFriendIds, mFriendDaoHelper);
		mListView.setAdapter(mUserListAdapter);

		// A missing extra leaves the map empty, so every ticked user then counts as new.
		String[] getCheckUserIds = mIntent.getStringArrayExtra("user_check");
		if (getCheckUserIds != null){
			for (String s: getCheckUserIds){
				mDefaultSelectedFriendIds.put(s, "true");
			}
		}

		mUserAllJson = mIntent.getStringExtra("user_all_json");
		// 0 means no title was supplied, so the title set in initViewsAndEvent stays.
		int mTitleName = mIntent.getIntExtra("title_id", 0);
		if(mTitleName != 0){
			setTitleText(mTitleName);
		}
		// 0 likewise keeps the layout's own explanation text.
		int mPrompTextId = mIntent.getIntExtra("promp_id", 0);
		if(mPrompTextId != 0){
			mTopExplain.setText(mPrompTextId);
		}
	}

	@Override
	public void loadDate() {
		// A whitespace-only string such as "  " also takes the network path, because it is trimmed
		// before the comparison.
		if(mUserAllJson == null || mUserAllJson.trim().equals("")){
			getPeopleList();
		}else{
			getJsonAllUser(mUserAllJson);
		}
	}

	@Override
	public void onViewClick(View v) {
		int viewId = v.getId();
		// Only a btn_right click gets past this test; all other clicks are ignored.
		if (viewId != R.id.image_right && viewId != R.id.image_right_two && viewId == R.id.btn_right) {
			List<String> newFriendStr = new ArrayList<>();
			int len = mSelectedFriends.size();
			for(int i = 0; i < len; i++) {
				User user  = mSelectedFriends.get(i);
				// Null entries are skipped. Example: preselected {a, b} and ticked [a, c] gives
				// ["c"].
				if(user != null && !mDefaultSelectedFriendIds.containsKey(user.getUser_id())) {
					newFriendStr.add(user.getUser_id());
				}
			}
			// When nothing is new, no result is set, and the activity still finishes with its
			// default result (RESULT_CANCELED unless set earlier).
			if(!newFriendStr.isEmpty()) {
				Intent intnet = new Intent();
				Bundle bundle = new Bundle();
				bundle.putStringArray("newfriend",
						newFriendStr.toArray(new String[0]));
				intnet.putExtras(bundle);
				mActivity.setResult(Activity.RESULT_OK, intnet);
			}
			mActivity.finish();
		}
	}

	/**
	 * Shows the progress dialog, requests the logged-in user's friends, and on success groups them
	 * into mAllFriendInfoList; the dialog is dismissed on both outcomes.
	 */
	private void getPeopleList() {
		HashMap<String, String> parameterMap = new HashMap<String, String>();
		parameterMap.put("id", getLoginUser().getUser_id());
		VolleyResultAction vra = new VolleyResultAction() {
			@Override
			public void requestSuccess(Object response) {
				Type listType = new TypeToken<List<FriendInfoRespones>>() {
				}.getType();
				// The response text is parsed as a JSON array of FriendInfoRespones, and each
				// element is turned into a User with toUser before grouping.
				List<FriendInfoRespones> friendInfoList = mGson.fromJson(response.toString(), listType);
				List<User> userList = new ArrayList<>();
				for (FriendInfoRespones f: friendInfoList) {
					User user  =f.toUser();
					userList.add(user);
				}
				List<UserItem> allFriendInfoList  = mFriendDaoHelper.userToGroup(userList);
				mAllFriendInfoList.clear();
				mAllFriendInfoList.addAll(allFriendInfoList);
				mUserListAdapter.notifyDataSetChanged();
				mDialog.dismiss();
			}
			
			@Override
			public void requestError(VolleyError e) {
				requestVolleyError(e);
				mDialog.dismiss();
			}
		};
		// The dialog is shown before the request is sent, so either callback has an open dialog to
		// dismiss.
		mDialog.show();
		getPeopleList(vra);
	}
	/**
	 * Sends the GET with the caller's callback; the "id" key holds the logged-in user's id,
	 * matching the {id} segment in the path.
	 */
	public void getPeopleList(VolleyResultAction vra) {
		HashMap<String, String> parameterMap = new HashMap<String, String>();
		parameterMap.put("id", getLoginUser().getUser_id());
		HttpClient.getInstance().get("/v1/person/{id}/friend", vra, parameterMap);
	}

	private void getJsonAllUser(String mUserAllJson) {
		Type listType = new TypeToken<List<User>>() {
		}.getType();
		// Gson returns null for the JSON literal null. Blank input never reaches this method,
		// because loadDate routes it to the server.
		List<User> userList = mGson.fromJson(mUserAllJson, listType);
		if(userList != null){
			List<UserItem> allFriendInfoList  = mFriendDaoHelper.userToGroup(userList);
			mAllFriendInfoList.clear();
			mAllFriendInfoList.addAll(allFriendInfoList);
			mUserListAdapter.notifyDataSetChanged();
		}else{
			// No progress dialog is used on this path; a parse that yields null only shows a short
			// "error" prompt.
			DialogToolbox.showPromptMin(BaseApplication.getInstance(), "error");
		}
	}
	
	private void refreshTopList() {
		// The explanation is visible only while nothing is selected; the strip then redraws from
		// mSelectedFriends.
		if (mSelectedFriends == null || mSelectedFriends.size() == 0 || mSelectedFriends.isEmpty()) {
			mTopExplain.setVisibility(View.VISIBLE);
		} else {
			mTopExplain.setVisibility(View.GONE);
		}
		mTopFriendListAdapter.notifyDataSetChanged();
	}

	/**
	 * Handed to the choice adapter. Success only refreshes the top strip and explanation; errors
	 * are ignored.
	 */
	private VolleyResultAction vra = new VolleyResultAction() {
		
		@Override
		public void requestSuccess(Object response) {
			refreshTopList();
		}
		
		@Override
		public void requestError(VolleyError error) {
		}
	};
}
