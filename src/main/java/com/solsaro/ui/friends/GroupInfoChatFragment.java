/*
 * Shows a chat group's member grid and settings, keyed by the "group_id" intent extra.
 * initViewsAndEvent binds views and injects the DAO helpers. initDates then builds the adapter
 * over mPublicGroupMembersAction, and loadDate needs that adapter. loadDate first draws any cached
 * group from klassGroupDaoHelper, then fetches the group from the server, saves it and draws
 * again. Both paths end in showView, which stores mGroup and merges staff and kids' parents into
 * one member list. The not-notify switch, album link and clear-history thread all use mGroup's
 * emname.
 */
package com.solsaro.ui.friends;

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
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.GroupInfoResponse;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.KlassGroupDaoHelper;
import com.solsaro.dao.parent.Group;
import com.solsaro.dao.parent.GroupKid;
import com.solsaro.dao.parent.GroupStaff;
import com.solsaro.dao.parent.KidUser;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * 群信息
 * 
 */
public class GroupInfoChatFragment extends BaseFragmentSimpleTitle {

    /**
     * Used both as the local DAO key and as the {kid} value of the group request.
     */
    private String mGroupId;

    // 展示的人员列表
    private GridView mListView;

    // 展示的群信息布局
    private LinearLayout mLoyoutContext;

    // 适配器
    private GroupInfoFriendListAdapter adapter;

    // 数据源,展示用
    private List<User> mPublicGroupMembersAction;

    // 群删除记录按钮
    private RelativeLayout mBtnDeleteRecords;

    // 只针对老师群屏蔽群消息，普通群不提供
    private RelativeLayout mBtnGroupShield;

    // 显示分线
    private View mViewGroupShieldLine;

    // 是否免打扰
    private ToggleButton mTBNotNoifySwitch;

    // 群信息
    private Group mGroup;

    /**
     * Null until getNetComponent().inject(this) runs in initViewsAndEvent.
     */
    @Inject
    KlassGroupDaoHelper klassGroupDaoHelper;

    @Inject
    FriendDaoHelper mFriendDaoHelper;

    @Override
    public int initContentView() {
        return R.layout.activity_group_info_chat;
    }

    @Override
    public void initViewsAndEvent(View contentView) {
        setTitleText(R.string.x_char_info_title);

        // Must run before initDates, which hands mFriendDaoHelper to the adapter.
        getNetComponent().inject(this);

        mListView = (GridView) mContentView.findViewById(R.id.group_info_chat_ll_groupuserlist);

        mContentView.findViewById(R.id.group_info_chat_rl_klassalbum).setOnClickListener(this);

        // 删除记录
        mBtnDeleteRecords = (RelativeLayout) mContentView.findViewById(R.id.group_info_chat_l_deleterecords);

        mBtnGroupShield = (RelativeLayout) mContentView.findViewById(R.id.group_info_chat_rl_shield);

        mViewGroupShieldLine = mContentView.findViewById(R.id.group_info_chat_view_shield);

        mLoyoutContext = (LinearLayout) mContentView.findViewById(R.id.group_info_chat_ll_context);

        mTBNotNoifySwitch = (ToggleButton) mContentView.findViewById(R.id.group_info_chat_tb_not_noify_switch);

        // Kept hidden until showDate has a member list to display.
        mLoyoutContext.setVisibility(View.GONE);

        mBtnDeleteRecords.setOnClickListener(this);

        mBtnGroupShield.setOnClickListener(this);

        // Acts on the emname of the group last stored in mGroup; the switch's checked state is set
        // from the server response in loadRemoteGroupInfo.
        mTBNotNoifySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = ((ToggleButton) v).isChecked();
                if (isChecked) {
                    SolsaRoHXSDKHelper.getInstance().addReceiveNotNotifyGroup(mGroup.getEmname());
                } else {
                    SolsaRoHXSDKHelper.getInstance().cancelReceiveNotNotifyGroup(mGroup.getEmname());
                }
            }
        });

        // The shield row starts hidden; initDates shows it again only when the app type is
        // "teacher".
        mBtnGroupShield.setVisibility(View.GONE);
        mViewGroupShieldLine.setVisibility(View.GONE);

    }

    @Override
    public void initDates() {
        mGroupId = mActivity.getIntent().getStringExtra("group_id");
        // A missing or empty id shows the error prompt and finishes the activity without creating
        // the adapter.
        if (TextUtils.isEmpty(mGroupId)) {
            DialogToolbox.showPromptMin(BaseApplication.getInstance(), R.string.x_date_error);
            mActivity.finish();
        } else {
            if ("teacher".equals(BaseApplication.getAppType())) {
                mBtnGroupShield.setVisibility(View.VISIBLE);
                mViewGroupShieldLine.setVisibility(View.VISIBLE);
            }
            mPublicGroupMembersAction = new ArrayList<User>();
            // The adapter keeps the same list object that showDate later clears and refills, so
            // the list must not be replaced.
            adapter = new GroupInfoFriendListAdapter(mActivity, mListView, mPublicGroupMembersAction,
                    R.layout.item_public_group_info_friends, new int[]{R.id.item_public_group_info_friends_ll_check, R.id.item_public_group_info_friends_iv_check,
                    R.id.item_public_group_info_friends_iv_avatar,
                    R.id.item_public_group_info_friends_tt_name}, mFriendDaoHelper);
            mListView.setAdapter(adapter);
        }
    }

    @Override
    public void loadDate() {
        getGroupInfo();
    }

    @Override
    public void onViewClick(View v) {
        int viewId = v.getId();
        // Title-bar right buttons are ignored here.
        if (viewId != R.id.image_right && viewId != R.id.image_right_two) {
            if (viewId == R.id.group_info_chat_l_deleterecords) {
                // Clearing runs off the UI thread; the result is reported through
                // removeGroupRecordsHandler.
                new removeGroupRecordsThread().start();
            } else if (viewId == R.id.group_info_chat_rl_shield) {
                ActivityFriendTree2.gotoGroupInfoShield(mActivity, mGroupId);
            } else if (viewId == R.id.group_info_chat_rl_klassalbum) {
                ActivityFriendTree2.gotoGroupAlbum(mActivity, mGroup.getEmname());
            }
        }
    }

    /**
     * 获得群的信息
     */
    private void getGroupInfo() {
        // Local data first so cached members appear at once; the remote result then replaces them.
        showLocalInfo();
        loadRemoteGroupInfo();
    }

    private void showLocalInfo() {
        Group localGroup = klassGroupDaoHelper.loadBean(mGroupId);
        // With no cached group nothing is drawn, and the network response alone decides what is
        // shown.
        if (localGroup != null) {
            showView(localGroup);
        }
    }

    /**
     * Also runs for every network response, so a missing remote group or an empty emname from
     * either source closes the screen.
     */
    private void showView(Group group) {
        mGroup = group;
        if (mGroup == null || TextUtils.isEmpty(mGroup.getEmname())) {
            DialogToolbox.showPromptMin(BaseApplication.getInstance(), R.string.x_date_error);
            mActivity.finish();
            return;
        }
        // Keyed by user id in insertion order: staff first, then parents not already present. For
        // example, staff A and B plus a kid whose parents are B and C gives A, B, C.
        LinkedHashMap<String, User> groupAllUserMap = new LinkedHashMap<String, User>();
        List<GroupStaff> staffs = group.getGroupStaffs();
        List<GroupKid> kidss = group.getGroupKids();
        for (GroupStaff f : staffs) {
            // Staff entries without a user or a user id are skipped; a repeated staff id replaces
            // the value but keeps its first position.
            if (f != null && f.getUser() != null && !TextUtils.isEmpty(f.getUser().getUser_id())) {
                groupAllUserMap.put(f.getUser().getUser_id(), f.getUser());
            }
        }
        for (GroupKid kids : kidss) {
            if (kids.getKid() != null && kids.getKid().getParents() != null) {
                for (KidUser ku : kids.getKid().getParents()) {
                    // The containsKey check keeps a staff member's entry when the same user is
                    // also a parent.
                    if (ku != null && ku.getUser() != null && !TextUtils.isEmpty(ku.getUser().getUser_id())
                            && !groupAllUserMap.containsKey(ku.getUser().getUser_id())) {
                        groupAllUserMap.put(ku.getUser().getUser_id(), ku.getUser());
                    }
                }
            }
        }
        showDate(groupAllUserMap.values());
    }

    /**
     * 加载远程数据
     */
    private void loadRemoteGroupInfo() {
        HashMap<String, String> parameter = new HashMap<String, String>();
        // The keys match the {id} and {kid} placeholders in the request path.
        parameter.put("id", ((BaseApplication) getActivity().getApplication()).getCurrentUser().getUser_id());
        parameter.put("kid", mGroupId);

        VolleyResultAction volleyResultAction = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {
                Type listType = new TypeToken<BaseResponse>() {
                }.getType();
                // The same text is parsed twice: first as BaseResponse to read the code, then as
                // GroupInfoResponse for the data.
                BaseResponse br = mGson.fromJson(response.toString(), listType);
                if (br.code == 200) {
                    listType = new TypeToken<GroupInfoResponse>() {
                    }.getType();
                    GroupInfoResponse groupInfo = mGson.fromJson(response.toString(), listType);

                    // The switch mirrors whether ChatGroupManager lists this group's emname as
                    // not-notify.
                    if (ChatGroupManager.getInstance().checkReceiveNotNotifyGroup(groupInfo.getEmname())) {
                        mTBNotNoifySwitch.setChecked(true);
                    } else {
                        mTBNotNoifySwitch.setChecked(false);
                    }

                    // The response is saved to the local store, and the returned Group goes to
                    // showView; a null or emname-less result closes the screen.
                    Group group = klassGroupDaoHelper.saveGroupRequestInTx(groupInfo, true, false);
                    showView(group);
                } else {
                    responeMessageError(br);
                }

                // The dialog is dismissed after both the 200 and error-code branches, and also in
                // requestError.
                mDialog.dismiss();
            }

            @Override
            public void requestError(VolleyError e) {
                requestVolleyError(e);
                mDialog.dismiss();
            }
        };
        // The loading dialog is shown only when no cached group was drawn, so cached content stays
        // visible during the refresh.
        if (mGroup == null) {
            mDialog.show();
        }
        HttpClient.getInstance().get("/v1/person/{id}/klass/{kid}", volleyResultAction, parameter);
    }

    @SuppressWarnings("deprecation")
    private void showDate(Collection<User> users) {
        // Clears and refills the list the adapter holds, then notifies it.
        mPublicGroupMembersAction.clear();
        mPublicGroupMembersAction.addAll(new ArrayList<User>(users));
        mLoyoutContext.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * A Handler built without a Looper binds to the thread that initialises this class. The
     * message carries no data and only triggers the success prompt.
     */
    private static Handler removeGroupRecordsHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            DialogToolbox.showPromptMin(BaseApplication.getInstance(), "清除记录成功");
        };
    };

    /**
     * 清除群记录
     * 
     */
    private class removeGroupRecordsThread extends Thread {

        @Override
        public void run() {
            // The message is sent even when mGroup is null, so the success prompt appears either
            // way.
            Message msg = Message.obtain();
            if (mGroup != null) {
                SolsaRoHXSDKHelper.getInstance().cleanConversation(mGroup.getEmname());
            }
            removeGroupRecordsHandler.sendMessage(msg);
        }
    }
}
