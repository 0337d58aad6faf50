/*
 * Stores and restores the login session in key-value preferences: the user id, token, login flag,
 * last user id and mobile, and a JSON list of recent accounts used for switching users.
 * UserLoginSaveInfo runs cleanUserDate first, while the previous id and mobile are still stored,
 * so a change of account can wipe the local database. Only after that does it record the new
 * values. Logout goes through UserOut, which clears the session, then asks the messaging layer to
 * log out and always returns to IndexActivity. A single instance is shared through getInstance and
 * reused by every method here.
 */
package com.solsaro.publics.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.chatuidemo.DemoApplication;
import com.getui.receiver.GTPushReceiver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.bean.SPUser;
import com.solsaro.dao.parent.DaoMaster;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.R;
import com.solsaro.publics.activity.IndexActivity;
import com.solsaro.publics.application.CommonApplication;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.Prompt;
import com.solsaro.util.PushAction;
import com.solsaro.util.SpTool;
import com.solsaro.views.Dialog;

import java.util.ArrayList;
import java.util.List;

public class UserInfoAction {
    private static UserInfoAction mInstance;

    private SpTool mSpTool = SpTool.getInstance();
    private Dialog mDialogOut;
    private Gson mGson = new Gson();

    private UserInfoAction() {
    }

    /**
     * Creates the instance lazily on first call; later calls return the same object.
     */
    public static UserInfoAction getInstance() {
        if (mInstance == null) {
            mInstance = new UserInfoAction();
        }
        return mInstance;
    }

    /**
     * An absent key yields "" and Gson parses empty input to null, so the null check turns that
     * into an empty mutable list callers can modify.
     */
    public List<SPUser> getUserList() {
        String userList = mSpTool.get("TT_USERLIST", "").toString();
        List<SPUser> SPUserList = mGson.fromJson(userList,
                new TypeToken<List<SPUser>>() {
                }.getType());

        if (SPUserList == null) {
            SPUserList = new ArrayList<>();
        }
        return SPUserList;
    }

    public void setUserList(List<SPUser> SPUserList) {
        String userListStr = mGson.toJson(SPUserList);
        mSpTool.put("TT_USERLIST", userListStr);
    }

    /**
     * 添加新用户头像
     */
    public void addNewUser(String mobile, String avatar) {
        // Keeps at most three recent accounts, newest first, with no duplicate mobiles. For
        // [A,B,C], adding B gives [A,C] then [B,A,C]; adding D gives [D,A,B,C], then index 3 is
        // dropped to give [D,A,B].
        List<SPUser> SPUserList = getUserList();
        if (SPUserList == null) {
            SPUserList = new ArrayList<SPUser>();
        }
        int size = SPUserList.size();
        // Only the first match is removed; the break also keeps the loop from running past the
        // shortened list.
        for (int i = 0; i < size; i++) {
            if (SPUserList.get(i).getMobile().equals(mobile)) {
                SPUserList.remove(i);
                break;
            }
        }
        SPUser user = new SPUser();
        user.setMobile(mobile);
        user.setAvatar(avatar);
        SPUserList.add(0, user);
        do {
            if (SPUserList.size() > 3) {
                SPUserList.remove(3);
            }
        } while (SPUserList.size() > 3);
        setUserList(SPUserList);
    }

    /**
     * This getter and the ones below return "" when the key was never written.
     */
    public String getLastUserId() {
        return mSpTool.get("TT_LAST_USER_ID", "").toString();
    }

    public void setLastUserId(String id) {
        mSpTool.put("TT_LAST_USER_ID", id);
    }

    public String getUserMobile() {
        return mSpTool.get("TT_LAST_USER_MOBILE", "").toString();
    }

    public void setUserMobile(String mobile) {
        mSpTool.put("TT_LAST_USER_MOBILE", mobile);
    }

    public String getUserId() {
        return mSpTool.get("TT_USER_ID", "").toString();
    }

    public void setUserId(String userid) {
        mSpTool.put("TT_USER_ID", userid);
    }

    public String getUserToken() {
        return mSpTool.get("TT_USER_TOKEN", "").toString();
    }

    public void setUserToken(String token) {
        mSpTool.put("TT_USER_TOKEN", token);
    }

    public void setIsLogin(String token) {
        mSpTool.put("TT_IS_LOGIN", token);
    }

    /**
     * Removes the first account with this mobile, if any, saves the list and returns it for the
     * caller to redisplay.
     */
    public List<SPUser> delSPUser(String mobile) {
        List<SPUser> SPUserList = getUserList();
        int size = SPUserList.size();
        for (int i = 0; i < size; i++) {
            if (SPUserList.get(i).getMobile().equals(mobile)) {
                SPUserList.remove(i);
                break;
            }
        }
        setUserList(SPUserList);
        return SPUserList;
    }

    /**
     * A null user is ignored. Otherwise the user moves to the front of the recent list, the chat
     * attach info gets the nickname and avatar when present, the user becomes the app's login
     * user, and a refresh broadcast is sent.
     */
    public void updateLoginUser(User user) {
        if (user != null) {
            UserInfoAction.getInstance().addNewUser(user.getMobile(), user.getAvatar());
            if (DemoApplication.getInstance().getmHXSendAttachInfo() != null) {
                DemoApplication.getInstance().getmHXSendAttachInfo().setUserNickName(user.getNickName());
                DemoApplication.getInstance().getmHXSendAttachInfo().setUserAvatar(user.getAvatar());
            }
            BaseApplication.setLoginUser(user);
            Intent loginUserInfoFriend = new Intent();
            loginUserInfoFriend.setAction("action.refreshLoginUserInfo");
            BaseApplication.getInstance().sendBroadcast(loginUserInfoFriend);
        }
    }

    /**
     * @param userId
     * @param mobile
     * @param avatar
     * @param token  登录成功后保存登录信息
     */
    public void UserLoginSaveInfo(String userId, String mobile, String avatar, String token) {
        // Must run before setLastUserId and setUserMobile below, because it compares the incoming
        // id and mobile against the values stored from the previous login.
        cleanUserDate(userId, mobile);
        //设置用户信息，用于切换用户
        UserInfoAction.getInstance().addNewUser(mobile, avatar);

        UserInfoAction.getInstance().setUserId(userId);
        UserInfoAction.getInstance().setLastUserId(userId);
        UserInfoAction.getInstance().setUserMobile(mobile);
        UserInfoAction.getInstance().setUserToken(token);
        UserInfoAction.getInstance().setIsLogin("Login");

        // Also mirrors the id into the in-memory application state, next to the persisted copy.
        BaseApplication.setUserId(userId);
    }

    /**
     * @param uid    当前userId
     * @param mobile 当前userMobile
     *               清空数据库
     */
    public void cleanUserDate(String uid, String mobile) {
        // Wipes local data only on a real account change. Either both ids are non-empty and differ
        // (last "5", new "7"), or there is no last id and both mobiles are non-empty and differ.
        // Any empty value on the compared side means no wipe.
        String lastUserID = UserInfoAction.getInstance().getLastUserId();
        String lastUserMobile = UserInfoAction.getInstance().getUserMobile();
        if ((!TextUtils.isEmpty(lastUserID) && !TextUtils.isEmpty(uid) && !lastUserID.equals(uid))// lastUserID!=uid
                || (TextUtils.isEmpty(lastUserID) && !TextUtils.isEmpty(lastUserMobile) && !TextUtils.isEmpty(mobile) && !lastUserMobile.equals(mobile))) {//上次没登录，切换手机号码
            Log.i("TT", "清空数据库");
            // Drops every table, then recreates the schema through a fresh DevOpenHelper on
            // "db-name". It also cancels push notifications and removes the two per-user setting
            // keys.
            BaseApplication.getDaoMaster(BaseApplication.getInstance()).dropAllTables(BaseApplication.getDaoMaster(BaseApplication.getInstance()).getDatabase(), true);
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(BaseApplication.getInstance(), "db-name", null);
            DaoMaster.createAllTables(helper.getReadableDatabase(), true);

            GTPushReceiver.notificationCancelAll();
            mSpTool.remove("TT_NOT_NOIFY");
            mSpTool.remove("TT_SETUP");
        } else {
            Log.i("TT", "不清空数据库");
        }
    }

    /**
     * Clears the in-memory session and the token, id, push id and login keys, then stops push. The
     * last id, last mobile and recent-account list are kept, so the next login's cleanUserDate
     * still has something to compare.
     */
    public void removeUserInfo() {
        BaseApplication.setUserId(null);
        BaseApplication.setUserToken(null);
        BaseApplication.setLoginUser(null);
        BaseApplication.setPersonSettings(null);
        BaseApplication.setIsLogin(null);
        BaseApplication.setNotNoifySettings(null);

        PushAction.getInstance().setmClientid(null);
        mSpTool.remove("TT_USER_TOKEN");
        mSpTool.remove("TT_USER_ID");
        mSpTool.remove("TT_PUSH_ID");
        mSpTool.remove("TT_IS_LOGIN");

        PushAction.getInstance().stopPush();
    }

    public void UserOut() {
        // Returns at once unless the application-level flag equals "Login", so a second call after
        // logout does nothing.
        if (!"Login".equals(BaseApplication.getIsLogin())) {
            return;
        }

        mDialogOut = Prompt.loadingDialog(BaseApplication.getInstance(),
                R.string.x_login_out_ing);
        // Local session data is removed before the remote logout request is even sent.
        UserInfoAction.getInstance().removeUserInfo();

        // Success and error both lead to UserOutSkip, so the user lands on the index screen
        // whatever the logout call returns.
        CallbackAction outAction = new CallbackAction() {
            @Override
            public void success(Object obj) {
                UserOutSkip();
            }

            @Override
            public void error(int e, Object obj) {
                UserOutSkip();
            }
        };
        CommonApplication.getInstance().getIim().loginOut(outAction);
    }

    private void UserOutSkip() {
        Intent intentStartIndex = new Intent();
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intentStartIndex.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentStartIndex.setClass(BaseApplication.getInstance(), IndexActivity.class);
        BaseApplication.getInstance().startActivity(intentStartIndex);

        //停掉所有的activitys
        Intent intentFinshAllActivity = new Intent();
        // Any screen that registered for this action finishes itself, leaving the newly started
        // index screen.
        intentFinshAllActivity.setAction("action.finishActivity");
        BaseApplication.getInstance().sendBroadcast(intentFinshAllActivity);
    }

}
