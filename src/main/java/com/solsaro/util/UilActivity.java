/*
 * Configures the shared Universal Image Loader singleton and displays images into ImageViews,
 * using option sets that are built once and then reused for avatars, child avatars, general images
 * and link previews. initImageLoader builds the configuration and initializes the singleton, and
 * it has to run before any Show method, because every Show method draws on that same
 * ImageLoader.getInstance(). Each Show method catches and prints exceptions from the loader, so a
 * failed display only leaves a stack trace. The one WeakMemoryCache goes both into the
 * configuration and into presetImageCache, so bitmaps stored there are the ones later displays
 * look up.
 */
package com.solsaro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.CommonConstant;

public class UilActivity {

    /**
     * The three loader fields are filled lazily, and each ends up holding the same
     * ImageLoader.getInstance() singleton.
     */
    private static ImageLoader imageAvatarLoader;
    private static ImageLoader imageKidAvatarLoader;
    private static ImageLoader mImageLoader;
    private static ImageLoaderConfiguration imageLoaderConfiguration;
    private static WeakMemoryCache memoryCache;
    private static DisplayImageOptions mAvatarOptions;
    private static DisplayImageOptions mKidAvatarOptions;
    private static DisplayImageOptions mImageOptions;
    private static DisplayImageOptions mImageUrlOptions;

    /**
     * On any failure the stack trace is printed and a short prompt appears through DialogToolbox
     * on the application instance, so the caller never sees the exception.
     */
    public static void initImageLoader(Context context) {
        try {
            ImageLoaderConfiguration config = getImageLoaderConfiguration(context);
            ImageLoader.getInstance().init(config);

        } catch (Exception e) {
            e.printStackTrace();
            DialogToolbox.showPromptMin(BaseApplication.getInstance(), "UIL 初始化失败");
        }
    }

    /**
     * The configuration is built on the first call and cached, and the method is synchronized so
     * that two concurrent first calls cannot build two. There are five worker threads at priority
     * NORM_PRIORITY - 2, which is 3. LIFO ordering loads the most recently requested image first.
     * The disk cache lives in the app's own cache directory under IMAGE_FOLDER.
     */
    private static synchronized ImageLoaderConfiguration getImageLoaderConfiguration(Context context) {
        if (null == imageLoaderConfiguration) {
            imageLoaderConfiguration = new ImageLoaderConfiguration
                    .Builder(context)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                    .discCacheSize(50 * 1024 * 1024) // 50 Mb
                    .memoryCacheSizePercentage(60)
                    .threadPoolSize(5)
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .memoryCache(getMemoryCache())
                    .discCache(getUnlimitedDiskCache(context))
                    .build();
        }
        return imageLoaderConfiguration;
    }


    /**
     * Kept as a single instance so that the loader configuration and presetImageCache work on the
     * same cache.
     */
    private static synchronized WeakMemoryCache getMemoryCache() {
        if (null == memoryCache) {
            memoryCache = new WeakMemoryCache();
        }
        return memoryCache;
    }

    /**
     * Creates a new disk cache object on every call, but it is only reached while the
     * configuration is being built for the first time.
     */
    private static UnlimitedDiskCache getUnlimitedDiskCache(Context context) {
        return new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(context, CommonConstant.IMAGE_FOLDER));
    }

    /**
     * Takes the default builder, replaces all three placeholders with the default avatar, builds
     * it on the first call and caches it.
     */
    private static DisplayImageOptions getAvatarOptions() {
        if (null == mAvatarOptions) {
            mAvatarOptions = UilActivity.getDefaultDisplayImageOptions()
                    .showImageOnLoading(R.drawable.x_default_avatar)
                    .showImageForEmptyUri(R.drawable.x_default_avatar)
                    .showImageOnFail(R.drawable.x_default_avatar)
                    .build();
        }

        return mAvatarOptions;
    }


    /**
     * Returns a new, unbuilt builder so that callers can override the placeholders before build().
     * A later showImage* call on the builder replaces the value set here. RGB_565 uses 2 bytes per
     * pixel instead of the 4 used by ARGB_8888. resetViewBeforeLoading clears a reused view so it
     * does not show its old image while the new one loads.
     */
    public static DisplayImageOptions.Builder getDefaultDisplayImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.x_img_default_ing)
                .showImageForEmptyUri(R.drawable.x_img_default_ing)
                .showImageOnFail(R.drawable.x_img_default_error)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .resetViewBeforeLoading(true);
    }

    /**
     * Same pattern as the avatar options, but with the child avatar drawable for the loading,
     * empty and failure states.
     */
    private static DisplayImageOptions getKidAvatarOptions() {
        if (null == mKidAvatarOptions) {
            mKidAvatarOptions = UilActivity.getDefaultDisplayImageOptions()
                    .showImageOnLoading(R.drawable.x_default_kid_avatar)
                    .showImageForEmptyUri(R.drawable.x_default_kid_avatar)
                    .showImageOnFail(R.drawable.x_default_kid_avatar)
                    .build();
        }

        return mKidAvatarOptions;
    }

    /**
     * Plain defaults with no overrides, built once.
     */
    private static DisplayImageOptions getImageOptions() {
        if (null == mImageOptions) {
            mImageOptions = UilActivity.getDefaultDisplayImageOptions()
                    .build();
        }

        return mImageOptions;
    }

    /**
     * Public so that callers can pass it to the three-argument ShowImage.
     */
    public static DisplayImageOptions getWebPageSharingImageOptions() {
        if (null == mImageUrlOptions) {
            mImageUrlOptions = UilActivity.getDefaultDisplayImageOptions()
                    .showImageOnLoading(R.drawable.x_img_link_default)
                    .showImageForEmptyUri(R.drawable.x_img_link_default)
                    .showImageOnFail(R.drawable.x_img_link_default)
                    .build();
        }

        return mImageUrlOptions;
    }

    /**
     * A null view is only logged. A null or empty uri becomes "", so the loader shows the
     * empty-URI placeholder, which here is the default avatar.
     */
    public static void ShowAvatar(String uri, ImageView imageView) {
        try {
            if (imageView == null) {
                Log.i("TT", "加载头像控件为空");
            } else {
                if (null == imageAvatarLoader) {
                    imageAvatarLoader = ImageLoader.getInstance();
                }
                String localUri = TextUtils.isEmpty(uri) ? "" : uri;
                imageAvatarLoader.displayImage(localUri, imageView, getAvatarOptions());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void ShowKidAvatar(String uri, ImageView imageView) {
        try {
            if (imageView == null) {
                Log.i("TT", "加载头像控件为空");
            } else {
                if (null == imageKidAvatarLoader) {
                    imageKidAvatarLoader = ImageLoader.getInstance();
                }
                // Only null is replaced, but an empty uri is already "", so both cases reach the
                // loader as "".
                String localUri = uri == null ? "" : uri;
                imageKidAvatarLoader.displayImage(localUri, imageView, getKidAvatarOptions());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The view goes to the loader without a null check, and any exception from the call is caught
     * and printed.
     */
    public static void ShowImage(String uri, ImageView imageView) {
        try {
            if (null == mImageLoader) {
                mImageLoader = ImageLoader.getInstance();
            }
            String localUri = uri == null ? "" : uri;
            mImageLoader.displayImage(localUri, imageView, getImageOptions());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void ShowImage(String uri, ImageView imageView, DisplayImageOptions Options) {
        // Null options fall back to the two-argument form and its default image options.
        if (Options == null) {
            ShowImage(uri, imageView);
        } else {
            try {

                if (null == mImageLoader) {
                    mImageLoader = ImageLoader.getInstance();
                }
                String localUri = uri == null ? "" : uri;
                mImageLoader.displayImage(localUri, imageView, Options);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Preloads the memory cache with a locally stored image under the key the loader would use for
     * imageUrl at full-screen size. For example, a 1080x1920 screen gives ImageSize(1080, 1920).
     * The key includes the target size, so a later display only finds the entry if it computes the
     * same size.
     */
    public static void presetImageCache(Context context, String imageUrl, String imageLocalPath) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        ImageSize targetSize = new ImageSize(displayMetrics.widthPixels, displayMetrics.heightPixels);
        String memoryCacheKey = MemoryCacheUtils.generateKey(imageUrl, targetSize);
        // The bitmap that ImageCompress.LoadImage returns for the local path is stored under that
        // key in the shared cache.
        getMemoryCache().put(memoryCacheKey, ImageCompress.LoadImage(imageLocalPath, targetSize));
    }

}
