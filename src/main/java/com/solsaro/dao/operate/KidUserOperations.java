/*
 * Maintains the link table between kids and parent users, one KidUser row per kid–user pair keyed
 * by kid_id followed by user_id. saveALlBean writes the links for one kid, and getKidByParent
 * walks them back from a user to that user's kids.
 */
package com.solsaro.dao.operate;

import android.content.Context;
import android.text.TextUtils;

import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.parent.Kid;
import com.solsaro.dao.parent.KidUser;
import com.solsaro.dao.parent.KidUserDao;
import com.solsaro.dao.parent.User;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class KidUserOperations extends BaseOperations<KidUser> {
	
	private static KidUserOperations sInstance;
	
	private KidUserOperations(){}
	
	public static KidUserOperations getInstance(Context context){
		if(null == sInstance){
			sInstance = new KidUserOperations();
			sInstance.mDaoSession = BaseApplication.getInstance().getNetComponent().getDaoSession();
			sInstance.mDao = sInstance.mDaoSession.getKidUserDao();
			sInstance.mDbUserOperations = DbUserOperations.getInstance(context);
		}
		return sInstance;
	}
	
	@Override
	public KidUser checkNULL(KidUser bean) {
		return bean;
	}

	/**
	 * Writes the link only when both kid_id and user_id are non-empty and returns the row id;
	 * otherwise writes nothing and returns 0.
	 */
	@Override
	public long supplementBean(KidUser newBean) {
		long flags = 0;
		if(null == newBean || TextUtils.isEmpty(newBean.getKid_id())||TextUtils.isEmpty(newBean.getUser_id())){
			return flags;
		}
		flags = mDao.insertOrReplace(newBean);
		return flags;
	}
	
	/**
	 * A null kid or a null or empty user list gives null. Otherwise kid "k1" with user "u2" yields
	 * key "k1u2", so re-saving a pair replaces its row, and the user's desc is stored on the link.
	 */
	public List<KidUser> saveALlBean(Kid kid,List<User> users){
		if(null == kid || null == users || users.isEmpty()){
			return null;
		}
		List<KidUser> kidUserList = new ArrayList<KidUser>();
		for(User u : users){
			KidUser ku = new KidUser(
					kid.getKid_id()+u.getUser_id(),
					u.getDesc(),
					u.getUser_id(),
					kid.getKid_id()
					);
			ku.__setDaoSession(mDaoSession);
			kidUserList.add(ku);
		}
		saveAllBeans(kidUserList);
		return kidUserList;
		
	}
	
	
	/**
	 * 查询根据家长id获取对应的所有的里的孩子
	 */
	public List<Kid> getKidByParent(String HseUserId){
		// An empty id gives null; otherwise the result is a list that is empty when nothing
		// matches, and links whose kid row is missing are skipped.
		if(TextUtils.isEmpty(HseUserId)){
			return null;
		}
		QueryBuilder<KidUser> qb = mDao.queryBuilder();
		qb.where(KidUserDao.Properties.User_id.eq(HseUserId));
		List<Kid> kids = new ArrayList<Kid>();
		List<KidUser> kulist = qb.list();
		if(kulist != null){
			for(KidUser ku :kulist){
				if(ku.getKid()!=null){
					kids.add(ku.getKid());
				}
			}
		}
		return kids;
	}
	
	
	
	

}
