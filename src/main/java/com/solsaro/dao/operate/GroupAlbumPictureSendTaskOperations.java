/*
 * Keeps a local queue of picture upload jobs in a greenDAO table. createNewSendTask writes one row
 * for each selected media item, all sharing a task id. The query methods find rows whose IsSend is
 * false, by task, by class emname or overall, and getNoSendToskList reduces those rows to their
 * distinct task ids. supplementBean merges updates into an existing row and always takes the sent
 * flag and result from the incoming bean.
 */
package com.solsaro.dao.operate;

import android.content.Context;
import android.text.TextUtils;

import com.solsaro.dao.parent.GroupAlbumPictureSendTask;
import com.solsaro.dao.parent.GroupAlbumPictureSendTaskDao;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.gallery.MediaInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 上传信息列表数据操作类
 */
public class GroupAlbumPictureSendTaskOperations extends BaseOperations<GroupAlbumPictureSendTask> {
    private static GroupAlbumPictureSendTaskOperations sInstance;

    private GroupAlbumPictureSendTaskOperations() {
    }

    /**
     * Creates the single instance on the first call; the Context only reaches DbUserOperations,
     * and later calls ignore it.
     */
    public static GroupAlbumPictureSendTaskOperations getInstance(Context mContext) {
        if (sInstance == null) {
            sInstance = new GroupAlbumPictureSendTaskOperations();
            sInstance.mDaoSession = BaseApplication.getInstance().getNetComponent().getDaoSession();
            sInstance.mDao = sInstance.mDaoSession.getGroupAlbumPictureSendTaskDao();
            sInstance.mDbUserOperations = DbUserOperations.getInstance(mContext);
        }
        return sInstance;
    }

    /**
     * Distinct task ids of unsent rows, in first-seen order. The inner loop scans the ids gathered
     * so far, and the flag stays true only when no match is found. Example: unsent rows with tasks
     * T1, T1, T2 give [T1, T2].
     */
    public List<String> getNoSendToskList() {
        List<String> list = new ArrayList<>();
        List<GroupAlbumPictureSendTask> plist = loadListByNoSend();
        if (plist != null && !plist.isEmpty()) {
            for (GroupAlbumPictureSendTask p : plist) {
                boolean isEexistence = true;
                for (String tid : list) {
                    if (tid.equals(p.getTaskId())) {
                        isEexistence = false;
                    }
                }

                if (isEexistence) {
                    list.add(p.getTaskId());
                }
            }
        }
        return list;
    }


    /**
     * Matches rows whose IsSend equals false.
     */
    public List<GroupAlbumPictureSendTask> loadListByNoSend() {
        return mDao.queryBuilder()
                .where(GroupAlbumPictureSendTaskDao.Properties.IsSend.in(false))
                .list();
    }

    public List<GroupAlbumPictureSendTask> loadListByTaskId(String taskId) {
        return mDao.queryBuilder()
                .where(GroupAlbumPictureSendTaskDao.Properties.TaskId.in(taskId))
                .list();
    }

    /**
     * Both conditions must hold: this task id and IsSend false.
     */
    public List<GroupAlbumPictureSendTask> loadListByTaskIdAndNosend(String taskId) {
        return mDao.queryBuilder()
                .where(GroupAlbumPictureSendTaskDao.Properties.TaskId.in(taskId),
                        GroupAlbumPictureSendTaskDao.Properties.IsSend.in(false))
                .list();
    }

    /**
     * Unsent rows for one class emname, across all tasks.
     */
    public List<GroupAlbumPictureSendTask> loadAllByKlassEmNameAndNosend(String classEmName) {
        return mDao.queryBuilder()
                .where(GroupAlbumPictureSendTaskDao.Properties.KlassEmName.in(classEmName), GroupAlbumPictureSendTaskDao.Properties.IsSend.in(false))
                .list();
    }


    /**
     * Each media item becomes its own row with a fresh random UUID as _id, so supplementBean takes
     * the insert branch; every row gets the same TaskId, album and content values plus the item's
     * file path. An empty list writes nothing, a null list throws, and the rows are not written in
     * one transaction.
     */
    public void createNewSendTask(String KlassEmName,
                                  String AlbumId,
                                  String AlbumName,
                                  String TaskId,
                                  String Content,
                                  List<com.solsaro.ui.gallery.MediaInfo> mediaInfoList) {


        GroupAlbumPictureSendTask newBean;
        for (MediaInfo mMediaInfo : mediaInfoList) {
            newBean = new GroupAlbumPictureSendTask(UUID.randomUUID().toString(),
                    TaskId,
                    null,
                    KlassEmName,
                    AlbumId,
                    AlbumName,
                    Content,
                    mMediaInfo.filePath,
                    null,
                    false,
                    false
            );
            supplementBean(newBean);
        }
    }

    /**
     * Inserts when no row has this _id. Otherwise TaskId, KlassId, KlassEmName and Uri are copied
     * only when non-null, while IsSend and Result are always overwritten, and fields not handled
     * here keep their stored values. Returns the insertOrReplace row id, or 0 for a missing bean
     * or _id.
     */
    @Override
    public long supplementBean(GroupAlbumPictureSendTask newBean) {
        long id = 0;

        if (newBean != null && !TextUtils.isEmpty(newBean.get_id())) {

            GroupAlbumPictureSendTask outbean = loadBean(newBean.get_id());
            if (outbean == null || TextUtils.isEmpty(outbean.get_id())) {
                id = mDao.insertOrReplace(newBean);
            } else {
                //UPDATE

                if (newBean.get_id() != null) {
                    outbean.set_id(newBean.get_id());
                }
                if (newBean.getTaskId() != null) {
                    outbean.setTaskId(newBean.getTaskId());
                }
                if (newBean.getKlassId() != null) {
                    outbean.setKlassId(newBean.getKlassId());
                }
                if (newBean.getKlassEmName() != null) {
                    outbean.setKlassEmName(newBean.getKlassEmName());
                }
                if (newBean.getUri() != null) {
                    outbean.setUri(newBean.getUri());
                }

                // Copied without a null check, so a null Result on the incoming bean replaces the
                // stored one.
                outbean.setIsSend(newBean.getIsSend());
                outbean.setResult(newBean.getResult());

                id = mDao.insertOrReplace(outbean);
            }
        }

        return id;
    }

    @Override
    public GroupAlbumPictureSendTask checkNULL(GroupAlbumPictureSendTask bean) {
        return bean;
    }
}
