/*
 * Keeps the staff link table that ties users to kindergartens. saveBean builds one link row from a
 * kindergarten id and a user, and the two queries read links by kindergarten or by user. The user
 * query resolves each link to its kindergarden through getKindergarden(). The bulk method stores
 * each person through UserDaoHelper first and then links the returned user.
 */
package com.solsaro.dao.daoHelpers;

import android.text.TextUtils;

import com.solsaro.dao.beans.PersonResponse;
import com.solsaro.dao.operate.BaseOperations;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.KindergardenStaff;
import com.solsaro.dao.parent.KindergardenStaffDao;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.parent.kindergarden;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class KindergartenStaffDaoHelper extends BaseOperations<KindergardenStaff> {

    private UserDaoHelper mUserDaoHelper;

    @Inject
    public KindergartenStaffDaoHelper(DaoSession daoSession, UserDaoHelper instance) {
        super(daoSession, daoSession.getKindergardenStaffDao());
        mUserDaoHelper = instance;
    }

    /**
     * No defaults are filled in.
     */
    @Override
    public KindergardenStaff checkNULL(KindergardenStaff bean) {
        return bean;
    }

    /**
     * Writes the bean as given, with no merge, so a row with the same key is replaced whole.
     */
    @Override
    public long supplementBean(KindergardenStaff newBean) {
        long insertOrReplace = mDao.insertOrReplace(newBean);
        return insertOrReplace;
    }


    //保存幼儿园教职工
    public KindergardenStaff saveBean(String KindergardenId, User user) {
        KindergardenStaff ks = null;
        if (TextUtils.isEmpty(KindergardenId) || user == null) {
            return ks;
        }
        ks = new KindergardenStaff();
        ks.setKs_id(KindergardenId + user.getUser_id());
        ks.setUser_id(user.getUser_id());
        ks.setKindergarden_id(KindergardenId);
        ks.__setDaoSession(mDaoSession);
        supplementBean(ks);
        return ks;
    }

    //查询幼儿园下的所有教职工
    public List<KindergardenStaff> getKindergardenStaffListByKindergardenId(String KindergardenId) {
        Query<KindergardenStaff> query = mDao.queryBuilder().where(KindergardenStaffDao.Properties
                .Kindergarden_id.eq(KindergardenId)).build();
        return query.list();
    }

    /**
     * Links whose kindergarden getter returns null are dropped. The result is never null, only
     * possibly empty.
     */
    public List<kindergarden> getkindergardenByUserId(String userId) {
        QueryBuilder<KindergardenStaff> qb = mDao.queryBuilder();
        qb.where(KindergardenStaffDao.Properties.User_id.eq(userId))
                .orderDesc(KindergardenStaffDao.Properties.User_id);
        List<KindergardenStaff> list = qb.list();
        List<kindergarden> kindergardenList = new ArrayList<kindergarden>();
        if (list != null && !list.isEmpty()) {
            for (KindergardenStaff ks : list) {
                if (ks.getKindergarden() != null) {
                    kindergardenList.add(ks.getKindergarden());
                }
            }
        }
        return kindergardenList;
    }

    /**
     * Returns null when the id is empty or the list is null. A person whose save yields no user is
     * skipped, because saveBean returns null for a null user.
     */
    public List<KindergardenStaff> saveKindergardenStaffByParentResponsToKindergarden(String KindergardenId, List<PersonResponse> personResponses) {
        List<KindergardenStaff> KindergardenStaffs = null;
        if (!TextUtils.isEmpty(KindergardenId) && personResponses != null) {
            KindergardenStaffs = new ArrayList<KindergardenStaff>();

            for (PersonResponse p : personResponses) {
                User user = mUserDaoHelper.savePersonResponse(p);
                KindergardenStaff ks = saveBean(KindergardenId, user);
                if (ks != null) {
                    KindergardenStaffs.add(ks);
                }
            }
        }
        return KindergardenStaffs;
    }
}
