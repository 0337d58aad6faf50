/*
 * Downloads images into the local image folder and reports each outcome as a short on-screen
 * prompt. Both SaveImagebyLocal overloads do the blocking network work on a new background thread.
 * They save each URL through saveImageRepeat, then use Bolts Task.call with UI_THREAD_EXECUTOR to
 * get back to the UI thread for dialogs and prompts. saveImageByURL returns a DownResult whose
 * result code selects the prompt in showInfo, and successfully written files are handed to the
 * media scanner by updateGallery. saveImageToGallery writes an in-memory Bitmap instead of
 * downloading one.
 */
package com.solsaro.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import bolts.Task;

import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.CommonConstant;
import com.solsaro.ui.views.DialogImageInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

public class SaveImageLocal {

    /**
     * Shows a saving prompt at once, then downloads off the main thread and shows the result
     * prompt; a null or empty URL skips the download and goes straight to the generic failure
     * prompt (code 0).
     */
    public void SaveImagebyLocal(final String imageurl) {
        DialogToolbox.showPromptMin(BaseApplication.getInstance(), "正在保存图片...");
        if (!TextUtils.isEmpty(imageurl)) {
            // HttpURLConnection blocks while connecting and reading, so the download has to run
            // off the main thread.
            new Thread() {
                public void run() {
                    showInfo(saveImageRepeat(imageurl));
                }
            }.start();
        } else {
            showInfo(0);
        }
    }

    /**
     * Batch save behind a non-cancelable progress dialog: the URLs are downloaded one after
     * another on a single background thread, and a summary prompt follows once all are done.
     */
    public void SaveImagebyLocal(final Activity activity, final List<String> imageurlList) {
        final DialogImageInfo dialog = new DialogImageInfo(activity, R.drawable.icon_download, R.string.x_download_ing);
        dialog.mDialog.setCancelable(false);
        dialog.showProgressBar();
        if (null != imageurlList && !imageurlList.isEmpty()) {
            new Thread() {
                public void run() {
                    final List<DownResult> DownResultds = new ArrayList<DownResult>();
                    for (String imageurl : imageurlList) {
                        Task.call(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                // The dialog text shows the number of URLs not yet finished, list
                                // size minus results so far; with 5 URLs and 2 finished it shows
                                // 3.
                                dialog.mTVContent.setText(BaseApplication.getInstance().getResources().getString(R.string.x_down_img_ing, imageurlList.size() - DownResultds.size()));
                                dialog.show();
                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR);
                        DownResult downResult = saveImageRepeat(imageurl);
                        DownResultds.add(downResult);
                    }
                    // Runs once, after every URL has been tried: only code 1 counts as a success
                    // and gets a gallery scan, while every other code, including 2 (already
                    // exists), counts as an error.
                    Task.call(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            int successCount = 0;
                            int errorCount = 0;
                            for (DownResult downResult : DownResultds) {
                                if (downResult.result == 1) {
                                    updateGallery(downResult.resultFile);
                                    successCount++;
                                } else {
                                    errorCount++;
                                }
                            }
                            // With no errors a plain success prompt naming the folder is shown;
                            // otherwise the prompt carries both counts, e.g. 3 saved and 1 failed.
                            if (errorCount == 0) {
                                dialog.mDialog.dismiss();
                                DialogToolbox.showPromptMin(BaseApplication.getInstance(), "图片保存成功:" + CommonConstant.Local_IMAGE_Folder);
                            } else {
                                dialog.mDialog.dismiss();
                                DialogToolbox.showPromptMin(BaseApplication.getInstance(), BaseApplication.getInstance().getResources().getString(
                                        R.string.x_down_img_error_1, successCount, errorCount));
                            }
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }
            }.start();
        } else {
            // A null or empty list gets the generic failure prompt and starts no thread.
            showInfo(0);
        }
    }

    // 有重复
    public DownResult saveImageRepeat(String imageurl) {
        // A fresh random UUID as the file name means the existence check in saveImageByURL finds
        // no match, so the same URL can be saved again and again as separate files.
        return saveImageByURL(UUID.randomUUID().toString(), imageurl);
    }

    // 无重复，重图片返回相应提示
    public DownResult saveImageNoRepeat(String imageurl) {
        // Naming the file from a digest of the URL maps the same URL to the same file, so a second
        // save returns code 2 (already exists); an empty digest falls back to a random UUID, which
        // saves without that de-duplication.
        String md5Str = Md5Generator.MD5(imageurl);
        if (TextUtils.isEmpty(md5Str)) {
            md5Str = UUID.randomUUID().toString();
        }
        return saveImageByURL(md5Str, imageurl);
    }

    /**
     * Builds <image folder>/<filename>.png and records it in resultFile before any download. If
     * the file already exists it returns code 2. Otherwise it sends a GET with a 5-second connect
     * timeout and streams the body into the file in 1 KB chunks, then sets code 1.
     */
    private DownResult saveImageByURL(String filename, String imageurl) {
        DownResult Result = new DownResult();
        int resultCode = 0;
        try {
            File appDir = new File(CommonConstant.Local_IMAGE_Folder);
            // Code 5 is recorded, but the method keeps going, so a later step can replace this
            // code.
            if (!appDir.exists() && !appDir.mkdirs()) {
                Log.e("TT", "创建照片目录失败");
                resultCode = 5;
            }
            String name = filename + ".png";
            File file = new File(CommonConstant.Local_IMAGE_Folder, name);
            Result.resultFile = file;
            if (file.exists()) {
                if (Uri.fromFile(file) != null) {
                    resultCode = 2;
                } else {
                    resultCode = 0;
                }
            } else {
                URL url = new URL(imageurl);// 获取连接
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5000);// 设置超时的时间
                conn.setRequestMethod("GET");// 设置获取图片的方式
                conn.setDoInput(true);
                // Only status 200 writes the file; any other status writes nothing and keeps the
                // code set above.
                if (conn.getResponseCode() == 200) {
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    is.close();
                    fos.close();
                    if (Uri.fromFile(file) != null) {
                        resultCode = 1;
                    } else {
                        resultCode = 0;
                    }
                }
            }
        } catch (Exception e) {
            if (imageurl.indexOf("file://") > -1) {
                resultCode = 2;
            } else if (e instanceof UnknownHostException) {
                resultCode = 3;
            } else if (e instanceof MalformedURLException) {
                resultCode = 3;
            } else {
                resultCode = 0;
            }
        }
        Result.result = resultCode;
        return Result;
    }

    private void showInfo(final int result) {
        showInfo(result, null);
    }

    private void showInfo(DownResult downResult) {
        showInfo(downResult.result, downResult.resultFile);
    }

    /**
     * Always posts to the UI thread, so callers may run on any thread. Code 1 shows success and
     * triggers a gallery scan only when a file is supplied. Codes 2 to 5 each have their own
     * message, and every other case, including 1 without a file, shows the generic failure.
     */
    private void showInfo(final int result, final File file) {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (result == 1 && file != null) {
                    updateGallery(file);
                    DialogToolbox.showPromptMin(BaseApplication.getInstance(), "图片保存成功:" + CommonConstant.Local_IMAGE_Folder);
                } else if (result == 2) {
                    DialogToolbox.showPromptMin(BaseApplication.getInstance(), "图片已存在");
                } else if (result == 3) {
                    DialogToolbox.showPromptMin(BaseApplication.getInstance(), "图片保存失败：资源或网络不可用");
                } else if (result == 4) {
                    DialogToolbox.showPromptMin(BaseApplication.getInstance(), "图片保存失败：存储空间不足");
                } else if (result == 5) {
                    DialogToolbox.showPromptMin(BaseApplication.getInstance(), "图片保存失败：目录创建失败");
                } else {
                    DialogToolbox.showPromptMin(BaseApplication.getInstance(), "图片保存失败");
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    void updateGallery(File file) {
        BaseApplication.getInstance().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath()))
        );
    }

    /**
     * Names the file after the current time in milliseconds and writes it to the image folder,
     * then inserts it into MediaStore. On success it shows the code-1 prompt and returns early; a
     * null bitmap or any caught failure falls through to the generic failure prompt.
     */
    public void saveImageToGallery(Bitmap bmp) {
        // 首先保存图片
        if (null != bmp) {
            File appDir = new File(CommonConstant.Local_IMAGE_Folder);
            if (!appDir.exists() && !appDir.mkdirs()) {
                Log.e("TT", "创建照片目录失败");
            }
            String fileName = System.currentTimeMillis() + ".png";
            File file = new File(appDir, fileName);
            // 其次把文件插入到系统图库
            try {
                FileOutputStream fos = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                try {
                    MediaStore.Images.Media.insertImage(BaseApplication.getInstance().getApplicationContext().getContentResolver(), file.getAbsolutePath(),
                            fileName, null);
                    showInfo(1, file);
                    return;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        showInfo(0);
    }

    /**
     * Returns null if MD5 or UTF-8 is unavailable. Each digest byte becomes two lowercase hex
     * digits, and bytes below 0x10 get a leading zero (0x0A gives "0a", not "a"), so the 16-byte
     * MD5 digest always yields 32 characters.
     */
    public String stringToMD5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * The download outcome: result is one of the codes listed below, and resultFile is the target
     * path, assigned before the download starts.
     */
    public static class DownResult {
        /*
		 * 0.不成功
		 * 1.保存成功
		 * 2.图片已存在
		 * 3.图片下载失败(资源或网络不可用)
		 * 4.图片保存失败(存储空间不足),为启用
		 * 5.目录创建失败
		 */
        public int result;
        public File resultFile;
    }
}
