/*
 * Lists the circles posted by the user whose id arrives in the hosting activity's intent, first
 * from the local database and then from the server in pages of ten. initDates reads the id and
 * builds the empty list and adapter. loadDate shows the stored rows and then asks the server for
 * the newest page, and loadDate(String) fetches a page, saves it through CircleDaoHelper and
 * refills the shared mList that the adapter draws from. A broadcast reloads the local rows, and
 * for the signed-in user's own album a tap on the header starts a pick-then-crop flow that ends in
 * a new cover.
 */
package com.solsaro.ui.circle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsaro.dao.beans.CircleInfoResponse;
import com.solsaro.dao.daoHelpers.CircleDaoHelper;
import com.solsaro.dao.parent.Circle;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.R;
import com.solsaro.ui.ClipImageActivity;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.ui.gallery.MediaShowActivity;
import com.solsaro.ui.views.ViewTopUserInfo;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * One user's own circles (album), opened with the user's id under CRICLE_USER_ID. The signed-in
 * user's own album may change its cover and open the circle messages.
 */
public class PersonalCirclesListFragment extends BaseFragmentSimpleTitle {

    /**
     * Intent extra key holding the id of the user whose circles are shown; an empty value makes
     * initDates close the activity.
     */
    public static String CRICLE_USER_ID = "userId";

    @Inject
    CircleDaoHelper mCircleDaoHelper;

    private PullToRefreshListView mListView;
    private PersonalCirclesListAdapter mAdapter;
    /**
     * The adapter holds this same instance, so every load clears or appends to it in place and
     * then notifies the adapter, rather than assigning a new list.
     */
    private List<Circle> mList;
    private String mUserId;
    private ViewTopUserInfo mViewTopUserInfo;
    /**
     * Pictures for a new cover: set to an empty list when the picker starts, replaced by the
     * picker's result, and read again once cropping returns.
     */
    private ArrayList<MediaInfo> mMediaInfoList;

    // 每页条数
    private int pageSize = 10;

    @Override
    public int initContentView() {
        return R.layout.activity_cricle_mylist;
    }

    @Override
    public void initViewsAndEvent(View contentView) {
        // Fills mCircleDaoHelper, which every database load and save below needs.
        getNetComponent().inject(this);

        setTitleText(R.string.x_sns_myalbum);
        mListView = (PullToRefreshListView) contentView.findViewById(R.id.cricle_listview_mylist);

        mViewTopUserInfo = new ViewTopUserInfo(mActivity);
        final ListView lv = mListView.getRefreshableView();
        // Passing false for isSelectable keeps the header from producing item clicks.
        lv.addHeaderView(mViewTopUserInfo, null, false);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadDate("prev");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadDate("next");
            }
        });
        // Positions handed to this listener count the header too: with one header, a tap at
        // position 1 opens mList item 0.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 减去header的个数，剩下的从0开始
                Circle cricleInfo = mAdapter.getItem(position - lv.getHeaderViewsCount());
                ActivitySnsTree2.gotoCircleInfo(mActivity, cricleInfo.getCircle_id());
            }
        });

        // 动态刷新　接收broadcast
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refreshCircleListByLocal");
        // Paired with unregisterReceiver in onDestroy on the same activity; the action only
        // reloads rows from the database, with no server request.
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilter);
    }

    /**
     * 动态刷新 接收
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action.refreshCircleListByLocal".equals(intent.getAction())) {
                loadLocalDate();
            }
        }
    };

    @Override
    public void initDates() {
        mUserId = mActivity.getIntent().getStringExtra(CRICLE_USER_ID);
        // The adapter is attached before the id check, so the list view has one even while the
        // activity is finishing.
        mList = new ArrayList<Circle>();
        mAdapter = new PersonalCirclesListAdapter(mActivity, mList);
        mListView.setAdapter(mAdapter);
        // Without a user id nothing can be loaded, so the activity is closed; loadDate() checks
        // the same condition and returns.
        if (TextUtils.isEmpty(mUserId)) {
            mActivity.finish();
            return;
        }

        // Only when the shown user is the signed-in user do the header background and the right
        // title image get this fragment as click listener; for anyone else the header click is
        // removed.
        if (mUserId.equals(getLoginUser().getUser_id())) {
            // 当前用户登陆，添加编辑权限
            setTitleText(R.string.x_sns_myalbum);
            mViewTopUserInfo.mImageViewBg.setOnClickListener(this);
            setImageRight(R.drawable.x_nav_btn_new_message).setOnClickListener(this);
        } else {
            // 可能朋友圈的列表，不给编辑权限
            setTitleText(R.string.x_sns_friendalbum);
            mViewTopUserInfo.mImageViewBg.setOnClickListener(null);
        }

        // 添加头部的信息
        mViewTopUserInfo.setUser(mUserId);
    }

    @Override
    public void loadDate() {
        if (TextUtils.isEmpty(mUserId)) {
            return;
        }
        // 先显示本地的数据，再从服务器刷新
        loadLocalDate();
        // The dialog is dismissed in both callbacks of the request started on the next line.
        mDialog.show();
        loadDate("prev");
    }

    public void loadLocalDate() {
        mList.clear();
        // Only this user's rows, ordered by circle_id descending, so the last item holds the
        // lowest id, the cursor for the next page.
        mList.addAll(mCircleDaoHelper.loadBean("where user_id==? ORDER BY circle_id DESC", mUserId));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 从服务器加载用户的圈子列表
     *
     * @param actionType "prev" 刷新，"next" 加载更多
     */
    public void loadDate(final String actionType) {
        // id is the signed-in user and uid the shown user; they fill the placeholders of the path
        // given to HttpClient.
        Map<String, String> urlMap = new HashMap<String, String>();
        urlMap.put("id", getLoginUser().getUser_id());
        urlMap.put("uid", mUserId);

        Map<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("action", actionType);
        parameterMap.put("size", "" + pageSize);

        VolleyResultAction volleyResult = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {
                // Ends the pull indicator before parsing, so it stops even when the page is empty.
                mListView.onRefreshComplete();
                List<CircleInfoResponse> circles = mGson.fromJson(response.toString(),
                        new TypeToken<List<CircleInfoResponse>>() {
                        }.getType());

                // A null or empty page changes nothing: after "prev" the mode stays
                // PULL_FROM_START, so pulling up stays off until a later non-empty page switches
                // the mode to BOTH.
                if (circles != null && !circles.isEmpty()) {
                    // Only a refresh drops the shown circles; "next" appends below them.
                    if (actionType.equals("prev")) {
                        // 刷新，清除数据
                        mList.clear();
                    }
                    mListView.setMode(PullToRefreshBase.Mode.BOTH);

                    // 多个数据关联一个是用户数据，需要拆分着保存
                    mList.addAll(mCircleDaoHelper.saveCircleInfoResponseListInTx(circles, false));
                    mAdapter.notifyDataSetChanged();

                    // 头部添加用户背景图片
                    if (!mList.isEmpty()) {
                        // The header takes the user of the first circle, which after a refresh is
                        // the newest one.
                        User user = mList.get(0).getUser();
                        mViewTopUserInfo.setUser(user);
                    }
                }
                mDialog.dismiss();
            }

            @Override
            public void requestError(VolleyError e) {
                // A failure leaves mList as it was and keeps whatever mode was set before sending.
                requestVolleyError(e);
                mDialog.dismiss();
                mListView.onRefreshComplete();
            }
        };

        // The mode is set before sending, so during a refresh pulling up is off.
        if (actionType.equals("prev")) {
            // 顶部刷新
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else if (actionType.equals("next")) {
            // 从最后一条（最小的id）往后翻页
            if (!mList.isEmpty() && !TextUtils.isEmpty(mList.get(mList.size() - 1).getCircle_id())) {
                // Worked example: with circle ids 40, 35 and 31 shown, cursor is 31, the oldest
                // shown circle, and the server continues from there.
                parameterMap.put("cursor", mList.get(mList.size() - 1).getCircle_id());
            } else {
                // Without a cursor the request is still sent, only without the cursor parameter.
                Log.e("TT", "蕃茄圈用户发送列表的 cursor 错误 ");
            }
        }

        // urlMap fills {id} and {uid}; parameterMap carries action, size and, for "next", cursor.
        HttpClient.getInstance().get("/v1/person/{id}/circle/album/{uid}", volleyResult, urlMap, parameterMap);
    }

    @Override
    public void onViewClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.image_right) {
            // 右上角,自己的message
            ActivitySnsTree2.gotoCircleMyMessage(mActivity);
        } else if (viewId == R.id.view_top_user_info_bg) {
            // 选择背景图片，设置结果在onActivityResult内
            mMediaInfoList = new ArrayList<MediaInfo>();
            // The picked picture comes back through onActivityResult under
            // MediaShowActivity.REQUEST_CODE.
            MediaShowActivity.gotoPicForResult(this, 1, 1, mMediaInfoList);
        }
    }

    // 选择封面图片后裁剪，裁剪完成后更新封面
    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Step one of a cover change: the first picked picture's file goes to ClipImageActivity
        // for a rectangular crop under request code 414.
        if (requestCode == MediaShowActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null
                && data.hasExtra(MediaShowActivity.EXTRA_RESULT)) {
            mMediaInfoList = (ArrayList<MediaInfo>) data.getSerializableExtra(MediaShowActivity.EXTRA_RESULT);
            if (mMediaInfoList != null && !mMediaInfoList.isEmpty() && mMediaInfoList.get(0).filePath != null) {
                Intent intent = new Intent(mActivity, ClipImageActivity.class);
                intent.putExtra("ActionImageUrl", mMediaInfoList.get(0).filePath);
                intent.putExtra("ActionImageIsRect", true);
                mFragment.startActivityForResult(intent, 414);
            } else {
                Log.e("TT", "蕃茄圈  - 首页 - 修改封面URL错误");
            }
        } else if (requestCode == 414 && resultCode == Activity.RESULT_OK
                && data != null && data.hasExtra("ActionImageUrl")) {
            // Step two: the cropped path replaces the first picked picture's path, so this branch
            // relies on mMediaInfoList still holding the result of step one.
            String newImage = data.getStringExtra("ActionImageUrl");
            if (!newImage.trim().equals("")) {
                // 修改背景，提交服务器保存（修改封面）
                mMediaInfoList.get(0).filePath = newImage;
                mViewTopUserInfo.UpdateCover(mMediaInfoList);
            } else {
                Log.e("TT", "蕃茄圈  - 首页 - 修改封面 - 图片裁剪返回错误");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initViewsAndEvent.
        getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
    }
}
