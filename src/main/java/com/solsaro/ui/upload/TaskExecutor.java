/*
 * Runs submitted work on a shared six-thread pool; the returned Future is discarded.
 */
package com.solsaro.ui.upload;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    private final static ExecutorService executorService = Executors.newFixedThreadPool(6);

    private TaskExecutor() {
    }

    public static void execute(Runnable runnable) {
        executorService.submit(runnable);
    }
}
