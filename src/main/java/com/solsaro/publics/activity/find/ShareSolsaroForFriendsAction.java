/*
 * Shows a full-screen picker over an activity so the user can choose a friend or group to receive
 * the share that the application is holding. showDate takes that share and clears it from the
 * application, fills the friend and group lists from the local database, and asks the server for
 * contacts so the lists reload when the reply arrives. Tapping a friend row or a group row builds
 * a ShareSendTargetBean and opens a confirm dialog. Confirming sends an in-app chat message on the
 * "ChannelInternal" channel, or a message flagged as a share on any other channel. close either
 * finishes the activity or moves its task to the back, depending on that same channel check.
 */
package com.solsaro.publics.activity.find;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.activity.ChatUtil;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.bean.FriendGroupListItem;
import com.solsaro.bean.ShareInfo;
import com.solsaro.bean.ShareSendTargetBean;
import com.solsaro.dao.operate.FriendOperations;
import com.solsaro.dao.operate.GroupOperations;
import com.solsaro.dao.operate.KindergardenOperations;
import com.solsaro.dao.operate.KindergardenStaffOperations;
import com.solsaro.dao.operate.PublicGroupOperations;
import com.solsaro.dao.operate.UserGroupOperations;
import com.solsaro.dao.parent.Friend;
import com.solsaro.dao.parent.Group;
import com.solsaro.dao.parent.PublicGroup;
import com.solsaro.dao.parent.kindergarden;
import com.solsaro.http.request.ChatRequest;
import com.solsaro.publics.R;
import com.solsaro.publics.activity.adapter.ShareFriendListAdapter;
import com.solsaro.publics.activity.adapter.ShareGroupListAdapter;
import com.solsaro.publics.activity.friends.FriendListFragment;
import com.solsaro.publics.application.CommonApplication;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.FriendListByGroup;
import com.solsaro.util.Prompt;
import com.solsaro.views.Dialog;
import com.solsaro.views.ShareSendDailog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareSolsaroForFriendsAction extends LinearLayout implements
        View.OnClickListener {

    /**
     * Static, so it is shared by every instance; getInstance compares it with the caller to decide
     * whether the existing view can be reused.
     */
    private static Activity mActivity;
    private ListView mFriendListView;
    private ListView mGroupListView;
    private ShareFriendListAdapter mFriendAdapter;
    private List<FriendListByGroup.FriendItem> mFriendList;
    private ShareGroupListAdapter mGroupAdapter;
    private List<FriendGroupListItem> mGroupList;
    private ShareSendDailog mShareTextDialog;
    private ShareInfo mShareInfo;
    private Dialog mLoadDialog;

    private FriendOperations mFriendOperations;
    private GroupOperations mGroupOperations;
    private PublicGroupOperations mPublicGroupOperations;
    private KindergardenOperations mKindergardenOperations;

    /**
     * Runs when the server contact request in showDate replies; success reloads the lists from the
     * local tables, and errors are ignored so the lists already shown stay as they are.
     */
    private CallbackAction refaceContacts = new CallbackAction() {

        @Override
        public void success(Object data) {
            getLocalPeopleList();
        }

        @Override
        public void error(int errorCode, Object obj) {
        }
    };
    /**
     * Called by the confirm dialog, with the chosen ShareSendTargetBean as data; the dialog is
     * dismissed first whatever the outcome, and null data does nothing more.
     */
    CallbackAction mShareTextCallback = new CallbackAction() {

        @Override
        public void success(Object data) {
            mShareTextDialog.dismiss();
            if (data != null) {
                ShareSendTargetBean bean = (ShareSendTargetBean) data;
                if (!TextUtils.isEmpty(mShareInfo.channal) && mShareInfo.channal.equals("ChannelInternal")) {
                    ChatUtil c = new ChatUtil();
                    // The message text is the title, a newline and the url when there is a title,
                    // otherwise the description, otherwise an empty string; for example, title "A"
                    // and url "u" give "A\nu", while an empty title drops the url.
                    c.createMessage(TextUtils.isEmpty(mShareInfo.title) ? (TextUtils.isEmpty(mShareInfo.description) ? "" : mShareInfo.description) : (mShareInfo.title + "\n" + mShareInfo.url), bean.imid, bean.type, null);
                    Prompt.showPromptMin(BaseApplication.getInstance_2(), R.string.x_friend_newmessage_send_success);
                    close();
                } else {
                    handleSendText(bean);
                    mActivity.finish();
                }
            }
        }

        @Override
        public void error(int errorCode, Object obj) {
            // An error from the dialog leaves the screen by the same channel-based route as the
            // back button.
            close();
        }
    };

    CallbackAction retainAction = new CallbackAction() {

        @Override
        public void success(Object data) {
        }

        @Override
        public void error(int errorCode, Object obj) {
        }
    };

    private static ShareSolsaroForFriendsAction mInstance;

    /**
     * A new view is built when there is none yet or the caller is a different activity, and it is
     * added on top of that activity's content, filling it; otherwise the existing view re-reads
     * the share and is made visible again, because shareClick may have set it to GONE.
     */
    public static ShareSolsaroForFriendsAction getInstance(Activity activity) {
        if (mInstance == null || mActivity != activity) {
            mInstance = new ShareSolsaroForFriendsAction(activity);
            LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);
            activity.addContentView(mInstance, lp);
        } else {
            mInstance.showDate();
            mInstance.setVisibility(View.VISIBLE);
        }
        return mInstance;
    }

    public ShareSolsaroForFriendsAction(Activity activity) {
        super(activity);
        // This writes the static field, so a new instance changes the activity that every other
        // use of the class sees.
        this.mActivity = activity;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the parent makes the layout's views children of this
        // LinearLayout, so findViewById below finds them.
        inflater.inflate(R.layout.activity_share_receive, this);
        ((TextView) findViewById(R.id.title)).setText("分享到");
        View btn_left = findViewById(R.id.image_left);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);

        mFriendListView = (ListView) findViewById(R.id.share_ll_peoplelist);
        mGroupListView = (ListView) findViewById(R.id.share_ll_grouplist);

        mFriendList = new ArrayList<FriendListByGroup.FriendItem>();
        // shareClick is a field initializer, so it is already set when the constructor reaches
        // this call, even though it is declared further down.
        mFriendAdapter = new ShareFriendListAdapter(mActivity, mFriendList,
                new int[]{R.layout.item_friend_list_head,
                        R.layout.item_friend_list_middle,
                        R.layout.item_friend_list_bottom},
                new int[]{R.id.item_friend_list_head_tv_keyname,},
                new int[]{R.id.item_friend_list_middle_rl_context,
                        R.id.item_friend_list_middle_iv_avatar,
                        R.id.item_friend_list_middle_tv_peoplername,
                        R.id.item_friend_line}, shareClick);
        mFriendListView.setAdapter(mFriendAdapter);

        mGroupList = new ArrayList<FriendGroupListItem>();
        // The fixed top entries are added before the adapter is attached, so they show even before
        // any group data loads.
        FriendListFragment.addGroupTopItem(mActivity, mGroupList);
        mGroupAdapter = new ShareGroupListAdapter(mActivity, mGroupList,
                R.layout.item_friendlist_group, new int[]{
                R.id.item_friendlist_title_iv_avatar,
                R.id.item_friendlist_tv_title});
        mGroupListView.setAdapter(mGroupAdapter);
        mGroupAdapter.notifyDataSetChanged();
        mGroupListView.setVisibility(View.VISIBLE);
        mFriendOperations = FriendOperations.getInstance(mActivity);
        mGroupOperations = GroupOperations.getInstance(mActivity);
        mPublicGroupOperations = PublicGroupOperations.getInstance(mActivity);
        mKindergardenOperations = KindergardenOperations.getInstance(mActivity);
        mLoadDialog = Prompt.loadingDialog(mActivity, R.string.x_request);

        // A group row goes through shareClick as a GroupChat target, using the item's id and
        // title, so groups and friends reach the same confirm dialog.
        mGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                FriendGroupListItem fg = mGroupAdapter.getItem(position);
                ShareSendTargetBean bean = new ShareSendTargetBean(EMMessage.ChatType.GroupChat, fg.getId(), fg.getTitle());
                shareClick.success(bean);
            }
        });
        // This call must stay last, because showDate uses the operations objects and mLoadDialog
        // set above.
        showDate();
    }

    /**
     * Reading the share and then clearing it in the application means each pending share is used
     * once; a share with no url shows an error and closes instead of loading the lists.
     */
    public void showDate() {
        mShareInfo = BaseApplication.getInstance_2().getShareInfo();
        BaseApplication.getInstance_2().setShareInfo(null);
        if (mShareInfo !=null && !TextUtils.isEmpty(mShareInfo.url)) {
            getLocalPeopleList();
            ChatRequest.getContacts(mActivity, null, null, refaceContacts);

            if (TextUtils.isEmpty(mShareInfo.title) || TextUtils.isEmpty(mShareInfo.imgUrl) || TextUtils.isEmpty(mShareInfo.description)) { // 分享信息不完整时从网页中获取标题、描述和图片
                // Success and error both end in action, so the loading dialog is dismissed either
                // way; the fetched fields are copied only when the result is a ShareInfo.
                new WebViewHideTool(mActivity).initAndGetShareImage(mShareInfo.url, new CallbackAction() {

                    @Override
                    public void success(Object data) {
                        action(data);
                    }

                    @Override
                    public void error(int errorCode, Object data) {
                        action(data);
                    }

                    private void action(Object data) {
                        if (data != null && data instanceof ShareInfo) {
                            ShareInfo share = (ShareInfo) data;
                            mShareInfo.title = share.title;
                            mShareInfo.description = share.description;
                            mShareInfo.imgUrl = share.imgUrl;
                        }
                        mLoadDialog.dismiss();
                    }
                }, "getShareImage");
                mLoadDialog.show();
            }
        } else {
            // This branch is taken when there is no pending share or its url is empty.
            Prompt.showPromptMin(mActivity, R.string.x_date_error);
            close();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_left:
                close();
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
        } else {
            ret = mActivity.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * A null share, or one on a channel other than "ChannelInternal", moves the task to the back
     * so the app that started the share regains focus; the internal channel finishes the activity.
     */
    private void close() {
        if (mShareInfo != null && !TextUtils.isEmpty(mShareInfo.channal) && mShareInfo.channal.equals("ChannelInternal")) {
            mActivity.finish();
        } else {
            mActivity.moveTaskToBack(true);
        }
    }

    /**
     * 处理发送文本事件
     *
     * @param bean 发送文本对象
     */
    private void handleSendText(ShareSendTargetBean bean) {
        // The extras mark the message as a share: share_title falls back from title to description
        // to an empty string, and the url travels in its own key rather than in the text.
        Map<String, String> map = new HashMap<String, String>();
        map.put("message_is_share", "true");
        map.put("share_title", TextUtils.isEmpty(mShareInfo.title) ? (TextUtils.isEmpty(mShareInfo.description) ? "" : mShareInfo.description) : mShareInfo.title);
        map.put("share_url", mShareInfo.url);
        CommonApplication.getInstance().getIim()
                .sendMessage(mActivity, bean.type, bean.imid, bean.userId, map);
        BaseApplication.getInstance_2().setShareInfo(null);
        mActivity.finish();
    }

    /**
     * 得到本地数据表中所有朋友名单显示
     */
    public void getLocalPeopleList() {
        List<Friend> friendList = mFriendOperations.getAllFriend();
        List<Group> grourList = UserGroupOperations.getInstance(mActivity).getGroupByUserId(BaseApplication.getUserId_2());
        List<kindergarden> kindergardenList = KindergardenStaffOperations.getInstance(mActivity).getkindergardenByUserId(BaseApplication.getUserId_2());
        List<PublicGroup> publicGroupList = mPublicGroupOperations.getAllPublicGroup();
        List<FriendListByGroup.FriendItem> friendItemList = FriendListByGroup.getInstance().friendToGroup(mActivity, friendList);
        FriendListFragment.showGroupListAll(mActivity, mGroupAdapter, mGroupList, grourList, kindergardenList, publicGroupList);
        FriendListFragment.showFriendList(mActivity, mFriendAdapter, mFriendListView, mFriendList, friendItemList);
    }

    /**
     * Called by the friend adapter and the group click listener with a target bean; on the
     * internal channel this view is hidden while the confirm dialog is up.
     */
    private CallbackAction shareClick = new CallbackAction() {

        @Override
        public void success(Object data) {
            if (data != null) {
                ShareSendTargetBean bean = (ShareSendTargetBean) data;
                getShareSendDailogAndShow(bean);
                if (!TextUtils.isEmpty(mShareInfo.channal) && mShareInfo.channal.equals("ChannelInternal")) {
                    setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void error(int errorCode, Object obj) {
        }
    };

    private ShareSendDailog getShareSendDailogAndShow(ShareSendTargetBean bean) {
        // The dialog title names the recipient, and the body uses the same title-then-description
        // fallback; the dialog is shown only when Prompt returns one.
        mShareTextDialog = Prompt.shareDialogToText(mActivity, "发送给" + bean.name, TextUtils.isEmpty(mShareInfo.title) ? (TextUtils.isEmpty(mShareInfo.description) ? "" : mShareInfo.description) : mShareInfo.title, mShareInfo.url, mShareTextCallback);
        if (mShareTextDialog != null)
            mShareTextDialog.show(bean);

        return mShareTextDialog;
    }
}
