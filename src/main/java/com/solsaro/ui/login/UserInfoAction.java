/*
 * Keeps login state in SpTool key-value storage through a lazily created singleton. It stores the
 * current and last user id, the last mobile, the token and a login flag, plus a login history
 * saved as a JSON list under TT_USERLIST. The history is ordered most recent first, holds each
 * mobile once, and keeps at most three entries. cacheUserInfo writes the session and then records
 * the user in the history. cleanLoginUserInfo removes the token, user id, push id and login flag,
 * but keeps the last id, the last mobile and the history.
 */
package com.solsaro.ui.login;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.dao.bean.PersonSettings;
import com.solsaro.dao.bean.SPUser;
import com.solsaro.dao.parent.User;
import com.solsaro.util.SpTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 登陆操作相关
 */
public class UserInfoAction {

    private static UserInfoAction mInstance;

    private SpTool mSpTool = SpTool.getInstance();
    private Gson mGson = new Gson();

    private UserInfoAction() {
    }

    public static UserInfoAction getInstance() {
        if (mInstance == null) {
            mInstance = new UserInfoAction();
        }
        return mInstance;
    }

    /**
     * 清除扩展信息
     */
    public void cleanExtendInfo() {
        PersonSettings.clear();
    }

    /**
     * 获取登陆列表
     */
    public List<SPUser> getUserList() {
        List<SPUser> SPUserList;
        String userList = mSpTool.get("TT_USERLIST", "").toString();
        SPUserList = mGson.fromJson(userList, new TypeToken<List<SPUser>>() {
        }.getType());
        // If parsing yields null, an empty list is returned, so callers never receive null.
        if (SPUserList == null) {
            SPUserList = new ArrayList<SPUser>();
        }
        return SPUserList;
    }

    /**
     * 设置登陆历史列表
     */
    public void setUserList(List<SPUser> SPUserList) {
        String userListStr = mGson.toJson(SPUserList);
        mSpTool.edit().put("TT_USERLIST", userListStr).commit();
    }

    public void addLoggedUsers(String mobile, String avatar) {
        List<SPUser> SPUserList = UserInfoAction.getInstance().getUserList();
        if (SPUserList == null) {
            SPUserList = new ArrayList<SPUser>();
        }
        // Only the first entry with this mobile is removed; the break leaves the loop before the
        // shifted indexes matter.
        for (int i = 0, l = SPUserList.size(); i < l; i++) {
            if (SPUserList.get(i).getMobile().equals(mobile)) {
                SPUserList.remove(i);
                break;
            }
        }
        SPUser user = new SPUser();
        user.setMobile(mobile);
        user.setAvatar(avatar);
        // Adding at index 0 puts the most recent login first. Example: [A,B,C] plus D gives
        // [D,A,B,C], trimmed to [D,A,B]; logging in B again on [A,B,C] gives [B,A,C].
        SPUserList.add(0, user);

        // Drops entries from index 3 until at most three remain, so older entries fall off the
        // end.
        do {
            if (SPUserList.size() > 3) {
                SPUserList.remove(3);
            }
        } while (SPUserList.size() > 3);

        UserInfoAction.getInstance().setUserList(SPUserList);
    }

    /**
     * 获取最后登陆的用户ID
     */
    public String getLastUserId() {
        return mSpTool.get("TT_LAST_USER_ID", "").toString();
    }

    public String getUserMobile() {
        return mSpTool.get("TT_LAST_USER_MOBILE", "").toString();
    }

    /**
     * 获取当前用户ID
     */
    public String getUserId() {
        return mSpTool.get("TT_USER_ID", "").toString();
    }

    /**
     * 获取 Token
     */
    public String getUserToken() {
        return mSpTool.get("TT_USER_TOKEN", "").toString();
    }

    /**
     * 从登陆历史列表中删除指定手机号的用户
     */
    public List<SPUser> delSPUser(String mobile) {
        List<SPUser> SPUserList = UserInfoAction.getInstance().getUserList();
        // Removes the first matching entry, saves the list and returns it; when nothing matches,
        // the unchanged list is saved again.
        for (int i = 0, l = SPUserList.size(); i < l; i++) {
            if (SPUserList.get(i).getMobile().equals(mobile)) {
                SPUserList.remove(i);
                break;
            }
        }
        UserInfoAction.getInstance().setUserList(SPUserList);
        return SPUserList;
    }

    /**
     * 修改用户信息之后调用此方法
     *
     * @param user  User 实例
     */
    public void UpdateLoggedUser(User user) {
        if (user != null) {
            // Passes through addLoggedUsers, so the user moves to the front of the history with
            // the new avatar.
            addLoggedUsers(user.getMobile(), user.getAvatar());
        }
    }

    /**
     * 存当前登陆用户 ID
     */
    public boolean cacheUserInfo(String userId, String mobile, String avatar, String token) {
        // The returned flag reflects only this session commit; the history is written afterwards
        // by a separate commit whose result is not returned.
        boolean committed = mSpTool.edit()
                .put("TT_USER_ID", userId)
                .put("TT_LAST_USER_ID", userId)
                .put("TT_LAST_USER_MOBILE", mobile)
                .put("TT_USER_TOKEN", token)
                .put("TT_IS_LOGIN", "Login")
                .commit()
                ;
        addLoggedUsers(mobile, avatar);
        return committed;
    }

    /**
     * 清除本地登陆数据
     */
    public void cleanLoginUserInfo() {
        mSpTool.edit()
                .remove("TT_USER_TOKEN")
                .remove("TT_USER_ID")
                .remove("TT_PUSH_ID")
                .remove("TT_IS_LOGIN") // 清除登陆标记
                .commit();
    }
}
