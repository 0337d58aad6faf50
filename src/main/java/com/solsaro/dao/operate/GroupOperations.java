/*
 * Persists group records from server responses and ties each group to its children and teachers
 * through link tables. getInstance lazily creates one shared instance and wires it to the
 * application's DaoSession, the Group DAO and the kid, user and link-table helpers, so it must run
 * before any other method. saveGroupRequest is the central path: it builds a Group, then in one
 * transaction merges it, saves the children and teachers and rewrites both sets of link rows. The
 * two list methods loop over it with a fixed isEmpty flag.
 */
package com.solsaro.dao.operate;

import android.content.Context;
import android.util.Log;

import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.Group;
import com.solsaro.dao.parent.Kid;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.beans.GroupInfoResponse;
import com.solsaro.dao.beans.KidResponse;
import com.solsaro.dao.beans.PersonResponse;

import java.util.ArrayList;
import java.util.List;

public class GroupOperations extends BaseOperations<Group> {
	
	private static GroupOperations sInstance;
	private DaoSession mDaoSession;
	private GroupKidOperations mGroupKidOperations;
	private GroupStaffOperations mGroupStaffOperations;
	private DbUserOperations mDbUserOperations;
	private KidUserOperations mKidUserOperation;
	private KidOperations mKidOperations;
	
	
	private GroupOperations(){}
	
	public static GroupOperations getInstance(Context context){
		if(null == sInstance){
			sInstance = new GroupOperations();
			sInstance.mDaoSession = BaseApplication.getInstance().getNetComponent().getDaoSession();
			sInstance.mDao = sInstance.mDaoSession.getGroupDao();
			sInstance.mDbUserOperations = DbUserOperations.getInstance(context);
			sInstance.mKidOperations = KidOperations.getInstance(context);
			sInstance.mGroupKidOperations = GroupKidOperations.getInstance(context);
			sInstance.mGroupStaffOperations = GroupStaffOperations.getInstance(context);
			sInstance.mKidUserOperation = KidUserOperations.getInstance(context);
		}
		return sInstance;
	}
	
	
	/**
	 * Merges an incoming group into the stored row with the same group_id: non-null incoming
	 * fields overwrite, null ones keep the stored value. Example: stored name "A", desc "d";
	 * incoming name "B", desc null → saved row has name "B", desc "d". Returns the insertOrReplace
	 * row id, or 0 when the id is null or blank.
	 */
	@Override
	public long supplementBean(Group bean) {
		long flags = 0;
		if(bean == null || bean.getGroup_id() == null || bean.getGroup_id().trim().equals("")){
			return flags;
		}
		Group outbean = loadBean(bean.getGroup_id());
		if(outbean == null|| outbean.getGroup_id() == null || outbean.getGroup_id().trim().equals("")){
			flags = mDao.insertOrReplace(checkNULL(bean));
		}else{
			if(null != bean.getGroup_id()){
				outbean.setGroup_id(bean.getGroup_id());
			}
			if(null != bean.getEmname()){
				outbean.setEmname(bean.getEmname());
			}
			if(null != bean.getSchool_id()){
				outbean.setSchool_id(bean.getSchool_id());
			}
			if(null != bean.getSchool_name()){
				outbean.setSchool_name(bean.getSchool_name());
			}
			if(null != bean.getName()){
				outbean.setName(bean.getName());
			}
			if(null != bean.getDesc()){
				outbean.setDesc(bean.getDesc());
			}
			if(null != bean.getCreatedTime()){
				outbean.setCreatedTime(bean.getCreatedTime());
			}
			if(null != bean.getUpdatedTime()){
				outbean.setUpdatedTime(bean.getUpdatedTime());
			}
			flags = mDao.insertOrReplace(checkNULL(outbean));
		}
		return flags;
	}


	/**
	 * Blanks only emname, school_id, school_name and name; desc and the timestamps may still be
	 * saved as null.
	 */
	@Override
	public Group checkNULL(Group bean) {
		if(null == bean.getEmname()){
			bean.setEmname("");
		}
		if(null == bean.getSchool_id()){
			bean.setSchool_id("");
		}
		if(null == bean.getSchool_name()){
			bean.setSchool_name("");
		}
		if(null == bean.getName()){
			bean.setName("");
		}
		return bean;
	}
	
	/**
	 * Passes isEmpty false, so a group's existing kid and staff links are kept next to the new
	 * ones; groups with an empty id are left out of the result.
	 */
	public List<Group> saveGroupRequestList(List<GroupInfoResponse> beanInfoList) {
		List<Group> groupList = new ArrayList<Group>();
		for(GroupInfoResponse gi : beanInfoList){
			final Group group = saveGroupRequest(gi, false);
			if(null != group && !group.getGroup_id().isEmpty()){
				groupList.add(group);
			}
		}
		return groupList;
	}
	
	/**
	 * Passes isEmpty true, so each group's existing link rows are cleared before the ones from its
	 * response are written.
	 */
	public List<Group> saveGroupEmptyRequestList(List<GroupInfoResponse> beanInfoList) {
		List<Group> groupList = new ArrayList<Group>();
		for(GroupInfoResponse gi : beanInfoList){
			final Group group = saveGroupRequest(gi, true);
			if(null != group && !group.getGroup_id().isEmpty()){
				groupList.add(group);
			}
		}
		return groupList;
	}
	
	/**
	 * Only id, name and emname come from the response; the returned Group is this in-memory
	 * object, not the merged row read back.
	 */
	public Group saveGroupRequest(GroupInfoResponse groupInfoResponse, final boolean isEmpty){
		final Group group = new Group();
		group.setGroup_id(groupInfoResponse.get_id());
		group.setName(groupInfoResponse.getName());
		group.setEmname(groupInfoResponse.getEmname());
		group.__setDaoSession(mDaoSession);
		final List<KidResponse> KidResponseList = groupInfoResponse.getChildren();
		final List<PersonResponse> teacherResponseList = groupInfoResponse.getTeachers();
		// The group merge, the kid and teacher saves and both link rewrites share one transaction,
		// so they commit or roll back together.
		mDaoSession.runInTx(new Runnable() {
			@Override
			public void run() {
				int failCount = 0;
				// failCount only reflects the group merge and is only logged, never returned.
				if(supplementBean(group)<=0){
					failCount +=1;
				}
				
				List<Kid> kidList = mKidOperations.savePersonResponseList(KidResponseList);
				
				mGroupKidOperations.saveBeanByGroup(group, kidList, isEmpty);
				
				List<User> teacherList = mDbUserOperations.savePersonResponse(teacherResponseList);
				mGroupStaffOperations.saveBeanByGroup(group, teacherList, isEmpty);
				if(failCount > 0){
					Log.e("x_uitl", "FriendOperations->saveFriendRequestList 失败："+failCount);
				}
			}
		});
		
		return group;
	}
	
	
}
