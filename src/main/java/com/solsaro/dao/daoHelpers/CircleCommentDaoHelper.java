/*
 * Stores circle comments in greenDAO, turning server comment responses into CircleComment rows
 * along with their author and addressee users through UserDaoHelper.
 * saveCircleCommentInfoResponseList maps each response through saveCircleCommentInfoResponse,
 * which builds the entities and then saves the addressee, the author and the comment in one
 * runnable passed to GreenDaoHelper.runInTx. Failures are only counted and logged, so callers
 * still get the built comment back. supplementBean is the upsert used for comments and merges
 * non-null fields into a stored row.
 */
package com.solsaro.dao.daoHelpers;

import android.text.TextUtils;
import android.util.Log;

import com.solsaro.dao.beans.CircleCommentInfoResponse;
import com.solsaro.dao.beans.PersonResponse;
import com.solsaro.dao.operate.BaseOperations;
import com.solsaro.dao.parent.CircleComment;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.User;
import com.solsaro.util.GreenDaoHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CircleCommentDaoHelper extends BaseOperations<CircleComment> {
    private UserDaoHelper mUserDaoHelper;

    @Inject
    public CircleCommentDaoHelper(DaoSession daoSession, UserDaoHelper userDaoHelper) {
        super(daoSession, daoSession.getCircleCommentDao());
        this.mUserDaoHelper = userDaoHelper;
    }

    @Override
    public CircleComment checkNULL(CircleComment bean) {
        // A null or empty id becomes "", so later reads of these fields never see null.
        if (TextUtils.isEmpty(bean.getComment_id()))
            bean.setComment_id("");
        if (TextUtils.isEmpty(bean.getCircle_id()))
            bean.setCircle_id("");
        if (TextUtils.isEmpty(bean.getUser_id()))
            bean.setUser_id("");
        return bean;
    }


    public List<CircleComment> saveCircleCommentInfoResponseList(String circleId, List<CircleCommentInfoResponse> responseList, boolean hasInTx) {
        List<CircleComment> returnList = new ArrayList<>();
        // A null list or an empty circle id returns an empty list without touching storage;
        // otherwise the result holds one comment per response, in input order.
        if (responseList != null && !TextUtils.isEmpty(circleId)) {
            for (CircleCommentInfoResponse response : responseList) {
                returnList.add(saveCircleCommentInfoResponse(circleId, response, hasInTx));
            }
        }
        return returnList;
    }

    public CircleComment saveCircleCommentInfoResponse(String circleId, CircleCommentInfoResponse response, boolean hasInTx) {

        // The response's fields are read directly, so a null response throws NullPointerException.
        final PersonResponse toUser = response.getTo();

        final User user = new User();//from
        user.setUser_id(response.getPersonId());
        user.setAvatar(response.getAvatar());
        user.setNickName(response.getNickname());
        user.__setDaoSession(mDaoSession);

        final CircleComment circleComment = new CircleComment();
        circleComment.setComment_id(response.get_id());
        circleComment.setContent(response.getContent());
        circleComment.setUser(user);
        circleComment.setCircle_id(circleId);
        circleComment.setCreatedAt(response.getCreatedAt());
        // The addressee id is kept only when the to person exists and has a non-empty id;
        // otherwise it is null.
        circleComment.setTo(response.getTo() != null && !TextUtils.isEmpty(response.getTo().get_id()) ? response.getTo().get_id() : null);//to
        circleComment.__setDaoSession(mDaoSession);

        GreenDaoHelper.runInTx(mDaoSession, hasInTx, new Runnable() {
            @Override
            public void run() {
                // Counts the failed steps; for example, a rejected addressee plus a failed comment
                // upsert gives 2, which is logged but not thrown.
                int actionLong = 0;
                // If the addressee cannot be saved, the comment's to reference is cleared before
                // the comment is stored, so the stored row has no addressee.
                if (toUser != null && mUserDaoHelper.savePersonResponse(toUser) == null) {
                    actionLong += 1;
                    //错误后清空to信息 重新设置to为null
                    circleComment.setTo(null);
                }
                if (mUserDaoHelper.supplementUser(user) <= 0) {
                    actionLong += 1;
                }
                // supplementBean returns 0 when the key is missing, so a comment without an id
                // counts as a failure.
                if (supplementBean(circleComment) <= 0)
                    actionLong += 1;

                if (actionLong > 0) {
                    Log.e("x_uitl", "CircleCommentOperations->getCircleToCircleInfoResponse 失败：" + actionLong);
                }
            }
        });
        return circleComment;
    }

    public List<CircleComment> getCommetnsByCircleId(String circleId) {
        // A raw SQL suffix matched on the CIRCLE_ID column, which returns every stored comment of
        // that circle.
        return loadBean("where CIRCLE_ID==? ORDER BY CIRCLE_ID DESC", circleId);
    }

    @Override
    public long supplementBean(CircleComment newBean) {

        long resultIndex = 0;
        // For a null bean or an empty comment id, nothing is written and 0 is returned.
        if (newBean == null || TextUtils.isEmpty(newBean.getComment_id()))
            return resultIndex;
        CircleComment outbean = loadBean(newBean.getComment_id());
        if (outbean == null || TextUtils.isEmpty(outbean.getComment_id())) {
            resultIndex = mDao.insertOrReplace(newBean);
        } else {
            // Only non-null fields of newBean replace stored values; the to field is not copied in
            // this branch, so an existing comment keeps its stored addressee.
            if (newBean.getComment_id() != null) {
                outbean.setComment_id(newBean.getComment_id());
            }
            if (newBean.getContent() != null) {
                outbean.setContent(newBean.getContent());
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

            resultIndex = mDao.insertOrReplace(outbean);
        }
        return resultIndex;
    }


}
