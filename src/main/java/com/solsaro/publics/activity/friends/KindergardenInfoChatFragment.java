/*
 * Shows a kindergarten group's chat settings screen: the teacher members in a grid, a switch that
 * stops notifications for the group's chat, and a button that clears the group's chat history.
 * initDates reads group_id from the activity intent, builds the grid adapter, and fills the screen
 * from the locally stored group; when no local copy exists it sends a contacts request instead.
 * loadDate then fetches the teacher list from the server, saves it through
 * KindergardenStaffOperations and redraws the grid through showDate(List). A refreshFriendList
 * broadcast reruns showDate(), which rereads the stored group. Clearing history runs on a worker
 * thread and reports back through a Handler.
 */
package com.solsaro.publics.activity.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.operate.FriendOperations;
import com.solsaro.dao.operate.KindergardenOperations;
import com.solsaro.dao.operate.KindergardenStaffOperations;
import com.solsaro.dao.parent.KindergardenStaff;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.parent.kindergarden;
import com.solsaro.dao.beans.PersonResponse;
import com.solsaro.dao.beans.PublicGroupResponse;
import com.solsaro.http.request.ChatRequest;
import com.solsaro.parent.activity.base.BaseFragmentSimpleTitle;
import com.solsaro.publics.R;
import com.solsaro.publics.activity.adapter.GroupInfoFriendListAdapter;
import com.solsaro.publics.application.CommonApplication;
import com.solsaro.util.Prompt;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 群信息聊天
 *
 */
public class KindergardenInfoChatFragment extends BaseFragmentSimpleTitle {

    /**
     * Wraps the whole settings body; it stays hidden until showDate(List) has filled the member
     * grid at least once.
     */
    private LinearLayout mLoyoutContext;
    private RelativeLayout mBtnDeleteRecords, mBtnGroupShield;
    private View mViewGroupShieldLine;
    private FriendOperations mFriendOperations;
    private KindergardenStaffOperations mKindergardenStaffOperations;
    private KindergardenOperations mKindergardenOperations;

    /**
     * Locally stored group record, null until loadBean finds it; the switch, the clear-history
     * thread and the dialog decision all read it.
     */
    private kindergarden mKindergardenInfo;
    /**
     * Group id from the intent extra "group_id"; it is the local lookup key and the kid path
     * parameter of the teacher request.
     */
    private String mGroupId;


    private GridView mListView;
    private ToggleButton mTBNotNoifySwitch;
    private GroupInfoFriendListAdapter adapter;

    /**
     * Backing list handed to the grid adapter; showDate(List) refills it in place and then
     * notifies the adapter.
     */
    private List<User> mPublicGroupMembersAction;
    private PublicGroupResponse mPublicGroup;

    @Override
    public int initContentView() {
        return R.layout.activity_group_info_chat;
    }

    @Override
    public void initViewsAndEvent(View contentView) {
        setTitleText(R.string.x_char_info_title);
        mFriendOperations = FriendOperations.getInstance(mActivity);
        mKindergardenOperations = KindergardenOperations.getInstance(mActivity);
        mKindergardenStaffOperations = KindergardenStaffOperations.getInstance(mActivity);
        mListView = (GridView) mContentView.findViewById(R.id.group_info_chat_ll_groupuserlist);
        mBtnDeleteRecords = (RelativeLayout) mContentView.findViewById(R.id.group_info_chat_l_deleterecords);
        mBtnGroupShield = (RelativeLayout) mContentView.findViewById(R.id.group_info_chat_rl_shield);
        mViewGroupShieldLine = mContentView.findViewById(R.id.group_info_chat_view_shield);
        mLoyoutContext = (LinearLayout) mContentView.findViewById(R.id.group_info_chat_ll_context);

        mTBNotNoifySwitch = (ToggleButton) mContentView.findViewById(R.id.group_info_chat_tb_not_noify_switch);

        mLoyoutContext.setVisibility(View.GONE);
        // The toggle is keyed by the group's emname. A click before mKindergardenInfo is loaded
        // is undone, because initDates may leave it null while the network fetch
        // runs.
        mTBNotNoifySwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isChecked already reflects the new state, because a ToggleButton flips itself
                // before its click listener runs.
                boolean ischecked = ((ToggleButton) v).isChecked();
                if (mKindergardenInfo == null) {
                    ((ToggleButton) v).setChecked(!ischecked);
                    return;
                }
                if (ischecked) {
                    // Checked means do not notify: the group's emname is added to the not-notify
                    // groups, and unchecking removes it.
                    CommonApplication.getInstance().getIim()
                    .addReceiveNotNoifyGroup(mKindergardenInfo.getEmname());
                } else {
                    CommonApplication.getInstance().getIim()
                    .cancelReceiveNotNoifyGroup(mKindergardenInfo.getEmname());
                }
            }
        });

        mBtnDeleteRecords.setOnClickListener(this);
        mBtnGroupShield.setOnClickListener(this);

        // The shield row and its divider start hidden, and no code in this class makes them
        // visible.
        mBtnGroupShield.setVisibility(View.GONE);
        mViewGroupShieldLine.setVisibility(View.GONE);
        // 刷新好友列表
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refreshFriendList");
        // The receiver is registered on the host activity, and onDestroy unregisters it from that
        // same activity.
        getActivity().registerReceiver(mRefreshFriendListBroadcastReceiver,
                intentFilter);
    }

    @Override
    public void initDates() {
        // The id is read from the host activity's intent, so this fragment needs an activity
        // started with a group_id extra.
        mGroupId = mActivity.getIntent().getStringExtra("group_id");
        mPublicGroupMembersAction = new ArrayList<User>();
        mPublicGroup = new PublicGroupResponse();

        adapter = new GroupInfoFriendListAdapter(mActivity, mListView,
                mPublicGroupMembersAction,
                R.layout.item_public_group_info_friends, new int[]{
                    R.id.item_public_group_info_friends_ll_check,
                    R.id.item_public_group_info_friends_iv_check,
                    R.id.item_public_group_info_friends_iv_avatar,
                    R.id.item_public_group_info_friends_tt_name});

        mListView.setAdapter(adapter);
        // A missing or empty id counts as bad data: the user is told, and the host activity is
        // closed.
        if (TextUtils.isEmpty(mGroupId)) {
            Prompt.showPromptMin(BaseApplication.getInstance_2(),
                    R.string.x_date_error);
            mActivity.finish();
        } else {
            mKindergardenInfo = mKindergardenOperations.loadBean(mGroupId);
            if (mKindergardenInfo == null) {
                // With no local group the member grid stays hidden and a contacts request is sent;
                // showDate() rereads storage when refreshFriendList arrives.
                Prompt.showPromptMin(BaseApplication.getInstance_2(), "群信息获取失败");
                getKindrgardeInfobyNet();
            } else {
                showDate();
            }
        }

    }

    public void showDate() {
        // This reloads from storage rather than using the field, so a call from the broadcast
        // receiver sees data saved after initDates ran; if the group is still missing, the
        // activity is closed.
        mKindergardenInfo = mKindergardenOperations.loadBean(mGroupId);
        if (mKindergardenInfo != null) {
            // 群消息分配设置
            if (!TextUtils.isEmpty(mKindergardenInfo.getEmname())) {
                // 若存储为True（不接收）则勾上
                if (CommonApplication.getInstance().getIim()
                        .chechReceiveNotNoifyGroup(
                                mKindergardenInfo.getEmname())) {

                    mTBNotNoifySwitch.setChecked(true);
                } else {
                    mTBNotNoifySwitch.setChecked(false);
                }
            }

            // Draws the members from the staff list kept on the stored group; the server fetch in
            // loadDate redraws them with the reply.
            showDate(mKindergardenInfo.getKindergardenStaffs());
        } else {
            Prompt.showPromptMin(BaseApplication.getInstance_2(), "群信息获取失败");
            mActivity.finish();
        }
    }

    private void getKindrgardeInfobyNet() {
        ChatRequest.getContacts(mActivity, mDialog, null);
    }

    @Override
    public void loadDate() {
        getGroupInfo();
    }

    @Override
    public void onViewClick(View v) {
        int viewId = v.getId();
        // Clicks from the two title-bar images are ignored here; only the clear-history and shield
        // rows act.
        if (viewId != R.id.image_right && viewId != R.id.image_right_two) {
            if (viewId == R.id.group_info_chat_l_deleterecords) {
                // Clearing history runs off the main thread, and its result comes back through
                // removeGroupRecordsHandler.
                new removeGroupRecordsThread().start();
            } else if (viewId == R.id.group_info_chat_rl_shield) {
                ActivityFriendTree2.gotoGroupInfoShield(mActivity, mGroupId);
            }
        }
    }

    // 获取群成员信息
    private void getGroupInfo() {
        getPublicGroupInfoThread();
    }

    /**
     * 获取幼儿园教师信息
     */
    private void getPublicGroupInfoThread() {
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("id", BaseApplication.getUserId_2());
        parameterMap.put("kid", mGroupId);

        VolleyResultAction volleyResultAction = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {
                // The response is parsed as a JSON array of person objects; a null parse result
                // leaves the grid as it was but still dismisses the dialog.
                List<PersonResponse> personResponses = mGson.fromJson(
                        response.toString(),
                        new TypeToken<List<PersonResponse>>() {
                        }.getType());
                if (personResponses != null) {// 防止数据不正确时报错
                    // The staff list is stored for this group first, and the entries returned by
                    // the save are what the grid shows, so the screen matches what was saved.
                    List<KindergardenStaff> kindergardenStaffs = mKindergardenStaffOperations
                            .saveKindergardenStaffByParentResponsToKindergarden(
                                    mGroupId, personResponses);
                    showDate(kindergardenStaffs);
                }
                mDialog.dismiss();
            }

            @Override
            public void requestError(VolleyError e) {
                requestVolleyError(e);
                mDialog.dismiss();
            }
        };
        // The progress dialog appears only when no local group was found; with a cached group the
        // member refresh happens without it. Both callbacks dismiss it.
        if (mKindergardenInfo == null) {
            mDialog.show();
        }
        VolleyActivity
                .getVolleyActivity()
                .getJsonArrayRequest(
                        "/v1/person/{id}/kindergarten/{kid}/teachers",
                        0,
                        volleyResultAction, parameterMap,
                        null);
    }

    /**
     * Keeps only staff that carry a User: three staff entries where one has no user give a grid of
     * two avatars. A null list empties the grid but still reveals the content layout.
     */
    private void showDate(List<KindergardenStaff> kindergardenStaffs) {
        List<User> userList = new ArrayList<>();
        if (kindergardenStaffs != null) {
            for (KindergardenStaff ks : kindergardenStaffs) {
                if (ks.getUser() != null) {
                    userList.add(ks.getUser());
                }
            }
        }

        mPublicGroupMembersAction.clear();
        mPublicGroupMembersAction.addAll(userList);
        mLoyoutContext.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    private BroadcastReceiver mRefreshFriendListBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Compares against the single action added to the filter in initViewsAndEvent.
            if (intent.getAction().equals(
                    "action.refreshFriendList")) {
                showDate();
            }

        }
    };

    // 删除群聊的聊天记录
    private class removeGroupRecordsThread extends Thread {
        @Override
        public void run() {
            Message msg = Message.obtain();
            // The field is copied to a local so the null check and the emname read use the same
            // object even if the main thread replaces the field meanwhile.
            kindergarden info = mKindergardenInfo;
            if (info != null && CommonApplication.getInstance().getIim()
                    .removeAllConversation(info.getEmname())) {
                // arg1 stays 0 from Message.obtain() when there is no group or
                // removeAllConversation returns false, and the handler reports that as failure.
                msg.arg1 = 1;// 成功
            }
            removeGroupRecordsHandler.sendMessage(msg);
        }
    }

    /**
     * 提示删除群聊天记录的结果
     */
    private static Handler removeGroupRecordsHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // An arg1 of 1 is the only success value; any other value shows the failure prompt.
            if (msg.arg1 == 1) {
                Prompt.showPromptMin(BaseApplication.getInstance_2(), "清除记录成功");
            } else {
                Prompt.showPromptMin(BaseApplication.getInstance_2(), "清除记录失败");
            }
        }

    };

    @Override
    public void onDestroy() {
        // Unregistering mirrors the registerReceiver call in initViewsAndEvent; without it the
        // receiver would stay registered on the activity after the fragment is gone.
        super.onDestroy();
        // 刷新好友列表
        getActivity().unregisterReceiver(mRefreshFriendListBroadcastReceiver);
    }
}
