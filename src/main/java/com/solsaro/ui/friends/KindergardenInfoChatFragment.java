/*
 * Shows a kindergarten chat group: its staff in a grid, a switch that mutes the group's
 * notifications, a clear-history row and an album link. The group id from the launching intent
 * keys a local kindergarden record. That record's emname is the name passed to the chat SDK calls.
 * loadDate fetches the teacher list from the server, stores it through the staff DAO and shows it.
 * A broadcast named action.refreshFriendList reloads the record from the local store. Its receiver
 * is registered on the activity when the views are set up and unregistered in onDestroy.
 */
package com.solsaro.ui.friends;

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

import com.easemob.ChatGroupManager;
import com.easemob.SolsaRoHXSDKHelper;
import com.google.gson.reflect.TypeToken;
import com.solsaro.dao.beans.PersonResponse;
import com.solsaro.dao.beans.PublicGroupResponse;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.KindergartenDaoHelper;
import com.solsaro.dao.daoHelpers.KindergartenStaffDaoHelper;
import com.solsaro.dao.parent.KindergardenStaff;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.parent.kindergarden;
import com.solsaro.dao.request.ChatRequest;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * 群组信息
 */
public class KindergardenInfoChatFragment extends BaseFragmentSimpleTitle {

    // 群id
    private String mGroupId;
    /**
     * Member grid, backed by adapter and the shared mPublicGroupMembersAction list.
     */
    private GridView mListView;
    // 公开群信息
    private PublicGroupResponse mPublicGroup;
    // 群成员列表
    private List<User> mPublicGroupMembersAction;
    // 群成员adapter
    private GroupInfoFriendListAdapter adapter;
    // 清除记录
    private RelativeLayout mBtnDeleteRecords;
    // 屏蔽群
    private RelativeLayout mBtnGroupShield;
    /**
     * Divider line under the shield row, hidden together with it.
     */
    private View mViewGroupShieldLine;
    // 布局内容
    private LinearLayout mLoyoutContext;
    /**
     * Mute switch. showDate sets it from the SDK's not-notify list, and a tap updates that list.
     */
    private ToggleButton mTBNotNoifySwitch;
    // 幼儿园信息
    private kindergarden mKindergardenInfo;

    /**
     * The three helpers are package-private so the members injector in this package can assign
     * them. They stay null until getNetComponent().inject(this) runs.
     */
    @Inject
    FriendDaoHelper mFriendDaoHelper;
    @Inject
    KindergartenDaoHelper mKindergartenDaoHelper;
    @Inject
    KindergartenStaffDaoHelper mKindergartenStaffDaoHelper;

    @Override
    public int initContentView() {
        return R.layout.activity_group_info_chat;
    }

    @Override
    public void initViewsAndEvent(View contentView) {
        setTitleText(R.string.x_char_info_title);
        // Injection has to come before any helper use; initDates and showDate read
        // mKindergartenDaoHelper.
        getNetComponent().inject(this);
        mListView = (GridView) mContentView.findViewById(R.id.group_info_chat_ll_groupuserlist);
        mBtnDeleteRecords = (RelativeLayout) mContentView.findViewById(R.id.group_info_chat_l_deleterecords);
        mBtnGroupShield = (RelativeLayout) mContentView.findViewById(R.id.group_info_chat_rl_shield);
        mViewGroupShieldLine = (View) mContentView.findViewById(R.id.group_info_chat_view_shield);
        mLoyoutContext = (LinearLayout) mContentView.findViewById(R.id.group_info_chat_ll_context);
        mTBNotNoifySwitch = (ToggleButton) mContentView.findViewById(R.id.group_info_chat_tb_not_noify_switch);

        // The album row is routed through onViewClick, like the other rows registered with this.
        mContentView.findViewById(R.id.group_info_chat_rl_klassalbum).setOnClickListener(this);

        // 设置默认为隐藏
        mLoyoutContext.setVisibility(View.GONE);

        // Checked adds the group's emname to the SDK's not-notify groups and unchecked removes it.
        // mKindergardenInfo is read at tap time.
        mTBNotNoifySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean check = ((ToggleButton) v).isChecked();
                if (check) {
                    SolsaRoHXSDKHelper.getInstance()
                            .addReceiveNotNotifyGroup(mKindergardenInfo.getEmname());
                } else {
                    SolsaRoHXSDKHelper.getInstance()
                            .cancelReceiveNotNotifyGroup(mKindergardenInfo.getEmname());
                }
            }
        });

        mBtnDeleteRecords.setOnClickListener(this);
        mBtnGroupShield.setOnClickListener(this);
        // The shield row and its divider start hidden.
        mBtnGroupShield.setVisibility(View.GONE);
        mViewGroupShieldLine.setVisibility(View.GONE);

        // 数据更新广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refreshFriendList");
        // Registered on the host activity, and paired with the unregister in onDestroy.
        getActivity().registerReceiver(mRefreshFriendListBroadcastReceiver, intentFilter);
    }

    @Override
    public void initDates() {
        // Needs mListView, which initViewsAndEvent sets.
        mGroupId = mActivity.getIntent().getStringExtra("group_id");
        mPublicGroupMembersAction = new ArrayList<>();
        mPublicGroup = new PublicGroupResponse();
        // The adapter holds mPublicGroupMembersAction itself, so showDate(List) refills that list
        // in place instead of replacing it.
        adapter = new GroupInfoFriendListAdapter(mActivity, mListView, mPublicGroupMembersAction,
                R.layout.item_public_group_info_friends, new int[]{
                R.id.item_public_group_info_friends_ll_check,
                R.id.item_public_group_info_friends_iv_check,
                R.id.item_public_group_info_friends_iv_avatar,
                R.id.item_public_group_info_friends_tt_name},mFriendDaoHelper);
        mListView.setAdapter(adapter);

        // 判断群id
        if (TextUtils.isEmpty(mGroupId)) {
            // A missing or empty group id shows an error prompt and closes the screen.
            DialogToolbox.showPromptMin(BaseApplication.getInstance(), R.string.x_date_error);
            mActivity.finish();
        } else {
            mKindergardenInfo = mKindergartenDaoHelper.loadBean(mGroupId);
            // 本地无幼儿园信息时从网络获取
            if (mKindergardenInfo == null) {
                DialogToolbox.showPromptMin(BaseApplication.getInstance(), "群信息获取失败");
                // The contacts request's callbacks only dismiss the dialog; nothing here reloads
                // the record afterwards.
                getKindrgardeInfobyNet();
            } else {
                showDate();
            }
        }
    }

    /**
     * 刷新数据
     */
    public void showDate() {
        // Reloaded on every call so a refresh broadcast picks up changes made elsewhere.
        mKindergardenInfo = mKindergartenDaoHelper.loadBean(mGroupId);
        if (mKindergardenInfo != null) {
            // The switch is synced only when the record has an emname.
            if (!TextUtils.isEmpty(mKindergardenInfo.getEmname())) {
                if (ChatGroupManager.getInstance()
                        .checkReceiveNotNotifyGroup(mKindergardenInfo.getEmname())) {
                    mTBNotNoifySwitch.setChecked(true);
                } else {
                    mTBNotNoifySwitch.setChecked(false);
                }
            }
            showDate(mKindergardenInfo.getKindergardenStaffs());
        } else {
            // A record that is gone closes the screen. This also applies when the refresh
            // broadcast triggers the reload.
            DialogToolbox.showPromptMin(BaseApplication.getInstance(), "群信息获取失败");
            mActivity.finish();
        }
    }

    /**
     * 网络请求获取联系人信息
     */
    private void getKindrgardeInfobyNet() {
        // Shown before the request and dismissed in both callbacks.
        mDialog.show();
        ChatRequest.getContacts(mActivity, new CallbackAction() {

            @Override
            public void success(Object obj) {
                mDialog.dismiss();
            }

            @Override
            public void error(int code, Object issue) {
                mDialog.dismiss();
            }
        });
    }

    @Override
    public void loadDate() {
        // Loading means fetching the teacher list from the server.
        getGroupInfo();
    }

    @Override
    public void onViewClick(View v) {
        int viewId = v.getId();
        // Taps on the two title-bar image ids are ignored.
        if (viewId == R.id.image_right || viewId == R.id.image_right_two) {
            return;
        }
        if (viewId == R.id.group_info_chat_l_deleterecords) {
            // History is cleared on a worker thread, and the result is reported through
            // removeGroupRecordsHandler.
            new removeGroupRecordsThread().start();
        } else if (viewId == R.id.group_info_chat_rl_shield) {
            //屏蔽群
            ActivityFriendTree2.gotoGroupInfoShield(mActivity, mGroupId);
        } else if (viewId == R.id.group_info_chat_rl_klassalbum) {
            // Needs mKindergardenInfo to be set.
            ActivityFriendTree2.gotoGroupAlbum(mActivity,mKindergardenInfo.getEmname());
        }
    }

    /**
     * 清除所有消息
     */
    private class removeGroupRecordsThread extends Thread {

        @Override
        public void run() {
            Message msg = Message.obtain();

            // The record is copied to a local first, and the conversation is cleaned only when it
            // exists.
            kindergarden info = mKindergardenInfo;
            if (info != null) {
                SolsaRoHXSDKHelper.getInstance().cleanConversation(info.getEmname());
            }

            // The message is sent even when there was no record, so the success prompt still
            // appears.
            removeGroupRecordsHandler.sendMessage(msg);
        }

    }

    /**
     * Receives the worker thread's message so the prompt is shown on the handler's looper thread
     * rather than on the worker.
     */
    private static Handler removeGroupRecordsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DialogToolbox.showPromptMin(BaseApplication.getInstance(), "清除记录成功");
        }
    };

    /**
     * 获取群信息
     */
    private void getGroupInfo() {
        getGroupInfoThread();
    }

    /**
     * 从服务器获取幼儿园老师列表
     */
    private void getGroupInfoThread() {
        // Key id is the logged-in user's id and key kid is the group id, matching the two
        // placeholders in the request path.
        HashMap<String, String> parameterMap = new HashMap<>();
        parameterMap.put("id", getLoginUser().getUser_id());
        parameterMap.put("kid", mGroupId);

        VolleyResultAction volleyResultAction = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {
                // A TypeToken keeps the generic List<PersonResponse> type that Gson needs to build
                // the list.
                List<PersonResponse> personResponses
                        = mGson.fromJson(response.toString(), new TypeToken<List<PersonResponse>>() {
                }.getType());

                // A null parse result, for example from a body of "null", leaves the grid
                // unchanged but still dismisses the dialog.
                if (personResponses != null) {
                    // The staff are stored against this kindergarten first, and the list the DAO
                    // returns is what gets shown.
                    List<KindergardenStaff> kindergardenStaffs = mKindergartenStaffDaoHelper.saveKindergardenStaffByParentResponsToKindergarden(mGroupId, personResponses);
                    showDate(kindergardenStaffs);
                }

                mDialog.dismiss();
            }

            @Override
            public void requestError(VolleyError error) {
                requestVolleyError(error);
                mDialog.dismiss();
            }
        };

        // The spinner appears only when no local record exists yet. Otherwise the cached staff are
        // already on screen while the request runs.
        if (mKindergardenInfo == null) {
            mDialog.show();
        }
        HttpClient.getInstance().get("/v1/person/{id}/kindergarten/{kid}/teachers",
                volleyResultAction, parameterMap);
    }

    /**
     * 显示群成员
     */
    private void showDate(List<KindergardenStaff> kindergardenStaffs) {
        // Staff without a User are skipped, and a null staff list gives an empty grid.
        List<User> userList = new ArrayList<>();
        if (kindergardenStaffs != null) {
            for (KindergardenStaff ks : kindergardenStaffs) {
                if (ks.getUser() != null) {
                    userList.add(ks.getUser());
                }
            }
        }
        // Refilled in place because the adapter holds this same list.
        mPublicGroupMembersAction.clear();
        mPublicGroupMembersAction.addAll(userList);
        // The content section stays hidden until the first time members are shown.
        mLoyoutContext.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    //数据更新广播接收
    private BroadcastReceiver mRefreshFriendListBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the refresh action triggers a reload from the local record.
            if (intent.getAction().equals("action.refreshFriendList")) {
                // 刷新列表
                showDate();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initViewsAndEvent.
        getActivity().unregisterReceiver(mRefreshFriendListBroadcastReceiver);
    }
}
