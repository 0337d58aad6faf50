/*
 * Keeps topic message rows and their read flags in a greenDAO table. saveTopicMyMessageRequestInTx
 * turns each incoming request into a new message row and a user row, and writes both in one
 * transaction. supplementBean is the write path; it merges onto a row with the same _id. The other
 * methods query by read state, and flip or delete read messages in bulk.
 */
package com.solsaro.dao.daoHelpers;

import android.text.TextUtils;
import android.util.Log;

import com.solsaro.dao.beans.TopicMyMessageRequest;
import com.solsaro.dao.operate.BaseOperations;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.TopicNewMessage;
import com.solsaro.dao.parent.TopicNewMessageDao;
import com.solsaro.dao.parent.User;
import com.solsaro.util.GreenDaoHelper;

import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

public class TopicNewMessageDaoHelper extends BaseOperations<TopicNewMessage> {

    private UserDaoHelper mUserDaoHelper;

    @Inject
    public TopicNewMessageDaoHelper(DaoSession daoSession, UserDaoHelper mUserDaoHelper) {
        super(daoSession, daoSession.getTopicNewMessageDao());
        this.mUserDaoHelper = mUserDaoHelper;
    }

    @Override
    public TopicNewMessage checkNULL(TopicNewMessage bean) {

        // A missing read flag is filled with false, so the message counts as unread.
        if (bean.getIsRead() == null) {
            bean.setIsRead(false);
        }

        return bean;
    }

    public List<TopicNewMessage> loadAllByCreateAt() {

        // Raw SQL suffix passed to loadBean: it selects rows whose Topic_id differs from the bound
        // argument, newest CreatedAt first.
        return loadBean("where Topic_id!=? ORDER BY CREATED_AT DESC", "ABC");
    }

    public List<TopicNewMessage> loadUnReadByCreateAt() {

        // IS_READ is compared in SQL with the bound value, and results come newest first.
        return loadBean("where IS_READ==? ORDER BY CREATED_AT DESC", "0");
    }

    public int getUnReadCount() {

        // Loads the whole unread list just to count it.
        return loadUnReadByCreateAt().size();
    }

    public List<TopicNewMessage> readAllNewMessageInTx() {

        List<TopicNewMessage> list = loadAllByCreateAt();

        for (TopicNewMessage i : list) {
            i.setIsRead(true);
        }

        // saveAllBeans persists the flipped flags, and the same modified list is returned to the
        // caller.
        saveAllBeans(list);

        return list;
    }

    public void deleteReadMessageInTx() {

        // All rows whose IsRead equals 1 are removed in one batch delete.
        List<TopicNewMessage> list = mDao.queryBuilder()
                .where(TopicNewMessageDao.Properties.IsRead.eq(1))
                .list();

        mDao.deleteInTx(list);
    }


    /**
     * 保存并返回 TopicMyMessageRequest 的结果，并存入数据库
     */
    public TopicNewMessage saveTopicMyMessageRequestInTx(TopicMyMessageRequest response) {

        // response must be non-null, because its fields are read without a check. The user is
        // built only from the sender fields in the request.
        final User user = new User();
        user.setUser_id(response.getPersonId());
        user.setAvatar(response.getAvatar());
        user.setNickName(response.getNickname());

        final TopicNewMessage TopicNewMessage1 = new TopicNewMessage();
        // A random UUID is used as _id, so each call inserts a new message row, even for a
        // repeated request.
        TopicNewMessage1.set_id(UUID.randomUUID().toString());
        TopicNewMessage1.setTopic_id(response.get_id());
        TopicNewMessage1.setComment(response.getComment());
        TopicNewMessage1.setTitle(response.getTitle());
        TopicNewMessage1.setCreatedAt(response.getCreatedAt());
        TopicNewMessage1.setIsRead(false);
        TopicNewMessage1.setUser(user);
        TopicNewMessage1.__setDaoSession(mDaoSession);

        GreenDaoHelper.runInTx(mDaoSession, new Runnable() {
            @Override
            public void run() {

                int actionLong = 0;

                // The user and message writes share one transaction. Either write returning zero
                // or less is counted, and the failure is only logged.
                if (mUserDaoHelper.supplementUser(user) <= 0) {
                    actionLong++;
                }

                if (supplementBean(TopicNewMessage1) <= 0) {
                    actionLong++;
                }

                if (actionLong > 0) {
                    Log.e("x_uitl", "TopicOperations->getTopicToTopicInfoResponse 失败：" + actionLong);
                }
            }
        });

        return TopicNewMessage1;
    }

    /**
     * 更新消息 <br/>
     * _id 不可为null
     */
    @Override
    public long supplementBean(TopicNewMessage newBean) {
        long actionLong = 0;

        // 检查输入的数据是否合法，若不合法，则直接在读取部分返回
        if (null == newBean || TextUtils.isEmpty(newBean.get_id()) || TextUtils.isEmpty(newBean.getTopic_id())) {
            return actionLong;
        }

        TopicNewMessage outbean = loadBean(newBean.get_id());
        if (null == outbean || TextUtils.isEmpty(outbean.get_id())) {

            actionLong = mDao.insertOrReplace(newBean);

        } else {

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
            // IsRead is copied even when it is null. The fields above are copied only when
            // non-null.
            outbean.setIsRead(newBean.getIsRead());

            actionLong = mDao.insertOrReplace(outbean);
        }

        return actionLong;
    }
}
