/*
 * Records which user belongs to which class as UserGroup link rows and reads a user's classes back
 * through those links. Saving a class goes through KlassGroupDaoHelper first; only when that
 * returns a group is a link written, keyed by the user id followed by the group id.
 * saveAllGroupRequestListInTx clears the links and rewrites them in one transaction, so a full
 * server list replaces all earlier memberships together.
 */
package com.solsaro.dao.daoHelpers;

import android.text.TextUtils;

import com.solsaro.dao.beans.GroupInfoResponse;
import com.solsaro.dao.operate.BaseOperations;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.Group;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.parent.UserGroup;
import com.solsaro.dao.parent.UserGroupDao;
import com.solsaro.util.GreenDaoHelper;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * KlassUserGroupDaoHelper
 * <p/>
 * 用户和班级中间写入
 */
public class KlassUserGroupDaoHelper extends BaseOperations<UserGroup> {

    private KlassGroupDaoHelper mKlassGroupDaoHelper;

    @Inject
    public KlassUserGroupDaoHelper(DaoSession $DaoSession, KlassGroupDaoHelper $KlassGroupDaoHelper) {
        super($DaoSession, $DaoSession.getUserGroupDao());
        mKlassGroupDaoHelper = $KlassGroupDaoHelper;
    }

    @Override
    public UserGroup checkNULL(UserGroup Bean) {
        // Null or empty ids are set to empty strings, so later string handling never meets null.
        if (Bean != null) {
            if (TextUtils.isEmpty(Bean.getGroup_id())) {
                Bean.setGroup_id("");
            }
            if (TextUtils.isEmpty(Bean.getUser_id())) {
                Bean.setUser_id("");
            }
            if (TextUtils.isEmpty(Bean.getUg_id())) {
                Bean.setUg_id("");
            }
        }
        return Bean;
    }


    @Override
    public long supplementBean(UserGroup newBean) {
        long insertOrReturnID = 0;

        // All three ids must be non-empty; otherwise nothing is written and 0 is returned.
        if (newBean != null && !TextUtils.isEmpty(newBean.getUg_id()) &&
                !TextUtils.isEmpty(newBean.getGroup_id()) &&
                !TextUtils.isEmpty(newBean.getUser_id())) {

            UserGroup outbean = loadBean(newBean.getUg_id());
            if (outbean != null && !TextUtils.isEmpty(outbean.getUg_id())) {
                // These null checks always pass, because the guard above already required
                // non-empty values.
                if (newBean.getGroup_id() != null) {
                    outbean.setGroup_id(newBean.getGroup_id());
                }
                if (newBean.getUser_id() != null) {
                    outbean.setUser_id(newBean.getUser_id());
                }
                insertOrReturnID = mDao.insertOrReplace(outbean);
            } else {
                insertOrReturnID = mDao.insertOrReplace(newBean);


            }
        }
        return insertOrReturnID;
    }

    public List<Group> getGroupByUserId(String user_id) {
        QueryBuilder<UserGroup> qb = mDao.queryBuilder();
        // Links are returned in descending order of ug_id.
        qb.where(UserGroupDao.Properties.User_id.eq(user_id)).orderDesc(UserGroupDao.Properties.Ug_id);
        List<UserGroup> list = qb.list();
        List<Group> groupList = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (UserGroup ug : list) {
                // Links whose group cannot be resolved are skipped, so the result may hold fewer
                // entries than there are links.
                if (ug.getGroup() != null) {
                    groupList.add(ug.getGroup());
                }
            }
        }
        return groupList;
    }


    public List<Group> saveAllGroupRequestListInTx(final List<GroupInfoResponse> beanInfoList, final User loginUser) {
        final List<Group> returnList = new ArrayList<>();
        GreenDaoHelper.runInTx(mDaoSession, new Runnable() {
            @Override
            public void run() {
                // Link rows are deleted before saving inside the same transaction, so a failure in
                // the save also keeps the old links.
                KlassUserGroupDaoHelper.this.deleteAll();
                List<Group> list = saveGroupRequestList(beanInfoList, loginUser);
                // returnList is filled from inside the runnable; the method returns whatever it
                // held once runInTx returns.
                returnList.addAll(list);
            }
        });
        return returnList;
    }


    /**
     * 保存一组班级数据返回
     */
    public List<Group> saveGroupRequestList(List<GroupInfoResponse> beanInfoList, User loginUser) {
        List<Group> groupList = new ArrayList<>();
        for (GroupInfoResponse gi : beanInfoList
                ) {
            Group group = saveGroupRequest(loginUser, gi);
            // Groups with an empty id are left out of the result, although their save has already
            // happened.
            if (group != null && !group.getGroup_id().isEmpty()) {
                groupList.add(group);
            }
        }
        return groupList;
    }

    /**
     * 保存一个班级数据返回
     */
    public Group saveGroupRequest(User user, GroupInfoResponse groupInfoResponse) {
        Group group = mKlassGroupDaoHelper.saveGroupRequestInTx(groupInfoResponse, false, false);
        if (group != null) {
            // 保存g-user表
            UserGroup bean = new UserGroup();
            // The link id is the two ids joined directly: user "u1" with group "g7" gives "u17g"…
            // rather, "u1g7".
            bean.setUg_id(user.getUser_id() + group.getGroup_id());
            bean.setUser_id(user.getUser_id());
            bean.setGroup_id(group.getGroup_id());
            supplementBean(bean);
        }
        return group;
    }
}
