/*
 * Shows the signed-in user's notices in a pull-to-refresh list whose rows always come from the
 * local store. A server reply is first saved through mKlassNoticeDaoHelper, and the list is then
 * reloaded from that store. initDatas injects the DAO helpers, binds the adapter to mList and
 * starts a fresh load. onResume reloads the local rows, and pulls down or up start fresh or
 * next-page requests. Paging sends the last shown notice_id as the cursor, with a size that grows
 * after each full page. Tapping a row opens a detail screen chosen by its type.
 */
package com.solsaro.android.parent2.activity.msg.notices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.tendcloud.tenddata.TCAgent;
import com.solsaro.android.parent2.ParentComponent;
import com.solsaro.android.parent2.R;
import com.solsaro.dao.beans.BodyNotice;
import com.solsaro.dao.beans.ResponseMessage;
import com.solsaro.dao.daoHelpers.KlassNoticeDaoHelper;
import com.solsaro.dao.daoHelpers.SystemPushMessageDaoHelper;
import com.solsaro.dao.parent.Notice;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.CommonConstant;
import com.solsaro.ui.GeneralActivity;
import com.solsaro.ui.common.BaseFragmentWithListViewNoBg;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class NoticeListFragment extends BaseFragmentWithListViewNoBg implements AdapterView.OnItemClickListener{


    private NoticeListAdapter mAdapter;
    private List<Notice> mList;
    /**
     * Sent as the size parameter. It is reset to 10 on a fresh load and raised by 5 after each
     * full next page, stopping once it reaches 30 (10, 15, 20, 25, 30).
     */
    private int mCurrentLoadMorePageSize = 10;

    @Inject
    KlassNoticeDaoHelper mKlassNoticeDaoHelper;
    @Inject
    SystemPushMessageDaoHelper mSystemPushMessageDaoHelper;

    @Override
    public void initDatas() {

        setRightViewVisible(false);
        setTitleText(R.string.v_title_notice);

        ((ParentComponent)getNetComponent()).inject(this);

        getRefreshableListView().setOnItemClickListener(this);

        // mList and mAdapter must exist before loadServerDatas runs, because every successful
        // reply reloads its rows into mList and relies on the adapter to redraw.
        mList = new ArrayList<>();
        mAdapter = new NoticeListAdapter(getActivity(),mList);
        getRefreshableListView().setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        loadServerDatas(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.organization_notices_list_view, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen marks both notice and event push messages as read, then broadcasts
        // the refresh action for the push prompt.
        mSystemPushMessageDaoHelper.setReadByTypes(CommonConstant.PushType.OA_NOTICS);
        mSystemPushMessageDaoHelper.setReadByTypes(CommonConstant.PushType.OA_EVENTS);
        BaseApplication.getInstance().sendBroadcast("action.refreshMsgPushPrompt");
    }

    @Override
    public void onResume() {
        super.onResume();

        loadDateByLoacal();
    }

    private void loadDateByLoacal(){

        // Replaces the whole list rather than merging, so rows come only from the store; a null
        // query result leaves the list empty instead of keeping stale rows.
        mList.clear();

        List<Notice> list = mKlassNoticeDaoHelper.queryNotice();
        if(list != null){
            mList.addAll(list);
        }

        mAdapter.notifyDataSetChanged();
    }


    private void loadServerDatas(final boolean isFresh){

        // A request starts only when the network is up and the progress bar is not already
        // showing, so the visible progress bar works as the in-flight guard. Otherwise the pull
        // indicator is simply closed.
        if(DateConvertTool.checkNetworkEnable(getActivity().getApplicationContext()) && ! getProgressIsVisible()) {
            setProgressBarVisible(true);

            VolleyResultAction volleyResultAction = new VolleyResultAction() {
                @Override
                public void requestSuccess(Object response) {

                    // Drops the reply if the fragment was destroyed while the request was pending,
                    // since its views and activity may no longer be usable.
                    if (mFragmentHasDestroyed) {
                        return;
                    }

                    setProgressBarVisible(false);
                    List<ResponseMessage<BodyNotice>> lise = mGson.fromJson(response.toString(),
                            new TypeToken<List<ResponseMessage<BodyNotice>>>() {
                            }.getType());

                    // isFresh is passed through so the helper can treat a refresh differently from
                    // an appended page; the returned list is used only for the size check below.
                    List<Notice> noticeList = mKlassNoticeDaoHelper.saveNoticeListInTx(lise,isFresh);

                    // A page shorter than requested marks the end: asking for 15 and getting 9
                    // sets no-new-data. A full fresh page resets the size to 10, and a full next
                    // page of 20 raises the next request to 25.
                    if (noticeList.size() < mCurrentLoadMorePageSize) {
                        setNoNewDatas(true);
                    } else if (isFresh) {
                        mCurrentLoadMorePageSize = 10;
                    } else if (mCurrentLoadMorePageSize < 30) {
                        mCurrentLoadMorePageSize += 5;
                    }

                    // 读取本地
                    loadDateByLoacal();
                }

                @Override
                public void requestError(VolleyError e) {
                    if (mFragmentHasDestroyed) {
                        return;
                    }

                    setProgressBarVisible(false);
                    HttpClient.requestVolleyError(e, getActivity());
                }
            };

            HashMap<String, String> urlMap = new HashMap<String, String>();
            // Fills the {id} placeholder in the request path with the logged-in user's id.
            urlMap.put("id", getLoginUser().getUser_id());


            HashMap<String, String> parameterMap = new HashMap<String, String>();
            if (isFresh) {
                mCurrentLoadMorePageSize = 10;
            } else {
                // A next page is requested from the last notice currently shown. With an empty
                // list no cursor is sent, only action=next.
                if(mList.size() > 0) {
                    parameterMap.put("&cursor", mList.get(mList.size() - 1).getNotice_id());
                }
                parameterMap.put("&action", "next");
            }
            parameterMap.put("&size", "" + mCurrentLoadMorePageSize);

            HttpClient.getInstance().get("/v3/person/{id}/notice",volleyResultAction,urlMap,parameterMap);
        }else{
            onPullComplete();
        }
    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Notice notice = (Notice)parent.getItemAtPosition(position);

        // Rows without a notice_id are ignored. The type, compared case-insensitively, picks the
        // detail screen, and any other type does nothing.
        if (notice != null && !TextUtils.isEmpty(notice.getNotice_id())) {
            // 如果是通知
            if("Notice".equalsIgnoreCase(notice.getType())){
                HashMap<String,String> hashMap = new HashMap<String, String>();
                hashMap.put("notice_id",notice.getNotice_id());
                GeneralActivity.startActivityForResult(this,NoticeDescFragment.class,1001,hashMap);
                TCAgent.onEvent(getActivity(),"园所_通知","查看详情页");
            }
            // 如果是活动
            else if("Event".equalsIgnoreCase(notice.getType())){
                HashMap<String,String> hashMap = new HashMap<String, String>();
                hashMap.put("notice_id", notice.getNotice_id());
                GeneralActivity.startActivityForResult(this, NoticeDescToEventFragment.class, 1001, hashMap);
                TCAgent.onEvent(getActivity(),"园所_通知","查看详情页");
            }
            // 如果是日程或餐单
            else if("Menu".equalsIgnoreCase(notice.getType()) ||
                    "Schedule".equalsIgnoreCase(notice.getType())
                    ){
                // Menu and Schedule open without request code 1001, so returning from them never
                // triggers the refresh in onActivityResult.
                HashMap<String,String> hashMap = new HashMap<String, String>();
                hashMap.put("notice_id", notice.getNotice_id());
                GeneralActivity.startActivity(getActivity(),NoticeDescToCourseAndDietaryFragment.class,hashMap);
                TCAgent.onEvent(getActivity(),"园所_通知","查看详情页");
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refresh happens only for request 1001 with RESULT_OK. needFresh defaults to true when
        // the extra is absent, and the result is also passed on as this activity's own result.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (data.getBooleanExtra("needFresh", true)) {
                getActivity().setResult(Activity.RESULT_OK, data);
                loadServerDatas(true);
            }
        }
    }

    @Override
    protected void onPullDown() {
        super.onPullDown();
        loadServerDatas(true);
    }

    @Override
    protected void onPullUp() {
        super.onPullUp();
        // Loading more needs a row to page from, so on an empty list no request is made.
        if(mList.size() > 0) {
            loadServerDatas(false);
        }
    }
}
