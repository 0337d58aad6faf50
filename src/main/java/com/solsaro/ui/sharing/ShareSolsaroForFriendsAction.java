/*
 * Shows a full-screen overlay on top of a SuperFragmentActivity's content, where the user picks a
 * friend or group to receive a pending share, which is then sent as a chat message. getInstance
 * creates or reshows the single overlay. Each time it opens, showDate takes the ShareInfo left in
 * BaseApplication, rejects it if it lacks what its type needs, and fills both lists from local DAO
 * data, reloading them after a contact fetch. Taps on either list reach adapterItemClickBack,
 * which opens a confirm dialog, and that dialog's result reaches sendShareCallback, which sends
 * through ChatUtil. The outcome is reported to WeChatShareBridge under "TTFriends" as success,
 * fail or cancel, and then close runs.
 */
package com.solsaro.ui.sharing;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.activity.ChatUtil;
import com.easemob.chatuidemo.activity.SuperFragmentActivity;
import com.solsaro.DaggerComponentBase;
import com.solsaro.dao.bean.FriendGroupListItem;
import com.solsaro.dao.bean.ShareInfo;
import com.solsaro.dao.bean.ShareSendTargetBean;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.KindergartenStaffDaoHelper;
import com.solsaro.dao.daoHelpers.PublicGroupDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;
import com.solsaro.dao.parent.Friend;
import com.solsaro.dao.parent.Group;
import com.solsaro.dao.parent.PublicGroup;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.parent.kindergarden;
import com.solsaro.dao.request.ChatRequest;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.friends.FriendListFragment;
import com.solsaro.ui.views.DialogShareSend;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.weChat.WeChatShareBridge;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ShareSolsaroForFriendsAction extends LinearLayout implements View.OnClickListener {

    /**
     * Static so that getInstance can tell whether the cached overlay belongs to the activity now
     * asking for it.
     */
    private static SuperFragmentActivity mActivity;
    /**
     * The single overlay kept across calls; it is replaced whenever a different activity asks.
     */
    private static ShareSolsaroForFriendsAction mInstance;
    private ListView mGroupListView;
	private ListView mFriendListView;
	private ShareFriendListAdapter mFriendAdapter;
    private ShareGroupListAdapter mGroupAdapter;
    /**
     * The same list object is held by mGroupAdapter and refilled by
     * FriendListFragment.showGroupListAll, so it is changed in place and never reassigned.
     */
    private List<FriendGroupListItem> mGroupList;
	/**
	 * Held by mFriendAdapter as its data; showFriendList refills it in place.
	 */
	private List<FriendDaoHelper.FriendItem> mFriendList;

    private DialogShareSend mShareTextDialog;

    @Inject
    FriendDaoHelper mFriendDaoHelper;
    @Inject
    PublicGroupDaoHelper mPublicGroupDaoHelper;
    @Inject
    UserDaoHelper mUserDaoHelper;

    /**
     * The share being handled, taken from BaseApplication by showDate. It is read later by both
     * callbacks and by close, and it can be null when the check in showDate fails.
     */
    private ShareInfo mShareInfo;

    /**
     * A new overlay builds itself and runs showDate in its constructor, then is added over the
     * activity content at full size. The reuse path must call showDate itself to pick up the new
     * share, and must set VISIBLE because a ChannelInternal tap hides the overlay with GONE.
     */
    public static ShareSolsaroForFriendsAction getInstance(SuperFragmentActivity activity) {
        if (mInstance == null || mActivity != activity) {
            mInstance = new ShareSolsaroForFriendsAction(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            activity.addContentView(mInstance, lp);
        } else {
            mInstance.showDate();
            mInstance.setVisibility(View.VISIBLE);
        }
        return mInstance;
    }

    public ShareSolsaroForFriendsAction(SuperFragmentActivity activity) {
        super(activity);
        // Set before initView, which inflates the layout and runs injection through this activity.
        mActivity = activity;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_share_receive, this);
        ((TextView) findViewById(R.id.title)).setText("分享到");
        View btn_left = findViewById(R.id.image_left);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);
        // Injection has to run here, before the friend adapter and addGroupTopItem are built,
        // because both use mFriendDaoHelper and mUserDaoHelper.
        mActivity.getNetComponent().inject(this);

        mFriendListView = (ListView) findViewById(R.id.share_ll_peoplelist);
        mGroupListView = (ListView) findViewById(R.id.share_ll_grouplist);

		//好友相关
		mFriendList = new ArrayList<>();
		// The three layouts serve the head, middle and bottom rows, followed by the view id for
		// the head key name and the view ids for the middle row; taps come back through
		// adapterItemClickBack.
		mFriendAdapter = new ShareFriendListAdapter(mActivity, mFriendDaoHelper,
				new int[] { R.layout.item_friend_list_head,
						R.layout.item_friend_list_middle,
						R.layout.item_friend_list_bottom }, new int[] { R.id.item_friend_list_head_tv_keyname },
				new int[] { R.id.item_friend_list_middle_rl_context, R.id.item_friend_list_middle_iv_avatar,
						R.id.item_friend_list_middle_tv_peoplername, R.id.item_friend_line }, mFriendList, mUserDaoHelper, adapterItemClickBack);
		mFriendListView.setAdapter(mFriendAdapter);

        //群组相关
        mGroupList = new ArrayList<>();
        // The fixed entries go in before the adapter is bound, so they show at once.
        addGroupTopItem(mGroupList);
        mGroupAdapter = new ShareGroupListAdapter(mActivity, mGroupList,R.layout.item_friendlist_group, new int[] {R.id.item_friendlist_title_iv_avatar,R.id.item_friendlist_tv_title});
        mGroupListView.setAdapter(mGroupAdapter);
        mGroupAdapter.notifyDataSetChanged();
        mGroupListView.setVisibility(View.VISIBLE);
        // A group tap builds a GroupChat target from the row's id and title and goes through the
        // same callback as a friend tap, so both lists share one confirm path.
        mGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                FriendGroupListItem fg = mGroupAdapter.getItem(arg2);
                ShareSendTargetBean bean = new ShareSendTargetBean(EMMessage.ChatType.GroupChat, fg.getId(), fg.getTitle());
                adapterItemClickBack.success(bean);
            }
        });

		// Runs last because it fills the adapters built above.
		showDate();
	}

    /**
     * The order of steps sets the final layout. On an empty list, "群聊" goes to index 0, the user
     * found under emid "tech_support" (if any) is appended, and then "新的朋友" is inserted at 0. This
     * gives [新的朋友, 群聊, support], or [新的朋友, 群聊] when there is no such user.
     */
    private void addGroupTopItem(List<FriendGroupListItem> friendGroupListItem){
        FriendGroupListItem item = new FriendGroupListItem();
        item.setType(2);
        item.setAvatar(R.drawable.x_msg_btn_chat);
        item.setTitle("群聊");
        friendGroupListItem.add(0,item);

        User u = mUserDaoHelper.getBenaByEmid("tech_support");
        if(u != null){
            FriendGroupListItem itemSupport = new FriendGroupListItem();
            itemSupport.setType(4);
            itemSupport.setAvatarUrl(u.getAvatar());
            // A null nickname becomes an empty title.
            itemSupport.setTitle(u.getNickName() != null ? u.getNickName() : "");
            friendGroupListItem.add(itemSupport);
        }

        FriendGroupListItem itemNewFriend = new FriendGroupListItem();
        itemNewFriend.setType(1);
        itemNewFriend.setAvatar(R.drawable.x_msg_btn_friend);
        itemNewFriend.setTitle("新的朋友");
        friendGroupListItem.add(0,itemNewFriend);
    }

    public void showDate() {
        // Clearing the share in BaseApplication right after reading it means each share is handled
        // by one opening only.
        mShareInfo = BaseApplication.getInstance().getShareInfo();
        BaseApplication.getInstance().setShareInfo(null);
        // Rejects a missing share, a "web" share with an empty url, and an "image" share with
        // neither imgUrl nor localFilePath. Other types pass without checks. For example, type
        // "image" with an empty imgUrl but a set localFilePath passes.
        if (mShareInfo == null || ((TextUtils.isEmpty(mShareInfo.url) && "web".equals(mShareInfo.shareMessageType)) || ((TextUtils.isEmpty(mShareInfo.imgUrl) && TextUtils.isEmpty(mShareInfo.localFilePath)) && "image".equals(mShareInfo.shareMessageType)))) {
            DialogToolbox.showPromptMin(mActivity, R.string.x_date_error);
            WeChatShareBridge.getInstance().callBack("TTFriends", "fail");
            close();
        } else {
            // Local data is shown at once. The contact fetch reloads it only on success; on error
            // the local lists stay as they are.
            getLocalPeopleList();
            ChatRequest.getContacts(mActivity, new CallbackAction() {
                @Override
                public void success(Object obj) {
                    getLocalPeopleList();
                }

                @Override
                public void error(int type, Object obj) {
				}
            });
        }
    }

    /**
     * Reads friends, the login user's class groups and kindergartens, and all public groups from
     * local DAOs. It then hands the groups to FriendListFragment.showGroupListAll and the grouped
     * friend items to showFriendList.
     */
    public void getLocalPeopleList() {
		//好友相关
        List<Friend> friendList = mFriendDaoHelper.getAllFriend();
		DaggerComponentBase daggerComponent = mActivity.getNetComponent();
        //班级群聊相关
        List<Group> grourList = daggerComponent.getKlassUserGroupDaoHelper().getGroupByUserId(mActivity.getLoginUser().getUser_id());
        //园区相关
        KindergartenStaffDaoHelper kindergartenStaffDaoHelper = daggerComponent.getKindergartenStaffDaoHelper();
        List<kindergarden> kindergardenList = kindergartenStaffDaoHelper.getkindergardenByUserId(mActivity.getLoginUser().getUser_id());
        //共用群组相关
        List<PublicGroup> publicGroupList = mPublicGroupDaoHelper.getAllPublicGroup();


        //好友相关
        List<FriendDaoHelper.FriendItem> friendItemList = mFriendDaoHelper.friendToGroup(friendList);
        FriendListFragment.showGroupListAll(mActivity, mGroupAdapter, mGroupList, grourList, kindergardenList, publicGroupList);
        showFriendList(mActivity, mFriendAdapter, mFriendListView, mFriendList, friendItemList);
    }

	public void showFriendList(Context context, BaseAdapter baseAdapter, ListView listview, List<FriendDaoHelper.FriendItem> friendList, List<FriendDaoHelper.FriendItem> newFriendList){
		// Non-empty input replaces the adapter's list in place. Null or empty input hides the list
		// and leaves its old rows.
		if (newFriendList != null && !newFriendList.isEmpty()) {
			listview.setVisibility(View.VISIBLE);
			friendList.clear();
			friendList.addAll(newFriendList);
			baseAdapter.notifyDataSetChanged();
		} else {
			listview.setVisibility(View.GONE);
		}
        //刷新备注名称表
        mFriendDaoHelper.refreshFriendMemoNameMap();
	}

    @Override
    public void onClick(View v) {
        // The title bar's back arrow counts as cancel.
        if (v.getId() == R.id.image_left) {
            WeChatShareBridge.getInstance().callBack("TTFriends", "cancel");
            close();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here as cancel; all other keys go on to the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WeChatShareBridge.getInstance().callBack("TTFriends", "cancel");
            close();
            return true;
        }
        return mActivity.onKeyDown(keyCode, event);
    }

    /**
     * Ends the host activity. When the share came from "ChannelExternal", the task is also sent to
     * the back. If mShareInfo is null, only finish runs.
     */
    private void close() {
        mActivity.finish();
        if(mShareInfo != null && !TextUtils.isEmpty(mShareInfo.channal) && mShareInfo.channal.equals("ChannelExternal")){
            mActivity.moveTaskToBack(true);
        }
    }

    /**
     * Receives a ShareSendTargetBean from either list and does nothing when obj or the current
     * share is null. A new DialogShareSend is made for each tap.
     */
    private CallbackAction adapterItemClickBack = new CallbackAction() {

        @Override
        public void success(Object obj) {
            if (obj != null && mShareInfo != null) {
                final ShareSendTargetBean bean = (ShareSendTargetBean) obj;
                mShareTextDialog = new DialogShareSend(mActivity, sendShareCallback);
                // A "web" share shows "发送给" plus the name, then the title (or else the
                // description, or else an empty string), then the URL. Every other type shows a
                // centered confirm line with the target name.
                if ("web".equals(mShareInfo.shareMessageType)) {
                    mShareTextDialog.getTitleLeft().setText("发送给" + bean.name);
                    mShareTextDialog.setInfoLeft(TextUtils.isEmpty(mShareInfo.title) ? (TextUtils.isEmpty(mShareInfo.description) ? "" : mShareInfo.description) : mShareInfo.title);
                    mShareTextDialog.getTVUrl().setText(mShareInfo.url);
                } else {
                    mShareTextDialog.getTitleCenter().setText("确定发送给：");
                    mShareTextDialog.setInfoCenter(bean.name);
                }
                // sendShareCallback casts its argument to ShareSendTargetBean, so the chosen
                // target is attached here.
                mShareTextDialog.setCallBackSuccessValue(bean);
                mShareTextDialog.setBtnLeft(R.string.x_send);
                mShareTextDialog.setBtnRight(R.string.x_cancle);
                mShareTextDialog.show();
                // For "ChannelInternal", the overlay is hidden behind the dialog; getInstance
                // makes it visible again when it is reused.
                if(!TextUtils.isEmpty(mShareInfo.channal) && mShareInfo.channal.equals("ChannelInternal")){
                    setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void error(int type, Object obj) {
        }
    };

    /**
     * On confirm, dismisses the dialog and sends through ChatUtil to the bean's imid with its chat
     * type. The ChatUtil callback shows a prompt, reports success or fail, and closes in both
     * cases. A dialog error reports fail and closes.
     */
    CallbackAction sendShareCallback = new CallbackAction() {
        @Override
        public void success(Object obj) {
            mShareTextDialog.dismiss();
            ChatUtil mChatUtil = new ChatUtil((BaseApplication) mActivity.getApplication(), new CallbackAction() {
                @Override
                public void success(Object obj) {
                    DialogToolbox.showPromptMin(BaseApplication.getInstance(), R.string.x_friend_newmessage_send_success);
                    WeChatShareBridge.getInstance().callBack("TTFriends", "success");
                    close();
                }

                @Override
                public void error(int type, Object obj) {
                    DialogToolbox.showPromptMin(BaseApplication.getInstance(), R.string.x_friend_newmessage_send_error);
                    WeChatShareBridge.getInstance().callBack("TTFriends", "fail");
                    close();
                }
            });
            ShareSendTargetBean bean = (ShareSendTargetBean) obj;
            mChatUtil.createMessageByShareInfo(bean.imid, bean.type, mShareInfo);
        }

        @Override
        public void error(int type, Object obj) {
            mShareTextDialog.dismiss();
            WeChatShareBridge.getInstance().callBack("TTFriends","fail");
            close();
        }
    };
}
