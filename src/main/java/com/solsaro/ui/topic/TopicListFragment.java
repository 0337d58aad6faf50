/*
 * Shows the signed-in user's topics in a pull-to-refresh list, using the local topic table as a
 * cache. On setup it injects its DAOs and repository, builds the list with a network-tip header
 * and a search header, and fills the shared list from the local table. It then asks the server for
 * the first page. A pull-down ("prev") replaces both the list and the local table with the newest
 * page. A pull-up ("next") appends the page after the last shown topic id. Broadcasts can start
 * either reload. Delete taps open a confirm dialog whose confirm button asks the repository to
 * delete that topic.
 */
package com.solsaro.ui.topic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsaro.dao.beans.TopicInfoResponse;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.TopicDaoHelper;
import com.solsaro.dao.parent.Topic;
import com.solsaro.publics.R;
import com.solsaro.repositories.TopicRepository;
import com.solsaro.ui.NewBroadcastReceiver;
import com.solsaro.ui.common.BaseFragmentWithTitleBar;
import com.solsaro.ui.views.Dialog;
import com.solsaro.ui.views.DialogConfirmDate;
import com.solsaro.ui.views.ViewSearch;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class TopicListFragment extends BaseFragmentWithTitleBar implements ViewSearch.SearchJump {
    private Gson mGson = new Gson();
    /**
     * Sent as the page size on every server request.
     */
    private int pageSize = 10;
    private TopicListAdapter mAdapter;
    private List<Topic> mList;
    private Dialog mDialog;
    private View newWorkTipsView;
    private PullToRefreshListView mListView;
    private Activity mActivity;

    /**
     * Only a String payload (the topic id from the adapter) opens the topic detail screen; other
     * payloads are ignored.
     */
    private CallbackAction mItemAction = new CallbackAction() {
        @Override
        public void success(Object obj) {
            if (obj != null && obj instanceof String) {
                ActivityTopicTree2.gotoTopicInfo(mActivity, obj.toString());
            }
        }

        @Override
        public void error(int code, Object obj) {
        }
    };
    /**
     * Stores the clicked topic id in the confirm listener and then shows the dialog. Both are
     * created in findAndBindViews, so this works only after that method has run.
     */
    private CallbackAction mDelAction = new CallbackAction() {
        @Override
        public void success(Object obj) {
            mDialogDelCrocleClickListener.mDate = obj;
            mDialogDelCrocle.show();
        }

        @Override
        public void error(int code, Object obj) {
        }
    };

    @Override
    public int initContentView() {
        return R.layout.z_tab_fragment_topic;
    }

    @Override
    public void findAndBindViews(View view) {
        setTitleBarVisible(false);
        mActivity = getActivity();
        // Injection has to come before the adapter is built and before loadDateByLocal runs,
        // because both use the injected DAO helpers.
        getNetComponent().inject(this);
        mDialog = DialogToolbox.loadingDialog(mActivity, R.string.x_request);
        mListView = (PullToRefreshListView) view.findViewById(R.id.topic_listview);

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        newWorkTipsView = inflater.inflate(R.layout.view_network_tips, null);
        ViewSearch mViewSearch = new ViewSearch(mActivity);
        mViewSearch.setActionToJump(this);
        ListView lv = mListView.getRefreshableView();
        // Both headers are added with isSelectable false and before setAdapter, so they sit above
        // the topic rows and do not respond as list items.
        lv.addHeaderView(newWorkTipsView, null, false);
        lv.addHeaderView(mViewSearch, null, false);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refreshTopic"); // 刷新
        intentFilter.addAction("action.refreshTopicListByLocal"); // 刷新
        // Registered on the activity here and unregistered in onDestroy, so these two calls must
        // stay paired.
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilter);

        // This list object is shared with the adapter. Every later load changes it in place rather
        // than replacing it, so the adapter keeps seeing the current data.
        mList = new ArrayList<>();
        mAdapter = new TopicListAdapter(mActivity, this, mList, mFriendDaoHelper, mDelAction, mItemAction);
        mListView.setAdapter(mAdapter);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadDateByService("prev");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadDateByService("next");
            }
        });
        mDialogDelCrocleClickListener = new DialogConfirmDate.MyDialogConfirmClickListener() {

            @Override
            public void onBtnConfirmClick() {
                // mDate holds the id that mDelAction stored when the delete was tapped. The
                // loading dialog is handed to the repository call.
                mTopicRepository.deleteTopic(mDate.toString(), getActivity(), mDialog, null);
            }
        };
        mDialogDelCrocle = new DialogConfirmDate(mActivity, mDialogDelCrocleClickListener);
        mDialogDelCrocle.setTipTxt(true, true, true, R.string.x_remind2, "确定删除这条消息？");

        // 网络状态更新
        NewBroadcastReceiver.newWorkCheck(mActivity);
        // 调用本地数据
        loadDateByLocal();
        // The loading dialog is shown only when the local cache was empty. If it is shown, the
        // server callback dismisses it.
        if (mList.isEmpty()) {
            mDialog.show();
        }
        // 加载服务器数据
        loadDateByService("prev");
    }

    /**
     * Replaces the list with every cached topic, newest createdAt first. Flag 0 keeps the
     * adapter's open records.
     */
    public void loadDateByLocal() {
        mList.clear();
        List<Topic> cl = mTopicDaoHelper.loadAllByCreateAtDesc();
        mList.addAll(cl);
        mAdapter.notifyDataSetChanged(0);
    }

    public void refresh() {
    }

    public void loadDateByService(final String actionType) {
        Map<String, String> urlMap = new HashMap<String, String>();
        // This entry supplies the value for the {id} part of the request path, which is the
        // signed-in user's id.
        urlMap.put("id", getLoginUser().getUser_id());
        Map<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("action", actionType);
        parameterMap.put("size", pageSize + "");

        VolleyResultAction volleyResult = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                mListView.onRefreshComplete();
                List<TopicInfoResponse> responseList = mGson.fromJson(response.toString(),
                        new TypeToken<List<TopicInfoResponse>>() {
                        }.getType());
                if (responseList != null) {
                    // A "prev" result replaces the list and wipes the local topic table as well,
                    // so the cache ends up holding only this newest page.
                    if (actionType.equals("prev")) {
                        mList.clear();
                        mTopicDaoHelper.deleteAll();
                    }
                    if (responseList.size() == pageSize) {
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    // The list receives the topics that the DAO returns after it saves the
                    // response, not the raw response objects.
                    mList.addAll(mTopicDaoHelper.saveBeanByResponseList(responseList));
                    // "prev" passes flag 1, which clears the adapter's open records because the
                    // rows are all new.
                    mAdapter.notifyDataSetChanged(actionType.equals("prev") ? 1 : 0);
                    if (actionType.equals("prev")) {
                        ((ListView) mListView.getRefreshableView()).setSelection(0);
                    }
                }
                mDialog.dismiss();
            }

            @Override
            public void requestError(VolleyError e) {
                mDialog.dismiss();
                mListView.onRefreshComplete();
                HttpClient.requestVolleyError(e, mActivity);
            }
        };
        // 定义是否可以上拉下拉
        if (actionType.equals("prev")) {
            // While a "prev" request is running, only pull-down is allowed. A successful response
            // sets the mode back to BOTH.
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else if (actionType.equals("next")) {
            if (mList != null && mList.size() >= 1) {
                // The cursor is the id of the last shown topic. For example, with 10 topics
                // loaded, a pull-up sends action=next, size=10 and the 10th topic's id.
                parameterMap.put("cursor", mList.get(mList.size() - 1).getTopic_id());
            } else {
                // The request below is still sent, without a cursor.
                Log.e("TT", "蕃茄圈首页执行了一次错误的上拉操作");
            }

        }
        // Runs on success and on error alike. A null parsed list leaves the list unchanged and
        // only dismisses the dialog.
        HttpClient.getInstance().get("/v1/person/{id}/topic", volleyResult, urlMap, parameterMap);
    }

    @Override
    public void onViewClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.image_right) {
            ActivityTopicTree2.gotoTopicSendNew(getActivity());
        }
    }

    /********* 数据模块 ************/
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The two checks are independent, and any other action does nothing.
            if (action.equals("action.refreshTopic")) {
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
        // Pairs with the registerReceiver call in findAndBindViews.
        getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
    }

    /********* UI模块 ************/
    private DialogConfirmDate.MyDialogConfirmClickListener mDialogDelCrocleClickListener;
    private DialogConfirmDate mDialogDelCrocle;
    /**
     * These injected fields are package-private so TopicListFragment_MembersInjector can assign
     * them directly. They are null until getNetComponent().inject(this) runs.
     */
    @Inject
    TopicDaoHelper mTopicDaoHelper;
    @Inject
    FriendDaoHelper mFriendDaoHelper;
    @Inject
    TopicRepository mTopicRepository;

    @Override
    public void event() {
        // Called by the search header (ViewSearch) and opens the topic search screen.
        ActivityTopicTree1.gotoTopicSearch(getActivity());
    }
}
