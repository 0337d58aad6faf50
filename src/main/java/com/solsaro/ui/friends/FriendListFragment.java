/*
 * Shows the contacts screen: a list of fixed and group entries above a sectioned friend list.
 * getLocalPeopleList reads friends, class groups and kindergartens from local DAO helpers and
 * replaces both adapters' lists in place. It runs on onStart and whenever a friend-list or
 * group-list refresh broadcast arrives. onStart and pull-to-refresh also call
 * ChatRequest.getContacts, and either outcome ends the refresh spinner. Tapping a group entry
 * dispatches on its numeric type to an info screen, the invitation list, the group chat list or a
 * support chat.
 */
package com.solsaro.ui.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import com.easemob.ChatLauncher;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tendcloud.tenddata.TCAgent;
import com.solsaro.dao.bean.FriendGroupListItem;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.FriendDaoHelper.FriendItem;
import com.solsaro.dao.daoHelpers.KindergartenStaffDaoHelper;
import com.solsaro.dao.daoHelpers.KlassUserGroupDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;
import com.solsaro.dao.parent.Friend;
import com.solsaro.dao.parent.Group;
import com.solsaro.dao.parent.PublicGroup;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.parent.kindergarden;
import com.solsaro.dao.request.ChatRequest;
import com.solsaro.publics.R;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.ScrollViewAction;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 朋友界面
 */
public class FriendListFragment extends BaseFragmentSimpleTitle {
    /**
     * Same text as the title given to the type 1 entry in addGroupTopItem.
     */
    public static final String NEW_INVITATION_STRING = "新的朋友";
    private ListView mFriendListView;
    /**
     * Sectioned rows for the friend list; showFriendList replaces the contents in place so the
     * adapter keeps its reference.
     */
    private List<FriendItem> mFriendList;
    private FriendListAdapter mFriendAdapter;
    @Inject FriendDaoHelper mFriendDaoHelper;
    private FriendListGroupAdapter mGroupAdapter;
    @Inject UserDaoHelper mUserDaoHelper;
    /**
     * After a local reload the order is: new friends, group chat, kindergartens, class groups,
     * then the support entry if that user exists.
     */
    private List<FriendGroupListItem> mGroupList;
    private ListView mGroupListView;
    /**
     * Both list actions reload all local data. The invitation action only updates the icon, and it
     * is skipped while mGroupAdapter has not yet been created by initDates.
     */
    private BroadcastReceiver mRefreshFriendListBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("action.refreshFriendList")) {
                getLocalPeopleList();
            } else if (action.equals("action.refreshGroupList")) {
                getLocalPeopleList();
            } else if(action.equals("action.refreshInvitationIcon") && mGroupAdapter != null){
                mGroupAdapter.updateInviationIcon();
            }
        }
    };
    @Inject KlassUserGroupDaoHelper mKlassUserGroupDaoHelper;
    @Inject KindergartenStaffDaoHelper kindergartenStaffDaoHelper;
    private PullToRefreshScrollView mPullRefreshScrollView;

    @Override
    public int initContentView() {
        return R.layout.activity_friend_list;
    }

    @Override
    public void initViewsAndEvent(View contentView) {
        setTitleText(R.string.friend_list_title);
        // Must run before initDates, which passes the helpers to FriendListAdapter and calls
        // addGroupTopItem, which reads mUserDaoHelper.
        getNetComponent().inject(this);
        mFriendListView = (ListView) contentView.findViewById(R.id.friend_list_ll_peoplelist);
        mGroupListView = (ListView) contentView.findViewById(R.id.friend_list_ll_grouplist);
        // Refresh is triggered only by pulling down from the top.
        mPullRefreshScrollView = ScrollViewAction.getRefreshScrollView(mContentView, R.id.friend_list_refresh_scrollview, PullToRefreshBase.Mode.PULL_FROM_START);

        mGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                FriendGroupListItem friendGroupListItem = mGroupAdapter.getItem(arg2);
                // Type codes as built in this class: 1 new friends, 2 group chat, 3 class group, 4
                // support chat, 5 kindergarten. Any other type, such as 6 from showGroupListAll,
                // does nothing here.
                switch (friendGroupListItem.getType()) {
                    case 1:
                        ActivityFriendTree1.gotoFriendListInvitation(mActivity);
                        break;
                    case 2:
                        ActivityFriendTree1.gotoPublicGroupList(mActivity, friendGroupListItem.getPublicGroups());
                        break;
                    case 3:
                        ActivityFriendTree1.gotoGroupInfoFragment(mActivity, friendGroupListItem.getId()
                                , friendGroupListItem.getTitle());
                        break;
                    case 5:
                        ActivityFriendTree1.gotoKindergardenInfoFragment(mActivity, friendGroupListItem.getId()
                                , friendGroupListItem.getTitle());
                        break;
                    case 4:
                        // The support user is looked up again at tap time; if it is no longer
                        // stored locally, the tap does nothing.
                        User u= mUserDaoHelper.getBenaByEmid("tech_support");
                        if (u != null){
                            // The analytics event is logged only when the chat is actually
                            // launched.
                            TCAgent.onEvent(mActivity, "通讯录", "联系客服");
                            new ChatLauncher().launchSingleChat(mActivity, u.getEmname(), u.getUser_id(), null);
                        }
                        break;
                }
            }
        });
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 刷新数据
                ChatRequest.getContacts(mActivity, new CallbackAction() {
                    @Override
                    public void success(Object obj) {
                        mPullRefreshScrollView.onRefreshComplete();
                    }

                    @Override
                    public void error(int type, Object obj) {
                        mPullRefreshScrollView.onRefreshComplete();
                    }
                });
            }
        });

        // 注册刷新列表广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refreshFriendList");
        intentFilter.addAction("action.refreshInvitationIcon");
        intentFilter.addAction("action.refreshGroupList");
        // Registered on the host activity rather than the fragment; onDestroy unregisters it, so
        // the two calls must stay paired.
        getActivity().registerReceiver(mRefreshFriendListBroadcastReceiver, intentFilter);
    }

    @Override
    public void initDates() {
        mFriendList = new ArrayList<>();
        mFriendAdapter = new FriendListAdapter(mActivity, mFriendList,
                new int[] { R.layout.item_friend_list_head,
                        R.layout.item_friend_list_middle,
                        R.layout.item_friend_list_bottom }, new int[] { R.id.item_friend_list_head_tv_keyname }, new int[] {
                        R.id.item_friend_list_middle_rl_context,
                        R.id.item_friend_list_middle_iv_avatar,
                        R.id.item_friend_list_middle_tv_peoplername,
                        R.id.item_friend_line },
                        mFriendDaoHelper,
                        mUserDaoHelper,
                        getLoginUser().getUser_id());
        mFriendListView.setAdapter(mFriendAdapter);

        mGroupList = new ArrayList<>();
        // Before any data loads, the list already shows new friends, group chat and, if the
        // support user exists, the support entry.
        addGroupTopItem(mGroupList);
        mGroupAdapter = new FriendListGroupAdapter(mActivity, mGroupList, R.layout.item_friendlist_group, new int[] {
                R.id.item_friendlist_title_iv_avatar, R.id.item_friendlist_tv_title });
        mGroupListView.setAdapter(mGroupAdapter);
        mGroupAdapter.notifyDataSetChanged();
        mGroupListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadDate() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Local data is shown at once; the server contact fetch follows, and its callbacks only
        // stop the spinner.
        getLocalPeopleList();
        ChatRequest.getContacts(mActivity, new CallbackAction() {
            @Override
            public void success(Object obj) {
                mPullRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void error(int type, Object obj) {
                mPullRefreshScrollView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onViewClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.image_right) {
        } else if (viewId == R.id.image_right_two) {
        }
    }

    /**
     * 获取Local发送来的friendlist
     */
    private void getLocalPeopleList() {
        // Every source here is local storage, and both lists are rebuilt together on each call.
        List<Friend> friendList = mFriendDaoHelper.getAllFriend();
        List<Group> grourList = mKlassUserGroupDaoHelper.getGroupByUserId(getLoginUser().getUser_id());
        List<kindergarden> kindergardenList = kindergartenStaffDaoHelper.getkindergardenByUserId(
                getLoginUser().getUser_id());
        // friendToGroup turns the flat friend list into rows with section headers for the adapter.
        List<FriendItem> friendItemList = mFriendDaoHelper.friendToGroup(friendList);
        showGroupList(mGroupAdapter, mGroupList , grourList , kindergardenList);
        showFriendList(mFriendAdapter, mFriendListView, mFriendList, friendItemList);
    }

    /**
     * 用来显示朋友列表
     */
    private void showFriendList(BaseAdapter baseAdapter, ListView listview, List<FriendItem> friendList, List<FriendItem> newFriendList) {
        // On an empty result only the view is hidden; the previous rows stay in friendList.
        if(newFriendList == null || newFriendList.isEmpty()) {
            listview.setVisibility(View.GONE);
        } else {
            listview.setVisibility(View.VISIBLE);
            friendList.clear();
            friendList.addAll(newFriendList);
            baseAdapter.notifyDataSetChanged();
        }
        // Runs on every reload, including the empty case.
        mFriendDaoHelper.refreshFriendMemoNameMap();
    }

    /**
     * 用来显示群组列表
     */
    private void showGroupList(BaseAdapter baseAdapter, List<FriendGroupListItem> groupList, List<Group> grourList, List<kindergarden> kindergardens) {
        // Builds a fresh list, then copies it into groupList, so the adapter keeps its reference
        // and is notified only once the list is complete.
        List<FriendGroupListItem> friendGroupListIte = new ArrayList<>();
        if(kindergardens != null && !kindergardens.isEmpty()) {
            for(kindergarden k : kindergardens) {
                FriendGroupListItem item = new FriendGroupListItem();
                item.setType(5);
                // kindergarden_id and group_id become the item ids, which the click handler later
                // passes to the info screens.
                item.setId(k.getKindergarden_id());
                item.setAvatar(R.drawable.x_msg_btn_teacher);
                item.setTitle(k.getName());
                friendGroupListIte.add(item);
            }
        }
        if(grourList != null && !grourList.isEmpty()) {
            for(Group group : grourList) {
                FriendGroupListItem item = new FriendGroupListItem();
                item.setType(3);
                item.setId(group.getGroup_id());
                item.setAvatar(R.drawable.x_msg_btn_class);
                item.setTitle(group.getName());

                friendGroupListIte.add(item);
            }
        }
        // Example: one kindergarten K, groups G1 and G2, support user present, gives [new friends,
        // group chat, K, G1, G2, support].
        addGroupTopItem(friendGroupListIte);
        groupList.clear();
        groupList.addAll(friendGroupListIte);
        baseAdapter.notifyDataSetChanged();
    }

    /**
     * Static variant: item ids are em names rather than record ids, public groups are added as
     * type 6, and no top entries are inserted.
     */
    public static void showGroupListAll(Context context, BaseAdapter baseAdapter, List<FriendGroupListItem> groupList,
                                        List<Group> grourList, List<kindergarden> kindergardens,
                                        List<PublicGroup> publicGroupList) {
        List<FriendGroupListItem> friendGroupListIte = new ArrayList<>();
        if(kindergardens != null && !kindergardens.isEmpty()) {
            for(kindergarden k : kindergardens) {
                FriendGroupListItem item = new FriendGroupListItem();
                item.setType(5);
                item.setId(k.getEmname());
                item.setAvatar(R.drawable.x_msg_btn_teacher);
                item.setTitle(k.getName());
                friendGroupListIte.add(item);
            }
        }
        if(grourList != null && !grourList.isEmpty()) {
            for(Group group : grourList) {
                FriendGroupListItem item = new FriendGroupListItem();
                item.setType(3);
                item.setId(group.getEmname());
                item.setAvatar(R.drawable.x_msg_btn_class);
                item.setTitle(group.getName());

                friendGroupListIte.add(item);
            }
        }
        if(publicGroupList != null && !publicGroupList.isEmpty()) {
            for(PublicGroup group : publicGroupList) {
                FriendGroupListItem item = new FriendGroupListItem();
                boolean isRepeat = false;
                // A public group is skipped when its imid equals the id of any item already added,
                // whether a kindergarten, a class group or an earlier public group. Example: a
                // class group with em name "x" and a public group with imid "x" leave only the
                // class group entry.
                for(FriendGroupListItem mf : friendGroupListIte){
                    if(mf.getId().equals(group.getPublic_group_imid())){
                        isRepeat = true;
                        break;
                    }
                }
                if(!isRepeat){
                    item.setId(group.getPublic_group_imid());
                    item.setType(6);
                    item.setAvatar(R.drawable.x_msg_btn_chat);
                    item.setTitle(group.getName());
                    friendGroupListIte.add(item);
                }
            }
        }
        groupList.clear();
        groupList.addAll(friendGroupListIte);
        baseAdapter.notifyDataSetChanged();
    }

    /**
     * The insertion order matters: group chat goes to index 0, support is appended at the end,
     * then new friends goes to index 0. On an empty list this gives [new friends, group chat,
     * support].
     */
    private void addGroupTopItem(List<FriendGroupListItem> friendGroupListItem) {
        FriendGroupListItem item = new FriendGroupListItem();
        item.setType(2);
        item.setAvatar(R.drawable.x_msg_btn_chat);
        item.setTitle("群聊");

        friendGroupListItem.add(0, item);
        // The support entry exists only when a user with em id "tech_support" is stored locally;
        // its title is empty when the nickname is null.
        User u= mUserDaoHelper.getBenaByEmid("tech_support");
        if (u != null){
            FriendGroupListItem itemSupport = new FriendGroupListItem();
            itemSupport.setType(4);
            itemSupport.setAvatarUrl(u.getAvatar());
            itemSupport.setTitle(u.getNickName() != null ? u.getNickName() : "");
            friendGroupListItem.add(itemSupport);
        }

        FriendGroupListItem item2 = new FriendGroupListItem();
        item2.setType(1);
        item2.setAvatar(R.drawable.x_msg_btn_friend);
        item2.setTitle("新的朋友");

        friendGroupListItem.add(0, item2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this relies on initViewsAndEvent having run.
        getActivity().unregisterReceiver(mRefreshFriendListBroadcastReceiver);
    }
}
