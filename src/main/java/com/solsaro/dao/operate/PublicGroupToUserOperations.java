/*
 * Single shared access point to the table linking public groups to member users, exposing one
 * insert-or-replace write.
 */
package com.solsaro.dao.operate;

import android.content.Context;

import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.PublicGroupToUser;
import com.solsaro.dao.parent.PublicGroupToUserDao;

/**
 * 用户到群  到公共群 的关联表 Dao Operations
 * 
 */
public class PublicGroupToUserOperations {

    /** 单例 */
    private static PublicGroupToUserOperations sInstance;

    /* 在 application 中获取 */
    private DaoSession mDaoSession;
    private PublicGroupToUserDao mPublicGroupToUserDao;

    private PublicGroupToUserOperations() {
        // 构造函数
    }

    /**
     * The context is unused; the session and DAO come from the application's net component.
     */
    public static PublicGroupToUserOperations getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new PublicGroupToUserOperations();

            sInstance.mDaoSession = BaseApplication.getInstance().getNetComponent().getDaoSession();
            sInstance.mPublicGroupToUserDao = sInstance.mDaoSession.getPublicGroupToUserDao();
        }

        return sInstance;
    }

    // 保存公共群和它下面的成员关系
    public long savePublicGroupToUser(final PublicGroupToUser publicGroupToUser) {
        // Replaces any row with the same key, so resaving a group-user pair does not add a
        // duplicate; returns the row id.
        return mPublicGroupToUserDao.insertOrReplace(publicGroupToUser);
    }
}
