/*
 * Loads the current user's circle feed page by page, using Bolts Tasks. getMoreMessage sends a GET
 * for /v1/person/{id}/circle with an action, a page size of 10 and an optional cursor, and
 * completes a TaskCompletionSource from the HttpClient callback. getLatestMessages asks for "prev"
 * with no cursor and passes the page to refreshAll, returning an empty list when the request fails
 * or is cancelled. getMoreMessages asks for "next" after a given circle id, saves that page, and
 * returns null on failure.
 */
package com.solsaro.repositories;

import android.app.Application;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.solsaro.dao.beans.CircleInfoResponse;
import com.solsaro.dao.daoHelpers.CircleDaoHelper;
import com.solsaro.dao.parent.Circle;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class CircleRepository {


    @Inject
    public CircleRepository(CircleDaoHelper mCircleDaoHelper, Application application) {
        this.mCircleDaoHelper = mCircleDaoHelper;
        mApplication = (BaseApplication) application;
    }

    public Task<List<Circle>> getLatestMessages(){
        // continueWith runs whether the request succeeded, failed or was cancelled, so this path
        // always yields a list, empty on failure.
        return  getMoreMessage("prev" ,null).continueWith(new Continuation<List<CircleInfoResponse>, List<Circle>>() {
            @Override
            public List<Circle> then(Task<List<CircleInfoResponse>> task) throws Exception {
                List<Circle> circles = new ArrayList<>();
                if (task.isFaulted() || task.isCancelled()) {
                } else {
                    // On success the fetched page goes through refreshAll, and the list it returns
                    // is what callers receive.
                    List<Circle> all=mCircleDaoHelper.refreshAll(task.getResult());
                    circles.addAll(all);
                }
                return circles;
            }
        });
    }
    public Task<List<Circle>> getMoreMessages(String circleId){
        return  getMoreMessage("next" ,circleId).continueWith(new Continuation<List<CircleInfoResponse>, List<Circle>>() {
            @Override
            public List<Circle> then(Task<List<CircleInfoResponse>> task) throws Exception {

                // Unlike the latest-page path, a failed or cancelled request yields null here, so
                // callers must check for it.
                if (task.isFaulted() || task.isCancelled()) {
                } else {
                    return mCircleDaoHelper.saveCircleInfoResponseListInTx(task.getResult(),false);
                }
                return null;
            }
        });
    }

    private Task<List<CircleInfoResponse>> getMoreMessage(String action ,String circleId) {

        Map<String, String> urlMap = new HashMap<>();
        // The user id goes into a map of its own, matching the {id} placeholder, while paging
        // values go into the second map.
        urlMap.put("id", mApplication.getCurrentUser().getUser_id());

        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("action", action);
        // Every request asks for a page size of 10.
        parameterMap.put("size", "10");
        // With a null or empty circleId the cursor is left out, so the first page sends only
        // action=prev and size=10.
        if (!TextUtils.isEmpty(circleId))
            parameterMap.put("cursor", circleId);

        // Turns the callback-style HttpClient into a Task: the source is completed once, with the
        // list or with an error, and the returned task finishes at that moment.
        final TaskCompletionSource<List<CircleInfoResponse>> successful = new TaskCompletionSource<>();
        HttpClient.getInstance().get("/v1/person/{id}/circle", urlMap, parameterMap, new HttpClient.ObjectResponse<List<CircleInfoResponse>>() {
            @Override
            public void onSuccess() {
                List<CircleInfoResponse> CircleGetMyAll = (List<CircleInfoResponse>) this.getResult();
                successful.setResult(CircleGetMyAll);
            }

            @Override
            public void onFail() {
                // The error carries no detail about why the request failed.
                successful.setError(new Exception(""));
            }
        });

        return successful.getTask();
    }


    private CircleDaoHelper mCircleDaoHelper;
    private BaseApplication mApplication;
}
