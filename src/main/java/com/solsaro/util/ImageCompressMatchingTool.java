/*
 * Turns a network image URL into one that asks for a square thumbnail sized to the screen.
 * getImageCompressUri divides the display width by the column count, scales that down on screens
 * above 320 dpi, multiplies it by both proportion fields and appends the size as a query. Display
 * metrics come lazily from the application, or from an activity given to setSetMetric before first
 * use.
 */
package com.solsaro.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.URLUtil;

import com.solsaro.ui.BaseApplication;

/**
 * 图片压缩工具
 */
public class ImageCompressMatchingTool {
    private static ImageCompressMatchingTool mInstance;
    private DisplayMetrics mMetric;
    float systemProportion = 1f;
    float userProportion = 1f;

    public static ImageCompressMatchingTool getInstance() {
        if (mInstance == null) {
            mInstance = new ImageCompressMatchingTool();
        }
        return mInstance;
    }

    private DisplayMetrics getMetric() {
        if (mMetric == null) {
            mMetric = BaseApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics();
        }
        return mMetric;
    }

    public void setSetMetric(Activity activity) {
        if (mMetric == null) {
            mMetric = activity.getResources().getDisplayMetrics();
        }
    }

    private float getProportion() {
        return systemProportion * userProportion;
    }

    public String getImageCompressUri(String uriStr, int columns) {
        String resultStr = uriStr;
        if (!TextUtils.isEmpty(resultStr)) {//判断连接是否是网络连接
            if (isAddParameters(resultStr)) {
                int imageWidth = getMetric().widthPixels / columns; //根据屏幕和 需要显示的列数进行缩放
                //加入DPI标准化机制 只对高密度屏幕进行处理
                if (getMetric().densityDpi > 320) {
                    // Example: a 1080 px width and 3 columns give 360; at 480 dpi this becomes 320
                    // / 480 * 360 = 240, and with both proportions at 1 the URL gets
                    // "?imageView2/1/w/240/h/240". At exactly 320 dpi no scaling happens.
                    imageWidth = (int) (320f / getMetric().densityDpi * imageWidth);

                }
                //加入用户缩放机制
                imageWidth = (int) (imageWidth * getProportion());
                resultStr = uriStr + "?imageView2/1/w/" + imageWidth + "/h/" + imageWidth;
            }
        }
        return resultStr;
    }

    /**
     * 是否添加压缩参数
     */
    public boolean isAddParameters(String uriStr) {
        // URLs that already contain "?" are returned unchanged, so an existing query is never
        // combined with the size query.
        return URLUtil.isNetworkUrl(uriStr) && !uriStr.contains("?");
    }
}
