/*
 * Prepares local image files for upload by keeping small files unchanged and shrinking large ones.
 * Files of at most 300 KB are read as they are. Larger files go through compress, which decodes
 * the picture with Universal Image Loader at a short side of at most 1280 px, honouring EXIF
 * rotation. It then re-encodes the picture as JPEG at falling quality until it fits a size cap.
 * obtainByte returns those bytes, while obtainNewFileRoute writes them to a new file in the image
 * folder and returns its path.
 */
package com.solsaro.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.solsaro.ui.CommonConstant;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ImageCompress {
    /**
     * 图片大小阈值
     */
    final static int MaxTargetLength = 300 * 1024;

    /**
     * 获取压缩图片并且转为二进制流
     *
     * @param path 图片文件地址
     * @return byte[] 压缩后二进制图片流
     */
    public static byte[] obtainByte(String path) {
        File file = new File(path);
        // A missing file gives null.
        if (!file.exists()) {
            return null;
        }
        // MaxTargetLength is 307200 bytes; files at or below it are returned exactly as read.
        if (file.length() <= MaxTargetLength) {
            return readFile(file);
        }

        return compress(path, file.length());
    }

    /**
     * Being static and synchronized, compress runs on only one thread at a time.
     */
    private static synchronized byte[] compress(String path, long sourceSize) {
        // 加载原始图片大小
        BitmapFactory.Options srcImageOptions = getOriginImageInfo(path);
        long targetSize = getMaxCompressSize(srcImageOptions);
        // Elongated images get a larger cap, so a 500 KB panorama under its 1 MB cap is returned
        // unchanged.
        if (targetSize > sourceSize) {
            return readFile(new File(path));
        }
        ByteArrayOutputStream baos = null;
        byte[] newByte = null;
        ImageSize targetsize = calculateTargetSize(path, srcImageOptions);
        Bitmap upbitmap = LoadImage(path, targetsize);

        if (upbitmap == null) {
            return null;
        }
        baos = new ByteArrayOutputStream();
        upbitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // 开始压缩图片
        int options = 90;
        // Example with a 300 KB cap: 900 KB at quality 100 and 600 KB at 90 lead to a pass at 80.
        // If that gives 280 KB, the loop ends. The last pass is at 10, and its output is returned
        // even if it is still over the cap.
        while (baos.toByteArray().length > targetSize && options > 0) {
            // 重置baos即清空baos
            baos.reset();
            // 每次都减少10
            upbitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }

        newByte = baos.toByteArray();
        IoUtils.closeSilently(baos);
        upbitmap.recycle();

        return newByte;
    }

    /**
     * 加载图片信息
     *
     * @param uri
     * @param targetSize
     * @return
     */
    public static Bitmap LoadImage(String uri, final ImageSize targetSize) {
        final ImageLoader imageLoader = ImageLoader.getInstance();
        // RGB_565 uses two bytes per pixel, EXACTLY_STRETCHED scales to the target size, and EXIF
        // orientation is applied. Results are cached in memory but not on disk.
        final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).considerExifParams(true).resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
        Bitmap syncLog = imageLoader.loadImageSync(ImageDownloader.Scheme.FILE.wrap(uri), targetSize, options);
        return syncLog;
    }

    private static long getMaxCompressSize(BitmapFactory.Options op) {
        float target_w = op.outWidth;
        float target_h = op.outHeight;
        float l = target_w < target_h ? target_w : target_h;
        float h = target_w > target_h ? target_w : target_h;
        // The cap is 1 MB when the long side exceeds twice the short side, otherwise 300 KB. For
        // example, 4000x1500 (ratio 2.67) gets 1 MB and 4000x3000 gets 300 KB.
        return h / l > 2 ? 1024 * 1024 : MaxTargetLength;
    }

    /**
     * 获取压缩图片地址
     *
     * @param path 图片地址
     * @return String 新的图片地址
     */
    public static String obtainNewFileRoute(String path) {
        try {
            File file = new File(path);
            // The outcomes differ: null for a missing file, the same path for a small file, a new
            // path after compression, and an empty string when compression or saving fails.
            if (!file.exists()) {
                return null;
            }
            if (file.length() <= MaxTargetLength) {
                return path;
            }

            byte[] data;
            if ((data = compress(path, file.length())) != null) {
                String newPath = saveToTempFile(path, data);
                if (!TextUtils.isEmpty(newPath)) {
                    return newPath;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Nullable
    private static String saveToTempFile(String path, byte[] data) throws IOException {
        String newPath = null;
        if (data != null) {
            StringBuffer newfileRoute = new StringBuffer(CommonConstant.IMAGE_FOLDER);
            File file = new File(newfileRoute.toString());
            if (!file.exists()) {
                file.mkdirs();
            }
            // The name is a random UUID plus the source path's extension from its last dot. A path
            // with no dot makes substring throw, and obtainNewFileRoute turns that into an empty
            // result.
            newfileRoute.append(UUID.randomUUID().toString());
            newfileRoute.append(path.substring(path.lastIndexOf("."), path.length()));
            FileOutputStream fos = new FileOutputStream(newfileRoute.toString());
            fos.write(data);
            fos.flush();
            fos.close();
            newPath = newfileRoute.toString();
        }
        return newPath;
    }

    private static ImageSize calculateTargetSize(String path, BitmapFactory.Options op) {
        int targetSize = 1280;
        float target_w = op.outWidth;
        float target_h = op.outHeight;
        float l = target_w < target_h ? target_w : target_h;
        ImageSize targetsize;
        // Scales only when the short side exceeds 1280 px, keeping the aspect ratio. For example,
        // 4000x3000 has height as its short side and becomes 1706x1280.
        if (l > targetSize) {
            if (l == target_w) {
                targetsize = new ImageSize(targetSize, (int) (targetSize / target_w * target_h), getRotation(ImageDownloader.Scheme.FILE.wrap(path)));
            } else {
                targetsize = new ImageSize((int) (targetSize / target_h * target_w), targetSize, getRotation(ImageDownloader.Scheme.FILE.wrap(path)));
            }
        } else {
            targetsize = new ImageSize(op.outWidth, op.outHeight, getRotation(ImageDownloader.Scheme.FILE.wrap(path)));
        }

        return targetsize;
    }

    private static BitmapFactory.Options getOriginImageInfo(String uri) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        // Reads only the width and height; no pixels are decoded.
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri, op);
        return op;
    }

    private static int getRotation(String imageUri) {
        int rotation = 0;
        try {
            // crop strips the file scheme that wrap added, giving a plain path for ExifInterface.
            ExifInterface exif = new ExifInterface(ImageDownloader.Scheme.FILE.crop(imageUri));
            int exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Maps EXIF orientation to degrees, counting transverse, vertical flip and transpose
            // with their rotations. Normal orientation, other flips, or an unreadable file give 0.
            switch (exifRotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    rotation = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotation;
    }

    public static byte[] toBytes(Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect. The bitmap is recycled here and
        // must not be used by the caller afterwards.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        bmp.recycle();
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static byte[] readFile(File file) {
        int fileLength = (int) file.length();

        // The buffer is sized from the file length cast to int; an IOException returns null.
        byte[] newByte = new byte[fileLength];
        try {
            BufferedInputStream bufInput = new BufferedInputStream(new FileInputStream(file));
            bufInput.read(newByte, 0, newByte.length);
            bufInput.close();
        } catch (IOException e) {
            e.printStackTrace();
            newByte = null;
        }

        return newByte;
    }

}
