/*
 * Lists the parent's requests, first from the local store and then from the server, and lets the
 * user cancel one or open the creation screen. A pull-down loads the newest page with action prev,
 * and a pull-up loads the page after the last shown request with action next. Replies are saved
 * through RequestTTOperations before the returned rows replace or extend mList. The progress bar
 * acts as a busy flag, so only one list load runs at a time. A cancel sends a PUT, marks the
 * stored request cancelled and refreshes. An activity result with request code 1001 and needFresh
 * set also triggers a refresh.
 */
package com.solsaro.android.parent2.activity.msg;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.solsaro.adapter.AdapterRequestTT;
import com.solsaro.android.parent2.R;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.operate.RequestTTOperations;
import com.solsaro.dao.parent.RequestTT;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.ResponseRequestTT;
import com.solsaro.parent.activity.base.BaseFragmentWithListView;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;
import com.solsaro.util.ZToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentRequestList extends BaseFragmentWithListView implements AdapterRequestTT.OnAcceptedBtnClickListener {

    /**
     * Assigned only in initDatas; after that, loadServerDatas clears and extends it in place.
     */
    private List<RequestTT> mList;
    private AdapterRequestTT mAdapter;

    @Override
    public void initDatas() {
        setTitleText(R.string.v_title_request);

        mList = RequestTTOperations.getInstance(getActivity().getApplicationContext()).getRequestTTList();
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (mList.size() == 0) {
            setNoNewDatas(true);
        }

        // this receives the row button callbacks onDeleted and onAccepted.
        mAdapter = new AdapterRequestTT(getActivity(), true, this);
        getRefreshableListView().setAdapter(mAdapter);
        // Cached requests are shown before the server reply arrives; a null cache counts as empty.
        mAdapter.setAdapterContent(mList);

        loadServerDatas(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the unread-request flag and broadcasts action.refreshRequest for any registered
        // receiver.
        BaseApplication.getPersonSettings().setmRequestPromat(false);
        Intent intentBroadcastRefreshRuest = new Intent();
        intentBroadcastRefreshRuest.setAction("action.refreshRequest");
        BaseApplication.getInstance_2().sendBroadcast(intentBroadcastRefreshRuest);
    }

    @Override
    public void onViewClick(View view) {
        // Only the right title button reacts; it opens the request creation screen.
        if (view.getId() == R.id.iv_right) {
            ActivityTree3.gotoRequestCreate(this);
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
        loadServerDatas(false);
    }

    private void loadServerDatas(final boolean isFresh) {
        // When offline, or while a load is running and the progress bar shows, only the pull
        // animation is ended.
        if (!DateConvertTool.checkNetworkEnable(getActivity().getApplicationContext()) || getProgressIsVisible()) {
            onPullComplete();
            return;
        }
        setProgressBarVisible(true);

        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object object) {
                // Replies that arrive after the fragment is destroyed are dropped, since
                // getActivity() may then be null.
                if (!mFragmentHasDestroyed) {
                    setProgressBarVisible(false);

                    List<ResponseRequestTT> responseRequestTTList = mGson.fromJson(object.toString(), new TypeToken<List<ResponseRequestTT>>() {
                    }.getType());
                    // The store saves the reply and returns the rows to show; isFresh lets it
                    // treat a first page differently from a following one.
                    List<RequestTT> reuqestTTList = RequestTTOperations.getInstance(getActivity().getApplicationContext()).saveResponseRequestTTList(responseRequestTTList,
                            isFresh);

                    System.out.println("wenjun result reuqestTTList = " + (reuqestTTList == null ? null : reuqestTTList.size()) + ", isFresh = " + isFresh
                            + ", mCurrentPage = " + mCurrentLoadMorePageSize);

                    // A refresh clears the list before adding, so an empty server reply empties
                    // the screen and stops loading more. A non-empty reply allows loading more again.
                    if (isFresh) {
                        mList.clear();

                        if (reuqestTTList != null && reuqestTTList.size() > 0) {
                            mList.addAll(reuqestTTList);
                            setNoNewDatas(false);
                        } else {
                            setNoNewDatas(true);
                        }

                        mAdapter.notifyDataSetChanged();

                    } else if (reuqestTTList == null || reuqestTTList.size() == 0) {
                        setNoNewDatas(true);

                    } else {
                        // Example: with 10 requested and 10 returned, the next load-more asks for
                        // 15. If 12 of 15 come back, no further pages are requested. Growth stops
                        // once the size reaches 30.
                        if (reuqestTTList.size() < mCurrentLoadMorePageSize) {
                            setNoNewDatas(true);
                        } else if (mCurrentLoadMorePageSize < 30) {
                            mCurrentLoadMorePageSize += 5;
                        }

                        mList.addAll(reuqestTTList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void requestError(VolleyError error) {
                if (!mFragmentHasDestroyed) {
                    setProgressBarVisible(false);
                    // Hiding the progress bar lets a later pull start a new load.
                    ZToastUtils.toastLoadingFail(getActivity().getApplicationContext());
                }
            }
        };

        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("id", BaseApplication.getUserId_2());

        HashMap<String, String> parameterMap = new HashMap<>();
        parameterMap.put("size", mCurrentLoadMorePageSize + "");
        if (!isFresh) {
            // The cursor is the id of the last shown request, so a load-more needs at least one
            // row in mList.
            parameterMap.put("cursor", mList.get(mList.size() - 1).getRequest_id());
            parameterMap.put("action", "next");

        } else {
            // A refresh sends no cursor and asks for the newest page with action prev.
            parameterMap.put("action", "prev");
        }

        VolleyActivity.getVolleyActivity().getJsonArrayRequest("/v1/person/{id}/request", Method.GET, volleyResultAction, bodyMap, parameterMap, null);
    }

    @Override
    public void onDeleted(View view, final RequestTT requestTT) {
        // When offline, a cancel does nothing and shows no message.
        if (!DateConvertTool.checkNetworkEnable(getActivity().getApplicationContext())) {
            return;
        }

        // The dialog stays up until either callback dismisses it.
        showLoadingDialog(R.string.z_toast_deleting);

        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object object) {
                if (!mFragmentHasDestroyed) {
                    BaseResponse response = mGson.fromJson(object.toString(), BaseResponse.class);
                    dismissDialog();

                    if (response != null) {
                        // Only code 200 marks the request cancelled, stores it, and reloads the
                        // first page so the list matches the server. The server message is shown
                        // whatever the code.
                        if (response.code == 200) {
                            requestTT.setStatus(AdapterRequestTT.REQUEST_STATUS_CANCELLED);
                            RequestTTOperations.getInstance(getActivity().getApplicationContext()).updateRequestTT(requestTT);
                            loadServerDatas(true);
                        }

                        if (!TextUtils.isEmpty(response.message)) {
                            ZToastUtils.toastMessage(getActivity(), response.message);
                        }
                    }
                }
            }

            @Override
            public void requestError(VolleyError error) {
                if (!mFragmentHasDestroyed) {
                    dismissDialog();
                    // A failed request leaves the stored request unchanged.
                    ZToastUtils.toastMessage(getActivity(), R.string.z_toast_del_fail);
                }
            }
        };

        HashMap<String, String> parameterMap = new HashMap<>();
        parameterMap.put("id", BaseApplication.getUserId_2());
        // These entries fill the {id} and {requestId} placeholders of the path.
        parameterMap.put("requestId", requestTT.getRequest_id());

        VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/person/{id}/request/{requestId}/cancel", Method.PUT, volleyResultAction, parameterMap, null);
    }

    @Override
    public void onAccepted(Button acceptedView, RequestTT requestTT) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 with RESULT_OK and needFresh set counts. The same result is
        // passed on to the host activity, and the first page is reloaded.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data.getBooleanExtra("needFresh", false)) {
            getActivity().setResult(Activity.RESULT_OK, data);
            loadServerDatas(true);
        }
    }

}
