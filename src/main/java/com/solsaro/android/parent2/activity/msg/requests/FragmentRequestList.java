/*
 * Shows the logged-in user's requests in a pull-to-refresh list, first from the local database and
 * then from the server. Pulling down fetches the newest page and replaces the list, and pulling up
 * fetches the page after the last shown request and appends it. Each server page is saved through
 * the DAO helper, and the list shows what the helper returns. A row can be cancelled on the
 * server, and a create screen that reports a change triggers a refresh. Each time the screen
 * pauses, request pushes are marked read.
 */
package com.solsaro.android.parent2.activity.msg.requests;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.reflect.TypeToken;
import com.tendcloud.tenddata.TCAgent;
import com.solsaro.android.parent2.ParentComponent;
import com.solsaro.android.parent2.R;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.ResponseRequestTT;
import com.solsaro.dao.daoHelpers.KlassRequestDaoHelper;
import com.solsaro.dao.daoHelpers.SystemPushMessageDaoHelper;
import com.solsaro.dao.parent.RequestTT;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.CommonConstant;
import com.solsaro.ui.GeneralActivity;
import com.solsaro.ui.adapter.AdapterRequestTT;
import com.solsaro.ui.common.BaseFragmentWithListViewNoBg;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;
import com.solsaro.util.ZToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class FragmentRequestList extends BaseFragmentWithListViewNoBg
        implements AdapterRequestTT.OnAcceptedBtnClickListener
{
    /**
     * Passed when the create screen is started and matched again in onActivityResult.
     */
    public static final int REQUEST_CODE_CREATE = 1001;

    private AdapterRequestTT mAdapter;

    /**
     * Backs the adapter; a pull-up sends the id of its last element as the cursor.
     */
    private List<RequestTT> mList;

    @Inject
    KlassRequestDaoHelper mKlassRequestDaoHelper;

    @Inject
    SystemPushMessageDaoHelper mSystemPushMessageDaoHelper;

    @Override
    public void initDatas()
    {
        setTitleText(R.string.v_title_request);

        ((ParentComponent)getNetComponent()).inject(this);

        // The cached list is shown first; the server refresh started at the end of this method
        // replaces it once it arrives.
        // greenDAO answers an empty table with an immutable list, and this list is refilled in
        // place, so it is copied.
        mList = new ArrayList<>(mKlassRequestDaoHelper.getRequestTTList());
        if(mList == null || mList.size() == 0)
        {
            setNoNewDatas(true);
        }

        // Passing this makes the adapter report accept and delete clicks back to this fragment.
        mAdapter = new AdapterRequestTT(getActivity(), true, this);
        getRefreshableListView().setAdapter(mAdapter);
        mAdapter.setAdapterContent(mList);
        loadServerDatas(true);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mSystemPushMessageDaoHelper.setReadByTypes(CommonConstant.PushType.OA_REQUESTS);
        BaseApplication.getInstance().sendBroadcast("action.refreshMsgPushPrompt");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.organization_notices_list_view, container, false);
    }

    /**
     * With isFresh true it asks for the newest page ("prev") and replaces the list; with false it
     * asks for the page after the last row ("next") and appends it.
     */
    private void loadServerDatas(final boolean isFresh)
    {
        // Offline, or while the progress bar is still showing, it only ends the pull gesture, so a
        // second pull during a load sends no request.
        if(!DateConvertTool.checkNetworkEnable(getActivity().getApplicationContext()) || getProgressIsVisible())
        {
            onPullComplete();
        }
        else
        {
            // Both callbacks hide the bar again, which lets the check above allow the next load.
            setProgressBarVisible(true);
            VolleyResultAction volleyResultAction = new VolleyResultAction()
            {
                @Override
                public void requestSuccess(Object response)
                {
                    // Callbacks can arrive after the fragment is gone, so every view or activity
                    // access is guarded.
                    if(!mFragmentHasDestroyed)
                    {
                        setProgressBarVisible(false);
                        // The body is a JSON array, and the TypeToken keeps the element type for
                        // Gson.
                        List<ResponseRequestTT> responseRequestTTList = mGson.fromJson(response.toString(), new TypeToken<List<ResponseRequestTT>>()
                        {
                        }.getType());
                        // The adapter gets the entities this helper returns, not the parsed
                        // responses.
                        List<RequestTT> reuqestTTList = mKlassRequestDaoHelper.saveResponseRequestTTListInTx
                                (responseRequestTTList, isFresh);
                        System.out.println("alex result reuqestTTList = " + (reuqestTTList == null ? null :
                                reuqestTTList.size()) + ", isFresh = " + isFresh + ", mCurrentPage = " + mCurrentLoadMorePageSize);

                        if(isFresh)
                        {
                            mList.clear();
                            if(reuqestTTList != null && reuqestTTList.size() > 0)
                            {
                                mList.addAll(reuqestTTList);

                                setNoNewDatas(false);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                        else
                        {
                            // In load-more, an empty or null page means the end is reached.
                            if(reuqestTTList != null && reuqestTTList.size() != 0)
                            {
                                // Example: size 10 and a full page of 10 raises the size to 15; a
                                // next page of 12 is under 15, so no more data is flagged.
                                if(reuqestTTList.size() < mCurrentLoadMorePageSize)
                                {
                                    setNoNewDatas(true);
                                }
                                else
                                {
                                    // Growth stops once the size reaches 30 or more, so repeated
                                    // full pages step 10, 15, 20, 25, 30.
                                    if (mCurrentLoadMorePageSize < 30)
                                    {
                                        mCurrentLoadMorePageSize += 5;
                                    }
                                }
                                mList.addAll(reuqestTTList);
                                mAdapter.notifyDataSetChanged();
                            }
                            else
                            {
                                setNoNewDatas(true);
                            }
                        }
                    }
                }

                @Override
                public void requestError(VolleyError e)
                {
                    if(!mFragmentHasDestroyed)
                    {
                        setProgressBarVisible(false);
                        ZToastUtils.toastLoadingFail(getActivity().getApplicationContext());
                    }
                }
            };

            HashMap<String, String> urlMap = new HashMap<>();
            // Fills the {id} placeholder in the request path.
            urlMap.put("id", getLoginUser().getUser_id());

            HashMap<String, String> parameterMap = new HashMap<>();
            // The page size grows as full pages arrive, so later requests ask for more rows.
            parameterMap.put("size", "" + mCurrentLoadMorePageSize);
            if(!isFresh)
            {
                // Needs a non-empty list; onPullUp checks that before calling with false.
                parameterMap.put("cursor", mList.get(mList.size() - 1).getRequest_id());
                parameterMap.put("action", "next");
            }
            else
            {
                parameterMap.put("action", "prev");
            }

            HttpClient.getInstance().get("/v1/person/{id}/request", volleyResultAction, urlMap, parameterMap);
        }
    }

    @Override
    public void onViewClick(View v)
    {
        if(v.getId() == R.id.iv_right)
        {
            // The result returns to onActivityResult under REQUEST_CODE_CREATE.
            GeneralActivity.startActivityForResult(this, FragmentCreateRequest.class, REQUEST_CODE_CREATE, null);
            // Records an analytics event through TCAgent.
            TCAgent.onEvent(getActivity(), "\u56ed\u6240_\u8bf7\u6c42", "\u521b\u5efa");
        }
    }

    @Override
    protected void onPullDown()
    {
        super.onPullDown();
        loadServerDatas(true);
    }

    @Override
    protected void onPullUp()
    {
        super.onPullUp();
        // With no rows there is no cursor, so an empty list ignores pull-up.
        if(mList != null && mList.size() > 0)
        {
            loadServerDatas(false);
        }
    }

    @Override
    public void onAccepted(Button v, RequestTT requestTT)
    {

    }

    @Override
    public void onDeleted(View v, final RequestTT requestTT)
    {
        // Offline, the delete click is dropped without a message or dialog.
        if(!DateConvertTool.checkNetworkEnable(getActivity().getApplicationContext()))
        {
            return;
        }

        showLoadingDialog(R.string.z_toast_deleting);
        VolleyResultAction volleyResultAction = new VolleyResultAction()
        {
            @Override
            public void requestSuccess(Object response)
            {
                if(!mFragmentHasDestroyed)
                {
                    BaseResponse base = mGson.fromJson(response.toString(), BaseResponse.class);
                    dismissDialog();
                    // Only code 200 marks the row cancelled, stores it, and reloads the first
                    // page.
                    if(base != null && base.code == 200)
                    {
                        requestTT.setStatus(AdapterRequestTT.REQUEST_STATUS_CANCELLED);
                        mKlassRequestDaoHelper.updateRequestTT(requestTT);
                        loadServerDatas(true);
                    }
                    // A server message is shown whether or not the cancel succeeded.
                    if(base != null && !TextUtils.isEmpty(base.message))
                    {
                        ZToastUtils.toastMessage(getActivity(), base.message);
                    }
                }
            }

            @Override
            public void requestError(VolleyError e)
            {
                if(!mFragmentHasDestroyed)
                {
                    dismissDialog();
                    ZToastUtils.toastMessage(getActivity(), R.string.z_toast_del_fail);
                }
            }
        };

        HashMap<String, String> parameterMap = new HashMap<>();
        parameterMap.put("id", getLoginUser().getUser_id());
        parameterMap.put("requestId", requestTT.getRequest_id());

        TCAgent.onEvent(getActivity(), "\u56ed\u6240_\u8bf7\u6c42", "\u64a4\u56de");
        // Here the map in the third argument fills both {id} and {requestId}, and no query
        // parameters are sent.
        HttpClient.getInstance().put("/v1/person/{id}/request/{requestId}/cancel", volleyResultAction, parameterMap,
                null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_CODE_CREATE && resultCode == Activity.RESULT_OK)
        {
            // Reads the extra from data, so a RESULT_OK result must carry an Intent.
            if(data.getBooleanExtra("needFresh", false))
            {
                // Passes the same result on to the host activity so its caller also learns of the
                // change.
                getActivity().setResult(Activity.RESULT_OK, data);
                loadServerDatas(true);
            }
        }
    }
}
