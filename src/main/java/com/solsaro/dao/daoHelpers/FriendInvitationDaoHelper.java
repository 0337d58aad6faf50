/*
 * Stores friend invitations through greenDAO and merges incoming invitation responses into the
 * table. saveInvitationResponseList first builds two partial User rows and one Invitation per
 * response outside any transaction. It then writes them in one transaction, with the user helper
 * merging the users and supplementBean merging the invitations. supplementBean inserts unknown
 * invitations whole and, for known ones, copies over only non-null fields.
 */
package com.solsaro.dao.daoHelpers;

import com.google.gson.Gson;
import com.solsaro.dao.beans.InvitationResponse;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.Invitation;
import com.solsaro.dao.parent.InvitationDao;
import com.solsaro.dao.parent.User;
import com.solsaro.util.GreenDaoHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FriendInvitationDaoHelper {
    private InvitationDao mDao;
    private DaoSession mDaoSession;
    private UserDaoHelper mUserDaoHelper;

    @Inject
    public FriendInvitationDaoHelper( DaoSession daoSession, UserDaoHelper userDaoHelper) {
        this.mDaoSession = daoSession;
        this.mDao = this.mDaoSession.getInvitationDao();
        this.mUserDaoHelper = userDaoHelper;
    }

    /**
     * 通过Id加载Bean
     */
    public Invitation loadInvitationById(String invitation_id) {
        return mDao.load(invitation_id);
    }

    /**
     * 保存Bean
     */
    public long saveInvitationDao(Invitation bean) {
        return mDao.insertOrReplace(bean);
    }

    /**
     * 删除 对应的邀请信息
     */
    public void deleteInvitation(String invitation_id) {
        mDao.deleteByKey(invitation_id);
    }

    /**
     * 删除 一系列对应的邀请信息
     */
    public void delListBeanInTx( List<Invitation> list) {
        // deleteInTx deletes the listed rows inside one greenDAO transaction.
        mDao.deleteInTx(list);
    }

    /**
     * 按SQL条件查询
     */
    public List<Invitation> queryInvitationBySections(String where, String... params) {
        // where is appended to greenDAO's generated SELECT, so it has to begin with the WHERE
        // keyword.
        return mDao.queryRaw(where, params);
    }

    /**
     * irList has to be non-null, and each response needs an initiator and a recipient, because all
     * three are read without checks. The built invitations are returned whatever the write
     * results.
     */
    public List<Invitation> saveInvitationResponseList(final List<InvitationResponse> irList) {
        final Gson gson = new Gson();
        final List<User> userList = new ArrayList<>();
        final List<Invitation> invitationList = new ArrayList<>();
        for (InvitationResponse ir : irList) {
            User initiatorUser = new User();
            // Only id, name, avatar, gender and nickname are set, plus signature on the recipient.
            // These partial users then go through supplementUser rather than a plain insert.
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
            // The body object is stored as the JSON string Gson produces for it.
            invitation.setBody(gson.toJson(ir.getBody()));

            invitation.setInitiatorUserBean(initiatorUser);
            invitation.setRecipientUserBean(recipienUser);

            invitationList.add(invitation);
        }
        GreenDaoHelper.runInTx(mDaoSession, new Runnable() {
            @Override
            public void run() {
                // Users are written before invitations within the same transaction.
                for (User user : userList) {
                    mUserDaoHelper.supplementUser(user);
                }
                for (Invitation invitation : invitationList) {
                    supplementBean(invitation);
                }
            }
        });
        return invitationList;
    }

    /**
     * 数据补充方法，只用新数据中不为空的字段更新已有信息
     */
    public long supplementBean( Invitation newBean) {
        // Returns 0 for a null bean or a blank id without touching the table; otherwise it returns
        // the row id of the insert or update.
        long invitation_id = 0;
        if (newBean == null || newBean.getInvitation_id() == null || newBean.getInvitation_id().trim().equals("")) {
            return invitation_id;
        }
        Invitation outBean = loadInvitationById( newBean.getInvitation_id());
        // An unknown id inserts the new bean as is. A known one is loaded, patched and written
        // back, so a response with a null status, for example, keeps the stored status.
        if (outBean == null || outBean.getInvitation_id() == null || outBean.getInvitation_id().trim().equals("")) {// 没有该信息
            invitation_id = saveInvitationDao(newBean);// 增加
        } else {// 有
            if (newBean.getCreatedAt() != null) {
                outBean.setCreatedAt(newBean.getCreatedAt());
            }
            if (newBean.getUpdatedAt() != null) {
                outBean.setUpdatedAt(newBean.getUpdatedAt());
            }
            if (newBean.getInvitation_id() != null) {
                outBean.setInvitation_id(newBean.getInvitation_id());
            }
            if (newBean.getRecipient_userid() != null) {
                outBean.setRecipient_userid(newBean.getRecipient_userid());
            }
            if (newBean.getStatus() != null) {
                outBean.setStatus(newBean.getStatus());
            }
            if (newBean.getBody() != null) {
                outBean.setBody(newBean.getBody());
            }
            invitation_id = saveInvitationDao( outBean);// 更新
        }
        return invitation_id;
    }
}
