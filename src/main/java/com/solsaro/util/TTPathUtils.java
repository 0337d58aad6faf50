/*
 * Builds local file paths and upload keys for IM video files. Both local-path builders go through
 * getVideoPath, which reads the video folder from PathUtil. If that folder isn't known yet,
 * getVideoPath first initializes PathUtil's directories with the app's IM key and the given user
 * name. It also creates the folder when it doesn't exist.
 */
package com.solsaro.util;

import android.webkit.URLUtil;

import com.easemob.util.PathUtil;
import com.pgyersdk.crash.PgyCrashManager;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;

import java.io.File;

/**
 * 处理IM上文件的统一调用地方
 *
 */
public class TTPathUtils {
    /**
     * The File is turned into a string by concatenation; a folder /x/video and key abc give
     * /x/video/abc.mp4.
     */
    public static String buildVideoLocalPath(String fileKey, String emname) {
        return getVideoPath(emname) + "/" + fileKey + ".mp4";
    }

    public static String toAppLocalVideoFilePath(String remoteUrl, String emname) {

        if (!URLUtil.isValidUrl(remoteUrl)) {
            return "";
        }
        if (remoteUrl.contains("/"))
            return getVideoPath(emname).getAbsolutePath() + "/" + remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1) + ".mp4";
        else {
            return getVideoPath(emname).getAbsolutePath() + '/' + remoteUrl + ".mp4";
        }
    }

    /**
     * @return the video path (always a folder)
     */
    protected synchronized static File getVideoPath(String emname) {
        File videoPath = PathUtil.getInstance().getVideoPath();

        if (videoPath == null) {
            BaseApplication context = BaseApplication.getInstance();

            // PathUtil is initialized only when it has no video folder yet, and the crash service
            // is then told that this was needed.
            PathUtil.getInstance().initDirs(context.getString(R.string.x_im_key), emname, context);
            videoPath = PathUtil.getInstance().getVideoPath();

            PgyCrashManager.reportCaughtException(context, new TTUnexpectException("TTPathUtils.getVideoPath videoPath is null: " + videoPath.getAbsolutePath()));
        }
        // Creates the folder and any missing parents so callers can write into the path straight
        // away.
        if (!videoPath.exists()) {
            videoPath.mkdirs();
        }

        return videoPath;
    }


    /**
     * The key is the user ID, a slash, then the file key; "u1" and "abc" give "u1/abc".
     */
    public static String buildUploadKey(String fileKey, String userId) {
        return userId + '/' + fileKey;
    }
}
