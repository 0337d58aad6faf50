/*
 * Converts topic responses from the server into Topic rows and saves them through greenDAO.
 * saveBeanByResponseInTx builds a Topic from one response and resolves its author through the
 * injected UserDaoHelper. It can also write the topic in a transaction. The list methods loop over
 * it and drop entries it rejects. supplementBean is the single write path: it keys rows by
 * Topic_id and merges only the non-null fields of the new bean into an existing row.
 */
package com.solsaro.dao.daoHelpers;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.solsaro.dao.beans.TopicInfoResponse;
import com.solsaro.dao.operate.BaseOperations;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.Topic;
import com.solsaro.dao.parent.TopicDao;
import com.solsaro.dao.parent.User;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.GreenDaoHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TopicDaoHelper extends BaseOperations<Topic>{

    /**
     * Resolves the author of each topic through savePersonResponse before the topic is built.
     */
    private UserDaoHelper mUserDaoHelper;

    @Inject
    public TopicDaoHelper(DaoSession daoSession, UserDaoHelper userDaoHelper){

        super(daoSession, daoSession.getTopicDao());
        mUserDaoHelper = userDaoHelper;
    }

    @Override
    public Topic checkNULL(Topic bean) {
        return bean;
    }

    /**
     * Sorted by the OrderBy column, highest first, not by CreatedAt.
     */
    public List<Topic> loadAllByCreateAtDesc() {

        return mDao.queryBuilder()
                .orderDesc(TopicDao.Properties.OrderBy)
                .list();
    }

    /**
     * 通过一个 TopicInfoResponse 集合，获取并返回 Topic 集合，
     * <br/>同时将 List<TopicInfoResponse> 中有效的数据转化为 List<Topic>，并存储到数据库
     *
     * @return 保存之后的 Topic 集合
     */
    public List<Topic> saveBeanByResponseList(List<TopicInfoResponse> responseList){

        List<Topic> returnList = new ArrayList<>();

        if(responseList != null){
            // Each response is saved in its own transaction. A null response, or one with an empty
            // _id, yields null and is left out, so the result can be shorter than the input.
            for(TopicInfoResponse i : responseList){
                Topic circle = saveBeanByResponseInTx(i);
                if(circle != null){
                    returnList.add(circle);
                }
            }
        }

        return returnList;
    }


    /**
     * 通过 TopicInfoResponse 集合，获取并返回对应的 Topic 集合，
     * <br/>但数据仍需要手动添加到数据库
     * @return 转换之后的 Topic 集合
     */
    public List<Topic> convertBeanByResponseList(List<TopicInfoResponse> responseList){

        List<Topic> returnList = new ArrayList<>();

        if(responseList != null){
            for(TopicInfoResponse i : responseList){
                // Runs the same conversion with isSaveDB false, so no Topic row is written here.
                // The author is still passed to savePersonResponse.
                Topic bean = saveBeanByResponseInTx(i, false);
                if(bean != null){
                    returnList.add(bean);
                }
            }
        }

        return returnList;
    }

    /**
     * 保存并返回 TopicInfoResponse 的结果，并存入数据库
     */
    public Topic saveBeanByResponseInTx(TopicInfoResponse response){
        return saveBeanByResponseInTx(response, true);
    }

    /**
     * 保存并返回 TopicInfoResponse 的结果，并决定是否将结果保存到数据库
     */
    public Topic saveBeanByResponseInTx(TopicInfoResponse response, boolean isSaveDB){

        // Responses without an _id are rejected before any user or topic work is done.
        if(response == null ||TextUtils.isEmpty(response.get_id())){
            return null;
        }

        final User user = mUserDaoHelper.savePersonResponse(response.getFrom());

        final Topic circle = new Topic();

        circle.setTopic_id(response.get_id());
        // Content is stored as its Gson JSON text, not as a structured value.
        circle.setContent(new Gson().toJson(response.getContent()));
        // Each date is parsed from its string form only when present. A missing date stays null,
        // and supplementBean then keeps the stored value.
        circle.setCreatedAt(response.getCreatedAt() != null ? DateConvertTool.convertStringDateGMT(response.getCreatedAt()) : null);
        circle.setUpdatedAt(response.getUpdatedAt() != null ? DateConvertTool.convertStringDateGMT(response.getUpdatedAt()) : null);
        circle.setFlower(response.getPointsCount());
        circle.setComment(response.getCommentsCount());
        circle.setType(response.getType());
        circle.setTypeImage(response.getTypeImage());
        circle.setOrderBy(response.getOrderBy() != null ? DateConvertTool.convertStringDateGMT(response.getOrderBy()) : null);
        circle.setUser(user);
        // Attaching the session lets the entity resolve its relations through the same DaoSession.
        circle.__setDaoSession(mDaoSession);

        if(isSaveDB) {
            GreenDaoHelper.runInTx(mDaoSession, new Runnable() {
                @Override
                public void run() {

                    int actionLong = 0;

                    // A null user is counted in the failure log, but the topic is still written.
                    if (user == null) {
                        actionLong++;
                    }

                    if (supplementBean(circle) <= 0) {
                        actionLong++;
                    }

                    if (actionLong > 0) {
                        Log.e("x_uitl", "TopicOperations->saveBeanByResponseInTx 失败：" + actionLong);
                    }
                }
            });
        }

        return circle;
    }

    public void delBeanAndComments(String Id) {
        deleteBean(Id);
    }

    /**
     * 更新或插入 Topic,若不存在则创建相应的实体
     *
     * @param newBean 修改后的数据
     * @return 保存成功与否
     */
    @Override
    public long supplementBean(Topic newBean){

        long actionLong = 0;

        // 检查输入的数据是否合法，若不合法，则直接在读取部分返回
        if(null == newBean || TextUtils.isEmpty(newBean.getTopic_id()) ){
            return actionLong;
        }

        // Existing rows are found by Topic_id. When none is stored, or the stored one lacks an id,
        // newBean is inserted unchanged.
        Topic outbean = loadBean(newBean.getTopic_id());
        if(null == outbean || TextUtils.isEmpty(outbean.getTopic_id())){

            actionLong  += mDao.insertOrReplace(newBean);

        }else{

            // 只覆盖新数据中不为 null 的字段
            if(newBean.getTopic_id() != null){                      //话题的 ID
                outbean.setTopic_id(newBean.getTopic_id());
            }
            if(newBean.getContent() != null){
                outbean.setContent(newBean.getContent());
            }
            if(newBean.getCreatedAt() != null){
                outbean.setCreatedAt(newBean.getCreatedAt());
            }
            if(newBean.getType() != null){                          //话题的类型
                outbean.setType(newBean.getType());
            }
            if(newBean.getTypeImage() != null){
                outbean.setTypeImage(newBean.getTypeImage());
            }
            if(newBean.getUser_id()!= null){
                outbean.setUser_id(newBean.getUser_id());
            }
            if(newBean.getUpdatedAt() != null){
                outbean.setUpdatedAt(newBean.getUpdatedAt());
            }
            if(newBean.getOrderBy() != null){
                outbean.setOrderBy(newBean.getOrderBy());
            }
            // Flower and Comment follow the same non-null rule, so a response with missing counts
            // leaves the stored counts as they are.
            if(newBean.getFlower() != null){
                outbean.setFlower(newBean.getFlower());
            }
            if(newBean.getComment() != null){
                outbean.setComment(newBean.getComment());
            }

            actionLong  += mDao.insertOrReplace(outbean);
        }

        // Returns the insertOrReplace row id, or 0 when the input was rejected.
        return actionLong;
    }
}
