/*
 * Maintains the link table between groups and staff users, one GroupStaff row per group–user pair
 * keyed by group_id followed by user_id. Rows can be read or deleted by either side and rebuilt
 * from either side: by group in saveBeanByGroup and by user in saveBeanByUser, each able to clear
 * that side's old rows first. getInstance binds the shared DaoSession and GroupStaff DAO and must
 * precede any other call.
 */
package com.solsaro.dao.operate;

import android.content.Context;
import android.text.TextUtils;

import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.parent.Group;
import com.solsaro.dao.parent.GroupStaff;
import com.solsaro.dao.parent.GroupStaffDao;
import com.solsaro.dao.parent.User;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class GroupStaffOperations extends BaseOperations<GroupStaff> {
	
	private static GroupStaffOperations sInstance;
	
	private GroupStaffOperations(){}
	
	public static GroupStaffOperations getInstance(Context context){
		if(null == sInstance){
			sInstance = new GroupStaffOperations();
			sInstance.mDaoSession = BaseApplication.getInstance().getNetComponent().getDaoSession();
			sInstance.mDao = sInstance.mDaoSession.getGroupStaffDao();
			sInstance.mDbUserOperations = DbUserOperations.getInstance(context);
		}
		return sInstance;
	}
	
	@Override
	public GroupStaff checkNULL(GroupStaff bean) {
		return bean;
	}

	/**
	 * Writes the link as is when both group_id and staff_id are non-empty and returns the
	 * insertOrReplace row id; otherwise writes nothing and returns 0.
	 */
	@Override
	public long supplementBean(GroupStaff newBean) {
		long flags = 0;
		if(null == newBean || TextUtils.isEmpty(newBean.getGroup_id())||TextUtils.isEmpty(newBean.getStaff_id())){
			return flags;
		}
		flags = mDao.insertOrReplace(newBean);
		return flags;
	}
	
	public List<GroupStaff> getAllBeanByUserId(String userId){
		QueryBuilder<GroupStaff> qb = mDao.queryBuilder();
		qb.where(GroupStaffDao.Properties.Staff_id.eq(userId));
		List<GroupStaff> list = qb.list();
		return list;
	}
	
	/**
	 * Resolves each link's group through the entity relation and skips links whose group row is
	 * missing; with no links the result is an empty list, not null.
	 */
	public List<Group> getAllBeanToGroupByUserId(String userId){
		List<GroupStaff> list = getAllBeanByUserId(userId);
		List<Group> groups = new ArrayList<Group>();
		if(list == null || list.isEmpty()){
			return groups;
		}
		for(GroupStaff gs : list){
			if(gs.getGroup() != null){
				groups.add(gs.getGroup());
			}
		}
		return groups;
	}
	
	
	
	/**
	 * Deletes every row whose Staff_id equals the argument; does nothing when none match.
	 */
	public void delAllBeanByUserId(String groupId){
		QueryBuilder<GroupStaff> qb = mDao.queryBuilder();
		qb.where(GroupStaffDao.Properties.Staff_id.eq(groupId));
		List<GroupStaff> list = qb.list();
		if(list == null || list.isEmpty()){
			return ;
		}
		deleteBean(list);
	}
	
	/**
	 * Deletes every row whose Group_id equals the argument.
	 */
	public void delAllBeanByGroupId(String userid){
		QueryBuilder<GroupStaff> qb = mDao.queryBuilder();
		qb.where(GroupStaffDao.Properties.Group_id.eq(userid));
		List<GroupStaff> list = qb.list();
		if(list == null || list.isEmpty()){
			return ;
		}
		deleteBean(list);
	}
	
	
	/**
	 * Returns null for a null group or user list. Otherwise builds one row per user, e.g. group
	 * "g1" with user "u7" gives key "g1u7", so saving the same pair again replaces the row instead
	 * of duplicating it. With isEmpty the group's old rows are deleted inside the same
	 * transaction, so a failure leaves them in place.
	 */
	public List<GroupStaff> saveBeanByGroup(final Group group, final List<User> users, final boolean isEmpty){
		if(null == group || null == users){
			return null;
		}

        final List<GroupStaff> list = new ArrayList<GroupStaff>();
        mDaoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                if(isEmpty){
                    delAllBeanByGroupId(group.getGroup_id());
                }
                for(User u : users){
                    GroupStaff bean = new GroupStaff(group.getGroup_id()+u.getUser_id(),group.getGroup_id(),u.getUser_id());
                    bean.__setDaoSession(mDaoSession);
                    list.add(bean);
                }
                saveAllBeans(list);
            }
        });
		return list;
	}



    /**
     * Mirrors saveBeanByGroup from the user's side, but without its own transaction.
     */
    public List<GroupStaff> saveBeanByUser(User user, List<Group> groups, boolean isEmpty){
        if(null == user || null == groups){
            return null;
        }

        if(isEmpty){
            delAllBeanByUserId(user.getUser_id());
        }

        List<GroupStaff> list = new ArrayList<GroupStaff>();
        for(Group u : groups){
            GroupStaff bean = new GroupStaff(u.getGroup_id()+user.getUser_id(),u.getGroup_id(),user.getUser_id());
            bean.__setDaoSession(mDaoSession);
            list.add(bean);
        }
        saveAllBeans(list);
        return list;
    }
	
}
