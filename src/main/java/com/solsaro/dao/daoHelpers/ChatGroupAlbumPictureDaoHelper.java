/*
 * Stores group album pictures in the local greenDAO database, and reads and deletes them by album.
 * convertBeanByResponseList feeds each response to saveBeanByResponseInTx. That method builds a
 * GroupAlbumPicture under the given album id, merges it through supplementBean inside
 * GreenDaoHelper.runInTx, then clears the session and reloads it by id. getPictureHeader copies a
 * picture into a GroupPictureHeader without touching the database.
 */
package com.solsaro.dao.daoHelpers;

import android.text.TextUtils;
import android.util.Log;

import com.solsaro.dao.bean.GroupPictureHeader;
import com.solsaro.dao.beans.GroupAlbumPictureResqonse;
import com.solsaro.dao.operate.BaseOperations;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.GroupAlbumPicture;
import com.solsaro.dao.parent.GroupAlbumPictureDao;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.GreenDaoHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ChatGroupAlbumPictureDaoHelper extends BaseOperations<GroupAlbumPicture> {

    @Inject
    public ChatGroupAlbumPictureDaoHelper(DaoSession daoSession) {
        super(daoSession, daoSession.getGroupAlbumPictureDao());
    }

    public List<GroupAlbumPicture> loadAllByCreateAtDesc() {
        return mDao.queryBuilder()
                .orderDesc(GroupAlbumPictureDao.Properties.OrderAt)
                .list();
    }

    @Override
    public GroupAlbumPicture checkNULL(GroupAlbumPicture bean) {
        return bean;
    }

    /**
     * Lists one album's pictures, newest OrderAt first; OrderAt comes from the response's creation
     * date.
     */
    public List<GroupAlbumPicture> loadAllByCreateAtDescByAlbum(String albumId) {
        return mDao.queryBuilder()
                .where(GroupAlbumPictureDao.Properties.Album_id.in(albumId))
                .orderDesc(GroupAlbumPictureDao.Properties.OrderAt)
                .list();
    }

    /**
     * Removes every picture of the album in one batch.
     */
    public void delAllByAlbumId(String albumId){
        List<GroupAlbumPicture> groupAlbumPictures = loadAllByCreateAtDescByAlbum(albumId);
        if (groupAlbumPictures != null) {
            mDao.deleteInTx(groupAlbumPictures);
        }
    }

    /**
     * A null albumPicture throws NullPointerException.
     */
    public static GroupPictureHeader getPictureHeader(GroupAlbumPicture albumPicture) {
        GroupPictureHeader picture = new GroupPictureHeader();
        picture.set_id(albumPicture.get_id());
        picture.setAlbum_id(albumPicture.getAlbum_id());
        picture.setUrl(albumPicture.getUrl());
        picture.setUser_id(albumPicture.getUser_id());
        picture.setOrderAt(albumPicture.getOrderAt());
        return picture;
    }

    public List<GroupAlbumPicture> convertBeanByResponseList(String albumId, List<GroupAlbumPictureResqonse> responseList, boolean isEmpty) {
        // With isEmpty true, the album's stored pictures go first so the response replaces them;
        // responses lacking an id are skipped.
        if (isEmpty) delAllByAlbumId(albumId);
        List<GroupAlbumPicture> returnList = new ArrayList<>();
        if (responseList != null) {
            GroupAlbumPicture mBean;
            for (GroupAlbumPictureResqonse mResonse : responseList) {
                mBean = saveBeanByResponseInTx(albumId, mResonse);
                if (mBean != null) {
                    returnList.add(mBean);
                }
            }
        }
        return returnList;
    }


    public GroupAlbumPicture saveBeanByResponseInTx(final String albumId, GroupAlbumPictureResqonse resB) {
        GroupAlbumPicture rBean = null;
        if (resB != null && !TextUtils.isEmpty(resB.get_id())) {
            // No user id comes from the response, so a merge keeps the stored one and a new row
            // has none.
            final GroupAlbumPicture sBean = new GroupAlbumPicture();
            sBean.set_id(resB.get_id());
            sBean.setUrl(resB.getUrl());
            sBean.setAlbum_id(albumId);
            sBean.setOrderAt(resB.getCreatedAt() != null ? DateConvertTool.convertStringDateGMT(resB.getCreatedAt()) : null);
            // A failed merge is only logged; the reload then returns whatever the table holds for
            // this id.
            GreenDaoHelper.runInTx(mDaoSession, new Runnable() {
                @Override
                public void run() {
                    int action_fail = 0;
                    if (supplementBean(sBean) <= 0) {
                        action_fail++;
                    }
                    if (action_fail > 0) {
                        Log.e("x_uitl", "PictureOperations->saveBeanByResponseInTx 失败：" + action_fail);
                    }
                }
            });
            // Clears cached entities so the reload reads the merged row.
            mDaoSession.clear();
            rBean = loadBean(sBean.get_id());
        }
        return rBean;
    }
    /**
     * A null array throws NullPointerException.
     */
    public void delBeanByIds(String[] _ids) {
        for (String _id : _ids) {
            deleteBean(_id);
        }
    }

    public void delBeanAndComments(String Id) {
        deleteBean(Id);
    }

    /**
     * Inserts when the id is unknown; otherwise overwrites only the fields the new bean has
     * non-null. For example, stored url U and user id X merged with url V and no user id keeps X
     * and takes V. Returns 0 for a null bean or empty id.
     */
    @Override
    public long supplementBean(GroupAlbumPicture newBean) {
        long mLong = 0;
        if (newBean != null && !TextUtils.isEmpty(newBean.get_id())) {
            GroupAlbumPicture outbean = loadBean(newBean.get_id());
            if (outbean == null || TextUtils.isEmpty(outbean.get_id())) {
                mLong = mDao.insertOrReplace(newBean);
            } else {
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
                mLong = mDao.insertOrReplace(outbean);
            }
        }
        return mLong;
    }
}
