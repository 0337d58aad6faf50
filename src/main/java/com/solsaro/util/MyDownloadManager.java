/*
 * Starts file downloads through the FileDownloader library and keeps one running task per task id
 * in a map. download creates a task for the URL and path. If a task with the same id is already in
 * the map, only its listener is replaced; otherwise the task is stored and started with three
 * automatic retries. The listener set by setTaskListener forwards progress as a percentage,
 * completion and errors, and removes the map entry on completion or error, all under myLocker.
 */
package com.solsaro.util;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.HashMap;

public class MyDownloadManager {
    //进行中的下载任务，按任务ID索引
    HashMap<String, BaseDownloadTask> mFileDownloadListeners = new HashMap<String, BaseDownloadTask>();
    /**
     * Guards mFileDownloadListeners for additions in download and removals in the listener
     * callbacks.
     */
    private final Object myLocker = new Object();

    private static MyDownloadManager instance;

    public synchronized static MyDownloadManager getInstance() {
        if (instance == null) {
            instance = new MyDownloadManager();
        }
        return instance;
    }

    public void download(String url, String filePath, boolean isForceReDownload, MyDownloadListener fileDownloadListener) {
        BaseDownloadTask downloadTask = FileDownloader.getImpl()
                .create(url)
                .setPath(filePath);
        String taskKey = downloadTask.getId() + "";
        synchronized (myLocker) {
            //同一任务正在下载时只替换监听
            if (mFileDownloadListeners.containsKey(taskKey)) {
                BaseDownloadTask mBaseDownloadTask = mFileDownloadListeners.get(taskKey);
                setTaskListener(mBaseDownloadTask, fileDownloadListener);
            } else {
                mFileDownloadListeners.put(taskKey, downloadTask);
                setTaskListener(downloadTask, fileDownloadListener);
                downloadTask
                        .setForceReDownload(isForceReDownload)
                        .setAutoRetryTimes(3)
                        .start();
            }
        }
    }

    private void setTaskListener(final BaseDownloadTask downloadTask, final MyDownloadListener fileDownloadListener) {
        downloadTask
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Example: 512 of 2048 bytes gives (512 / 2048) * 100 = 25.
                        int progress = (int) (((float) soFarBytes / totalBytes) * 100);
                        fileDownloadListener.setProgress(progress);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        fileDownloadListener.completed();
                        synchronized (myLocker) {
                            // Paused and warned tasks stay in the map; only completion or error
                            // frees the id for a new start.
                            mFileDownloadListeners.remove(downloadTask.getId() + "");
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        fileDownloadListener.error(e);
                        synchronized (myLocker) {
                            mFileDownloadListeners.remove(downloadTask.getId() + "");
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                });

    }

    public interface MyDownloadListener {
        public void setProgress(int progress);

        public void completed();

        public void error(Throwable e);
    }

}
