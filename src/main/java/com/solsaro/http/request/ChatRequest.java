/*
 * Fetches the signed-in user's contacts and class groups from the server with Volley and stores
 * them in the local database through the DAO operation singletons. getContacts parses the contacts
 * reply into friends, classes, kindergartens and other people, saves each, regroups friends, then
 * requests details for each public group on a background thread and broadcasts refresh actions so
 * screens reload. getGroup does the same for the class list endpoint. Both show the optional load
 * dialog before sending and, on success or failure, dismiss it and end the pull-to-refresh state;
 * either view may be null.
 */
package com.solsaro.http.request;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.operate.DbUserOperations;
import com.solsaro.dao.operate.FriendOperations;
import com.solsaro.dao.operate.GroupOperations;
import com.solsaro.dao.operate.GroupStaffOperations;
import com.solsaro.dao.operate.KindergardenOperations;
import com.solsaro.dao.operate.PublicGroupOperations;
import com.solsaro.dao.operate.UserGroupOperations;
import com.solsaro.dao.parent.Friend;
import com.solsaro.dao.parent.Group;
import com.solsaro.dao.beans.ContactsResponse;
import com.solsaro.dao.beans.GroupInfoResponse;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.FriendListByGroup;
import com.solsaro.util.InitIM;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;
import com.solsaro.views.Dialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatRequest {
    /**
     * Same as the four-argument form, with a callback that ignores both outcomes, for callers that
     * only need the stored data and the broadcasts.
     */
    public static void getContacts(final Activity context, final Dialog loadDialog ,final PullToRefreshScrollView pullToRefreshScrollView) {

        getContacts(context,loadDialog,pullToRefreshScrollView,new CallbackAction() {
            @Override
            public void success(Object t) {

            }

            @Override
            public void error(int errorType, Object other) {

            }
        });
    }

    /**
     * @param context
     * @param loadDialog
     * @param pullToRefreshScrollView
     * @param callbackAction 相关数据都从服务器同步下来后进行调用
     */
    public static void getContacts(final Activity context, final Dialog loadDialog
            , final PullToRefreshScrollView pullToRefreshScrollView,final CallbackAction callbackAction) {

        HashMap<String, String> maps = new HashMap<String, String>();

        // The "id" entry pairs with the {id} placeholder in the path passed to the request below.
        maps.put("id", BaseApplication.getUserId_2());

        VolleyResultAction volleyResultAction = new VolleyResultAction () {

            @Override
            public void requestSuccess(Object result) {

                Gson gson = new Gson();
                FriendOperations friendOperations = FriendOperations.getInstance(context);

                GroupOperations groupOperations = GroupOperations.getInstance(context);
                KindergardenOperations kindergardenOperations = KindergardenOperations.getInstance(context);
                DbUserOperations dbUserOperations = DbUserOperations.getInstance(context);
                PublicGroupOperations publicGroupOperations = PublicGroupOperations.getInstance(context);
                UserGroupOperations userGroupOperations = UserGroupOperations.getInstance(context);

                Type listType = new TypeToken<ContactsResponse>() {
                }.getType();
                // Gson returns null for an empty body, so the check below sends that case to the
                // error branch.
                final ContactsResponse ContactsResponseInfo = gson.fromJson(result.toString(), listType);

                // Only code 200 counts as success; any other code, or a null parse, reports the
                // server message and calls the error callback with type 0.
                if(ContactsResponseInfo!=null&&ContactsResponseInfo.code==200){

                    // The list returned by the save step, not the raw response list, is what gets
                    // grouped, so grouping works on the stored Friend entities.
                    List<Friend> saveList = friendOperations.saveFriendRequestList( ContactsResponseInfo.getFriends());

                    /**依照通迅录对好友进行分组**/
                    FriendListByGroup.getInstance().friendToGroup(context,saveList);

                    userGroupOperations.saveAllGroupRequestList(ContactsResponseInfo.getKlasses());
                    kindergardenOperations.saveAllKidergardenResponseList( ContactsResponseInfo.getKindergartens(),BaseApplication.getLoginUser());

                    dbUserOperations.savePersonResponse(ContactsResponseInfo.getOthers());

                    final ArrayList<String> groups = ContactsResponseInfo.getGroups();

                    // Groups arrive as ids only; a null list skips the detail requests and also
                    // the public-group refresh broadcast.
                    if(groups!=null){
                        // A new thread runs the loop of detail requests so the Volley success
                        // callback is not held up by it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                VolleyResultAction action = new VolleyResultAction() {
                                    @Override
                                    public void requestSuccess(Object result) {
                                        Log.i("TT", "获取群聊详情 成功 ");
                                    }

                                    @Override
                                    public void requestError(VolleyError error) {
                                        Log.i("TT", "获取群聊详情  失败");
                                    }
                                };
                                // One shared action only logs each outcome, so a failed group does
                                // not stop the loop or reach the caller.
                                for (String groupId:groups){

                                    InitIM.getInstance(context).getPublicGroupInfo(groupId,false,true,action);
                                }

                                // Sent once the loop has issued every call; whether the details
                                // have arrived by then depends on getPublicGroupInfo.
                                Intent intent = new Intent();
                                intent.setAction("action.refreshPublicGroupList");
                                BaseApplication.getInstance_2().sendBroadcast(intent);
                            }
                        }).start();
                    }

                    // The friend list refresh is sent right after saving, independent of the group
                    // thread.
                    Intent intent = new Intent();
                    intent.setAction("action.refreshFriendList");
                    BaseApplication.getInstance_2().sendBroadcast(intent);

                    // Runs without waiting for the group detail fetches, which may still be
                    // pending.
                    callbackAction.success(null);

                } else {

                    // Covers both a null parse and a non-200 code; the caller learns only error
                    // type 0.
                    VolleyActivity.responeMessageError(ContactsResponseInfo,context);

                    callbackAction.error(0,null);
                }

                // Reached on both branches of a parsed reply, so the dialog and pull-to-refresh
                // are cleared whether or not the code was 200.
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                if (pullToRefreshScrollView != null) {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void requestError(VolleyError error) {
                // Network failure: report it, signal error type 0, then clear the same UI state as
                // the success path.
                VolleyActivity.requestVolleyError(error,context);
                callbackAction.error(0,null);
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                if (pullToRefreshScrollView != null) {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            }

        };

        // Shown before sending; each of the two callbacks dismisses it.
        if (loadDialog != null) {
            loadDialog.show();
        }

        // Contacts come as a JSON object from a GET with no body.
        VolleyActivity.getVolleyActivity().getJsonObjectRequest(
                "/v1/person/{id}/contacts", Request.Method.GET, volleyResultAction,
                maps, null);
    }

    ;

    /**
     * 获取用户所属群
     * @param context
     * @param loadDialog
     * @param pullToRefreshScrollView
     */
    public static void getGroup(final Activity context, final Dialog loadDialog,
                                final PullToRefreshScrollView pullToRefreshScrollView) {

        HashMap<String, String> maps = new HashMap<String, String>();

        maps.put("id", BaseApplication.getUserId_2());

        VolleyResultAction volleyResultAction = new VolleyResultAction(){

            @Override
            public void requestSuccess(Object result) {

                Gson gson = new Gson();
                GroupOperations groupOperations = GroupOperations.getInstance(context);;
                GroupStaffOperations groupStaffOperations = GroupStaffOperations.getInstance(context);;

                Type listType = new TypeToken<List<GroupInfoResponse>>() {
                }.getType();
                // The reply is a JSON array of group infos; unlike getContacts there is no code
                // check, so any non-null list is treated as success.
                List<GroupInfoResponse> klasses = gson.fromJson(result.toString(), listType);

                // A null result skips saving and the refresh broadcast and reports no error, yet
                // the UI state is still cleared below.
                if (klasses!=null) {

                    // Saving returns Group entities, which the next call links to the login user
                    // through staff records.
                    List<Group> grourList = groupOperations.saveGroupRequestList( klasses );

                    BaseApplication.getInstance_2();
                    groupStaffOperations.saveBeanByUser(BaseApplication.getLoginUser(), grourList,true);

                    //刷新群列表
                    Intent intent = new Intent();
                    intent.setAction("action.refreshGroupList");
                    BaseApplication.getInstance_2().sendBroadcast(intent);
                }

                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                if (pullToRefreshScrollView != null) {
                    pullToRefreshScrollView.onRefreshComplete();
                }

            }

            @Override
            public void requestError(VolleyError error) {
                // This method has no callback, so failures reach the user only through
                // requestVolleyError.
                VolleyActivity.requestVolleyError(error,context);
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                if (pullToRefreshScrollView != null) {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            }

        };

        if (loadDialog != null) {
            loadDialog.show();
        }

        // An array request is used because the class endpoint replies with a JSON list.
        VolleyActivity.getVolleyActivity().getJsonArrayRequest(
                "/v1/person/{id}/klass", Request.Method.GET, volleyResultAction,
                maps, null);
    }

    public static void getGroupInfo(final Activity context, final Dialog loadDialog,final PullToRefreshScrollView pullToRefreshScrollView){



    }

    public static void getPublicGroupInfo(final Activity context, final Dialog loadDialog,final PullToRefreshScrollView pullToRefreshScrollView){

    }

    public static void getKindergardenInfo(final Activity context, final Dialog loadDialog,final PullToRefreshScrollView pullToRefreshScrollView){

    }
}
