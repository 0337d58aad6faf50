/*
 * Maintains the link rows that tie a public group, identified by its imid, to its member users.
 * Each link's key is the group imid joined with the user_id, so writing the same pair twice
 * replaces the row instead of duplicating it. savePublicGroupToUsers replaces a group's whole
 * member set, while addPublicGroupToUsers only adds or overwrites links.
 */
package com.solsaro.dao.daoHelpers;

import com.solsaro.dao.operate.BaseOperations;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.PublicGroupToUser;
import com.solsaro.dao.parent.PublicGroupToUserDao;
import com.solsaro.dao.parent.User;

import java.util.List;

import javax.inject.Inject;

public class PublicGroupToUserDaoHelper extends BaseOperations<PublicGroupToUser> {
    @Inject
    public PublicGroupToUserDaoHelper(DaoSession daoSession) {
        super(daoSession, daoSession.getPublicGroupToUserDao());
    }

    public void savePublicGroupToUsers(String groupEmName, List<User> userList) {
        // 保存之前删除以前的数据
        List<PublicGroupToUser> publicGroupToUserList = getPublicGroupToUserList(groupEmName);
        // Old links are deleted first, so an empty userList leaves the group with no member links.
        mDao.deleteInTx(publicGroupToUserList);
        PublicGroupToUser publicGroupToUser;
        for (User user : userList) {
            publicGroupToUser = new PublicGroupToUser();
            // For example, group "g1" and user "u7" give the key "g1u7".
            publicGroupToUser.setTouser_id(groupEmName + user.getUser_id());
            publicGroupToUser.setGroup_id(groupEmName);
            publicGroupToUser.setUser_id(user.getUser_id());
            mDao.insertOrReplace(publicGroupToUser);
        }
    }

    public void addPublicGroupToUsers(String groupEmName, List<User> userList) {
        PublicGroupToUser publicGroupToUser;
        for (User user : userList) {
            publicGroupToUser = new PublicGroupToUser();
            publicGroupToUser.setTouser_id(groupEmName + user.getUser_id());
            publicGroupToUser.setGroup_id(groupEmName);
            publicGroupToUser.setUser_id(user.getUser_id());
            mDao.insertOrReplace(publicGroupToUser);
        }
    }

    public long savePublicGroupToUser(PublicGroupToUser publicGroupToUser) {
        return mDao.insertOrReplace(publicGroupToUser);
    }

    /**
     * Returns the group's links sorted by user_id in descending order.
     */
    public List<PublicGroupToUser> getPublicGroupToUserList(String groupId) {
        return mDao.queryBuilder()
                .where(PublicGroupToUserDao.Properties.Group_id.eq(groupId))
                .orderDesc(PublicGroupToUserDao.Properties.User_id)
                .list();
    }

    /**
     * No defaults are applied here, and supplementBean always reports 0, so these base-class hooks
     * do no merging for link rows.
     */
    @Override
    public PublicGroupToUser checkNULL(PublicGroupToUser bean) {
        return bean;
    }

    @Override
    public long supplementBean(PublicGroupToUser newBean) {
        return 0;
    }
}
