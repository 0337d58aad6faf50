/*
 * Lets the user pick friends from a grouped list and returns the chosen user ids to the calling
 * activity. initDates builds two adapters: the vertical list shows every selectable friend, and
 * the horizontal strip at the top shows mCheckFriendInfoList, which is also handed to the choice
 * adapter together with a map of pre-checked ids from the "user_check" extra. loadDate then fills
 * the full list, either from the "user_all_json" extra or, when that is blank, from a server
 * request. The choice adapter is given a callback that redraws the top strip, and the right title
 * button sends the selected ids back and finishes.
 */
package com.solsaro.publics.activity.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.bean.UserItem;
import com.solsaro.dao.operate.FriendOperations;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.beans.FriendInfoRespones;
import com.solsaro.parent.activity.base.BaseFragmentSimpleTitle;
import com.solsaro.publics.R;
import com.solsaro.publics.activity.adapter.FriendListChoiceAdapter;
import com.solsaro.publics.activity.adapter.PublicGroupCreateTopAdapter;
import com.solsaro.util.FriendListByGroup;
import com.solsaro.util.Prompt;
import com.solsaro.util.VolleyResultAction;
import com.solsaro.ui.views.HorizontalListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendListChoiceFragment extends BaseFragmentSimpleTitle{

	private TextView mTopExplain;
	private ListView mListView;
	private HorizontalListView mCheckFriednListView;
	
	private PublicGroupCreateTopAdapter mTopFriendListAdapter;
	private FriendListChoiceAdapter mUserListadapter;
	
	/**天游好友列表**/
	private List<UserItem> mAllFriendInfoList;
	/**已选好友列表**/
	private List<User> mCheckFriendInfoList;	
	
	/**
	 * Given to FriendListChoiceAdapter; on success it runs refreshTopList so the top strip and the
	 * prompt text follow the current selection.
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
	
	/**
	 * JSON array of users supplied by the caller; when it is non-blank, loadDate uses it instead
	 * of fetching from the server.
	 */
	private String mUserAllJson;
	private FriendOperations mFriendOperations;
	
	/**已经选中的好友，默认选中，Map<uid,"true">**/
	Map<String, String> mMapCheckFroents;
	
	@Override
	public int initContentView() {
		return R.layout.activity_friend_list_choice;
	}

	@Override
	public void initViewsAndEvent(View contentView) {

		setTitleText(R.string.x_publicgroup_new_title);
		setButtonRight(R.string.x_confirm, -1).setTextColor(getResources().getColor(R.color.standard_white));
		
		mTopExplain = (TextView) mContentView.findViewById(R.id.view_user_list_cross_explain);
		mListView = (ListView) mContentView.findViewById(R.id.friend_list_choicell_add_message_list);
		mCheckFriednListView = (HorizontalListView) mContentView.findViewById(R.id.view_user_list_cross_peoplelist);

	}

	@Override
	public void initDates() {
		mFriendOperations = FriendOperations.getInstance(mActivity);
		/**已选好友列表**/
		mCheckFriendInfoList = new ArrayList<User>();
		mIntent = mActivity.getIntent();
		// This same map object is passed to the choice adapter below and only afterwards filled
		// from the "user_check" extra.
		mMapCheckFroents = new HashMap<String, String>();
		/**初始化天游好友列表 Adapter**/
		mAllFriendInfoList = new ArrayList<UserItem>();
		
		/**初始化已经选中的好友列表 Adapter**/
		mTopFriendListAdapter = new PublicGroupCreateTopAdapter(
				mActivity,
				mCheckFriendInfoList,
				R.layout.item_group_create_top_friends, new int[]{R.id.item_group_create_top_friends_iv_avatar});
		
		// Both adapters are built with the same mCheckFriendInfoList object, so the strip shows
		// whatever the choice adapter puts into that list once it is notified.
		mCheckFriednListView.setAdapter(mTopFriendListAdapter);
		
		mUserListadapter = new FriendListChoiceAdapter(
				mActivity,
				mAllFriendInfoList,
				new int[]{R.layout.item_friend_list_head,R.layout.item_friend_list_choice,R.layout.item_friend_list_bottom},
				new int[]{R.id.item_friend_list_head_tv_keyname},
				new int[]{R.id.item_friend_list_choice_iv_avatar,R.id.item_friend_list_choice_tt_name,R.id.item_friend_list_choice_cb_check,R.id.item_friend_list_choice_line},
				mCheckFriendInfoList,
				vra,
				mMapCheckFroents);
		mListView.setAdapter(mUserListadapter);
		
		/**获取默认选中**/
		String[] checkUserIds = mIntent.getStringArrayExtra("user_check");
		// The extra is null when the caller pre-selects nobody; otherwise each id is stored with
		// the value "true".
		if(checkUserIds!=null){
			for(String userId:checkUserIds){
				//默认选中
				mMapCheckFroents.put(userId, "true");
			}
		}
		
		/**获取全部可以选中的好友**/
		mUserAllJson = mIntent.getStringExtra("user_all_json");
			
		/**标题**/
		int titleId = mIntent.getIntExtra("title_id", 0);
		// 0 is the getIntExtra default and keeps the title set in initViewsAndEvent; the prompt id
		// below works the same way for the explain text.
		if(titleId!=0){
			setTitleText(titleId);
		}	
		/**默认提示语**/
		int promptId = mIntent.getIntExtra("promp_id", 0);
		if(promptId!=0){
			mTopExplain.setText(promptId);
		}
		
	}

	@Override
	public void loadDate() {
		// A null, empty or whitespace-only JSON string falls back to the server list.
		if(mUserAllJson!=null && !mUserAllJson.trim().equals("")){
			getJsonAllUser(mUserAllJson);			
		}else{
			getPeopleList();
		}
	}

	@Override
	public void onViewClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.btn_right) {
			List<String> newFriendStr = new ArrayList<String>();
			// Null entries in the selection are skipped, so only real user ids are returned.
			int len = mCheckFriendInfoList.size();
			for(int i=0; i<len; i++){
				User user = mCheckFriendInfoList.get(i);
				if(user!=null){
					newFriendStr.add(user.getUser_id());
				}
			}
			
			/**结果返回**/
			if(newFriendStr!=null && !newFriendStr.isEmpty()){				
				// setResult is only called with at least one id; with nothing selected the
				// activity finishes and the caller gets the default RESULT_CANCELED.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putStringArray("newfriend", newFriendStr.toArray(new String[]{}));
				intent.putExtras(bundle);
				mActivity.setResult(Activity.RESULT_OK, intent);
			}
			mActivity.finish();
		}

	}
	
	
	/***
	 * 查找
	 */
	private void getPeopleList(){
		
		HashMap<String, String> parameterMap = new HashMap<String, String>();
		// Keyed by the logged-in user's id; the request itself is sent by
		// FriendListFragment.getPeopleList below.
		parameterMap.put("id", BaseApplication.getUserId_2());

		VolleyResultAction volleyResultAction = new VolleyResultAction() {

			@Override
			public void requestSuccess(Object response) {
				
				Type listType = new TypeToken<List<FriendInfoRespones>>() {
				}.getType();
				// The server rows are FriendInfoRespones; each is converted with toUser before
				// userToGroup turns them into the grouped UserItem rows.
				List<FriendInfoRespones> friendInfoList = mGson.fromJson(response.toString(), listType);
				List<User> userList= new ArrayList<User>();
				
				for(FriendInfoRespones f:friendInfoList){
					User user = f.toUser();
					userList.add(user);
				}
				
				List<UserItem> allFriendInfoList = FriendListByGroup.getInstance().userToGroup(mActivity, userList);
				
				// The contents are replaced in place rather than assigning a new list, because the
				// adapter was built with this list object.
				mAllFriendInfoList.clear();
				mAllFriendInfoList.addAll(allFriendInfoList);
				mUserListadapter.notifyDataSetChanged();
				// The dialog shown before the request is dismissed on both the success and the
				// error path.
				mDialog.dismiss();
				
			}

			@Override
			public void requestError(VolleyError error) {
				requestVolleyError(error);
				
				mDialog.dismiss();
			}

		};
		
		mDialog.show();
		FriendListFragment.getPeopleList(volleyResultAction);
	
	}
	
	
	/***
	 * 查找
	 */
	private void getJsonAllUser(String mUserAllJson){
		
		// Unlike the server path, this JSON is parsed straight into User objects; a null result
		// shows an "error" prompt and leaves the list empty.
		Type listType = new TypeToken<List<User>>() {}.getType();
		List<User> userList = mGson.fromJson(mUserAllJson, listType);
		
		if(userList!=null){
			
			List<UserItem> allFriendInfoList = FriendListByGroup.getInstance().userToGroup(mActivity, userList);
			
			mAllFriendInfoList.clear();
			mAllFriendInfoList.addAll(allFriendInfoList);
			mUserListadapter.notifyDataSetChanged();
		}else{
			Prompt.showPromptMin(BaseApplication.getInstance_2(), "error");
		}	
	}
	
	
	
	private void refreshTopList(){
		
		// The explain text is visible only while nothing is selected.
		if(mCheckFriendInfoList==null || mCheckFriendInfoList.size()==0
				||mCheckFriendInfoList.isEmpty()){
			mTopExplain.setVisibility(View.VISIBLE);
		}else{
			mTopExplain.setVisibility(View.GONE);
		}
		
		mTopFriendListAdapter.notifyDataSetChanged();
		
	}
	
}
