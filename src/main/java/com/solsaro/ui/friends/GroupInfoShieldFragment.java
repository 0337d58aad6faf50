/*
 * Shows and edits the blocked members of one class group. loadDate fetches the group, gathers each
 * child's parents into mPublicGroupMembers keyed by user id, and keeps as shielded only those
 * blocked ids found in that map. mGroupAllShields is the working list, and every change to it is
 * copied into mPublicGroupMembersAction as GroupActionType entries and pushed to the grid adapter.
 * Adapter callbacks either open a member chooser (request 201), whose result posts new blocks, or
 * delete a single block. Each successful change also sends a command message to the group's
 * emname.
 */
package com.solsaro.ui.friends;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.easemob.SolsaRoHXSDKHelper;
import com.google.gson.reflect.TypeToken;
import com.tendcloud.tenddata.TCAgent;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.BlockDelRequest;
import com.solsaro.dao.beans.BlockRequest;
import com.solsaro.dao.beans.GroupInfoResponse;
import com.solsaro.dao.beans.KidResponse;
import com.solsaro.dao.beans.PersonResponse;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.ui.views.Dialog;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 园所/班级 -> 屏蔽列表
 *
 */
public class GroupInfoShieldFragment extends BaseFragmentSimpleTitle {
	private String mGroupId;
    /**
     * Response of the last successful load; its emname is the target of the block and unblock
     * command messages.
     */
    private GroupInfoResponse mGroupInfo;


    /**
     * This is the list instance handed to the adapter. It is only ever cleared and refilled, never
     * reassigned, so the adapter keeps reading the same list.
     */
    private List<GroupActionType> mPublicGroupMembersAction;
    /**
     * Parents of all children in the group, keyed by user id. It turns blocked ids and newly
     * chosen ids into User objects, and it also serves as the chooser's candidate list.
     */
    private HashMap<String,User> mPublicGroupMembers;
    /**
     * 已屏蔽的成员列表
     */
	private List<User> mGroupAllShields;
	@Inject FriendDaoHelper mFriendDaoHelper;

	private GridView mListView;
	private PublicGroupInfoFriendListAdapter adapter;
	private Dialog mDialoagDelUser;
	private Dialog mDialoagJoin;

    @Override
    public int initContentView() {
        return R.layout.activity_group_info_shield;
    }

    @Override
    public void initViewsAndEvent(View contentView) {
        setTitleText(R.string.x_group_shield_title);
        // initDates hands mFriendDaoHelper to the adapter, so it relies on this injection having
        // already run.
        getNetComponent().inject(this);
		mDialoagJoin = DialogToolbox.loadingDialog(mActivity,
				"正在添加屏蔽...");
		mDialoagDelUser = DialogToolbox.loadingDialog(mActivity,
				"正在删除屏蔽...");
        mListView = (GridView) mContentView.findViewById(R.id.group_info_shield_ll_groupuserlist);
    }

    @Override
    public void initDates() {
		mPublicGroupMembersAction = new ArrayList<GroupActionType>();
		mGroupAllShields = new ArrayList<User>();
		mPublicGroupMembers = new HashMap<String ,User>();
		adapter = new PublicGroupInfoFriendListAdapter(mActivity, mListView,
				mPublicGroupMembersAction, R.layout.item_public_group_info_friends,
				new int[] { R.id.item_public_group_info_friends_ll_check,
													R.id.item_public_group_info_friends_iv_check,
													R.id.item_public_group_info_friends_iv_avatar,
													R.id.item_public_group_info_friends_tt_name },false,
				mFriendDaoHelper,removeUserAction,showRemoveAction,addUserAction);
		adapter.updateOpenAdmin(false);
		mListView.setAdapter(adapter);
		mGroupId = mActivity.getIntent().getStringExtra("group_id");
		// Without a group id no request can be built, so the user is told and the activity is
		// finished.
		if (TextUtils.isEmpty(mGroupId)) {
			DialogToolbox.showPromptMin(BaseApplication.getInstance(),
					R.string.x_date_error);
			this.mActivity.finish();
		}
    }

    @Override
    public void loadDate() {
		getGroupInfoThread();
    }

	/**
	 * 获取个人班级信息
	 */
	private void getGroupInfoThread() {
		// The keys match the {id} and {kid} placeholders in the path passed below.
		HashMap<String, String> parameterMap = new HashMap<String, String>();
		parameterMap.put("id", getLoginUser().getUser_id());
		parameterMap.put("kid", mGroupId);
		VolleyResultAction volleyResultAction = new VolleyResultAction() {
			@Override
			public void requestSuccess(Object response) {
                // The body is first read as a BaseResponse only to check its code. Only a 200
                // response is parsed again as a full GroupInfoResponse.
                Type messageBaseType = new TypeToken<BaseResponse>() { }.getType();
                BaseResponse br = mGson.fromJson(response.toString(),
                        messageBaseType);
				if (br.code == 200) {
					Type listType = new TypeToken<GroupInfoResponse>(){
					}.getType();
					mGroupInfo = mGson.fromJson(
							response.toString(), listType);
					// Both collections are rebuilt from scratch on each load, so members or blocks
					// removed on the server disappear here too.
					mPublicGroupMembers.clear();
					// 更新园所班级bean
					mGroupAllShields.clear();
					if (mGroupInfo.getChildren() != null) {
						for (KidResponse kids : mGroupInfo.getChildren()) {
							if(kids.getParents() == null) continue;
							for (PersonResponse f : kids.getParents()) {
								User user = new User();
								user.setUser_id(f.get_id());
								user.setRole("parent");
								user.setDesc(f.getDescribe());
								user.setMobile(f.getMobile());
								user.setName(f.getName());
								user.setNickName(f.getNickname());
								user.setGender(f.getGender());
								user.setDob(f.getDob());
								user.setAvatar(f.getAvatar());
								user.setEmname(f.getEmname());
								// A parent linked to several children is kept once: the first
								// occurrence wins and later copies are ignored.
								if(!mPublicGroupMembers.containsKey(f.get_id()))
									mPublicGroupMembers.put(f.get_id(),user);
							}
						}
					}
					if(mGroupInfo.getBlocked()!=null && !mGroupInfo.getBlocked().isEmpty()) {
						for (String userid : mGroupInfo.getBlocked()) {
							// Blocked ids that are not a parent of any child in this group are
							// dropped. For example, blocked ids [a, x] with parents {a, b} give
							// one shielded member, a.
							if(mPublicGroupMembers.containsKey(userid)){
								mGroupAllShields.add(mPublicGroupMembers.get(userid));
							}
						}
					}
					mPublicGroupMembersAction.clear();
					// userToGroupActionType appends two extra entries, so one shielded member
					// gives the adapter three items.
					mPublicGroupMembersAction.addAll(userToGroupActionType(mGroupAllShields));
					adapter.notifyDataSetChanged();
				} else {
                    responeMessageError(br);
				}
				// The loading dialog is dismissed on success, on a non-200 code and on a network
				// error alike.
				mDialog.dismiss();
			}

			@Override
			public void requestError(VolleyError e) {
				requestVolleyError(e);
				mDialog.dismiss();
			}
		};
		mDialog.show();
		HttpClient.getInstance().get("/v1/person/{id}/klass/{kid}", volleyResultAction,
				parameterMap);
	}

    @Override
    public void onViewClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.image_right) {
        } else if (viewId == R.id.image_right_two) {
        }
    }

	/**
	 * 删除屏蔽
	 */
    private void RemoveUserPublicGroup(final User mUser) {
		HashMap<String, String> parameterMap = new HashMap<String, String>();
		parameterMap.put("id", getLoginUser().getUser_id());
		parameterMap.put("kid", mGroupId);
		parameterMap.put("personId", mUser.getUser_id());
        BlockDelRequest br = new BlockDelRequest();
        br.setPersonId(mUser.getUser_id());
        JSONObject requestJSONObject;
        // If the request object cannot be turned into JSON, the method returns before showing the
        // dialog or sending anything.
        try {
            requestJSONObject = new JSONObject(mGson.toJson(br));
        } catch (JSONException e1) {
            e1.printStackTrace();
            return;
        }
		VolleyResultAction resultAction = new VolleyResultAction() {

			@Override
			public void requestSuccess(Object response) {
				BaseResponse br = mGson.fromJson(response.toString(),
						BaseResponse.class);
				if (br.code == 200) {
					// The local list changes only after the server confirms with code 200; a
					// failed request leaves the shown list as it was.
					mGroupAllShields.remove(mUser);
					mPublicGroupMembersAction.clear();
					mPublicGroupMembersAction.addAll(userToGroupActionType(mGroupAllShields));
					adapter.notifyDataSetChanged();
                    SolsaRoHXSDKHelper.getInstance().createCmdMessage(
                            mGroupInfo.getEmname(), "IM.KlassChat.Unblock");
				} else {
					responeMessageError(br);
				}
				mDialoagDelUser.dismiss();
			}

			@Override
			public void requestError(VolleyError error) {
				requestVolleyError(error);
				mDialoagDelUser.dismiss();
			}
		};
		// The dialog is shown and the event is logged before the request starts, and both
		// callbacks dismiss this same dialog.
		mDialoagDelUser.show();
		// 统计
		TCAgent.onEvent(getActivity(), "园所_班级", "聊天_解除屏蔽");
		HttpClient.getInstance().delete("/v1/person/{id}/klass/{kid}/block/{personId}", resultAction, parameterMap);
	}

	/**
	 * 添加屏蔽
	 */
    private void joinPublicGroup(final String[] mNewGroupUsers) {
		HashMap<String, String> parameterMap = new HashMap<String, String>();
		parameterMap.put("id", getLoginUser().getUser_id());
		parameterMap.put("kid", mGroupId);

        BlockRequest br = new BlockRequest();
        br.setPersonIds(mNewGroupUsers);
        JSONObject requestJSONObject;
        try {
            requestJSONObject = new JSONObject(mGson.toJson(br));
        } catch (JSONException e1) {
            e1.printStackTrace();
            return;
        }

		VolleyResultAction resultAction = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {
                BaseResponse br = mGson.fromJson(response.toString(),
                        BaseResponse.class);
                if (br.code == 200) {
                    // Each chosen id is looked up in mPublicGroupMembers. An id with no match
                    // shows a prompt and is skipped, so one prompt appears per unknown id.
                    for (String s : mNewGroupUsers) {
                        User user = mPublicGroupMembers.get(s);
                        if (user != null) {
                            mGroupAllShields.add(user);
                        } else {
                            DialogToolbox.showPromptMin(mActivity, "没有获取到屏蔽用户的信息");
                        }
                    }
                    mPublicGroupMembersAction.clear();
                    mPublicGroupMembersAction.addAll(userToGroupActionType(mGroupAllShields));
                    adapter.notifyDataSetChanged();
                    // The command message is sent once per successful post, after the list update,
                    // however many ids the post carried.
                    SolsaRoHXSDKHelper.getInstance().createCmdMessage(
                            mGroupInfo.getEmname(),
                            "IM.KlassChat.Block");
                } else {
                    responeMessageError(br);
                }
                mDialoagJoin.dismiss();
            }

			@Override
			public void requestError(VolleyError error) {
				requestVolleyError(error);
				mDialoagJoin.dismiss();
			}
		};
		mDialoagJoin.show();
		// 统计
		TCAgent.onEvent(getActivity(), "园所_班级", "聊天_屏蔽");
        HttpClient.getInstance().post("/v1/person/{id}/klass/{kid}/block",
                resultAction, parameterMap, requestJSONObject);
	}

    CallbackAction addUserAction = new CallbackAction() {
		@Override
		public void success(Object obj) {
			adapter.setIsShowDelIcon(false);
			adapter.notifyDataSetChanged();
			// The ids of members already shielded are passed to the chooser along with every known
			// parent as JSON. For shields [a, b] the array is {a, b}.
			String[] mMapCheckFroents = new String[

			mGroupAllShields.size()];
			int len = mGroupAllShields.size();
			for (int i = 0; i < len; i++) {
				mMapCheckFroents[i] = mGroupAllShields.get(i).getUser_id();
			}
			ArrayList<User> groupAllParents = new ArrayList<User>(mPublicGroupMembers.values());
			ActivityFriendTree2.gotoFriendListChoice(mFragment,
					201,
					mGson.toJson(groupAllParents),mMapCheckFroents,R.string.x_publicgroup_info_empty_addshield,R.string.x_publicgroup_info_empty_addshield_promp);
		}

		@Override
		public void error(int type, Object obj) {}
	};

	CallbackAction showRemoveAction = new CallbackAction() {
		@Override
		public void success(Object obj) {
			// Flips the adapter between showing and hiding delete icons, then redraws the grid.
			adapter.setIsShowDelIcon(!adapter
					.getIsShowDelIcon());
			adapter.notifyDataSetChanged();
		}

		@Override
		public void error(int type, Object obj) {}
	};

	CallbackAction removeUserAction = new CallbackAction() {
		public void success(Object obj) {
			// A null item is ignored. Any other value must be a GroupActionType, or the cast
			// throws ClassCastException.
			if (obj != null) {
				GroupActionType gt = (GroupActionType) obj;
				final User mUser = gt.getmUser();
				RemoveUserPublicGroup(mUser);
			}
		}
		@Override
		public void error(int type, Object obj) {}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a chooser result opened with request code 201 and confirmed with RESULT_OK is
		// handled; cancelled picks do nothing.
		if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
			String[] newGroupUsers = data.getExtras().getStringArray(
					"newfriend");
			joinPublicGroup(newGroupUsers);
		}
	}

    /**
     * Each user becomes a type 1 entry labelled with its emname. After them, always at the end,
     * come a type 2 entry and a type 3 entry with no user, so an empty input still yields two
     * entries.
     */
    private List<GroupActionType> userToGroupActionType(List<User> userList){
        List<GroupActionType> GroupActionTypeList = new ArrayList<GroupActionType>();
        for(User u:userList){
            GroupActionType GroupActionType = new GroupActionType(u.getEmname(),1,u);
            GroupActionTypeList.add(GroupActionType);
        }
        GroupActionType addGroupActionType = new GroupActionType(null,2,null);
        GroupActionTypeList.add(addGroupActionType);
        GroupActionType delGroupActionType = new GroupActionType(null,3,null);
        GroupActionTypeList.add(delGroupActionType);
        return GroupActionTypeList;
    }
}
