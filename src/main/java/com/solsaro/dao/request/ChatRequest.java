/*
 * Fetches the current user's contacts and class groups from the server and parses the JSON with
 * Gson. The results are stored through DAO helpers taken from the application's component, and
 * refresh actions are broadcast afterwards. Both methods put the current user's id in a map under
 * "id", the same name as the {id} placeholder in the request path. The stored data is used only
 * inside the asynchronous success callbacks.
 */
package com.solsaro.dao.request;

import android.app.Activity;

import com.easemob.ChatGroupManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.DaggerComponentBase;
import com.solsaro.dao.beans.ContactsResponse;
import com.solsaro.dao.beans.GroupInfoResponse;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.KindergartenDaoHelper;
import com.solsaro.dao.daoHelpers.KlassGroupDaoHelper;
import com.solsaro.dao.daoHelpers.KlassGroupStaffDaoHelper;
import com.solsaro.dao.daoHelpers.KlassUserGroupDaoHelper;
import com.solsaro.dao.daoHelpers.PublicGroupDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;
import com.solsaro.dao.parent.Friend;
import com.solsaro.dao.parent.Group;
import com.solsaro.dao.parent.PublicGroup;
import com.solsaro.dao.parent.User;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatRequest {
    /**
     * Success requires a parsed body with code 200. The method then stores friends, groups those
     * friends, and stores class groups, kindergarden links and other persons, in that order. It
     * broadcasts the friend refresh and calls success(null). Public groups are loaded later on a
     * separate thread, so success can fire before they are stored.
     */
    public static void getContacts(final Activity activity, final CallbackAction callbackAction) {
        HashMap<String, String> map = new HashMap<>();

        // The current user must already be set. Its id is read here and reused inside the
        // callback.
        User currentUser = ((BaseApplication) activity.getApplication()).getCurrentUser();

        map.put("id", currentUser.getUser_id());
        VolleyResultAction resultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                Type type = new TypeToken<ContactsResponse>() {
                }.getType();
                Gson gson = new Gson();

                // 通讯录响应对象
                ContactsResponse ContactsResponseInfo = gson.fromJson(response.toString(), type);
                //请求返回为200，及成功
                if (ContactsResponseInfo != null && ContactsResponseInfo.code == 200) {
                    final BaseApplication application = (BaseApplication) activity.getApplication();
                    final DaggerComponentBase daggerComponent = application.getNetComponent();
                    FriendDaoHelper friendDaoHelper = daggerComponent.getFriendDaoHelper();
                    KindergartenDaoHelper kindergartenDaoHelper = daggerComponent.getKindergartenDaoHelper();
                    UserDaoHelper userDaoHelper = daggerComponent.getUserDaoHelper();
                    KlassUserGroupDaoHelper klassUserGroupDaoHelper = daggerComponent.getKlassUserGroupDaoHelper();

                    //保存或更新好友
                    List<Friend> friendList = friendDaoHelper.saveFriendRequestListInTx(ContactsResponseInfo.getFriends(), false, currentUser.getUser_id());
                    //好友分组
                    daggerComponent.getFriendDaoHelper().friendToGroup(friendList);
                    //保存或更新群聊
                    klassUserGroupDaoHelper.saveAllGroupRequestListInTx(ContactsResponseInfo.getKlasses(), currentUser);
                    //建立幼儿园与人的关系
                    kindergartenDaoHelper.saveAllKidergardenResponseList(ContactsResponseInfo.getKindergartens(), currentUser);
                    //保存用户信息
                    userDaoHelper.savePersonResponse(ContactsResponseInfo.getOthers());

                    final ArrayList<String> saveGroups = ContactsResponseInfo.getGroups();
                    //保存新的公开群聊
                    if (saveGroups != null) {
                        // The group ids are fetched one after another off the callback thread. Ids
                        // that return no group are skipped, and the public-group refresh is
                        // broadcast only after every id has been tried.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (String groupId : saveGroups
                                        ) {
                                    PublicGroup publicGroup = ChatGroupManager.getInstance().getPublicGroupInfoForcedSync(groupId);
                                    if (publicGroup != null) {
                                        // Each fetched group is marked as collected before
                                        // supplementBean stores it.
                                        publicGroup.setIs_collection(true);
                                        PublicGroupDaoHelper publicGroupDaoHelper = daggerComponent.getPublicGroupDaoHelper();
                                        publicGroupDaoHelper.supplementBean(publicGroup);
                                    }
                                }
                                //发送广播
                                BaseApplication.getInstance().sendBroadcast("action.refreshPublicGroupList");
                            }
                        }).start();
                    }
                    // This broadcast does not wait for the public-group thread.
                    BaseApplication.getInstance().sendBroadcast("action.refreshFriendList");
                    if (callbackAction != null) {
                        callbackAction.success(null);
                    }
                } else {
                    // This branch is also taken when the body parses to null, for example an empty
                    // response.
                    HttpClient.responeMessageError(ContactsResponseInfo, activity);
                    if (callbackAction != null) {
                        callbackAction.error(0, null);
                    }
                }
            }

            //请求失败
            @Override
            public void requestError(VolleyError e) {
                HttpClient.requestVolleyError(e, activity);
                if (callbackAction != null) {
                    callbackAction.error(0, null);
                }
            }
        };
        HttpClient.getInstance().get("/v1/person/{id}/contacts", resultAction, map);
    }

    /**
     * 获取所有群聊
     *
     * @param context
     */
    public static void getGroup(final Activity context) {
        HashMap<String, String> map = new HashMap<>();
        final User currentUser = ((BaseApplication) context.getApplication()).getCurrentUser();
        map.put("id", currentUser.getUser_id());
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                Gson gson = new Gson();

                DaggerComponentBase daggerComponent = ((BaseApplication) (context.getApplication())).getNetComponent();
                KlassGroupDaoHelper klassGroupDaoHelper = daggerComponent.getKlassGroupDaoHelper();
                KlassGroupStaffDaoHelper klassGroupStaffDaoHelper = daggerComponent.getKlassGroupStaffDaoHelper();
                Type type = new TypeToken<List<GroupInfoResponse>>() {
                }.getType();

                List<GroupInfoResponse> klasses = gson.fromJson(response.toString(), type);
                if (klasses != null) {
                    List<Group> grourList = klassGroupDaoHelper.saveGroupRequestListInTx(klasses, false);
                    // This takes the list returned by the group save above, so that call must run
                    // first.
                    klassGroupStaffDaoHelper.saveBeanByUserInTx(currentUser, grourList, true);
                    BaseApplication.getInstance().sendBroadcast("action.refreshGroupList");
                }
            }

            @Override
            public void requestError(VolleyError e) {
                HttpClient.requestVolleyError(e, context);
            }
        };
        HttpClient.getInstance().get("/v1/person/{id}/klass", volleyResultAction, map);
    }
}
