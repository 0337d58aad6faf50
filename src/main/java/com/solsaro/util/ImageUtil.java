/*
 * getImage decodes a local file in two passes. The first reads only its size to pick a
 * power-of-two sample factor for roughly screen size. The second decodes it, and the EXIF
 * orientation then turns it upright. saveBitmap writes a bitmap as a JPEG at quality 90, creating
 * its folder.
 */
package com.solsaro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads a local picture at about screen size, upright, and saves a bitmap as a JPEG file.
 */
public class ImageUtil {

    /**
     * null when the path is empty or the file is no picture.
     */
    public static Bitmap getImage(String path, Context context) {
        // A missing path or a directory gives null.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The larger screen side, but at least 480, is the size the longer picture side is reduced
        // toward.
        int maxSide = Math.max(Math.max(dm.widthPixels, dm.heightPixels), 480);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
        // allocated.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while the halved size still reaches maxSide. For 4000x3000 on a
        // 1920-high screen: 4000/2 = 2000 ≥ 1920 gives 2, and 4000/4 = 1000 stops, so 2000x1500 is
        // decoded. A file that is no picture leaves the size at -1, the sample at 1, and the
        // decode below returns null.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degree = readDegree(path);
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // Rotating by 90 or 270 swaps width and height.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The source is recycled only when createBitmap returned a new bitmap.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        return bitmap;
    }

    private static int readDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Only the three plain rotations are handled. Flipped and other orientations give 0,
            // so no turn is applied.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
            }
        } catch (IOException e) {
            // EXIF that cannot be read is treated as upright.
            return 0;
        }
    }

    /**
     * Writes the bitmap to path as a JPEG; false when it could not be written.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        if (path == null || bitmap == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // Here a mkdirs failure is not checked; it shows up as an IOException when the stream is
        // opened.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
