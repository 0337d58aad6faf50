/*
 * Resolves a media content Uri to a file path through the ContentResolver, then writes a JPEG
 * thumbnail of the video, center-cropped to 4:3, into the local image folder. loadFilePath caches
 * the path in mFilePath. generateThumbnail calls it first whenever no path is cached, so a new
 * instance can call either method first.
 */
package com.solsaro.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import android.text.TextUtils;
import com.solsaro.publics.R;
import com.solsaro.ui.CommonConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoRecorderHelper {
    private Context mContext;
    private Uri mUri;
    private String mFilePath;

    public VideoRecorderHelper(Uri uri, Context context) {
        this.mUri = uri;
        this.mContext = context;
    }

    /**
     * Returns the cached path if there is one. Otherwise it reads DATA from the query's first row,
     * and leaves the result null if the cursor is null or has no rows.
     */
    public String loadFilePath() {
        if (!TextUtils.isEmpty(this.mFilePath)) {
            return this.mFilePath;
        }
        //媒体库查询操作
        String[] proj = {MediaStore
                .Images
                .Media
                .DATA, MediaStore.Video.Media.DURATION};
        // Queries through the application context rather than the context passed to the
        // constructor.
        Cursor cursor = this.mContext
                .getApplicationContext()
                .getContentResolver()
                .query(mUri, proj, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            //获取视频地址
            mFilePath = cursor.getString(cursor
                    .getColumnIndexOrThrow(
                            MediaStore
                                    .Images
                                    .Media
                                    .DATA));
            //获取视频播放长度
            int duration = cursor
                    .getInt(cursor
                            .getColumnIndexOrThrow(
                                    MediaStore
                                            .Video
                                            .Media
                                            .DURATION));
        }
        if (cursor != null) {
            cursor.close();
        }
        return mFilePath;
    }

    /**
     * Returns the thumbnail's absolute path, or null if any step throws.
     */
    public String generateThumbnail() {
        if (TextUtils.isEmpty(mFilePath)) {
            loadFilePath();
        }
        // The timestamp makes each call produce a new file, so the delete only matters if two
        // calls collide within the same millisecond.
        File targetFile = new File(CommonConstant.Local_IMAGE_Folder, "video_thumbnail" + System.currentTimeMillis());
        if (targetFile.exists()) {
            targetFile.delete();
        }
        FileOutputStream fout = null;

        Bitmap bitmap = null;
        try {
            if (!targetFile.getParentFile().exists()) {
                targetFile.getParentFile().mkdirs();
            }
            bitmap = ThumbnailUtils.createVideoThumbnail(mFilePath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
            //异常的时候，使用缺省的图标
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.app_panel_video_icon);
            }

            fout = new FileOutputStream(targetFile);
            // crop the middle to a 4:3 frame
            int newWidth = bitmap.getWidth();
            int newHeight = (int) (newWidth / 1.3333334F);
            if (newHeight > bitmap.getHeight()) {
                newHeight = bitmap.getHeight();
                newWidth = Math.min(bitmap.getWidth(), (int) (newHeight * 1.3333334F));
            }
            bitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2 - newWidth / 2, bitmap.getHeight() / 2 - newHeight / 2,
                    newWidth, newHeight);

            // Written as JPEG at quality 70.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fout);
            return targetFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
}
