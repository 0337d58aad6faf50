/*
 * Shows a kindergarten's teachers as a list and opens the group chat from the title-bar icon.
 * initDates reads group_id and group_name from the intent, loads the stored kindergarten and
 * attaches an adapter over mListUserItem. loadDate then draws whatever staff are stored locally
 * and immediately requests the teacher list from the server. The server reply is saved through
 * KindergardenStaffOperations and redrawn by the same showDate, so the local list appears first
 * and the network result replaces it.
 */
package com.solsaro.publics.activity.friends;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.bean.UserItem;
import com.solsaro.dao.operate.FriendOperations;
import com.solsaro.dao.operate.KindergardenOperations;
import com.solsaro.dao.operate.KindergardenStaffOperations;
import com.solsaro.dao.parent.KindergardenStaff;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.parent.kindergarden;
import com.solsaro.dao.beans.PersonResponse;
import com.solsaro.parent.activity.base.BaseFragmentSimpleTitle;
import com.solsaro.publics.R;
import com.solsaro.publics.activity.adapter.KindergartenTeachersAdapter;
import com.solsaro.publics.application.CommonApplication;
import com.solsaro.util.FriendListByGroup;
import com.solsaro.util.Prompt;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;
import com.solsaro.ui.views.NestListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KindergardenInfoFragment extends BaseFragmentSimpleTitle {

    private ListView mListView;
    // 教师
    private NestListView mListViewTeacher;
    private FriendOperations mFriendOperations;
    private KindergardenOperations mKindergardenOperations;
    private KindergardenStaffOperations mKindergardenStaffOperations;

    /**
     * Stored kindergarten for mGroupId; it may be null, in which case the chat icon only shows a
     * prompt.
     */
    private kindergarden mkindergarden;
    private String mGroupId;

    /**
     * Rows behind mAdapterTeacher; showDate refills this list in place.
     */
    private List<UserItem> mListUserItem;
    private KindergartenTeachersAdapter mAdapterTeacher;

    @Override
    public int initContentView() {
        return R.layout.activity_group_kids_list;
    }

    @Override
    public void initViewsAndEvent(View contentView) {
        setTitleText(R.string.x_group_kids_list_title);
        // The right title image opens the group chat; its click arrives in onViewClick as
        // R.id.image_right.
        setImageRight(R.drawable.x_group_chat_icon).setOnClickListener(this);

        // A NestListView built in code becomes a header of the main list; a divider height of 0
        // removes the lines between its rows.
        mListViewTeacher = new NestListView(mActivity);
        mListViewTeacher.setDividerHeight(0);
        // 设置老师列表

        mListView = (ListView) mContentView.findViewById(R.id.group_kids_list_lv);
        mListView.addHeaderView(mListViewTeacher);
    }

    @Override
    public void initDates() {
        mFriendOperations = FriendOperations.getInstance(mActivity);
        mKindergardenOperations = KindergardenOperations.getInstance(mActivity);
        mKindergardenStaffOperations = KindergardenStaffOperations
                .getInstance(mActivity);
        mGroupId = mIntent.getStringExtra("group_id");
        if (TextUtils.isEmpty(mGroupId)) {
            Prompt.showPromptMin(mActivity, R.string.x_date_error);
            mActivity.finish();
        } else {
            // A group_name extra replaces the default title set in initViewsAndEvent; without the
            // extra, that title stays.
            if (mIntent.getStringExtra("group_name") != null) {
                setTitleText(mIntent.getStringExtra("group_name"));
            }
            mkindergarden = mKindergardenOperations.loadBean(mGroupId);
            mListUserItem = new ArrayList<>();

            mAdapterTeacher = new KindergartenTeachersAdapter(mActivity, null,
                    mListUserItem);
            // The adapter is set only when group_id is present. In the finish path, loadDate skips
            // loading, so showDate is never reached with mListUserItem null.
            mListView.setAdapter(mAdapterTeacher);
        }

    }

    @Override
    public void loadDate() {
        if (!TextUtils.isEmpty(mGroupId)) {
            getDateToLocal();
        }
    }

    @Override
    public void onViewClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.image_right) {
            // The chat needs a non-empty emname; a missing group or a blank name only shows a
            // prompt that the group info is incomplete.
            if (mkindergarden != null && mkindergarden.getEmname() != null
                    && !mkindergarden.getEmname().equals("")) {
                CommonApplication.getInstance().getIim()
                        .launchGroupChat(mActivity, mkindergarden.getEmname());
                // After the chat is launched, this screen closes.
                mActivity.finish();
            } else {
                Prompt.showPromptMin(mActivity, "群信息不完整");
            }
        }
    }

    /**
     * 获取本地
     */
    private void getDateToLocal() {
        List<KindergardenStaff> kindergardenStaffs = mKindergardenStaffOperations
                .getKindergardenStaffListByKindergardenId(mGroupId);
        // Cached staff are drawn at once; a null cache gives an empty list rather than an error.
        showDate(kindergardenStaffs);
        // The dialog is shown only when nothing was cached; getDateToNet runs in both cases, and
        // each of its callbacks dismisses the dialog.
        if (kindergardenStaffs == null) {
            mDialog.show();
        }
        getDateToNet();

    }

    /**
     * 网络获取教师
     */
    private void getDateToNet() {

        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("id", BaseApplication.getUserId_2());
        parameterMap.put("kid", mGroupId);

        VolleyResultAction volleyResultAction = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {
                List<PersonResponse> personResponses = mGson.fromJson(
                        response.toString(),
                        new TypeToken<List<PersonResponse>>() {
                        }.getType());
                if (personResponses != null) {// 防止数据不正确时报错
                    // Saving before drawing means the next getDateToLocal starts from this reply.
                    List<KindergardenStaff> kindergardenStaffs = mKindergardenStaffOperations
                            .saveKindergardenStaffByParentResponsToKindergarden(
                                    mGroupId, personResponses);
                    showDate(kindergardenStaffs);
                }
                mDialog.dismiss();
            }

            @Override
            public void requestError(VolleyError e) {
                requestVolleyError(e);
                mDialog.dismiss();
            }
        };
        VolleyActivity
                .getVolleyActivity()
                .getJsonArrayRequest(
                        "/v1/person/{id}/kindergarten/{kid}/teachers",
                        0,
                        volleyResultAction, parameterMap,
                        null);
    }

    /**
     * 展示数据
     */
    private void showDate(List<KindergardenStaff> kindergardenStaffs) {
        List<User> userList = new ArrayList<>();
        // Staff without a User are dropped, so two staff where one lacks a user give one user
        // before conversion.
        if (kindergardenStaffs != null) {
            for (KindergardenStaff ks : kindergardenStaffs) {
                if (ks.getUser() != null) {
                    userList.add(ks.getUser());
                }
            }
        }
        // FriendListByGroup converts the kept users into the UserItem rows the adapter draws.
        List<UserItem> listUserItems = FriendListByGroup.getInstance()
                .userToGroup(mActivity, userList);
        // The list object stays the one passed to the adapter in initDates; only its contents are
        // swapped before notifyDataSetChanged.
        mListUserItem.clear();
        mListUserItem.addAll(listUserItems);
        mAdapterTeacher.notifyDataSetChanged();
    }
}
