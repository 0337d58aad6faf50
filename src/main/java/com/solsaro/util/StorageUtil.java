/*
 * Holds the relative storage folders for cached images, saved images and videos, plus a lazily
 * created singleton that resolves the external-storage root. getSDPathCombination puts that root
 * in front of one of the relative folders to form a full path.
 */
package com.solsaro.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 管理存储路径
 */
public class StorageUtil {
    private static StorageUtil instance;
    public static String IMAGE_FOLDER = "/solsaro/cacheimg/";
    public static String IMAGE_UIL = "/solsaro/images/";
    public static String Video_UIL = "/solsaro/videos/";
    public String imageUilExplain = "手机存储/solsaro/images";

    private StorageUtil() {

    }

    /**
     * Creates the single instance on the first call and returns the same one after that.
     */
    public static StorageUtil getInstance() {
        if (instance == null) {
            instance = new StorageUtil();
        }
        return instance;
    }

    /**
     * Never returns null: if the root can't be found or any exception occurs, the result is an
     * empty string. When storage isn't reported as mounted, getExternalStorageDirectory is still
     * consulted as a fallback.
     */
    public String getSDPath() {
        File sdDir = null;
        String path = null;
        try {
            boolean sdCardExist = Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ); // 判断sd卡是否存在
            if (sdCardExist) {
                sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
            }
            if (null == sdDir) {
                sdDir = Environment.getExternalStorageDirectory();
            }
            if (null != sdDir) {
                path = sdDir.toString();
            }
        } catch ( Exception e ) {

        }
        if (TextUtils.isEmpty( path )) {
            path = "";
        }
        return path;
    }

    /**
     * Plain concatenation, so the argument should start with a slash; a root of /sdcard plus
     * IMAGE_UIL gives /sdcard/solsaro/images/, and an empty root leaves just the relative path.
     */
    public String getSDPathCombination(String path) {
        return getSDPath()+path;
    }
    public String getSaveImageUilExplain(){
        return imageUilExplain;
    }
}
