/*
 * Stores the friend list and the login payloads of parents and teachers through greenDAO, and
 * turns lists of friends or users into sectioned rows for an alphabetical list. The login saves
 * build the User, Kid and Group entities from the response before any write. They then write those
 * entities inside one transaction that also replaces the whole friend table via
 * saveFriendRequestListInTx. Beside the table sits a lazily built in-memory map from user id to
 * memo name. savebean and the merge branch of supplementBean add to that map, a full friend reload
 * rebuilds it, and the name lookups read it under this object's lock. The grouping letters come
 * from that map too, since a memo name outranks the nickname.
 */
package com.solsaro.dao.daoHelpers;

import android.text.TextUtils;
import android.util.Log;

import com.solsaro.dao.bean.UserItem;
import com.solsaro.dao.beans.FriendInfoRespones;
import com.solsaro.dao.beans.ResponseGroup;
import com.solsaro.dao.beans.ResponseParent;
import com.solsaro.dao.beans.ResponseParentLogin;
import com.solsaro.dao.beans.ResponseTeacherLogin;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.Friend;
import com.solsaro.dao.parent.FriendDao;
import com.solsaro.dao.parent.Group;
import com.solsaro.dao.parent.GroupKid;
import com.solsaro.dao.parent.GroupStaff;
import com.solsaro.dao.parent.Kid;
import com.solsaro.dao.parent.KidUser;
import com.solsaro.dao.parent.User;
import com.solsaro.util.GreenDaoHelper;
import com.solsaro.util.PinYin2Abbreviation;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class FriendDaoHelper {

    private FriendDao mDao;
    private DaoSession mDaoSession;
    /**
     * Handles the User, Kid, Group and link tables; the login saves and friend saves write their
     * non-friend rows through it.
     */
    private UserDaoHelper mUserDaoHelper;

    @Inject
    public FriendDaoHelper( DaoSession daoSession, UserDaoHelper userDaoHelper) {
        this.mDaoSession = daoSession;
        this.mDao = this.mDaoSession.getFriendDao();
        this.mUserDaoHelper = userDaoHelper;
    }

    /**
     * Row model for friendToGroup: a letter header, a friend row or a spacer. It is a non-static
     * inner class, so each instance belongs to an enclosing FriendDaoHelper.
     */
    public class FriendItem implements Comparable<FriendItem> {

        /**
         * 该Item 的版式类型，1：组标签，2：好友，3：空行占格
         */
        public int mItemType;// 1：组标签，2：好友，3：空行占格

        public String mCharType;// 该Item所属的字母标签

        public Friend mFriend;// 好友对象，mItemType=1时，该对象为null

        public FriendItem() {}

        public FriendItem(int itemType) {
            this.mItemType = itemType;
        }

        public FriendItem(int itemType, String charType) {
            this.mItemType = itemType;
            this.mCharType = charType;
        }

        public FriendItem(int itemType, String charType, Friend friend) {
            this.mItemType = itemType;
            this.mCharType = charType;
            this.mFriend = friend;
        }

        /**
         * This constructor leaves mItemType at 0, which is none of the three row types.
         */
        public FriendItem(String charType, Friend friend) {
            this.mCharType = charType;
            this.mFriend = friend;
        }

        /**
         * Orders only by the letter key. Collections.sort is stable, so friends sharing a letter
         * keep their input order.
         */
        @Override
        public int compareTo(FriendItem arg0) { // 对应字母排序
            return this.getmCharType().compareTo(arg0.getmCharType());
        }

        public int getmItemType() {
            return mItemType;
        }

        public void setmItemType(int mItemType) {
            this.mItemType = mItemType;
        }

        public String getmCharType() {
            return mCharType;
        }

        public void setmCharType(String mCharType) {
            this.mCharType = mCharType;
        }

        public Friend getmFriend() {
            return mFriend;
        }

        public void setmFriend(Friend mFriend) {
            this.mFriend = mFriend;
        }

    }


    /**
     * Turns friends into display rows grouped by initial letter: headers (type 1), friends (type
     * 2) and a spacer (type 3) after each group. Null or empty input returns an empty list, which
     * also keeps fiList.get(0) below from running on an empty list. Example: keys A, A, B come out
     * as header A, friend, friend, spacer, header B, friend, spacer.
     */
    public List<FriendItem> friendToGroup(List<Friend> friendList) {
        List<FriendItem> fiNewList = null;
        if (friendList == null || friendList.isEmpty()) {
            fiNewList = new ArrayList<>();
            return fiNewList;
        }
        List<FriendItem> fiList = new ArrayList<>();
        for (Friend f : friendList) {
            FriendItem fi = new FriendItem();
            fi.setmFriend(f);
            fi.setmItemType(2);

            // The User cached on the Friend by saveFriendRequestListInTx is used first; otherwise
            // the greenDAO relation getter resolves it.
            User user;
            if(fi.getmFriend().getUserBean()!=null){
                user=fi.getmFriend().getUserBean();
            }else{
                user=fi.getmFriend().getUser();
            }
            if (user.getNickName() != null) {
                // The first pinyin letter of the name becomes the key, as in userToGroup, so names
                // sharing an initial share a group. A memo name, when present, outranks the
                // nickname.
                fi.setmCharType((""+PinYin2Abbreviation.cn2py(getMemoNameOrNickName(user)).charAt(0)).toUpperCase());
            }else{
                // Users without a nickname all fall under the default letter key.
                fi.setmCharType(PinYin2Abbreviation.defaultChar);
            }
            fiList.add(fi);
        }
        Collections.sort(fiList); // 对FriendItem排序
        fiNewList = new ArrayList<>();

        // Seeding the current key with the first sorted item means the loop adds no spacer or
        // header before the first group; that group's header is prepended after the loop.
        String outKey = fiList.get(0).getmCharType();
        for (FriendItem fi : fiList) {
            if (!outKey.equals(fi.getmCharType())) { // 新的组手写字母开始了
                fiNewList.add(new FriendItem(3)); // 3：该Item占一格
                fiNewList.add(new FriendItem(1, fi.getmCharType()));
                outKey = fi.getmCharType();
            }
            fiNewList.add(fi);
        }
        // At this point index 0 still holds the first friend row, so its key is the first group's
        // letter.
        fiNewList.add(0,new FriendItem(1, fiNewList.get(0).getmCharType()));
        fiNewList.add(new FriendItem(3)); // 最后增加一个占行空格Item，不用担心List的Add

        return fiNewList;
    }

    /**
     * Same grouping as friendToGroup, applied to User rows wrapped in UserItem; the sort uses
     * UserItem's own compareTo.
     */
    public List<UserItem> userToGroup(List<User> userList) {
        List<UserItem> fiNewList = null;
        if (userList == null || userList.isEmpty()) {
            fiNewList = new ArrayList<>();
            return fiNewList;
        }
        List<UserItem> fiList = new ArrayList<>();
        for (User user : userList) {
            UserItem fi = new UserItem();
            fi.setmFriend(user);
            fi.setmItemType(2);
            if (user.getNickName() != null) {
                fi.setmCharType((""+PinYin2Abbreviation.cn2py(getMemoNameOrNickName(user)).charAt(0)).toUpperCase());
            } else {
                fi.setmCharType(PinYin2Abbreviation.defaultChar);
            }
            fiList.add(fi);
        }
        Collections.sort(fiList); // 对UserItem排序
        fiNewList = new ArrayList<>();

        String outKey = fiList.get(0).getmCharType();
        for (UserItem fi : fiList) {
            if (!outKey.equals(fi.getmCharType())) { // 新的组手写字母开始了
                fiNewList.add(new UserItem(3)); // 3：该Item占一格
                fiNewList.add(new UserItem(1, fi.getmCharType()));
                outKey = fi.getmCharType();
            }
            fiNewList.add(fi);
        }
        fiNewList.add(0,new UserItem(1, fiNewList.get(0).getmCharType()));
        fiNewList.add(new UserItem(3)); // 最后增加一个占行空格Item，不用担心List的Add

        return fiNewList;
    }

    /**
     * Saves a parent's login: the user row marked Parent, each child, the child's listed parents
     * and classes, and the friend list. All response parsing happens before the transaction. Null
     * children, classes and parents are skipped.
     */
    public void saveParentLogin(final ResponseParentLogin parentLogin) {
        final User user = new User(parentLogin._id, parentLogin.emname, parentLogin.empwd, parentLogin.name, parentLogin.nickname, parentLogin.mobile, parentLogin.avatar, parentLogin.gender, parentLogin.dob, parentLogin.signature, parentLogin.circleCover, "Parent", null, Integer.valueOf(parentLogin.points),null, null,null,null,null,null,null,null,null);
        final List<Kid> kidList = new ArrayList<>();
        final List<ResponseParentLogin.Children> children = parentLogin.children;
        // Maps a kid id to that kid's classes. Kids with no classes get no entry, which the
        // transaction treats as having no class links.
        final HashMap<String, ArrayList<Group>> map = new HashMap<>();
        // Maps a kid id to the parents listed for that kid, built with points set to 0.
        final HashMap<String, ArrayList<User>> mapKidParent = new HashMap<>();
        if (children != null && children.size() > 0) {
            for (ResponseParentLogin.Children child : children) {
                if (child == null) {
                    continue;
                }
                kidList.add(new Kid(child._id, child.name, child.nickname, child.avatar, child.gender, child.dob, child.mobile, null, null, null, null, null, null,null,null,null,null,null,null));
                if (child.klasses != null && child.klasses.size() > 0) {
                    ArrayList<Group> groupListTmp = new ArrayList<>();
                    for (ResponseGroup org : child.klasses) {
                        if (org == null) {
                            continue;
                        }
                        groupListTmp.add(new Group(org._id, org.emname, "school_id", "school_name", org.name, null, null, null));
                    }
                    map.put(child._id, groupListTmp);
                }
                if (child.parents != null && child.parents.size() > 0) {
                    ArrayList<User> prarentListTmp = new ArrayList<>();
                    for (ResponseParent parent : child.parents) {
                        if (parent == null) {
                            continue;
                        }
                        prarentListTmp.add(new User(parent._id, parent.emname, null, parent.name, parent.nickname, parent.mobile, parent.avatar, parent.gender, null, parent.signature, null, parent.relation, parent.describe,Integer.valueOf(0),null,null,null,null,null,null,null,null,null));
                    }
                    mapKidParent.put(child._id, prarentListTmp);
                }
            }
        }

        final List<FriendInfoRespones> friends = parentLogin.friends;

        GreenDaoHelper.runInTx(mDaoSession, new Runnable() {
            @Override
            public void run() {

                // hasInTx is passed as true because this call already sits inside runInTx.
                saveFriendRequestListInTx(friends, true, parentLogin._id);

                //删除所有关于自己的孩子信息
                mUserDaoHelper.saveUser(user);
                // Runs after saveUser and before any kid is saved, so the loop below re-adds this
                // response's kids.
                mUserDaoHelper.deleteAllKidByParentId(user.getUser_id());
                for (Kid kid : kidList) {
                    mUserDaoHelper.saveKid(kid);

                    ArrayList<User> parentListTmp = mapKidParent.get(kid.getKid_id());
                    mUserDaoHelper.deleteAllParentByKidId(kid.getKid_id());
                    // A kid with no parents in the response gets the logged-in user as its only
                    // parent, with the description set to the fixed label shown.
                    if (parentListTmp == null || parentListTmp.isEmpty()) {
                        parentListTmp = new ArrayList<>();
                        user.setDesc("家长");
                        parentListTmp.add(user);
                    }
                    for (User userTmp : parentListTmp) {
                        if (!TextUtils.equals(userTmp.getUser_id(), user.getUser_id())) { // 家长中，不包括自己
                            mUserDaoHelper.saveParent(userTmp);
                        }
                        // The link id is the kid id followed by the user id; for example, kid k1
                        // and user u9 give k1u9.
                        mUserDaoHelper.saveKidUser(new KidUser(kid.getKid_id() + userTmp.getUser_id(), null, userTmp.getDesc(), userTmp.getUser_id(), kid.getKid_id()));
                    }

                    ArrayList<Group> groupListTmp = map.get(kid.getKid_id());
                    // Class links are cleared before the empty check, so a kid with no classes in
                    // the response ends with none.
                    mUserDaoHelper.deleteAllGroupByKidId(kid.getKid_id());
                    if (groupListTmp == null || groupListTmp.isEmpty()) { // 没有班级信息的孩子
                        continue;
                    }
                    for (Group group : groupListTmp) {
                        mUserDaoHelper.saveGroup(group);
                        mUserDaoHelper.saveGroupKid(new GroupKid(group.getGroup_id() + kid.getKid_id(), group.getGroup_id(), kid.getKid_id()));
                    }
                }
            }
        });
    }

    /**
     * Saves a teacher's login in one transaction: the user row marked Teacher, the teacher's
     * classes and the friend list. Null class entries are skipped.
     */
    public void saveTeacherLoginInTx(final ResponseTeacherLogin teacherLogin) {
        final User user = new User(teacherLogin._id, teacherLogin.emname, teacherLogin.empwd, teacherLogin.name, teacherLogin.nickname, teacherLogin.mobile, teacherLogin.avatar, teacherLogin.gender, teacherLogin.dob, teacherLogin.signature, teacherLogin.circleCover, "Teacher",null,Integer.valueOf(teacherLogin.points),null, null,null,null,null,null,null,null,null);
        final List<Group> groupListTmp = new ArrayList<>();
        if (teacherLogin.klasses != null && teacherLogin.klasses.size() > 0) {
            for (ResponseGroup org : teacherLogin.klasses) {
                if (org == null) {
                    continue;
                }
                groupListTmp.add(new Group(org._id, org.emname, "school_id", "school_name", org.name, null, null, null));
            }
        }
        final List<FriendInfoRespones> friends = teacherLogin.friends;

        GreenDaoHelper.runInTx(mDaoSession, new Runnable() {
            @Override
            public void run() {

                saveFriendRequestListInTx(friends, true, teacherLogin._id);

                mUserDaoHelper.saveUser(user);

                mUserDaoHelper.deleteAllGroupByTeacherId(user.getUser_id()); // 清理为班老师做准备
                if (!groupListTmp.isEmpty()) {
                    for (Group group : groupListTmp) {
                        mUserDaoHelper.saveGroup(group);
                        // The link id is the group id followed by the user id; for example, g2 and
                        // u9 give g2u9.
                        mUserDaoHelper.saveGroupStaff(new GroupStaff(group.getGroup_id()+user.getUser_id(), group.getGroup_id(), user.getUser_id()));//多对多
                    }
                }
            }
        });
    }

    /**
     * 通过Id加载Bean
     */
    public Friend loadbeanById( String bean_id) {
        return mDao.load(bean_id);
    }

    /**
     * 删除 对应的好友信息
     */
    public void deleteInvitation(String invitation_id) {
        mDao.deleteByKey(invitation_id);
    }

    /**
     * Returns friends that have a user id and a related User with a non-empty emname other than
     * the literal VALUENULL. Rows failing any check are left out of the result, not deleted.
     */
    public List<Friend> getAllFriend() {
        QueryBuilder<Friend> qb = mDao.queryBuilder();
        qb.where(FriendDao.Properties.User_id.isNotNull());
        List<Friend> list=qb.list();
        List<Friend> returnList=new ArrayList<>();
        if(list!=null && !list.isEmpty()){
            for (Friend f:list){
                if(f.getUser()!=null && !TextUtils.isEmpty(f.getUser().getEmname()) && !f.getUser().getEmname().equals("VALUENULL")){
                    returnList.add(f);
                }
            }
        }
        return returnList;
    }

    /**
     * 按SQL条件查询
     */
    public List<Friend> queryInvitationBySections(String where, String... params) {
        // where is appended to greenDAO's generated SELECT, so it has to begin with the WHERE
        // keyword.
        return mDao.queryRaw(where, params);
    }

    /**
     * 保存Bean
     */
    public long savebean( Friend bean) {
        // The memo map is updated before the write, and only when the bean has a non-empty memo
        // name.
        updateFriendMemoNameMap(bean);
        return mDao.insertOrReplace(bean);
    }

    /**
     * 补充Bean
     */
    public long supplementBean( Friend bean) {
        // Returns 0 without writing for a null bean or a blank id; otherwise it returns the row id
        // from insertOrReplace. saveFriendRequestListInTx counts 0 or less as a failure.
        long actionLong = 0;
        if (bean == null || bean.getFriend_id() == null || bean.getFriend_id().trim().equals("")) {
            return actionLong;
        }
        Friend outbean = loadbeanById( bean.getFriend_id());
        // When no row exists, the bean is inserted whole and the memo map is not touched.
        // Otherwise only its non-null user id, memo and memo name overwrite the stored row.
        if (outbean == null || outbean.getFriend_id() == null || outbean.getFriend_id().trim().equals("")) {// 没有该好友信息
            actionLong = mDao.insertOrReplace( bean);// 增加
        } else {// 有
            if (bean.getUser_id() != null) {
                outbean.setUser_id(bean.getUser_id());
            }
            if (bean.getMemo() != null) {
                outbean.setMemo(bean.getMemo());
            }
            if (bean.getMemoname() != null) {
                outbean.setMemoname(bean.getMemoname());
            }
            updateFriendMemoNameMap(outbean);
            actionLong = mDao.insertOrReplace( outbean);// 更新
        }
        return actionLong;
    }

    /**
     * Converts a friend response list into User and Friend rows and replaces the friend table with
     * them. Each friend id is userId followed by the friend's _id; for example, u9 and f3 give
     * u9f3. The built friends are returned even when some writes fail, since failures are only
     * logged.
     */
    public List<Friend> saveFriendRequestListInTx(final List<FriendInfoRespones> friendInfoList, boolean hasInTx, final String userId) {
        final List<User> userList = new ArrayList<>();
        final List<Friend> friendList = new ArrayList<>();
        if (friendInfoList != null) {
            for (FriendInfoRespones f : friendInfoList) {
                // The person row is saved through the user helper while the lists are built,
                // before the runInTx below.
                User user = mUserDaoHelper.savePersonResponse(f);

                Friend friend = new Friend();
                // The stored friend is read before deleteAll clears the table, so a memo or memo
                // name missing from the response keeps its previous value.
                Friend outFriend = loadbeanById(userId + f.get_id());
                friend.setFriend_id(userId + f.get_id());
                friend.setUser_id(f.get_id());
                friend.setMemoname(f.getMemoname() != null ? f.getMemoname() : outFriend != null ? outFriend.getMemoname() : null);
                friend.setMemo(f.getMemo() != null ? f.getMemo() : outFriend != null ? outFriend.getMemo() : null);
                friend.setUserBean(user);
                // Attaches the session so greenDAO relation getters work on this not-yet-saved
                // object.
                friend.__setDaoSession(mDaoSession);
                userList.add(user);
                friendList.add(friend);
            }
        }
        GreenDaoHelper.runInTx(mDaoSession, hasInTx, new Runnable() {
            @Override
            public void run() {
                int actionLong = 0;
                for (User user : userList) {
                    if (mUserDaoHelper.supplementUser(user) <= 0) {
                        actionLong++;
                    }
                }
                // Every friend row is removed, whatever its owner. After this, supplementBean
                // takes its insert path for each friend unless the list repeats an id.
                mDao.deleteAll();
                for (Friend friend : friendList) {
                    if (supplementBean(friend) <= 0) {
                        actionLong++;
                    }
                }
                // Rebuilt after the writes so the map matches the new table.
                refreshFriendMemoNameMap();
                // actionLong counts the users and friends whose write returned 0 or less.
                if (actionLong > 0) {
                    Log.e("x_uitl", "FriendOperations->saveFriendRequestListInTx 失败：" + actionLong);
                }
            }
        });
        return friendList;
    }

    /**
     * 获取备注，没有备注时返回空字符串
     */
    public synchronized String getMemoName(User u) {
        // Returns null for a null user or an empty id, an empty string when the map has no entry,
        // and the memo otherwise.
        String memoName = null;
        if (u != null && !TextUtils.isEmpty(u.getUser_id())) {
            if (getFriendMemoNameMap().containsKey(u.getUser_id())) {
                memoName = getFriendMemoNameMap().get(u.getUser_id());
            } else {
                memoName = "";
            }
        }

        return memoName;
    }


    /**
     * 获取备注
     */
    public synchronized String getMemoName(String userId) {
        // Unlike the User overload, a missing memo gives null, not an empty string.
        String memoName = null;
        if (!TextUtils.isEmpty(userId)) {
            if (getFriendMemoNameMap().containsKey(userId)) {
                memoName = getFriendMemoNameMap().get(userId);
            }
        }
        return memoName;
    }

    /**
     * 获取备注，没有备注时返回昵称
     */
    public synchronized String getMemoNameOrNickName(User u) {
        // Falls back to the nickname only when the map has no entry. The map holds only non-empty
        // memos, since both refresh and update filter them.
        String memoName = null;
        if (u != null && !TextUtils.isEmpty(u.getUser_id())) {
            if (getFriendMemoNameMap().containsKey(u.getUser_id())) {
                memoName = getFriendMemoNameMap().get(u.getUser_id());
            }else{
                memoName = u.getNickName();
            }
        }
        return memoName;
    }


    /**
     * 获取备注
     */
    public synchronized String getMemoNameOrNickName(String userId) {
        // Looks only in the memo map and returns null when the id is absent; getDisplayName adds
        // the nickname fallback.
        String memoName = null;
        if (!TextUtils.isEmpty(userId)) {
            if (getFriendMemoNameMap().containsKey(userId)) {
                memoName = getFriendMemoNameMap().get(userId);
            }
        }

        return memoName;
    }

    /**
     * 获取备注或昵称或默认为空字符串
     */
    public String getDisplayName(User user) {
        // Example: with no memo and nickname N the result is N; with neither a memo nor a nickname
        // the result is an empty string, so this never returns null.
        String memoNickName = getMemoNameOrNickName(user.getUser_id());
        String nickName = user.getNickName();
        if (TextUtils.isEmpty(memoNickName)) {
            if (!TextUtils.isEmpty(nickName)) {
                memoNickName = nickName;
            } else {
                memoNickName = "";
            }
        }
        return memoNickName;
    }

    /**
     * Null until the first getFriendMemoNameMap call. refreshFriendMemoNameMap replaces it whole
     * instead of editing it.
     */
    private HashMap<String, String> mFriendMemoName;

    //UserId,Memo
    public synchronized HashMap<String, String> getFriendMemoNameMap() {
        // refresh immediately replaces the empty map set here. The monitor is reentrant, so
        // refresh's synchronized block can run while this method holds the lock.
        if (mFriendMemoName == null) {
            mFriendMemoName = new HashMap<>();
            refreshFriendMemoNameMap();
        }
        return mFriendMemoName;
    }

    /**
     * Rebuilds the map from the stored memos, so memos of removed friends are dropped.
     */
    public void refreshFriendMemoNameMap() {
        // The query runs without the lock, so a slow read does not block memo lookups; only the
        // swap below is synchronized.
        List<Friend> friends = queryInvitationBySections("where memoname is not null and memoname!=\"\"");//获取备注
        HashMap<String, String> friendMap = new HashMap<>();
        if (friends != null) {
            for (Friend f : friends) {
                // Keyed by the friend's user id; if two rows share a user id, the later row's memo
                // wins.
                friendMap.put(f.getUser_id(), f.getMemoname());
            }
        }
        synchronized (this) {
            // Readers see either the whole old map or the whole new one, never a half-filled map.
            mFriendMemoName = friendMap;
        }
    }

    public synchronized void updateFriendMemoNameMap(Friend friend) {
        // Only non-empty memo names are stored, matching the filter in refreshFriendMemoNameMap.
        if (friend != null && !TextUtils.isEmpty(friend.getMemoname())) {
            getFriendMemoNameMap().put(friend.getUser_id(), friend.getMemoname());
        }
    }

    public synchronized void delFriendMemoNameMap(Friend friend) {
        if (friend != null && friend.getUser_id() != null) {
            // The map is keyed by user id, so this clears the memo for that user however many
            // friend rows point to it.
            getFriendMemoNameMap().remove(friend.getUser_id());
        }
    }

    /**
     * Fills the shared HashMap from a background thread, holding this helper's lock while writing.
     */
    public void refreshAsynFriendMemoNameMap() {
        // Returns at once; lookups made before the thread finishes still read the previous map.
        Thread thread = new Thread() {
            @Override
            public void run() {
                refreshFriendMemoNameMap();
            }
        };
        thread.start();
    }


}
