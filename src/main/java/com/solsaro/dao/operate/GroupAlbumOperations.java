/*
 * Stores group albums fetched from the server in a greenDAO table and keeps each album's pictures
 * in step through GroupAlbumPictureOperations. saveBeanByResponseInTx turns a response into a
 * GroupAlbum row, merges it with any existing row via supplementBean, and hands the album's
 * picture list to the picture helper inside the same transaction call. Queries order by OrderAt,
 * which the save path copies from the creation date, and the emname variants scope reads and
 * deletes to one emname value. A single lazily created instance holds the DAO session and the
 * picture helper.
 */
package com.solsaro.dao.operate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solsaro.dao.beans.GroupAlbumPictureResqonse;
import com.solsaro.dao.beans.GroupAlbumResponse;
import com.solsaro.dao.parent.GroupAlbum;
import com.solsaro.dao.parent.GroupAlbumDao;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.GreenDaoHelper;

import java.util.ArrayList;
import java.util.List;

public class GroupAlbumOperations extends BaseOperations<GroupAlbum> {

    private static GroupAlbumOperations sInstance;

    /**
     * Picture helper used to save and delete the pictures that belong to an album.
     */
    private GroupAlbumPictureOperations mPictureOperations;

    private GroupAlbumOperations() {
    }

    /**
     * Builds the single instance once, taking the session and DAO from the application's
     * component; the Context only reaches the user and picture helpers, and later calls ignore it.
     */
    public static GroupAlbumOperations getInstance(Context mContext) {
        if (sInstance == null) {
            sInstance = new GroupAlbumOperations();
            sInstance.mDaoSession = BaseApplication.getInstance().getNetComponent().getDaoSession();
            sInstance.mDao = sInstance.mDaoSession.getGroupAlbumDao();
            sInstance.mDbUserOperations = DbUserOperations.getInstance(mContext);
            sInstance.mPictureOperations = GroupAlbumPictureOperations.getInstance(mContext);
        }
        return sInstance;
    }

    @Override
    public GroupAlbum checkNULL(GroupAlbum bean) {
        return bean;
    }

    /**
     * Sorts by OrderAt, which a saved response sets to the album's creation date.
     */
    public List<GroupAlbum> loadAllByCreateAtDesc() {
        return mDao.queryBuilder()
                .orderDesc(GroupAlbumDao.Properties.OrderAt)
                .list();
    }

    /**
     * in() with a single value acts as an equality match on Emname; newest first by OrderAt.
     */
    public List<GroupAlbum> loadAllByCreateAtDescToEmname(String emname) {
        return mDao.queryBuilder()
                .where(GroupAlbumDao.Properties.Emname.in(emname))
                .orderDesc(GroupAlbumDao.Properties.OrderAt)
                .list();
    }

    /**
     * Removes only album rows in one transaction; picture rows of those albums are left as they
     * are.
     */
    public void delAllByEmname(String emname) {
        List<GroupAlbum> list = loadAllByCreateAtDescToEmname(emname);
        if (list != null) {
            mDao.deleteInTx(list);
        }
    }

    /**
     * Deletes the album row by id, then every picture whose album id matches it.
     */
    public void delAlbumAndPictureById(String Id) {
        deleteBean(Id);
        mPictureOperations.delAllByAlbumId(Id);
    }


    public void updateAlbumName(String AlbumId, String AlbumName) {
        // Does nothing when no album with this id is stored.
        GroupAlbum groupAlbum = loadBean(AlbumId);
        if (groupAlbum != null) {
            groupAlbum.setName(AlbumName);
            groupAlbum.update();
        }
    }


    /**
     * Upserts each response without clearing anything first and returns the stored rows in input
     * order; responses with no _id are skipped, and a null list gives an empty result.
     */
    public List<GroupAlbum> convertBeanByResponseList(List<GroupAlbumResponse> list) {
        List<GroupAlbum> groupAlbumList = new ArrayList<>();
        if (list != null) {
            for (GroupAlbumResponse dto : list) {
                GroupAlbum groupAlbum = saveBeanByResponseInTx(dto, false);
                if (groupAlbum != null) {
                    groupAlbumList.add(groupAlbum);
                }
            }
        }
        return groupAlbumList;
    }

    public List<GroupAlbum> convertBeanByResponseList(String emName, List<GroupAlbumResponse> list, boolean isEmpty) {
        // When isEmpty is true all albums for emName are removed first, so albums of that emname
        // missing from the reply disappear; pictures are still merged, since false is passed down.
        if(isEmpty){
            delAllByEmname(emName);
        }
        List<GroupAlbum> groupAlbumList = new ArrayList<>();
        if (list != null) {
            for (GroupAlbumResponse dto : list) {
                GroupAlbum groupAlbum = saveBeanByResponseInTx(dto, false);
                if (groupAlbum != null) {
                    groupAlbumList.add(groupAlbum);
                }
            }
        }
        return groupAlbumList;
    }

    /**
     * Returns null when the response or its _id is missing. isEmpty is only forwarded to the
     * picture step, where true deletes the album's stored pictures before the reply's pictures are
     * saved.
     */
    public GroupAlbum saveBeanByResponseInTx(GroupAlbumResponse result, final boolean isEmpty) {
        if (result != null && !TextUtils.isEmpty(result.get_id())) {
            final GroupAlbum albumSchema = new GroupAlbum();
            albumSchema.set_id(result.get_id());
            albumSchema.setName(result.getName());
            albumSchema.setCount(result.getNoOfPictures());
            albumSchema.setUser_id(result.getOwnerId());
            albumSchema.setEmname(result.getEmname());
            albumSchema.setCoverUrl(result.getCoverUrl());
            // A missing creation date stays null; otherwise the string is parsed as a GMT date.
            albumSchema.setCreatedAt(result.getCreatedAt() != null ? DateConvertTool.convertStringDateGMT(result.getCreatedAt()) : null);
            // OrderAt mirrors CreatedAt so the ordered queries sort albums by creation.
            albumSchema.setOrderAt(albumSchema.getCreatedAt());
            final List<GroupAlbumPictureResqonse> pictureResqonseList = result.getPictures();

            GreenDaoHelper.runInTx(mDaoSession, new Runnable() {
                @Override
                public void run() {
                    int bad = 0;
                    //更新&插入相册信息
                    if (supplementBean(albumSchema) <= 0) {
                        bad++;
                    }

                    // Runs even when the album upsert returned 0, so pictures are still saved.
                    mPictureOperations.convertBeanByResponseList(albumSchema.get_id(), pictureResqonseList, isEmpty);

                    if (bad > 0) {
                        Log.e("x_uitl", "AlbumSchemaOperations->saveBeanByResponseInTx 失败：" + bad);
                    }
                }
            });
            // Clears the session's cached entities so the following loadBean reads the merged row
            // back from the database instead of returning a cached object.
            mDaoSession.clear();

            return loadBean(albumSchema.get_id());
        }
        return null;
    }

    public void delBeanAndComments(final String circleSchemaId) {
        deleteBean(circleSchemaId);
    }


    @Override
    public long supplementBean(GroupAlbum newBean) {
        long id = 0;

        if (newBean != null && !TextUtils.isEmpty(newBean.get_id())) {

            GroupAlbum outbean = loadBean(newBean.get_id());
            if (outbean == null || TextUtils.isEmpty(outbean.get_id())) {
                id = mDao.insertOrReplace(newBean);
            } else {
                //UPDATE

                if (newBean.get_id() != null) {
                    outbean.set_id(newBean.get_id());
                }
                if (newBean.getName() != null) {
                    outbean.setName(newBean.getName());
                }
                if (newBean.getCount() != null) {
                    outbean.setCount(newBean.getCount());
                }
                if (newBean.getUser_id() != null) {
                    outbean.setUser_id(newBean.getUser_id());
                }
                // saveBeanByResponseInTx never sets Type or UpdatedAt, so on that path the stored
                // values of these two are kept.
                if (newBean.getType() != null) {
                    outbean.setType(newBean.getType());
                }
                if (newBean.getEmname() != null) {
                    outbean.setEmname(newBean.getEmname());
                }
                if (newBean.getCoverUrl() != null) {
                    outbean.setCoverUrl(newBean.getCoverUrl());
                }
                if (newBean.getUpdatedAt() != null) {
                    outbean.setUpdatedAt(newBean.getUpdatedAt());
                }
                if (newBean.getCreatedAt() != null) {
                    outbean.setCreatedAt(newBean.getCreatedAt());
                }

                if (newBean.getOrderAt() != null) {
                    outbean.setOrderAt(newBean.getOrderAt());
                }

                id = mDao.insertOrReplace(outbean);
            }
        }

        return id;
    }
}
