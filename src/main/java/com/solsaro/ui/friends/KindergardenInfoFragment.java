/*
 * Shows the teachers of the group named by the "group_id" intent extra, first from locally stored
 * staff records and then refreshed from a server request whose result is saved and shown again.
 * The DAO helpers must be injected and initDates must have created the row list and adapter before
 * loadDate runs, because showDate writes into both. showDate reduces staff records to their users,
 * turns them into UserItem rows through the friend DAO helper, and refills the list the adapter
 * reads. A row tap reaches mListItemClick to open friend info, and the right title image launches
 * the group chat.
 */
package com.solsaro.ui.friends;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.easemob.ChatLauncher;
import com.google.gson.reflect.TypeToken;
import com.solsaro.dao.bean.UserItem;
import com.solsaro.dao.beans.PersonResponse;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.KindergartenDaoHelper;
import com.solsaro.dao.daoHelpers.KindergartenStaffDaoHelper;
import com.solsaro.dao.parent.KindergardenStaff;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.parent.kindergarden;
import com.solsaro.publics.R;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.ui.views.NestListView;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class KindergardenInfoFragment extends BaseFragmentSimpleTitle {

    /**
     * These three helpers stay null until getNetComponent().inject(this) runs in
     * initViewsAndEvent.
     */
    @Inject
    FriendDaoHelper mFriendDaoHelper;
    @Inject
    KindergartenStaffDaoHelper mKindergartenStaffDaoHelper;
    @Inject
    KindergartenDaoHelper mKindergartenDaoHelper;

    /**
     * 幼儿园信息
     */
    private kindergarden mkindergarden;
    /**
     * The group id doubles as the kindergarten id for every DAO lookup and as the "kid" request
     * parameter.
     */
    private String mGroupId;

    private NestListView mListViewTeacher; // 班级老师
    private KindergartenTeachersAdapter mAdapterTeacher;  // 班级老师
    /**
     * The adapter holds this same list object, so showDate clears and refills it in place rather
     * than replacing it.
     */
    private List<UserItem> mListUserItem; // 班级老师

    private ListView mListView;
    @Override
    public int initContentView() {
        return R.layout.activity_group_kids_list;
    }

    @Override
    public void initViewsAndEvent(View contentView) {
        setTitleText(R.string.x_group_kids_list_title);
        // Injection has to come before initDates, which uses the DAO helpers.
        getNetComponent().inject(this);
        setImageRight(R.drawable.nav_btn_tooltip).setOnClickListener(this);
        /**
         * 班级老师
         */
        mListViewTeacher = new NestListView(mActivity);
        mListViewTeacher.setDividerHeight(0);
        mListView = (ListView) mContentView.findViewById(R.id.group_kids_list_lv);
        // The header is added here, before initDates sets the adapter.
        mListView.addHeaderView(mListViewTeacher);
    }

    @Override
    public void initDates() {
        mGroupId = mIntent.getStringExtra("group_id");
        // With no group id nothing can be loaded, so a prompt is shown and the screen closes.
        if (TextUtils.isEmpty(mGroupId)) {
            DialogToolbox.showPromptMin(mActivity, R.string.x_date_error);
            mActivity.finish();
        } else {
            if(mIntent.getStringExtra("group_name")!=null){
                setTitleText(mIntent.getStringExtra("group_name"));
            }//标题显示群组名称
            // This may be null when no kindergarten is stored for the id; onViewClick checks for
            // that.
            mkindergarden=mKindergartenDaoHelper.loadBean(mGroupId);
            mListUserItem = new ArrayList<UserItem>();
            mAdapterTeacher = new KindergartenTeachersAdapter(mActivity, null, mListUserItem, mListItemClick);
            mListView.setAdapter(mAdapterTeacher);
        }
    }

    @Override
    public void loadDate() {
        getDateToLocal();
    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.image_right) {
            // Group chat needs the kindergarten's emname, so a missing record or an empty emname
            // gives a prompt instead.
            if(mkindergarden!=null&&!TextUtils.isEmpty(mkindergarden.getEmname())) {
                new ChatLauncher().launchGroupChat(mActivity, mkindergarden.getEmname(), null);
                mActivity.finish();
            }else{
                DialogToolbox.showPromptMin(mActivity,"群信息不完整");
            }
        }
    }

    /**
     * Cached staff are shown at once and the loading dialog opens only when the local query
     * returns null, not for an empty list; a network refresh follows in every case.
     */
    private void getDateToLocal() {
        List<KindergardenStaff> kindergardenStaffs = mKindergartenStaffDaoHelper.getKindergardenStaffListByKindergardenId(mGroupId);
        showDate(kindergardenStaffs);
        if(kindergardenStaffs==null) {
            mDialog.show();
        }
        getDateToNet();
    }

    /**
     * 老师列表
     */
    private void getDateToNet() {
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        // The keys "id" and "kid" match the placeholders in the request path below.
        parameterMap.put("id", getLoginUser().getUser_id ());
        parameterMap.put("kid", mGroupId);
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object object) {
                // The response text is parsed as a JSON array of PersonResponse.
                List<PersonResponse> personResponses = mGson.fromJson(object.toString(), new TypeToken<List<PersonResponse>>() {
                }.getType());
                if (personResponses != null) {
                    // Parsed people are stored under this group and the stored staff list is
                    // redisplayed; on a null parse the cached rows stay, and the dialog is
                    // dismissed either way.
                    List<KindergardenStaff> kindergardenStaffs = mKindergartenStaffDaoHelper.saveKindergardenStaffByParentResponsToKindergarden(mGroupId, personResponses);
                    showDate(kindergardenStaffs);
                }
                mDialog.dismiss();
            }

            @Override
            public void requestError(VolleyError volleyError) {
                // On error the rows shown from the local data remain.
                requestVolleyError(volleyError);
                mDialog.dismiss();
            }
        };
        HttpClient.getInstance().get("/v1/person/{id}/kindergarten/{kid}/teachers", volleyResultAction, parameterMap);
    }

    /**
     * Staff without a user are skipped: with 3 staff and one lacking a user, 2 users go to
     * userToGroup. A null list yields no users, so the displayed rows are cleared.
     */
    private void showDate (List<KindergardenStaff> kindergardenStaffs){
        List<User> userList = new ArrayList<User>();
        if (kindergardenStaffs != null) {
            for (KindergardenStaff ks : kindergardenStaffs) {
                if (ks.getUser() != null) {
                    userList.add(ks.getUser());
                }
            }
        }
        List<UserItem> allFriendInfoList = mFriendDaoHelper.userToGroup(userList);
        mListUserItem.clear();
        mListUserItem.addAll(allFriendInfoList);

        mAdapterTeacher.notifyDataSetChanged();
    }

    /**
     * The adapter passes the clicked user's id. The friend key is the login user id followed by
     * that id, so "12" and "34" give "1234"; the key is forwarded only when such a friend record
     * exists.
     */
    private CallbackAction mListItemClick = new CallbackAction() {
        @Override
        public void success(Object obj) {
            if(mFriendDaoHelper.loadbeanById(getLoginUser().getUser_id() + obj.toString())!=null) ActivityFriendTree3.FriendInfo(getActivity(), obj.toString(), null, getLoginUser().getUser_id()+obj.toString(), null);
            else ActivityFriendTree3.FriendInfo(getActivity(), obj.toString(), null, null, null);
        }
    };


}
