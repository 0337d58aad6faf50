/*
 * Stores and queries circle notification messages through greenDAO, adding read-state handling to
 * BaseOperations. An incoming request becomes a User and a CircleNewMessage, and both are upserted
 * inside GreenDaoHelper.runInTx. supplementBean is the upsert step: it inserts unknown messages
 * and merges non-null fields into stored ones. The read flag drives the rest: queries filter on
 * it, readAllNewMessageInTx sets it, and deleteReadMessageInTx removes rows where it is set.
 */
package com.solsaro.dao.daoHelpers;

import android.text.TextUtils;
import android.util.Log;

import com.solsaro.dao.beans.CircleMyMessageRequest;
import com.solsaro.dao.operate.BaseOperations;
import com.solsaro.dao.parent.CircleNewMessage;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.CircleNewMessageDao;
import com.solsaro.dao.parent.User;
import com.solsaro.util.GreenDaoHelper;

import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

public class CircleNewMessageDaoHelper extends BaseOperations<CircleNewMessage> {

    private UserDaoHelper mUserDaoHelper;

    @Inject
    public CircleNewMessageDaoHelper(DaoSession daoSession, UserDaoHelper userDaoHelper) {
        super(daoSession, daoSession.getCircleNewMessageDao());
        mUserDaoHelper = userDaoHelper;
    }

    /**
     * Only the read flag is defaulted here: a null becomes false, and every other field is left as
     * it is.
     */
    @Override
    public CircleNewMessage checkNULL(CircleNewMessage bean) {
        if (bean.getIsRead() == null) {
            bean.setIsRead(false);
        }
        return bean;
    }

    /**
     * 查询所有新圈子消息，根据创建时间降序排列
     * <p/>
     * 注：圈子id为ABC的消息不包含在内
     */
    public List<CircleNewMessage> loadAllByCreateAt() {
        return loadBean("where circle_id!=? ORDER BY CREATED_AT DESC", "ABC");
    }

    public List<CircleNewMessage> loadUnReadByCreateAt() {
        // The flag is stored as an integer, so "0" selects unread rows. Unlike loadAllByCreateAt,
        // this query does not exclude circle id ABC.
        return loadBean("where IS_READ==? ORDER BY CREATED_AT DESC", "0");
    }

    /**
     * Loads every unread row only to count them.
     */
    public int getUnReadCount() {
        return loadUnReadByCreateAt().size();
    }

    /**
     * Only rows returned by loadAllByCreateAt are marked read. Unread messages under circle id ABC
     * therefore stay unread and are still counted by getUnReadCount. The updated list comes back
     * newest first.
     */
    public List<CircleNewMessage> readAllNewMessageInTx() {

        List<CircleNewMessage> list = loadAllByCreateAt();

        for (CircleNewMessage item : list) {
            item.setIsRead(true);
        }

        saveAllBeans(list);

        return list;
    }

    public void deleteReadMessageInTx() {

        // IsRead.eq(1) matches rows whose flag was stored as true.
        List<CircleNewMessage> list = mDao.queryBuilder().where(CircleNewMessageDao.Properties.IsRead.eq(1)).list();
        mDao.deleteInTx(list);

    }

    public CircleNewMessage saveCircleMyMessageRequestInTx(CircleMyMessageRequest response, boolean hasInTx) {

        final User user = new User();
        user.setUser_id(response.getPersonId());
        user.setAvatar(response.getAvatar());
        user.setNickName(response.getNickname());

        final CircleNewMessage circleNewMessage = new CircleNewMessage();
        // A fresh random _id means supplementBean normally finds no stored row. Each call
        // therefore inserts a new message rather than updating one from the same request.
        circleNewMessage.set_id(UUID.randomUUID().toString());
        circleNewMessage.setCircle_id(response.get_id());
        circleNewMessage.setImageUrl(response.getImageUrl());
        circleNewMessage.setComment(response.getComment());
        circleNewMessage.setCreatedAt(response.getCreatedAt());
        circleNewMessage.setType(response.getType());
        circleNewMessage.setIsRead(false);
        circleNewMessage.setUser(user);

        // Attaching the session lets greenDAO resolve this message's related entities, such as its
        // user, through this DaoSession.
        circleNewMessage.__setDaoSession(mDaoSession);

        GreenDaoHelper.runInTx(mDaoSession, hasInTx, new Runnable() {
            @Override
            public void run() {
                // Counts failed saves: each save that returns 0 or less adds one, so the total is
                // 0, 1 or 2. For example, a user save returning 7 and a message save returning 0
                // gives 1, which is logged as an error.
                int actionLong = 0;
                actionLong = (mUserDaoHelper.supplementUser(user) <= 0 ? actionLong + 1 : actionLong);
                actionLong = (supplementBean(circleNewMessage) <= 0 ? actionLong + 1 : actionLong);
                if (actionLong > 0) {
                    Log.e("x_uitl", "CircleOperations->getCircleToCircleInfoResponse 失败：" + actionLong);
                }
            }
        });

        return circleNewMessage;
    }

    @Override
    public long supplementBean(CircleNewMessage newBean) {
        CircleNewMessage outbean;
        long actionLong = 0;

        // Returns 0 without touching the database when the bean, its _id or its circle id is
        // missing. Callers treat 0 or less as a failure.
        if (newBean == null || TextUtils.isEmpty(newBean.get_id()) || TextUtils.isEmpty(newBean.getCircle_id())) {
            actionLong = 0;
        } else {

            outbean = loadBean(newBean.get_id());

            // With no stored row for this _id, the new bean is written whole. Otherwise only its
            // non-null fields overwrite the stored row.
            if (outbean == null || TextUtils.isEmpty(outbean.get_id())) {
                actionLong = mDao.insertOrReplace(newBean);
            } else {

                if (newBean.get_id() != null) {
                    outbean.setCircle_id(newBean.get_id());
                }
                if (newBean.getCircle_id() != null) {
                    outbean.setCircle_id(newBean.getCircle_id());
                }
                if (newBean.getImageUrl() != null) {
                    outbean.setImageUrl(newBean.getImageUrl());
                }
                if (newBean.getComment() != null) {
                    outbean.setComment(newBean.getComment());
                }
                if (newBean.getCreatedAt() != null) {
                    outbean.setCreatedAt(newBean.getCreatedAt());
                }
                if (newBean.getType() != null) {
                    outbean.setType(newBean.getType());
                }

                // The read flag is copied whatever its value, so the incoming bean's flag replaces
                // the stored one.
                outbean.setIsRead(newBean.getIsRead());

                // insertOrReplace returns the row id, which callers test for a positive value.
                actionLong = mDao.insertOrReplace(outbean);
            }

        }
        return actionLong;
    }

}
