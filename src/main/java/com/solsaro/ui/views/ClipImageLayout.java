/*
 * Stacks two child views that fill this layout: a zoomable image view underneath and a border view
 * drawn on top, since later children draw above earlier ones. Both get the same horizontal padding
 * in pixels. init must run before setBitmap or clip, because both forward to the image view that
 * init creates.
 */
package com.solsaro.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout {
    private Context              mContext;
    private ClipZoomImageView    mZoomImageView;
    private ClipImageBorderView  mClipImageView;

    /**
     * Held in dp until init converts it to pixels; at density 2.0 the default 60 becomes 120 px.
     */
    private int                  mHorizontalPadding = 60;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public void init(boolean mShowCircle) {
        mZoomImageView = new ClipZoomImageView(mContext);
        mClipImageView = new ClipImageBorderView(mContext, null, mShowCircle);

        ViewGroup.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(mZoomImageView, lp);
        this.addView(mClipImageView, lp);
        mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding, getResources()
                .getDisplayMetrics());
        mZoomImageView.setHorizontalPadding(mHorizontalPadding);
        mClipImageView.setHorizontalPadding(mHorizontalPadding);
    }

    /**
     * Only stores the value, and init is the only reader, so it takes effect only when called
     * before init and is then treated as dp.
     */
    public void setHorizontalPadding(int mHorizontalPadding) {
        this.mHorizontalPadding = mHorizontalPadding;
    }

    public Bitmap clip(boolean mShowCircle) {
        return mZoomImageView.clip(mShowCircle);
    }

    public void setBitmap(Bitmap bitmap) {
        mZoomImageView.setImageBitmap(bitmap);
    }
}
