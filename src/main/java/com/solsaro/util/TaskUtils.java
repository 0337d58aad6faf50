/*
 * Returns true only for a non-null task that has completed without being cancelled or faulted; a
 * null task gives false.
 */
package com.solsaro.util;

import bolts.Task;

/**
 * Bolts Task 工具类
 *
 */
public class TaskUtils {
    /**
     * 是否正常执行完成
     */
    public static boolean isSuccessful(Task task) {
        return (task != null && !task.isCancelled() && !task.isFaulted() && task.isCompleted());
    }
}
