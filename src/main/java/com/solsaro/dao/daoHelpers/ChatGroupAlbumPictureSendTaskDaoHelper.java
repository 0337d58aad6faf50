/*
 * Keeps one greenDAO row per picture of a group album upload, using mDao and loadBean from
 * BaseOperations. createNewSendTask writes the rows for a batch under the caller's taskId and
 * sends each through supplementBean. The load methods filter rows by task id, by name or by the
 * unsent flag, and getUnsendImagesList reduces the unsent rows to distinct task ids.
 * supplementBean is the only upsert path, so a field that it does not merge keeps its stored value
 * on update.
 */
package com.solsaro.dao.daoHelpers;

import android.text.TextUtils;

import com.solsaro.dao.operate.BaseOperations;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.GroupAlbumPictureSendTask;
import com.solsaro.dao.parent.GroupAlbumPictureSendTaskDao;
import com.solsaro.ui.gallery.MediaInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

public class ChatGroupAlbumPictureSendTaskDaoHelper extends BaseOperations<GroupAlbumPictureSendTask> {

    @Inject
    public ChatGroupAlbumPictureSendTaskDaoHelper(DaoSession daoSession) {
        super(daoSession, daoSession.getGroupAlbumPictureSendTaskDao());
    }

    /**
     * 返回未发送图片轨迹的taskid（去重）
     */
    public List<String> getUnsendImagesList() {
        // Task ids keep the order of their first unsent row: unsent rows for tasks A, A and B give
        // [A, B], and no unsent rows give an empty list.
        List<String> list = new ArrayList<>();
        List<GroupAlbumPictureSendTask> plist = this.loadListByNoSend();
        if (plist != null && !plist.isEmpty()) {
            for (GroupAlbumPictureSendTask p : plist) {
                // Stays true only when no id already collected equals this row's task id, so a
                // repeated task id is skipped.
                boolean isEexistence = true;
                for (String tid : list) {
                    if (tid.equals(p.getTaskId()))
                        isEexistence = false;
                }
                if (isEexistence)
                    list.add(p.getTaskId());
            }
        }
        return list;
    }


    /**
     * 查询未发出的活动图片发送轨迹
     */
    public List<GroupAlbumPictureSendTask> loadListByNoSend() {
        // in(false) matches rows whose IsSend column is false.
        return mDao.queryBuilder().where(GroupAlbumPictureSendTaskDao.Properties.IsSend.in(false)).list();
    }

    public List<GroupAlbumPictureSendTask> loadListByTaskId(String taskId) {
        return mDao.queryBuilder().where(GroupAlbumPictureSendTaskDao.Properties.TaskId.in(taskId)).list();
    }

    public List<GroupAlbumPictureSendTask> loadListByTaskIdAndNosend(String taskId) {
        // Both conditions must hold: rows of this task that are still unsent.
        return mDao.queryBuilder().where(GroupAlbumPictureSendTaskDao.Properties.TaskId.in(taskId),
                GroupAlbumPictureSendTaskDao.Properties.IsSend.in(false)).list();
    }

    public List<GroupAlbumPictureSendTask> loadAllByKlassEmNameAndNosend(String klassEmName) {
        return mDao.queryBuilder().where(GroupAlbumPictureSendTaskDao.Properties.KlassEmName.in(klassEmName),
                GroupAlbumPictureSendTaskDao.Properties.IsSend.in(false)).list();
    }

    /**
     * 发送前 创建步骤
     */
    public void createNewSendTask(String klassEmName, String albumId, String albumName, String taskId, String contentString, List<MediaInfo> mediaInfos) {
        // Each MediaInfo gets its own row with a fresh random UUID key, so pictures in one batch
        // do not share a key; an empty list creates nothing.
        for (MediaInfo mediaInfo : mediaInfos) {
            //创建轨迹
            GroupAlbumPictureSendTask newBean = new GroupAlbumPictureSendTask(UUID.randomUUID().toString(), taskId,
                    null, klassEmName, albumId, albumName, contentString, mediaInfo.filePath, null, false, false);
            this.supplementBean(newBean);
        }
    }

    @Override
    public long supplementBean(GroupAlbumPictureSendTask newBean) {
        long resultIndex = 0;
        // A null bean, or one with a null or empty key, is not stored and yields 0.
        if (newBean == null || TextUtils.isEmpty(newBean.get_id()))
            return resultIndex;
        GroupAlbumPictureSendTask outbean = loadBean(newBean.get_id());
        if (outbean == null || TextUtils.isEmpty(outbean.get_id())) {
            // With no stored row for this key, the new bean is written as it is and the row id
            // from insertOrReplace is returned.
            resultIndex = mDao.insertOrReplace(newBean);
        } else {
            if (newBean.get_id() != null) {
                outbean.set_id(newBean.get_id());
            }
            // Only non-null values from newBean replace stored ones, so a partial bean keeps the
            // stored task id, class fields and uri.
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
            // These two are copied without a null check, so the caller's values always replace the
            // stored ones.
            outbean.setIsSend(newBean.getIsSend());
            outbean.setResult(newBean.getResult());
            resultIndex = mDao.insertOrReplace(outbean);
        }
        return resultIndex;
    }

    @Override
    public GroupAlbumPictureSendTask checkNULL(GroupAlbumPictureSendTask bean) {
        // No defaults are filled in; the bean is returned unchanged.
        return bean;
    }

}
