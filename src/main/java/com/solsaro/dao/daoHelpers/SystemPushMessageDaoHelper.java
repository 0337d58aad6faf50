/*
 * Stores system push messages in a local greenDAO table and tracks whether each one has been read.
 * saveSystemPushInfoResponseInTx turns an incoming push bean into a SystemPush row. Every write
 * goes through supplementBean, including the read-flag updates. supplementBean merges onto a
 * stored row with the same _id, or inserts the bean when there is none. The read-state queries
 * treat a null IsRead the same as false, so rows saved without a read flag count as unread.
 */
package com.solsaro.dao.daoHelpers;

import android.text.TextUtils;
import android.util.Log;

import com.easemob.applib.model.GTPushBean;
import com.solsaro.dao.operate.BaseOperations;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.SystemPush;
import com.solsaro.dao.parent.SystemPushDao;
import com.solsaro.util.GreenDaoHelper;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

public class SystemPushMessageDaoHelper extends BaseOperations<SystemPush>{

    @Inject
    public SystemPushMessageDaoHelper(DaoSession daoSession){
        super(daoSession, daoSession.getSystemPushDao());
    }


    @Override
    public SystemPush checkNULL(SystemPush bean) {
        return bean;
    }

    /**
     * Despite its name, this applies no id filter: it returns every row, ordered by _id
     * descending.
     */
    public List<SystemPush> loadAllById() {

        return mDao.queryBuilder()
                .orderDesc(SystemPushDao.Properties._id)
                .list();
    }

    /**
     * Each row with this _id is flagged read and written back through supplementBean, which
     * reloads the stored row and copies the flag onto it. When nothing matches, the table is left
     * unchanged.
     */
    public void setReadById(String id) {

        QueryBuilder<SystemPush> qb = mDao.queryBuilder();
        qb.where(SystemPushDao.Properties._id.eq(id));
        List<SystemPush> list = qb.list();
        if(list != null && !list.isEmpty()){
            for(SystemPush i : list){
                i.setIsRead(true);
                supplementBean(i);
            }
        }
    }

    /**
     * Works like setReadById but matches on BodyId, so every push that shares one body is marked
     * read.
     */
    public void setReadByBodyId(String bodyId) {

        QueryBuilder<SystemPush> qb = mDao.queryBuilder();
        qb.where(SystemPushDao.Properties.BodyId.eq(bodyId));
        List<SystemPush> list = qb.list();
        if(list != null && !list.isEmpty()){
            for(SystemPush i : list){
                i.setIsRead(true);
                supplementBean(i);
            }
        }
    }

    public void setReadByTypes(String[] types) {

        QueryBuilder<SystemPush> qb = mDao.queryBuilder();
        // Selects rows whose Type is in the array and whose IsRead is null or false, so rows
        // already read are not rewritten. types must not be null, because Arrays.asList is called
        // on it.
        qb.where(SystemPushDao.Properties.Type.in(Arrays.asList(types)),qb.or(SystemPushDao.Properties.IsRead.isNull(),SystemPushDao.Properties.IsRead.eq(false)));
        List<SystemPush> list = qb.list();
        if(list != null && !list.isEmpty()){
            for(SystemPush i : list){
                i.setIsRead(true);
                supplementBean(i);
            }
        }
    }

    public List<SystemPush> getUnreadByTypes(String[] types) {

        QueryBuilder<SystemPush> qb = mDao.queryBuilder();
        qb.where(SystemPushDao.Properties.Type.in(Arrays.asList(types)),qb.or(SystemPushDao.Properties.IsRead.isNull(),SystemPushDao.Properties.IsRead.eq(false)));

        return qb.list();
    }

    /**
     * Returns true when at least one row of the given types is unread, using the same
     * null-or-false filter as getUnreadByTypes.
     */
    public boolean isUnreadByTypes(String[] types){

        QueryBuilder<SystemPush> qb = mDao.queryBuilder();
        qb.where(SystemPushDao.Properties.Type.in(Arrays.asList(types)),qb.or(SystemPushDao.Properties.IsRead.isNull(),SystemPushDao.Properties.IsRead.eq(false)));

        List list = qb.list();
        if(list!= null && !list.isEmpty()){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 保存并返回 SystemPushInfoResponse 的结果，并存入数据库
     */
    public SystemPush saveSystemPushInfoResponseInTx(GTPushBean response){

        if(null == response){
            return null;
        }

        //若本地保存的 id == null ,为它创造一个 ID
        if(TextUtils.isEmpty(response.get_id())){
            // The UUID is written back into the caller's response, so the caller sees the same _id
            // as the stored row.
            response.set_id(UUID.randomUUID().toString());
        }

        SystemPush push = new SystemPush();

        push.set_id(response.get_id());
        push.setType(response.getType());
        push.setTitle(response.getTitle());
        push.setContent(response.getContent());

        // BodyId is set only when the body exists and has an _id entry. Otherwise it stays null,
        // and a later merge in supplementBean keeps any BodyId already stored.
        if (response.getBody() != null && response.getBody().has("_id")) {
            push.setBodyId(response.getBody().get("_id").toString());
        }

        final SystemPush push1 = push;
        GreenDaoHelper.runInTx(mDaoSession, false, new Runnable() {
            @Override
            public void run() {

                int actionLong = 0;

                // A result of zero or less counts as one failure, which is only logged; the built
                // push is returned either way.
                if( supplementBean(push1) <= 0){
                    actionLong ++;
                }

                if(actionLong > 0){
                    Log.e("x_uitl", "SystemPushOperations->getSystemPushToSystemPushInfoResponse 失败：" + actionLong);
                }
            }
        });

        return push;
    }


    /**
     * 保存或更新 SystemPush 到数据库。 <br/>
     * 数据不为null，且其中的 _id 不为null
     *
     * @param newBean 修改后的数据
     * @return 保存成功与否
     */
    @Override
    public long supplementBean(SystemPush newBean){

        long actionLong = 0;
        // 检查输入的数据是否合法，若不合法，则直接在读取部分返回
        if(null == newBean || TextUtils.isEmpty(newBean.get_id()) ) {
            return actionLong;
        }

        // Looks up the stored row by _id. When there is none, or the stored one has an empty _id,
        // newBean is inserted as it is.
        SystemPush outbean = loadBean(newBean.get_id());
        if(outbean == null || TextUtils.isEmpty(outbean.get_id()) ){

            actionLong = mDao.insertOrReplace(newBean);

        }else{

            // Type, title, content and BodyId are copied only when they are non-null. IsNotify,
            // IsTabBarNotify and IsRead are always copied, so whatever newBean holds for them,
            // null included, replaces the stored value.
            if(newBean.get_id() != null) {
                outbean.set_id(newBean.get_id());
            }
            if(newBean.getType() != null) {
                outbean.setType(newBean.getType());
            }
            outbean.setIsNotify(newBean.getIsNotify());
            outbean.setIsTabBarNotify(newBean.getIsTabBarNotify());

            if(newBean.getTitle() != null) {
                outbean.setTitle(newBean.getTitle());
            }
            if(newBean.getContent() != null) {
                outbean.setContent(newBean.getContent());
            }
            outbean.setIsRead(newBean.getIsRead());
            if(newBean.getBodyId() != null) {
                outbean.setBodyId(newBean.getBodyId());
            }

            actionLong = mDao.insertOrReplace(outbean);
        }

        // Returns the row id from insertOrReplace, or 0 when the input was rejected; callers treat
        // values above zero as success.
        return actionLong;
    }
}
