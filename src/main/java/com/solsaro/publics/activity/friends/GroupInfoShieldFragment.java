/*
 * Shows the group members who are blocked in one group as a grid, and lets the user add or remove
 * blocks. The group id comes from the launching intent. loadDate fetches the group, and that
 * response fills two collections: mPublicGroupMembers, a map of parent users keyed by id, and
 * mGroupAllShields, the blocked subset of that map. After every successful GET, POST or DELETE,
 * the adapter's list mPublicGroupMembersAction is rebuilt from mGroupAllShields and redrawn.
 * Adding works in two steps: the adapter's add callback opens a picker under request code 201, and
 * onActivityResult POSTs the chosen ids. Both steps look users up in the member map, so the GET
 * must have completed first.
 */
package com.solsaro.publics.activity.friends;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.BlockDelRequest;
import com.solsaro.dao.beans.BlockRequest;
import com.solsaro.dao.beans.GroupInfoResponse;
import com.solsaro.dao.beans.KidResponse;
import com.solsaro.dao.beans.PersonResponse;
import com.solsaro.parent.activity.base.BaseFragmentSimpleTitle;
import com.solsaro.publics.R;
import com.solsaro.publics.activity.adapter.PublicGroupInfoFriendListAdapter;
import com.solsaro.ui.friends.GroupActionType;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.Prompt;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;
import com.solsaro.views.Dialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfoShieldFragment extends BaseFragmentSimpleTitle {

    private GridView mListView;
    private PublicGroupInfoFriendListAdapter adapter;
    /**
     * Backing list owned by the adapter. It is refilled in place, never reassigned, so the adapter
     * keeps seeing the same list object.
     */
    private List<GroupActionType> mPublicGroupMembersAction;
    private String mGroupId;
    /**
     * Parents of every child in the group, keyed by user id. A parent listed under several
     * children is stored only once.
     */
    private HashMap<String, User> mPublicGroupMembers;
    /**
     * Blocked members in display order. Every entry is taken from mPublicGroupMembers, so it is
     * the same User object held in the map.
     */
    private List<User> mGroupAllShields;
    /**
     * Starts as the intent extra but is overwritten with the raw body of each successful group
     * GET.
     */
    String groupInfoJson;
    private GroupInfoResponse mGroupInfo;
    /**
     * Whether row delete controls are currently shown. Only showRemoveAction flips it; the adapter
     * receives just its starting value.
     */
    private Boolean mIsShowDelIcon = false;
    private Dialog mDialoagDelUser;
    private Dialog mDialoagJoin;

    @Override
    public int initContentView() {
        return R.layout.activity_group_info_shield;
    }

    @Override
    public void initViewsAndEvent(View contentView) {

        setTitleText(R.string.x_group_shield_title);
        // Two separate loading dialogs, one for adding blocks and one for removing them, so each
        // request dismisses only its own dialog.
        mDialoagJoin = Prompt.loadingDialog(mActivity, "正在添加屏蔽...");
        mDialoagDelUser = Prompt.loadingDialog(mActivity, "正在删除屏蔽...");
        mListView = (GridView) mContentView.findViewById(R.id.group_info_shield_ll_groupuserlist);
    }

    @Override
    public void initDates() {
        mPublicGroupMembersAction = new ArrayList<GroupActionType>();
        mGroupAllShields = new ArrayList<User>();
        mPublicGroupMembers = new HashMap<String, User>();
        // The adapter reads and displays mPublicGroupMembersAction and reports add, remove and
        // toggle-delete actions back through the three CallbackAction fields below.
        adapter = new PublicGroupInfoFriendListAdapter(mActivity, mListView, mPublicGroupMembersAction,
                R.layout.item_public_group_info_friends, new int[]{R.id.item_public_group_info_friends_ll_check,
                R.id.item_public_group_info_friends_iv_check, R.id.item_public_group_info_friends_iv_avatar,
                R.id.item_public_group_info_friends_tt_name}, mIsShowDelIcon, addUserAction, removeUserAction, showRemoveAction);
        adapter.updateOpenAdmin(false);
        mListView.setAdapter(adapter);
        groupInfoJson = mActivity.getIntent().getStringExtra("group_info_json");
        mGroupId = mActivity.getIntent().getStringExtra("group_id");
        // An empty or missing group id makes every request path meaningless, so the hosting
        // activity is closed.
        if (TextUtils.isEmpty(mGroupId)) {
            Prompt.showPromptMin(BaseApplication.getInstance_2(), R.string.x_date_error);
            mActivity.finish();
        }
    }

    @Override
    public void loadDate() {

        getPublicGroupInfoThread();
    }


    /******************************
     * network
     **************************/

    /**
     * get public group info from net
     */
    private void getPublicGroupInfoThread() {

        HashMap<String, String> parameterMap = new HashMap<String, String>();
        // These values fill the {id} and {kid} placeholders of the request path.
        parameterMap.put("id", BaseApplication.getUserId_2());
        parameterMap.put("kid", mGroupId);
        VolleyResultAction volleyResultAction = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {

                Type messageBaseType = new TypeToken<BaseResponse>() {
                }.getType();
                // The body is parsed first as a BaseResponse only to check the code. It is parsed
                // again as GroupInfoResponse only when the code is 200.
                BaseResponse br = mGson.fromJson(response.toString(), messageBaseType);
                if (br.code == 200) {
                    groupInfoJson = response.toString();
                    Type listType = new TypeToken<GroupInfoResponse>() {
                    }.getType();
                    mGroupInfo = mGson.fromJson(groupInfoJson, listType);
                    // Both collections are cleared before rebuilding, so a reload replaces the
                    // earlier state instead of appending to it.
                    mPublicGroupMembers.clear();
                    mGroupAllShields.clear();
                    if (mGroupInfo.getChildren() != null) {
                        for (KidResponse kids : mGroupInfo.getChildren()) {
                            if (kids.getParents() != null) {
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
                                    // The first entry wins. For example, if parent P appears under
                                    // children A and B, the map keeps only the User built for
                                    // child A.
                                    if (!mPublicGroupMembers.containsKey(f.get_id())) {
                                        mPublicGroupMembers.put(f.get_id(), user);
                                    }
                                }
                            }
                        }
                    }
                    // Blocked ids that match no parent in the map are skipped. Blocked [P, X] with
                    // only P known yields one shield.
                    if (mGroupInfo.getBlocked() != null && !mGroupInfo.getBlocked().isEmpty()) {
                        for (String userid : mGroupInfo.getBlocked()) {
                            if (mPublicGroupMembers.containsKey(userid)) {
                                mGroupAllShields.add(mPublicGroupMembers.get(userid));
                            }
                        }
                    }
                    mPublicGroupMembersAction.clear();
                    mPublicGroupMembersAction.addAll(userToGroupActionType(mGroupAllShields));
                    adapter.notifyDataSetChanged();
                } else {
                    responeMessageError(br);
                }
                // The shared loading dialog is dismissed on both success and error codes.
                mDialog.dismiss();
            }

            @Override
            public void requestError(VolleyError e) {
                requestVolleyError(e);
                mDialog.dismiss();
            }
        };
        // The dialog is shown before the request is queued, so every completion path can dismiss
        // it.
        mDialog.show();
        VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/person/{id}/klass/{kid}", Request.Method.GET,
                volleyResultAction, parameterMap, null);
    }

    /*********************
     * action
     **********************/

    CallbackAction addUserAction = new CallbackAction() {
        @Override
        public void success(Object obj) {

            // Collects the ids of current shields. They are passed to the picker along with the
            // full member list, serialized as JSON.
            String[] mMapCheckFroents = new String[mGroupAllShields.size()];
            int len = mGroupAllShields.size();
            for (int i = 0; i < len; i++) {
                mMapCheckFroents[i] = mGroupAllShields.get(i).getUser_id();
            }
            ArrayList<User> groupAllParents = new ArrayList<User>(mPublicGroupMembers.values());
            // Request code 201 must match the check in onActivityResult, otherwise the picker's
            // result is ignored.
            ActivityFriendTree2.gotoFriendListChoice(mFragment,
                    201, mGson.toJson(groupAllParents), mMapCheckFroents,
                    R.string.x_publicgroup_info_empty_addshield, R.string.x_publicgroup_info_empty_addshield_promp);
        }

        @Override
        public void error(int type, Object obj) {

        }
    };

    CallbackAction showRemoveAction = new CallbackAction() {
        @Override
        public void success(Object obj) {

            // The adapter passes the row action layouts. Their visibility toggles between GONE and
            // VISIBLE based on the flag's value before it flips.
            List<LinearLayout> mListAction = (List<LinearLayout>) obj;
            int len = mListAction.size();
            for (int i = 0; i < len; i++) {
                if (mIsShowDelIcon) {
                    mListAction.get(i).setVisibility(View.GONE);
                } else {
                    mListAction.get(i).setVisibility(View.VISIBLE);
                }
            }
            mIsShowDelIcon = !mIsShowDelIcon;
        }

        @Override
        public void error(int type, Object obj) {

        }
    };

    CallbackAction removeUserAction = new CallbackAction() {

        @Override
            public void success(Object obj) {
                // A null payload is ignored. Otherwise it must be the GroupActionType of the row
                // being unblocked.
                if (obj != null) {
                    GroupActionType mUser = (GroupActionType)obj;
                    RemoveUserPublicGroup(mUser);
                }
            }

            @Override
            public void error(int type, Object obj) {

            }
        };


    @Override
    public void onViewClick(View v) {

        int viewId = v.getId();
        if (viewId == R.id.image_right) {
        } else if (viewId == R.id.image_right_two) {
        }
    }

    private void RemoveUserPublicGroup(final GroupActionType mUser) {

        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("id", BaseApplication.getUserId_2());
        parameterMap.put("kid", mGroupId);
        // The same person id is sent twice, as the {personId} path segment and inside the JSON
        // body.
        parameterMap.put("personId", mUser.getmUser().getUser_id());
        BlockDelRequest br = new BlockDelRequest();
        br.setPersonId(mUser.getmUser().getUser_id());
        JSONObject requestJSONObject;
        try {
            requestJSONObject = new JSONObject(mGson.toJson(br));
        } catch (JSONException e1) {
            e1.printStackTrace();
            // If the body cannot be built, the method returns before the dialog is shown or any
            // request is sent.
            return;
        }
        VolleyResultAction resultAction = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {

                BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
                if (br.code == 200) {
                    // Removal relies on the row wrapping the same User instance held in
                    // mGroupAllShields. The list is then rebuilt so the trailing entries stay
                    // last.
                    mGroupAllShields.remove(mUser.getmUser());
                    mPublicGroupMembersAction.clear();
                    mPublicGroupMembersAction.addAll(userToGroupActionType(mGroupAllShields));
                    adapter.notifyDataSetChanged();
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
        mDialoagDelUser.show();
        VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/person/{id}/klass/{kid}/block/{personId}",
                Request.Method.DELETE, resultAction, parameterMap, requestJSONObject);
    }

    private void joinPublicGroup(final String[] mNewGroupUsers) {

        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("id", BaseApplication.getUserId_2());
        parameterMap.put("kid", mGroupId);
        BlockRequest br = new BlockRequest();
        // All chosen ids are sent in one POST, so one response covers the whole batch.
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

                BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
                if (br.code == 200) {
                    // Each id is resolved through the member map. Ids the map lacks are not added
                    // locally, and a prompt is shown for each one.
                    for (String s : mNewGroupUsers) {
                        User user = mPublicGroupMembers.get(s);
                        if (user != null) {
                            mGroupAllShields.add(user);
                        } else {
                            Prompt.showPromptMin(mActivity, "没有获取到屏蔽用户的信息");
                        }
                    }
                    mPublicGroupMembersAction.clear();
                    mPublicGroupMembersAction.addAll(userToGroupActionType(mGroupAllShields));
                    adapter.notifyDataSetChanged();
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
        VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/person/{id}/klass/{kid}/block",
                Request.Method.POST, resultAction, parameterMap, requestJSONObject);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker launched by addUserAction with code 201, and only when it finished with
        // RESULT_OK, triggers the block POST.
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            // The picker returns the newly chosen user ids under the "newfriend" extra.
            String[] newGroupUsers = data.getExtras().getStringArray("newfriend");
            joinPublicGroup(newGroupUsers);
        }
    }

    /**
     * Wraps each user in a type-1 entry labelled with its emname, then appends two entries with no
     * user, of types 2 and 3. For example, two shields give four entries: two type 1, then type 2,
     * then type 3.
     */
    private List<GroupActionType> userToGroupActionType(List<User> userList) {

        List<GroupActionType> GroupActionTypeList = new ArrayList<GroupActionType>();
        for (User u : userList) {
            GroupActionType GroupActionType1 = new GroupActionType(u.getEmname(),
                    1, u);
            GroupActionTypeList.add(GroupActionType1);
        }
        // These two entries are appended even when the list is empty, so an empty input still
        // yields two entries.
        GroupActionType addGroupActionType = new GroupActionType(null,
                2, null);
        GroupActionTypeList.add(addGroupActionType);
        GroupActionType delGroupActionType = new GroupActionType(null,
                3, null);
        GroupActionTypeList.add(delGroupActionType);
        return GroupActionTypeList;
    }

}
