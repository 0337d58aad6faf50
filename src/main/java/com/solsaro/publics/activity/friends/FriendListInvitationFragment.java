/*
 * Lists the signed-in user's friend invitations and lets the user delete one after a confirmation
 * dialog. getLocalInvitations shows rows from the local store and then always calls
 * getNewInvitations, which saves the server's list through InvitationOperations and shows what the
 * save returns. Pull-to-refresh and the "ForService" broadcast go straight to the server, while
 * the other broadcast rereads the local store first. A long press in the adapter reaches
 * delLongClick, which stores the pressed item in the dialog listener; the confirm button then
 * sends it to delInvitations. initDates calls setAdapter on mListView, so it depends on
 * initViewsAndEvent having assigned that view.
 */
package com.solsaro.publics.activity.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.operate.InvitationOperations;
import com.solsaro.dao.parent.Invitation;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.InvitationResponse;
import com.solsaro.parent.activity.base.BaseFragmentSimpleTitle;
import com.solsaro.publics.R;
import com.solsaro.publics.activity.adapter.FriendListInvitationAdapter;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.ScrollViewAction;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;
import com.solsaro.ui.views.DialogConfirmDate;
import com.solsaro.ui.views.DialogConfirmDate.MyDialogConfirmClickListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendListInvitationFragment extends BaseFragmentSimpleTitle {

    private Button mBAddFeiend;
	private List<Invitation> mInvitationList;
	private ListView mListView;
	private FriendListInvitationAdapter mAdapter;
	private InvitationOperations mInvitationOperations;
	private PullToRefreshScrollView mPullRefreshScrollView;
	/**
	 * Holds the item chosen by the latest long press in its mDate field, which the confirm handler
	 * reads.
	 */
	private MyDialogConfirmClickListener mDialogConfirmClickListener; // 对话框回调按钮
	private DialogConfirmDate mDialogDel; // 删除对话框

	
	/**
	 * The adapter calls success with the long-pressed item. The item is stored before the dialog
	 * opens so that confirming deletes that same item. Errors from the adapter are ignored.
	 */
	private CallbackAction delLongClick = new CallbackAction() {

		@Override
		public void success(Object obj) {
			mDialogConfirmClickListener.mDate = obj;
			mDialogDel.show();

		}

		@Override
		public void error(int type, Object obj) {

		}
	};

	@Override
	public int initContentView() {
		return R.layout.activity_friend_list_invitation;
	}

	@Override
	public void initViewsAndEvent(View contentView) {
		// 顶部标题改变
		setTitleText(R.string.x_uerinfo_title_newfriend);
		// 初始化view
		mListView = (ListView) mContentView
				.findViewById(R.id.friend_list_invitation_ll_add_message_list);
		mBAddFeiend = (Button) mContentView
                .findViewById(R.id.friend_list_invitation_b_addfriend); // 添加好友按钮
		// The list stays hidden until showList receives a non-empty list.
		mListView.setVisibility(View.GONE);

		mPullRefreshScrollView = ScrollViewAction.getRefreshScrollView(
				mContentView,
				R.id.friend_list_invitation_refresh_scrollview,
				Mode.PULL_FROM_START);

       // 添加好友监听
        mBAddFeiend.setOnClickListener(this);
        // 刷新按钮监听
        mPullRefreshScrollView
                .setOnRefreshListener(new OnRefreshListener<ScrollView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        getNewInvitations();
                    }
                });
		mDialogConfirmClickListener = new MyDialogConfirmClickListener() {

			@Override
			public void onBtnConfirmClick() {
				// mDate was set by delLongClick just before the dialog was shown. Its toString()
				// is used as the {iid} path value of the DELETE request.
				delInvitations(mDate.toString());
			}
		};
		mDialogDel = new DialogConfirmDate(mActivity,mDialogConfirmClickListener);
		mDialogDel.setTipTxt(true, true, true, R.string.x_remind2,"确定删除好友邀请?");
		
		// The receiver is registered here and unregistered in onDestroy. Each action picks a
		// different reload path: a local reread or a server fetch.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.refreshInvitationList");
		intentFilter.addAction("action.refreshInvitationListForService");
		getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilter);
		
		// Opening the screen clears the pending-invitation reminder.
		readInveration();
	}

	@Override
	public void initDates() {
        mInvitationOperations = InvitationOperations.getInstance(mActivity);
		// showList refills this same list in place, so the adapter built from it sees every update
		// without being rebuilt.
		mInvitationList = new ArrayList<>();
		mAdapter = new FriendListInvitationAdapter(
				mActivity,
				mInvitationList,
				R.layout.item_friend_info_invitation,
				new int[]{R.id.item_friend_info_invitation_rl_content,
						R.id.item_friend_info_invitation_iv_avatar,
						R.id.item_friend_info_invitation_tv_nickname,
						R.id.item_friend_info_invitation_tv_body,
						R.id.item_friend_info_invitation_b_ok},
				new listButtonOnClick(),
				delLongClick);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void loadDate() {
		getLocalInvitations();
	}

	/**
	 * listview中的按钮操作
	 * 
	 */
	public class listButtonOnClick{
		/**
		 * setParamter stores its three values and opens the user screen at once. showtype 1 passes
		 * only the user id. 2 also passes BaseApplication.getUserId_2() joined with the user id as
		 * the fourth argument. 3 passes the invitation id as the third argument. Any other value
		 * only stores the fields.
		 */
		String mInvitationId;
		String mUserId;
		int mShowType;
		
		public void setParamter(String iid,String userid,int showtype){
			this.mShowType = showtype;
			this.mUserId = userid;
			this.mInvitationId = iid;
			if(mShowType == 1){
				// 跳到添加用户界面
				ActivityFriendTree3.FriendInfo(mActivity, mUserId, null, null,null);
			}else if (mShowType == 2){
				// 跳到添加用户界面
				ActivityFriendTree3.FriendInfo(mActivity, mUserId, null,BaseApplication.getUserId_2()+mUserId,null);
			}else if (mShowType == 3){
				// 跳到回复添加用户界面
				ActivityFriendTree3.FriendInfo(mActivity, mUserId, mInvitationId,null,null);
			}		
		}
	

	}
	
	@Override
	public void onViewClick(View v) {
        int viewId = v.getId();
        // The add-friend button is the only view handled. It opens the user search.
        if (viewId == R.id.friend_list_invitation_b_addfriend) {
            ActivityFriendTree2.gotoFriendListSearch(mActivity);
        }
	}

	private void getLocalInvitations(){
		List<Invitation> InvitationList = mInvitationOperations.queryInvitationBySections("where Invitation_id != ?", "ABC");
		// When the store has no rows, the loading dialog is shown and the list is left as it was.
		// Both callbacks of getNewInvitations dismiss that dialog.
		if (InvitationList == null || InvitationList.isEmpty()) {
			mDialog.show();
		} else {
			// 显示
			showList(InvitationList);
		}
		// The server is asked even when cached rows were shown, so cached data is replaced as soon
		// as the response arrives.
		getNewInvitations();
	}

	private void getNewInvitations(){
		// {id} in the path template is filled from this map with the signed-in user's id.
		HashMap<String, String> mapPath = new HashMap<>();
		mapPath.put("id", BaseApplication.getUserId_2());
		VolleyResultAction volleyResultAction = new VolleyResultAction() {
			@Override
			public void requestSuccess(Object response) {
				mDialog.dismiss();
				Type type = new TypeToken<List<InvitationResponse> >() {
                }.getType();
				// The response is a JSON array, parsed into InvitationResponse objects with a Gson
				// TypeToken.
				List<InvitationResponse> invitationResponseList = mGson.fromJson(response.toString(), type);
				// The list returned by the save call is the one displayed.
				List<Invitation> InvitationList = mInvitationOperations.saveInvitationResponseList(invitationResponseList);
				showList(InvitationList);
                // The refresh indicator is stopped on success and on error, so a pull never stays
                // spinning.
                mPullRefreshScrollView.onRefreshComplete();
			}

			@Override
			public void requestError(VolleyError e) {
				requestVolleyError(e);
				mPullRefreshScrollView.onRefreshComplete();
				mDialog.dismiss();
			}
		};
		VolleyActivity.getVolleyActivity().getJsonArrayRequest("/v1/person/{id}/invitation",
				Method.GET, volleyResultAction, mapPath, null);
	}

	/**
	 * Sends DELETE for {id} and {iid}. Only a body whose code is 200 removes the local row.
	 * getLocalInvitations then runs again, which also fetches from the server.
	 */
	private void delInvitations(String invitationsId){
		HashMap<String, String> mapPath = new HashMap<>();
		mapPath.put("id", BaseApplication.getUserId_2());
		mapPath.put("iid", invitationsId);
		VolleyResultAction volleyResultAction = new VolleyResultAction() {
			@Override
			public void requestSuccess(Object response) {
				BaseResponse br = mGson
                        .fromJson(response.toString(), BaseResponse.class);
				if(br.code == 200){
					mInvitationOperations.deleteInvitation(invitationsId);
					getLocalInvitations();
				}else{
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
        // The dialog is shown before the request and dismissed in both callbacks.
        mDialog.show();
		VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/person/{id}/invitation/{iid}",
				Method.DELETE, volleyResultAction, mapPath, null);
	}
	
	private void showList(List<Invitation> InvitationList) {
		// With a null or empty list, only the ListView is hidden. Otherwise the backing list is
		// cleared and refilled, for example 3 rows become the 3 new rows, and the ListView is
		// shown.
		if (InvitationList == null || InvitationList.isEmpty()) {
			mListView.setVisibility(View.GONE);
		} else {
			// 显示邀请列表
        	mInvitationList.clear();
        	mInvitationList.addAll(InvitationList);
			mAdapter.notifyDataSetChanged();
			mListView.setVisibility(View.VISIBLE);
		}
	}

	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// "action.refreshInvitationList" rereads the local store first.
			// "action.refreshInvitationListForService" fetches from the server only.
			if (action.equals("action.refreshInvitationList")) {
				getLocalInvitations();
			} else if (action.equals("action.refreshInvitationListForService")) {
				getNewInvitations();
			}
		}
	};

	/**
	 * 取消邀请提醒，并发送刷新邀请图标的广播
	 */
	public void readInveration(){ 
			// Only when the reminder flag is set: the flag is cleared and
			// "action.refreshInvitationIcon" is broadcast through the application instance.
			if(BaseApplication.getPersonSettings().getmInvitationPromat()){  // 处理邀请提醒
				  BaseApplication.getPersonSettings().setmInvitationPromat(false);
					Intent intentInvitationRead = new Intent();
					intentInvitationRead.setAction("action.refreshInvitationIcon");
					BaseApplication.getInstance_2().sendBroadcast(intentInvitationRead);
		}
	}   	
	/**
	 * 删除广播
	 */
	@Override
	public void onDestroy() {
		// Called again on destroy, so a reminder raised while the screen was open is also cleared.
		readInveration();
		super.onDestroy();
		// Unregisters the receiver registered in initViewsAndEvent.
		getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
	}
	

}
