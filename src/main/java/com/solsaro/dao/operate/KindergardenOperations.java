/*
 * Keeps local kindergarten rows in step with server responses. Each KindergardenResponse becomes a
 * kindergarden entity, which supplementBean merges with any stored row and writes inside a DAO
 * session transaction. When a user is supplied and the write succeeds, the shared
 * KindergardenStaffOperations instance records a kindergarten–user link.
 * saveAllKidergardenResponseList clears the table first, so a full list replaces every stored
 * kindergarten. All DAOs come from the session wired in getInstance.
 */
package com.solsaro.dao.operate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.parent.kindergarden;
import com.solsaro.dao.beans.KindergardenResponse;

import java.util.ArrayList;
import java.util.List;

public class KindergardenOperations extends BaseOperations<kindergarden> {

    private static KindergardenOperations sInstance;
    private KindergardenStaffOperations mKindergardenStaffOperations;

    private KindergardenOperations() {

    }

    /**
     * Builds the single instance on the first call only. The context is used just then, to fetch
     * the user and staff helpers, and later calls return the same object whatever context they
     * pass.
     */
    public static KindergardenOperations getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new KindergardenOperations();
            sInstance.mDaoSession = BaseApplication.getInstance().getNetComponent().getDaoSession();
            sInstance.mDao = sInstance.mDaoSession.getKindergardenDao();
            sInstance.mDbUserOperations = DbUserOperations.getInstance(context);
            sInstance.mKindergardenStaffOperations = KindergardenStaffOperations.getInstance(context);
        }
        return sInstance;
    }

    @Override
    public kindergarden checkNULL(kindergarden bean) {
        return bean;
    }

    @Override
    public long supplementBean(kindergarden newBean) {
        // Stays 0 when the bean is null or has an empty id, which callers treat as a failed save.
        long actionLong = 0;
        if (newBean != null && !TextUtils.isEmpty(newBean.getKindergarden_id())) {
            kindergarden outbean = loadBean(newBean.getKindergarden_id());
            // A stored row with the same id is updated field by field, and only non-null values
            // from newBean overwrite it. A response lacking a name therefore keeps the stored
            // name.
            if (outbean != null && !TextUtils.isEmpty(outbean.getKindergarden_id())) {
                if (null != newBean.getKindergarden_id()) {
                    outbean.setKindergarden_id(newBean.getKindergarden_id());
                }
                if (null != newBean.getName()) {
                    outbean.setName(newBean.getName());
                }
                if (null != newBean.getEmname()) {
                    outbean.setEmname(newBean.getEmname());
                }
                if (null != newBean.getCreatedTime()) {
                    outbean.setCreatedTime(newBean.getCreatedTime());
                }
                if (null != newBean.getUpdatedTime()) {
                    outbean.setUpdatedTime(newBean.getUpdatedTime());
                }
                actionLong = mDao.insertOrReplace(outbean);
            } else {
                // No stored row exists, so the new bean is written as it is.
                actionLong = mDao.insertOrReplace(newBean);
            }
        }
        return actionLong;
    }

    public List<kindergarden> saveAllKidergardenResponseList(List<KindergardenResponse> kindergadnResponses, User user) {
        // Every stored kindergarten is removed before the loop, so kindergartens absent from the
        // list disappear locally. A null list leaves the table empty and returns an empty list.
        mDao.deleteAll();
        List<kindergarden> returnList = new ArrayList<kindergarden>();
        if (kindergadnResponses != null) {
            for (KindergardenResponse kindergardenResponse : kindergadnResponses) {
                kindergarden circle = saveKidergardenResponse(kindergardenResponse, user);
                // Responses with a null or empty id yield null and are left out of the result.
                if (circle != null) {
                    returnList.add(circle);
                }
            }
        }
        return returnList;
    }

    public kindergarden saveKidergardenResponse(KindergardenResponse kindergargenResponse) {
        // Same as the two-argument form with no user, so no staff link is written.
        return saveKidergardenResponse(kindergargenResponse, null);
    }

    public kindergarden saveKidergardenResponse(KindergardenResponse kindergargenResponse, final User user) {
        kindergarden kindergarden = null;
        if (kindergargenResponse != null && !TextUtils.isEmpty(kindergargenResponse.get_id())) {
            kindergarden = new kindergarden();
            kindergarden.setKindergarden_id(kindergargenResponse.get_id());
            kindergarden.setName(kindergargenResponse.getName());
            kindergarden.setEmname(kindergargenResponse.getEmname());
            final kindergarden tempBean = kindergarden;
            // The merge and the staff link run in one transaction on the shared session.
            mDaoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    int actionLong = 0;
                    // A result of 0 or less counts as a failed write. With no stored row and a
                    // write that reports 0, actionLong becomes 1, so the staff link is skipped and
                    // the error is logged.
                    if (supplementBean(tempBean) <= 0) {
                        actionLong++;
                    }
                    if (user != null && actionLong == 0) {
                        mKindergardenStaffOperations.saveBean(tempBean.getKindergarden_id(), user);
                    }
                    if (actionLong > 0) {
                        Log.e("TT", "kindergardenOperations->saveKidergardenResponse 失败：" + actionLong);
                    }
                }
            });
        }
        // The built entity is returned even when the write failed. It is null only if the response
        // or its id was missing.
        return kindergarden;

    }
}
