/*
 * Shows a first-run guide as full-screen, center-cropped images in a ViewPager, one page per image
 * from BaseApplication. Pages are plain ImageViews built on demand and removed when the pager
 * drops them. Only the last page reacts to a tap: it stores GUIDE_VERSION under the "TT_NEW_APP"
 * preference and hands over to LauncherActivity.
 */
package com.solsaro.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.easemob.chatuidemo.activity.SuperFragmentActivity;
import com.solsaro.publics.R;
import com.solsaro.util.SpTool;

/**
 * First-run guide: pages through the app's guide images; a tap on the last one marks the guide
 * as seen and goes on to login or the main screen.
 */
public class GuidePagerActivity extends SuperFragmentActivity {

    /** The marker that LauncherActivity compares with to skip the guide. */
    public static final String GUIDE_VERSION = "26";

    /**
     * Read once in onCreate and used by the adapter for both the page count and each page's image;
     * an empty array gives a pager with no pages and no way out by tapping.
     */
    private int[] mImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_guide_pager);
        mImages = BaseApplication.getInstance().getViewPagerImages();
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(GuidePagerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(mImages[position]);
                // With three images, only position 2 gets the listener; taps on earlier pages do
                // nothing.
                if (position == mImages.length - 1) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishGuide();
                        }
                    });
                }
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * The marker is written before launching, so LauncherActivity already sees the guide as seen;
     * finish then removes the guide from the back stack.
     */
    private void finishGuide() {
        SpTool.getInstance().put("TT_NEW_APP", GUIDE_VERSION);
        LauncherActivity.Launch(this);
        finish();
    }
}
