/*
 * Stores per-child attendance records for a class check, built from server responses, in the
 * greenDAO KidCheck table. A list call turns each KidResponse into a KidCheck through
 * saveKidCheckByResponse. That method saves the child through KidOperations and then merges the
 * record into any stored row through supplementBean. The collected children are then handed to
 * GroupKidOperations under the class check's klass. Writes are wrapped in GreenDaoHelper.runInTx,
 * and the caller's intx flag is passed down to the nested calls; the singleton uses the DaoSession
 * obtained from BaseApplication's network component.
 */
package com.solsaro.dao.operate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solsaro.dao.beans.KidResponse;
import com.solsaro.dao.parent.Kid;
import com.solsaro.dao.parent.KidCheck;
import com.solsaro.dao.parent.KidCheckDao;
import com.solsaro.dao.parent.KlassCheck;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.GreenDaoHelper;

import java.util.ArrayList;
import java.util.List;

public class KidCheckOperations extends BaseOperations<KidCheck> {

    private static KidCheckOperations sInstance;

    private KidOperations mKidOperations;
    private GroupKidOperations mGroupKidOperations;

    private KidCheckOperations() {
    }

    /**
     * Builds the shared instance on the first call, wiring its DAO and the user, kid and group-kid
     * helpers; later calls return that same instance and ignore the context argument.
     */
    public static KidCheckOperations getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new KidCheckOperations();
            sInstance.mDaoSession = BaseApplication.getInstance().getNetComponent().getDaoSession();
            sInstance.mDao = sInstance.mDaoSession.getKidCheckDao();
            sInstance.mDbUserOperations = DbUserOperations.getInstance(context);
            sInstance.mKidOperations = KidOperations.getInstance(context);
            sInstance.mGroupKidOperations = GroupKidOperations.getInstance(context);

        }
        return sInstance;
    }


    @Override
    public KidCheck checkNULL(KidCheck bean) {

        return bean;
    }

    public List<KidCheck> loadAllById() {

        return mDao.queryBuilder().orderDesc(KidCheckDao.Properties._id).list();
    }


    /**
     * Returns null when either argument is null. Responses that yield no KidCheck are skipped, and
     * only checks whose getKid() is non-null contribute a child to the group save, so three
     * responses where one check has a null kid give three checks but two children.
     */
    public List<KidCheck> saveKidListCheckByResponse(final KlassCheck klasscheck, final List<KidResponse> krList, final boolean intx) {
        if (klasscheck == null || krList == null) return null;
        final List<KidCheck> kidCheckList = new ArrayList<KidCheck>();
        GreenDaoHelper.runInTx(mDaoSession, intx, new Runnable() {
            @Override
            public void run() {
                for (KidResponse kr : krList) {
                    KidCheck kc = saveKidCheckByResponse(klasscheck,kr,intx);
                    if(kc != null)
                    kidCheckList.add(kc);
                }
                List<Kid> kidList = new ArrayList<Kid>();
                for(KidCheck kc : kidCheckList){
                    if(kc.getKid() != null)
                        kidList.add(kc.getKid());
                }
                mGroupKidOperations.saveBeanByGroup(klasscheck.getKlass(),kidList,true);
            }
        });
        return kidCheckList;
    }

    public KidCheck saveKidCheckByResponse(final KlassCheck klasscheck, final KidResponse kr, boolean intx) {
        if (klasscheck == null || kr == null) return null;
        final KidCheck kc = new KidCheck();
        // The key is the class-check id concatenated with the child id, e.g. "K1" + "C7" gives
        // "K1C7", so the same child in the same class check maps to the same row and is merged
        // rather than duplicated.
        kc.set_id(klasscheck.get_id()+kr.get_id());
        kc.setKlass_check_id(klasscheck.get_id());
        kc.setKid_id(kr.get_id());
        kc.setCheck_in_status(kr.checkInStatus);
        kc.__setDaoSession(mDaoSession);
        final KidCheck check = kc;
        GreenDaoHelper.runInTx(mDaoSession, intx, new Runnable() {
            @Override
            public void run() {

                int actionLong = 0;

                // The child is saved first so the check holds its Kid reference before being
                // written.
                Kid kid = mKidOperations.savePersonResponse(kr);
                check.setKid(kid);


                // supplementBean returning 0 or less means nothing was written; that is only
                // logged, and kc is still returned to the caller.
                if (supplementBean(check) <= 0) actionLong++;


                if (actionLong > 0) Log.e("x_uitl", "KidCheckOperations->saveKidCheckByResponse 失败：" + actionLong);
            }
        });

        return kc;
    }

    @Override
    public long supplementBean(KidCheck newBean) {
        long re = 0;
        if (newBean == null)
            return re;

        if (TextUtils.isEmpty(newBean.get_id())) {
            return re;
        }

        KidCheck outbean = loadBean(newBean.get_id());

        if (outbean == null || TextUtils.isEmpty(outbean.get_id())) {
            // insert
            re = mDao.insertOrReplace(newBean);
        } else {
            // supplement
            if (newBean.getKlass_check_id() != null) {
                outbean.setKlass_check_id(newBean.getKlass_check_id());
            }

            if (newBean.getCheck_in_status() != null) {
                outbean.setCheck_in_status(newBean.getCheck_in_status());
            }

            if (newBean.getKid_id() != null) {
                outbean.setKid_id(newBean.getKid_id());
            }

            if (newBean.getKid() != null) {
                outbean.setKid(newBean.getKid());
            }

            re = mDao.insertOrReplace(outbean);
        }

        return re;
    }


    /**
     * Returns null for a null list; otherwise a new list of fresh KidCheck objects carrying the
     * class-check id, status, kid id and the same Kid object, each attached to this DAO session.
     * _id is not copied from the source.
     */
    public List<KidCheck> copyList(List<KidCheck> kidcheksChecks){
        if (kidcheksChecks == null)
            return  null;
        List<KidCheck> newList = new ArrayList<KidCheck>();
        for(KidCheck outbean:kidcheksChecks){
            KidCheck newBean = new KidCheck();
            if (outbean.getKlass_check_id() != null) {
                newBean.setKlass_check_id(outbean.getKlass_check_id());
            }

            if (outbean.getCheck_in_status() != null) {
                newBean.setCheck_in_status(outbean.getCheck_in_status());
            }

            if (outbean.getKid_id() != null) {
                newBean.setKid_id(outbean.getKid_id());
            }

            if (outbean.getKid() != null) {
                newBean.setKid(outbean.getKid());
            }
            newBean.__setDaoSession(mDaoSession);
            newList.add(newBean);
        }

        return  newList;

    }
}
