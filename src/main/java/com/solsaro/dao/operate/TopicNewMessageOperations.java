/*
 * Stores topic reply notifications (TopicNewMessage) in the greenDAO database and manages their
 * read flag. saveTopicMyMessageRequestInTx builds a message and its sender User from a
 * TopicMyMessageRequest. It writes both in one runInTx, the user through DbUserOperations and the
 * message through supplementBean. readAllNewMessageInTx changes read state in bulk and
 * deleteReadMessageInTx removes read rows; the unread queries rely on the stored IS_READ column
 * being 0.
 */
package com.solsaro.dao.operate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solsaro.dao.beans.TopicMyMessageRequest;
import com.solsaro.dao.parent.TopicNewMessage;
import com.solsaro.dao.parent.TopicNewMessageDao;
import com.solsaro.dao.parent.User;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.GreenDaoHelper;

import java.util.List;
import java.util.UUID;

public class TopicNewMessageOperations extends BaseOperations<TopicNewMessage> {

    private static TopicNewMessageOperations sInstance;

    private TopicNewMessageOperations() {
    }

    public static TopicNewMessageOperations getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TopicNewMessageOperations();
            sInstance.mDaoSession = BaseApplication.getInstance().getNetComponent().getDaoSession();
            sInstance.mDao = sInstance.mDaoSession.getTopicNewMessageDao();
            sInstance.mDbUserOperations = DbUserOperations.getInstance(context);
        }
        return sInstance;
    }

    @Override
    public TopicNewMessage checkNULL(TopicNewMessage bean) {
        if (bean.getIsRead() == null)
            bean.setIsRead(false);
        return bean;
    }

    /**
     * Passes a raw where clause to loadBean: rows whose Topic_id differs from the given literal,
     * newest CREATED_AT first.
     */
    public List<TopicNewMessage> loadAllByCreateAt() {

        return loadBean("where Topic_id!=? ORDER BY CREATED_AT DESC", "ABC");
    }

    /**
     * greenDAO stores booleans as integers, so "0" selects unread rows; a null IS_READ does not
     * match.
     */
    public List<TopicNewMessage> loadUnReadByCreateAt() {

        return loadBean("where IS_READ==? ORDER BY CREATED_AT DESC", "0");
    }

    /**
     * Counts by loading the full unread list.
     */
    public int getUnReadCount() {
        List<TopicNewMessage> list = loadUnReadByCreateAt();
        return list.size();
    }

    /**
     * Marks every row from loadAllByCreateAt read in memory, then persists the whole list with
     * saveAllBeans.
     */
    public List<TopicNewMessage> readAllNewMessageInTx() {
        List<TopicNewMessage> list = loadAllByCreateAt();
        for (TopicNewMessage m : list) {
            m.setIsRead(true);
        }
        saveAllBeans(list);
        return list;
    }

    /**
     * 删除本地已置为已读的message
     */
    public void deleteReadMessageInTx() {
        // IsRead.eq(1) matches rows stored as read, which are then deleted in one batch with
        // deleteInTx.
        List<TopicNewMessage> list = mDao.queryBuilder().where(TopicNewMessageDao.Properties.IsRead.eq(1)).list();
        mDao.deleteInTx(list);
    }


    /**
     * Each call creates a new random _id, so saving the same request twice gives two rows; the
     * request's own _id becomes Topic_id. The sender is written before the message, and a failure
     * of either is only counted and logged.
     */
    public TopicNewMessage saveTopicMyMessageRequestInTx(TopicMyMessageRequest response) {

        final User user = new User();
        user.setUser_id(response.getPersonId());
        user.setAvatar(response.getAvatar());
        user.setNickName(response.getNickname());


        final TopicNewMessage TopicNewMessage = new TopicNewMessage();
        TopicNewMessage.set_id(UUID.randomUUID().toString());
        TopicNewMessage.setTopic_id(response.get_id());
        TopicNewMessage.setComment(response.getComment());
        TopicNewMessage.setTitle(response.getTitle());
        TopicNewMessage.setCreatedAt(response.getCreatedAt());
        TopicNewMessage.setIsRead(false);

        TopicNewMessage.setUser(user);
        TopicNewMessage.__setDaoSession(mDaoSession);


        GreenDaoHelper.runInTx(mDaoSession, new Runnable() {
            @Override
            public void run() {
                int actionLong = 0;
                if (mDbUserOperations.supplementUser(user) <= 0) actionLong++;

                if (supplementBean(TopicNewMessage) <= 0) actionLong++;

                if (actionLong > 0)
                    Log.e("x_uitl", "TopicOperations->getTopicToTopicInfoResponse 失败：" + actionLong);
            }
        });

        return TopicNewMessage;
    }


    @Override
    public long supplementBean(TopicNewMessage newBean) {


        long re = 0;
        if (newBean == null)
            return re;

        if (TextUtils.isEmpty(newBean.get_id()) || TextUtils.isEmpty(newBean.getTopic_id())) {
            return re;
        }

        TopicNewMessage outbean = loadBean(newBean.get_id());

        if (outbean == null || TextUtils.isEmpty(outbean.get_id())) {
            // insert
            re = mDao.insertOrReplace(newBean);
        } else {
            // supplement
            if (newBean.get_id() != null) {
                outbean.setTopic_id(newBean.get_id());
            }

            if (newBean.getTopic_id() != null) {
                outbean.setTopic_id(newBean.getTopic_id());
            }

            if (newBean.getTitle() != null) {
                outbean.setTitle(newBean.getTitle());
            }

            if (newBean.getComment() != null) {
                outbean.setComment(newBean.getComment());
            }

            if (newBean.getCreatedAt() != null) {
                outbean.setCreatedAt(newBean.getCreatedAt());
            }

            outbean.setIsRead(newBean.getIsRead());

            re = mDao.insertOrReplace(outbean);
        }

        return re;
    }
}
