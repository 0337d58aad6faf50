/*
 * Lists a group's staff and kids, then lets the user open the group chat. Staff rows sit in a
 * NestListView added as a header of the kids ListView, so both sections scroll as one list.
 * loadDate draws the group cached by GroupOperations, shows a dialog only if nothing was cached,
 * then always requests the group from the server, saves it and draws it again. showDate rebuilds
 * both adapters' lists in place and keeps the drawn Group in mGroupInfo, and the chat button reads
 * that Group's emname.
 */
package com.solsaro.publics.activity.friends;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.bean.UserItem;
import com.solsaro.dao.operate.FriendOperations;
import com.solsaro.dao.operate.GroupOperations;
import com.solsaro.dao.parent.Group;
import com.solsaro.dao.parent.GroupKid;
import com.solsaro.dao.parent.GroupStaff;
import com.solsaro.dao.parent.Kid;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.GroupInfoResponse;
import com.solsaro.parent.activity.base.BaseFragmentSimpleTitle;
import com.solsaro.publics.R;
import com.solsaro.publics.activity.adapter.GroupKidsListAdapter;
import com.solsaro.publics.activity.adapter.UserByGroupListAdapter;
import com.solsaro.publics.application.CommonApplication;
import com.solsaro.repositories.KidsListByGroup;
import com.solsaro.util.Prompt;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;
import com.solsaro.ui.views.NestListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupInfoFragment extends BaseFragmentSimpleTitle {

    private FriendOperations mFriendOperations;
    private GroupOperations mGroupOperations;

    private String mGroupId;
    private Group mGroupInfo;
    private List<UserItem> mListUserItem;
    private UserByGroupListAdapter mAdapterTeacher;
    private NestListView mListViewTeacher;
    private List<KidsListByGroup.KidsItem> mKidsItemList;
    private GroupKidsListAdapter mAdapter;
    private ListView mListView;

    @Override
    public int initContentView() {
        return R.layout.activity_group_kids_list;
    }

    @Override
    public void initViewsAndEvent(View contentView) {
        setTitleText(R.string.x_group_kids_list_title);
        setImageRight(R.drawable.x_group_chat_icon).setOnClickListener(this);
        // The staff list is built in code and added as a header, so staff rows scroll together
        // with the kids list.
        mListViewTeacher = new NestListView(mActivity);
        mListViewTeacher.setDividerHeight(0);
        mListView = (ListView) mContentView.findViewById(R.id.group_kids_list_lv);
        mListView.addHeaderView(mListViewTeacher);
    }

    @Override
    public void initDates() {
        mFriendOperations = FriendOperations.getInstance(mActivity);
        mGroupOperations = GroupOperations.getInstance(mActivity);
        mGroupId = mIntent.getStringExtra("group_id");

        // A missing or empty group id shows an error and finishes the screen, and the adapters are
        // not created.
        if (TextUtils.isEmpty(mGroupId)) {
            Prompt.showPromptMin(mActivity, R.string.x_date_error);
            mActivity.finish();
        } else {
            // The title from the intent shows at once, and showDate later replaces it with the
            // group's stored name.
            if (mIntent.getStringExtra("group_name") != null) {
                setTitleText(mIntent.getStringExtra("group_name"));
            }
            mListUserItem = new ArrayList<UserItem>();
            // Three row layouts for head, middle and bottom rows, which match the three kinds of
            // UserItem that showDate builds.
            mAdapterTeacher = new UserByGroupListAdapter(mActivity, mListUserItem, new
                    int[]{R.layout.item_friend_list_head, R.layout.item_friend_list_middle,
                    R.layout.item_friend_list_bottom}, new
                    int[]{R.id.item_friend_list_head_tv_keyname}, new int[]{R
                    .id.item_friend_list_middle_rl_context, R.id
                    .item_friend_list_middle_iv_avatar, R.id.item_friend_list_middle_tv_peoplername, R.id.item_friend_line});
            mListViewTeacher.setAdapter(mAdapterTeacher);

            mKidsItemList = new ArrayList<KidsListByGroup.KidsItem>();
            mAdapter = new GroupKidsListAdapter(mActivity, mListView, mKidsItemList, new int[]{R.layout.item_friend_list_head, R.layout.item_group_kids_list_choice, R.layout.item_friend_list_bottom}, new int[]{R.id.item_friend_list_head_tv_keyname}, new int[]{R.id.item_group_kids_list_choice_iv_avatar, R.id.item_group_kids_list_choice_tt_name, R.id.item_group_kids_list_choice_cb_check, R.id.item_group_kids_list_parentlist, R.id.item_group_kids_line, R.id.item_group_kids_list_rl_kidsInfo});
            mListView.setAdapter(mAdapter);

        }
    }

    @Override
    public void loadDate() {
        getDateToLocal();
    }

    @Override
    public void onViewClick(View v) {
        int id = v.getId();
        // The chat opens only once a drawn group has a non-empty emname, and this screen finishes
        // after launching it.
        if (id == R.id.image_right) {
            if(mGroupInfo != null && mGroupInfo.getEmname() != null && !mGroupInfo.getEmname().equals("")) {
                CommonApplication.getInstance().getIim().launchGroupChat(mActivity, mGroupInfo.getEmname());
                mActivity.finish();
            }
            else {
                Prompt.showPromptMin(mActivity, "群信息不完整");
            }
        }
    }

    /**
     * The cached group is drawn first, and the network request is made whether or not a cache was
     * found.
     */
    private void getDateToLocal() {
        Group group = mGroupOperations.loadBean(mGroupId);
        showDate(group);
        if (group == null) {
            mDialog.show();
        }
        getDateToNet();
    }

    private void getDateToNet() {
        HashMap<String, String> parameterMap = new HashMap<>();
        parameterMap.put("id", BaseApplication.getUserId_2());
        parameterMap.put("kid",mGroupId);
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                Type messageBaseType = new TypeToken<BaseResponse>() {
                }.getType();
                BaseResponse br = mGson.fromJson(response.toString(), messageBaseType);
                // With code 200 the group is saved and redrawn; otherwise the error is reported
                // and the current view is kept.
                if (br.code == 200) {
                    Type listType = new TypeToken<GroupInfoResponse>() {
                    }.getType();
                    GroupInfoResponse groupInfo = mGson.fromJson(response.toString(), listType);
                    Group group = mGroupOperations.saveGroupRequest(groupInfo, true);
                    showDate(group);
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
        VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/person/{id}/klass/{kid}", Request.Method.GET, volleyResultAction, parameterMap, null);
    }

    /**
     * A null group changes nothing, so a failed cache lookup leaves the screen empty until the
     * reply arrives.
     */
    private void showDate(Group group) {
        if (group != null) {
            mGroupInfo = group;
            setTitleText(mGroupInfo.getName());

            // The kids are copied into a new list, so a null kids list counts as empty.
            List<GroupKid> groupKidList = new ArrayList<>();
            if(mGroupInfo.getGroupKids() != null) {
                groupKidList.addAll(mGroupInfo.getGroupKids());
            }


            //教职工显示
            if (group.getGroupStaffs()!=null&& !group.getGroupStaffs().isEmpty()) {
                mListViewTeacher.setVisibility(View.VISIBLE);
                List<UserItem> userItemList = new ArrayList<UserItem>();
                for (GroupStaff gs : group.getGroupStaffs()) {
                    if (gs.getUser() != null) {
                        // Each staff entry with a user becomes a middle row labelled with the
                        // teacher string, and entries without a user are dropped.
                        UserItem ui = new UserItem(2, mActivity.getString(R.string.x_teacher), gs.getUser());
                        userItemList.add(ui);
                    }
                }
                // Header row is built from the first staff entry's section title, so it is added
                // only when at least one staff member has a user.
                if (!userItemList.isEmpty()) {
                    // Example: two staff users give four items: a head row with the first item's
                    // label, A, B, and a bottom row. When no staff entry has a user, no head or
                    // bottom row is added.
                    userItemList.add(0, new UserItem(1, userItemList.get(0).getmCharType()));
                    userItemList.add(new UserItem(3));
                }
                mListUserItem.clear();
                mListUserItem.addAll(userItemList);
                mAdapterTeacher.notifyDataSetChanged();
            } else {
                // Hiding the header leaves mListUserItem as it was, so earlier staff rows stay in
                // the adapter, out of sight.
                mListViewTeacher.setVisibility(View.GONE);
            }

            //儿童显示
            List<Kid> kidList = new ArrayList<>();
            // Kids that are null are skipped before KidsListByGroup turns the rest into grouped
            // list items.
            for(GroupKid gk : groupKidList) {
                Kid kid = gk.getKid();
                if(kid != null) {
                    kidList.add(kid);
                }
            }
            List<KidsListByGroup.KidsItem> kidsItemList = KidsListByGroup.getInstance().kidsToGroup(mActivity, kidList);
            mKidsItemList.clear();
            mKidsItemList.addAll(kidsItemList);
            mAdapter.notifyDataSetChanged();
        }
    }
}
