// Stand-in for the chat SDK's storage paths (stubs/): per app key and user under the app's files dir.
package com.easemob.util;

import android.content.Context;

import java.io.File;

public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    private File videoPath;

    public static PathUtil getInstance() {
        return instance;
    }

    public synchronized void initDirs(String appKey, String user, Context context) {
        File base = new File(new File(context.getFilesDir(), appKey.replace('#', '_')), user == null ? "" : user);
        // Unlike the SDK, only a video folder.
        videoPath = new File(base, "video");
        videoPath.mkdirs();
    }

    /** Null until initDirs has run. */
    public synchronized File getVideoPath() {
        return videoPath;
    }
}
