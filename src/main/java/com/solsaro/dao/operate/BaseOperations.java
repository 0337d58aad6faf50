/*
 * Wraps one greenDAO AbstractDao keyed by String with save, load and delete helpers, so a subclass
 * only supplies its entity type, its DAO and the two abstract hooks. The session is kept so that
 * deleteBeanInTx can run its loop through GreenDaoHelper.runInTx.
 */
package com.solsaro.dao.operate;

import com.google.gson.Gson;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.util.GreenDaoHelper;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

public abstract class BaseOperations<T> {

    protected DaoSession mDaoSession;
    protected AbstractDao<T, String> mDao;
    // Set by the older dao.operate singletons in their getInstance.
    protected DbUserOperations mDbUserOperations;
    protected Gson mGson = new Gson();

    /**
     * Leaves mDao and mDaoSession null, so a subclass using this constructor must set them before
     * calling any helper here.
     */
    protected BaseOperations() {
    }

    public BaseOperations(DaoSession daoSession, AbstractDao<T, String> dao) {
        mDaoSession = daoSession;
        mDao = dao;
    }

    /**
     * Returns the row id that insertOrReplace reports; a row with the same key is overwritten
     * rather than duplicated.
     */
    public long saveBean(final T bean) {
        return mDao.insertOrReplace(bean);
    }

    /**
     * Each item is written on its own with insertOrReplace and no shared transaction is opened
     * here. A list holding the same key twice ends with the later item.
     */
    public void saveAllBeans(final List<T> dataList) {
        for (T t : dataList) {
            mDao.insertOrReplace(t);
        }
    }

    public T loadBean(String key) {
        return mDao.load(key);
    }

    public List<T> loadBean(String where, String... selectionArg) {
        return mDao.queryRaw(where, selectionArg);
    }

    public List<T> loadAll() {
        return mDao.loadAll();
    }

    public void deleteBean(String key) {
        mDao.deleteByKey(key);
    }

    public void deleteBean(T bean) {
        mDao.delete(bean);
    }

    public void deleteBean(List<T> list) {
        for (T t : list) {
            mDao.delete(t);
        }
    }

    /**
     * Unlike deleteBean(List), the loop runs inside GreenDaoHelper.runInTx on mDaoSession, and
     * isContainNull is passed through unchanged.
     */
    public void deleteBeanInTx(final List<T> list, boolean isContainNull) {
        GreenDaoHelper.runInTx(mDaoSession, isContainNull, new Runnable() {
            @Override
            public void run() {
                for (T t : list) {
                    mDao.delete(t);
                }
            }
        });
    }

    public void deleteAll() {
        mDao.deleteAll();
    }

    abstract public T checkNULL(T dao);

    abstract public long supplementBean(final T bean);

}
