/*
 * Shows the parent's notices in a pull-to-refresh list. The list is filled first from the local
 * store and then from the server. initDatas fills mList from NoticeOperations and starts a
 * refresh. Pulling down reloads the first page, and pulling up fetches the page after the last
 * shown notice. Server replies are saved through NoticeOperations, and the rows it returns replace
 * or extend mList, which backs the adapter. The visible progress bar doubles as a busy flag, so
 * only one load runs at a time.
 */
package com.solsaro.android.parent2.activity.msg;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.solsaro.android.parent2.R;
import com.solsaro.android.parent2.application.parentApplication;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.operate.NoticeOperations;
import com.solsaro.dao.parent.Notice;
import com.solsaro.dao.beans.BodyNotice;
import com.solsaro.dao.beans.ResponseMessage;
import com.solsaro.parent.activity.base.BaseFragmentWithListView;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentNoticeList extends BaseFragmentWithListView implements AdapterView.OnItemClickListener {

    /**
     * Assigned only in initDatas; after that it is cleared and extended in place, with
     * notifyDataSetChanged after each change.
     */
    private List<Notice> mList;
    private AdapterNoticeList mAdapter;
    /**
     * Page size sent with each request; it grows after each full load-more page and is not reset
     * by a refresh.
     */
    private int mCurrentLoadMorePageSize = 10;

    @Override
    public void initDatas() {
        setRightViewVisible(false);
        setTitleText(R.string.v_title_notice);

        getRefreshableListView().setOnItemClickListener(this);

        // Cached notices are shown at once, so the screen is not empty while the server request
        // runs; a null result counts as an empty list.
        mList = NoticeOperations.getInstance(getActivity().getApplicationContext()).queryNotice();
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (mList.size() == 0) {
            setNoNewDatas(true);
        }

        mAdapter = new AdapterNoticeList(getActivity(), mList);
        getRefreshableListView().setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        loadServerDatas(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the unread-notice flag and broadcasts action.refreshNotice, so any registered
        // receiver can update while this screen is shown.
        BaseApplication.getPersonSettings().setmNoticePromat(false);
        Intent intentBroadcastRefreshNotice = new Intent();
        intentBroadcastRefreshNotice.setAction("action.refreshNotice");
        BaseApplication.getInstance_2().sendBroadcast(intentBroadcastRefreshNotice);
    }

    @Override
    public void onViewClick(View view) {
    }

    @Override
    protected void onPullDown() {
        super.onPullDown();
        loadServerDatas(true);
    }

    @Override
    protected void onPullUp() {
        super.onPullUp();
        loadServerDatas(false);
    }

    private void loadServerDatas(final boolean isFresh) {
        // Skips when offline or while the progress bar shows, which means a load is already
        // running; onPullComplete still ends the pull animation.
        if (!DateConvertTool.checkNetworkEnable(getActivity().getApplicationContext()) || getProgressIsVisible()) {
            onPullComplete();
            return;
        }
        setProgressBarVisible(true);

        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object object) {
                // The reply can arrive after the fragment is destroyed, when getActivity() may be
                // null, so it is dropped then.
                if (!mFragmentHasDestroyed) {
                    setProgressBarVisible(false);
                    List<ResponseMessage<BodyNotice>> lise = mGson.fromJson(object.toString(), new TypeToken<List<ResponseMessage<BodyNotice>>>() {
                    }.getType());
                    // isFresh is passed on so the store can tell a first page from a following
                    // one; the rows it returns are what the list shows.
                    List<Notice> noticeList = NoticeOperations.getInstance(getActivity().getApplicationContext()).saveNoticeList(lise, isFresh);

                    System.out.println("wenjun result noticeList = " + (noticeList == null ? null : noticeList.size()) + ", isFresh = " + isFresh
                            + ", mCurrentPage = " + mCurrentLoadMorePageSize);

                    if (isFresh) {
                        mList.clear();

                        if (noticeList != null && noticeList.size() > 0) {
                            mList.addAll(noticeList);
                            setNoNewDatas(false);
                        } else {
                            setNoNewDatas(true);
                        }

                        mAdapter.notifyDataSetChanged();

                    } else if (noticeList == null || noticeList.size() == 0) {
                        setNoNewDatas(true);

                    } else {
                        // A page shorter than the requested size means the end is reached.
                        // Otherwise the size grows by 5: 10 becomes 15, then 20, 25 and 30, where
                        // it stays because 30 is not below 30.
                        if (noticeList.size() < mCurrentLoadMorePageSize) {
                            setNoNewDatas(true);
                        } else if (mCurrentLoadMorePageSize < 30) {
                            mCurrentLoadMorePageSize += 5;
                        }

                        mList.addAll(noticeList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void requestError(VolleyError error) {
                if (!mFragmentHasDestroyed) {
                    setProgressBarVisible(false);
                    VolleyActivity.requestVolleyError(error, getActivity());
                }
            }
        };

        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("id", parentApplication.getUserId_2());

        HashMap<String, String> parameterMap = new HashMap<>();
        parameterMap.put("&size", mCurrentLoadMorePageSize + "");
        if (!isFresh) {
            // The cursor is the id of the last shown notice, so a load-more needs at least one row
            // in mList.
            parameterMap.put("&cursor", mList.get(mList.size() - 1).getNotice_id());
            parameterMap.put("&action", "next");
        }

        // The id entry fills the {id} placeholder of the path.
        VolleyActivity.getVolleyActivity().getJsonArrayRequest("/v1/person/{id}/notice", Method.GET, volleyResultAction, bodyMap, parameterMap, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Notice notice = (Notice) parent.getItemAtPosition(position);
        if (notice == null || TextUtils.isEmpty(notice.getNotice_id())) {
            return;
        }

        // Types are compared ignoring case. Menu and Schedule share one detail screen, and a
        // notice of any other type opens nothing.
        if ("Notice".equalsIgnoreCase(notice.getType())) {
            ActivityTree2.gotoNoticeDesc(this, notice.getNotice_id());

        } else if ("TeacherNotice".equalsIgnoreCase(notice.getType())) {
            ActivityTree2.gotoTeacherNoticeDesc(this, notice.getNotice_id());

        } else if ("Menu".equalsIgnoreCase(notice.getType()) || ("Schedule".equalsIgnoreCase(notice.getType()))) {
            ActivityTree2.gotoBookClassDesc(this, notice.getNotice_id());
        }
    }

}
