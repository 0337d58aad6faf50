/*
 * Shows the group chats open to the logged-in user in one list. Kindergartens come first, then
 * that user's class groups, then public groups marked as collected, each wrapped as a
 * GroupChatType. Tapping a row launches the group chat by its emname, and the right title image
 * opens public-group creation. A broadcast with the action action.refreshPublicGroupList rebuilds
 * the list. The receiver is registered in initViewsAndEvent and unregistered in onDestroy.
 * getPublicInfos relies on initDates having created the list and its adapter.
 */
package com.solsaro.ui.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.ChatLauncher;
import com.solsaro.dao.bean.GroupChatType;
import com.solsaro.dao.beans.EMGroupDesc;
import com.solsaro.dao.daoHelpers.KindergartenDaoHelper;
import com.solsaro.dao.daoHelpers.KlassUserGroupDaoHelper;
import com.solsaro.dao.daoHelpers.PublicGroupDaoHelper;
import com.solsaro.dao.parent.Group;
import com.solsaro.dao.parent.PublicGroup;
import com.solsaro.dao.parent.kindergarden;
import com.solsaro.publics.R;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PublicGroupListFragment extends BaseFragmentSimpleTitle {

    @Inject
    KlassUserGroupDaoHelper mKlassUserGroupDaoHelper;
    @Inject
    KindergartenDaoHelper mKindergartenDaoHelper;
    @Inject
    PublicGroupDaoHelper mPublicGroupDaoHelper;

    private ListView mGroupListView;
    private List<GroupChatType> mGroupList;
    private FriendListPublicGroupInfoListAdapter mGroupListAdapter;


    @Override
    public int initContentView() {
        return R.layout.activity_public_group_list;
    }

    @Override
    public void initViewsAndEvent(View contentView) {
        setTitleText(R.string.x_pubicgroup_list_title);

        // The injected DAO helpers stay null until this call, so it must run before any list
        // loading.
        getNetComponent().inject(this);

        // The fragment is the click listener here, and onViewClick matches the id
        // R.id.image_right.
        setImageRight(R.drawable.nav_btn_new).setOnClickListener(this);
        mGroupListView = (ListView)mContentView.findViewById(R.id.public_group_list_lv_grouplist);
        mGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The row index is used directly as the adapter position.
                GroupChatType croupChatType = mGroupListAdapter.getItem(arg2);

                // The chat is opened by the group's emname, which for public groups is their
                // public_group_imid.
                new ChatLauncher().launchGroupChat(mActivity, croupChatType.getEmname(), null);

            }
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refreshPublicGroupList");
        // Registration is on the host activity and must be paired with the unregister in
        // onDestroy. Otherwise the activity keeps a receiver that belongs to a destroyed fragment.
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilter);
    }

    @Override
    public void initDates() {
        // The adapter holds this same list object, so getPublicInfos can clear and refill it in
        // place and then just notify the adapter.
        mGroupList = new ArrayList<>();
        mGroupListAdapter = new FriendListPublicGroupInfoListAdapter(mActivity, mGroupList, R.layout.item_friendlist_group, new int[]{
                R.id.item_friendlist_title_iv_avatar, R.id.item_friendlist_tv_title
        });
        mGroupListView.setAdapter(mGroupListAdapter);
        // The list stays hidden until a load finds at least one group.
        mGroupListView.setVisibility(View.GONE);
    }

    @Override
    public void loadDate() {
        getPublicInfos();
    }

    @Override
    public void onViewClick(View v) {
        int viewId = v.getId();
        if(viewId == R.id.image_right) {
            ActivityFriendTree2.gotoPublicGroupCreate(mActivity, new String[] {});
        }
    }

    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the refresh action rebuilds the list, even though the filter registers only
            // that action.
            if (intent.getAction().equals("action.refreshPublicGroupList")) {
                getPublicInfos();
            }
        }
    };

    /**
     * Rebuilds from scratch: clear, then append from each source in turn, skipping any source that
     * returns null or empty. For example, 1 kindergarten, 2 class groups and 1 collected public
     * group produce 4 rows with the kindergarten first.
     */
    private void getPublicInfos() {
        mGroupList.clear();

        List<kindergarden> KindergardenList = mKindergartenDaoHelper.loadAll();
        if (KindergardenList != null && !KindergardenList.isEmpty()) {
            for (kindergarden k : KindergardenList) {
                GroupChatType pg = new GroupChatType();
                pg.setEmname(k.getEmname());
                pg.setName(k.getName());
                pg.setChatType(EMGroupDesc.GROUP_TYPE_KINDERGARTEN);
                mGroupList.add(pg);
            }
        }
        // getLoginUser() must return a user, or this throws NullPointerException.
        List<Group> groupList = mKlassUserGroupDaoHelper.getGroupByUserId(getLoginUser().getUser_id());

        if (groupList != null && !groupList.isEmpty()) {
            for (Group k : groupList) {
                GroupChatType pg = new GroupChatType();
                pg.setEmname(k.getEmname());
                pg.setName(k.getName());
                pg.setChatType(EMGroupDesc.GROUP_TYPE_KIASS);
                mGroupList.add(pg);
            }
        }
        // Only public groups whose Is_collection column equals "1" are listed.
        List<PublicGroup> publicGroups = mPublicGroupDaoHelper.queryBySections("where Is_collection = ?", "1");
        showGroupChatList(publicGroups);
    }

    /**
     * Appends the public groups, then sets visibility from the combined list, so the view shows if
     * any of the three sources produced a row.
     */
    private void showGroupChatList(List<PublicGroup> publicGroups) {
        if (publicGroups != null && !publicGroups.isEmpty()) {
            for (PublicGroup k : publicGroups) {
                GroupChatType pg = new GroupChatType();
                pg.setEmname(k.getPublic_group_imid());
                pg.setName(k.getName());
                pg.setChatType(EMGroupDesc.GROUP_TYPE_GROUP);
                mGroupList.add(pg);
            }
        }

        if (mGroupList.isEmpty()) {
            mGroupListView.setVisibility(View.GONE);
        } else {
            mGroupListView.setVisibility(View.VISIBLE);
        }

        // The list is never replaced, only refilled, so notifying the adapter is enough to redraw
        // it.
        mGroupListAdapter.notifyDataSetInvalidated();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The unregister pairs with the single registerReceiver in initViewsAndEvent.
        getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
    }
}
