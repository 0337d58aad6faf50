package com.solsaro.dao.daoHelpers;

import android.text.TextUtils;

import com.solsaro.dao.parent.Chat;
import com.solsaro.dao.parent.ChatDao;
import com.solsaro.dao.parent.DaoSession;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import javax.inject.Inject;

/**
 * 会话数据库操作类
 */
public class ChatDaoHelper {

    private ChatDao mDao;


    @Inject
    public ChatDaoHelper(DaoSession daoSession) {
        this.mDao = daoSession.getChatDao();
    }


    /**
     * 删除会话
     */
    public void cleanChatById(String chat_id) {
        // Empty or null ids are ignored, and a missing row is not an error.
        if (!TextUtils.isEmpty(chat_id)) {
            Chat chat = loadChatById(chat_id);
            if (chat != null) {
                chat.delete();
            }
        }
    }

    /**
     * 所有消息标为已读
     */
    public void markAllMessageAsRead(String chat_id) {
        if (!TextUtils.isEmpty(chat_id)) {
            Chat chat = loadChatById(chat_id);
            if (chat != null) {
                chat.setNew_info_count(0);
                chat.update();
            }
        }
    }


    public List<Chat> getAllChat() {
        QueryBuilder<Chat> qb = mDao.queryBuilder();
        // Chats without a chat_imid are left out, and the newest message date comes first.
        qb.where(ChatDao.Properties.Chat_imid.isNotNull()).orderDesc(ChatDao.Properties.New_information_date);
        return qb.list();
    }


    /**
     * The chat's primary key is its chat id, so this returns null when no row has that key.
     */
    public Chat loadChatById(String chat_id) {
        return mDao.load(chat_id);
    }

    public void deleteBean(String _id){
        mDao.deleteByKey(_id);
    }

    /**
     * 按条件和参数原始查询会话
     */
    public List<Chat> queryInvitationBySections(String whereCondition, String... args) {
        // The condition is passed unchanged as raw SQL, with args bound to its placeholders.
        return mDao.queryRaw(whereCondition, args);
    }

    /**
     * 保存聊天列表
     */
    public long saveChat(Chat chat) {
        return mDao.insertOrReplace(chat);
    }

    /**
     * 补充聊天列表其他写入数据库
     */
    public long supplementchat(Chat chat) {
        long id;
        // A chat with a null or blank chat_imid is never stored and yields 0 instead of a row id.
        if (chat != null && chat.getChat_imid() != null && !chat.getChat_imid().trim().equals("")) {
            Chat outchat = loadChatById(chat.getChat_imid());
            // Only non-null fields of the incoming chat overwrite the stored row, so a partial
            // update keeps what is already saved.
            if (outchat != null && outchat.getChat_imid() != null && !outchat.getChat_imid().trim().equals("")) {
                // Type is copied only when it is 0, so an incoming chat can reset the type to 0
                // but never change it to any other value.
                if (chat.getType() == 0) {
                    outchat.setType(chat.getType());
                }
                if (chat.getNew_information() != null) {
                    outchat.setNew_information(chat.getNew_information());
                }
                if (chat.getNew_information_date() != null) {
                    outchat.setNew_information_date(chat.getNew_information_date());
                }
                if (chat.getNew_info_count() != null) {
                    outchat.setNew_info_count(chat.getNew_info_count());
                }
                if (chat.getIs_top() != null) {
                    outchat.setIs_top(chat.getIs_top());
                }
                if (chat.getIs_quiet() != null) {
                    outchat.setIs_quiet(chat.getIs_quiet());
                }
                if (chat.getUser_imid() != null) {
                    outchat.setUser_imid(chat.getUser_imid());
                }
                if (chat.getPublicgroup_id() != null) {
                    outchat.setPublicgroup_id(chat.getPublicgroup_id());
                }
                id = mDao.insertOrReplace(outchat);
            } else {
                // No stored row with this id, so the incoming chat is written as it is.
                id = mDao.insertOrReplace(chat);
            }
        } else {
            id = 0;
        }
        return id;
    }

    /**
     * 添加一条消息给chat对象
     */
    public void addNewCountByChatId(String chat_id){
        if (!TextUtils.isEmpty(chat_id)) {
            Chat chat = loadChatById(chat_id);
            if (chat != null) {
                // A count that was never set starts at 0, so the first increment gives 1 instead
                // of failing on null.
                if (chat.getNew_info_count() == null) chat.setNew_info_count(0);
                chat.setNew_info_count(chat.getNew_info_count() + 1);
                chat.update();
            }
        }
    }
}
