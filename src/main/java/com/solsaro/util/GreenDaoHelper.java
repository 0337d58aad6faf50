/*
 * Runs database work in a DaoSession transaction, one caller at a time because both methods lock
 * on the class, and ends the app with a message when storage is full.
 */
package com.solsaro.util;

import android.database.sqlite.SQLiteFullException;

import com.solsaro.dao.parent.DaoSession;
import com.solsaro.ui.BaseApplication;

public class GreenDaoHelper {

    public static synchronized void runInTx(DaoSession daoSession, Runnable runnable) {
        runInTx(daoSession, false, runnable);
    }

    /**
     * @param daoSession
     * @param hasInTx    true:已处于事务中，直接执行runnable
     * @param runnable
     */
    public static synchronized void runInTx(DaoSession daoSession, boolean hasInTx, Runnable runnable) {
        // Nested callers skip opening a second transaction.
        if (hasInTx) {
            runnable.run();
        } else {
            try {
                daoSession.runInTx(runnable);
            } catch (SQLiteFullException e) {
                BaseApplication.getInstance().exit("手机空间不足，请清理空间后再使用！");
            }
        }
    }
}
