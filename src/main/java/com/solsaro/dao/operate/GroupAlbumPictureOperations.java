/*
 * Stores the pictures of group albums in a greenDAO table, keyed by the picture _id and linked to
 * an album through Album_id. GroupAlbumOperations passes each album's picture responses to
 * convertBeanByResponseList. That method can first wipe the album's stored pictures, then upserts
 * each picture through saveBeanByResponseInTx and supplementBean. Reads sort by OrderAt, taken
 * from the picture's creation date, and getPictureHeader copies a stored picture into a lighter
 * GroupPictureHeader.
 */
package com.solsaro.dao.operate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solsaro.dao.bean.GroupPictureHeader;
import com.solsaro.dao.beans.GroupAlbumPictureResqonse;
import com.solsaro.dao.parent.GroupAlbumPicture;
import com.solsaro.dao.parent.GroupAlbumPictureDao;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.GreenDaoHelper;

import java.util.ArrayList;
import java.util.List;

public class GroupAlbumPictureOperations extends BaseOperations<GroupAlbumPicture> {

    private static GroupAlbumPictureOperations sInstance;


    private GroupAlbumPictureOperations() {
    }

    /**
     * Creates the single instance on the first call and wires the session and DAO; the Context
     * only reaches DbUserOperations, and later calls ignore it.
     */
    public static GroupAlbumPictureOperations getInstance(Context mContext) {
        if (sInstance == null) {
            sInstance = new GroupAlbumPictureOperations();
            sInstance.mDaoSession = BaseApplication.getInstance().getNetComponent().getDaoSession();
            sInstance.mDao = sInstance.mDaoSession.getGroupAlbumPictureDao();
            sInstance.mDbUserOperations = DbUserOperations.getInstance(mContext);
        }
        return sInstance;
    }

    @Override
    public GroupAlbumPicture checkNULL(GroupAlbumPicture bean) {
        return bean;
    }

    public List<GroupAlbumPicture> loadAllByCreateAtDesc() {
        return mDao.queryBuilder()
                .orderDesc(GroupAlbumPictureDao.Properties.OrderAt)
                .list();
    }

    /**
     * Newest first within one album; delAllByAlbumId uses it to find the rows to remove.
     */
    public List<GroupAlbumPicture> loadAllByCreateAtDescByAlbum(String albumId) {
        return mDao.queryBuilder()
                .where(GroupAlbumPictureDao.Properties.Album_id.in(albumId))
                .orderDesc(GroupAlbumPictureDao.Properties.OrderAt)
                .list();
    }

    /**
     * Copies only id, album id, URL, user id and OrderAt; a null picture throws a
     * NullPointerException.
     */
    public static GroupPictureHeader getPictureHeader(GroupAlbumPicture groupAlbumPicture) {
        GroupPictureHeader bean = new GroupPictureHeader();
        bean.set_id(groupAlbumPicture.get_id());
        bean.setAlbum_id(groupAlbumPicture.getAlbum_id());
        bean.setUrl(groupAlbumPicture.getUrl());
        bean.setUser_id(groupAlbumPicture.getUser_id());
        bean.setOrderAt(groupAlbumPicture.getOrderAt());
        return bean;
    }

    /**
     * The matching rows are removed together in one transaction by deleteInTx.
     */
    public void delAllByAlbumId(String AlbumId) {
        List<GroupAlbumPicture> list = loadAllByCreateAtDescByAlbum(AlbumId);
        if (list != null) {
            mDao.deleteInTx(list);
        }
    }

    /**
     * With isEmpty true the album's stored pictures are deleted first, so pictures missing from
     * the reply are dropped; with false they are merged. Responses without an _id are skipped, and
     * a null list saves nothing but the delete still happens.
     */
    public List<GroupAlbumPicture> convertBeanByResponseList(String AlbumId, List<GroupAlbumPictureResqonse> list, boolean isEmpty) {

        if (isEmpty) {
            delAllByAlbumId(AlbumId);
        }

        List<GroupAlbumPicture> mediaSchemaList = new ArrayList<>();
        if (list != null) {
            for (GroupAlbumPictureResqonse dto : list) {
                GroupAlbumPicture circle = saveBeanByResponseInTx(AlbumId, dto);
                if (circle != null) {
                    mediaSchemaList.add(circle);
                }
            }
        }
        return mediaSchemaList;
    }

    /**
     * The album id comes from the caller, not the response. User_id is not set here, so an
     * existing row keeps its stored user id. Returns null when the response or its _id is missing.
     */
    public GroupAlbumPicture saveBeanByResponseInTx(String AlbumId, GroupAlbumPictureResqonse result) {
        if (result != null && !TextUtils.isEmpty(result.get_id())) {
            final GroupAlbumPicture pictureSchema = new GroupAlbumPicture();
            pictureSchema.set_id(result.get_id());
            pictureSchema.setUrl(result.getUrl());
            pictureSchema.setAlbum_id(AlbumId);
            // OrderAt holds the parsed GMT creation date, or null when the response has none.
            pictureSchema.setOrderAt(result.getCreatedAt() != null ? DateConvertTool.convertStringDateGMT(result.getCreatedAt()) : null);

            GreenDaoHelper.runInTx(mDaoSession, new Runnable() {
                @Override
                public void run() {
                    int bad = 0;
                    if (supplementBean(pictureSchema) <= 0) {
                        bad++;
                    }

                    if (bad > 0) {
                        Log.e("x_uitl", "PictureOperations->saveBeanByResponseInTx 失败：" + bad);
                    }
                }
            });
            // Drops cached entities so loadBean re-reads the merged row from the database.
            mDaoSession.clear();

            return loadBean(pictureSchema.get_id());
        }
        return null;
    }

    /**
     * Expects a non-null array; each id is deleted on its own, with no enclosing transaction.
     */
    public void delBeanByIds(String[] circleSchemaIds) {
        for (String albumPictureId : circleSchemaIds) {
            delBeanAndComments(albumPictureId);
        }
    }

    /**
     * Deletes only the picture row with this id.
     */
    public void delBeanAndComments(final String circleSchemaId) {
        deleteBean(circleSchemaId);
    }


    @Override
    public long supplementBean(GroupAlbumPicture newBean) {
        long id = 0;

        if (newBean != null && !TextUtils.isEmpty(newBean.get_id())) {

            GroupAlbumPicture outbean = loadBean(newBean.get_id());
            if (outbean == null || TextUtils.isEmpty(outbean.get_id())) {
                id = mDao.insertOrReplace(newBean);
            } else {
                //UPDATE

                if (newBean.get_id() != null) {
                    outbean.set_id(newBean.get_id());
                }
                if (newBean.getAlbum_id() != null) {
                    outbean.setAlbum_id(newBean.getAlbum_id());
                }
                if (newBean.getUrl() != null) {
                    outbean.setUrl(newBean.getUrl());
                }

                if (newBean.getUser_id() != null) {
                    outbean.setUser_id(newBean.getUser_id());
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
