/*
 * Searches topics on the server using the keyword typed into a ViewSearch header, and lists the
 * results in a pull-to-refresh list. loadDateByService sends a "prev" request for a fresh first
 * page, or a "next" request that uses the last shown topic's id as its cursor. On success, a
 * "prev" result first empties the list and deletes all locally stored topics, then the parsed page
 * is converted to Topic objects and appended. Broadcasts trigger either a new server search or a
 * reload from the local store. Pull gestures stay disabled until the first request. The broadcast
 * receiver registered in initViewsAndEvent is unregistered in onDestroy.
 */
package com.solsaro.ui.topic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;
import com.solsaro.dao.beans.TopicInfoResponse;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.TopicDaoHelper;
import com.solsaro.dao.parent.Topic;
import com.solsaro.publics.R;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.ui.views.Dialog;
import com.solsaro.ui.views.ViewSearch;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class TopicSearchFragment extends BaseFragmentSimpleTitle implements ViewSearch.SearchAction {

    @Inject
    TopicDaoHelper mTopicDaoHelper;
    @Inject
    FriendDaoHelper mFriendDaoHelper;
    private Gson mGson = new Gson();
    private Activity mActivity;
    private PullToRefreshListView mListView;
    private TopicSearchListAdapter mAdapter;
    private List<Topic> mList;
    private ViewSearch mViewSearch;
    private Dialog mDialog;

    /**
     * Number of results asked for per request, sent as "size".
     */
    private int pageSize = 10;

    @Override
    public int initContentView() {
        return R.layout.z_tab_fragment_topic;
    }

    @Override
    public void initViewsAndEvent(View contentView) {

        setTitleText(R.string.topic_search_topic);

        // Injection must happen before the adapter is built below with mFriendDaoHelper.
        getNetComponent().inject(this);

        mActivity = getActivity();
        mDialog = DialogToolbox.loadingDialog(mActivity, R.string.x_request);
        mListView = (PullToRefreshListView) contentView.findViewById(R.id.topic_listview);
        mViewSearch = new ViewSearch(mActivity);
        mViewSearch.setActionToSearch(this);
        ListView lv = mListView.getRefreshableView();
        // The search view is added as a non-selectable header, so tapping it does not count as a
        // list item click.
        lv.addHeaderView(mViewSearch, null, false);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refreshTopic");
        intentFilter.addAction("action.refreshTopicListByLocal");
        // Registered on the hosting activity; onDestroy unregisters it there, and that pairing has
        // to be kept.
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilter);
        mList = new ArrayList<>();
        mAdapter = new TopicSearchListAdapter(mActivity, mFriendDaoHelper, mList,
                mItemAction, this);
        mListView.setAdapter(mAdapter);
        mListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        loadDateByService("prev");
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        loadDateByService("next");
                    }
                });
        // Both pull gestures are off until a request sets a mode: "prev" allows pull-down, and a
        // successful response allows both.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void initDates() {
    }

    @Override
    public void event() {
        // Runs the first search with whatever the search box holds at that moment.
        loadDateByService("prev");
    }

    @Override
    public void onViewClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.image_right) {
            ActivityTopicTree2.gotoTopicSendNew(getActivity());
        }
    }

    @Override
    public void loadDate() {
    }

    private CallbackAction mItemAction = new CallbackAction() {

        @Override
        public void success(Object obj) {
            // Opens a topic only when the adapter passes a String, which is the tapped row's topic
            // id.
            if (obj != null && obj instanceof String) {
                ActivityTopicTree2.gotoTopicInfo(mActivity, obj.toString());
            }
        }

        @Override
        public void error(int type, Object obj) {

        }
    };

    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action.refreshTopic")) {
                // A server refresh starts again from the first page.
                loadDateByService("prev");
            }
            if (action.equals("action.refreshTopicListByLocal")) {
                loadDateByLocal();
            }
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
    }

    /**
     * Replaces the list with the locally stored topics, newest first, without a network call.
     */
    public void loadDateByLocal() {
        mList.clear();
        List<Topic> cl = mTopicDaoHelper.loadAllByCreateAtDesc();
        mList.addAll(cl);
        // The adapter's no-argument notifyDataSetChanged does nothing, so the int overload is
        // required; 0 leaves its mOpenCircle set intact.
        mAdapter.notifyDataSetChanged(0);
    }

    public void refresh() {
    }

    /**
     * actionType is "prev" for a fresh first page or "next" for the following page. Any other
     * value sends no cursor and leaves the refresh mode unchanged.
     */
    public void loadDateByService(String actionType) {
        Map<String, String> urlMap = new HashMap<String, String>();
        // Fills the {id} placeholder in the request path with the logged-in user's id.
        urlMap.put("id", getLoginUser().getUser_id());

        Map<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("action", actionType);
        parameterMap.put("size", pageSize + "");

        try {
            // The keyword is URL-encoded as UTF-8. Every Java platform supports that charset, so
            // the catch path is not expected to run.
            parameterMap.put("keyword", URLEncoder.encode(mViewSearch.getSearchWork(), "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        VolleyResultAction volleyResult = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {
                // The title switches to the results title only after a successful response.
                setTitleText(R.string.topic_search_topic_result);
                mListView.onRefreshComplete();
                // The body is parsed as a JSON array of TopicInfoResponse. If the parse yields
                // null, the list is left untouched.
                List<TopicInfoResponse> CircleGetMyAll = mGson.fromJson(response.toString(), new TypeToken<List<TopicInfoResponse>>() {
                }.getType());

                if (CircleGetMyAll != null) {
                    // A "prev" page replaces everything: the shown list and all topics in the
                    // local store are cleared before the new page is added.
                    if (actionType.equals("prev")) {
                        mList.clear();
                        mTopicDaoHelper.deleteAll();
                    }
                    if (CircleGetMyAll.size() == pageSize) {
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    // The highlight key is read from the search box as it is when the response
                    // arrives.
                    mAdapter.setSearchKey(mViewSearch.getSearchWork());
                    mList.addAll(mTopicDaoHelper.convertBeanByResponseList(CircleGetMyAll));

                    // Passing 1 on "prev" makes the adapter clear its mOpenCircle set; "next"
                    // passes 0 and keeps it.
                    mAdapter.notifyDataSetChanged(actionType.equals("prev") ? 1 : 0);
                    if (actionType.equals("prev")) {
                        // A fresh result list is scrolled back to its first row.
                        mListView.getRefreshableView().setSelection(0);
                    }
                }
                mDialog.dismiss();

            }

            @Override
            public void requestError(VolleyError e) {
                // Stops the refresh indicator and hands the error to HttpClient for handling; the
                // list is not changed.
                mDialog.dismiss();
                mListView.onRefreshComplete();
                HttpClient.requestVolleyError(e, mActivity);
            }

        };

        if (actionType.equals("prev")) {
            // While a "prev" request is in flight, only pull-down is allowed; the success handler
            // widens this to both directions.
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else if (actionType.equals("next")) {
            if (mList != null && mList.size() >= 1) {
                // The cursor is the id of the last shown topic. For example, with 10 rows shown,
                // it is the id at index 9.
                parameterMap.put("cursor", mList.get(mList.size() - 1).getTopic_id());
            } else {
                // With an empty list, the "next" request still goes out, just without a cursor;
                // this branch only logs.
                Log.e("TT", "蕃茄圈首页执行了一次错误的上拉操作");
            }
        }
        // Records an analytics event for each search request.
        TCAgent.onEvent(mActivity, "话题", "搜索话题");
        HttpClient.getInstance().get("/v1/person/{id}/topic/search", volleyResult, urlMap, parameterMap);
    }

}
