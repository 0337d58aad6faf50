/*
 * Stores circle posts in greenDAO and coordinates the data that depends on them: authors through
 * UserDaoHelper, comments through CircleCommentDaoHelper and points through CirclePointDaoHelper.
 * saveCircleInfoResponseInTx saves the author and builds the Circle, then in one runInTx runnable
 * saves its comments and points and upserts the circle through supplementBean. refreshAll wipes
 * circles, comments and points through the overridden deleteAll and reloads them from a response
 * list inside one runInTx call. Deleting a single circle removes its comments but not its points.
 */
package com.solsaro.dao.daoHelpers;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.solsaro.dao.beans.CircleInfoResponse;
import com.solsaro.dao.operate.BaseOperations;
import com.solsaro.dao.parent.Circle;
import com.solsaro.dao.parent.CircleComment;
import com.solsaro.dao.parent.CircleDao;
import com.solsaro.dao.parent.CirclePoint;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.User;
import com.solsaro.util.GreenDaoHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CircleDaoHelper extends BaseOperations<Circle> {
    private UserDaoHelper mUserDaoHelper;
    private CircleCommentDaoHelper mCircleCommentDaoHelper;
    private CirclePointDaoHelper mCirclePointDaoHelper;

    @Inject
    public CircleDaoHelper(DaoSession daoSession, UserDaoHelper userDaoHelper, CircleCommentDaoHelper circleCommentDaoHelper, CirclePointDaoHelper circlePointDaoHelper) {
        super(daoSession, daoSession.getCircleDao());
        this.mUserDaoHelper = userDaoHelper;
        this.mCircleCommentDaoHelper = circleCommentDaoHelper;
        this.mCirclePointDaoHelper = circlePointDaoHelper;
    }

    @Override
    public Circle checkNULL(Circle bean) {

        return bean;
    }

    public List<Circle> loadAllByCreateAtDesc() {
        // Rows are sorted by circle id, descending; the created time plays no part in the order.
        return mDao.queryBuilder().orderDesc(CircleDao.Properties.Circle_id).list();
    }

    public List<Circle> saveCircleInfoResponseListInTx(final List<CircleInfoResponse> responseList, boolean hasInTx) {
        final List<Circle> returnList = new ArrayList<>();
        GreenDaoHelper.runInTx(mDaoSession, hasInTx, new Runnable() {
            @Override
            public void run() {
                // A null list saves nothing, and responses that yield null are skipped, so the
                // result can be shorter than the input.
                if (responseList != null) {
                    for (CircleInfoResponse response : responseList) {
                        // Passes true because this call already runs inside the runnable given to
                        // runInTx.
                        Circle c = saveCircleInfoResponseInTx(response, true);
                        if (c != null)
                            returnList.add(c);
                    }
                }
            }
        });

        return returnList;
    }

    public Circle saveCircleInfoResponseInTx(final CircleInfoResponse response, boolean hasInTx) {
        // For a null response or an empty id, nothing is saved and null is returned.
        if (response == null || TextUtils.isEmpty(response.get_id()))
            return null;
        // The author is saved before, and outside, the runnable below; a null result here is
        // counted as a failure inside it.
        final User user = mUserDaoHelper.savePersonResponse(response.getFrom());

        final Circle circle = new Circle();
        circle.setCircle_id(response.get_id());
        // Content is stored as its Gson JSON string rather than as a structured value.
        circle.setContent(new Gson().toJson(response.getContent()));
        circle.setCreatedAt(response.getCreatedAt());
        circle.setCanBlock(response.getCanBlock());
        circle.setBlocked(response.getBlocked());
        circle.setBlockedBy(response.getBlockedBy());
        circle.setType(response.getType());
        circle.setUser(user);
        circle.__setDaoSession(mDaoSession);

        //其他的内容
        GreenDaoHelper.runInTx(mDaoSession, hasInTx, new Runnable() {
            @Override
            public void run() {
                int actionLong = 0;
                if (user == null) {
                    actionLong += 1;
                }
                //写入评论信息
                List<CircleComment> CircleCommentList = mCircleCommentDaoHelper.saveCircleCommentInfoResponseList(circle.getCircle_id(), response.getComments(), true);
                // The comment and point lists are attached to the circle only when they are
                // non-empty.
                if (CircleCommentList != null && !CircleCommentList.isEmpty()) {
                    circle.setCircleCommentList(CircleCommentList);
                }
                List<CirclePoint> CirclePointList = mCirclePointDaoHelper.saveCirclePointInfoResponseList(circle.getCircle_id(), response.getPoints(), true);
                if (CirclePointList != null && !CirclePointList.isEmpty()) {
                    circle.setCirclePointList(CirclePointList);
                }
                // Example: a missing author plus a rejected upsert gives actionLong 2; the count
                // is only logged, and the circle is still returned.
                if (supplementBean(circle) <= 0)
                    actionLong += 1;
                if (actionLong > 0) {
                    Log.e("x_uitl", "CircleOperations->getCircleToCircleInfoResponse 失败：" + actionLong);
                }
            }
        });
        return circle;
    }


    public void delCircleAndCommentsInTx(String circleId) {
        // Comments are removed first, then the circle by its key; the circle's points are not
        // touched here.
        List<CircleComment> comments = mCircleCommentDaoHelper.getCommetnsByCircleId(circleId);
        mCircleCommentDaoHelper.deleteBeanInTx(comments, false);
        this.deleteBean(circleId);
    }

    @Override
    public long supplementBean(Circle newBean) {

        long resultIndex = 0;
        // For a null bean or an empty circle id, nothing is written and 0 is returned.
        if (newBean == null || TextUtils.isEmpty(newBean.getCircle_id()))
            return resultIndex;
        Circle outbean = loadBean(newBean.getCircle_id());
        if (outbean == null || TextUtils.isEmpty(outbean.getCircle_id())) {
            resultIndex = mDao.insertOrReplace(newBean);
        } else {
            // Scalar fields replace stored values only when they are non-null, so a partial bean
            // keeps the stored content, flags, type and author id.
            if (newBean.getCircle_id() != null) {
                outbean.setCircle_id(newBean.getCircle_id());
            }
            if (newBean.getContent() != null) {
                outbean.setContent(newBean.getContent());
            }
            if (newBean.getCreatedAt() != null) {
                outbean.setCreatedAt(newBean.getCreatedAt());
            }
            if (newBean.getCanBlock() != null) {
                outbean.setCanBlock(newBean.getCanBlock());
            }
            if (newBean.getBlocked() != null) {
                outbean.setBlocked(newBean.getBlocked());
            }
            if (newBean.getBlockedBy() != null) {
                outbean.setBlockedBy(newBean.getBlockedBy());
            }
            if (newBean.getType() != null) {
                outbean.setType(newBean.getType());
            }
            if (newBean.getUser_id() != null) {
                outbean.setUser_id(newBean.getUser_id());
            }
            //评论和点赞列表直接以新数据覆盖
            outbean.setCircleCommentList(newBean.getCircleCommentList());
            outbean.setCirclePointList(newBean.getCirclePointList());

            // Writes the merged row over the stored one with the same key and returns the id that
            // insertOrReplace gives.
            resultIndex = mDao.insertOrReplace(outbean);
        }
        return resultIndex;
    }


    @Override
    public void deleteAll() {
        //级联删除
        mCircleCommentDaoHelper.deleteAll();
        mCirclePointDaoHelper.deleteAll();
        super.deleteAll();
    }

    /**
     * 更新数据库
     */
    public List<Circle> refreshAll(final List<CircleInfoResponse> result) {
        final List<Circle> circles = new ArrayList<>();
        // deleteAll here resolves to the override above, so comments and points are wiped too.
        // Example: three responses, one with an empty id, leave two circles, and those two are
        // returned.
        GreenDaoHelper.runInTx(mDaoSession, new Runnable() {
            @Override
            public void run() {
                deleteAll();
                circles.addAll(saveCircleInfoResponseListInTx(result, true));
            }
        });
        return circles;
    }
}
