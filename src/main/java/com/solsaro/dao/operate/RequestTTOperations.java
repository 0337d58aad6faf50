/*
 * Shared access to stored RequestTT records: list, update, delete one or all. It also converts
 * server ResponseRequestTT objects into RequestTT beans. When asked, the converted beans replace
 * the whole table inside one transaction run through TaskExecutor, and the list is returned to the
 * caller without waiting.
 */
package com.solsaro.dao.operate;

import android.content.Context;

import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.RequestTT;
import com.solsaro.dao.parent.RequestTTDao;
import com.solsaro.dao.beans.ResponseRequestTT;
import com.solsaro.ui.upload.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class RequestTTOperations {
    /** 单例 */
    private static RequestTTOperations sInstance;

    private DaoSession mDaoSession;
    private RequestTTDao mRequestDao;

    private RequestTTOperations() {
        // 构造函数
    }

    /** 单例 */
    public static RequestTTOperations getInstance(Context context) {
        // The context is unused; the session comes from the application.
        if (null == sInstance) {
            sInstance = new RequestTTOperations();

            sInstance.mDaoSession = BaseApplication.getInstance().getNetComponent().getDaoSession();
            sInstance.mRequestDao = sInstance.mDaoSession.getRequestTTDao();
        }

        return sInstance;
    }

    public List<RequestTT> getRequestTTList() {
        return mRequestDao.loadAll();
    }

    public void updateRequestTT(RequestTT requestTT) {
        mRequestDao.update(requestTT);
    }

    public void deleteRequestTT(String request_id) {
        mRequestDao.deleteByKey(request_id);
    }

    public void deleteAllRequestTT() {
        mRequestDao.deleteAll();
    }

    /**
     * Null or empty input returns an empty list and touches no storage. Null entries are skipped.
     * Every other entry needs non-null initiator, klass and child, whose id and name fields are
     * flattened into the bean.
     */
    public List<RequestTT> saveResponseRequestTTList(List<ResponseRequestTT> responseList, boolean saveToDb) {
        List<RequestTT> requestTTList;
        if (responseList == null || responseList.size() == 0) {
            requestTTList = new ArrayList<RequestTT>();
        } else {
            requestTTList = new ArrayList<RequestTT>();
            for (ResponseRequestTT responseTT : responseList) {
                if (responseTT != null) {
                    RequestTT requestTT = new RequestTT(responseTT._id,
                        responseTT.type,
                        responseTT.from,
                        responseTT.to,
                        responseTT.accepted,
                        responseTT.status,
                        responseTT.initiator._id,
                        responseTT.initiator.name,
                        responseTT.klass._id,
                        responseTT.klass.name,
                        responseTT.child._id,
                        responseTT.child.name,
                        responseTT.child.avatar,
                        responseTT.body,
                        responseTT.cancelledBy,
                        responseTT.cancelledAt,
                        responseTT.createdAt,
                        responseTT.updatedAt);
                    requestTTList.add(requestTT);
                }
            }

            // Saves only when at least one bean was built and saveToDb is true, so a response of
            // only null entries never clears the table.
            if (requestTTList != null && requestTTList.size() != 0 && saveToDb) {
                final List<RequestTT> list = requestTTList;
                // Handed to TaskExecutor, so the write may finish after this method has returned
                // the list.
                TaskExecutor.execute(new Runnable() {

                    @Override
                    public void run() {
                        mDaoSession.runInTx(new Runnable() {
                            @Override
                            public void run() {
                                // Delete and insert share one transaction, so a failed insert
                                // rolls back and leaves the old rows in place.
                                mRequestDao.deleteAll();
                                mRequestDao.insertInTx(list);
                            }
                        });
                    }
                });
            }
        }
        return requestTTList;
    }
}
