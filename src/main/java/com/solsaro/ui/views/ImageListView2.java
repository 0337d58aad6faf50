/*
 * Lays out images as a grid inside a RelativeLayout, placing each cell by padding offsets, like
 * ImageListView. It differs in two ways: cell size comes from the container's measured width, and
 * the layout is posted to the container so it runs after measurement. The setRecords overloads
 * save mode, enlarge flag, preview type or display options in fields and end in the MediaInfo list
 * overload. The column table is cached per mode and rebuilt whenever the mode differs. When
 * enlarging is on, a tap opens a preview of the whole list at the tapped index.
 */
package com.solsaro.ui.views;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.solsaro.dao.bean.ImageBean;
import com.solsaro.publics.R;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.ui.gallery.MediaPreviewActivity;
import com.solsaro.util.ImageCompressMatchingTool;
import com.solsaro.util.UilActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageListView2 extends LinearLayout {
    public static final int MODE_6 = 6;
    public static final int MODE_8 = 8;
    public static final int MODE_FIXED_3 = 31;
    /**
     * Margin on each side of an image, so the drawn image is imageSize - 2*mPadding and the cell
     * spans exactly imageSize.
     */
    private static final int mPadding = 4;
    private Context mContext;
    public RelativeLayout mLayout;
    private View mLinearLayout;
    private Activity mActivity;
    private Fragment mFragment;
    public ArrayList<MediaInfo> mSelectedList = new ArrayList<MediaInfo>();
    public int mColumns = 0;
    public int imageSize = 0;
    /**
     * Filled lazily on first use and rebuilt when the mode changes.
     */
    private HashMap<Integer, Integer> layoutModes;
    /**
     * Remembers which mode the cached table was built for, so a mode change triggers a rebuild
     * without clearing it on every layout.
     */
    private int layoutModesMode;
    /**
     * Overloads that omit mode, enlarge flag, preview type or options leave the previous values in
     * place.
     */
    private int mMode = MODE_8;
    private int mPreviewType = 0;
    private boolean mIsEnlarge = true;
    private DisplayImageOptions mDisplayImageOptions;

    public ImageListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public ImageListView2(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        final LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_imagelist, this);
        mLayout = (RelativeLayout) findViewById(R.id.view_imagelist_rl);
    }

    private int getColumns(Integer size) {
        // The table is rebuilt only when it is absent or was built for another mode. For example,
        // switching from MODE_8 to MODE_6 turns 2 images from 2 columns into 2 columns and 1 image
        // from 2 into 1.
        if (layoutModes == null || layoutModesMode != mMode) {
            layoutModes = new HashMap<>();
            layoutModesMode = mMode;
            if (mMode == MODE_FIXED_3) {
                layoutModes.put(1, 3);
                layoutModes.put(2, 3);
                layoutModes.put(3, 3);
            } else if (mMode == MODE_6) {
                layoutModes.put(1, 1);
                layoutModes.put(2, 2);
                layoutModes.put(3, 3);
                layoutModes.put(4, 3);
                layoutModes.put(5, 3);
                layoutModes.put(6, 3);
            } else if (mMode == MODE_8) {
                layoutModes.put(1, 2);
                layoutModes.put(2, 2);
                layoutModes.put(3, 3);
                layoutModes.put(4, 3);
                layoutModes.put(5, 3);
                layoutModes.put(6, 3);
                layoutModes.put(7, 4);
                layoutModes.put(8, 4);
            }
        }
        // Counts with no entry fall back to 3 columns. This covers 0 images, counts above the
        // mode's maximum, and modes matching none of the constants.
        return layoutModes.containsKey(size) ? layoutModes.get(size) : 3;
    }

    /**
     * 批量设置图片
     *
     * @param activity
     * @param fragment
     * @param ll_content
     * @param list
     */
    public void setRecords(Activity activity, Fragment fragment, View ll_content,
                           List<ImageBean> list) {
        // mSelectedList is reused, so a list passed earlier through a MediaInfo overload is the
        // one cleared and refilled.
        mSelectedList.clear();
        MediaInfo m;
        for (ImageBean image : list) {
            m = new MediaInfo();
            m.type = 0;
            m.url = image.getUrl();
            mSelectedList.add(m);
        }
        setRecords(activity, fragment, ll_content, mSelectedList);
    }

    /**
     * 是否点击放大图片
     *
     * @param activity
     * @param fragment
     * @param ll_content
     * @param list
     * @param mode       大图模式
     * @param isEnlarge  是否点击放大
     */
    public void setRecords(Activity activity, Fragment fragment, View ll_content,
                           List<ImageBean> list, int mode, boolean isEnlarge) {
        mMode = mode;
        mIsEnlarge = isEnlarge;
        setRecords(activity, fragment, ll_content, list);
    }

    /**
     * 设置显示图片Options & 是否点击放大图片
     *
     * @param activity
     * @param fragment
     * @param ll_content
     * @param list
     * @param mode            大图模式
     * @param isEnlarge       是否点击放大
     * @param imageOptions    显示图片的Options
     */
    public void setRecords(Activity activity, Fragment fragment, View ll_content,
                           List<ImageBean> list, int mode, boolean isEnlarge, DisplayImageOptions imageOptions) {
        mMode = mode;
        mIsEnlarge = isEnlarge;
        mDisplayImageOptions = imageOptions;
        setRecords(activity, fragment, ll_content, list);
    }

    /**
     * 设置布局方式
     *
     * @param activity
     * @param fragment
     * @param ll_content
     * @param list
     * @param mode
     */
    public void setRecords(Activity activity, Fragment fragment, View ll_content,
                           List<ImageBean> list, int mode) {
        mMode = mode;
        setRecords(activity, fragment, ll_content, list);
    }

    /**
     * 指定不同布局的图片列表
     *
     * @param selectedImages 图片列表
     * @param mode           布局
     */
    public void setRecords(Activity activity, Fragment fragment, View ll_content,
                           ArrayList<MediaInfo> selectedImages, int mode) {
        mMode = mode;
        setRecords(activity, fragment, ll_content, selectedImages);
    }

    public void setRecords(Activity activity, Fragment fragment, View ll_content,
                           ArrayList<MediaInfo> selectedImages, int mode, int previewType) {
        mMode = mode;
        mPreviewType = previewType;
        setRecords(activity, fragment, ll_content, selectedImages);
    }

    /***
     * ll_content
     * 为包含本VIEW的LINEARLAYOUT，本VIEW根据LINEARLAYOUT动态获取宽度，布局在ll_content的post中执行
     *
     * @param ll_content
     */
    public void setRecords(Activity activity, Fragment fragment,
                           View ll_content, ArrayList<MediaInfo> selectedImages) {
        mActivity = activity;
        mFragment = fragment;
        mLinearLayout = ll_content;
        mSelectedList = selectedImages;
        // Layout is deferred until the container has been measured, because getImageWidth reads
        // its actual width. The runnable reads the fields when it runs, so if this is called twice
        // before it runs, both passes draw the latest list and mode.
        ll_content.post(new Runnable() {

            @Override
            public void run() {
                // Column count is computed first because the cell size divides the available width
                // by it.
                mColumns = getColumns(mSelectedList.size());
                imageSize = getImageWidth(mLinearLayout, mColumns);
                // Old cells are removed inside the posted pass, so the previous grid stays visible
                // until the new one is built.
                mLayout.removeAllViews();
                int l = mSelectedList.size();
                for (int i = 0; i < l; i++) {
                    getView(i, mSelectedList.get(i));
                }
            }
        });
    }

    /**
     * Available width is the parent's measured width minus its side padding, split evenly. For
     * example, 1000 - 20 - 20 = 960 px over 4 columns gives 240.
     */
    public static int getImageWidth(View parentView, int mColumns) {
        int maxWidth = parentView.getWidth() - parentView.getPaddingLeft()
                - parentView.getPaddingRight();
        return maxWidth / mColumns;
    }

    public void getView(int position, MediaInfo mediaInfo) {
        if (null != mediaInfo) {
            final LinearLayout ll = new LinearLayout(mContext);
            final LinearLayout.LayoutParams params = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With 4 columns and imageSize 240, position 5 lands at x = 1*240 = 240 and y = 1*240
            // = 240.
            final int x = position % mColumns * imageSize;
            final int y = (position / mColumns) * imageSize;
            ll.setPadding(x, y, 0, 0);
            ll.setLayoutParams(params);
            ll.setGravity(Gravity.CENTER);
            final LinearLayout.LayoutParams para = new LayoutParams(imageSize - mPadding * 2, imageSize - mPadding * 2);
            final ImageView imageview = new ImageView(mContext);
            para.setMargins(mPadding, mPadding, mPadding, mPadding);
            imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageview.setLayoutParams(para);
            // Type 0 loads a URL; other types wrap the local file path as a file-scheme URI. Both
            // request a compressed variant chosen by the column count.
            if (mediaInfo.type == 0) {
                UilActivity.ShowImage(ImageCompressMatchingTool.getInstance()
                                .getImageCompressUri(mediaInfo.url, mColumns),
                        imageview, mDisplayImageOptions);
            } else {
                UilActivity.ShowImage(ImageCompressMatchingTool.getInstance()
                                .getImageCompressUri(ImageDownloader.Scheme.FILE.wrap(mediaInfo.filePath),
                                        mColumns), imageview,
                        mDisplayImageOptions);
            }
            // The listener keeps the position, which indexes into the same mSelectedList passed to
            // the preview.
            if (mIsEnlarge) {
                imageview.setOnClickListener(new ImageOnClickListener(position));
            }
            ll.addView(imageview);
            mLayout.addView(ll);
        }
    }

    class ImageOnClickListener implements OnClickListener {
        private int index;

        public ImageOnClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // The fragment is preferred over the activity; if neither is set, the tap does
            // nothing.
            if (mFragment != null) {
                MediaPreviewActivity.gotoPreviewForResult(mFragment,
                        mSelectedList, index, mPreviewType);
            } else if (mActivity != null) {
                MediaPreviewActivity.gotoPreviewForResult(mActivity,
                        mSelectedList, index, mPreviewType);
            }
        }
    }
}
