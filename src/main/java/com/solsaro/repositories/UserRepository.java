/*
 * Loads and updates the current user's profile on the server and returns the outcome as bolts
 * Tasks. Each Task is completed from inside the Volley callbacks. loadCurrentUserFormServer GETs
 * the person record, saves it through the DAO helper and, on success, replaces the logged-in user.
 * update PUTs a single name/value pair. Both show network errors through HttpClient using the
 * application instance, since no Activity is at hand.
 */
package com.solsaro.repositories;

import android.app.Application;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.google.gson.Gson;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.PersonResponse;
import com.solsaro.dao.daoHelpers.UserDaoHelper;
import com.solsaro.dao.parent.User;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRepository {

    private UserDaoHelper mUserDaoHelper;
    private BaseApplication mApplication;

    @Inject
    public UserRepository(UserDaoHelper userDaoHelper, Application application) {
        this.mUserDaoHelper = userDaoHelper;
        this.mApplication = (BaseApplication) application;
    }

    /**
     * 从网络取得当前用户数据
     *
     * @return
     */
    public Task<PersonResponse> loadCurrentUserFormServer() {
        // Completed exactly once, from whichever callback runs; the Task returned below resolves
        // then.
        final TaskCompletionSource<PersonResponse> deferred = new TaskCompletionSource<>();
        Map<String, String> urlMap = new HashMap<>();
        // The id is read when the method is called, so a user must already be logged in.
        urlMap.put("id", mApplication.getCurrentUser().getUser_id());
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                PersonResponse br = new Gson().fromJson(response.toString(), PersonResponse.class);
                // The helper is called before the code check, so it receives whatever was parsed,
                // including a non-200 reply.
                User user = mUserDaoHelper.savePersonResponse(br);
                // Only on code 200 with a saved user is the login user replaced and the task
                // resolved. Otherwise the task fails and the server message is shown.
                if (br != null && br.code == 200 && user != null) {
                    BaseApplication.updateLoginUser(user);
                    deferred.setResult(br);
                } else {
                    deferred.setError(new Exception("Failed to load current user"));
                    // The application instance is used as the context for the message.
                    HttpClient.responeMessageError(br, BaseApplication.getInstance());
                }
            }

            @Override
            public void requestError(VolleyError err) {
                // The VolleyError itself becomes the task's error, so continuations can inspect
                // it.
                deferred.setError(err);
                HttpClient.requestVolleyError(err, BaseApplication.getInstance());
            }
        };
        HttpClient.getInstance().get("/v1/person/{id}", volleyResultAction, urlMap);
        return deferred.getTask();
    }

    /**
     * 更新个人资料
     *
     * @param name
     * @param value
     */
    public Task<BaseResponse> update(String name, String value) {
        Map<String, String> request = new HashMap<>();
        // For update("a", "b") the body becomes {"name":"a","value":"b"}; key order in the JSON is
        // not fixed.
        request.put("name", name);
        request.put("value", value);
        final TaskCompletionSource<BaseResponse> deferred = new TaskCompletionSource<>();
        Map<String, String> urlMap = new HashMap<>();
        urlMap.put("id", mApplication.getCurrentUser().getUser_id());
        final Gson mGson = new Gson();
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
                // The task resolves for any parsed body, so callers must check br.code themselves.
                deferred.setResult(br);
            }

            @Override
            public void requestError(VolleyError err) {
                deferred.setError(err);
                HttpClient.requestVolleyError(err, BaseApplication.getInstance());
            }
        };
        JSONObject requestJSONObject = null;
        try {
            // HttpClient.put takes a JSONObject, so the Gson string of the map is parsed back into
            // one.
            requestJSONObject = new JSONObject(mGson.toJson(request));
        } catch (JSONException e) {
            e.printStackTrace();
            deferred.setError(e);
        }
        HttpClient.getInstance().put("/v1/person/{id}", volleyResultAction, urlMap, requestJSONObject);
        return deferred.getTask();
    }
}
