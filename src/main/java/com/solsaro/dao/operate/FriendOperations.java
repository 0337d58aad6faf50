/*
 * Keeps the current user's friend list in the friend table, along with an in-memory index from
 * friend user id to memo name. Friend rows are keyed by the current user's id followed by the
 * friend's id. saveFriendRequestList rebuilds the whole table from a server response in one
 * transaction and merges the linked users through DbUserOperations. The index is built on first
 * read and rebuilt after bulk saves, or on demand on a background thread. Single saves patch it in
 * place.
 */
package com.solsaro.dao.operate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.Friend;
import com.solsaro.dao.parent.FriendDao;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.beans.FriendInfoRespones;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendOperations {

    private DaoSession mDaoSession;
    private FriendDao mDao;
    /**
     * Stores and merges the user record behind each friend.
     */
    private DbUserOperations mDbUserOperations;

    /**
     * FriendMemoName 检索列表
     */
    private volatile HashMap<String,String> mFriendMemoName;

    private static FriendOperations sInstance;

    private FriendOperations() {}

    /**
     * The first call binds the session, the friend DAO and DbUserOperations, and later calls
     * return the cached instance.
     */
    public static FriendOperations getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new FriendOperations();
            sInstance.mDaoSession = BaseApplication.getInstance().getNetComponent().getDaoSession();
            sInstance.mDao = sInstance.mDaoSession.getFriendDao();
            sInstance.mDbUserOperations = DbUserOperations.getInstance(ctx);
        }
        return sInstance;
    }

    public Friend loadbeanById(String invitation_id) {
        return mDao.load(invitation_id);
    }

    public void deleteInvitation(String invitation_id) {
        mDao.deleteByKey(invitation_id);
    }

    /**
     * Keeps a friend only if its user loads and has an emname that is neither empty nor
     * "VALUENULL"; an empty table yields an empty list, not null.
     */
    public List<Friend> getAllFriend() {
        QueryBuilder<Friend> queryBuilder = mDao.queryBuilder();
        queryBuilder.where(FriendDao.Properties.User_id.isNotNull());
        List<Friend> datas = queryBuilder.list();
        List<Friend> returnBeans = new ArrayList<Friend>();
        if (datas != null && !datas.isEmpty()) {
            for (Friend b : datas) {
                if (b.getUser() != null && !TextUtils.isEmpty(b.getUser().getEmname()) && !b.getUser().getEmname().equals("VALUENULL")) {
                    returnBeans.add(b);
                }
            }
        }
        return returnBeans;
    }

    public List<Friend> queryInvitationBySections(String sql, String... sel) {
        return mDao.queryRaw(sql, sel);
    }

    /**
     * 快速存入或更新
     */
    public long savebean(Friend bean) {
        // Patches the memo-name index, then writes by friend_id and returns the row id.
        updateFriendMemoNameMap(bean);
        return mDao.insertOrReplace(bean);
    }

    /**
     * 快速存入或更新
     */
    public long supplementBean(Friend bean) {
        // Writes nothing and returns 0 when friend_id is null or blank. On a stored row only
        // non-null user_id, memo and memoname overwrite, so a bean carrying just a new memo keeps
        // the stored memoname. Without a stored row the bean is inserted as given.
        long actionLong = 0;
        if (bean != null && bean.getFriend_id() != null && !bean.getFriend_id().trim().equals("")) {
            Friend outbean = loadbeanById(bean.getFriend_id());
            if (outbean != null && outbean.getFriend_id() != null && !outbean.getFriend_id().trim().equals("")) {
                if (bean.getUser_id() != null) {outbean.setUser_id(bean.getUser_id());};
                if (bean.getMemo() != null) {outbean.setMemo(bean.getMemo());};
                if (bean.getMemoname() != null) {outbean.setMemoname(bean.getMemoname());};
                updateFriendMemoNameMap(outbean);
                actionLong = mDao.insertOrReplace(outbean);
            } else {
                actionLong = mDao.insertOrReplace(bean);
            }
        }
        return actionLong;
    }

    /**
     * 保存朋友邀请，将其对应的用户信息一同存入
     */
    public List<Friend> saveFriendRequestList(List<FriendInfoRespones> friendResponses) {
        // Expects a non-null list. Friend ids join the current user's id and the friend's id, so
        // "u1" and "f7" give "u1f7". Memo name and memo fall back to the row stored under that id,
        // so local notes outlive a response that omits them.
        final List<User> userList = new ArrayList<User>();
        final List<Friend> friendList = new ArrayList<Friend>();
        Friend outFriend;
        Friend friend;
        User user;
        for (FriendInfoRespones friendResponse : friendResponses) {
            user = mDbUserOperations.savePersonResponse(friendResponse);
            friend = new Friend();
            outFriend = loadbeanById(BaseApplication.getInstance().getCurrentUser().getUser_id() + friendResponse.get_id());
            friend.setFriend_id(BaseApplication.getInstance().getCurrentUser().getUser_id() + friendResponse.get_id());
            friend.setUser_id(friendResponse.get_id());
            friend.setMemoname(friendResponse.getMemoname() != null ? friendResponse.getMemoname()
                    : (outFriend != null ? outFriend.getMemoname() : null));
            friend.setMemo(friendResponse.getMemo() != null ? friendResponse.getMemo()
                    : (outFriend != null ? outFriend.getMemo() : null));
            friend.setUserBean(user);
            friend.__setDaoSession(mDaoSession);
            friendList.add(friend);
            userList.add(user);
        }

        // 更新或创建朋友
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // Counts writes that returned 0 or less; they are only logged, and the transaction
                // still commits.
                int action = 0;
                // 更新所有朋友的用户信息
                for (User u : userList) {
                    if (mDbUserOperations.supplementUser(u) <= 0) {
                        action++;
                    }
                }
                // 删除所有好友
                mDao.deleteAll();
                // 增加现有好友
                for (Friend f : friendList) {
                    if (supplementBean(f) <= 0) {
                        action++;
                    }
                }
                // Rebuilt from the table because rows added through supplementBean's insert branch
                // never reach the index.
                refreshFriendMemoNameMap();
                if (action > 0) {
                    Log.e("x_uitl", "FriendOperations->saveFriendRequestList 失败：" + action);
                }
            }
        });
        return friendList;
    }

    public String getMemoName(User u) {
        if (u == null || TextUtils.isEmpty(u.getUser_id())) {return null;};
        // Memo name if indexed, otherwise the user's nickname; null for a null user or empty id.
        return getFriendMemoNameMap().containsKey(u.getUser_id()) ? getFriendMemoNameMap().get(u.getUser_id()) : u.getNickName();
    }

    public String getMemoName(String userId) {
        if (TextUtils.isEmpty(userId)) {return null;};
        // Same lookup without the nickname fallback.
        return getFriendMemoNameMap().containsKey(userId) ? getFriendMemoNameMap().get(userId) : null;
    }

    /**
     * 返回 FriendMemoName 检索列表，首次调用时创建并同步数据
     */
    public HashMap<String,String> getFriendMemoNameMap() {
        // The map is created before the refresh so it is never null; the refresh then replaces it.
        if (mFriendMemoName == null) {
            mFriendMemoName = new HashMap<String, String>();
            refreshFriendMemoNameMap();
        }
        return mFriendMemoName;
    }

    /**
     * 同步数据
     */
    public void refreshFriendMemoNameMap() {
        // 全面更新，并在内部列表中
        List<Friend> datas = queryInvitationBySections("where memoname is not null and memoname!=\"\"");
        // The raw clause skips null and empty memo names; when two rows share a user_id, the later
        // row's memo name wins.
        HashMap<String,String> map = new HashMap<String, String>();
        if (datas == null || datas.isEmpty()) {
            mFriendMemoName = map;
            return;
        }

        for (Friend b : datas) {
            map.put(b.getUser_id(), b.getMemoname());
        }
        mFriendMemoName = map;
    }

    public void updateFriendMemoNameMap(Friend f) {
        // Empty memo names are ignored, so clearing one leaves the old index entry until the next
        // refresh.
        if (f == null || TextUtils.isEmpty(f.getMemoname())) {return;};
        getFriendMemoNameMap().put(f.getUser_id(), f.getMemoname());
    }

    public void delFriendMemoNameMap(Friend f) {
        if (f == null || f.getUser_id() == null) {return;};
        getFriendMemoNameMap().remove(f.getUser_id());
    }

    /**
     * 异步更新mFriendMemoName
     */
    public void refreshAsynFriendMemoNameMap() {
        // The refresh builds a new map and publishes it through a volatile field, so readers on
        // other threads see it whole.
        Thread t = new Thread(){
            @Override
            public void run() {
                refreshFriendMemoNameMap();
            }
        };
        t.start();
    }

}
