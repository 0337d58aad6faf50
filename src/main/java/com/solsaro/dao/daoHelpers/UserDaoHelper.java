/*
 * Reads and writes the user, kid, group and link tables of one greenDAO session, merging incoming
 * user records into stored rows instead of overwriting them. Most user save paths end in
 * supplementUser, which loads the row by user_id, copies only non-null fields onto it and fills
 * remaining nulls through userCheckNULL before insertOrReplace. saveParent, savePersonResponse and
 * saveNetUserList each turn their own input shape into User objects and feed them to that merge.
 * saveNetUserList first checks which emnames are missing locally, fetches only those from the
 * person search endpoint, and reports the outcome through the caller's VolleyResultAction. The
 * delete methods remove link rows by one key column.
 */
package com.solsaro.dao.daoHelpers;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.dao.beans.FriendInfoRespones;
import com.solsaro.dao.beans.PersonResponse;
import com.solsaro.dao.beans.searchParameterRequest;
import com.solsaro.dao.beans.searchRequest;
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
import com.solsaro.util.GreenDaoHelper;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper: 专门管理与UserDao相关的管理
 * 将其他dao整合到该Helper中
 */
public class UserDaoHelper {

    /**
     * DAO handles are taken once from the injected session; mDaoSession is also used for
     * transactions and is attached to users built in savePersonResponse.
     */
    private DaoSession mDaoSession;
    private UserDao mUserDao;
    private KidDao mKidDao;
    private GroupDao mGroupDao;
    private GroupKidDao mGroupKidDao;
    private GroupStaffDao mGroupStaffDao;
    private KidUserDao mKidUserDao;

    /**
     * Built through UserDaoHelper_Factory; every DAO handle is fetched here, so later calls reuse
     * the same DAO instances instead of asking the session again.
     */
    @Inject
    public UserDaoHelper(DaoSession daoSession){
        this.mDaoSession = daoSession;
        this.mUserDao = daoSession.getUserDao();
        this.mKidDao = daoSession.getKidDao();
        this.mGroupDao = daoSession.getGroupDao();
        this.mGroupKidDao = daoSession.getGroupKidDao();
        this.mGroupStaffDao = daoSession.getGroupStaffDao();
        this.mKidUserDao = daoSession.getKidUserDao();
    }

    public User loadUserById(String user_id){
        // greenDAO load by primary key; returns null when no row has this user_id.
        return mUserDao.load(user_id);
    }

    public List<KidUser> loadUserByKidId(String kid_id){
        // Returns the KidUser link rows whose kid column matches, not User entities.
        return mKidUserDao._queryKid_Parents(kid_id);
    }

    public List<User> loadUserByEmName(Collection<?> emnaems){
        // Single SQL IN query on the emname column; emnames with no stored user simply add nothing
        // to the result.
        List<User> joes = mUserDao.queryBuilder().where(UserDao.Properties.Emname.in(emnaems)).list();
        return joes;
    }

    /**
     * 根据groupId 获取该id对应的班级名字
     * @param group_id
     * @return
     */
    public String loadGroupNameByGroupId(String group_id){
        Group group = mGroupDao.load(group_id);
        // A missing group yields an empty string rather than null, so callers can display the
        // result directly.
        return group == null ? "" : group.getName();
    }

    public List<User> queryUserBySections(String sql, String... selectionArg){
        // greenDAO's queryRaw appends sql to its own SELECT over the user table aliased T, so sql
        // must be the clause that follows it, e.g. "WHERE T.NAME = ?" with one selection argument.
        return mUserDao.queryRaw(sql, selectionArg);
    }

    public long saveUser(User user){
        // Same merge-and-insert as supplementUser; returns 0 when the user has no usable id.
        return supplementUser(user);
    }

    /**
     * 保存家长数据
     *
     * @param user 家长数据
     * @return 主键ID
     */
    public long saveParent(User user) {
        User user_old;
        // Stays 0 when the input is null or has an empty id.
        long user_pk = 0;

        // TextUtils.isEmpty lets a whitespace-only id through here, but supplementUser trims it
        // and then returns 0 without saving.
        if (user != null && !TextUtils.isEmpty(user.getUser_id())) {
            user_old = loadUserById(user.getUser_id());

            if (user_old != null) {
                // Name, mobile and emname are overwritten even when the new values are null; the
                // four fields below change only when non-empty, so an empty avatar keeps the
                // stored one.
                user_old.setName(user.getName());
                user_old.setMobile(user.getMobile());
                user_old.setEmname(user.getEmname());

                if (!TextUtils.isEmpty(user.getNickName())) {
                    user_old.setNickName(user.getNickName());
                }

                if (!TextUtils.isEmpty(user.getAvatar())) {
                    user_old.setAvatar(user.getAvatar());
                }

                if (!TextUtils.isEmpty(user.getSignature())) {
                    user_old.setSignature(user.getSignature());
                }

                if (!TextUtils.isEmpty(user.getGender())) {
                    user_old.setGender(user.getGender());
                }

                // Merges user_old with the row loaded again for the same id, applying its non-null
                // fields and filling remaining nulls through userCheckNULL.
                user_pk = supplementUser(user_old);

            } else {
                // A new parent without a nickname gets its name, e.g. name "A" with null nickname
                // saves nickname "A"; role defaults to "Parent".
                if (TextUtils.isEmpty(user.getNickName())) {
                    user.setNickName(user.getName());
                }
                if (TextUtils.isEmpty(user.getRole())) {
                    user.setRole("Parent");
                }
                user_pk = supplementUser(user);
            }
        }
        return user_pk;
    }

    public long saveKid(Kid kid){
        // insertOrReplace returns the SQLite row id; an existing row with the same key is replaced
        // as a whole, with no field merge, as in the other save methods below.
        return mKidDao.insertOrReplace(kid);
    }

    public long saveKidUser(KidUser kidUser){
        return mKidUserDao.insertOrReplace(kidUser);
    }

    public long saveGroup(Group group){
        return mGroupDao.insertOrReplace(group);
    }

    public long saveGroupKid(GroupKid groupKid){
        return mGroupKidDao.insertOrReplace(groupKid);
    }

    public long saveGroupStaff(GroupStaff groupStaff){
        return mGroupStaffDao.insertOrReplace(groupStaff);
    }

    /**
     * 根据emname从数据库取出用户
     * @return
     */
    public User getBenaByEmid(String emid){
        QueryBuilder<User> qb = mUserDao.queryBuilder();
        qb.where(UserDao.Properties.Emname.eq(emid));
        List<User> list=qb.list();
        // Returns the first row of the query result when several users share the emname, and null
        // when none does.
        if(list!=null && !list.isEmpty() && list.size()>=1) {
            return list.get(0);
        }
        return null;
    }

    public void deleteAllParentByKidId(String kid_id){
        QueryBuilder<KidUser> qb = mKidUserDao.queryBuilder();
        qb.where(KidUserDao.Properties.Kid_id.eq(kid_id));
        // Deletes every KidUser link for this kid in one SQL DELETE; the kid and user rows
        // themselves stay.
        DeleteQuery<KidUser> dq = qb.buildDelete();
        dq.forCurrentThread();
        // Rows are removed in the database only; entities already cached in the session are not
        // detached, so loads served from that cache can still return them.
        dq.executeDeleteWithoutDetachingEntities();
    }

    public void deleteAllKidByParentId(String parent_id){
        QueryBuilder<KidUser> qb = mKidUserDao.queryBuilder();
        // Same delete pattern, keyed by the parent's user id.
        qb.where(KidUserDao.Properties.User_id.eq(parent_id));
        DeleteQuery<KidUser> dq = qb.buildDelete();
        dq.forCurrentThread();
        dq.executeDeleteWithoutDetachingEntities();
    }

    public void deleteAllGroupByKidId(String kid_id){
        QueryBuilder<GroupKid> qb = mGroupKidDao.queryBuilder();
        // Removes this kid's group membership rows.
        qb.where(GroupKidDao.Properties.Kid_id.eq(kid_id));
        DeleteQuery<GroupKid> dq = qb.buildDelete();
        dq.forCurrentThread();
        dq.executeDeleteWithoutDetachingEntities();
    }

    public void deleteAllGroupByTeacherId(String teacher_id){
        QueryBuilder<GroupStaff> qb = mGroupStaffDao.queryBuilder();
        // Removes group-staff rows where this id is the staff member.
        qb.where(GroupStaffDao.Properties.Staff_id.eq(teacher_id));
        DeleteQuery<GroupStaff> dq = qb.buildDelete();
        dq.forCurrentThread();
        dq.executeDeleteWithoutDetachingEntities();
    }


    /**
     * 插入或更新单个数据
     *
     * @param newBean
     */
    public long supplementUser(User newBean) {
        long primary_key = 0;
        User outBean;
        // An id that is null, empty or only spaces saves nothing and returns 0.
        if (newBean != null && newBean.getUser_id() != null && !newBean.getUser_id().trim().equals("")) {
            outBean = loadUserById(newBean.getUser_id());
            // Existing row: each non-null field of newBean overwrites the stored value and each
            // null leaves it, e.g. stored mobile "123" with incoming null mobile keeps "123".
            if (outBean != null && outBean.getUser_id() != null && !outBean.getUser_id().trim().equals("")) {
                if (newBean.getEmname() != null) outBean.setEmname(newBean.getEmname());
                if (newBean.getEmpwd() != null) outBean.setEmpwd(newBean.getEmpwd());
                if (newBean.getName() != null) outBean.setName(newBean.getName());
                if (newBean.getNickName() != null) outBean.setNickName(newBean.getNickName());
                if (newBean.getMobile() != null) outBean.setMobile(newBean.getMobile());
                if (newBean.getAvatar() != null) outBean.setAvatar(newBean.getAvatar());
                if (newBean.getGender() != null) outBean.setGender(newBean.getGender());
                if (newBean.getDob() != null) outBean.setDob(newBean.getDob());
                if (newBean.getSignature() != null) outBean.setSignature(newBean.getSignature());
                if (newBean.getCircleCover() != null) outBean.setCircleCover(newBean.getCircleCover());
                if (newBean.getRole() != null) outBean.setRole(newBean.getRole());
                if (newBean.getDesc() != null) outBean.setDesc(newBean.getDesc());
                if (newBean.getPoint() != null) outBean.setPoint(newBean.getPoint());
                if (newBean.getAddress() != null) outBean.setAddress(newBean.getAddress());
                if (newBean.getEducate() != null) outBean.setEducate(newBean.getEducate());
                if (newBean.getGraduate() != null) outBean.setGraduate(newBean.getGraduate());
                if (newBean.getCountry() != null) outBean.setCountry(newBean.getCountry());
                if (newBean.getNation() != null) outBean.setNation(newBean.getNation());
                if (newBean.getWork() != null) outBean.setWork(newBean.getWork());
                if (newBean.getTitle() != null) outBean.setTitle(newBean.getTitle());
                if (newBean.getCreatedTime() != null) outBean.setCreatedTime(newBean.getCreatedTime());
                if (newBean.getUpdatedTime() != null) outBean.setUpdatedTime(newBean.getUpdatedTime());
                // userCheckNULL runs after the merge, so placeholders only fill fields that are
                // null in both the stored and incoming data.
                primary_key = mUserDao.insertOrReplace(userCheckNULL(outBean));
            } else {
                // No stored row: newBean itself is completed with defaults, so the caller's object
                // is changed too.
                primary_key = mUserDao.insertOrReplace(userCheckNULL(newBean));
            }
        }
        return primary_key;
    }

    /**
     * 插入或更新多个数据，采取批量处理的方式
     *
     * @param userList 用户列表
     */
    public void supplementUserListInTx(final List<User> userList, boolean hasInTx) {
        // The per-user merge runs through GreenDaoHelper.runInTx with hasInTx passed on unchanged;
        // a null element is skipped by supplementUser's own check.
        GreenDaoHelper.runInTx(mDaoSession, hasInTx, new Runnable() {
            @Override
            public void run() {
                for (User user : userList) {
                    supplementUser(user);
                }
            }
        });
    }




    /**
     * 保存单聊记录时候的用户保存逻辑
     * 这里会进行网络请求
     * @param userList
     * @param vra
     */
    public void saveNetUserList(List<User> userList, final VolleyResultAction vra, String userId){
        final Gson gson = new Gson();
        //1. 获取需要进行网络请求的emname
        final List<String> emnames = new ArrayList<>();
        // One local lookup per entry; an emname that appears twice and is missing locally is added
        // twice to the request list.
        int len = userList.size();
        for(int i = 0 ; i < len ;i++){
            if(getBenaByEmid(userList.get(i).getEmname()) == null){
                emnames.add(userList.get(i).getEmname());
            }
        }

        //2. 如果没有找不到emname，就直接返回
        if(emnames.isEmpty()){
            // Nothing missing: the callback fires at once on the calling thread with a null
            // response and no request is made.
            vra.requestSuccess(null);
        }
        else {
            //3. 有需要查询的emname，就开始组装jsonObject
            List<searchParameterRequest> spList = new ArrayList<searchParameterRequest>();
            // The search request holds a single "or" condition whose key is emname and whose value
            // is the full list of missing emnames.
            searchParameterRequest sp = new searchParameterRequest();
            sp.setKey("emname");
            sp.setValue(emnames);
            spList.add(sp);
            searchRequest sr = new searchRequest();
            sr.setOr(spList);
            JSONObject requestJSONObject;
            try {
                // Gson output is reparsed by org.json because the body is passed to
                // HttpClient.post as a JSONObject; a parse failure reports an error and stops
                // before any request.
                requestJSONObject = new JSONObject(gson.toJson(sr));
            } catch (JSONException e1) {
                e1.printStackTrace();
                vra.requestError(null);
                Log.e("TT", "单聊记录保存失败,查询用户数据构建失败" );
                return;
            }
            // Filled inside the response callback and then saved in one transaction.
            final List<User> daoUserList = new ArrayList<>();
            //4 .开始自定义解析网络结果
            VolleyResultAction volleyResultAction = new VolleyResultAction() {
                @Override
                public void requestSuccess(final Object response) {
                    //5. 网络请求成功
                    Type listType = new TypeToken<List<FriendInfoRespones>>() {}.getType();
                    // The response's string form is parsed as a JSON array of FriendInfoRespones.
                    List<FriendInfoRespones> friendInfoList = gson.fromJson(response.toString(), listType);
                    //6. 如果列表有效，开始组装本地存储数据
                    if(friendInfoList != null && !friendInfoList.isEmpty()){
                        for(FriendInfoRespones fi : friendInfoList){
                            // Only the profile fields returned by the search are copied; each
                            // fetched user is stored with role "Parent", and supplementUser merges
                            // it over any row with the same id.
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
                        //7. 保存到数据库中,不需要直接删除数据库，直接存在就会覆盖掉的
                        GreenDaoHelper.runInTx(mDaoSession, new Runnable() {
                            @Override
                            public void run() {
                                for(User user : daoUserList){
                                    supplementUser(user);
                                }
                                //8. 保存成功
                                vra.requestSuccess(null);
                            }
                        });
                    }
                    //6. 否则就报保存错误
                    else {
                        // A null or empty result list counts as failure even though the request
                        // itself succeeded.
                        vra.requestError(null);
                        Log.e("TT", "单聊记录保存失败,用户保存失败" );
                    }


                }

                @Override
                public void requestError(VolleyError e) {
                    // The VolleyError is not forwarded; the caller receives null on this failure
                    // path.
                    vra.requestError(null);
                    Log.e("TT", "单聊记录保存失败,查询用户网络请求失败" );
                }
            };

            //5. 添加请求参数
            Map<String, String> putMap = new HashMap<>();
            // Keyed "id" to match the {id} segment in the request path.
            putMap.put("id", userId);

            //6. 开始请求
            HttpClient.getInstance().post("/v1/person/{id}/search", volleyResultAction, putMap, requestJSONObject);
        }
    }



    /**
     * 检查user中空value 值 ，将其设置默认值
     *
     * @param user
     * @return
     */
    private User userCheckNULL(User user) {

        // Null text fields become the literal "VALUENULL", a null role becomes "Parent" and a null
        // point becomes 0; the same user object is modified and returned.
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


    /************************* javabean to DaoEntity [PersonResponse] *************************/


    public List<User> savePersonResponse(List<PersonResponse> responses){
        List<User> users = null;
        //1. 列表为空
        if(responses == null){
            // A null list returns null, while an empty list returns an empty list.
            return null;
        }
        //2. 列表不空，将其每一个子项都存入数据库中
        else {
            users = new ArrayList<>();
            for(PersonResponse p : responses){
                User u = savePersonResponse(p);
                //3. u存在，就添加到列表中
                if(u != null){
                    // Entries that produce no user are logged and left out, so the result can be
                    // shorter than the input.
                    users.add(u);
                }
                //4. 否则报错
                else {
                    Log.e("TT", "保存用户信息错误");
                }
            }
        }
        return users;
    }

    public User savePersonResponse(PersonResponse response){
        User user;
        //1. 相应数据有效
        if(response != null && !TextUtils.isEmpty(response.get_id())){
            User user1 = new User();
            user1.setUser_id(response.get_id());
            user1.setName(response.getName());
            user1.setNickName(response.getNickname());
            user1.setEmname(response.getEmname());
            user1.setEmpwd(response.getEmpwd());
            user1.setGender(response.getGender());
            user1.setMobile(response.getMobile());
            user1.setDob(response.getDob());
            user1.setAvatar(response.getAvatar());
            user1.setSignature(response.getSignature());
            user1.setCircleCover(response.getCircleCover());
            // No role is set here, so a stored user keeps its role and a new one gets "Parent"
            // from userCheckNULL.
            user1.setDesc(response.getDescribe());
            user1.setPoint(response.getPoints());
            user1.__setDaoSession(mDaoSession);
            supplementUser(user1);
            //2. 真正存放到数据库中的数据
            user = loadUserById(user1.getUser_id());
        }
        else {
            user = null;
        }
        return user;
    }



}
