/*
 * Persists users, kids, classes and their link rows to the local greenDAO database through a
 * single shared instance. getInstance wires the DAOs from the application's DaoSession on first
 * use, and the load, save and delete methods then work directly on those DAOs. Most user writes go
 * through supplementUser, which merges non-null fields into any stored row and fills placeholder
 * values through userCheckNULL, while kid, group and link saves overwrite whole rows. The login
 * methods rebuild a user's relations in one transaction by deleting the old link rows first and
 * then writing the ones from the server response. saveNetUserList fetches unknown users over the
 * network before storing them.
 */
package com.solsaro.dao.operate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.solsaro.util.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.Group;
import com.solsaro.dao.parent.GroupDao;
import com.solsaro.dao.parent.GroupKid;
import com.solsaro.dao.parent.GroupKidDao;
import com.solsaro.dao.parent.GroupStaff;
import com.solsaro.dao.parent.GroupStaffDao;
import com.solsaro.dao.parent.Kid;
import com.solsaro.dao.parent.KidDao;
import com.solsaro.dao.parent.KidUser;
import com.solsaro.dao.parent.KidUserDao;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.parent.UserDao;
import com.solsaro.dao.beans.FriendInfoRespones;
import com.solsaro.dao.beans.PersonResponse;
import com.solsaro.dao.beans.ResponseGroup;
import com.solsaro.dao.beans.ResponseParent;
import com.solsaro.dao.beans.ResponseParentLogin;
import com.solsaro.dao.beans.ResponseTeacherLogin;
import com.solsaro.dao.beans.searchParameterRequest;
import com.solsaro.dao.beans.searchRequest;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户(包括：用户 ，孩子，班级，kiduser,groupkid,groupstaff的操作);
 *
 * @ClassName DbUserOperations
 */
public class DbUserOperations {
    /**
     * The single shared instance, created lazily by getInstance and never reset, so its DAOs stay
     * bound to the session found on the first call.
     */
    private static DbUserOperations sInstance;

    private DbUserOperations() {

    }

    /**
     * The session and DAOs are filled in once by getInstance right after construction, and the
     * constructor is private, so every caller reaches them through getInstance.
     */
    private DaoSession mDaoSession;
    private UserDao mUserDao;
    private KidDao mKidDao;
    private GroupDao mGroupDao;
    private GroupKidDao mGroupKidDao;
    private GroupStaffDao mGroupStaffDao;
    private KidUserDao mKidUserDao;

    /**
     * Both login saves use this to store the friend list in the same transaction as the user data.
     */
    private FriendOperations mFriendOperations;

    /**
     * Builds the instance and its DAOs on the first call only. The context goes to
     * FriendOperations at that point and is ignored on later calls, and the session itself comes
     * from the application object.
     */
    public static DbUserOperations getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DbUserOperations();
            sInstance.mDaoSession = BaseApplication.getInstance().getNetComponent().getDaoSession();

            sInstance.mUserDao = sInstance.mDaoSession.getUserDao();
            sInstance.mKidDao = sInstance.mDaoSession.getKidDao();
            sInstance.mGroupDao = sInstance.mDaoSession.getGroupDao();
            sInstance.mGroupKidDao = sInstance.mDaoSession.getGroupKidDao();
            sInstance.mGroupStaffDao = sInstance.mDaoSession.getGroupStaffDao();
            sInstance.mKidUserDao = sInstance.mDaoSession.getKidUserDao();

            sInstance.mFriendOperations = FriendOperations.getInstance(context);
        }

        return sInstance;
    }

    /**
     * 根据用户ID查询用户信息
     *
     * @return
     */
    public User loadUserById(String user_id) {
        // Primary-key lookup on user id that returns null when no row exists; saveParent and
        // supplementUser use this to choose between insert and merge.
        return mUserDao.load(user_id);
    }

    public List<KidUser> loadUserByKidId(String kid_id) {
        // Returns KidUser link rows, not User entities, from the KidUser DAO's _queryKid_Parents
        // query for the given kid id.
        return mKidUserDao._queryKid_Parents(kid_id);
    }

    public List<User> loadUserByEmName(Collection<?> emnaems) {
        // Matches every user whose Emname is one of the given values with an SQL IN condition, so
        // repeated values in the collection do not repeat results.
        List<User> joes = mUserDao.queryBuilder().where(UserDao.Properties.Emname.in(emnaems)).list();
        return joes;
    }

    /**
     * 查班级信息中的名称
     *
     * @param group_id
     * @return
     */
    public String loadGroupNameByGroupId(String group_id) {

        Group group = mGroupDao.load(group_id);
        // A missing group gives an empty string instead of null, so callers can use the result
        // without a null check.
        if (group == null) {
            return "";
        }
        return group.getName();
    }

    /**
     * 根据条件查询数据
     *
     * @param where
     * @param params
     * @return
     */
    public List<User> queryUserBySections(String where, String... params) {
        // The where string is appended after the DAO's own select, so the caller writes the WHERE
        // keyword and the ? placeholders, and params are bound to those placeholders in order.
        return mUserDao.queryRaw(where, params);
    }

    /**
     * 保存单条用户信息
     */
    public long saveUser(User user) {
        // Delegates to supplementUser, so fields left null in user keep their stored values rather
        // than being cleared.
        return supplementUser(user);
    }


    /**
     * 保存单条家长信息
     */
    public long saveParent(User user) {
        long result = 0L;
        // A null user or empty id returns 0, the same value supplementUser uses for rejected
        // input.
        if (user == null || TextUtils.isEmpty(user.getUser_id())) {
            return 0;
        }
        User oldBean = loadUserById(user.getUser_id());
        // Existing parent: name, mobile and Emname are always overwritten, even with null or empty
        // values, while nickname, avatar, signature and gender change only when the new value is
        // non-empty.
        if (oldBean != null) {
            oldBean.setName(user.getName());
            oldBean.setMobile(user.getMobile());
            oldBean.setEmname(user.getEmname());
            if (!TextUtils.isEmpty(user.getNickName())) {
                oldBean.setNickName(user.getNickName());
            }
            if (!TextUtils.isEmpty(user.getAvatar())) {
                oldBean.setAvatar(user.getAvatar());
            }
            if (!TextUtils.isEmpty(user.getSignature())) {
                oldBean.setSignature(user.getSignature());
            }
            if (!TextUtils.isEmpty(user.getGender())) {
                oldBean.setGender(user.getGender());
            }
            // The updated stored bean is then merged and written by supplementUser, which also
            // supplies placeholders for nulls.
            result = supplementUser(oldBean);

        } else {
            // New parent: an empty nickname falls back to the name and an empty role defaults to
            // Parent before the insert.
            if (TextUtils.isEmpty(user.getNickName())) {
                user.setNickName(user.getName());
            }
            if (TextUtils.isEmpty(user.getRole())) {
                user.setRole("Parent");
            }
            result = supplementUser(user);
        }
        return result;
    }

    /**
     * 保存单条KID信息
     */
    public long saveKid(Kid kid) {
        // Kid, KidUser, group and link saves use insertOrReplace, so the whole row is replaced by
        // the given object, unlike the field merge done for users; the returned value is the row
        // id.
        return mKidDao.insertOrReplace(kid);
    }

    /**
     * 保存单条KIDUSER信息
     */
    public long saveKidUser(KidUser kidUser) {
        return mKidUserDao.insertOrReplace(kidUser);
    }

    /**
     * 保存单个组信息
     */
    public long saveGroup(Group group) {
        return mGroupDao.insertOrReplace(group);
    }

    /**
     * 保存单个组KID信息
     */
    public long saveGroupKid(GroupKid groupKid) {
        return mGroupKidDao.insertOrReplace(groupKid);
    }

    /**
     * 保存单个组STAFF信息
     */
    public long saveGroupStaff(GroupStaff groupStaff) {
        return mGroupStaffDao.insertOrReplace(groupStaff);
    }

    /**
     * 保存用户列表
     *
     * @param list
     */
    public void saveUserList(final List<User> list) {
        // A null or empty list returns at once without opening a transaction.
        if (list == null || list.isEmpty()) {
            return;
        }
        // All users are written in one transaction, so an exception part way rolls back the ones
        // already written.
        mDaoSession.runInTx(new Runnable() {

            @Override
            public void run() {
                for (User joe : list) {
                    supplementUser(joe);
                }
            }
        });
    }


    /**
     * 删除一个用户
     */
    public void deleteUser(String user_id) {
        // Removes only the user row; KidUser and GroupStaff rows that point at this id stay in
        // place.
        mUserDao.deleteByKey(user_id);
    }

    //==============根据EMID查询用户=====================================

    public User getBenaByEmid(String emid) {
        User userBena = null;
        QueryBuilder<User> qb = mUserDao.queryBuilder();
        // Exact match on Emname. When several users share it the first returned row is used, and
        // when none match the result is null.
        qb.where(UserDao.Properties.Emname.eq(emid));
        List<User> list = qb.list();
        if (list != null && !list.isEmpty()&&list.size()>=1) {
            userBena = list.get(0);
        }
        return userBena;
    }

    /**
     * 根据KID删除所有的家长关系
     *
     * @param kid_id
     */
    private void deleteAllParentByKidId(String kid_id) {
        // Removes every KidUser link for this kid whichever parent it names; the parent login
        // calls this before writing the kid's current parent list.
        QueryBuilder<KidUser> qb = mKidUserDao.queryBuilder();
        qb.where(KidUserDao.Properties.Kid_id.eq(kid_id));
        DeleteQuery<KidUser> dq = qb.buildDelete();
        dq.forCurrentThread();
        // Deletes the rows in SQL but leaves any already loaded objects in the DAO's identity
        // scope, so cached entities can outlive their rows; the other three delete helpers work
        // the same way.
        dq.executeDeleteWithoutDetachingEntities();
    }


    /**
     * 根据家长ID删除所有的家长关系
     *
     * @param parent_id
     */
    private void deleteAllKidByParentId(String parent_id) {
        // Removes every KidUser link that names this user as parent, so kids missing from the
        // login response lose their link to the user.
        QueryBuilder<KidUser> qb = mKidUserDao.queryBuilder();
        qb.where(KidUserDao.Properties.User_id.eq(parent_id));
        DeleteQuery<KidUser> dq = qb.buildDelete();
        dq.forCurrentThread();
        dq.executeDeleteWithoutDetachingEntities();
    }

    /**
     * 根据KID删除所有的班级关系
     *
     * @param kid_id
     */
    private void deleteAllGroupByKidId(String kid_id) {
        // Removes every GroupKid link for this kid before its current classes are written.
        QueryBuilder<GroupKid> qb = mGroupKidDao.queryBuilder();
        qb.where(GroupKidDao.Properties.Kid_id.eq(kid_id));
        DeleteQuery<GroupKid> dq = qb.buildDelete();
        dq.forCurrentThread();
        dq.executeDeleteWithoutDetachingEntities();
    }

    /**
     * 根据老师ID删除所有的班级关系
     *
     * @param teacher_id
     */
    private void deleteAllGroupByTeacherId(String teacher_id) {
        // Removes every GroupStaff link for this staff id before the teacher's current classes are
        // written.
        QueryBuilder<GroupStaff> qb = mGroupStaffDao.queryBuilder();
        qb.where(GroupStaffDao.Properties.Staff_id.eq(teacher_id));
        DeleteQuery<GroupStaff> dq = qb.buildDelete();
        dq.forCurrentThread();
        dq.executeDeleteWithoutDetachingEntities();
    }

    /**
     * 保存PARENTLOGIN(这个方法，是ParentLogin 的时候调用)
     */
    public void saveParentLogin(final ResponseParentLogin parentLogin) {

        // The logged-in user is built with role Parent plus the response's password and points.
        // The trailing nulls leave the other fields unset, so supplementUser keeps whatever is
        // stored for them.
        final User user = new User(parentLogin._id, parentLogin.emname, parentLogin.empwd,
                parentLogin.name, parentLogin.nickname, parentLogin.mobile,
                parentLogin.avatar, parentLogin.gender, parentLogin.dob,
                parentLogin.signature, parentLogin.circleCover, "Parent", null,
                parentLogin.points, null, null,
                null, null, null, null, null, null, null);

        final List<Kid> kidList = new ArrayList<Kid>();
        List<ResponseParentLogin.Children> children = parentLogin.children;
        // Both maps are keyed by kid id and filled before the transaction, so the database work
        // only reads them. With a repeated kid id, the later child's list replaces the earlier one
        // only when that later child has entries.
        final HashMap<String, ArrayList<Group>> map = new HashMap<String, ArrayList<Group>>();// GroupList 列表
        final HashMap<String, ArrayList<User>> mapKidParent = new HashMap<String, ArrayList<User>>();// KidParentList的列表

        if (children != null && children.size() > 0) {
            for (ResponseParentLogin.Children child : children) {
                if (child != null) {
                    kidList.add(new Kid(child._id, child.name, child.nickname, child.avatar, child.gender,
                            child.dob, child.mobile, null, null, null, null, null, null, null, null, null,
                            null, null, null));
                    // Klasses //GroupList
                    if (child.klasses != null && child.klasses.size() > 0) {
                        ArrayList<Group> groupListTmp = new ArrayList<Group>();
                        for (ResponseGroup org : child.klasses) {
                            if (org != null) {
                                // Classes get fixed school_id and school_name values. Because
                                // saveGroup replaces whole rows, any stored school fields for that
                                // group are overwritten.
                                groupListTmp.add(new Group(org._id, org.emname, "school_id",
                                        "school_name", org.name, null, null, null));
                            }
                        }
                        map.put(child._id, groupListTmp);
                    }

                    // Parents//KidUserList
                    if (child.parents != null && child.parents.size() > 0) {
                        ArrayList<User> prarentListTmp = new ArrayList<User>();
                        for (ResponseParent parent : child.parents) {
                            if (parent != null) {
                                // Co-parents carry the response's describe text as desc, which
                                // becomes the relation label on their KidUser row; their password
                                // and role stay null.
                                prarentListTmp.add(new User(parent._id, parent.emname, null,
                                        parent.name, parent.nickname, parent.mobile,
                                        parent.avatar, parent.gender, null, parent.signature, null, null,
                                        parent.describe, 0, null,null,
                                        null, null, null, null, null,
                                        null, null));
                            }
                        }

                        mapKidParent.put(child._id, prarentListTmp);
                    }

                }
            }
        }

        final List<FriendInfoRespones> friends = parentLogin.friends;
        // 保存到数据库中
        mDaoSession.runInTx(new Runnable() {

            // One database transaction writes the friends first, then the user, then clears all of
            // the user's KidUser links before each kid is rebuilt.
            @Override
            public void run() {
                // 保存好友信息到数据库中
                mFriendOperations.saveFriendRequestList(friends);
                // 保存自己的信息到数据库中
                saveUser(user);
                // Kid_User 只保存孩子 Name只留在Group
                // 先删除该用户下所有的关系
                deleteAllKidByParentId(user.getUser_id());
                // Each kid is saved first, then its parent links and class links are rebuilt from
                // the maps filled above.
                for (Kid kid : kidList) {
                    saveKid(kid);
                    // 孩子关系的保存,删除全部KidUser
                    ArrayList<User> parentListTmp = mapKidParent.get(kid.getKid_id());
                    // The kid's old parent links are cleared whoever wrote them, so only parents
                    // from this response remain.
                    deleteAllParentByKidId(kid.getKid_id());
                    // 如果为空的话,就变成自己
                    if (parentListTmp == null || parentListTmp.isEmpty()) {
                        // With no parents listed, the logged-in user becomes the only parent,
                        // labelled by the desc set here. The user row was already saved above, so
                        // within this method this desc reaches only the KidUser rows.
                        parentListTmp = new ArrayList<User>();
                        user.setDesc("家长");
                        parentListTmp.add(user);
                    }
                    for (User userTmp : parentListTmp) {
                        // Other parents are merged through saveParent; the logged-in user is
                        // skipped here because saveUser already stored it.
                        if (!TextUtils.equals(userTmp.getUser_id(), user.getUser_id())) {
                            saveParent(userTmp);
                        }
                        // The link id joins kid id and user id, e.g. kid k1 and user u9 give k1u9,
                        // so the same pair always gets the same id. If the response lists parents
                        // but not the logged-in user, no link for that user is written for this
                        // kid.
                        saveKidUser(new KidUser(kid.getKid_id() + userTmp.getUser_id(), userTmp.getDesc(), userTmp.getUser_id(),
                                kid.getKid_id()));
                    }

                    // 班级的保存
                    ArrayList<Group> groupListTmp = map.get(kid.getKid_id());
                    // Class links are cleared even when the response has no classes for the kid,
                    // which leaves the kid with none.
                    deleteAllGroupByKidId(kid.getKid_id());
                    if (groupListTmp != null && !groupListTmp.isEmpty()) {
                        for (Group group : groupListTmp) {
                            saveGroup(group);
                            // The GroupKid id is the group id followed by the kid id, e.g. g2 and
                            // k1 give g2k1.
                            saveGroupKid(new GroupKid(group.getGroup_id() + kid.getKid_id(), group.getGroup_id(), kid.getKid_id()));
                        }
                    }
                }

            }
        });
    }

    /**
     * 保存TEACHERLOGIN(这个方法，是TeacherLogin 的时候调用)
     */
    public void saveTeacherLogin(final ResponseTeacherLogin teacherLogin) {
        // Same shape as the parent login user, but with role Teacher.
        final User user = new User(teacherLogin._id, teacherLogin.emname, teacherLogin.empwd,
                teacherLogin.name, teacherLogin.nickname, teacherLogin.mobile,
                teacherLogin.avatar, teacherLogin.gender, teacherLogin.dob,
                teacherLogin.signature, teacherLogin.circleCover, "Teacher", null,
                teacherLogin.points, null, null,
                null, null,null,null,null,null,null);

        // Null entries in the class list are skipped. The list itself is never null, so the
        // transaction only checks whether it is empty.
        final List<Group> groupListTmp = new ArrayList<Group>();
        if (teacherLogin.klasses != null && teacherLogin.klasses.size() > 0) {
            for (ResponseGroup org : teacherLogin.klasses) {
                if (org != null) {
                    groupListTmp.add(new Group(org._id, org.emname, "school_id",
                            "school_name", org.name, null, null, null));
                }
            }
        }

        final List<FriendInfoRespones> friends = teacherLogin.friends;
        // 保存到数据库中
        mDaoSession.runInTx(new Runnable() {

            // Runs in one transaction: friends, then the user, then the teacher's class links are
            // cleared and rewritten.
            @Override
            public void run() {
                // 保存好友信息到数据库中
                mFriendOperations.saveFriendRequestList(friends);
                // 保存自己的信息到数据库中
                saveUser(user);
                // 先删除所有的关系
                deleteAllGroupByTeacherId(user.getUser_id());
                // All the teacher's GroupStaff links were removed just above, so an empty class
                // list leaves the teacher with no classes.
                if (!groupListTmp.isEmpty()) {
                    for (Group group : groupListTmp) {
                        saveGroup(group);
                        // The GroupStaff id is the group id followed by the staff id, e.g. g2 and
                        // t5 give g2t5.
                        saveGroupStaff(new GroupStaff(group.getGroup_id() + user.getUser_id(), group.getGroup_id(), user.getUser_id()));
                    }
                }
            }
        });
    }

    /**
     * 插入一个USER信息,并且保存数据库
     *
     * @param newBean
     */
    public long supplementUser(User newBean) {
        long result = 0;
        // A null user or a null or blank id is rejected with 0, and nothing is written.
        if (newBean == null || newBean.getUser_id() == null || newBean.getUser_id().trim().equals("")) {
            return 0;
        }
        User outBean = loadUserById(newBean.getUser_id());
        // With no stored row, newBean itself is filled by userCheckNULL and inserted, so the
        // caller's object is changed in place.
        if (outBean == null || outBean.getUser_id() == null || outBean.getUser_id().trim().equals("")) {
            return mUserDao.insertOrReplace(userCheckNULL(newBean));
        } else {

            // With a stored row, each field is copied only when the new value is non-null. A null
            // keeps the stored value, while an empty string does overwrite it.
            if (newBean.getEmname() != null) {
                outBean.setEmname(newBean.getEmname());
            }
            if (newBean.getEmpwd() != null) {
                outBean.setEmpwd(newBean.getEmpwd());
            }
            if (newBean.getName() != null) {
                outBean.setName(newBean.getName());
            }
            if (newBean.getNickName() != null) {
                outBean.setNickName(newBean.getNickName());
            }
            if (newBean.getMobile() != null) {
                outBean.setMobile(newBean.getMobile());
            }
            if (newBean.getAvatar() != null) {
                outBean.setAvatar(newBean.getAvatar());
            }
            if (newBean.getGender() != null) {
                outBean.setGender(newBean.getGender());
            }
            if (newBean.getDob() != null) {
                outBean.setDob(newBean.getDob());
            }
            if (newBean.getSignature() != null) {
                outBean.setSignature(newBean.getSignature());
            }
            if (newBean.getCircleCover() != null) {
                outBean.setCircleCover(newBean.getCircleCover());
            }
            if (newBean.getRole() != null) {
                outBean.setRole(newBean.getRole());
            }
            if (newBean.getDesc() != null) {
                outBean.setDesc(newBean.getDesc());
            }
            if (newBean.getPoint() != null) {
                outBean.setPoint(newBean.getPoint());
            }

            if (newBean.getAddress() != null) {
                outBean.setAddress(newBean.getAddress());
            }
            if (newBean.getEducate() != null) {
                outBean.setEducate(newBean.getEducate());
            }
            if (newBean.getGraduate() != null) {
                outBean.setGraduate(newBean.getGraduate());
            }
            if (newBean.getCountry() != null) {
                outBean.setCountry(newBean.getCountry());
            }
            if (newBean.getNation() != null) {
                outBean.setNation(newBean.getNation());
            }
            if (newBean.getWork() != null) {
                outBean.setWork(newBean.getWork());
            }
            if (newBean.getTitle() != null) {
                outBean.setTitle(newBean.getTitle());
            }
            if (newBean.getCreatedTime() != null) {
                outBean.setCreatedTime(newBean.getCreatedTime());
            }
            if (newBean.getUpdatedTime() != null) {
                outBean.setUpdatedTime(newBean.getUpdatedTime());
            }
            // userCheckNULL runs again in case the stored row held nulls; the result is the row id
            // from insertOrReplace.
            result = mUserDao.insertOrReplace(userCheckNULL(outBean));
        }
        return result;
    }

    /**
     * 批量保存用户信息
     *
     * @param userList
     */
    public void supplementUserList(final List<User> userList) {

        // Applies the same per-user merge as saveUserList in one transaction, but without its
        // guard, so userList must be non-null.
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (User user : userList) {
                    supplementUser(user);
                }
            }
        });
    }

    public void saveNetUserList(final List<User> userList, final VolleyResultAction vra) {// 保存返回的用户list

        final Gson gson = new Gson();
        List<String> emnames = new ArrayList<String>();
        // userList must be non-null. Each Emname is checked against the local table with one query
        // per user, and missing names are collected, repeated if the list repeats them.
        int len = userList.size();
        for (int i = 0; i < len; i++) {
            if (this.getBenaByEmid(userList.get(i).getEmname()) == null) {
                emnames.add(userList.get(i).getEmname());
            }
        }
        // When every user is already stored, success is reported at once, synchronously and with a
        // null result.
        if (emnames.isEmpty()) {
            vra.requestSuccess(null);
        } else {
            List<searchParameterRequest> spList = new ArrayList<searchParameterRequest>();
            // The search request holds one emname condition whose value is all the missing names,
            // placed in the request's Or list. It becomes a JSONObject by way of Gson's JSON text.
            searchParameterRequest sp = new searchParameterRequest();
            sp.setKey("emname");
            sp.setValue(emnames);
            spList.add(sp);
            searchRequest sr = new searchRequest();
            sr.setOr(spList);
            JSONObject requestJSONObject = null;
            try {
                requestJSONObject = new JSONObject(gson.toJson(sr));
            } catch (JSONException e1) {
                e1.printStackTrace();
                // A failure to build the JSON reports an error with a null argument, and no
                // request is sent.
                vra.requestError(null);
                Log.e("TT", "单聊记录保存失败,查询用户数据构建失败");
                return;
            }
            final List<User> daoUserList = new ArrayList<User>();
            VolleyResultAction volleyResultAction = new VolleyResultAction() {
                @Override
                public void requestSuccess(Object response) {
                    Type type = new TypeToken<List<FriendInfoRespones>>() {
                    }.getType();
                    // The response text is parsed as a list of FriendInfoRespones. Each entry
                    // becomes a User with role Parent and only the fields listed here set.
                    List<FriendInfoRespones> friendInfoList = gson.fromJson(response.toString(), type);
                    if (friendInfoList != null && !friendInfoList.isEmpty()) {
                        for (FriendInfoRespones fi : friendInfoList) {
                            User u = new User();
                            u.setUser_id(fi.get_id());
                            u.setName(fi.getName());
                            u.setNickName(fi.getNickname());
                            u.setGender(fi.getGender());
                            u.setDob(fi.getDob());
                            u.setMobile(fi.getMobile());
                            u.setAvatar(fi.getAvatar());
                            u.setEmname(fi.getEmname());
                            u.setRole("Parent");
                            daoUserList.add(u);
                        }
                        // The caller's success callback is invoked inside the transaction
                        // runnable, so it runs before the transaction is committed.
                        mDaoSession.runInTx(new Runnable() {
                            @Override
                            public void run() {
                                for (User user : daoUserList) {
                                    supplementUser(user);
                                }
                                vra.requestSuccess(null);
                            }
                        });
                    } else {
                        // A null or empty result list counts as failure even though the request
                        // itself succeeded.
                        vra.requestError(null);
                        Log.e("TT", "单聊记录保存失败,用户保存失败");
                    }
                }

                @Override
                public void requestError(VolleyError e) {
                    vra.requestError(null);
                    Log.e("TT", "单聊记录保存失败,查询用户网络请求失败");
                }
            };
            Map<String, String> putMap = new HashMap<String, String>();
            // The current user's id goes under the key id, matching the {id} segment of the
            // request path.
            putMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
            VolleyActivity.getVolleyActivity().getJsonArrayRequest("/v1/person/{id}/search", Request.Method.POST, volleyResultAction, putMap, requestJSONObject);

        }
    }

    private User userCheckNULL(User user) {

        // A null Emname, name, nickname or mobile becomes the VALUENULL marker, a null role
        // becomes Parent and a null point becomes 0. Empty strings and all other fields are left
        // as they are, and the same object is changed and returned.
        if (user.getEmname() == null) {
            user.setEmname("VALUENULL");
        }
        if (user.getName() == null) {
            user.setName("VALUENULL");
        }
        if (user.getNickName() == null) {
            user.setNickName("VALUENULL");
        }

        if (user.getMobile() == null) {
            user.setMobile("VALUENULL");
        }
        if (user.getRole() == null) {
            user.setRole("Parent");
        }
        if (user.getPoint() == null) {
            user.setPoint(0);
        }

        return user;
    }


    /**
     * 将联系人列表保存到数据库中
     */
    public List<User> savePersonResponse(List<PersonResponse> responses) {
        // A null list gives null, while an empty list gives an empty one.
        if (responses == null) {
            return null;
        }
        List<User> users = new ArrayList<User>();
        for (PersonResponse p : responses) {
            User u = savePersonResponse(p);
            // Entries that fail to save are logged and skipped, so the result can be shorter than
            // the input.
            if (u != null) {
                users.add(u);
            } else {
                Log.e("TT", "保存用户信息错误");
            }
        }
        return users;
    }

    /**
     * 将联系人保存到数据库中
     */
    public User savePersonResponse(PersonResponse response) {
        User result = null;
        // A null response or an empty id returns null without touching the database.
        if (response == null || TextUtils.isEmpty(response._id)) {
            return null;
        }
        User user = new User();
        user.setUser_id(response.get_id());
        user.setName(response.getName());
        user.setNickName(response.getNickname());
        user.setEmname(response.getEmname());
        user.setEmpwd(response.getEmpwd());
        user.setGender(response.getGender());
        user.setMobile(response.getMobile());
        user.setDob(response.getDob());
        user.setAvatar(response.getAvatar());
        user.setSignature(response.getSignature());
        user.setCircleCover(response.getCircleCover());
        user.setDesc(response.getDescribe());
        // Role is not set here, so a new user gets Parent from userCheckNULL and an existing user
        // keeps its stored role.
        user.setPoint(response.getPoints());
        user.__setDaoSession(mDaoSession);

        supplementUser(user);
        // Reloads by id, so the caller gets the stored row after the merge rather than the partial
        // object built here.
        result = loadUserById(user.getUser_id());
        return result;
    }




}
