/*
 * Keeps a local record of files already uploaded to cloud storage, keyed by the MD5 of each file's
 * content. saveUploadedFile writes the record after an upload, and getUploadedFileKey hashes the
 * file again to find its stored remote key.
 */
package com.solsaro.dao.operate;

import com.solsaro.util.Md5Generator;
import android.content.Context;
import android.text.TextUtils;

import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.UploadMedia;
import com.solsaro.dao.parent.UploadMediaDao;

import java.io.File;

/**
 * used: the operations for the tables of UploadMedia
 */
public class UploadOperations {

    private DaoSession mDaoSession;
    private UploadMediaDao mUploadMediaDao;
    private static UploadOperations sInstance = null;

    private UploadOperations(){}
    /**
     * Builds the single instance on first call and binds it to the application's DaoSession; later
     * calls return it and ignore context.
     */
    public static UploadOperations getInstance(Context context){
        if(sInstance == null){
            sInstance = new UploadOperations();
            sInstance.mDaoSession = BaseApplication.getInstance().getNetComponent().getDaoSession();
            sInstance.mUploadMediaDao = sInstance.mDaoSession.getUploadMediaDao();
        }
        return sInstance;
    }

    /**
     * desc: 获取一个上传文件的key---用于存储在七牛云上的媒体文件
     * @param path 要上传的文件的path
     */
    public String getUploadedFileKey(String path){
        // Returns null for an empty path, a missing file or no matching record; because the lookup
        // key is the content hash, a moved file with the same bytes still matches.
        String key = null;
        if(!TextUtils.isEmpty(path)){
            File f = new File(path);
            if(f.exists()){
                UploadMedia media = mUploadMediaDao.load(Md5Generator.calculateMD5(f));
                if(media!=null){
                    key = media.getKey();
                }
            }
        }
        return key;
    }

    /**
     * desc: 保存已经上传到七牛云的文件信息：包括原文件的md5，和在七牛云上的key
     * @param path 在手机中的path
     * @param key  上传到七牛云上的key
     */
    public void saveUploadedFile(String path, String key){
        UploadMedia media = new UploadMedia(path, Md5Generator.calculateMD5(new File(path)), key ,1);
        mUploadMediaDao.insertOrReplace(media);
    }
}
