/*
 * Saves attendance entries (KidCheck), each tying a klass check to a kid and its check-in status.
 * A list of KidResponse values is turned into checks one at a time, and each check also saves its
 * kid through KlassKidDaoHelper. After that, the class group's kid links are rebuilt through
 * KlassGroupKidDaoHelper from the kids that resolved. supplementBean merges incoming non-null
 * fields into an existing stored row rather than replacing the row as a whole.
 */
package com.solsaro.dao.daoHelpers;

import android.text.TextUtils;
import android.util.Log;

import com.solsaro.dao.beans.KidResponse;
import com.solsaro.dao.operate.BaseOperations;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.Kid;
import com.solsaro.dao.parent.KidCheck;
import com.solsaro.dao.parent.KidCheckDao;
import com.solsaro.dao.parent.KlassCheck;
import com.solsaro.util.GreenDaoHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class KlassKidCheckDaoHelper extends BaseOperations<KidCheck> {

    /**
     * Used to save the kid record behind each check.
     */
    private KlassKidDaoHelper mKlassKidDaoHelper;

    /**
     * Used to replace the group's kid links after a batch of checks is saved.
     */
    private KlassGroupKidDaoHelper mKlassGroupKidDaoHelper;

    @Inject
    public KlassKidCheckDaoHelper(DaoSession daoSession, KlassKidDaoHelper mKlassKidDaoHelper, KlassGroupKidDaoHelper mKlassGroupKidDaoHelper) {
        super(daoSession, daoSession.getKidCheckDao());
        this.mKlassKidDaoHelper = mKlassKidDaoHelper;
        this.mKlassGroupKidDaoHelper = mKlassGroupKidDaoHelper;
    }

    @Override
    public KidCheck checkNULL(KidCheck bean) {
        return bean;
    }

    /**
     * Returns all checks sorted by _id in descending order.
     */
    public List<KidCheck>loadAllById(){
        return mDao.queryBuilder().orderDesc(KidCheckDao.Properties._id).list();
    }

    /**
     * Returns null for a null klasscheck or krList. Otherwise it returns the checks created,
     * leaving out any response that yields no check.
     */
    public List<KidCheck> saveKidListCheckByResponse(KlassCheck klasscheck, List<KidResponse> krList, boolean hasInTx) {
        if (klasscheck != null && krList != null) {
            final List<KidCheck> checkList = new ArrayList<>();
            final KlassCheck krKlassCheck = klasscheck;
            final List<KidResponse> krInnerList = krList;
            GreenDaoHelper.runInTx(mDaoSession, hasInTx, new Runnable() {
                @Override
                public void run() {
                    KidCheck kcCheck;
                    for (KidResponse kid : krInnerList) {
                        kcCheck = saveKidCheckByResponse(krKlassCheck, kid, hasInTx);
                        if (kcCheck != null) {
                            checkList.add(kcCheck);
                        }
                    }
                    // Only checks whose Kid resolves are used. Passing true for isEmpty clears the
                    // klass's existing kid links first, so the group ends up linked to exactly
                    // these kids.
                    List<Kid> kidList = new ArrayList<>();
                    for (KidCheck kidCheck : checkList) {
                        if (kidCheck.getKid() != null) {
                            kidList.add(kidCheck.getKid());
                        }
                    }
                    mKlassGroupKidDaoHelper.saveBeanByGroupInTx(krKlassCheck.getKlass(), kidList, true, hasInTx);
                }
            });
            return checkList;
        } else {
            return null;
        }
    }

    /**
     * The check id is the klass check id followed by the kid id, so "c1" and "k7" give "c1k7" and
     * resaving the same pair targets the same row.
     */
    public KidCheck saveKidCheckByResponse(final KlassCheck klasscheck, final KidResponse kr, boolean hasInTx) {
        if (klasscheck != null && kr != null) {
            final KidCheck check = new KidCheck();
            check.set_id(klasscheck.get_id() + kr.get_id());
            check.setKlass_check_id(klasscheck.get_id());
            check.setKid_id(kr.get_id());
            check.setCheck_in_status(kr.checkInStatus);
            check.__setDaoSession(mDaoSession);

            GreenDaoHelper.runInTx(mDaoSession, hasInTx, new Runnable() {
                @Override
                public void run() {
                    int actionLong = 0;
                    //操作内部Kid
                    Kid kid = mKlassKidDaoHelper.savePersonResponseInTx(kr, true);
                    check.setKid(kid);

                    // A result of 0 or less counts as a failure. The failure is only logged, and
                    // the check is still returned.
                    if (supplementBean(check) <= 0) {
                        actionLong++;
                    }

                    if (actionLong > 0) {
                        Log.e("x_uitl", "KidCheckOperations->saveKidCheckByResponse 失败：" + actionLong);
                    }
                }
            });

            return check;
        } else {
            return null;
        }
    }

    /**
     * Returns 0 when the bean is null or has an empty id. When a row with that id already exists,
     * only the new bean's non-null fields overwrite it, so a response with no status keeps the
     * stored status.
     */
    @Override
    public long supplementBean(KidCheck newBean) {
        if (newBean != null) {
            if (!TextUtils.isEmpty(newBean.get_id())) {
                long actionRece;
                //查询本地是否存在
                KidCheck outbean = loadBean(newBean.get_id());
                if (outbean != null && !TextUtils.isEmpty(outbean.get_id())) {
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
                    actionRece = mDao.insertOrReplace(outbean);
                } else {
                    actionRece = mDao.insertOrReplace(newBean);
                }
                return actionRece;
            }
        }
        return 0;
    }

    /**
     * 复制对象列表
     *
     * @param kidcheksChecks 对象列表
     */
    public List<KidCheck> copyList(List<KidCheck> kidcheksChecks) {
        // Copies four fields into new beans that share the same Kid object; _id is not copied. A
        // null list gives null, and an empty list gives an empty list.
        if (kidcheksChecks != null) {
            List<KidCheck> bean = null;
            bean = new ArrayList<KidCheck>();
            for (KidCheck outbean : kidcheksChecks) {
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
                bean.add(newBean);
            }

            return bean;
        }
        return null;
    }

}
