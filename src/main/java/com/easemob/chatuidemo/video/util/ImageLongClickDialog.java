/*
 * Dialog that records the image view and the URL it was opened for, so later handlers can read
 * both from its public fields.
 */
package com.easemob.chatuidemo.video.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

public class ImageLongClickDialog extends Dialog {

	public ImageView mImageView;
	public String mUrl;

	public ImageLongClickDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Stores both values before showing, so they are already set when the dialog becomes visible.
	 */
	public void show(ImageView iv, String url) {
		this.mImageView = iv;
		this.mUrl = url;
		super.show();
	}

}
