/*
 * Keeps system push notifications in the greenDAO SystemPush table and tracks their read state.
 * saveSystemPushInfoResponseInTx maps incoming GTPushBean messages to SystemPush rows. The read
 * helpers query rows by id, body id or type, set isRead to true and write each match back through
 * supplementBean. supplementBean is the write path for both and merges a bean into any stored row
 * with the same _id; queries by type treat a null isRead the same as false.
 */
package com.solsaro.dao.operate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.applib.model.GTPushBean;
import com.solsaro.dao.parent.SystemPush;
import com.solsaro.dao.parent.SystemPushDao;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.GreenDaoHelper;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class SystemPushOperations extends BaseOperations<SystemPush> {

    private static SystemPushOperations sInstance;

    private SystemPushOperations() {
    }

    /**
     * The first call creates the instance with the shared DaoSession and SystemPush DAO; later
     * calls return it unchanged.
     */
    public static SystemPushOperations getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SystemPushOperations();
            sInstance.mDaoSession = BaseApplication.getInstance().getNetComponent().getDaoSession();
            sInstance.mDao = sInstance.mDaoSession.getSystemPushDao();
            sInstance.mDbUserOperations = DbUserOperations.getInstance(context);
        }
        return sInstance;
    }


    @Override
    public SystemPush checkNULL(SystemPush bean) {

        return bean;
    }

    public List<SystemPush> loadAllById() {

        return mDao.queryBuilder().orderDesc(SystemPushDao.Properties._id).list();
    }

    /**
     * Every row whose _id equals the argument is marked read and written back one at a time; no
     * match means nothing is written.
     */
    public void setReadById(String _id){
        QueryBuilder<SystemPush> qb = mDao.queryBuilder();
        qb.where(SystemPushDao.Properties._id.eq(_id));
        List<SystemPush> list = qb.list();
        if (list != null && !list.isEmpty()) {
            for (SystemPush bean : list) {
                bean.setIsRead(true);
                supplementBean(bean);
            }
        }
    }

    /**
     * Marks read every push whose BodyId equals the argument, so several pushes about the same
     * body are cleared together.
     */
    public void setReadByBodyId(String bodyId){
        QueryBuilder<SystemPush> qb = mDao.queryBuilder();
        qb.where(SystemPushDao.Properties.BodyId.eq(bodyId));
        List<SystemPush> list = qb.list();
        if (list != null && !list.isEmpty()) {
            for (SystemPush bean : list) {
                bean.setIsRead(true);
                supplementBean(bean);
            }
        }
    }
    /**
     * Only pushes of the given types that are still unread (isRead null or false) are loaded, then
     * each is set read and saved. For example, types {"a","b"} with one unread "a" row and one
     * read "b" row updates just the "a" row.
     */
    public void setReadByTypes(String[] types){
        QueryBuilder<SystemPush> qb = mDao.queryBuilder();
        qb.where(
                SystemPushDao.Properties.Type.in(Arrays.asList(types)),
                qb.or(
                        SystemPushDao.Properties.IsRead.isNull(),
                        SystemPushDao.Properties.IsRead.eq(false)
                )
        );
        List<SystemPush> list = qb.list();
        if (list != null && !list.isEmpty()) {
            for (SystemPush bean : list) {
                bean.setIsRead(true);
                supplementBean(bean);
            }
        }
    }
    /**
     * Same filter as setReadByTypes, but the rows are returned without being changed.
     */
    public List<SystemPush> getUnreadByTypes(String[] types){
        QueryBuilder<SystemPush> qb = mDao.queryBuilder();
        qb.where(
                SystemPushDao.Properties.Type.in(Arrays.asList(types)),
                qb.or(
                        SystemPushDao.Properties.IsRead.isNull(),
                        SystemPushDao.Properties.IsRead.eq(false)
                )
        );
        return qb.list();
    }

    /**
     * Runs the same unread-by-type query and returns true when it finds any row.
     */
    public boolean isUnreadByTypes(String[] types){
        QueryBuilder<SystemPush> qb = mDao.queryBuilder();
        qb.where(
                SystemPushDao.Properties.Type.in(Arrays.asList(types)),
                qb.or(
                        SystemPushDao.Properties.IsRead.isNull(),
                        SystemPushDao.Properties.IsRead.eq(false)
                )
        );
        List<SystemPush> list = qb.list();
        if(list == null || list.isEmpty())
            return false;
        return true;
    }

    /**
     * Returns null for a null response. A missing _id is replaced by a random UUID and written
     * back into the response too, so the caller sees the id used as the row key.
     */
    public SystemPush saveSystemPushInfoResponseInTx(GTPushBean response) {
        if (response == null)
            return null;

        if (TextUtils.isEmpty(response.get_id())) {
            response.set_id(UUID.randomUUID().toString());
        }

        final SystemPush systemPush = new SystemPush();
        systemPush.set_id(response.get_id());
        systemPush.setType(response.getType());
        systemPush.setTitle(response.getTitle());
        systemPush.setContent(response.getContent());
        // BodyId is filled from the body's "_id" entry only when a body exists and has that key;
        // otherwise it stays unset.
        if(response.getBody() != null
                && response.getBody().has("_id")){
            systemPush.setBodyId(response.getBody().get("_id").toString());
        }
        // Passes false for the intx flag. Write failures are only logged, and the built SystemPush
        // is returned anyway.
        GreenDaoHelper.runInTx(mDaoSession, false, new Runnable() {
            @Override
            public void run() {
                int actionLong = 0;
                if (supplementBean(systemPush) <= 0) actionLong++;

                if (actionLong > 0) Log.e("x_uitl", "SystemPushOperations->getSystemPushToSystemPushInfoResponse 失败：" + actionLong);
            }
        });

        return systemPush;
    }


    @Override
    public long supplementBean(SystemPush newBean) {

        long re = 0;
        if (newBean == null)
            return re;

        if (TextUtils.isEmpty(newBean.get_id())) {
            return re;
        }

        SystemPush outbean = loadBean(newBean.get_id());

        if (outbean == null || TextUtils.isEmpty(outbean.get_id())) {
            // insert
            re = mDao.insertOrReplace(newBean);
        } else {
            // supplement
            if (newBean.get_id() != null) {
                outbean.set_id(newBean.get_id());
            }


            if (newBean.getType() != null) {
                outbean.setType(newBean.getType());
            }

            outbean.setIsNotify(newBean.getIsNotify());

            outbean.setIsTabBarNotify(newBean.getIsTabBarNotify());

            if (newBean.getTitle() != null) {
                outbean.setTitle(newBean.getTitle());
            }

            if (newBean.getContent() != null) {
                outbean.setContent(newBean.getContent());
            }

            outbean.setIsRead(newBean.getIsRead());

            if (newBean.getBodyId() != null) {
                outbean.setBodyId(newBean.getBodyId());
            }

            re = mDao.insertOrReplace(outbean);
        }

        return re;
    }
}
