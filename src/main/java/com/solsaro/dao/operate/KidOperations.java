/*
 * Saves children (Kid rows) from server responses and links each child to its parent users.
 * savePersonResponse is the core: it copies the response fields into a Kid, then in one
 * transaction saves the parents through DbUserOperations, writes the kid–parent links through
 * KidUserOperations and merges the kid. Finally it reads the kid back. The list methods call it
 * once per response, and saveAllKidResponseList calls deleteAll before doing so. getInstance binds
 * the shared session, the Kid DAO and both helpers.
 */
package com.solsaro.dao.operate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.parent.Kid;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.beans.KidResponse;
import com.solsaro.dao.beans.PersonResponse;

import java.util.ArrayList;
import java.util.List;

public class KidOperations extends BaseOperations<Kid> {
	
	private static KidOperations sInstance;
	private static KidUserOperations mKidUserOperations;
	
	private KidOperations(){}
	
	public static KidOperations getInstance(Context context){
		if(null == sInstance){
			sInstance = new KidOperations();
			sInstance.mDaoSession = BaseApplication.getInstance().getNetComponent().getDaoSession();
			sInstance.mDao = sInstance.mDaoSession.getKidDao();
			sInstance.mDbUserOperations = DbUserOperations.getInstance(context);
			mKidUserOperations = KidUserOperations.getInstance(context);
		}
		return sInstance;
	}

	@Override
	public Kid checkNULL(Kid bean) {
		return bean;
	}

	/**
	 * Inserts when no stored kid has this kid_id. Otherwise each non-null field of the new bean
	 * overwrites the stored one and each null field keeps the stored value, e.g. a new avatar with
	 * a null mobile keeps the old mobile. Returns the insertOrReplace row id, or 0 when the id is
	 * null or empty.
	 */
	@Override
	public long supplementBean(Kid newBean) {
		long flags = 0;
		if(null == newBean || TextUtils.isEmpty(newBean.getKid_id())){
			return flags;
		}
		
		Kid outbean = loadBean(newBean.getKid_id());
		if(outbean == null|| TextUtils.isEmpty(outbean.getKid_id())){
			flags = mDao.insertOrReplace(newBean);
		}else{
			if(null != newBean.getKid_id()){
				outbean.setKid_id(newBean.getKid_id());
			}
			if(null != newBean.getName()){
				outbean.setName(newBean.getName());
			}
			if(null != newBean.getNickName()){
				outbean.setNickName(newBean.getNickName());
			}
			if(null != newBean.getAvatar()){
				outbean.setAvatar(newBean.getAvatar());
			}
			if(null != newBean.getGender()){
				outbean.setGender(newBean.getGender());
			}
			if(null != newBean.getDob()){
				outbean.setDob(newBean.getDob());
			}
			if(null != newBean.getMobile()){
				outbean.setMobile(newBean.getMobile());
			}
			if(null != newBean.getDesc()){
				outbean.setDesc(newBean.getDesc());
			}
			if(null != newBean.getAllergy()){
				outbean.setAllergy(newBean.getAllergy());
			}
			if(null != newBean.getAddress()){
				outbean.setAddress(newBean.getAddress());
			}
			if(null != newBean.getEmergency()){
				outbean.setEmergency(newBean.getEmergency());
			}
			if(null != newBean.getIdCard()){
				outbean.setIdCard(newBean.getIdCard());
			}
			if(null != newBean.getNation()){
				outbean.setNation(newBean.getNation());
			}
			if(null != newBean.getCountry()){
				outbean.setCountry(newBean.getCountry());
			}

			if(null != newBean.getBldType()){
				outbean.setBldType(newBean.getBldType());
			}
			if(null != newBean.getContact()){
				outbean.setContact(newBean.getContact());
			}
			if(null != newBean.getHobby()){
				outbean.setHobby(newBean.getHobby());
			}

			if(null != newBean.getCreatedTime()){
				outbean.setCreatedTime(newBean.getCreatedTime());
			}
			if(null != newBean.getUpdatedTime()){
				outbean.setUpdatedTime(newBean.getUpdatedTime());
			}
			flags = mDao.insertOrReplace(outbean);
		}
		
		return flags;
	}
	
	public List<Kid> saveAllKidResponseList(List<KidResponse> responseList){
		deleteAll();
		return savePersonResponseList(responseList);
	}
	
	/**
	 * Returns null for a null list; a response without an id adds a null entry, so the result has
	 * one entry per response, nulls included.
	 */
	public List<Kid> savePersonResponseList(List<KidResponse> responseList){
		List<Kid> returnList = null;
		if(responseList == null){
			return returnList;
		}
		returnList = new ArrayList<Kid>();
		for(KidResponse response : responseList){
			Kid c = savePersonResponse(response);
			
			returnList.add(c);
		}
		return returnList;
	}
	
	
	public Kid savePersonResponse(KidResponse response){
		Kid returnCircle = null;
		// A response with no _id causes no write and yields null.
		if(null == response || TextUtils.isEmpty(response._id)){
			return returnCircle;
		}
		final Kid newKid = new Kid();
		newKid.setKid_id(response.get_id());
		newKid.setName(response.getName());
		newKid.setNickName(response.getNickname());
		newKid.setAvatar(response.getAvatar());
		newKid.setGender(response.getGender());
		newKid.setMobile(response.getMobile());
		newKid.setDob(response.getDob());
		newKid.setDesc(response.getDescribe());
		newKid.setAllergy(response.getAllergy());
		
		newKid.setCountry(response.getContact());
		newKid.setContact(response.getContact());
		newKid.setHobby(response.getHobby());
		
		newKid.__setDaoSession(mDaoSession);
		final List<User> users = new ArrayList<User>();
		final List<PersonResponse> persons = response.getParents();
		response.getKlasses();
		
		// Parents are saved and linked in the same transaction as the kid merge, so user rows,
		// links and the kid commit or roll back together; with no parents, saveALlBean gets an
		// empty list and writes no links.
		mDaoSession.runInTx(new Runnable() {
			
			@Override
			public void run() {
				int failCount = 0;
				if(persons!=null&&!persons.isEmpty()){
					users.addAll(mDbUserOperations.savePersonResponse(persons));
				}
				
				
				mKidUserOperations.saveALlBean(newKid, users);
				
				if(supplementBean(newKid)<=0){
					failCount +=1;
				}
				if(failCount > 0){
					Log.e("x_uitl", "CirclePointOperations->getCircleToCircleInfoResponse 失败："+failCount);
				}
			}
		});
		supplementBean(newKid);
		// Reloading gives the caller the merged stored state, including stored values for fields
		// this response left null.
		returnCircle = loadBean(newKid.getKid_id());
		return returnCircle;
	}
	
}
