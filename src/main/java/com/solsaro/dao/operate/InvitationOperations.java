/*
 * Stores invitations from server responses together with the two users each one connects. It holds
 * its own InvitationDao and exposes thin load, save, delete and raw-query wrappers around it.
 * saveInvitationResponseList turns each response into an Invitation plus initiator and recipient
 * User beans, then writes all users before all invitations in one transaction. getInstance must be
 * called first to bind the shared DaoSession.
 */
package com.solsaro.dao.operate;

import android.content.Context;

import com.google.gson.Gson;
import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.Invitation;
import com.solsaro.dao.parent.InvitationDao;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.beans.InvitationResponse;

import java.util.ArrayList;
import java.util.List;

public class InvitationOperations {
	
	private static InvitationOperations sInstance;
	private DbUserOperations mDbUserOperations;
	private InvitationDao mDao;
    private DaoSession mDaoSession;
	
    private InvitationOperations(){}

    public static InvitationOperations getInstance(Context context){
		if(null == sInstance){
			sInstance = new InvitationOperations();
			sInstance.mDaoSession = BaseApplication.getInstance().getNetComponent().getDaoSession();
			sInstance.mDao = sInstance.mDaoSession.getInvitationDao();
			sInstance.mDbUserOperations = DbUserOperations.getInstance(context);
		}
		return sInstance;
	}
	

	public Invitation loadInvitationById(String invitation_id){
		return mDao.load(invitation_id);
	}
	
	public long saveInvitationDao(Invitation invitation){
		return mDao.insertOrReplace(invitation);
	}
	
	public void deleteInvitation(String invitation_id){
		mDao.deleteByKey(invitation_id);
	}
	
	public void delListBean(List<Invitation> list){
		mDao.deleteInTx(list);
	}
	
	/**
	 * The where text is appended to the DAO's base SELECT, so it should start with WHERE or a JOIN
	 * and use ? placeholders, which are bound in order from selectArg.
	 */
	public List<Invitation> queryInvitationBySections(String where,String ...selectArg){
		List<Invitation> list = mDao.queryRaw(where, selectArg);
		return list;
	}
	
	/**
	 * Each response adds two users, so a user who appears in several invitations is merged once
	 * per appearance; only the recipient gets a signature.
	 */
	public List<Invitation> saveInvitationResponseList(List<InvitationResponse> irList) {
        Gson gson = new Gson();
        final List<User> userList = new ArrayList<User>();
		final List<Invitation> invitationList = new ArrayList<Invitation>();;
		for(final InvitationResponse ir : irList){
			User initiatorUser = new User();
			User recipienUser = new User();
			initiatorUser.setUser_id(ir.getInitiator().get_id());
			initiatorUser.setName(ir.getInitiator().getName());
			initiatorUser.setAvatar(ir.getInitiator().getAvatar());
			initiatorUser.setGender(ir.getInitiator().getGender());
			initiatorUser.setNickName(ir.getInitiator().getNickname());
			
			recipienUser.setUser_id(ir.getRecipient().get_id());
			recipienUser.setName(ir.getRecipient().getName());
			recipienUser.setAvatar(ir.getRecipient().getAvatar());
			recipienUser.setSignature(ir.getRecipient().getSignature());
			recipienUser.setGender(ir.getRecipient().getGender());
			recipienUser.setNickName(ir.getRecipient().getNickname());
			
			userList.add(initiatorUser);
			userList.add(recipienUser);
			
			Invitation invitation = new Invitation();
			invitation.setInvitation_id(ir.get_id());
			invitation.setCreatedAt(ir.getCreatedAt());
			invitation.setUpdatedAt(ir.getUpdatedAt());
			invitation.setInitiator_userid(ir.getInitiator().get_id());
			invitation.setRecipient_userid(ir.getRecipient().get_id());
			invitation.setStatus(ir.getStatus());
			// The body is stored as a JSON string made by Gson, so reading it back needs a
			// matching Gson parse.
			invitation.setBody(gson.toJson(ir.getBody()));
			invitation.setInitiatorUserBean(initiatorUser);
			invitation.setRecipientUserBean(recipienUser);
			
			invitationList.add(invitation);
		}
		
		// Users are merged before invitations so the user rows referenced by the invitation ids
		// exist; all writes commit or roll back together.
		mDaoSession.runInTx(new Runnable() {
			
			@Override
			public void run() {
				for(User user : userList){
					mDbUserOperations.supplementUser(user);
				}
				for(Invitation invitation : invitationList){
					supplementBean(invitation);
				}
			}
		});
		
		
		// The returned invitations are the built objects, not rows reloaded after the merge.
		return invitationList;
	}
	
	
	/**
	 * Inserts when no row with this invitation_id exists; otherwise only the fields handled below
	 * that are non-null in the new bean overwrite the stored ones, e.g. a new status with a null
	 * body keeps the stored body. Returns the insertOrReplace row id, or 0 for a null or blank id.
	 */
	public long supplementBean(Invitation newBean) {
		long flags = 0;
		if(newBean==null||newBean.getInvitation_id() == null || newBean.getInvitation_id().trim().equals("")){
			return flags;
		}
		Invitation outBean = loadInvitationById(newBean.getInvitation_id());
		if(outBean==null||outBean.getInvitation_id()==null||outBean.getInvitation_id().trim().equals("")){
			flags = mDao.insertOrReplace(newBean);
		}else {
			if(null != newBean.getCreatedAt()){
				outBean.setCreatedAt(newBean.getCreatedAt());
			}
			if(null != newBean.getUpdatedAt()){
				outBean.setUpdatedAt(newBean.getUpdatedAt());
			}	
			if(null != newBean.getInvitation_id()){
				outBean.setInvitation_id(newBean.getInvitation_id());
			}
			if(null != newBean.getRecipient_userid()){
				outBean.setRecipient_userid(newBean.getRecipient_userid());
			}
			if(null != newBean.getStatus()){
				outBean.setStatus(newBean.getStatus());
			}
			if(null != newBean.getBody()){
				outBean.setBody(newBean.getBody());
			}
			
			flags = mDao.insertOrReplace(outBean);
		}
		return flags;
	}

}
