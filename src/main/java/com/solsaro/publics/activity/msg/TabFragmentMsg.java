/*
 * Abstract message-tab fragment that shows the chat list under two header views (a network-status
 * tip and an image banner), prompt badges for three entry rows, and a title-bar icon.
 * findAndBindViews gets the DAO singletons, builds the views, loads the chats, registers a
 * receiver for refresh broadcasts and binds the popup helper to this activity. Broadcasts then
 * reload only the matching part: chat list, banner, badges or network tip. onStart pulls new IM
 * messages on a background thread. Subclasses supply navigation for the notice, enroll and request
 * rows.
 */
package com.solsaro.publics.activity.msg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.gson.Gson;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.operate.ChatOperations;
import com.solsaro.dao.operate.DbUserOperations;
import com.solsaro.dao.operate.FriendOperations;
import com.solsaro.dao.parent.Chat;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.beans.Banner;
import com.solsaro.parent.activity.base.BaseFragmentWithTitleBar;
import com.solsaro.publics.R;
import com.solsaro.publics.activity.adapter.MsgListChatListAdapter;
import com.solsaro.publics.activity.find.ActivityFindTree1;
import com.solsaro.publics.activity.friends.ActivityFriendTree1;
import com.solsaro.publics.application.CommonApplication;
import com.solsaro.publics.receiver.NewBroadcastReceiver;
import com.solsaro.util.BannerAction;
import com.solsaro.ui.views.CircleFlowIndicator;
import com.solsaro.ui.views.ZImageSwitcher;

import java.util.ArrayList;
import java.util.List;

public abstract class TabFragmentMsg extends BaseFragmentWithTitleBar {

    /**
     * Backs the banner switcher. The banner click handler indexes this list by position, so its
     * order must match the uris passed to the switcher.
     */
    private List<Banner> banners = new ArrayList<Banner>();
    private ImageView mImPromptNotice;


    private ListView mListView;
    /**
     * The adapter holds this list, so loadListView replaces its contents in place instead of
     * assigning a new list.
     */
    private List<Chat> mAdapterList = new ArrayList<Chat>();
    private MsgListChatListAdapter mAdapter;

    private ImageView mImPromptEnroll;
    private ImageView mImPromptRequest;
    private ZImageSwitcher mImageSwitcher;
    private CircleFlowIndicator mCircleFlowIndicator;

    public ChatOperations mChatOperations;
    public DbUserOperations mDbUserOperations;
    public FriendOperations mFriendOperations;
    private Activity mActivity;
    public Gson mGson = new Gson();

    private View mLl_notice;
    private View mLl_enroll;
    private View mLl_request;
    /**
     * Number of header views added in initView (network tip, banner). List positions below this
     * are headers, so it must match the addHeaderView calls.
     */
    public int mListViewTopVewNumber = 2;

    private View newWorkTipsView;
    private FrameLayout mFLBanner;

    @Override
    public int initContentView() {
        return R.layout.z_tab_fragment_msg;
    }

    @Override
    public void findAndBindViews(View contentView) {

        setDefaultButtonLeftGone();

        // initView has to run before loadListView, because loadListView notifies the adapter that
        // initView creates, and it reads chats through mChatOperations set just above.
        mActivity = getActivity();
        mChatOperations = ChatOperations.getInstance(mActivity);
        mDbUserOperations = DbUserOperations.getInstance(mActivity);
        mFriendOperations = FriendOperations.getInstance(mActivity);
        initView();
        loadListView();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.refreshChatList");
        filter.addAction("action.refreshBanner");
        filter.addAction("action.refreshNotice");
        filter.addAction("action.refreshEnroll");
        filter.addAction("action.refreshRequest");
        filter.addAction("action.refreshInvitationIcon");
        filter.addAction("action.refreshNetWorkStatus");
        // Registered on the host activity; onDestroy unregisters it.
        getActivity().registerReceiver(mRefreshBroadcastReceiver, filter);

        // Runs before the delayed check that refresh (called from initView) posts. That check
        // sleeps 500 ms and then queues on the UI thread, which is busy in this method until it
        // returns.
        PushSystemWebNewAction.getInstance().init(mActivity);

        NewBroadcastReceiver.newWorkCheck(mActivity);
    }

    /**
     * 刷新一些信息
     */
    public void refresh() {
        Log.i("TT","MSG refresh");
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                PushSystemWebNewAction.getInstance().check();
                            }
                        });
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // These strings must match the actions added to the filter in findAndBindViews.
            String action = intent.getAction();
            if (action.equals("action.refreshChatList")) {
                loadListView();
            } else if (action.equals("action.refreshBanner")) {
                showBanner();
            } else if (action.equals("action.refreshNotice") ||
                    action.equals("action.refreshEnroll") || action
                    .equals("action.refreshRequest")) {
                updatePromat();
            } else if (action.equals("action.refreshInvitationIcon")) {
                // updatePromat refreshes the three badges and also swaps the title-bar icon for
                // the invitation mark.
                updatePromat();
            } else if (action.equals("action.refreshNetWorkStatus")) {
                NewBroadcastReceiver.newWorkStatusUpdateAction(newWorkTipsView, intent);
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        synchronousImDate();
    }

    @Override
    public void onViewClick(View view) {
        if (view.getId() == R.id.image_right) { //图标 联系人列表
            ActivityFriendTree1.gotoFriendList(mActivity);
        }
    }

    public void initView() {
        setImageRight(R.drawable.msg_main_list_icon).setOnClickListener(this);
        setTitleText(R.string.z_tab_msg);
        mLl_notice = mContentView.findViewById(R.id.ll_notice);
        mLl_enroll = mContentView.findViewById(R.id.ll_enroll);
        mLl_request = mContentView.findViewById(R.id.ll_request);
        mImPromptNotice = (ImageView) mContentView.findViewById(R.id.msg_table_tv_notice_prompt);
        mImPromptEnroll = (ImageView) mContentView.findViewById(R.id.msg_table_tv_activity_prompt);
        mImPromptRequest = (ImageView) mContentView.findViewById(R.id.msg_table_tv_request_prompt);
        //网络栏
        LayoutInflater tips = LayoutInflater.from(mActivity);
        // Inflated with no parent and added as the first list header, position 0.
        newWorkTipsView = tips.inflate(R.layout.view_network_tips, null);

        LayoutInflater infla = LayoutInflater.from(mActivity);
        View footView = infla.inflate(R.layout.view_banner, null);
        mImageSwitcher = (ZImageSwitcher) footView.findViewById(R.id.msg_table_imageswitcher);
        mCircleFlowIndicator = (CircleFlowIndicator) footView
                .findViewById(R.id.msg_table_circleflowindicator);
        mFLBanner = (FrameLayout) footView.findViewById(R.id.msg_table_banner);
        mListView = (ListView) mContentView.findViewById(R.id.fragment_msg_lv_chatlist);
        mAdapter = new MsgListChatListAdapter(getActivity(), mAdapterList, R.layout
                .item_msg_chat, new int[]{
                R.id.item_msg_chat_iv_avatar, R.id.item_msg_chat_iv_name, R.id
                .item_msg_chat_iv_information, R.id.item_msg_chat_iv_date});
        mListView.addHeaderView(newWorkTipsView);
        mListView.addHeaderView(footView);
        mListView.setAdapter(mAdapter);
        LinearLayout.LayoutParams mFLBannerLinearParams = (LinearLayout.LayoutParams) mFLBanner
                .getLayoutParams();
        // The banner height keeps a 650:1600 ratio to the screen width. For example, 1080 px wide
        // gives 438.75, truncated to 438 px. The cast requires the banner's parent to be a
        // LinearLayout.
        mFLBannerLinearParams.height = (int) (mActivity.getWindowManager().getDefaultDisplay()
                .getWidth() * (650d / 1600d));
        mFLBanner.setLayoutParams(mFLBannerLinearParams);


        // Listeners are attached first, then the banner, badges and popup check get their initial
        // state.
        setEvent();
        showBanner();
        updatePromat();
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner auto-switching runs only while the fragment is resumed and visible; onPause
        // and onHiddenChanged stop it.
        mImageSwitcher.startSwitching();
    }

    @Override
    public void onPause() {
        super.onPause();
        mImageSwitcher.stopSwitching();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            mImageSwitcher.stopSwitching();
        } else {
            mImageSwitcher.startSwitching();
        }
    }

    /**
     * 显示广告栏
     */
    private void showBanner() {
        // A null or empty result clears the banners and disables the switcher. initImageSwitcher
        // then sets a placeholder array.
        List<Banner> bannerList = BannerAction.getInstance().getBannerList();
        if (bannerList != null && !bannerList.isEmpty()) {
            banners.clear();
            banners.addAll(bannerList);
            initImageSwitcher();
            mImageSwitcher.setEnabled(true);
        } else {
            banners.clear();
            banners.addAll(new ArrayList<Banner>());
            initImageSwitcher();
            mImageSwitcher.setEnabled(false);
        }
    }

    public void initImageSwitcher() {
        if (banners != null && banners.size() > 0) {
            List<String> uris = new ArrayList<String>();
            for (int i = 0; i < banners.size(); i++) {
                uris.add(banners.get(i).getImage());
            }
            try {
                if (!uris.isEmpty()) {
                }
                // The uris are built in the same order as banners, so a click position maps
                // straight to banners.get(position).
                mImageSwitcher.setUri(uris.toArray(new String[0]));
                mImageSwitcher.setFlowIndicator(mCircleFlowIndicator);
                mImageSwitcher.startSwitching();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // With no banners, the switcher gets a one-slot array holding a null entry.
                mImageSwitcher.setUri(new String[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    abstract public void gotoNotice();

    abstract public void gotoEnrole();

    abstract public void gotoRequest();


    public void setEvent() {
        mImageSwitcher.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Guards the index: position arg2 is valid only if size is at least arg2 + 1.
                if (banners != null && banners.size() >= arg2 + 1) {
                    Banner item = banners.get(arg2);
                    ActivityFindTree1.gotoFindMaxView(getActivity(), item.getUrl());
                }
            }
        });

        mLl_notice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoNotice();
            }
        });
        mLl_enroll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoEnrole();
            }
        });
        mLl_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoRequest();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions 0 and 1 are the headers. For example, position 3 maps to adapter item
                // 1.
                if (position >= mListViewTopVewNumber) {
                    Intent intnet = new Intent();
                    Chat chat = mAdapter.getItem(position - mListViewTopVewNumber);
                    // Type 1 opens a single chat and type 2 opens a group chat; any other type
                    // does nothing.
                    if (chat.getType() == 1) {
                        intnet.setClass(getActivity(), ChatActivity.class);
                        intnet.putExtra("chatType", 1);
                        intnet.putExtra("emname", chat.getChat_imid());
                        // A single chat opens only if a local user whose EMNAME equals the chat's
                        // IM id is found; that user's id is passed on.
                        List<User> userList = mDbUserOperations.queryUserBySections(
                                "where EMNAME==?", chat.getChat_imid());
                        if (userList != null && !userList.isEmpty()) {
                            User user = userList.get(0);
                            CommonApplication.getInstance().getIim().launchSingleChat(mActivity,
                                    chat.getChat_imid(), user.getUser_id());
                        }
                    } else if (chat.getType() == 2) {
                        CommonApplication.getInstance().getIim().launchGroupChat(mActivity,
                                chat.getChat_imid());
                    }
                }
            }
        });

    }


    private void loadListView() {
        // A null result leaves the current list untouched, while an empty result clears it.
        List<Chat> adapterList = mChatOperations.getAllChat();
        if (adapterList != null) {
            mAdapterList.clear();
            mAdapterList.addAll(adapterList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs off the UI thread. It skips syncing only when the chat query returns null, so an empty
     * chat list still triggers getNewMessage.
     */
    private void synchronousImDate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //若本地没有会话记录，则不同步
                List<Chat> chats = mChatOperations.getAllChat();
                if (chats == null) {
                    return;
                }
                CommonApplication.getInstance().getIim().getNewMessage();
            }
        }).start();

    }

    private void updatePromat() {
        // Each settings flag shows or hides its badge.
        if (BaseApplication.getPersonSettings().getmNoticePromat()) {
            mImPromptNotice.setVisibility(View.VISIBLE);
        } else {
            mImPromptNotice.setVisibility(View.GONE);
        }
        if (BaseApplication.getPersonSettings().getmEnrollPromat()) {
            mImPromptEnroll.setVisibility(View.VISIBLE);
        } else {
            mImPromptEnroll.setVisibility(View.GONE);
        }
        if (BaseApplication.getPersonSettings().getmRequestPromat()) {
            mImPromptRequest.setVisibility(View.VISIBLE);
        } else {
            mImPromptRequest.setVisibility(View.GONE);
        }
        // 邀请函图标
        if (BaseApplication.getPersonSettings().getmInvitationPromat()) {
            setImageRight(R.drawable.msg_main_list_icon_mark);
        } else {
            setImageRight(R.drawable.msg_main_list_icon);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in findAndBindViews.
        getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
    }

}
