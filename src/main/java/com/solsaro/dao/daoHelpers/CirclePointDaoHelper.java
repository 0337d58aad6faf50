/*
 * Stores circle likes as CirclePoint rows through greenDAO, on top of BaseOperations. Server
 * responses are converted one by one into a User and a CirclePoint tied to a given circle id, and
 * both are upserted inside GreenDaoHelper.runInTx. supplementBean is the upsert step keyed on
 * point_id: it inserts unknown points and merges non-null fields into known ones. Stored points
 * are read back by circle id.
 */
package com.solsaro.dao.daoHelpers;

import android.text.TextUtils;
import android.util.Log;

import com.solsaro.dao.beans.CirclePointInfoResponse;
import com.solsaro.dao.operate.BaseOperations;
import com.solsaro.dao.parent.CirclePoint;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.User;
import com.solsaro.util.GreenDaoHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CirclePointDaoHelper extends BaseOperations<CirclePoint> {

    private UserDaoHelper mUserDaoHelper;

    @Inject
    public CirclePointDaoHelper(DaoSession daoSession, UserDaoHelper userDaoHelper) {
        super(daoSession, daoSession.getCirclePointDao());
        mUserDaoHelper = userDaoHelper;
    }

    /**
     * Replaces an empty circle id or user id with an empty string. Resets number to 0 when the
     * point id is empty.
     */
    @Override
    public CirclePoint checkNULL(CirclePoint bean) {
        if (TextUtils.isEmpty(bean.getPoint_id())) {
            bean.setNumber(0);
        }
        if (TextUtils.isEmpty(bean.getCircle_id())) {
            bean.setCircle_id("");
        }
        if (TextUtils.isEmpty(bean.getUser_id())) {
            bean.setUser_id("");
        }
        return bean;
    }

    /**
     * Returns an empty list when responseList is null or circleId is empty. Each response is saved
     * through its own runInTx call in input order, and the returned list keeps that order.
     */
    public List<CirclePoint> saveCirclePointInfoResponseList(String circleId, List<CirclePointInfoResponse> responseList, boolean hasInTx) {

        List<CirclePoint> returnList = new ArrayList<>();
        if (responseList != null && !TextUtils.isEmpty(circleId)) {
            for (CirclePointInfoResponse response : responseList) {
                returnList.add(saveCirclePointInfoResponseInTx(circleId, response, hasInTx));
            }
        }

        return returnList;
    }

    public CirclePoint saveCirclePointInfoResponseInTx(String circleId, CirclePointInfoResponse response, boolean hasInTx) {
        final User user = new User();
        user.setUser_id(response.getPersonId());
        user.setAvatar(response.getAvatar());
        user.setNickName(response.getNickname());

        // Both entities get the session so greenDAO can resolve their relations through it.
        user.__setDaoSession(mDaoSession);

        final CirclePoint circlePoint = new CirclePoint();
        // The server id becomes point_id, the key supplementBean looks up. Saving the same
        // response again therefore updates its row instead of adding one.
        circlePoint.setPoint_id(response.get_id());
        circlePoint.setNumber(response.getNumber());
        circlePoint.setUser(user);
        circlePoint.setCircle_id(circleId);
        circlePoint.setCreatedAt(response.getCreatedAt());

        circlePoint.__setDaoSession(mDaoSession);

        GreenDaoHelper.runInTx(mDaoSession, hasInTx, new Runnable() {
            @Override
            public void run() {
                // Counts failed saves, from 0 to 2. For example, a user save returning 3 and a
                // point save returning 0 gives 1, which is logged as an error.
                int actionLong = 0;

                actionLong = (mUserDaoHelper.supplementUser(user) <= 0 ? actionLong + 1 : actionLong);
                actionLong = (supplementBean(circlePoint) <= 0 ? actionLong + 1 : actionLong);

                if (actionLong > 0) {
                    Log.e("x_uitl", "CirclePointOperations->getCircleToCircleInfoResponse 失败：" + actionLong);
                }
            }
        });

        return circlePoint;
    }


    // 根据圈子id查询赞
    public List<CirclePoint> getCommetnsByCircleId(String circleId) {
        return loadBean("where CIRCLE_ID==? ORDER BY CIRCLE_ID DESC", circleId);
    }

    @Override
    public long supplementBean(CirclePoint newBean) {
        CirclePoint outbean;
        long rtnCode = 0;

        // A missing bean or point id returns 0 with no database access, and the caller counts that
        // as a failure.
        if (newBean == null || TextUtils.isEmpty(newBean.getPoint_id())) {
            rtnCode = 0;
        } else {

            outbean = loadBean(newBean.getPoint_id());

            // An unknown point id inserts the bean as it is. A known one gets only the non-null
            // fields copied onto the stored row, so partial data keeps the existing values.
            if (outbean == null || TextUtils.isEmpty(outbean.getPoint_id())) {
                rtnCode = mDao.insertOrReplace(newBean);
            } else {

                if (newBean.getPoint_id() != null) {
                    outbean.setPoint_id(newBean.getPoint_id());
                }
                if (newBean.getNumber() != null) {
                    outbean.setNumber(newBean.getNumber());
                }
                if (newBean.getUser_id() != null) {
                    outbean.setUser_id(newBean.getUser_id());
                }
                if (newBean.getCircle_id() != null) {
                    outbean.setCircle_id(newBean.getCircle_id());
                }
                if (newBean.getCreatedAt() != null) {
                    outbean.setCreatedAt(newBean.getCreatedAt());
                }


                // Returns the row id from insertOrReplace.
                rtnCode = mDao.insertOrReplace(outbean);
            }

        }
        return rtnCode;
    }

}
