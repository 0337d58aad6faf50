/*
 * Shows the details of a one-to-one chat. It reads a user id from the hosting activity's intent,
 * loads that user from the local user table, and shows their name and avatar. It offers two
 * actions: create a public group, and clear the chat history. getFriendInfo stores the user record
 * in mUser, and both click actions read it later. Clearing history runs on a worker thread and
 * reports success through a Handler, so the prompt is shown on the thread that created the
 * handler.
 */
package com.solsaro.ui.friends;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.SolsaRoHXSDKHelper;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.ui.views.Dialog;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.UilActivity;

import javax.inject.Inject;

public class FriendInfoChatFragment extends BaseFragmentSimpleTitle {
    private Activity mActivity;
    private String mUserId;
    /**
     * Set only by getFriendInfo from the local user table; both click actions use its Emname as
     * the chat and group member id.
     */
    private User mUser;

    @Inject
    FriendDaoHelper mFriendDaoHelper;
    @Inject
    UserDaoHelper mUserDaoHelper;

    private TextView mChatName;
    private RelativeLayout mBtnDeleteRecords;
    private Dialog mDialoagGetPublicGroup;

    private ImageView mChatAvatar;
    private ImageView mCreatePublicGroup;

    @Override
    public int initContentView() {
        return R.layout.activity_friend_info_chat;
    }

    @Override
    public void initViewsAndEvent(View v) {
        // Injection has to happen before getFriendInfo, which uses both DAO helpers.
        getNetComponent().inject(this);

        mActivity = getActivity();

        setTitleText(R.string.x_chat_details_title);

        mDialoagGetPublicGroup = DialogToolbox.loadingDialog(mActivity, R.string.x_friend_get_friend_info);

        // The avatar and name are looked up inside the user include because the action include
        // reuses the same child ids, so a search from the root could return the wrong view.
        mChatAvatar = (ImageView) mContentView.findViewById(R.id.friend_info_chat_include_user).findViewById(R.id.item_public_group_info_friends_iv_avatar);
        mChatName = (TextView) mContentView.findViewById(R.id.friend_info_chat_include_user).findViewById(R.id.item_public_group_info_friends_tt_name);

        // The action include's avatar view becomes the plus icon set in initDates.
        mCreatePublicGroup = (ImageView) mContentView.findViewById(R.id.friend_info_chat_include_action).findViewById(R.id.item_public_group_info_friends_iv_avatar);

        mBtnDeleteRecords = (RelativeLayout) mContentView.findViewById(R.id.friend_info_chat_l_deleterecords);

        mContentView.findViewById(R.id.friend_info_chat_include_action).setOnClickListener(this);
        mBtnDeleteRecords.setOnClickListener(this);
    }

    @Override
    public void initDates() {
        mCreatePublicGroup.setImageResource(R.drawable.x_btn_plus_icon);

        mUserId = mActivity.getIntent().getStringExtra("user_id");
        // A missing or empty user_id extra shows a no-info prompt and finishes the activity.
        if (TextUtils.isEmpty(mUserId)) {
            DialogToolbox.showPromptMin(mActivity, R.string.x_friend_no_info);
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
        // The title bar buttons are not handled here
        if (viewId != R.id.image_right && viewId != R.id.image_right_two) {
            if (viewId == R.id.friend_info_chat_l_deleterecords) {
                removeGroupRecordsThread mRemoveGroupRecordsThread = new removeGroupRecordsThread();
                mRemoveGroupRecordsThread.start();
            } else if (viewId == R.id.friend_info_chat_include_action) {
                // Opens public group creation with this friend's Emname as the single preselected
                // member.
                ActivityFriendTree2.gotoPublicGroupCreate(mActivity, new String[]{mUser.getEmname()});
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void getFriendInfo() {
        mDialoagGetPublicGroup.show();

        mUser = mUserDaoHelper.loadUserById(mUserId);

        if (mUser != null) {
            // For the account whose Emname is tech_support, the create-group action is hidden.
            if (mUser.getEmname().equals("tech_support")) {
                mContentView.findViewById(R.id.friend_info_chat_include_action).setVisibility(View.GONE);
            }
            mChatName.setText(mFriendDaoHelper.getMemoNameOrNickName(mUser));
            UilActivity.ShowAvatar(mUser.getAvatar() != null ? mUser.getAvatar() : "", mChatAvatar);
        } else {
            DialogToolbox.showPromptMin(BaseApplication.getInstance(), R.string.x_friend_no_info);
            mActivity.finish();
        }

        // The lookup is synchronous, so the dialog is dismissed in the same call on both branches.
        mDialoagGetPublicGroup.dismiss();
    }

    /**
     * Worker thread that clears the local conversation with this friend, then sends an empty
     * message so the success prompt is shown by the handler rather than from this thread.
     */
    private class removeGroupRecordsThread extends Thread {
        @Override
        public void run() {
            Message msg = Message.obtain();
            SolsaRoHXSDKHelper.getInstance().cleanConversation(mUser.getEmname());
            removeGroupRecordsHandler.sendMessage(msg);
        }
    }

    private Handler removeGroupRecordsHandler = new Handler() {
        public void handleMessage(Message msg) {
            DialogToolbox.showPromptMin(BaseApplication.getInstance(), R.string.x_friend_empty_chat_log_success);
        }
    };
}
