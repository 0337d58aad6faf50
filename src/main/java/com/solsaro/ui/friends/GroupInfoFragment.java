/*
 * Shows a group's teachers and kids in one scrolling screen: a NestListView of staff is the header
 * of a ListView of kids. initViewsAndEvent injects the helpers and builds both views. initDates
 * creates the two adapters over mListUserItem and mKidsItemList. loadDate draws the cached group
 * from mKlassGroupDaoHelper and always fetches a fresh copy, which is saved and redrawn through
 * showDate. The right title button opens the group chat by emname and closes this screen.
 */
package com.solsaro.ui.friends;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.easemob.ChatLauncher;
import com.google.gson.reflect.TypeToken;
import com.solsaro.dao.bean.UserItem;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.GroupInfoResponse;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.KlassGroupDaoHelper;
import com.solsaro.dao.parent.Group;
import com.solsaro.dao.parent.GroupKid;
import com.solsaro.dao.parent.GroupStaff;
import com.solsaro.dao.parent.Kid;
import com.solsaro.publics.R;
import com.solsaro.repositories.KidsListByGroup;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.ui.views.NestListView;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * 群信息
 * 
 */
public class GroupInfoFragment extends BaseFragmentSimpleTitle {

    private String mGroupId;

    /**
     * The last non-null group given to showDate; onViewClick reads its emname.
     */
    private Group mGroupInfo;

    private NestListView mListViewTeacher;

    private ListView mListView;

    private UserByGroupListAdapter mAdapterTeacher;

    private GroupKidsListAdapter mAdapter;

    private List<UserItem> mListUserItem;

    private List<KidsListByGroup.KidsItem> mKidsItemList;

    @Inject
    KlassGroupDaoHelper mKlassGroupDaoHelper;

    @Inject
    FriendDaoHelper mFriendDaoHelper;

    @Override
    public int initContentView() {
        return R.layout.activity_group_kids_list;
    }

    @Override
    public void initViewsAndEvent(View contentView) {
        setTitleText(R.string.x_group_kids_list_title);

        getNetComponent().inject(this);

        // Clicks on the right title image reach onViewClick through this fragment.
        setImageRight(R.drawable.nav_btn_tooltip).setOnClickListener(this);

        mListViewTeacher = new NestListView(mActivity);
        mListViewTeacher.setDividerHeight(0);

        mListView = (ListView) mContentView.findViewById(R.id.group_kids_list_lv);

        // The header is added here, before initDates calls setAdapter, an order older Android
        // versions require for header views.
        mListView.addHeaderView(mListViewTeacher);
    }

    @Override
    public void initDates() {
        mGroupId = mIntent.getStringExtra("group_id");
        if (TextUtils.isEmpty(mGroupId)) {
            DialogToolbox.showPromptMin(mActivity, R.string.x_date_error);
            mActivity.finish();
        } else {
            // An optional "group_name" extra gives a title before data loads; showDate later
            // replaces it with the group's own name.
            if (mIntent.getStringExtra("group_name") != null) {
                setTitleText(mIntent.getStringExtra("group_name"));
            }
            mListUserItem = new ArrayList<UserItem>();
            // The three layouts are for head, middle and bottom rows; showDate builds rows of
            // types 1, 2 and 3 in that order.
            mAdapterTeacher = new UserByGroupListAdapter(mActivity, mListUserItem, new int[]{R.layout.item_friend_list_head,
                    R.layout.item_friend_list_middle, R.layout.item_friend_list_bottom},
                    new int[]{R.id.item_friend_list_head_tv_keyname},
                    new int[]{R.id.item_friend_list_middle_rl_context, R.id.item_friend_list_middle_iv_avatar,
                            R.id.item_friend_list_middle_tv_peoplername, R.id.item_friend_line}, mFriendDaoHelper,
                    getLoginUser().getUser_id());
            mListViewTeacher.setAdapter(mAdapterTeacher);

            mKidsItemList = new ArrayList<KidsListByGroup.KidsItem>();
            mAdapter = new GroupKidsListAdapter(mActivity, mListView, mKidsItemList, new int[]{R.layout.item_friend_list_head,
                    R.layout.item_group_kids_list_choice, R.layout.item_friend_list_bottom},
                    new int[]{R.id.item_friend_list_head_tv_keyname},
                    new int[]{R.id.item_group_kids_list_choice_iv_avatar, R.id.item_group_kids_list_choice_tt_name,
                            R.id.item_group_kids_list_choice_cb_check, R.id.item_group_kids_list_parentlist,
                            R.id.item_group_kids_line, R.id.item_group_kids_list_rl_kidsInfo}, mFriendDaoHelper, getLoginUser()
                            .getUser_id());
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void loadDate() {
        getDateToLocal();
    }

    @Override
    public void onViewClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.image_right) {
            	// Chat opens only when emname is non-null and non-empty.
            	if(mGroupInfo != null && mGroupInfo.getEmname() != null&& !mGroupInfo.getEmname().equals("")){
            		ChatLauncher launcher = new ChatLauncher();
    				launcher.launchGroupChat(mActivity, mGroupInfo.getEmname(), null);
    				mActivity.finish();
            	}else {
                    DialogToolbox.showPromptMin(mActivity, "群信息不完整");
                }
        } else if (viewId == R.id.image_right_two) {
        }
    }

    /**
     * 获得本地信息，并显示
     */
    private void getDateToLocal() {
        // showDate ignores null, so with no cached group the screen stays empty until the network
        // answers.
        Group group = mKlassGroupDaoHelper.loadBean(mGroupId);
        showDate(group);
        if (group == null) {
            mDialog.show();
        }
        // The network fetch always runs, even when a cached group was shown.
        getDateToNet();
    }

    /**
     * 获得网络信息
     */
    private void getDateToNet() {
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("id", getLoginUser().getUser_id());
        parameter.put("kid", mGroupId);

        VolleyResultAction volleyResultAction = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {
                Type listType = new TypeToken<BaseResponse>() {
                }.getType();
                BaseResponse br = mGson.fromJson(response.toString(), listType);
                if (br.code == 200) {
                    listType = new TypeToken<GroupInfoResponse>() {
                    }.getType();
                    GroupInfoResponse groupInfo = mGson.fromJson(response.toString(), listType);

                    // The server data is stored locally first, and the saved Group is what gets
                    // displayed.
                    Group group = mKlassGroupDaoHelper.saveGroupRequestInTx(groupInfo, true, false);
                    showDate(group);
                } else {
                    responeMessageError(br);
                }
                // The dialog is dismissed on both response branches and in requestError.
                mDialog.dismiss();
            }

            @Override
            public void requestError(VolleyError e) {
                requestVolleyError(e);
                mDialog.dismiss();
            }
        };
        HttpClient.getInstance().get("/v1/person/{id}/klass/{kid}", volleyResultAction, parameter);
    }

    /**
     * 显示数据
     */
    private void showDate(Group group) {
        // A null group leaves both lists and the title unchanged.
        if (group != null) {
            mGroupInfo = group;
            setTitleText(mGroupInfo.getName());
            // Copying into a new list turns a null getGroupKids into an empty list.
            List<GroupKid> groupKidList = new ArrayList<GroupKid>();
            if (mGroupInfo.getGroupKids() != null) {
                groupKidList.addAll(mGroupInfo.getGroupKids());
            }
            // With no staff the teacher header is hidden and its old rows stay in the adapter.
            if (group.getGroupStaffs() != null && !group.getGroupStaffs().isEmpty()) {
                mListViewTeacher.setVisibility(View.VISIBLE);

                List<UserItem> userItemList = new ArrayList<UserItem>();
                for (GroupStaff gs : group.getGroupStaffs()) {
                    if (gs.getUser() != null) {
                        // Each staff user becomes a type 2 row labelled with the teacher string.
                        UserItem ui = new UserItem(2, mActivity.getString(R.string.x_teacher), gs.getUser());
                        userItemList.add(ui);
                    }
                }
                // Adds a type 1 head row before the first member and a type 3 bottom row after the
                // last, only when at least one staff entry has a user.
                if (!userItemList.isEmpty()) {
                    // Two staff users give four rows: head, the two members, then bottom; the head
                    // copies the first member's label.
                    userItemList.add(0, new UserItem(1, userItemList.get(0).getmCharType()));
                    userItemList.add(new UserItem(3));
                }

                mListUserItem.clear();
                mListUserItem.addAll(userItemList);
                mAdapterTeacher.notifyDataSetChanged();
            } else {
                // If staff exist but none has a user, the header stays visible with an empty list.
                mListViewTeacher.setVisibility(View.GONE);
            }
            List<Kid> kidList = new ArrayList<Kid>();
            for (GroupKid gk : groupKidList) {
                Kid kid = gk.getKid();
                if (kid != null) {
                    kidList.add(kid);
                }
            }
            // Kid entries without a Kid are dropped before KidsListByGroup groups the rest.
            List<KidsListByGroup.KidsItem> kidsItemList = KidsListByGroup.getInstance().kidsToGroup(mActivity, kidList);
            // The adapter's list is refilled in place so the adapter sees the new rows.
            mKidsItemList.clear();
            mKidsItemList.addAll(kidsItemList);
            mAdapter.notifyDataSetChanged();
        }
    }
}
