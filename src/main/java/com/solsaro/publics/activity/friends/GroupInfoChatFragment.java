/*
 * Shows a group's chat settings: a grid of its members, a switch that mutes the group's
 * notifications, a row that clears the group's chat history and a shield row whose visibility
 * depends on the application's app type. initDates reads the group id from the intent and binds
 * the grid adapter to a list that is kept for the fragment's life. loadDate first draws the group
 * cached by GroupOperations, then requests the group from the server, saves the reply and draws it
 * again. The parsed reply is kept in mGroupInfo; the mute switch and the clear-history thread both
 * read its emname. Clearing runs on a worker thread that posts its result to a static handler,
 * which shows a prompt.
 */
package com.solsaro.publics.activity.friends;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.operate.GroupOperations;
import com.solsaro.dao.parent.Group;
import com.solsaro.dao.parent.GroupKid;
import com.solsaro.dao.parent.GroupStaff;
import com.solsaro.dao.parent.KidUser;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.GroupInfoResponse;
import com.solsaro.dao.beans.PublicGroupResponse;
import com.solsaro.parent.activity.base.BaseFragmentSimpleTitle;
import com.solsaro.publics.R;
import com.solsaro.publics.activity.adapter.GroupInfoFriendListAdapter;
import com.solsaro.publics.application.CommonApplication;
import com.solsaro.util.Prompt;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class GroupInfoChatFragment extends BaseFragmentSimpleTitle {

    private GridView mListView;
    private GroupInfoFriendListAdapter adapter;
    private List<User> mPublicGroupMembersAction;
    private PublicGroupResponse mPublicGroup;
    private String mGroupId;

    private RelativeLayout mBtnDeleteRecords;

    private LinearLayout mLoyoutContext;
    private ToggleButton mTBNotNoifySwitch;

    private RelativeLayout mBtnGroupShield;
    private View mViewGroupShieldLine;

    /**
     * Receives the result posted by removeGroupRecordsThread, where arg1 of 1 means the
     * conversation was removed and any other value shows the failure prompt; it uses the
     * application instance rather than the fragment, so the prompt does not need this fragment.
     */
    private static Handler removeGroupRecordsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                Prompt.showPromptMin(BaseApplication.getInstance_2(), "清除记录成功");
            } else {
                Prompt.showPromptMin(BaseApplication.getInstance_2(), "清除记录失败");
            }
        }
    };

    @Override
    public int initContentView() {
        return R.layout.activity_group_info_chat;
    }

    @Override
    public void initViewsAndEvent(View contentView) {
        setTitleText(R.string.x_char_info_title);

        mListView = (GridView) mContentView.findViewById(R.id.group_info_chat_ll_groupuserlist);

        mBtnDeleteRecords = (RelativeLayout) mContentView.findViewById(R.id.group_info_chat_l_deleterecords);
        mBtnGroupShield = (RelativeLayout) mContentView.findViewById(R.id.group_info_chat_rl_shield);
        mViewGroupShieldLine = mContentView.findViewById(R.id.group_info_chat_view_shield);
        mLoyoutContext = (LinearLayout) mContentView.findViewById(R.id.group_info_chat_ll_context);

        mTBNotNoifySwitch = (ToggleButton) mContentView.findViewById(R.id.group_info_chat_tb_not_noify_switch);


        // The content stays hidden until showDate has a member list to put in it.
        mLoyoutContext.setVisibility(View.GONE);

        mBtnDeleteRecords.setOnClickListener(this);
        mBtnGroupShield.setOnClickListener(this);

        // A checked switch adds the group's emname to the not-notify set of the messaging helper,
        // and an unchecked one removes it; the emname comes only from the server reply.
        mTBNotNoifySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // group info from the server is not loaded yet
                if (mGroupInfo == null) {
                    return;
                }
                boolean isOn = ((ToggleButton) v).isChecked();
                if (isOn) {
                    CommonApplication.getInstance().getIim().addReceiveNotNoifyGroup(mGroupInfo.getEmname());
                } else {
                    CommonApplication.getInstance().getIim().cancelReceiveNotNoifyGroup(mGroupInfo.getEmname());
                }
            }
        });
        // The shield row and its divider start hidden, and initDates may show them.
        mBtnGroupShield.setVisibility(View.GONE);
        mViewGroupShieldLine.setVisibility(View.GONE);
    }

    @Override
    public void initDates() {
        // Without a group id the screen shows an error and finishes, and no adapter is created.
        mGroupId = mActivity.getIntent().getStringExtra("group_id");
        if (mGroupId == null) {
            Prompt.showPromptMin(BaseApplication.getInstance_2(), R.string.x_date_error);
            mActivity.finish();
        } else {
            if(BaseApplication.getAppType()!=null&&BaseApplication.getAppType()=="teacher") {
                mBtnGroupShield.setVisibility(View.VISIBLE);
                mViewGroupShieldLine.setVisibility(View.VISIBLE);
            }
            // The adapter keeps this list instance, so showDate refills it in place instead of
            // replacing it.
            mPublicGroupMembersAction = new ArrayList<User>();
            mPublicGroup = new PublicGroupResponse();
            adapter = new GroupInfoFriendListAdapter(mActivity, mListView, mPublicGroupMembersAction, R.layout.item_public_group_info_friends, new int[]{R.id.item_public_group_info_friends_ll_check, R.id.item_public_group_info_friends_iv_check, R.id.item_public_group_info_friends_iv_avatar, R.id.item_public_group_info_friends_tt_name});
            mListView.setAdapter(adapter);
        }
    }

    @Override
    public void loadDate() {
        getGroupInfo();
    }

    @Override
    public void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.group_info_chat_l_deleterecords) {

            new removeGroupRecordsThread().start();
        } else if (id == R.id.group_info_chat_rl_shield) {
            ActivityFriendTree2.gotoGroupInfoShield(mActivity, mGroupId);
        }
    }

    private Group mGroup;

    /**
     * The cached group is drawn first; whether one was found also decides, in geGroupInfoThread,
     * if the loading dialog is shown.
     */
    private void getGroupInfo() {
        showLocalInfo();
        geGroupInfoThread();
    }

    private void showLocalInfo() {
        Group group = GroupOperations.getInstance(mActivity).loadBean(mGroupId);
        showView(group);
    }

    /**
     * Merges staff and the parents of each kid into one list keyed by user id, in insertion order,
     * so a user appears once. Staff go first, and a staff id seen twice keeps its first position
     * but takes the later User. Example: staff A, one kid with parents A and B gives [A, B], with
     * A's staff entry. Entries with a null user or an empty id are skipped. A null group only logs
     * and leaves the grid as it was.
     */
    private void showView(Group group) {
        mGroup = group;
        if (group != null) {
            Log.i("TT", "显示信息");
            LinkedHashMap<String, User> groupAllUserMap = new LinkedHashMap<String, User>();
            List<GroupStaff> staffs = group.getGroupStaffs();
            List<GroupKid> kidss = group.getGroupKids();
            for (GroupStaff f : staffs) {
                if (f != null && f.getUser() != null && !TextUtils.isEmpty(f.getUser().getUser_id())) {
                    groupAllUserMap.put(f.getUser().getUser_id(), f.getUser());
                }
            }

            for (GroupKid kids : kidss) {
                if (kids.getKid() != null && kids.getKid().getParents() != null) {
                    for (KidUser ku : kids.getKid().getParents()) {
                        // A parent is added only if the id is not already present, so a staff
                        // entry wins over the same user as a parent.
                        if (ku != null && ku.getUser() != null && !TextUtils.isEmpty(ku.getUser().getUser_id()) && !groupAllUserMap.containsKey(ku.getUser().getUser_id())) {
                            groupAllUserMap.put(ku.getUser().getUser_id(), ku.getUser());
                        }
                    }
                }
            }


            showDate(groupAllUserMap.values());
        } else {
            Log.i("TT", "显示信息 - 没有信息");
        }
    }

    private GroupInfoResponse mGroupInfo;

    /**
     * The map's keys match the placeholders of the path template: the current user's id and this
     * group's id.
     */
    private void geGroupInfoThread() {
        // 请求参数
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("id", BaseApplication.getUserId_2());
        parameterMap.put("kid", mGroupId);

        // 接口返回事件
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                // The reply is parsed twice: first as BaseResponse to read the code, and as
                // GroupInfoResponse only when the code is 200.
                Type messageBaseType = new TypeToken<BaseResponse>() {
                }.getType();
                BaseResponse br = mGson.fromJson(response.toString(),
                        messageBaseType);
                if (br.code == 200) {

                    Type listType = new TypeToken<GroupInfoResponse>() {
                    }.getType();
                    mGroupInfo = mGson.fromJson(
                            response.toString(), listType);

                    // The switch is set from the setting the messaging helper has stored for this
                    // group, so it matches what is actually muted.
                    if(CommonApplication.getInstance().getIim().chechReceiveNotNoifyGroup(mGroupInfo.getEmname())) {
                        mTBNotNoifySwitch.setChecked(true);
                    }
                    else {
                        mTBNotNoifySwitch.setChecked(false);
                    }

                    // The reply is saved locally and returned as a Group, which replaces the
                    // cached view drawn earlier.
                    Group group = GroupOperations.getInstance(mActivity)
                            .saveGroupRequest(mGroupInfo,true);
                    showView(group);

                } else {
                    responeMessageError(br);
                }
                // The dialog is dismissed on every path, including when it was never shown because
                // a cached group existed.
                mDialog.dismiss();
            }

            @Override
            public void requestError(VolleyError e) {
                requestVolleyError(e);
                mDialog.dismiss();
            }
        };

        // The dialog is shown only when nothing was cached, so a cached view is not covered while
        // the refresh runs.
        if (mGroup == null) {
            mDialog.show();
        }

        // 发起请求
        VolleyActivity.getVolleyActivity().getJsonObjectRequest(
                "/v1/person/{id}/klass/{kid}", Request.Method.GET,
                volleyResultAction, parameterMap, null);
    }

    /**
     * The users are copied into the adapter's own list, and the content is made visible at the
     * same time.
     */
    private void showDate(Collection<User> users) {
        mPublicGroupMembersAction.clear();
        mPublicGroupMembersAction.addAll(new ArrayList<User>(users));
        mLoyoutContext.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes the conversation off the UI thread. State is 1 on success, and -1 when the group
     * info or its emname is missing or the removal returns false.
     */
    private class removeGroupRecordsThread extends Thread {
        @Override
        public void run() {
            int state = 0;
            Message msg = Message.obtain();
            if (mGroupInfo != null && !TextUtils.isEmpty(mGroupInfo.getEmname()) &&
                    CommonApplication.getInstance().getIim().removeAllConversation(mGroupInfo.getEmname())) {
                state = 1;
            } else {
                state = -1;
            }

            msg.arg1 = state;
            removeGroupRecordsHandler.sendMessage(msg);
        }

    }


}
