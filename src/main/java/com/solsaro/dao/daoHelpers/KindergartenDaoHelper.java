/*
 * Stores kindergarten records in the kindergarden table and merges incoming data into any existing
 * row. When a user is given, it also links that user to the kindergarten as staff. Each server
 * response becomes a kindergarden bean, saved inside a GreenDaoHelper.runInTx transaction. There,
 * supplementBean does the merge and KindergartenStaffDaoHelper.saveBean adds the staff link after
 * a successful write. saveAllKidergardenResponseList first empties the whole table, so the new
 * list replaces what was stored instead of adding to it.
 */
package com.solsaro.dao.daoHelpers;

import android.text.TextUtils;
import android.util.Log;

import com.solsaro.dao.beans.KindergardenResponse;
import com.solsaro.dao.operate.BaseOperations;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.parent.kindergarden;
import com.solsaro.util.GreenDaoHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class KindergartenDaoHelper extends BaseOperations<kindergarden> {

    private KindergartenStaffDaoHelper mKindergartenStaffDaoHelper;

    @Inject
    public KindergartenDaoHelper(DaoSession daoSession, KindergartenStaffDaoHelper staffDaoHelper) {
        super(daoSession, daoSession.getKindergardenDao());
        mKindergartenStaffDaoHelper = staffDaoHelper;
    }


    /**
     * No defaults are filled in, so beans are stored with whatever nulls they carry.
     */
    @Override
    public kindergarden checkNULL(kindergarden bean) {
        return bean;
    }

    /**
     * Returns the insertOrReplace result, or 0 when the bean or its id is null or empty and
     * nothing is written. An existing row is merged field by field, and only the non-null fields
     * of newBean overwrite it. For example, a bean with no createdTime keeps the stored one.
     */
    @Override
    public long supplementBean(kindergarden newBean) {

        long insertOrReplace = 0;
        if (newBean == null || TextUtils.isEmpty(newBean.getKindergarden_id())) {
            return insertOrReplace;
        }
        kindergarden outbean = loadBean(newBean.getKindergarden_id());
        if (outbean == null || TextUtils.isEmpty(outbean.getKindergarden_id())) {
            insertOrReplace = mDao.insertOrReplace(newBean);
            return insertOrReplace;
        }

        if (newBean.getKindergarden_id() != null) {
            outbean.setKindergarden_id(newBean.getKindergarden_id());
        }
        if (newBean.getName() != null) {
            outbean.setName(newBean.getName());
        }
        if (newBean.getEmname() != null) {
            outbean.setEmname(newBean.getEmname());
        }
        if (newBean.getCreatedTime() != null) {
            outbean.setCreatedTime(newBean.getCreatedTime());
        }
        if (newBean.getUpdatedTime() != null) {
            outbean.setUpdatedTime(newBean.getUpdatedTime());
        }
        insertOrReplace = mDao.insertOrReplace(outbean);
        return insertOrReplace;
    }

    /**
     * A null responseList just leaves the table empty. A response that is null or has an empty id
     * is skipped and left out of the returned list.
     */
    public List<kindergarden> saveAllKidergardenResponseList(List<KindergardenResponse> responseList, final User user) {
        //删除所有幼儿园列表
        mDao.deleteAll();
        final List<kindergarden> returnList = new ArrayList<kindergarden>();
        if (responseList != null) {
            for (KindergardenResponse response : responseList) {
                kindergarden circle = saveKidergardenResponseInTx(response, user);
                if (circle!=null) {
                    returnList.add(circle);
                }
            }
        }
        return returnList;
    }

    /**
     * Passes a null user, so no staff link is written.
     */
    public kindergarden saveKidergardenResponse(KindergardenResponse response){
        return saveKidergardenResponseInTx(response,null);
    }

    /**
     * Returns null only when the response or its id is missing. Otherwise it returns the built
     * bean even if the write failed, which is only logged. The staff link is written only when
     * supplementBean returned more than 0.
     */
    public kindergarden saveKidergardenResponseInTx(KindergardenResponse response, final User user) {
        kindergarden kindergarden = null;
        if (response != null && !TextUtils.isEmpty(response.get_id())) {
            kindergarden = new kindergarden();

            kindergarden.setKindergarden_id(response.get_id());
            kindergarden.setName(response.getName());
            kindergarden.setEmname(response.getEmname());
            final kindergarden finalKindergarden = kindergarden;
            GreenDaoHelper.runInTx(mDaoSession, new Runnable() {
                @Override
                public void run() {
                    int actionLong = 0;
                    if (supplementBean(finalKindergarden) <= 0) {
                        actionLong++;
                    }
                    if (user!=null && actionLong==0) {
                        mKindergartenStaffDaoHelper.saveBean(finalKindergarden.getKindergarden_id(), user);
                    }
                    if (actionLong > 0) {
                        Log.e("TT", "kindergardenOperations->saveKidergardenResponseInTx 失败：" + actionLong);
                    }
                }
            });
        }
        return kindergarden;
    }
}
