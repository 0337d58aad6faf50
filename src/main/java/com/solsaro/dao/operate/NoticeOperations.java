/*
 * Maps server notice messages onto local Notice, NoticeRecipient, User and KidUser rows, and
 * offers plain load, save and delete calls on notices. saveNoticeList converts a batch of messages
 * and, when asked, replaces the whole notice table in the background. saveNotice(ResponseMessage)
 * builds one notice with per-recipient read counts and parent lists and returns it at once. It
 * then persists the notice, its recipients, the parents and the kid–parent links in one
 * transaction on a TaskExecutor thread, so callers get objects that may not yet be in the
 * database. All DAOs come from the one session set up in getInstance.
 */
package com.solsaro.dao.operate;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.KidUser;
import com.solsaro.dao.parent.KidUserDao;
import com.solsaro.dao.parent.Notice;
import com.solsaro.dao.parent.NoticeDao;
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

public class NoticeOperations {
    private static NoticeOperations sInstance;
    private DaoSession mDaoSession;
    private UserDao mUserDao;
    private KidUserDao mKidUserDao;
    private NoticeDao mNoticeDao;
    private NoticeRecipientDao mNoticeRecipientDao;

    private NoticeOperations() {

    }

    /**
     * Builds the single instance and its four DAOs on the first call only, and later contexts are
     * ignored.
     */
    public static NoticeOperations getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NoticeOperations();
            sInstance.mDaoSession = BaseApplication.getInstance().getNetComponent().getDaoSession();
            sInstance.mUserDao = sInstance.mDaoSession.getUserDao();
            sInstance.mKidUserDao = sInstance.mDaoSession.getKidUserDao();
            sInstance.mNoticeDao = sInstance.mDaoSession.getNoticeDao();
            sInstance.mNoticeRecipientDao = sInstance.mDaoSession.getNoticeRecipientDao();
        }
        return sInstance;
    }

    /**
     * 查询消息
     */
    public Notice loadNoticeById(String notice_id) {
        // greenDAO load returns null when no row has this key.
        return mNoticeDao.load(notice_id);
    }

    public List<Notice> queryNotice() {
        return mNoticeDao.loadAll();
    }

    /**
     * 保存消息
     */
    public long saveNotice(Notice notice) {
        // Returns the row id from insertOrReplace, which replaces any notice with the same key.
        long actionLong = 0;
        actionLong = mNoticeDao.insertOrReplace(notice);
        return actionLong;
    }

    public User loadUserById(String user_id) {
        return mUserDao.load(user_id);
    }

    public long saveKidUser(KidUser kidUser) {
        long actionLong = 0;
        actionLong = mKidUserDao.insertOrReplace(kidUser);
        return actionLong;
    }

    public long saveParent(User user) {
        long actionLong = 0;
        // Returns 0 when the user is null or has an empty id.
        if (user != null && !TextUtils.isEmpty(user.getUser_id())) {
            User userOld = loadUserById(user.getUser_id());
            if (userOld != null) {
                // Name, mobile and English name always overwrite the stored values, even with
                // null. The four fields below overwrite only when non-empty, so a sparse parent
                // record does not blank a profile.
                userOld.setName(user.getName());
                userOld.setMobile(user.getMobile());
                userOld.setEmname(user.getEmname());
                if (!TextUtils.isEmpty(user.getNickName())) {
                    userOld.setNickName(user.getNickName());
                }
                if (!TextUtils.isEmpty(user.getAvatar())) {
                    userOld.setAvatar(user.getAvatar());
                }
                if (!TextUtils.isEmpty(user.getSignature())) {
                    userOld.setSignature(user.getSignature());
                }
                if (!TextUtils.isEmpty(user.getGender())) {
                    userOld.setGender(user.getGender());
                }
                actionLong = mUserDao.insertOrReplace(userOld);
            } else {
                // A new user with no nickname takes its name as nickname, and one with no role is
                // stored with role "Parent".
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


    public List<Notice> saveNoticeList(final List<ResponseMessage<BodyNotice>> responseMessageList, boolean isCall) {
        if (responseMessageList != null) {
            final List<Notice> noticeList = new ArrayList<Notice>();
            Gson gson = new Gson();
            for (ResponseMessage<BodyNotice> message : responseMessageList) {
                // Messages without an initiator are skipped, because the notice is built from the
                // initiator's id, name and avatar.
                if (message != null && message.initiator != null) {
                    String date_from = null;
                    String date_to = null;
                    String title = null;
                    String content = null;
                    // With no body, dates, title and content stay null, and content and klasses
                    // are stored as JSON text via Gson.
                    if (message.body != null) {
                        date_from = message.body.from;
                        date_to = message.body.to;
                        title = message.body.title;
                        content = gson.toJson(message.body.content);
                    }
                    // Here the read and unread counts come straight from the message.
                    Notice notice = new Notice(message._id, message.initiator._id, message.initiator.name, message.initiator.avatar,
                            message.confirm, message.createdAt, message.updatedAt, title, content, message.type,
                            date_from,
                            date_to,

                            gson.toJson(message.klasses),
                            message.read, message.unread);
                    noticeList.add(notice);
                }
            }
            // The table is rewritten only when isCall is set. Otherwise the converted list is just
            // returned.
            if (isCall) {
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        mDaoSession.runInTx(new Runnable() {
                            @Override
                            public void run() {
                                // Deleting and then inserting in one transaction replaces all
                                // stored notices with this list, so notices missing from it are
                                // dropped.
                                mNoticeDao.deleteAll();
                                mNoticeDao.insertInTx(noticeList);
                            }
                        });

                    }
                });
            }
            // Returned before the background write has run.
            return noticeList;
        }
        return null;
    }

    public Notice saveNotice(final ResponseMessage<BodyNotice> message) {
        Notice notice = null;
        if (message != null && message.initiator != null) {
            String date_from = null;
            String date_to = null;
            String title = null;
            String content = null;
            Gson gson = new Gson();
            if (message.body != null) {
                date_from = message.body.from;
                date_to = message.body.to;
                title = message.body.title;
                content = gson.toJson(message.body.content);
            }
            // Recounted below from the recipients rather than taken from the message.
            int read = 0;
            int unread = 0;

            final List<NoticeRecipient> recipients = new ArrayList<NoticeRecipient>();
            // Parents per recipient, keyed by the recipient id, which later serves as the kid id
            // when links are saved.
            final HashMap<String, ArrayList<User>> parentMap = new HashMap<String, ArrayList<User>>();
            if (message.recipients != null && message.recipients.size() > 0) {
                for (MessageRecipient recipient : message.recipients) {

                    if (recipient != null) {
                        String acceptedParentId = null;
                        String acceptedParentRelation = null;
                        List<ResponseParent> parents = recipient.parents;

                        if (parents != null && parents.size() > 0) {
                            ArrayList<User> parentList = new ArrayList<User>();
                            for (ResponseParent parent : parents) {
                                if (parent != null) {
                                    parentList.add(
                                            new User(parent._id, parent.emname, null, parent.name, parent.nickname,
                                                    parent.mobile, parent.avatar, parent.gender, null,
                                                    parent.signature, null, null,
                                                    parent.describe,
                                                    null, null, null, null,
                                                    null,
                                                    null,
                                                    null, null, null, null)
                                    );
                                    // Only a recipient marked accepted records who accepted it.
                                    // The first parent whose id equals acceptedBy is taken, with
                                    // its describe text as the relation.
                                    if ("True".equalsIgnoreCase(recipient.accepted) && acceptedParentId == null &&
                                            recipient.acceptedBy.equals(parent._id)) {
                                        acceptedParentId = parent._id;
                                        acceptedParentRelation = parent.describe;
                                    }
                                }
                            }
                            parentMap.put(recipient._id, parentList);
                        }

                        // Any value other than "False" in any case counts as read, including null.
                        // For example, accepted values "True", "false" and null give read 2 and
                        // unread 1.
                        if ("False".equalsIgnoreCase(recipient.accepted)) {
                            unread++;
                        } else {
                            read++;
                        }
                        recipients.add(
                                new NoticeRecipient(recipient._id, recipient.name, recipient.avatar, recipient.accepted,
                                        recipient.acceptedAt, acceptedParentId,
                                        acceptedParentRelation, message._id)
                        );
                    }
                }
            }
            // setRecipientsAndParents hands the built recipient list and parent map to the
            // returned notice along with the fields.
            notice = new Notice(message._id, message.initiator._id, message.initiator.name, message.initiator.avatar,
                    message.confirm, message.createdAt, message.updatedAt, title, content, message.type,
                    date_from,
                    date_to,

                    gson.toJson(message.klasses),
                    read, unread).setRecipientsAndParents(recipients, parentMap);
            final Notice notice1 = notice;

            // Persisting runs off the caller's thread. The notice, recipients, parents and links
            // are written together in one transaction.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mDaoSession.runInTx(new Runnable() {
                        @Override
                        public void run() {
                            saveNotice(notice1);
                            if (recipients != null && recipients.size() > 0) {
                                for (NoticeRecipient recipient : recipients) {
                                    if (recipient != null) {
                                        saveNoticeRecipient(recipient);
                                        ArrayList<User> parentList = parentMap.get(recipient.getId());
                                        if (parentList != null) {
                                            // Old parent links of this kid are cleared first, so
                                            // parents no longer listed lose their link. Recipients
                                            // without a parent list keep their existing links.
                                            deleteAllParentByKidId(recipient.getId());
                                            for (User user : parentList) {
                                                saveParent(user);
                                                // The link id is the kid id followed by the user id,
                                                // so re-saving the same pair replaces one row.
                                                mKidUserDao.insertOrReplace(
                                                        new KidUser(recipient.getId() + user.getUser_id(),
                                                                user.getDesc(), user.getUser_id(), recipient.getId()));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });

                }
            });

        }
        return notice;
    }

    private void deleteAllParentByKidId(String kid_id) {
        QueryBuilder<KidUser> qb = mKidUserDao.queryBuilder();
        qb.where(KidUserDao.Properties.Kid_id.eq(kid_id));
        DeleteQuery<KidUser> dq = qb.buildDelete();
        dq.forCurrentThread();
        // Rows are deleted in SQL without removing the matching KidUser objects from the session's
        // identity scope.
        dq.executeDeleteWithoutDetachingEntities();
    }

    private void saveNoticeRecipient(NoticeRecipient recipient) {
        mNoticeRecipientDao.insertOrReplace(recipient);
    }

    /**
     * 删除消息
     */
    public void deleteNotice(String notice_id) {
        // Deletes only the notice row, and its recipients and kid–parent links are not touched
        // here.
        mNoticeDao.deleteByKey(notice_id);
    }

}
