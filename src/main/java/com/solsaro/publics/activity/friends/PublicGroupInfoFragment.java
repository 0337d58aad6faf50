/*
 * Shows one public group's details and lets the user follow or unfollow it, mute it, clear its
 * chat records, rename it, add or remove members, and leave it. Listeners start worker threads
 * that call the IM layer or HTTP endpoints. Their callbacks fill shared fields and post Messages
 * to Handlers, which update the views, the local tables and the broadcasts and dismiss the loading
 * dialogs. The member grid's adapter holds mPublicGroupMembersAction, so that list is cleared and
 * refilled in place. loadDate needs initViewsAndEvent and initDates to have run first, because the
 * dialogs, adapter and group id come from them.
 */
package com.solsaro.publics.activity.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.operate.ChatOperations;
import com.solsaro.dao.operate.DbUserOperations;
import com.solsaro.dao.operate.PublicGroupOperations;
import com.solsaro.dao.parent.PublicGroup;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.PublicGroupResponse;
import com.solsaro.dao.beans.PublicGroupSaveRequest;
import com.solsaro.dao.beans.PublicGroupSaveResponse;
import com.solsaro.parent.activity.base.BaseFragmentSimpleTitle;
import com.solsaro.publics.R;
import com.solsaro.publics.activity.adapter.PublicGroupInfoFriendListAdapter;
import com.solsaro.publics.application.CommonApplication;
import com.solsaro.ui.friends.GroupActionType;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.Prompt;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;
import com.solsaro.views.Dialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The group id comes from the hosting activity's intent extra group_id. Every thread and HTTP call
 * below is keyed by it.
 */
public class PublicGroupInfoFragment extends BaseFragmentSimpleTitle {

	/**
	 * Grid adapter bound to mPublicGroupMembersAction; every change to that list is followed by
	 * notifyDataSetChanged.
	 */
	private PublicGroupInfoFriendListAdapter adapter;
	/**
	 * One instance for the fragment's life: a fetch copies fields into it instead of replacing it,
	 * and its _id is the body of the follow request.
	 */
	private PublicGroupResponse mPublicGroup; // 群信息
	private GridView mListView;
	/**
	 * Tiles shown in the grid: one per member, then an add tile, then a delete tile only for the
	 * group admin (see userToGroupActionType).
	 */
	private List<GroupActionType> mPublicGroupMembersAction;
	/**
	 * Replaced by an empty list at each getGroupInfo call, then by the server's member list when
	 * the fetch succeeds.
	 */
	private List<User> mPublicGroupMembers; // 群成员
	private PublicGroupOperations mPublicGroupOperations;
	private DbUserOperations mDbUserOperations;
	private ChatOperations mChatOperations;
	private Button mBOut;
	private Dialog mDialoagGetPublicGroup;
	private Dialog mDialoagJoin;
	private Dialog mDialoagDelUser;
	private Dialog mDialoagOutPublicGroup;
	private TextView mETName;
	private String mGroupId;
	/**
	 * Set from the fetched group; it picks the leave endpoint, decides whether the delete tile is
	 * added, and chooses the IM call OutPublicGroupThread makes.
	 */
	private Boolean mIsGroupAdmin = false; // 是否群主
	/**
	 * Flipped by showRemoveAction; after a toggle it reflects the last tile that was flipped.
	 */
	private Boolean mIsShowDelIcon = false; // 是否显示移除图标
	private ToggleButton mTBSaveSwitch;
	private ToggleButton mTBNotNoifySwitch;
	private RelativeLayout mBtnDeleteRecords;
	private Dialog mDialoagUpdateGroupName;
	private LinearLayout mLoyoutContext;
	private ImageView mImageViewMemo;
	
	/**
	 * Overlay added to the activity's own content rather than to the fragment view, so its
	 * children are looked up through mActivity.
	 */
	private View mSendView;					//修改群名称界面
	private LinearLayout mLLSendContent;
	private EditText mEditTextBody;			//群名称输入框
	private Button mBtnSend;				//修改按钮
    private Button mBtnSendBack;            //修改界面返回
    /*       群信息Handler       */
	private Handler GetPublicGroupInfoHandler = new Handler() {							
		@Override
		public void handleMessage(Message msg) {
			// arg1 is 1 only when the fetch returned a group; Message.obtain leaves it 0
			// otherwise, which hides the content area. Either way the loading dialog shown by
			// getGroupInfo is closed here.
			if (msg.arg1 == 1) {
				adapter.notifyDataSetChanged();
				mETName.setText(mPublicGroup.getName());
				mBOut.setVisibility(View.VISIBLE);
				mLoyoutContext.setVisibility(View.VISIBLE);
			} else {
				Prompt.showPromptMin(BaseApplication.getInstance_2(), "群信息获取失败");
				mLoyoutContext.setVisibility(View.GONE);
			}
			mDialoagGetPublicGroup.dismiss();
		}
	};
	/*       设置关注Handler (包括等于 1 为关注，0位取消，2位修改群名字)     */
	private Handler SaveSwitchPublicGroupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Read before branching; null means the group has no local row, and then only the
			// broadcast and the prompt happen.
			PublicGroup publicGroup = mPublicGroupOperations.loadbeanById(mGroupId);
			if(msg.arg2 == 0){
				if (msg.arg1 == 1) {
					if (publicGroup != null) {
						publicGroup.setIs_collection(false);
						// Unfollow writes through updateCollection, while follow and rename write
						// through supplementBean.
						mPublicGroupOperations.updateCollection(publicGroup);
					}
					Intent intentPublicGroup = new Intent();
			    	intentPublicGroup.setAction("action.refreshPublicGroupList");
			    	BaseApplication.getInstance_2().sendBroadcast(intentPublicGroup);
					Prompt.showPromptMin(mActivity, "取消关注群成功");
				} else if(msg.arg1==2){
					Prompt.showPromptMin(mActivity, msg.obj.toString());
				}else {
					Prompt.showPromptMin(mActivity, "取消关注群失败");
				}
			} else if(msg.arg2 == 1){
				if (msg.arg1 == 1) {
					if (publicGroup != null) {
						publicGroup.setIs_collection(true);
						mPublicGroupOperations.supplementBean(publicGroup);
					}
					Intent intentPublicGroup = new Intent();
			    	intentPublicGroup.setAction("action.refreshPublicGroupList");
			    	BaseApplication.getInstance_2().sendBroadcast(intentPublicGroup);
					Prompt.showPromptMin(mActivity, "关注群成功");
				} else if(msg.arg1==2){
					Prompt.showPromptMin(mActivity, msg.obj.toString());
				}else {
					Prompt.showPromptMin(mActivity, "关注群失败");
				}
			}else if(msg.arg2==2){
				if (msg.arg1 == 1) {
					// The new name is read again from the input box, so it is whatever the box
					// holds when the message is handled.
					mETName.setText(mEditTextBody.getText().toString());
					if (publicGroup != null) {
						publicGroup.setName(mEditTextBody.getText().toString());
						mPublicGroupOperations.supplementBean(publicGroup);
					}
					Intent intentPublicGroup = new Intent();
			    	intentPublicGroup.setAction("action.refreshPublicGroupList");
			    	BaseApplication.getInstance_2().sendBroadcast(intentPublicGroup);
					
					// A rename also broadcasts action.refreshChatList, which the follow actions do
					// not.
					Intent intentChat = new Intent();
					intentChat.setAction("action.refreshChatList");
					BaseApplication.getInstance_2().sendBroadcast(intentChat);
							
					mSendView.setVisibility(View.GONE);
					Prompt.showPromptMin(mActivity, "修改群名称成功");
				} else if(msg.arg1==2){
					Prompt.showPromptMin(mActivity, msg.obj.toString());
				}else if(msg.arg1==3){
					Prompt.showPromptMin(mActivity, "请输入群聊名");
				}else {
					Prompt.showPromptMin(mActivity, "修改群名称失败");
				}
				// Only the rename path shows a loading dialog (in mBtnSend's listener), so only
				// that path dismisses one here.
				mDialoagUpdateGroupName.dismiss();
			}
		}
	};
	/*      清除聊天记录       */
	private Handler removeGroupRecordsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 is 1 only when removeAllConversation reported success.
			if (msg.arg1 == 1) {
				Prompt.showPromptMin(BaseApplication.getInstance_2(), "清除记录成功");
			}else{
				Prompt.showPromptMin(BaseApplication.getInstance_2(), "清除记录失败");
			}
		}
	};

	/*       删除群成员     */
	CallbackAction removeUserAction = new CallbackAction() {
		@Override
		public void success(Object obj) {
			if (obj != null) {
				mDialoagDelUser.show();
				new RemoveUserPublicGroupThread((GroupActionType) obj).start();
			}
		}

		@Override
		public void error(int type, Object obj) {
		}
	};
	/*        显示删除键事件           */
	CallbackAction showRemoveAction = new CallbackAction() {
		@Override
		public void success(Object obj) {
			//切换删除图标的显示
			List<LinearLayout> mListAction = (List<LinearLayout>) obj;
			int len = mListAction.size();
			for (int i = 0; i < len; i++) {
				// Compared by reference, so any entry that is the same object as the first is
				// hidden rather than flipped.
				if (mListAction.get(i) == mListAction.get(0)) {
					mListAction.get(i).setVisibility(View.GONE);
				} else if (mListAction.get(i).getVisibility() == View.VISIBLE) {
					mListAction.get(i).setVisibility(View.GONE);
					mIsShowDelIcon = true;
				} else {
					mListAction.get(i).setVisibility(View.VISIBLE);
					mIsShowDelIcon = false;
				}
			}
		}

		@Override
		public void error(int type, Object obj) {
		}
	};
	/*       添加群成员          */
	CallbackAction addUserAction = new CallbackAction() {
		@Override
		public void success(Object obj) {
			String[] mMapCheckFroents = new String[mPublicGroup.getMembers()
					.size()];
			int len = mPublicGroup.getMembers().size();
			for (int i = 0; i < len; i++) {
				mMapCheckFroents[i] = mPublicGroup.getMembers().get(i)
						.getEmname();
			}
			ActivityFriendTree2.gotoFriendListChoice(mFragment, 2, "",
					mMapCheckFroents,
					R.string.x_pubicgroup_info_add_user);
		}

		@Override
		public void error(int type, Object obj) {
		}
	};
	/*       2-2. 从群中删除群成员Handler           */
	private Handler RemoveUserPublicGroupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// On success obj is the removed tile. It is dropped from the tile list and its user
			// from the member list, each by the first equal element.
			if (msg.arg1 == 1) {
				mPublicGroupMembersAction.remove((GroupActionType)msg.obj);
				mPublicGroupMembers.remove(((GroupActionType)msg.obj).getmUser());
				adapter.notifyDataSetChanged();
				Prompt.showPromptMin(BaseApplication.getInstance_2(), "踢出成员成功");
			} else {
				Prompt.showPromptMin(BaseApplication.getInstance_2(), "踢出成员失败");
			}
			mDialoagDelUser.dismiss();
		}
	};
	/*       增加群成员Handler           */
	private Handler JoinPublicGroupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// obj is set only by a successful join, so null means the request failed.
			if (msg.obj != null) {
				String[] mNewGroupUsers = (String[]) msg.obj;
				List<String> mNewGroupUsersList = Arrays.asList(mNewGroupUsers);
				List<User> addUser = mDbUserOperations
						.loadUserByEmName(mNewGroupUsersList);
				// A null lookup result is treated as no users found, so nothing is added to the
				// member list.
				if (addUser == null) {
					addUser = new ArrayList<User>();
				}
				mPublicGroupMembers.addAll(addUser);
				// The tile list is rebuilt rather than appended to, so the add and delete tiles
				// stay last. Example: three members plus the add tile, with two new users, become
				// five member tiles plus the add tile, and the delete tile as well for an admin.
				mPublicGroupMembersAction.clear();
				mPublicGroupMembersAction.addAll(userToGroupActionType(mPublicGroupMembers));
				adapter.notifyDataSetChanged();
				Prompt.showPromptMin(BaseApplication.getInstance_2(), "群成员添加成功");
			} else {
				Prompt.showPromptMin(BaseApplication.getInstance_2(), "添加成员失败");
			}
			mDialoagJoin.dismiss();
		}
	};

	@Override
	public int initContentView() {
		return R.layout.activity_public_group_info;
	}

	@Override
	public void initViewsAndEvent(View contentView) {
		setTitleText(R.string.x_char_info_title);
		mPublicGroupOperations = PublicGroupOperations
				.getInstance(mActivity);
		mDbUserOperations = DbUserOperations.getInstance(mActivity);
		mChatOperations = ChatOperations.getInstance(mActivity);
		// All loading dialogs are created once here and afterwards are only shown or dismissed.
		mDialoagGetPublicGroup = Prompt.loadingDialog(mActivity, "获取群详情 ...");
		mDialoagJoin = Prompt.loadingDialog(mActivity, "正在添加新成员...");
		mDialoagDelUser = Prompt.loadingDialog(mActivity, "正在添加新成员...");
		mDialoagOutPublicGroup = Prompt.loadingDialog(mActivity, "正在为您退出该群...");
		mDialoagUpdateGroupName = Prompt.loadingDialog(mActivity, "正在修改备注信息...");
		
		mListView = (GridView) mContentView
				.findViewById(R.id.public_group_info_ll_groupuserlist);
		mETName = (TextView) mContentView.findViewById(R.id.public_group_info_tv_name);
		mBOut = (Button) mContentView.findViewById(R.id.public_group_info_b_out);
		mTBSaveSwitch = (ToggleButton) mContentView
				.findViewById(R.id.public_group_info_tb_save_switch);
		mTBNotNoifySwitch = (ToggleButton) mContentView
				.findViewById(R.id.public_group_info_tb_not_noify_switch);
		mBtnDeleteRecords = (RelativeLayout) mContentView
				.findViewById(R.id.public_group_info_l_deleterecords);
		mImageViewMemo = (ImageView) mContentView.findViewById(R.id.public_group_info_iv_updatename);
		mLoyoutContext = (LinearLayout) mContentView.findViewById(R.id.public_group_info_ll_context);
		mLoyoutContext.setVisibility(View.GONE);
		mBOut.setVisibility(View.GONE);
		
		// The rename panel is inflated detached, added full size over the activity content, and
		// kept hidden until the memo icon is tapped.
		mSendView = View.inflate(mActivity, R.layout.activity_group_info_update_name, null);
		mSendView.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = 0;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mActivity.addContentView(mSendView, params);
        // Looked up through the activity because mSendView lives in the activity's content, not in
        // mContentView; this works only after the addContentView call above.
        mLLSendContent = (LinearLayout)mActivity.findViewById(R.id.group_update_name_ll_content);
        mEditTextBody = (EditText)mActivity.findViewById(R.id.group_update_name_memoname);
        mBtnSend = (Button)mActivity.findViewById(R.id.group_update_name_btn);
        mBtnSendBack = (Button)mActivity.findViewById(R.id.group_update_name_back_btn);
        //退出群
  		mBOut.setOnClickListener(new View.OnClickListener() {
  			@Override
  			public void onClick(View v) {
  				// On success the dialog stays up because the activity finishes; failures dismiss
  				// it in OutPublicGroup's callbacks.
  				mDialoagOutPublicGroup.show();
  				OutPublicGroup();
  			}
  		});
		
		// 删除聊天记录
		mBtnDeleteRecords.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new removeGroupRecordsThread().start();
			}
		});
		// 关注群
		mTBSaveSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isChecked already holds the new state after the click, so checked means follow
				// (action 1) and unchecked means unfollow (action 0).
				boolean checked = ((ToggleButton)v).isChecked();
				if(checked){
					new SaveSwitchPublicGroupThread(1).start();
				}else{
					new SaveSwitchPublicGroupThread(0).start();
				}
			}
		});
		// 消息免打扰
		mTBNotNoifySwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean checked = ((ToggleButton)v).isChecked();
				if(checked){
					// The mute setting is kept by the IM layer, keyed by group id, and
					// getGroupInfo reads it back through chechReceiveNotNoifyGroup.
					CommonApplication.getInstance()
							.getIim()
							.addReceiveNotNoifyGroup(PublicGroupInfoFragment.this.mGroupId);
				}else{
					CommonApplication.getInstance()
						.getIim()
						.cancelReceiveNotNoifyGroup(PublicGroupInfoFragment.this.mGroupId);
				}
			}
		});
		//修改备注按钮监听
		mImageViewMemo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSendView.setVisibility(View.VISIBLE);
			}
		});
		//输入面板点击事件
		mBtnSendBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSendView.setVisibility(View.GONE);
			}
		});
		mLLSendContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSendView.setVisibility(View.GONE);
			}
		});
		//修改按钮监听
		mBtnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialoagUpdateGroupName.show();
				// Action 2 renames the group; a blank name is caught in the thread and reported
				// with arg1 3.
				new SaveSwitchPublicGroupThread(2).start();
			}
		});

	}

	@Override
	public void initDates() {
		// The tile list must exist before the adapter is built, because the adapter is given this
		// same instance.
		mPublicGroupMembersAction = new ArrayList<GroupActionType>();
		mPublicGroup = new PublicGroupResponse();
		adapter = new PublicGroupInfoFriendListAdapter(mActivity, mListView,
				mPublicGroupMembersAction, R.layout.item_public_group_info_friends,
				new int[] { 
				R.id.item_public_group_info_friends_ll_check,
				R.id.item_public_group_info_friends_iv_check,
				R.id.item_public_group_info_friends_iv_avatar,
				R.id.item_public_group_info_friends_tt_name },
				mIsShowDelIcon, addUserAction, removeUserAction, showRemoveAction);
		mListView.setAdapter(adapter);
		// group_id must be a non-empty extra; otherwise the user is prompted and the activity is
		// finished, though this method still returns normally.
		mGroupId = mActivity.getIntent().getStringExtra("group_id");
		if (TextUtils.isEmpty(mGroupId)) {
			Prompt.showPromptMin(BaseApplication.getInstance_2(),R.string.x_date_error);
			mActivity.finish();
		}
	}

	@Override
	public void onViewClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.image_right) {

		} else if (viewId == R.id.image_right_two) {

		}
	}

	@Override
	public void loadDate() {
		getGroupInfo();
	}

	private void getGroupInfo() {
		// Reset before the fetch so the admin flag and member list never carry over from a
		// previous load.
		mIsGroupAdmin = false;
		mPublicGroupMembers = new ArrayList<User>();
		mDialoagGetPublicGroup.show();
		new GetPublicGroupInfoThread().start();
		// The follow toggle mirrors the local row: a missing row or a null flag counts as not
		// followed.
		PublicGroup publicGroup = mPublicGroupOperations.loadbeanById(mGroupId);
		if ( publicGroup != null && publicGroup.getIs_collection() != null && publicGroup.getIs_collection()) {
			mTBSaveSwitch.setChecked(true);
		} else {
			mTBSaveSwitch.setChecked(false);
		}
		if(CommonApplication.getInstance().getIim().chechReceiveNotNoifyGroup(mGroupId)){
			mTBNotNoifySwitch.setChecked(true);
		}else{
			mTBNotNoifySwitch.setChecked(false);
		}
	}
	
	/**
	 * Leaves the group over HTTP, with the user id and group id as path parameters; admins use the
	 * /admin variant of the DELETE path. On code 200 the local group and its chat row are deleted,
	 * both lists are told to refresh, and the IM layer is notified on OutPublicGroupThread. Then
	 * any chat activity the IM layer holds is finished, IMBack is called, and this activity
	 * finishes.
	 */
	public void OutPublicGroup(){
		HashMap<String, String> parameterMap = new HashMap<String, String>();
		parameterMap.put("id", BaseApplication.getUserId_2());
		parameterMap.put("groupId", mGroupId);
		VolleyResultAction ResultAction = new VolleyResultAction() {
			@Override
			public void requestSuccess(Object response) {
				BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
				if (br.code == 200) {
					// Admins get no prompt on success; only members see the confirmation.
					if(!mIsGroupAdmin){
						Prompt.showPromptMin(BaseApplication.getInstance_2(), "退群成功");
					}
					
					PublicGroup publicGroup = mPublicGroupOperations.loadbeanById(mGroupId);
					if (publicGroup != null) {
						publicGroup.setName(mEditTextBody.getText().toString());
						mPublicGroupOperations.supplementBean(publicGroup);
					}
					// The group and its chat row are removed by group id before the broadcasts, so
					// receivers reload without them.
					mPublicGroupOperations.deleteBean(mGroupId);
					mChatOperations.deleteBean(mGroupId);
					
					Intent intentPublicGroup = new Intent();
			    	intentPublicGroup.setAction("action.refreshPublicGroupList");
			    	BaseApplication.getInstance_2().sendBroadcast(intentPublicGroup);
					
					Intent intentChat = new Intent();
					intentChat.setAction("action.refreshChatList");
					BaseApplication.getInstance_2().sendBroadcast(intentChat);
							
					new OutPublicGroupThread().start();
					// A chat activity held by the IM layer is finished as well, so it does not
					// stay open for the group that was left.
					if(CommonApplication.getInstance().getIim().mActivityChat!=null){
						System.out.println("============================ 上一个窗口");
						CommonApplication.getInstance().getIim().mActivityChat.finish();
					}else{
						System.out.println("============================  没找到上一个窗口");
					}
					CommonApplication.getInstance().IMBack.success(mActivity);
					
					mActivity.finish();
				} else {
					// Any non-200 code is shown through responeMessageError, and the activity
					// stays open.
					responeMessageError(br);
					mDialoagOutPublicGroup.dismiss();
				}
			}

			@Override
			public void requestError(VolleyError error) {
				requestVolleyError(error);
				mDialoagOutPublicGroup.dismiss();
			}
		};
		if (mIsGroupAdmin) {
			VolleyActivity.getVolleyActivity().getJsonObjectRequest(
					"/v1/person/{id}/group/{groupId}/admin", Method.DELETE,
					ResultAction, parameterMap, null);
		} else {
			VolleyActivity.getVolleyActivity().getJsonObjectRequest(
					"/v1/person/{id}/group/{groupId}", Method.DELETE,
					ResultAction, parameterMap, null);
		}
	}
	
	/*
	 * 2-1.用户退出群管线程
	 */
	private class OutPublicGroupThread extends Thread {
		@Override
		public void run() {
			// Runs only after the HTTP leave succeeded: an admin dissolves the group in the IM
			// layer, while a member leaves it. Failures are only logged, because the local data is
			// already deleted.
			if (mIsGroupAdmin) {
				VolleyResultAction ResultAction = new VolleyResultAction() {
					@Override
					public void requestSuccess(Object response) {
					}

					@Override
					public void requestError(VolleyError error) {
						Log.e("TT", "PublicGroupInfoFragment - > 群主退群失败:"
									+ mGroupId);
					}
				};
				CommonApplication.getInstance().getIim()
						.dissolutionPublicGroup(mGroupId, ResultAction);
			} else {
				VolleyResultAction ResultAction = new VolleyResultAction() {
					@Override
					public void requestSuccess(Object response) {
					}

					@Override
					public void requestError(VolleyError error) {
						Log.e("TT", "PublicGroupInfoFragment - > 成员退群失败:"
									+ mGroupId);
					}
				};
				CommonApplication.getInstance().getIim()
						.userOutPublicGroup(mGroupId, ResultAction);
			}
		}
	}

	/*
	 * 1.获取群信息线程
	 */
	private class GetPublicGroupInfoThread extends Thread {
		@Override
		public void run() {
			// Message.obtain leaves arg1 at 0, so an error or a null response reaches the handler
			// as a failure.
			final Message msg = Message.obtain();
			VolleyResultAction volleyResultAction = new VolleyResultAction() {

				@Override
				public void requestSuccess(Object response) {
					PublicGroupResponse publicGroup = (PublicGroupResponse) response;
					if (publicGroup != null) {
						// The admin flag must be set before userToGroupActionType runs, since it
						// decides whether the delete tile is appended.
						mIsGroupAdmin = CommonApplication.getInstance()
								.getIim().checkLoginUserIsGroupAdmin(publicGroup);
						mPublicGroupMembers = publicGroup.getMembers();
						// Fields are copied into the existing mPublicGroup, so the instance that
						// addUserAction and the save thread read stays the same.
						mPublicGroup.set_id(publicGroup.get_id());
						mPublicGroup.setName(publicGroup.getName());
						mPublicGroup.setDesc(publicGroup.getDesc());
						mPublicGroup.setEmname(publicGroup.getEmname());
						mPublicGroup.setMembers(publicGroup.getMembers());
						mPublicGroup.setAdmin(publicGroup.getAdmin());
						// Cleared and refilled in place because the adapter holds this list.
						mPublicGroupMembersAction.clear();
						mPublicGroupMembersAction.addAll(userToGroupActionType(mPublicGroupMembers));
						msg.arg1 = 1;
					}
					GetPublicGroupInfoHandler.sendMessage(msg);
				}

				@Override
				public void requestError(VolleyError e) {
					GetPublicGroupInfoHandler.sendMessage(msg);
				}
			};

			CommonApplication.getInstance().getIim()
					.getPublicGroupInfo(mGroupId, false, false, volleyResultAction);
		}
	}

	/*
	 * 1-1.群信息模型转换
	 */
	private List<GroupActionType> userToGroupActionType(List<User> userList) {
		// Type 1 is a member tile, type 2 the add tile with no user, and type 3 the delete tile,
		// added only for an admin. Example: two members for an admin give [member, member, add,
		// delete]. A null userList throws in the loop.
		List<GroupActionType> GroupActionTypeList = new ArrayList<GroupActionType>();
		for (User u : userList) {
			GroupActionType GroupActionType = new GroupActionType(
					u.getEmname(), 1, u);
			GroupActionTypeList.add(GroupActionType);
		}
		GroupActionType addGroupActionType = new GroupActionType(null, 2, null);
		GroupActionTypeList.add(addGroupActionType);
		if (mIsGroupAdmin) {
			GroupActionType delGroupActionType = new GroupActionType(null, 3,
					null);
			GroupActionTypeList.add(delGroupActionType);
		}

		return GroupActionTypeList;
	}

	/*
	 * 2.用户加入群管线程
	 */
	private class JoinPublicGroupThrad extends Thread {
		/**
		 * Emnames picked in the friend list; they are handed back through msg.obj when the join
		 * succeeds.
		 */
		private String[] mNewGroupUsers;

		public JoinPublicGroupThrad(String[] newGroupUsers) {
			mNewGroupUsers = newGroupUsers;
		}

		@Override
		public void run() {
			final Message msg = Message.obtain();
			VolleyResultAction resultAction = new VolleyResultAction() {
				@Override
				public void requestSuccess(Object response) {
					// obj is set only here, so JoinPublicGroupHandler treats a null obj as
					// failure.
					msg.obj = mNewGroupUsers;
					JoinPublicGroupHandler.sendMessage(msg);
				}

				@Override
				public void requestError(VolleyError error) {
					JoinPublicGroupHandler.sendMessage(msg);
				}
			};
			CommonApplication
					.getInstance()
					.getIim()
					.userJoinPublicGroup(mGroupId, mNewGroupUsers, resultAction);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 2 is the one addUserAction passes to the friend screen. The chosen emnames
		// arrive in the newfriend string array extra.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			String[] newGroupUsers = data.getExtras().getStringArray("newfriend");
			mDialoagJoin.show();
			new JoinPublicGroupThrad(newGroupUsers).start();
		}
	}

	/*
	 * 从群中删除群成员线程
	 */
	private class RemoveUserPublicGroupThread extends Thread {
		private GroupActionType mUser;

		public RemoveUserPublicGroupThread(GroupActionType user) {
			mUser = user;
		}

		@Override
		public void run() {
			// Only a success carries arg1 1 and the tile in obj; a failure message carries
			// neither.
			final Message msg = Message.obtain();
			VolleyResultAction ResultAction = new VolleyResultAction() {
				@Override
				public void requestSuccess(Object response) {
					msg.arg1 = 1;
					msg.obj = mUser;
					RemoveUserPublicGroupHandler.sendMessage(msg);
				}

				@Override
				public void requestError(VolleyError error) {
					RemoveUserPublicGroupHandler.sendMessage(msg);
				}
			};

			// The server is given the member's emname, taken from the tile's user.
			CommonApplication
					.getInstance()
					.getIim()
					.userRemovePublicGroup(mGroupId,mUser.getmUser().getEmname(),ResultAction);
		}
	}
	
	/*        3. 关注群、取消关注及修改群名称线程(0 取消关注，1 关注，2 修改群名称)    */
	private class SaveSwitchPublicGroupThread extends Thread {
		/**
		 * 0 unfollow, 1 follow, 2 rename; copied into arg2 so the handler knows which action
		 * answered.
		 */
		private int mActionType;
		private SaveSwitchPublicGroupThread(int actionType) {
			mActionType = actionType;
		}

		@Override
		public void run() {
			final Message msg = Message.obtain();
			msg.arg2 = mActionType;
			
			Gson gson = new Gson();
			// The Volley response is parsed by Gson into PublicGroupSaveResponse: code 200 counts
			// as success, and any other code is reported with its message.
			Type listType = new TypeToken<PublicGroupSaveResponse>() {}.getType();
			
			HashMap<String, String> parameterMap = new HashMap<String, String>();
			parameterMap.put("id", BaseApplication.getUserId_2());
			PublicGroupSaveRequest publicGroupSaveRequest = new PublicGroupSaveRequest();
			// The follow body carries the group's _id in its emname field; only action 1 sends it.
			publicGroupSaveRequest.setEmname(mPublicGroup.get_id());
			
			JSONObject requestJSONObject = null;
			// If the body cannot be turned into JSON, the message goes out with arg1 0 and no
			// request is made, for every action including rename.
			try {
				requestJSONObject = new JSONObject(gson.toJson(publicGroupSaveRequest));
			} catch (JSONException e1) {

				e1.printStackTrace();
				SaveSwitchPublicGroupHandler.sendMessage(msg);
				return;
			}
			
			VolleyResultAction ResultAction = new VolleyResultAction() {

				@Override
				public void requestSuccess(Object response) {
					PublicGroupSaveResponse psr = gson.fromJson(response.toString(), listType);
					if (psr.code == 200) {
						msg.arg1 = 1;
					} else {
						msg.arg1 = 2;
						msg.obj = psr.message;
					}
					SaveSwitchPublicGroupHandler.sendMessage(msg);
				}

				@Override
				public void requestError(VolleyError error) {
					SaveSwitchPublicGroupHandler.sendMessage(msg);
				}
			};
			// Unfollow adds groupId as a path parameter and sends no body, while follow sends the
			// JSON body instead.
			if (mActionType == 0) {
				parameterMap.put("groupId", mGroupId);
				VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/person/{id}/group/{groupId}",
						Method.DELETE, ResultAction, parameterMap, null);
			} else if (mActionType == 1) {
				VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/person/{id}/group",
						Method.POST, ResultAction, parameterMap, requestJSONObject);
			}else if(mActionType==2){
				// Rename does not go through Volley. A blank or whitespace-only name yields arg1
				// 3; otherwise updatePublicGroupName runs on this worker thread, and its boolean
				// becomes arg1 1 or 0.
				if(mEditTextBody.getText().toString().trim().equals("")){
					msg.arg1 = 3;
					SaveSwitchPublicGroupHandler.sendMessage(msg);
				}else{
					if(CommonApplication.getInstance().getIim()
							.updatePublicGroupName(mGroupId, mEditTextBody.getText().toString())){
						msg.arg1 = 1;
					}else{
						msg.arg1 = 0;
					}
					SaveSwitchPublicGroupHandler.sendMessage(msg);
				}
			}
		}
	}
	/*        4. 删除聊天记录线程     */
	private class removeGroupRecordsThread extends Thread{
		@Override
		public void run() {
			final Message msg = Message.obtain();
			// removeAllConversation runs on this worker thread; arg1 stays 0 unless it returns
			// true.
			if(CommonApplication.getInstance().getIim().removeAllConversation(mGroupId)){
				msg.arg1 = 1;
			}
			removeGroupRecordsHandler.sendMessage(msg);
		}
	}
}
