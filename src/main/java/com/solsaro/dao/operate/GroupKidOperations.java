/*
 * Maintains GroupKid rows linking a group to its kids, using the DAO and bulk helpers inherited
 * from BaseTowOperations. Each row is keyed by the group id followed by the kid id, so saving a
 * pair again overwrites it. Deletions select rows by group or by kid and pass them to deleteBean.
 */
package com.solsaro.dao.operate;

import android.content.Context;
import android.text.TextUtils;

import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.Group;
import com.solsaro.dao.parent.GroupKid;
import com.solsaro.dao.parent.GroupKidDao;
import com.solsaro.dao.parent.Kid;
import com.solsaro.dao.beans.KidResponse;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class GroupKidOperations extends BaseTowOperations<GroupKid> {
    private DaoSession mDaoSession;

    private static GroupKidOperations sInstance;

    private GroupKidOperations() {
    }

    /**
     * The first call binds the session and puts the GroupKid DAO into the inherited mDao.
     */
    public static GroupKidOperations getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new GroupKidOperations();
            sInstance.mDaoSession = BaseApplication.getInstance().getNetComponent().getDaoSession();
            sInstance.mDao = sInstance.mDaoSession.getGroupKidDao();
        }
        return sInstance;
    }

    @Override
    public long supplementBean(GroupKid bean) {
        long actionLong = 0;
        if (bean != null && !TextUtils.isEmpty(bean.getGroup_id()) && !TextUtils.isEmpty(bean.getKid_id())) {
            actionLong = mDao.insertOrReplace(checkNULL(bean));
        }
        return actionLong;
    }

    @Override
    public GroupKid checkNULL(GroupKid bean) {
        return bean;
    }

    public void delAllBeanByGroupId(String group_id) {
        QueryBuilder<GroupKid> qb = mDao.queryBuilder();
        qb.where(GroupKidDao.Properties.Group_id.eq(group_id));
        List<GroupKid> list = qb.list();
        if (list != null && !list.isEmpty()) {
            deleteBean(list);
        }
    }

    /**
     * Runs one Kid_id query per response and deletes all matches in one deleteBean call; a null or
     * empty list deletes nothing.
     */
    public void delAllBeanByKId(List<KidResponse> kidBeans) {
        List<GroupKid> list = new ArrayList<GroupKid>();
        if (kidBeans != null) {
            for (KidResponse kidR : kidBeans) {
                QueryBuilder<GroupKid> qb = mDao.queryBuilder();
                qb.where(GroupKidDao.Properties.Kid_id.eq(kidR.get_id()));
                List<GroupKid> listItem = qb.list();
                if (listItem != null) {
                    list.addAll(listItem);
                }
            }
        }
        if (list != null && !list.isEmpty()) {
            deleteBean(list);
        }
    }

    public void delAllBeanByKId(String kid_id) {
        QueryBuilder<GroupKid> qb = mDao.queryBuilder();
        qb.where(GroupKidDao.Properties.Kid_id.eq(kid_id));
        List<GroupKid> list = qb.list();
        if (list != null && !list.isEmpty()) {
            deleteBean(list);
        }
    }

    /**
     * 保存分组学生id信息
     * @param group 分组
     * @param kids 分组中的学生
     * @param remove 删除group的所有相关
     * @return 保存的分组学生列表，参数为空时返回null
     */
    public List<GroupKid> saveBeanByGroup(final Group group, final List<Kid> kids, final boolean remove) {
        List<GroupKid> result = null;
        if (group != null && kids != null) {
            result = new ArrayList<GroupKid>();
            final List<GroupKid> resultList = result;
            // runInTx runs on the calling thread, so the returned list is filled on return; with
            // remove set the old links go in the same transaction, and a failure restores them.
            mDaoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    if (remove) {
                        // 删除group的所有相关信息
                        delAllBeanByGroupId(group.getGroup_id());
                    }

                    GroupKid bean;
                    // 更新现有数据
                    for (Kid b : kids) {
                        // Group "g1" and kid "k2" give id "g1k2".
                        bean = new GroupKid((group.getGroup_id() + b.getKid_id()), group.getGroup_id(), b.getKid_id());
                        bean.__setDaoSession(mDaoSession);
                        resultList.add(bean);
                    }
                    saveAllBean(resultList);
                }
            });
        }
        return result;
    }
}
