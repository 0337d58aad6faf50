/*
 * Wraps the shared Universal Image Loader singleton with one fixed set of display options, so
 * callers can load an image URI into an ImageView with a listener.
 */
package com.solsaro.ui.gallery;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.solsaro.util.UilActivity;

public class ViewerImageLoader {
	private DisplayImageOptions options;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	public ViewerImageLoader(Context context) {
		// Options start from the app-wide defaults, and only the loading image is overridden, with
		// 0, before building.
		options = UilActivity
				.getDefaultDisplayImageOptions()
				.showImageOnLoading(0)
				.build();
	}

	public void displayImage(String avatar, ImageView imageView,
			ImageLoadingListener listener) {
		imageLoader.displayImage(avatar, imageView, options, listener);
	}

}
