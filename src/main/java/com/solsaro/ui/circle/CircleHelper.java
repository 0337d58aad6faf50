/*
 * Classifies a Circle by its type string and reads video data from its JSON content. Each video
 * accessor parses circle.getContent() with a new Gson into CircleInfoResponse.Content and returns
 * part of its video object, so every call repeats the parse.
 */
package com.solsaro.ui.circle;

import com.google.gson.Gson;
import com.solsaro.dao.bean.ImageBean;
import com.solsaro.dao.beans.CircleInfoResponse;
import com.solsaro.dao.beans.CircleSendRequest;
import com.solsaro.dao.parent.Circle;

import java.util.ArrayList;
import java.util.List;

public class CircleHelper {
    public static final String CIRCLE_TYPE_VIDEO = "Video";

    /**
     * 是否是视频类型circle
     */
    public static boolean isVideo(Circle circle) {
        // A circle counts as video only if its type is "Video" and its content also parses to a
        // non-null video object.
        return CIRCLE_TYPE_VIDEO.equals(circle.getType()) && getVideo(circle) != null;
    }

    public static final String CIRCLE_TYPE_SHARE = "Share";

    /**
     * 是否是转发类型的circle
     */
    public static boolean isShare(Circle circle) {
        return CIRCLE_TYPE_SHARE.equals(circle.getType());
    }

    /**
     * 预览时，获取ImageBean列表
     */
    public static List<ImageBean> getPreviewImages(Circle circle) {
        // Returns a one-item list pointing at the video thumbnail for preview display.
        CircleInfoResponse.Content content = new Gson().fromJson(circle.getContent(), CircleInfoResponse.Content.class);
        ArrayList<ImageBean> imageBeans = new ArrayList<>();
        ImageBean ib = new ImageBean();
        ib.setUrl(content.getVideo().getThumbnail());
        // The preview size is fixed at 640 by 480, whatever the thumbnail's real dimensions are.
        ib.setWidth(640);
        ib.setHeight(480);
        imageBeans.add(ib);
        return imageBeans;
    }

    public static String getVideoUrl(Circle circle) {
        // The video object is used without a null check, so callers should confirm isVideo first.
        return getVideo(circle).getUrl();
    }

    public static String getThumbnailUrl(Circle circle) {
        return getVideo(circle).getThumbnail();
    }

    /**
     * All three video helpers go through this parse; the type string is not checked here.
     */
    private static CircleSendRequest.Video getVideo(Circle circle) {
        CircleInfoResponse.Content content = new Gson().fromJson(circle.getContent(), CircleInfoResponse.Content.class);
        return content.getVideo();
    }
}
