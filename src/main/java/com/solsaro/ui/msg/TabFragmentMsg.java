/*
 * Message tab: a chat list topped by two header views (network tips, then a banner carousel),
 * three entry rows whose targets subclasses supply, and unread prompt dots. findAndBindViews
 * injects the DAO helpers, builds the views, loads chats and registers a receiver for five refresh
 * actions. Each action maps to reloading the chats, the banner, the prompts or the network tips.
 * refresh also schedules the shared push-dialog check. The banner switcher starts and stops with
 * resume, pause and hidden changes, and onDestroy unregisters the receiver.
 */
package com.solsaro.ui.msg;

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

import com.easemob.ChatLauncher;
import com.easemob.SolsaRoHXSDKHelper;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.tendcloud.tenddata.TCAgent;
import com.solsaro.dao.beans.Banner;
import com.solsaro.dao.daoHelpers.ChatDaoHelper;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.SystemPushMessageDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;
import com.solsaro.dao.parent.Chat;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.R;
import com.solsaro.repositories.BannerAction;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.CommonConstant;
import com.solsaro.ui.GeneralActivity;
import com.solsaro.ui.NewBroadcastReceiver;
import com.solsaro.ui.common.BaseFragmentWithTitleBar;
import com.solsaro.ui.friends.ActivityFriendTree1;
import com.solsaro.ui.views.CircleFlowIndicator;
import com.solsaro.ui.views.MsgListView;
import com.solsaro.ui.views.ZImageSwitcher;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Subclasses decide where the notice, enroll and request rows lead by implementing the three goto
 * methods.
 */
public abstract class TabFragmentMsg extends BaseFragmentWithTitleBar {


    private Activity mActivity;

    private FrameLayout mFLBanner;
    private ZImageSwitcher mImageSwitcher;
    private CircleFlowIndicator mCircleFlowIndicator;
    private MsgListView mListView;
    private List<Banner> banners = new ArrayList<Banner>();
    private MsgListChatListAdapter mAdapter;

    private View mLl_notice;
    private View mLl_enroll;
    private View mLl_request;

    private ImageView mImPromptNotice;
    private ImageView mImPromptEnroll;
    private ImageView mImPromptRequest;

    private View newWorkTipsView;

    @Inject
    ChatDaoHelper mChatDaoHelper;
    @Inject
    UserDaoHelper mUserDaoHelper;
    @Inject
    FriendDaoHelper mFriendDaoHelper;
    @Inject
    SystemPushMessageDaoHelper mSystemPushMessageDaoHelper;

    /**
     * Backing list handed to the adapter. loadListView refills it in place so the adapter keeps
     * the same reference.
     */
    private List<Chat> mAdapterList = new ArrayList<Chat>();
    /**
     * 列表顶部的头部视图数量
     */
    public int mListViewTopVewNumber = 2;

    @Override
    public int initContentView() {
        return R.layout.z_tab_fragment_msg;
    }

    @Override
    public void findAndBindViews(View contentView) {
        setDefaultButtonLeftGone();
        mActivity = getActivity();
        // Injection must come before initView and loadListView, since building the adapter and
        // reading chats use the injected helpers.
        getNetComponent().inject(this);
        // initView ends by calling refresh, which also loads the list, so the chats are loaded
        // twice during binding.
        initView();
        loadListView();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refreshChatList");
        intentFilter.addAction("action.refreshBanner");
        intentFilter.addAction("action.refreshMsgPushPrompt");
        intentFilter.addAction("action.refreshInvitationIcon");
        intentFilter.addAction("action.refreshNetWorkStatus");

        // Registered on the host activity; onDestroy unregisters it through getActivity().
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilter);

        // Runs right after initView. The check that refresh scheduled waits 500 ms, so it runs
        // after the helper is bound to this activity.
        PushSystemWebNewAction.getInstance().init(mActivity);

        NewBroadcastReceiver.newWorkCheck(mActivity);
    }

    public void refresh() {
        Log.i("TT", "MSG refresh");

        // Waits 500 ms off the UI thread, then posts the push check to the UI thread. The check is
        // skipped if the fragment has no activity by then.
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

        loadListView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // On every start, a background thread reads all chats. If that result is non-null, it asks
        // the IM helper for new messages.
        synchronousImDate();
    }

    @Override
    public void onViewClick(View v) {
        int viewId = v.getId();
        // The first right icon opens the friend list; the second has no action.
        if (viewId == R.id.image_right) {
            ActivityFriendTree1.gotoFriendList(mActivity);
        } else if (viewId == R.id.image_right_two) {
        }
    }

    public void initView() {

        setImageRight(R.drawable.nav_btn_book).setOnClickListener(this);
        setTitleText(R.string.z_tab_msg);
        mLl_notice = mContentView.findViewById(R.id.ll_notice);
        mLl_enroll = mContentView.findViewById(R.id.ll_enroll);
        mLl_request = mContentView.findViewById(R.id.ll_request);

        mImPromptNotice = (ImageView) mContentView.findViewById(R.id.msg_table_tv_notice_prompt);
        mImPromptEnroll = (ImageView) mContentView.findViewById(R.id.msg_table_tv_enroll_prompt);
        mImPromptRequest = (ImageView) mContentView.findViewById(R.id.msg_table_tv_request_prompt);

        LayoutInflater tips = LayoutInflater.from(mActivity);
        newWorkTipsView = tips.inflate(R.layout.view_network_tips, null);

        LayoutInflater infla = LayoutInflater.from(mActivity);
        View footView = infla.inflate(R.layout.view_banner, null);

        mImageSwitcher = (ZImageSwitcher) footView.findViewById(R.id.msg_table_imageswitcher);
        mCircleFlowIndicator = (CircleFlowIndicator) footView.findViewById(R.id.msg_table_circleflowindicator);
        mFLBanner = (FrameLayout) footView.findViewById(R.id.msg_table_banner);

        mListView = (MsgListView) mContentView.findViewById(R.id.fragment_msg_lv_chatlist);
        mAdapter = new MsgListChatListAdapter(getActivity(), mAdapterList, mFriendDaoHelper, mUserDaoHelper);

        // Header order sets list positions: tips at 0, banner at 1, chats from 2. This matches
        // mListViewTopVewNumber, which the item click handler uses.
        mListView.addHeaderView(newWorkTipsView);
        mListView.addHeaderView(footView);

        mListView.setAdapter(mAdapter);

        LinearLayout.LayoutParams mFLBannerLinearParams = (LinearLayout.LayoutParams) mFLBanner.getLayoutParams();
        // Banner height is screen width times 0.40625. For example, a 1080 px wide screen gives
        // 438.75, truncated to 438 px.
        mFLBannerLinearParams.height = (int) ((double) (mActivity.getWindowManager().getDefaultDisplay().getWidth()) * 0.40625);
        mFLBanner.setLayoutParams(mFLBannerLinearParams);

        setEvent();
        showBanner();
        updatePromat();
        refresh();
    }


    @Override
    public void onResume() {
        super.onResume();

        mImageSwitcher.startSwitching();
    }

    public void onPause() {
        super.onPause();

        mImageSwitcher.stopSwitching();
    }

    public void onHiddenChanged(boolean hidden) {

        if (hidden) {
            mImageSwitcher.stopSwitching();
        } else {
            mImageSwitcher.startSwitching();
        }
    }


    private void showBanner() {
        List<Banner> bannerList = BannerAction.getInstance().getBannerList();
        // A null or empty banner list clears the banners and disables the switcher, so it does not
        // respond while it has no real images.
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
        // URIs are built in banner order, so a switcher position indexes the same banner in the
        // click handler.
        if (banners != null && banners.size() > 0) {
            List<String> uris = new ArrayList<String>();
            for (int i = 0; i < banners.size(); i++) {
                uris.add(banners.get(i).getImage());
            }
            try {
                if (uris.isEmpty()) {
                    // 判断是否为空
                }
                mImageSwitcher.setUri(uris.toArray(new String[0]));
                mImageSwitcher.setFlowIndicator(mCircleFlowIndicator);
                mImageSwitcher.startSwitching();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // With no banners, the switcher gets a one-element array whose single entry is
                // null.
                mImageSwitcher.setUri(new String[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setEvent() {

        mImageSwitcher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
                // Ignores positions past the banner list. For example, with 2 banners, position 2
                // returns.
                if (banners == null || banners.size() < arg2 + 1) {
                    return;
                }
                Banner banner = banners.get(arg2);
                TCAgent.onEvent(mActivity, "首页_Banner", "查看");
                GeneralActivity.openWebPage(getActivity(), banner.getUrl());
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
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Positions below the header count are headers. For example, position 5 maps to
                // adapter item 3.
                if (arg2 < mListViewTopVewNumber) {
                    return;
                }
                Intent intnet = new Intent();
                Chat chat = mAdapter.getItem(arg2 - mListViewTopVewNumber);
                // Type 1 is a single chat, launched only when a local user has the chat's IM id as
                // EMNAME. Type 2 is a group chat launched by its id. Any other type does nothing.
                if (chat.getType().intValue() == 1) {
                    intnet.setClass(getActivity(), ChatActivity.class);
                    intnet.putExtra("chatType", 1);
                    intnet.putExtra("emname", chat.getChat_imid());
                    List<User> userList = mUserDaoHelper.queryUserBySections("where EMNAME==?", chat.getChat_imid());
                    if (userList != null && !userList.isEmpty()) {
                        User user = userList.get(0);
                        new ChatLauncher().launchSingleChat(mActivity, chat.getChat_imid(), user.getUser_id(), null);
                    }
                } else if (chat.getType().intValue() == 2) {
                    new ChatLauncher().launchGroupChat(mActivity, chat.getChat_imid(), null);
                }
            }
        });
    }

    private void loadListView() {
        // A null result leaves the list empty; the adapter is notified either way.
        List<Chat> adapterList = mChatDaoHelper.getAllChat();
        mAdapterList.clear();
        if (adapterList != null) {
            mAdapterList.addAll(adapterList);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void synchronousImDate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Chat> chats = mChatDaoHelper.getAllChat();
                if (chats != null) {
                    SolsaRoHXSDKHelper.getInstance().getNewMessage();
                }
            }
        }).start();
    }


    private void updatePromat() {
        // The notice dot shows if either notices or events have unread messages, and the request
        // dot follows requests. The right nav icon switches to its stateful drawable when the
        // invitation prompt flag is set.
        if (mSystemPushMessageDaoHelper.isUnreadByTypes(CommonConstant.PushType.OA_NOTICS) || mSystemPushMessageDaoHelper.isUnreadByTypes(CommonConstant.PushType.OA_EVENTS)) {
            mImPromptNotice.setVisibility(View.VISIBLE);
        } else {
            mImPromptNotice.setVisibility(View.GONE);
        }
        if (mSystemPushMessageDaoHelper.isUnreadByTypes(CommonConstant.PushType.OA_REQUESTS)) {
            mImPromptRequest.setVisibility(View.VISIBLE);
        } else {
            mImPromptRequest.setVisibility(View.GONE);
        }
        if (BaseApplication.getPersonSettings().getmInvitationPromat()) {
            setImageRight(R.drawable.nav_btn_booka_stateful);
        } else {
            setImageRight(R.drawable.nav_btn_book);
        }
    }

    public abstract void gotoEnrole();

    public abstract void gotoNotice();

    public abstract void gotoRequest();

    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action.refreshChatList")) {
                loadListView();
            } else if (action.equals("action.refreshBanner")) {
                showBanner();
            } else if (action.equals("action.refreshMsgPushPrompt") || action.equals("action.refreshInvitationIcon")) {
                updatePromat();
            } else if (action.equals("action.refreshNetWorkStatus")) {
                // The intent is forwarded so the network-status helper can update the tips header.
                NewBroadcastReceiver.newWorkStatusUpdateAction(newWorkTipsView, intent);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must unregister from the same activity it was registered on; getActivity() still returns
        // it during onDestroy.
        getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
    }
}
