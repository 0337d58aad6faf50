/*
 * Keeps group-to-staff link rows (GroupStaff), where the staff side is a user id. Links are looked
 * up or deleted by user or by group, and can be rebuilt from either side. saveBeanByGroupInTx
 * writes links for one group and many users inside GreenDaoHelper.runInTx. saveBeanByUserInTx
 * writes links for one user and many groups without that wrapper. Both build the row id as the
 * group id followed by the user id, so the same pair yields the same id from either direction.
 */
package com.solsaro.dao.daoHelpers;

import android.text.TextUtils;

import com.solsaro.dao.operate.BaseOperations;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.Group;
import com.solsaro.dao.parent.GroupStaff;
import com.solsaro.dao.parent.GroupStaffDao;
import com.solsaro.dao.parent.User;
import com.solsaro.util.GreenDaoHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class KlassGroupStaffDaoHelper extends BaseOperations<GroupStaff> {
    @Inject
    public KlassGroupStaffDaoHelper(DaoSession daoSession) {
        super(daoSession, daoSession.getGroupStaffDao());
    }

    @Override
    public GroupStaff checkNULL(GroupStaff bean) {
        return bean;
    }

    @Override
    public long supplementBean(GroupStaff newBean) {
        if (newBean != null) {
            if (!TextUtils.isEmpty(newBean.getGroup_id()) && !TextUtils.isEmpty(newBean.getStaff_id())) {
                return mDao.insertOrReplace(newBean);
            }
        }
        return 0;
    }

    /**
     * The user id is matched against the Staff_id column, and the list is returned straight from
     * the query.
     */
    public List<GroupStaff> getAllBeanByUserId(String id) {
        List<GroupStaff> list = mDao.queryBuilder().where(GroupStaffDao.Properties.Staff_id.eq(id)).list();
        return list;
    }

    /**
     * 根据用户id,获得用户绑定的班级
     *
     * @param userid 用户id
     */
    public List<Group> getAllBeanToGroupByUserId(String userid) {
        List<GroupStaff> groupStaffs = getAllBeanByUserId(userid);
        List<Group> groups = new ArrayList<>();
        // Always returns a list, which is empty when the user has no links.
        if (groupStaffs != null && !groupStaffs.isEmpty()) {
            for (GroupStaff gs : groupStaffs) {
                // Links whose related Group resolves to null are skipped rather than added.
                if (gs.getGroup() != null) {
                    groups.add(gs.getGroup());
                }
            }
        }
        return groups;
    }

    /**
     * Always passes false for hasInTx to deleteBeanInTx.
     */
    public void delAllBeanByUserIdInTx(String id) {
        List<GroupStaff> beans = mDao.queryBuilder().where(GroupStaffDao.Properties.Staff_id.eq(id)).list();
        if (beans != null && !beans.isEmpty()) {
            deleteBeanInTx(beans, false);
        }
    }

    public void delAllBeanByGroupIdInTx(String id, boolean hasInTx) {
        List<GroupStaff> beans = mDao.queryBuilder().where(GroupStaffDao.Properties.Group_id.eq(id)).list();
        if (beans != null && !beans.isEmpty()) {
            deleteBeanInTx(beans, hasInTx);
        }
    }

    /**
     * Returns null when group or idList is null. With isEmpty true, the group's existing links are
     * deleted first inside the same callback, so the saved list replaces them.
     */
    public List<GroupStaff> saveBeanByGroupInTx(final Group group, final List<User> idList, final boolean isEmpty, boolean hasInTx) {
        if (group != null && idList != null) {
            final List<GroupStaff> list = new ArrayList<>();
            GreenDaoHelper.runInTx(mDaoSession, hasInTx, new Runnable() {
                @Override
                public void run() {
                    if (isEmpty) {
                        delAllBeanByGroupIdInTx(group.getGroup_id(), true);
                    }

                    GroupStaff bean;
                    for (User id : idList) {
                        // Group "g1" and user "u5" give the id "g1u5".
                        bean = new GroupStaff(group.getGroup_id() + id.getUser_id(), group.getGroup_id(), id.getUser_id());
                        bean.__setDaoSession(mDaoSession);
                        list.add(bean);
                    }
                    saveAllBeans(list);
                }
            });
            return list;
        } else {
            return null;
        }
    }

    /**
     * Unlike saveBeanByGroupInTx, the delete and the save here are not run through runInTx.
     */
    public List<GroupStaff> saveBeanByUserInTx(final User user, final List<Group> idList, final boolean isEmpty) {
        if (user != null && idList != null) {
            if (isEmpty) {
                delAllBeanByUserIdInTx(user.getUser_id());
            }
            List<GroupStaff> list = new ArrayList<>();
            GroupStaff bean;
            for (Group id : idList) {
                bean = new GroupStaff(id.getGroup_id() + user.getUser_id(), id.getGroup_id(), user.getUser_id());
                bean.__setDaoSession(mDaoSession);
                list.add(bean);
            }
            saveAllBeans(list);
            return list;
        } else {
            return null;
        }
    }
}
