/*
 * Stores the current user's group-membership rows and reads groups back through them.
 * saveAllGroupRequestList calls deleteAll and then saves, all in one transaction. Each
 * GroupInfoResponse is first saved as a Group through GroupOperations, then linked by a UserGroup
 * row whose id is the current user id followed by the group id. supplementBean is the write path
 * for these rows: it updates the row with the same id or inserts a new one. getInstance must run
 * first, since it sets the session, DAO and helpers the other methods use.
 */
package com.solsaro.dao.operate;

import android.content.Context;
import android.text.TextUtils;

import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.parent.Group;
import com.solsaro.dao.parent.UserGroup;
import com.solsaro.dao.parent.UserGroupDao;
import com.solsaro.dao.beans.GroupInfoResponse;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * used: the operations for the tables of UserGroup
 */
public class UserGroupOperations extends BaseOperations<UserGroup> {

    private static GroupOperations mGroupOperations;//圈子

    private static UserGroupOperations sInstance = null;

    private UserGroupOperations() {
    }

    /**
     * Fills the inherited session, DAO and user-operations fields once; mGroupOperations is static
     * and set only here, so saveGroupRequest depends on getInstance having run.
     */
    public static UserGroupOperations getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserGroupOperations();
            sInstance.mDaoSession = BaseApplication.getInstance().getNetComponent().getDaoSession();
            sInstance.mDao = sInstance.mDaoSession.getUserGroupDao();
            sInstance.mDbUserOperations = DbUserOperations.getInstance(context);
            mGroupOperations = GroupOperations.getInstance(context);
        }
        return sInstance;
    }

    @Override
    public UserGroup checkNULL(UserGroup bean) {
        if (bean != null) {
            if (TextUtils.isEmpty(bean.getGroup_id())) {
                bean.setGroup_id("");
            }
            if (TextUtils.isEmpty(bean.getUser_id())) {
                bean.setUser_id("");
            }
            if (TextUtils.isEmpty(bean.getUg_id())) {
                bean.setUg_id("");
            }
        }
        return bean;
    }

    /**
     * sql操作 主键必须存在
     *
     * @return 0操作失败 大于0插入或者修改成功
     */
    @Override
    public long supplementBean(UserGroup _container) {
        // Returns 0 when the bean is null or any of its three ids is empty, otherwise the value
        // from insertOrReplace. If ug_id "u1g9" is already stored, that row is loaded, given the
        // new group and user ids, and written back; otherwise the passed bean is inserted.
        long _code = -1;
        if (_container != null) {
            if (!TextUtils.isEmpty(_container.getUg_id()) && !TextUtils.isEmpty(_container.getGroup_id()) && !TextUtils.isEmpty(_container.getUser_id())) {
                //存在则修改信息，不存在则插入
                UserGroup _outbean = loadBean(_container.getUg_id());
                if (_outbean != null && !TextUtils.isEmpty(_outbean.getUg_id())) {
                    if (_container.getGroup_id() != null) {
                        _outbean.setGroup_id(_container.getGroup_id());
                    }
                    if (_container.getUser_id() != null) {
                        _outbean.setUser_id(_container.getUser_id());
                    }
                    //修改数据
                    _code = mDao.insertOrReplace(_outbean);
                } else {
                    //插入数据
                    _code = mDao.insertOrReplace(_container);
                }
            } else {
                _code = 0;
            }
        } else {
            _code = 0;
        }
        return _code;
    }


    /**
     * 根据字段查找
     */
    public List<Group> getGroupByUserId(String _id) {
        //拼接查询条件
        QueryBuilder<UserGroup> qb = mDao.queryBuilder();
        // Orders this user's rows by ug_id as strings, highest first; links whose group does not
        // resolve are skipped, and no rows gives an empty list, never null.
        qb.where(UserGroupDao.Properties.User_id.eq(_id))
                .orderDesc(UserGroupDao.Properties.Ug_id);
        List<UserGroup> userGroupList = qb.list();
        List<Group> groups = new ArrayList<Group>();
        if (userGroupList != null && !userGroupList.isEmpty()) {
            for (UserGroup item : userGroupList) {
                if (item.getGroup() != null) {
                    groups.add(item.getGroup());
                }
            }
            return groups;
        } else {
            return groups;
        }
    }

    /***根据保存原始数据
     * @param beanInfoList 用户相关信息集合
     * @return 返回变化后的bean
     */
    public List<Group> saveAllGroupRequestList(final List<GroupInfoResponse> beanInfoList) {
        final List<Group> returnList = new ArrayList<Group>();
        // runInTx runs synchronously, so returnList is filled before the return below; if
        // deleteAll or a save throws, nothing is committed and the deletion is undone too.
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                //先把之前的数据给删除了
                deleteAll();
                //在保存数据
                List<Group> _list = saveGroupRequestList(beanInfoList);
                returnList.addAll(_list);
            }
        });
        return returnList;
    }

    /**
     * 保存组内数据
     */
    public List<Group> saveGroupRequestList(List<GroupInfoResponse> beanInfoList) {
        List<Group> groupList = new ArrayList<Group>();
        // Keeps only groups that came back non-null with a non-empty id, in input order.
        for (GroupInfoResponse gi : beanInfoList) {
            Group gr = saveGroupRequest(gi);
            if (gr != null && !gr.getGroup_id().isEmpty()) {
                groupList.add(gr);
            }
        }
        return groupList;
    }

    /**
     * 保存组内数据
     */
    public Group saveGroupRequest(GroupInfoResponse _now) {
        //保存组信息
        Group group = mGroupOperations.saveGroupRequest(_now, false);

        //获得他的userId方便保存第一手关系数据
        if (group != null) {
            UserGroup _temp = new UserGroup();
            // The link id joins the current user id and the group id, so "u1" and "g9" give
            // "u1g9"; saving the same group again for that user updates one row rather than adding
            // another.
            _temp.setUg_id(BaseApplication.getInstance().getCurrentUser().getUser_id() + group.getGroup_id());
            _temp.setUser_id(BaseApplication.getInstance().getCurrentUser().getUser_id());
            _temp.setGroup_id(group.getGroup_id());
            // The write result is not checked; the group is returned whether or not the link row
            // was saved.
            long _code = supplementBean(_temp);
        }
        return group;
    }
}
