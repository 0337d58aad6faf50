/*
 * Shows the logged-in user's friend invitations and lets the user open a sender's profile or
 * delete an invitation. On load, getLocalInvitations shows the invitations cached through
 * mFriendInvitationDaoHelper and then calls getNewInvitations, which fetches the server list,
 * saves it through the same helper and puts the saved result on screen through showList.
 * Pull-to-refresh and two broadcast actions start these same loads. A long press reported by the
 * adapter through delLongClick stores the invitation id in the confirm dialog, and confirming
 * sends a DELETE request. The receiver is registered in initViewsAndEvent and unregistered in
 * onDestroy, and the unread flag is cleared both when the screen opens and when it closes.
 */
package com.solsaro.ui.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.InvitationResponse;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.FriendInvitationDaoHelper;
import com.solsaro.dao.parent.Invitation;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.ui.views.DialogConfirmDate;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.HttpClient;
import com.solsaro.util.ScrollViewAction;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class FriendListInvitationFragment extends BaseFragmentSimpleTitle {

    private ListView mListView;
    private Button mBAddFeiend;

    private FriendListInvitationAdapter mAdapter;
    private List<Invitation> mInvitationList;

    private DialogConfirmDate mDialogDel;
    private DialogConfirmDate.MyDialogConfirmClickListener mDialogConfirmClickListener;

    private PullToRefreshScrollView mPullRefreshScrollView;
    @Inject
    FriendDaoHelper mFriendDaoHelper;
    @Inject
    FriendInvitationDaoHelper mFriendInvitationDaoHelper;

    /**
     * Handed to the adapter as its long-press callback: the object it reports is kept on the
     * dialog listener as mDate, and onBtnConfirmClick later turns it into the invitation id with
     * toString; an error report does nothing.
     */
    private CallbackAction delLongClick = new CallbackAction() {
        @Override
        public void success(Object obj) {
            // mDialogConfirmClickListener and mDialogDel are built in initViewsAndEvent, so this
            // callback must not fire before that method has run.
            mDialogConfirmClickListener.mDate = obj;
            mDialogDel.show();
        }

        @Override
        public void error(int errorCode, Object message) {

        }
    };

    @Override
    public int initContentView() {
        return R.layout.activity_friend_list_invitation;
    }

    @Override
    public void initViewsAndEvent(View contentView) {
        setTitleText(R.string.x_uerinfo_title_newfriend);
        // Injection must happen here, before initDates passes mFriendDaoHelper and
        // mFriendInvitationDaoHelper into the adapter, or the adapter would get null helpers.
        getNetComponent().inject(this);
        mListView = (ListView) mContentView
                .findViewById(R.id.friend_list_invitation_ll_add_message_list);// 添加消息列表
        mBAddFeiend = (Button) mContentView
                .findViewById(R.id.friend_list_invitation_b_addfriend);// 添加好友
        // The list stays hidden until showList receives at least one invitation.
        mListView.setVisibility(View.GONE);

        mPullRefreshScrollView = ScrollViewAction
                .getRefreshScrollView(
                        mContentView,
                        R.id.friend_list_invitation_refresh_scrollview,
                        PullToRefreshBase.Mode.PULL_FROM_START);
        mBAddFeiend.setOnClickListener(this);

        mPullRefreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        getNewInvitations();
                    }
                });

        // 删除确认Dialog
        mDialogConfirmClickListener = new DialogConfirmDate.MyDialogConfirmClickListener() {
            @Override
            public void onBtnConfirmClick() {
                // mDate holds whatever delLongClick stored when the dialog was opened, so the id
                // that gets deleted is the one for the row that was long-pressed.
                delInvitations(mDate.toString());
            }
        };
        mDialogDel = new DialogConfirmDate(mActivity,
                mDialogConfirmClickListener);

        mDialogDel.setTipTxt(true, true, true, R.string.x_remind2,
                "确定删除好友邀请?");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refreshInvitationList");
        intentFilter
                .addAction("action.refreshInvitationListForService");
        // Registered on the host activity, so the matching unregisterReceiver in onDestroy must
        // use the same activity and receiver.
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilter);
        // Opening the screen counts as reading the invitations, so the unread marker is cleared
        // right away.
        readInveration();
    }

    public void readInveration(){
        // The flag is reset and the icon broadcast is sent only when the flag is set, so repeat
        // calls send nothing more.
        if (BaseApplication.getPersonSettings()
                .getmInvitationPromat()) { // 清除未读标识
            BaseApplication.getPersonSettings()
                    .setmInvitationPromat(false);
            // 发送广播
            BaseApplication.getInstance().sendBroadcast(
                    "action.refreshInvitationIcon");
        }
    }

    @Override
    public void initDates() {
        mInvitationList = new ArrayList<Invitation>();
        // The adapter gets mInvitationList, the same list that showList later clears and refills
        // before calling notifyDataSetChanged. It also gets the row view ids, the profile-opening
        // handler and the long-press callback.
        mAdapter = new FriendListInvitationAdapter(
                mActivity,
                mInvitationList,
                R.layout.item_friend_info_invitation,
                new int[]{
                        R.id.item_friend_info_invitation_rl_content,
                        R.id.item_friend_info_invitation_iv_avatar,
                        R.id.item_friend_info_invitation_tv_nickname,
                        R.id.item_friend_info_invitation_tv_body,
                        R.id.item_friend_info_invitation_b_ok},
                new listButtonOnClick(), mFriendDaoHelper,
                mFriendInvitationDaoHelper, delLongClick, getLoginUser()
                .getUser_id());
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void loadDate() {
        getLocalInvitations();
    }

    @Override
    public void onViewClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.image_right || viewId == R.id.image_right_two) {
        } else if (viewId == R.id.friend_list_invitation_b_addfriend) {
            ActivityFriendTree2.gotoFriendListSearch(mActivity);
        }
    }

    /**
     * The cached list is shown first, and the progress dialog appears only when nothing is cached.
     * getNewInvitations then always runs, and both of its callbacks dismiss that dialog.
     */
    private void getLocalInvitations() {
        List<Invitation> InvitationList = mFriendInvitationDaoHelper
                .queryInvitationBySections("where Invitation_id != ?", "ABC");
        if (InvitationList == null || InvitationList.isEmpty()) {
            mDialog.show();
        } else {
            showList(InvitationList);
        }
        // Runs even when cached data was shown, so the server list always replaces the cache view
        // once it arrives.
        getNewInvitations();
    }

    private void getNewInvitations() {
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("id", getLoginUser().getUser_id());
        // On success the JSON array is parsed into InvitationResponse objects and stored through
        // saveInvitationResponseList. The Invitation list it returns is what gets displayed, not
        // the raw response.
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                mDialog.dismiss();
                Type listType = new TypeToken<List<InvitationResponse>>() {
                }.getType();
                List<InvitationResponse> invitationResponseList = mGson
                        .fromJson(response.toString(), listType);
                List<Invitation> InvitationList = mFriendInvitationDaoHelper
                        .saveInvitationResponseList(invitationResponseList);
                showList(InvitationList);
                // Both callbacks end the pull-to-refresh state; without this the refresh indicator
                // would keep spinning after a pull.
                mPullRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void requestError(VolleyError e) {
                requestVolleyError(e);
                mPullRefreshScrollView.onRefreshComplete();
                mDialog.dismiss();
            }
        };
        // The "id" key in parameterMap matches the {id} placeholder in the path.
        HttpClient.getInstance().get("/v1/person/{id}/invitation",
                volleyResultAction, parameterMap);
    }

    private void delInvitations(String invitationsId) {
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("id", getLoginUser().getUser_id());
        parameterMap.put("iid", invitationsId);
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                BaseResponse br = mGson.fromJson(response.toString(),
                        BaseResponse.class);
                // The local row is deleted only when the server reports code 200.
                // getLocalInvitations then redraws from the cache and fetches from the server
                // again.
                if (br.code == 200) {
                    mFriendInvitationDaoHelper.deleteInvitation(invitationsId);
                    getLocalInvitations();
                } else {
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
        HttpClient.getInstance().delete(
                "/v1/person/{id}/invitation/{iid}",
                volleyResultAction, parameterMap);
    }

    /**
     * A null or empty list only hides the ListView and leaves mInvitationList unchanged; a
     * non-empty list replaces its contents completely. In both cases the scroll view returns to
     * the top.
     */
    private void showList(List<Invitation> InvitationList) {
        if (InvitationList == null || InvitationList.isEmpty()) {
            mListView.setVisibility(View.GONE);
        } else {
            mInvitationList.clear();
            mInvitationList.addAll(InvitationList);
            mAdapter.notifyDataSetChanged();
            mListView.setVisibility(View.VISIBLE);
        }
        mPullRefreshScrollView.getRefreshableView().scrollTo(0, 0);
    }

    /**
     * The adapter calls setParamter to open a profile, and showType decides the extra value: 1
     * passes the user id alone, 2 adds the login user id followed by the other id (for example
     * "u1" and "u2" give "u1u2"), and 3 adds the invitation id. Any other value stores the fields
     * and opens nothing.
     */
    public class listButtonOnClick {

        int mShowType;
        String mUserId;
        String mInvitationId;

        public void setParamter(String iid, String userid, int showtype) {
            mShowType = showtype;
            mUserId = userid;
            mInvitationId = iid;

            if (mShowType == 1) {
                ActivityFriendTree3.FriendInfo(mActivity, mUserId, null,
                        null, null);
            } else if (mShowType == 2) {
                ActivityFriendTree3.FriendInfo(mActivity, mUserId, null,
                        getLoginUser().getUser_id() + mUserId, null);
            } else if (mShowType == 3) {
                ActivityFriendTree3.FriendInfo(mActivity, mUserId,
                        mInvitationId, null, null);
            }
        }

    }

    /**
     * "action.refreshInvitationList" reloads from the cache, which then also fetches from the
     * server. "action.refreshInvitationListForService" goes straight to the server fetch.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action.refreshInvitationList")) {
                getLocalInvitations();
            } else if (action
                    .equals("action.refreshInvitationListForService")) {
                getNewInvitations();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Clears the unread flag again on the way out.
        readInveration();
        super.onDestroy();
        // Unregistering after super.onDestroy still needs getActivity to return the activity the
        // receiver was registered on.
        getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
    }

}
