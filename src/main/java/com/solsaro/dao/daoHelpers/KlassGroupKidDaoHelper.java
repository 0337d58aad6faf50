/*
 * Stores and removes group-to-kid link rows (GroupKid) on top of the shared BaseOperations
 * behaviour. Links can be dropped per group or per kid. saveBeanByGroupInTx rebuilds a group's
 * links from a kid list, optionally clearing the old ones first, inside GreenDaoHelper.runInTx.
 */
package com.solsaro.dao.daoHelpers;

import android.text.TextUtils;

import com.solsaro.dao.beans.KidResponse;
import com.solsaro.dao.operate.BaseOperations;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.Group;
import com.solsaro.dao.parent.GroupKid;
import com.solsaro.dao.parent.GroupKidDao;
import com.solsaro.dao.parent.Kid;
import com.solsaro.util.GreenDaoHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class KlassGroupKidDaoHelper extends BaseOperations<GroupKid> {

    @Inject
    public KlassGroupKidDaoHelper(DaoSession daoSession) {
        super(daoSession, daoSession.getGroupKidDao());
    }

    /**
     * Loads every link whose group id equals id and deletes them as one batch. Nothing is deleted
     * when no link matches.
     */
    public void delAllBeanByGroupIdInTx(String id, boolean hasInTx) {
        List<GroupKid> beans = mDao.queryBuilder().where(GroupKidDao.Properties.Group_id.eq(id)).list();
        if (beans != null && !beans.isEmpty()) {
            deleteBeanInTx(beans, hasInTx);
        }
    }

    /**
     * Runs one query per KidResponse and gathers all links for those kid ids before a single batch
     * delete. A null idList deletes nothing.
     */
    public void delAllBeanByKIdInTx(List<KidResponse> idList, boolean hasInTx) {
        List<GroupKid> innerList = new ArrayList<>();
        if (idList != null) {
            for (KidResponse id : idList) {
                List<GroupKid> items = mDao.queryBuilder().where(GroupKidDao.Properties.Kid_id.eq(id.get_id())).list();
                if (items != null) {
                    innerList.addAll(items);
                }
            }
        }

        if (innerList != null && !innerList.isEmpty()) {
            deleteBeanInTx(innerList, hasInTx);
        }
    }

    /**
     * No defaults are filled in; the bean passes through unchanged.
     */
    @Override
    public GroupKid checkNULL(GroupKid bean) {
        return bean;
    }

    /**
     * Returns 0 without writing when the bean is null or either id is empty. Otherwise it returns
     * the row id from insertOrReplace.
     */
    @Override
    public long supplementBean(GroupKid bean) {
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getGroup_id())
                    && !TextUtils.isEmpty(bean.getKid_id())) {
                return mDao.insertOrReplace(checkNULL(bean));
            }
        }
        return 0;
    }

    /**
     * Returns null when group or idList is null. Otherwise it returns the built links, which is an
     * empty list for an empty kid list.
     */
    public List<GroupKid> saveBeanByGroupInTx(final Group group, final List<Kid> idList, final boolean isEmpty, boolean hasInTx) {
        if (group != null && idList != null) {
            final List<GroupKid> list = new ArrayList<>();
            GreenDaoHelper.runInTx(mDaoSession, hasInTx, new Runnable() {
                @Override
                public void run() {
                    if (isEmpty) {
                        // Passes true because this call already runs inside the runInTx callback.
                        delAllBeanByGroupIdInTx(group.getGroup_id(), true);
                    }

                    GroupKid bean;
                    for (Kid id : idList) {
                        // The link id is the group id followed by the kid id, so group "g1" and
                        // kid "k7" give "g1k7".
                        bean = new GroupKid(group.getGroup_id()+id.getKid_id(),group.getGroup_id(), id.getKid_id());
                        bean.__setDaoSession(mDaoSession);
                        list.add(bean);
                    }
                    saveAllBeans(list);
                }
            });
            return list;
        } else {
            return null;
        }
    }
}
