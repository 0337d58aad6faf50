/*
 * Stores class notices received from the server, together with their recipients and each
 * recipient's parents. saveNoticeInTx reads one message and counts read and unread recipients. It
 * builds User objects for each recipient's parents and notes which parent accepted the notice.
 * Inside one transaction it then writes the notice, the recipients, the parents and the links. It
 * treats each recipient id as a kid id, replacing all of that kid's parent links.
 * saveNoticeListInTx runs this for a whole list, optionally clearing every stored notice first.
 * The reads are plain lookups and a query ordered by OrderBy.
 */
package com.solsaro.dao.daoHelpers;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.solsaro.dao.beans.BodyNotice;
import com.solsaro.dao.beans.MessageRecipient;
import com.solsaro.dao.beans.ResponseMessage;
import com.solsaro.dao.beans.ResponseParent;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.KidUser;
import com.solsaro.dao.parent.KidUserDao;
import com.solsaro.dao.parent.Notice;
import com.solsaro.dao.parent.NoticeDao;
import com.solsaro.dao.parent.NoticeRecipient;
import com.solsaro.dao.parent.NoticeRecipientDao;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.parent.UserDao;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.GreenDaoHelper;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class KlassNoticeDaoHelper {

    /**
     * Used to open transactions; the four DAOs below are taken from it once, in the constructor.
     */
    private DaoSession mDaoSession;

    private UserDao mUserDao;
    private KidUserDao mKidUserDao;
    private NoticeDao mNoticeDao;
    private NoticeRecipientDao mNoticeRecipientDao;

    @Inject
    public KlassNoticeDaoHelper(DaoSession daoSession){
        mDaoSession = daoSession;

        mUserDao = daoSession.getUserDao();
        mKidUserDao = daoSession.getKidUserDao();
        mNoticeDao = daoSession.getNoticeDao();
        mNoticeRecipientDao = daoSession.getNoticeRecipientDao();
    }

    //get
    public Notice loadNoticeById(String notice_id){
        // Returns null when no notice has this key.
        return mNoticeDao.load(notice_id);
    }

    public List<Notice> queryNotice(){
        // Largest OrderBy first; OrderBy holds the date parsed from the message's orderBy text.
        QueryBuilder<Notice> qb = mNoticeDao.queryBuilder();
        qb.orderDesc(NoticeDao.Properties.OrderBy);

        return qb.list();
    }

    //save
    public long saveNotice(Notice notice){
        // Replaces any stored notice with the same key as a whole.
        return mNoticeDao.insertOrReplace(notice);
    }
    public User loadUserById(String user_id){
        return mUserDao.load(user_id);
    }

    public long saveKidUser(KidUser kidUser){
        return mKidUserDao.insertOrReplace(kidUser);
    }

    /**
     * Returns the row id, or 0 for a null user or one without an id. A new user gets its nickname
     * from its name when the nickname is empty, and gets the role "Parent" when the role is empty.
     * For a stored user, name, mobile and emname are always overwritten, even with null. Nickname,
     * avatar, signature and gender change only when the new value is non-empty.
     */
    public long saveParent(User user){

        long sendback = 0;
        User userOld;

        if (user == null || TextUtils.isEmpty(user.getUser_id())){
            return sendback;
        }

        userOld = loadUserById(user.getUser_id());

        if (userOld == null){
            if (TextUtils.isEmpty(user.getNickName())){
                user.setNickName(user.getName());
            }
            if (TextUtils.isEmpty(user.getRole())){
                user.setRole("Parent");
            }
            sendback = mUserDao.insertOrReplace(user);
        }else{
            userOld.setName(user.getName());

            userOld.setMobile(user.getMobile());
            userOld.setEmname(user.getEmname());

            if (!TextUtils.isEmpty(user.getNickName())){
                userOld.setNickName(user.getNickName());
            }
            if (!TextUtils.isEmpty(user.getAvatar())){
                userOld.setAvatar(user.getAvatar());
            }
            if (!TextUtils.isEmpty(user.getSignature())){
                userOld.setSignature(user.getSignature());
            }
            if (!TextUtils.isEmpty(user.getGender())){
                userOld.setGender(user.getGender());
            }

            sendback = mUserDao.insertOrReplace(userOld);
        }

        return sendback;
    }

    /**
     * A null list gives null. Otherwise the result holds only the notices that saved non-null, in
     * input order. With saveToDb true, every stored notice is deleted first, so the table ends up
     * holding just this list. Recipient and link rows are not cleared.
     */
    public List<Notice> saveNoticeListInTx(final List<ResponseMessage<BodyNotice>> list, final boolean saveToDb){
        List<Notice> noticeList;

        if (list == null){
            noticeList = null;
        }else{
            final List<Notice> savedNotices;

            noticeList = new ArrayList<>();
            // Same list object as noticeList; the final alias lets the Runnable fill the list that
            // is returned.
            savedNotices = noticeList;

            GreenDaoHelper.runInTx(mDaoSession, new Runnable() {
                @Override
                public void run() {
                    Notice notice;

                    if (saveToDb){
                        mNoticeDao.deleteAll();
                    }

                    for (ResponseMessage<BodyNotice> message : list){
                        notice = saveNoticeInTx(message);
                        if (notice != null){
                            savedNotices.add(notice);
                        }
                    }
                }
            });
        }

        return noticeList;
    }

    /**
     * Returns null when the message or its initiator is null; the notice is built even when the
     * body or recipients are missing. The notice is returned as built, with its recipients and
     * parent map attached, not reloaded from the database.
     */
    public Notice saveNoticeInTx(ResponseMessage<BodyNotice> message){

        Notice notice;
        Gson gson;

        String date_from = null;
        String date_to = null;
        String title = null;
        String content = null;

        int read = 0;
        int unread = 0;

        String acceptedParentId;
        String acceptedParentRelation;

        ArrayList<User> parentList;

        List<NoticeRecipient> recipients;
        final List<NoticeRecipient> recipients1;

        HashMap<String,ArrayList<User>> parentMap;
        final HashMap<String,ArrayList<User>> parentMap1;

        Notice noticeToSave;

        notice = null;

        if (message == null || message.initiator == null){
            return notice;
        }

        gson = new Gson();

        if (message.body != null){
            date_from = message.body.from;
            date_to = message.body.to;
            title = message.body.title;
            // The body content is stored as a JSON string, whatever its shape.
            content = gson.toJson(message.body.content);
        }

        recipients = new ArrayList<>();
        parentMap = new HashMap<>();

        if (message.recipients != null && message.recipients.size() > 0){
            for (MessageRecipient recipient : message.recipients){
                if (recipient != null){

                    acceptedParentId = null;
                    acceptedParentRelation = null;

                    List<ResponseParent> parents = recipient.parents;
                    if (parents != null && parents.size() > 0){
                        parentList = new ArrayList<>();

                        for (ResponseParent parent : parents){
                            if (parent != null) {
                                // Fields that the server parent record does not carry are left
                                // null on the User.
                                parentList.add(new User(parent._id,
                                        parent.emname,
                                        null,
                                        parent.name,
                                        parent.nickname,
                                        parent.mobile,
                                        parent.avatar,
                                        parent.gender,
                                        null,
                                        parent.signature,
                                        null,
                                        parent.relation,
                                        parent.describe,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null));

                                // Only recipients whose accepted is "True" look for an accepting
                                // parent, and the first parent whose id equals acceptedBy is kept.
                                // Its describe, not its relation, becomes the accepted relation.
                                if ("True".equalsIgnoreCase(recipient.accepted)
                                        && acceptedParentId == null
                                        && recipient.acceptedBy.equals(parent._id)){
                                    acceptedParentId = parent._id;
                                    acceptedParentRelation = parent.describe;
                                }
                            }
                        }

                        // Recipients with no parents get no map entry, so their existing links are
                        // left untouched when saving.
                        parentMap.put(recipient._id, parentList);
                    }

                    // Only an explicit "False" counts as unread; "True", null or any other value
                    // counts as read. For example, "False", "True" and null give unread 1 and read
                    // 2.
                    if ("False".equalsIgnoreCase(recipient.accepted)){
                        unread++;
                    }else{
                        read++;
                    }

                    recipients.add(new NoticeRecipient(recipient._id,
                            recipient.name,
                            recipient.avatar,
                            recipient.accepted,
                            recipient.acceptedAt,
                            acceptedParentId,
                            acceptedParentRelation,
                            message._id));
                }
            }
        }

        notice = new Notice(message._id,
                message.initiator._id,
                message.initiator.name,
                message.initiator.avatar,
                Boolean.valueOf(message.confirm),
                message.createdAt,
                message.updatedAt,
                title,
                content,
                message.type,
                date_from,
                date_to,
                gson.toJson(message.klasses),
                read,
                unread,
                message.accepted,
                message.status,
                message.orderBy != null ? DateConvertTool.convertStringDateGMT(message.orderBy) : null)
                .setRecipientsAndParents(recipients, parentMap);

        // Final copies so the anonymous Runnable below can read these values.
        recipients1 = recipients;
        parentMap1 = parentMap;
        noticeToSave = notice;

        // The notice, its recipients, the parents and the links are written together in one
        // runInTx block.
        GreenDaoHelper.runInTx(mDaoSession, new Runnable() {
            @Override
            public void run() {

                saveNotice(noticeToSave);

                if (recipients1 != null && recipients1.size() > 0){

                    for (NoticeRecipient recipient : recipients1){
                        if (recipient != null){

                            saveNoticeRecipient(recipient);

                            ArrayList<User> parentList = parentMap1.get(recipient.getId());

                            if(parentList != null){

                                // Clears every stored link for this kid before adding one link per
                                // listed parent, so parents no longer listed lose their link.
                                deleteAllParentByKidId(recipient.getId());

                                for (User user : parentList){
                                    saveParent(user);
                                    // Link key is the recipient id followed by the user id, the
                                    // same layout KlassKidUserDaoHelper uses.
                                    mKidUserDao.insertOrReplace(new KidUser(
                                            recipient.getId() + user.getUser_id(),
                                            user.getRole(),
                                            user.getDesc(),
                                            user.getUser_id(),
                                            recipient.getId()
                                    ));
                                }
                            }
                        }
                    }
                }
            }
        });

        return notice;
    }

    /**
     * Deletes in bulk with one query. forCurrentThread returns a query instance meant for the
     * calling thread, and entities already cached in the session stay there after the delete.
     */
    private void deleteAllParentByKidId(String kid_id){
        QueryBuilder<KidUser> qb = mKidUserDao.queryBuilder();
        qb.where(KidUserDao.Properties.Kid_id.eq(kid_id));

        DeleteQuery<KidUser> dq = qb.buildDelete();
        dq.forCurrentThread();
        dq.executeDeleteWithoutDetachingEntities();
    }

    private void saveNoticeRecipient(NoticeRecipient recipient){
        mNoticeRecipientDao.insertOrReplace(recipient);
    }

    //delete
    public void deleteNotice(String notice_id){
        // Removes the notice row only; its recipient rows are not touched here.
        mNoticeDao.deleteByKey(notice_id);
    }

}
