/*
 * Stores links between kindergartens and users as KindergardenStaff rows, each keyed by the
 * kindergarten id followed by the user id, so saving the same pair twice overwrites one row. A
 * link is created from a kindergarten id plus a User, either directly or after first saving each
 * PersonResponse as a user through the user operations helper. Links can be read back per
 * kindergarten or per user. Writes go through insertOrReplace on the staff DAO obtained in
 * getInstance.
 */
package com.solsaro.dao.operate;

import android.content.Context;
import android.text.TextUtils;

import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.parent.KindergardenStaff;
import com.solsaro.dao.parent.KindergardenStaffDao;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.parent.kindergarden;
import com.solsaro.dao.beans.PersonResponse;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class KindergardenStaffOperations extends BaseOperations<KindergardenStaff> {

    private static KindergardenStaffOperations sInstance;

    private KindergardenStaffOperations() {

    }

    /**
     * Builds the single instance on the first call only, and later contexts are ignored.
     */
    public static KindergardenStaffOperations getInstance(Context context) {

        if (sInstance == null) {
            sInstance = new KindergardenStaffOperations();
            sInstance.mDaoSession = BaseApplication.getInstance().getNetComponent().getDaoSession();
            sInstance.mDao = sInstance.mDaoSession.getKindergardenStaffDao();
            sInstance.mDbUserOperations = DbUserOperations.getInstance(context);
        }
        return sInstance;
    }

    @Override
    public KindergardenStaff checkNULL(KindergardenStaff bean) {
        return bean;
    }

    @Override
    public long supplementBean(KindergardenStaff newBean) {
        return mDao.insertOrReplace(newBean);
    }

    public KindergardenStaff saveBean(String KindergardenId, User user) {
        KindergardenStaff ks = null;
        // Returns null without writing when the id is empty or the user is null.
        if (!TextUtils.isEmpty(KindergardenId) && user != null) {
            ks = new KindergardenStaff();
            // For example, kindergarten "k1" and user id "u7" give ks_id "k1u7".
            ks.setKs_id(KindergardenId + user.getUser_id());
            ks.setUser_id(user.getUser_id());
            ks.setKindergarden_id(KindergardenId);
            // Attaching the session lets relation getters such as getKindergarden on this object
            // load related rows.
            ks.__setDaoSession(mDaoSession);
            supplementBean(ks);
        }
        return ks;
    }

    /****
     * 获取当前园所下所有人
     */
    public List<KindergardenStaff> getKindergardenStaffListByKindergardenId(String KindergardenId) {
        QueryBuilder<KindergardenStaff> qb = mDao.queryBuilder();
        // An id with no links gives an empty list.
        qb.where(KindergardenStaffDao.Properties.Kindergarden_id.eq(KindergardenId));
        Query<KindergardenStaff> query = qb.build();
        return query.list();
    }

    public List<kindergarden> getkindergardenByUserId(String userId) {
        QueryBuilder<KindergardenStaff> qb = mDao.queryBuilder();
        qb.where(KindergardenStaffDao.Properties.User_id.eq(userId)).orderDesc(KindergardenStaffDao.Properties.User_id);
        List<KindergardenStaff> list = qb.list();
        List<kindergarden> kindergardenList = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (KindergardenStaff ks : list) {
                // Links whose kindergarten cannot be resolved through the relation are skipped, so
                // the result can be shorter than the link list.
                if (ks.getKindergarden() != null) {
                    kindergardenList.add(ks.getKindergarden());
                }
            }
        }

        return kindergardenList;
    }

    public List<KindergardenStaff> saveKindergardenStaffByParentResponsToKindergarden(String KindergardenId, List<PersonResponse> personResponses) {
        List<KindergardenStaff> KindergardenStaffs = null;
        // Returns null, not an empty list, when the id is empty or the response list is null.
        if (!TextUtils.isEmpty(KindergardenId) && personResponses != null) {
            KindergardenStaffs = new ArrayList<>();
            for (PersonResponse p : personResponses) {
                User user = mDbUserOperations.savePersonResponse(p);
                // If saving a person yields no user, saveBean returns null and that person is left
                // out of the result.
                KindergardenStaff ks = saveBean(KindergardenId, user);
                if (ks != null) {
                    KindergardenStaffs.add(ks);
                }
            }
        }


        return KindergardenStaffs;
    }
}
