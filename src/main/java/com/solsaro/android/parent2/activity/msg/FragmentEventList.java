/*
 * Shows the current user's event list. The locally stored events fill the list at once. The server
 * is then asked for the newest page. Pulling down fetches a fresh first page, and pulling up
 * fetches the page after the last event shown. Each server page goes to EventOperations to be
 * stored, and the events it returns either replace or extend mList, which the adapter shares.
 * Tapping an event opens its detail screen. A result from request code 1001 that carries needFresh
 * reloads the list.
 */
package com.solsaro.android.parent2.activity.msg;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.solsaro.android.parent2.R;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.operate.EventOperations;
import com.solsaro.dao.parent.Event;
import com.solsaro.dao.beans.BodyNotice;
import com.solsaro.dao.beans.ResponseMessage;
import com.solsaro.parent.activity.base.BaseFragmentWithListViewNoBg;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentEventList extends BaseFragmentWithListViewNoBg implements AdapterView.OnItemClickListener {
    /**
     * This is the same list instance the adapter was built with. Every update clears or appends to
     * it and then calls notifyDataSetChanged, so assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<Event> mList;
    private AdapterEventList mAdapter;

    @Override
    public void initDatas() {
        setRightViewVisible(false);
        setTitleText(R.string.v_title_event);
        getRefreshableListView().setOnItemClickListener(this);
        // The local copy fills the list before any network result arrives. A null result becomes an
        // empty list, and an empty result only turns on the no-data state here.
        mList = EventOperations.getInstance(getActivity().getApplicationContext()).queryEvent();
        if (mList == null) mList = new ArrayList<Event>();
        if (mList.size() == 0) {
            setNoNewDatas(true);
        }
        mAdapter = new AdapterEventList(getActivity(), mList);
        getRefreshableListView().setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        loadServerDatas(true);
    }

    /**
     * Fetches one page of events and merges it into mList. It runs only when the network is
     * reachable and no progress bar is showing, so a pull made while a request is in flight sends
     * nothing. When isFresh is true it asks for the first page; when false it asks for the page
     * after the last event in mList.
     */
    private void loadServerDatas(final boolean isFresh) {
        if (DateConvertTool.checkNetworkEnable(getActivity().getApplicationContext()) && !getProgressIsVisible()) {
            setProgressBarVisible(true);
            VolleyResultAction mResponseAction = new VolleyResultAction() {

                @Override
                public void requestSuccess(Object result) {
                    if (!mFragmentHasDestroyed) {
                        setProgressBarVisible(false);
                        // The body is parsed as a JSON array of messages and handed, together with
                        // isFresh, to EventOperations, which stores it and returns the events to
                        // display.
                        List<ResponseMessage<BodyNotice>> responseTmp = mGson.fromJson(result.toString(), new TypeToken<List<ResponseMessage<BodyNotice>>>(){}.getType());
                        List<Event> noticeList = EventOperations.getInstance(getActivity().getApplicationContext()).saveEventList(responseTmp, isFresh);
                        System.out.println(
                                "debug result noticeList = " + (noticeList == null ? null : noticeList.size())
                                + ", isFresh = " + isFresh
                                + ", mCurrentPage = " + mCurrentLoadMorePageSize
                        );
                        // A fresh page replaces the whole list, even when it is empty, so old rows
                        // disappear. This branch only switches the no-data state off, never on.
                        if (isFresh) {
                            mList.clear();
                            if (noticeList != null && noticeList.size() > 0) {
                                mList.addAll(noticeList);
                                setNoNewDatas(false);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            if (noticeList != null && noticeList.size() != 0) {
                                // A page shorter than the requested size means the end was
                                // reached. A full page grows the next request by 5 while the size
                                // is below 30. For example, with size 20 and 20 events returned,
                                // the next pull asks for 25, then 30, and it stays at 30.
                                if (noticeList.size() < mCurrentLoadMorePageSize) {
                                    setNoNewDatas(true);
                                } else {
                                    if (mCurrentLoadMorePageSize < 30) mCurrentLoadMorePageSize = mCurrentLoadMorePageSize + 5;
                                }
                                mList.addAll(noticeList);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                setNoNewDatas(true);
                            }
                        }
                    }
                }

                @Override
                public void requestError(VolleyError volleyError) {
                    if (!mFragmentHasDestroyed) {
                        setProgressBarVisible(false);
                        VolleyActivity.requestVolleyError(volleyError, getActivity());
                    }
                }
            };
            // {id} in the path is filled from urlKey with the current user id. The page size is
            // sent as a string.
            String url = "/v1/person/{id}/event";
            Map<String, String> urlKey = new HashMap<String, String>();
            urlKey.put("id", BaseApplication.getUserId_2());
            Map<String, String> body = new HashMap<String, String>();
            body.put("size", mCurrentLoadMorePageSize + "");
            if (!isFresh) {
                // Paging is cursor based: the event id of the last row shown, together with action
                // next, asks for the events after it.
                body.put("cursor", mList.get(mList.size() - 1).getEvent_id());
                body.put("action", "next");
            }
            VolleyActivity.getVolleyActivity().getJsonArrayRequest(url, 0, mResponseAction, urlKey, body, null);
        } else {
            // With no network, or a request already running, the pull started by onPullDown or
            // onPullUp is still finished even though nothing is requested.
            onPullComplete();
        }
    }

    @Override
    public void onViewClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows without an event id are ignored, because the detail screen is opened by that id.
        Event mNotice = (Event) parent.getItemAtPosition(position);
        if (mNotice != null && !TextUtils.isEmpty(mNotice.getEvent_id())) {
            ActivityTree2.gotoEventDesc(this, mNotice.getEvent_id());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen clears the enroll prompt flag in the person settings. It then
        // broadcasts action.refreshEnroll so receivers of that action can update.
        BaseApplication.getPersonSettings().setmEnrollPromat(false);
        Intent intent = new Intent();
        intent.setAction("action.refreshEnroll");
        BaseApplication.getInstance_2().sendBroadcast(intent);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 with RESULT_OK and needFresh true reloads the list. The same
        // intent is passed up as the activity's result, so the caller also sees that a refresh is
        // needed.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            boolean needFresh = data.getBooleanExtra("needFresh", false);
            if (needFresh) {
                getActivity().setResult(Activity.RESULT_OK, data);
                loadServerDatas(true);
            }
        }
    }
}
