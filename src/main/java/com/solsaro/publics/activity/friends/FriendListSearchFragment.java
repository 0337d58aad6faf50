/*
 * Searches users on the server by a single keyword, matched against either mobile or nickname, and
 * lists the matches. Tapping a match opens that user's profile. Pressing the keyboard's search
 * action hides the keyboard and calls clickSelect. clickSelect uses checkUserInfo to reject blank
 * input, posts an "or" search, turns each result into a User and passes the list through
 * DbUserOperations before refreshListView shows it. The result list is shared with the adapter and
 * updated in place.
 */
package com.solsaro.publics.activity.friends;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.operate.DbUserOperations;
import com.solsaro.dao.operate.FriendOperations;
import com.solsaro.dao.operate.InvitationOperations;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.beans.FriendInfoRespones;
import com.solsaro.dao.beans.searchParameterRequest;
import com.solsaro.dao.beans.searchRequest;
import com.solsaro.parent.activity.base.BaseFragmentSimpleTitle;
import com.solsaro.publics.R;
import com.solsaro.publics.activity.adapter.FriendListSearchAdapter;
import com.solsaro.util.Prompt;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendListSearchFragment extends BaseFragmentSimpleTitle {

    private EditText mEditTextMobile; // 电话号码编辑框
    private List<User> mUserList; // 好友列表
    private ListView mListView; // 现实列表
    private FriendListSearchAdapter mAdapter; // 列表适配器
    private DbUserOperations mDbUserOperations;
    private User loginUser; //当前登录用户
    private FriendOperations mFriendOperations;
    private InvitationOperations mInvitationOperations;

	@Override
	public int initContentView() {
        return R.layout.activity_friend_list_search;
	}

	@Override
	public void initViewsAndEvent(View contentView) {
		// 顶部标题改变
		setTitleText(R.string.x_uerinfo_title_newfriend);
        mEditTextMobile = (EditText) contentView
                .findViewById(R.id.friend_list_search_et_mobile);
        InputMethodManager inputMethodManager =(InputMethodManager)mActivity.getSystemService(mActivity.INPUT_METHOD_SERVICE);  
        // Forces the soft keyboard open for the keyword field as soon as the screen is built.
        inputMethodManager.showSoftInput(mEditTextMobile, InputMethodManager.SHOW_FORCED);
		mListView = (ListView) contentView
				.findViewById(R.id.friend_list_search_lv_userlist); // 列表
		mListView.setVisibility(View.GONE);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
                
				// The clicked position indexes the adapter's current items. Only the user id is
				// passed on, with the other arguments null.
				User user = mAdapter.getItem(arg2);
				ActivityFriendTree3.FriendInfo(mActivity, user.getUser_id(),
                        null,null,null);
			}
		});
		
		// 搜索按钮监听
		mEditTextMobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				 boolean handled = false;  
		            // Only the search action is consumed. Returning false for other actions leaves
		            // them to default handling.
		            if (actionId == EditorInfo.IME_ACTION_SEARCH) {  
		                //隐藏键盘  
		                 InputMethodManager inputMethodManager = (InputMethodManager) mEditTextMobile.getContext().getSystemService(mActivity.INPUT_METHOD_SERVICE);  
		                    // Hides the keyboard using the window token of whichever view
		                    // currently has focus.
		                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);   
		                clickSelect(); 
		            handled = true;  
		            }  
		            return handled;  
			}
		});
	}

	@Override
	public void initDates() {
        mDbUserOperations = DbUserOperations.getInstance(mActivity);
        mFriendOperations = FriendOperations.getInstance(mActivity);
    	mInvitationOperations = InvitationOperations.getInstance(mActivity);
    	loginUser = mDbUserOperations.loadUserById(BaseApplication.getUserId_2());
		mUserList = new ArrayList<>();
		// mUserList is handed to the adapter here and refilled in place by refreshListView.
		mAdapter = new FriendListSearchAdapter(
				mActivity,
				mUserList,
				R.layout.item_friend_list_search,
				new int[] { R.id.item_friend_list_search_iv_avatar,
						R.id.item_friend_list_search_tv_nickname });
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void loadDate() {
	}

	@Override
	public void onViewClick(View v) {
	}



	/**
	 * 检查查询条件是否为空，为空时提示
	 * 
	 * @param user
	 * @return 查询条件为空时返回true
	 */
	private boolean checkUserInfo(User user) {
		String key = mEditTextMobile.getText().toString();
		// trim() makes whitespace-only input count as blank, for example "   ". A true result
		// means the search must not run.
		if (key.trim().equals("")) {
			Prompt.showPromptMin(mActivity, "请输入查询条件");
			return true;
		}
		return false;
	}

	/**
	 * 根据关键字查询用户
	 */
	private void clickSelect(){
		// The raw, untrimmed text is sent as the value of both criteria. For example, "138"
		// becomes or: mobile=138, nickname=138.
		String key = mEditTextMobile.getText().toString();
		if (!checkUserInfo(null)) {
		    // 发送的查询条件
		    List<searchParameterRequest> spList = new ArrayList<>();
		    searchParameterRequest sp = new searchParameterRequest();
		    sp.setKey("mobile");
		    sp.setValue(key);
		    spList.add(sp);
		    searchParameterRequest sp2 = new searchParameterRequest();
		    sp2.setKey("nickname");
		    sp2.setValue(key);
		    spList.add(sp2);
		    searchRequest sr = new searchRequest();
		    sr.setOr(spList);
		    JSONObject requestJSONObject;
		    try {
		        // Gson serializes the request, and the JSON is reparsed because the request helper
		        // takes a JSONObject body. On failure it returns before the dialog is shown.
		        requestJSONObject = new JSONObject(mGson.toJson(sr));
            } catch (JSONException e1) {
                e1.printStackTrace();
                return;
            }
		    VolleyResultAction volleyResultAction = new VolleyResultAction() {
			@Override
			public void requestSuccess(Object response) {
			    Type type = new TypeToken<List<FriendInfoRespones>>() {
                }.getType();
				List<FriendInfoRespones> friendInfoList = mGson.fromJson(response.toString(), type);
				// A null or empty result shows a prompt and leaves the previous matches on screen.
				if (friendInfoList == null || friendInfoList.isEmpty()) {
					Prompt.showPromptMin(mActivity, R.string.x_no_result);
				} else {
					List<User> userList = new ArrayList<>();
					// 整理Response转换成User
					for (FriendInfoRespones f : friendInfoList) {
					    User user = f.toUser();
					    userList.add(user);
					}
					mDbUserOperations.supplementUserList(userList);
					// The list is displayed after DbUserOperations.supplementUserList has received
					// it.
					refreshListView(userList);
				}
				mDialog.dismiss();
			}

			@Override
			public void requestError(VolleyError e) {
				requestVolleyError(e);
				mDialog.dismiss();
			}
	    };
		// Shown just before sending; both callbacks dismiss it.
		mDialog.show();
        Map<String, String> mapPath = new HashMap<>();
        mapPath.put("id", BaseApplication.getUserId_2());
        VolleyActivity.getVolleyActivity().getJsonArrayRequest(
                "/v1/person/{id}/search", Method.POST, volleyResultAction,
                mapPath, requestJSONObject);
		}
	}

	/**
	 * 刷新好友列表
	 * 
	 * @param userList
	 */
	private void refreshListView(List<User> userList) {
		// An empty list only hides the ListView. Otherwise the shared list is replaced and the
		// adapter is invalidated.
		if (userList.isEmpty()) {
			mListView.setVisibility(View.GONE);
		} else {
			mUserList.clear();
			mUserList.addAll(userList);
			mAdapter.notifyDataSetInvalidated();
			mListView.setVisibility(View.VISIBLE);
		}
	}
}
