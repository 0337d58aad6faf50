/*
 * Fragment for a friend's chat details: it shows the friend's display name and avatar, opens group
 * creation with that friend, and clears the chat history. The friend is read from the local user
 * table by the "user_id" extra of the hosting activity's intent. initDates sets mUserId and the
 * database helpers that getFriendInfo, run from loadDate, depends on. Clearing runs on a worker
 * thread and reports back through removeGroupRecordsHandler.
 */
package com.solsaro.publics.activity.friends;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsaro.application.BaseApplication;
import com.solsaro.dao.operate.DbUserOperations;
import com.solsaro.dao.operate.FriendOperations;
import com.solsaro.dao.parent.User;
import com.solsaro.parent.activity.base.BaseFragmentSimpleTitle;
import com.solsaro.publics.R;
import com.solsaro.publics.application.CommonApplication;
import com.solsaro.util.Prompt;
import com.solsaro.util.UilActivity;
import com.solsaro.views.Dialog;

/**
 * 朋友信息-的聊天详情
 */
public class FriendInfoChatFragment extends BaseFragmentSimpleTitle {
    private Handler removeGroupRecordsHandler;
    private Activity mActivity;
    private RelativeLayout mBtnDeleteRecords;
    private User mUser;
    private Dialog mDialoagGetPublicGroup;
    private FriendOperations mFriendOperations;
    private DbUserOperations mDbUserOperations;
    private String mUserId;
    //头像 名称 创建群
    private ImageView mChatAvatar;
    private TextView mChatName;
    private ImageView mCreatePublicGroup;

    public FriendInfoChatFragment() {
        // The handler is created in the constructor, so it is bound to that thread's looper.
        // Message.obtain() leaves arg1 at 0, so any value other than 1 shows the failure prompt.
        removeGroupRecordsHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 == 1) {
                    Prompt.showPromptMin(BaseApplication.getInstance_2(), R.string.x_friend_empty_chat_log_success);
                } else {
                    Prompt.showPromptMin(BaseApplication.getInstance_2(), R.string.x_friend_empty_chat_log_error);
                }
            }
        };
    }

    @Override
    public int initContentView() {
        return R.layout.activity_friend_info_chat;
    }

    @Override
    public void initViewsAndEvent(View v) {
        mActivity = getActivity();
        setTitleText(R.string.x_chat_details_title);
        //dialog
        mDialoagGetPublicGroup = Prompt.loadingDialog(mActivity, R.string.x_friend_get_friend_info);
        //用户信息
        mChatAvatar = (ImageView) mContentView.findViewById(R.id.friend_info_chat_include_user).findViewById(R.id.item_public_group_info_friends_iv_avatar);
        mChatName = (TextView) mContentView.findViewById(R.id.friend_info_chat_include_user).findViewById(R.id.item_public_group_info_friends_tt_name);
        //创建群
        mCreatePublicGroup = (ImageView) mContentView.findViewById(R.id.friend_info_chat_include_action).findViewById(R.id.item_public_group_info_friends_iv_avatar);
        //删除记录
        mBtnDeleteRecords = (RelativeLayout) mContentView.findViewById(R.id.friend_info_chat_l_deleterecords);
        //点击
        mContentView.findViewById(R.id.friend_info_chat_include_action).setOnClickListener(this);
        mBtnDeleteRecords.setOnClickListener(this);
    }

    @Override
    public void initDates() {
        mFriendOperations = FriendOperations.getInstance(mActivity);
        mDbUserOperations = DbUserOperations.getInstance(mActivity);
        mCreatePublicGroup.setImageResource(R.drawable.x_btn_plus_icon);
        mUserId = mActivity.getIntent().getStringExtra("user_id");
        // An intent without user_id closes the activity at once, since no record can be looked up.
        if (TextUtils.isEmpty(mUserId)) {
            Prompt.showPromptMin(mActivity, R.string.x_friend_no_info);
            mActivity.finish();
        }
    }

    @Override
    public void loadDate() {
        getFriendInfo();
    }

    @Override
    public void onViewClick(View v) {
        int viewId = v.getId();
        // Taps on the two right-hand title images are ignored here.
        if (viewId == R.id.image_right || viewId == R.id.image_right_two) {
            return;
        }
        if (viewId == R.id.friend_info_chat_l_deleterecords) {
            //清除记录
            new removeGroupRecordsThread().start();
        } else if (viewId == R.id.friend_info_chat_include_action) {
            //创建群
            ActivityFriendTree2.gotoPublicGroupCreate(mActivity, new String[]{mUser.getEmname()});
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 从local排查
     */
    private void getFriendInfo() {
        // The loading dialog is shown and dismissed within this one synchronous database lookup.
        mDialoagGetPublicGroup.show();
        mUser = mDbUserOperations.loadUserById(mUserId);
        if (null != mUser) {
            // The tech_support account gets no create-group entry.
            if (mUser.getEmname().equals("tech_support")) {
                //隐藏
                mContentView.findViewById(R.id.friend_info_chat_include_action).setVisibility(View.GONE);
            }
            //有用户数据
            mChatName.setText(mFriendOperations.getMemoName(mUser));
            // A null avatar is passed as "" so ShowAvatar always receives a string.
            UilActivity.ShowAvatar(mUser.getAvatar() != null ? mUser.getAvatar() : "", mChatAvatar);
        } else {
            //没有查找到
            Prompt.showPromptMin(BaseApplication.getInstance_2(), R.string.x_friend_no_info);
            mActivity.finish();
        }
        mDialoagGetPublicGroup.dismiss();
    }

    private class removeGroupRecordsThread extends Thread {
        @Override
        public void run() {
            Message msg = Message.obtain();
            // The conversation is removed off the UI thread. arg1 is set to 1 only when
            // removeAllConversation returns true.
            if (CommonApplication.getInstance().getIim().removeAllConversation(mUser.getEmname()))
                msg.arg1 = 1;
            removeGroupRecordsHandler.sendMessage(msg);
        }
    }
}
