package com.solsaro.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Share thumbnails: a picture fetched from the net (or a bitmap) shrunk so its longer side is
 * size * SIZE_UNIT pixels; a smaller size gives a smaller thumbnail.
 */
public class ImageForNetUtil {

    public static final int SIZE_UNIT = 30;

    /**
     * Runs on a worker thread; null when the picture can't be fetched or read.
     */
    public static Bitmap loadBitmapAndZoom(String imageUrl, int size) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(imageUrl).openConnection();
            // The timeouts are in milliseconds: 10 s to connect and 20 s to read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            Bitmap thumb = zoomBitmap(bitmap, size);
            // zoomBitmap always returns a new bitmap, so the decoded one can be recycled here.
            bitmap.recycle();
            return thumb;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * A new bitmap (the source is left as it is) whose longer side is at most size * SIZE_UNIT.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int size) {
        if (bitmap == null) {
            return null;
        }
        // A size of 0 or less counts as 1. For example, size 4 gives 120 px, and a 1000x600
        // picture is scaled by 0.12 to 120x72.
        int target = Math.max(size, 1) * SIZE_UNIT;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int longer = Math.max(w, h);
        if (longer <= target) {
            // A picture that is already small is copied so the caller always gets a bitmap apart
            // from the source; a null config falls back to ARGB_8888.
            return bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
        }
        float scale = (float) target / longer;
        // A thin side never rounds to 0. For example, 3000x10 at target 30 gives 30x1.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                Math.max(1, Math.round(h * scale)), true);
    }
}
