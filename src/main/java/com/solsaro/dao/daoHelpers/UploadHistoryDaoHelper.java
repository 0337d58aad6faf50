/*
 * Remembers which local files have already been uploaded, keyed by the MD5 of their contents, so a
 * file can be matched to its stored upload key. getUploadedFileKey looks a file up, and
 * saveUploadedFile records one.
 */
package com.solsaro.dao.daoHelpers;

import android.text.TextUtils;

import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.UploadMedia;
import com.solsaro.dao.parent.UploadMediaDao;
import com.solsaro.util.Md5Generator;

import java.io.File;

import javax.inject.Inject;

public class UploadHistoryDaoHelper {

    private UploadMediaDao mUploadMediaDao;

    @Inject
    public UploadHistoryDaoHelper(DaoSession daoSession) {
        mUploadMediaDao = daoSession.getUploadMediaDao();
    }

    public String getUploadedFileKey(String filePath) {

        String uploadedFileKey = null;

        // Returns null for an empty path, a missing file, or a hash with no stored record.
        if(!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {

            UploadMedia uploadMedia = mUploadMediaDao.load(Md5Generator.calculateMD5(new File(filePath)));

            if(uploadMedia != null) {
                uploadedFileKey = uploadMedia.getKey();
            }
        }

        return uploadedFileKey;
    }

    public void saveUploadedFile(String filePath, String key) {

        UploadMedia uploadMedia = new UploadMedia(filePath, Md5Generator.calculateMD5(new File(filePath)), key,1);

        // Because the record is keyed by the content hash, saving the same file contents again
        // replaces the earlier key.
        mUploadMediaDao.insertOrReplace(uploadMedia);
    }
}
