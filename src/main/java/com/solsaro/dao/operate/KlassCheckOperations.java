/*
 * Saves and queries class-level attendance checks (KlassCheck) in the greenDAO database.
 * saveKlassCheckByResponse maps a KlassDetailResponse to a KlassCheck. Inside one runInTx it saves
 * the updating user through DbUserOperations, then the per-child checks through
 * KidCheckOperations, and finally the class check itself through the merging supplementBean. The
 * singleton uses the DaoSession from BaseApplication, and the helpers it holds are their own
 * singletons.
 */
package com.solsaro.dao.operate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solsaro.dao.beans.KlassDetailResponse;
import com.solsaro.dao.parent.KlassCheck;
import com.solsaro.dao.parent.KlassCheckDao;
import com.solsaro.dao.parent.User;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.DateConverter;
import com.solsaro.util.GreenDaoHelper;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class KlassCheckOperations extends BaseOperations<KlassCheck> {

    private static KlassCheckOperations sInstance;

    private KidOperations mKidOperations;
    private KidCheckOperations mKidCheckOperations;

    private KlassCheckOperations() {
    }

    /**
     * Lazily creates the shared instance; getting KidCheckOperations here also creates that
     * singleton if it does not exist yet.
     */
    public static KlassCheckOperations getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new KlassCheckOperations();
            sInstance.mDaoSession = BaseApplication.getInstance().getNetComponent().getDaoSession();
            sInstance.mDao = sInstance.mDaoSession.getKlassCheckDao();
            sInstance.mDbUserOperations = DbUserOperations.getInstance(context);
            sInstance.mKidOperations = KidOperations.getInstance(context);
            sInstance.mKidCheckOperations = KidCheckOperations.getInstance(context);

        }
        return sInstance;
    }


    @Override
    public KlassCheck checkNULL(KlassCheck bean) {

        return bean;
    }

    public List<KlassCheck> loadAllById() {

        return mDao.queryBuilder().orderDesc(KlassCheckDao.Properties._id).list();
    }

    public List<KlassCheck> getListByKlassId(String klassId) {
        QueryBuilder<KlassCheck> qb = mDao.queryBuilder();
        qb.where(KlassCheckDao.Properties.Klass_id.eq(klassId));
        List<KlassCheck> list = qb.list();
        return list;
    }

    /**
     * Matches klass id and date by exact equality and returns the first matching row, or null when
     * none match.
     */
    public KlassCheck getListByKlassAndDate(String klassId,String date) {
        QueryBuilder<KlassCheck> qb = mDao.queryBuilder();
        qb.where(KlassCheckDao.Properties.Klass_id.eq(klassId),
                KlassCheckDao.Properties.Date.eq(date)
                );
        List<KlassCheck> list = qb.list();
        if(list == null || list.isEmpty())
            return null;
        else
            return list.get(0);
    }


    /**
     * The KlassCheck is built before the transaction and is returned even if the write fails,
     * which is only logged.
     */
    public KlassCheck saveKlassCheckByResponse(final KlassDetailResponse klassDetail, boolean intx) {

        final KlassCheck kc = new KlassCheck();
        kc.set_id(klassDetail._id);
        kc.setKlass_id(klassDetail.klassId);
        kc.setDate(klassDetail.date);
        // updatedAt is parsed as a GMT date time only when present; a null stays null, so
        // supplementBean keeps any stored value.
        kc.setUpdatedAt(klassDetail.updatedAt != null ? DateConverter.GMTDateTime(klassDetail.updatedAt).getDate() : null);
        kc.__setDaoSession(mDaoSession);

        GreenDaoHelper.runInTx(mDaoSession, intx, new Runnable() {
            @Override
            public void run() {
                int actionLong = 0;

                // 保存更新人
                User updateUser = mDbUserOperations.savePersonResponse(klassDetail.updatedBy);
                // The user id and reference are set only when the user save returns a user;
                // otherwise both stay null.
                if (updateUser != null) {
                    kc.setUpdated_user_id(updateUser.getUser_id());
                    kc.setUser(updateUser);
                }

                // Kid checks are saved after kc's _id is set, because each kid check key is built
                // from it. True is passed while this runs inside the outer runInTx block. A null
                // children list saves no kid checks.
                mKidCheckOperations.saveKidListCheckByResponse(kc, klassDetail.children, true);
                if (supplementBean(kc) <= 0) actionLong++;

                if (actionLong > 0) Log.e("x_uitl", "KlassCheckOperations->saveKlassCheckByResponse 失败：" + actionLong);
            }
        });

        return kc;
    }


    @Override
    public long supplementBean(KlassCheck newBean) {

        long re = 0;
        if (newBean == null)
            return re;

        if (TextUtils.isEmpty(newBean.get_id())) {
            return re;
        }

        KlassCheck outbean = loadBean(newBean.get_id());

        if (outbean == null || TextUtils.isEmpty(outbean.get_id())) {
            // insert
            re = mDao.insertOrReplace(newBean);
        } else {
            // supplement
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

            re = mDao.insertOrReplace(outbean);
        }

        return re;
    }


}
