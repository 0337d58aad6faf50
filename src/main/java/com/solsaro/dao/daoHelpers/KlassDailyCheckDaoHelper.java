/*
 * Stores daily class check records (KlassCheck), keyed by _id and looked up by class id and date.
 * saveKlassCheckByResponse turns a KlassDetailResponse into a KlassCheck. In one transaction it
 * then saves the updating person through UserDaoHelper, hands the children list to
 * KlassKidCheckDaoHelper, and merges the check row through supplementBean. The transaction is
 * opened through GreenDaoHelper.runInTx with the caller's hasInTx flag.
 */
package com.solsaro.dao.daoHelpers;

import android.text.TextUtils;
import android.util.Log;

import com.solsaro.dao.beans.KlassDetailResponse;
import com.solsaro.dao.operate.BaseOperations;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.KlassCheck;
import com.solsaro.dao.parent.KlassCheckDao;
import com.solsaro.dao.parent.User;
import com.solsaro.util.DateConverter;
import com.solsaro.util.GreenDaoHelper;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import javax.inject.Inject;

public class KlassDailyCheckDaoHelper extends BaseOperations<KlassCheck> {

    private UserDaoHelper mUserDaoHelper;
    private KlassKidCheckDaoHelper mKlassKidCheckDaoHelper;

    @Inject
    public KlassDailyCheckDaoHelper(DaoSession daoSession, UserDaoHelper userDaoHelper, KlassKidCheckDaoHelper klassKidCheckDaoHelper) {
        super(daoSession, daoSession.getKlassCheckDao());
        mUserDaoHelper = userDaoHelper;
        mKlassKidCheckDaoHelper = klassKidCheckDaoHelper;
    }


    /**
     * No defaults are filled in.
     */
    @Override
    public KlassCheck checkNULL(KlassCheck bean) {
        return bean;
    }

    /**
     * Returns every stored check in descending _id order.
     */
    public List<KlassCheck> loadAllById() {
        List<KlassCheck> list = mDao.queryBuilder().orderDesc(KlassCheckDao.Properties._id).list();
        return list;
    }

    /**
     * An empty list or no match is passed back as the query returns it, with no filtering by date.
     */
    public List<KlassCheck> getListByKlassId(String klassId) {
        QueryBuilder<KlassCheck> qb = mDao.queryBuilder();
        qb.where(KlassCheckDao.Properties.Klass_id.eq(klassId));
        List<KlassCheck> list = qb.list();
        return list;
    }

    /**
     * Returns only the first of the rows matching both class and date, or null when none match. No
     * ordering is set, so the first row among several is not fixed by this query.
     */
    public KlassCheck getListByKlassAndDate(String klassId,String date) {
        QueryBuilder<KlassCheck> qb = mDao.queryBuilder();
        qb.where(KlassCheckDao.Properties.Klass_id.eq(klassId),
                KlassCheckDao.Properties.Date.eq(date));
        List<KlassCheck> list = qb.list();
        if (list!=null && !list.isEmpty()){
            return list.get(0);
        }
        return null;
    }

    /**
     * hasInTx : 是否已经在GreenDaoHelper.runInTx里，如果已经在请设置true
     */
    public KlassCheck saveKlassCheckByResponse(final KlassDetailResponse klassDetail,boolean hasInTx) {
        final KlassCheck kc = new KlassCheck();
        kc.set_id(klassDetail._id);
        kc.setKlass_id(klassDetail.klassId);
        kc.setDate(klassDetail.date);
        kc.setUpdatedAt(klassDetail.updatedAt != null ? DateConverter.GMTDateTime(klassDetail.updatedAt).getDate() : null);
        kc.__setDaoSession(mDaoSession);
        GreenDaoHelper.runInTx(mDaoSession,hasInTx,new Runnable() {
            @Override
            public void run() {
                int actionLong = 0;
                User updateUser = mUserDaoHelper.savePersonResponse(klassDetail.updatedBy);
                // When no user comes back, the bean keeps a null updater, and the merge then keeps
                // any updater already stored.
                if (updateUser != null) {
                    kc.setUpdated_user_id(updateUser.getUser_id());
                    kc.setUser(updateUser);
                }

                mKlassKidCheckDaoHelper.saveKidListCheckByResponse(kc, klassDetail.children, true);

                if (supplementBean(kc) <= 0) {
                    actionLong++;
                }
                if (actionLong > 0) {
                    Log.e("x_uitl", "KlassCheckOperations->saveKlassCheckByResponse 失败：" + actionLong);
                }
            }
        });

        return kc;
    }

    /**
     * Returns 0 when the bean or its _id is null or empty and nothing is written. Otherwise it
     * inserts a new row, or copies only the non-null fields onto the stored one. For example, a
     * response without updatedBy keeps the stored updated_user_id and user.
     */
    @Override
    public long supplementBean(KlassCheck newBean) {

        long insertOrReplace = 0;
        if (newBean == null || TextUtils.isEmpty(newBean.get_id())) {
            return insertOrReplace;
        }
        KlassCheck outbean = loadBean(newBean.get_id());
        if (outbean == null || TextUtils.isEmpty(outbean.get_id())) {
            insertOrReplace = mDao.insertOrReplace(newBean);
            return insertOrReplace;
        }

        if (newBean.getKlass_id() != null) {
            outbean.setKlass_id(newBean.getKlass_id());
        }
        if (newBean.getDate() != null) {
            outbean.setDate(newBean.getDate());
        }
        if (newBean.getUpdatedAt() != null) {
            outbean.setUpdatedAt(newBean.getUpdatedAt());
        }
        if (newBean.getUpdated_user_id() != null) {
            outbean.setUpdated_user_id(newBean.getUpdated_user_id());
        }
        if (newBean.getUser() != null) {
            outbean.setUser(newBean.getUser());
        }
        insertOrReplace = mDao.insertOrReplace(outbean);
        return insertOrReplace;
    }
}
