/*
 * Stores group albums from server responses in the local greenDAO database, and reads, renames and
 * deletes them, keeping each album's pictures in step through the injected picture helper.
 * convertBeanByResponseList passes each response to saveBeanByResponseInTx. That method maps it
 * into a GroupAlbum, merges it with any stored row through supplementBean, and saves its pictures,
 * all inside one GreenDaoHelper.runInTx call. It then clears the session and reads the album back
 * by id, so callers get the merged stored state.
 */
package com.solsaro.dao.daoHelpers;

import android.text.TextUtils;
import android.util.Log;

import com.solsaro.dao.beans.GroupAlbumPictureResqonse;
import com.solsaro.dao.beans.GroupAlbumResponse;
import com.solsaro.dao.operate.BaseOperations;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.GroupAlbum;
import com.solsaro.dao.parent.GroupAlbumDao;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.GreenDaoHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ChatGroupAlbumDaoHelper extends BaseOperations<GroupAlbum> {

    private ChatGroupAlbumPictureDaoHelper mChatGroupAlbumPictureDaoHelper;

    @Inject
    public ChatGroupAlbumDaoHelper(DaoSession daoSession, ChatGroupAlbumPictureDaoHelper chatGroupAlbumPictureDaoHelper) {
        super(daoSession, daoSession.getGroupAlbumDao());
        this.mChatGroupAlbumPictureDaoHelper = chatGroupAlbumPictureDaoHelper;
    }

    /**
     * Lists every album, newest OrderAt first; saved responses get OrderAt equal to their creation
     * time.
     */
    public List<GroupAlbum> loadAllByCreateAtDesc() {
        return mDao.queryBuilder()
                .orderDesc(GroupAlbumDao.Properties.OrderAt)
                .list();
    }

    /**
     * Same ordering, limited to albums whose Emname equals the argument; in() with one value acts
     * as an equality test.
     */
    public List<GroupAlbum> loadAllByCreateAtDescToEmname(String emname) {
        return mDao.queryBuilder()
                .where(GroupAlbumDao.Properties.Emname.in(emname))
                .orderDesc(GroupAlbumDao.Properties.OrderAt)
                .list();
    }

    /**
     * Deletes the matching albums in one batch; their pictures are left in place.
     */
    public void delAllByEmname(String emname) {
        List<GroupAlbum> groupAlbums = loadAllByCreateAtDescToEmname(emname);
        if (groupAlbums != null) {
            mDao.deleteInTx(groupAlbums);
        }
    }

    /**
     * The album row goes first, then every picture whose Album_id matches.
     */
    public void delAlbumAndPictureById(String albumId) {
        deleteBean(albumId);
        mChatGroupAlbumPictureDaoHelper.delAllByAlbumId(albumId);
    }

    /**
     * Does nothing when no album has this id.
     */
    public void updateAlbumName(String albumId, String Name) {
        GroupAlbum groupAlbum = loadBean(albumId);
        if (groupAlbum != null) {
            groupAlbum.setName(Name);
            groupAlbum.update();
        }
    }

    @Override
    public GroupAlbum checkNULL(GroupAlbum bean) {
        return bean;
    }

    /**
     * response转换成bean 保存
     */
    public List<GroupAlbum> convertBeanByResponseList(String emname, List<GroupAlbumResponse> responseList, boolean isEmpty) {
        // With isEmpty true, this Emname's stored albums are removed first, so the response
        // replaces them. Responses without an id are skipped and left out of the result.
        if (isEmpty) delAllByEmname(emname);
        List<GroupAlbum> returnList = new ArrayList<>();
        if (responseList != null) {
            GroupAlbum mBean;
            for (GroupAlbumResponse mResonse : responseList) {
                mBean = saveBeanByResponseInTx(mResonse, false);
                if (mBean != null) {
                    returnList.add(mBean);
                }
            }
        }
        return returnList;
    }


    public GroupAlbum saveBeanByResponseInTx(GroupAlbumResponse resB, final boolean isEmpty) {
        GroupAlbum albumSchema = null;
        if (resB != null && !TextUtils.isEmpty(resB.get_id())) {
            albumSchema = new GroupAlbum();
            albumSchema.set_id(resB.get_id());
            albumSchema.setName(resB.getName());
            albumSchema.setCount(resB.getNoOfPictures());
            albumSchema.setUser_id(resB.getOwnerId());
            albumSchema.setEmname(resB.getEmname());
            albumSchema.setCoverUrl(resB.getCoverUrl());
            // A missing creation date stays null, and OrderAt copies CreatedAt, null included.
            albumSchema.setCreatedAt(resB.getCreatedAt() != null ? DateConvertTool.convertStringDateGMT(resB.getCreatedAt()) : null);
            albumSchema.setOrderAt(albumSchema.getCreatedAt());
            final List<GroupAlbumPictureResqonse> pictureResqonseList = resB.getPictures();

            final GroupAlbum finalAlbumSchema = albumSchema;
            // A failed album merge is only logged, and the pictures are still saved in the same
            // block.
            GreenDaoHelper.runInTx(mDaoSession, new Runnable() {

                @Override
                public void run() {
                    int action_fail = 0;
                    if (supplementBean(finalAlbumSchema) <= 0) {
                        action_fail++;
                    }
                    // isEmpty is passed through, so true clears this album's stored pictures
                    // before saving the new ones.
                    mChatGroupAlbumPictureDaoHelper.convertBeanByResponseList(finalAlbumSchema.get_id(), pictureResqonseList, isEmpty);
                    if (action_fail > 0) {
                        Log.e("x_uitl", "AlbumSchemaOperations->saveBeanByResponseInTx 失败：" + action_fail);
                    }
                }
            });
            // Clearing the session keeps loadBean from returning a cached entity instead of the
            // row just written.
            mDaoSession.clear();
            albumSchema = loadBean(albumSchema.get_id());
        }
        return albumSchema;
    }


    public void delBeanAndComments(String Id) {
        deleteBean(Id);
    }


    /**
     * Inserts the bean when its id is unknown; otherwise copies only its non-null fields onto the
     * stored album and writes that back. For example, stored name A and count 5 merged with a null
     * name and count 7 gives name A and count 7. Returns insertOrReplace's result, or 0 for a null
     * bean or empty id.
     */
    @Override
    public long supplementBean(GroupAlbum newBean) {
        long mLong = 0;
        if (newBean != null && !TextUtils.isEmpty(newBean.get_id())) {
            GroupAlbum outbean = loadBean(newBean.get_id());
            if (outbean == null || TextUtils.isEmpty(outbean.get_id())) {//输入库中没有该新数据
                mLong = mDao.insertOrReplace(newBean);
            } else {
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
                mLong = mDao.insertOrReplace(outbean);
            }
        }
        return mLong;
    }

}
