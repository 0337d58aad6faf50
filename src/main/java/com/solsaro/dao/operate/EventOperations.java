/*
 * Maps server notice messages to local Event objects and stores events, notice recipients, parent
 * users and parent-to-kid links through the DAOs of one DaoSession. getInstance binds that session
 * and four DAOs to a single process-wide instance on first use, and every method then works
 * through those DAOs. Incoming ResponseMessage objects are turned into Event objects on the
 * caller's thread and returned to it. Their database writes are handed to TaskExecutor wrapped in
 * one runInTx, so each batch commits or rolls back as a unit. The single-message path also stores
 * each recipient, replaces that recipient's parent links and merges each parent through
 * saveParent.
 */
package com.solsaro.dao.operate;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.Event;
import com.solsaro.dao.parent.EventDao;
import com.solsaro.dao.parent.KidUser;
import com.solsaro.dao.parent.KidUserDao;
import com.solsaro.dao.parent.NoticeRecipient;
import com.solsaro.dao.parent.NoticeRecipientDao;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.parent.UserDao;
import com.solsaro.dao.beans.BodyNotice;
import com.solsaro.dao.beans.MessageRecipient;
import com.solsaro.dao.beans.ResponseMessage;
import com.solsaro.dao.beans.ResponseParent;
import com.solsaro.ui.upload.TaskExecutor;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventOperations {

    /**
     * Besides the DAOs it supplies runInTx, which groups several DAO writes into one transaction.
     */
    private DaoSession mDaoSession;

    private UserDao mUserDao;
    private KidUserDao mKidUserDao;
    private EventDao mEventDao;
    private NoticeRecipientDao mNoticeRecipientDao;

    private static EventOperations sInstance;

    private EventOperations() {}

    /**
     * Lazy singleton: the first call takes the session from BaseApplication and caches the four
     * DAOs, and later calls return that same instance.
     */
    public static EventOperations getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new EventOperations();
            sInstance.mDaoSession = BaseApplication.getInstance().getNetComponent().getDaoSession();
            sInstance.mUserDao = sInstance.mDaoSession.getUserDao();
            sInstance.mKidUserDao = sInstance.mDaoSession.getKidUserDao();
            sInstance.mEventDao = sInstance.mDaoSession.getEventDao();
            sInstance.mNoticeRecipientDao = sInstance.mDaoSession.getNoticeRecipientDao();
        }
        return sInstance;
    }

    /**
     * Primary-key lookup that yields null when no event has this id.
     */
    public Event loadEventById(String event_id) {
        return mEventDao.load(event_id);
    }

    public void deleteEvent(String event_id) {
        mEventDao.deleteByKey(event_id);
    }

    public void saveResponseEvent() {

    }

    public List<Event> queryEvent() {
        return mEventDao.loadAll();
    }

    /**
     * insertOrReplace overwrites a row with the same event id and returns the SQLite row id.
     */
    public long saveEvent(Event event) {
        return mEventDao.insertOrReplace(event);
    }

    public User loadUserById(String user_id) {
        return mUserDao.load(user_id);
    }

    public long saveKidUser(KidUser kidUser) {
        return mKidUserDao.insertOrReplace(kidUser);
    }

    /**
     * Merges a parent into the user table by user_id and returns the row id, or 0 when user is
     * null or its id is empty. On an existing row, name, mobile and emname are always overwritten,
     * even with null, while nickname, avatar, signature and gender change only for non-empty
     * input, so a sparse update keeps earlier profile data.
     */
    public long saveParent(User user) {
        long actionLong = 0;
        if (user != null && !TextUtils.isEmpty(user.getUser_id()) ) {
            User outBean = loadUserById(user.getUser_id());
            if (outBean != null) {
                outBean.setName(user.getName());
                outBean.setMobile(user.getMobile());
                outBean.setEmname(user.getEmname());
                if (!TextUtils.isEmpty(user.getNickName())) {
                    outBean.setNickName(user.getNickName());
                }
                if (!TextUtils.isEmpty(user.getAvatar())) {
                    outBean.setAvatar(user.getAvatar());
                }
                if (!TextUtils.isEmpty(user.getSignature())) {
                    outBean.setSignature(user.getSignature());
                }
                if (!TextUtils.isEmpty(user.getGender())) {
                    outBean.setGender(user.getGender());
                }
                actionLong = mUserDao.insertOrReplace(outBean);
            } else {
                // New users only: an empty nickname takes the name, so name "A" with no nickname
                // stores nickname "A", and an empty role becomes Parent.
                if (TextUtils.isEmpty(user.getNickName())) {
                    user.setNickName(user.getName());
                }
                if (TextUtils.isEmpty(user.getRole())) {
                    user.setRole("Parent");
                }
                actionLong = mUserDao.insertOrReplace(user);
            }
        }
        return actionLong;
    }

    /**
     * Builds events in list order, skipping null messages and those without an initiator, and
     * returns null only for a null list. A missing body leaves title and content null. Otherwise
     * content is stored as Gson JSON, and klasses is always stored that way. With save set, the
     * table ends up holding exactly these events, so events absent from the list are dropped and
     * an empty list empties it.
     */
    public List<Event> saveEventList(List<ResponseMessage<BodyNotice>> list ,final boolean save) {
        if (list != null) {
            final List<Event> result = new ArrayList<Event>();
            Gson gson = new Gson();
            for (ResponseMessage<BodyNotice> messageResponse : list) {
                if (messageResponse != null && messageResponse.initiator != null) {
                    String body_title = null;
                    String body_content = null;
                    if (messageResponse.body != null) {
                        body_title = messageResponse.body.title;
                        body_content = gson.toJson(messageResponse.body.content);
                    }
                    // 用Event表达相关的信息
                    Event event = new Event(messageResponse._id,
                            messageResponse.initiator._id, messageResponse.emname,
                            messageResponse.emdesc, "", messageResponse.initiator.name,
                            messageResponse.initiator.avatar, messageResponse.createdAt,
                            messageResponse.updatedAt, body_title, body_content,
                            messageResponse.type, gson.toJson(messageResponse.klasses),
                            messageResponse.accepted, messageResponse.status);
                    result.add(event);
                }
            }

            // save
            if (save) {
                final List<Event> events = result;
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        mDaoSession.runInTx(new Runnable() {
                            @Override
                            public void run() {
                                // deleteAll and insertInTx share one runInTx, so a failed insert
                                // also undoes the delete and the table is never left half
                                // replaced.
                                mEventDao.deleteAll();
                                mEventDao.insertInTx(events);
                            }
                        });
                    }
                });
            }

            return result;
        }
        return null;
    }

    /**
     * Returns the Event from setRecipientsAndParents, or null for a null message or initiator.
     * Every non-null recipient is collected in order. Each recipient with parents gets a User list
     * in parentMap under the recipient id, which the write step uses as the kid id.
     */
    public Event saveEvent(ResponseMessage<BodyNotice> messageResponse) {
        if (messageResponse != null && messageResponse.initiator != null) {

            final Event eventToSave;
            final List<NoticeRecipient> recipients;
            final HashMap<String, ArrayList<User>> parentMap;

            Gson gson = new Gson();
            String body_title = null;
            String body_content = null;
            if (messageResponse.body != null) {
                body_title = messageResponse.body.title;
                body_content = gson.toJson(messageResponse.body.content);
            }
            // 用Event表达相关的信息
            Event event = new Event(messageResponse._id,
                    messageResponse.initiator._id, messageResponse.emname,
                    messageResponse.emdesc, "", messageResponse.initiator.name,
                    messageResponse.initiator.avatar, messageResponse.createdAt,
                    messageResponse.updatedAt, body_title, body_content,
                    messageResponse.type, gson.toJson(messageResponse.klasses),
                    messageResponse.accepted, messageResponse.status);

            recipients = new ArrayList<NoticeRecipient>();
            parentMap = new HashMap<String, ArrayList<User>>();

            if (messageResponse.recipients != null && messageResponse.recipients.size() > 0) {
                for (MessageRecipient messageRecipientResponse : messageResponse.recipients) {
                    if (messageRecipientResponse != null) {
                        String nr_accept_person = null;
                        String nr_accept_person_relation = null;

                        // 处理接收者的家长
                        List<ResponseParent> parents = messageRecipientResponse.parents;
                        if (parents != null && parents.size() > 0) {

                            ArrayList<User> userList = new ArrayList<User>();

                            // 处理家长
                            for (ResponseParent p : parents) {
                                if (p != null) {
                                    User userBean = new User(p._id, p.emname, null, p.name, p.nickname,
                                            p.mobile, p.avatar, p.gender, null, p.signature, null, null,
                                            p.describe, null, null, null, null, null, null,
                                            null, null, null, null);
                                    userList.add(userBean);

                                    // 添加通知的家长接收者
                                    if ("True".equalsIgnoreCase(messageRecipientResponse.accepted) && nr_accept_person == null
                                            && messageRecipientResponse.acceptedBy.equals(p._id)) {
                                        nr_accept_person = p._id;
                                        nr_accept_person_relation = p.describe;
                                    }

                                }
                            }
                            // A parent list of only nulls still stores an empty list, which later
                            // clears that recipient's parent links.
                            parentMap.put(messageRecipientResponse._id, userList);
                        }

                        // 添加通知接收者
                        NoticeRecipient noticeRecipient = new NoticeRecipient(messageRecipientResponse._id, messageRecipientResponse.name,
                                messageRecipientResponse.avatar, messageRecipientResponse.accepted,
                                messageRecipientResponse.acceptedAt, nr_accept_person, nr_accept_person_relation, messageResponse._id);
                        recipients.add(noticeRecipient);
                    }
                }
            }

            // 记录本值的通知
            eventToSave = event.setRecipientsAndParents(recipients, parentMap);

            // 保存
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // One transaction per notice: the event first, then each recipient. For a
                    // recipient with a parent list, its old kid links are deleted before the
                    // current parents are merged and relinked, so parents missing from the message
                    // lose their link.
                    mDaoSession.runInTx(new Runnable() {
                        @Override
                        public void run() {
                            saveEvent(eventToSave);
                            // 记录通知接收者
                            if (recipients != null && recipients.size() > 0) {
                                for (NoticeRecipient noticeRecipient : recipients) {
                                    // 每个通知接收者
                                    if (noticeRecipient != null) {
                                        saveEventRecipient(noticeRecipient);
                                        ArrayList<User> userList = parentMap.get(noticeRecipient.getId());
                                        if (userList != null) {
                                            deleteAllParentByKidId(noticeRecipient.getId());
                                            // 更新家长信息
                                            for (User u : userList) {
                                                // 保存家长
                                                saveParent(u);
                                                // 保存家长与孩子的关系
                                                mKidUserDao.insertOrReplace(new KidUser(noticeRecipient.getId() + u.getUser_id(),
                                                        u.getDesc(), u.getUser_id(), noticeRecipient.getId()));
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    });
                }
            });

            return eventToSave;
        }
        return null;
    }

    /**
     * Deletes matching rows directly in SQL; greenDAO's executeDeleteWithoutDetachingEntities
     * leaves any already loaded KidUser objects in the identity scope.
     */
    private void deleteAllParentByKidId(String kid_id) {
        QueryBuilder<KidUser> qb = mKidUserDao.queryBuilder();
        qb.where(KidUserDao.Properties.Kid_id.eq(kid_id));
        DeleteQuery<KidUser> dq = qb.buildDelete();
        dq.forCurrentThread();
        dq.executeDeleteWithoutDetachingEntities();
    }

    /**
     * insertOrReplace, so a recipient seen again in a later notice is overwritten by id and not
     * duplicated.
     */
    private void saveEventRecipient(NoticeRecipient noticeRecipient) {
        mNoticeRecipientDao.insertOrReplace(noticeRecipient);
    }
}
