package com.solsaro.dao.operate;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

/**
 * Base for the older DAO wrappers that set only their DAO (GroupKidOperations); subclasses supply
 * null-filling and supplementing rules.
 */
public abstract class BaseTowOperations<T> {

    /**
     * Each subclass sets this before use; every method here throws while it is null.
     */
    protected AbstractDao<T, String> mDao;

    /**
     * Each row is written on its own; callers that need one transaction wrap the call in runInTx.
     */
    public void saveAllBean(final List<T> dataList) {
        // A failure part way through leaves the earlier rows written unless the call runs inside
        // runInTx.
        for (T t : dataList) {
            mDao.insertOrReplace(t);
        }
    }

    public void deleteBean(List<T> list) {
        // One delete statement per bean; wrap the call in runInTx to delete all or none.
        for (T t : list) {
            mDao.delete(t);
        }
    }

    abstract public T checkNULL(T bean);

    abstract public long supplementBean(final T bean);

}
