/*
 * Lets the user crop the image whose path arrives in the AVATAR_PATH extra, then returns the
 * cropped file's path to the caller. onCreate builds a loading dialog and gives the decoded bitmap
 * to the clip layout. The right button shows the dialog and starts a background thread that clips,
 * saves into the image cache directory under the source file's name, and posts the saved path to
 * clipImgHandler. The handler dismisses the dialog and finishes with RESULT_OK.
 */
package com.solsaro.publics.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.easemob.chatuidemo.activity.SuperFragmentActivity;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.solsaro.publics.R;
import com.solsaro.util.ImageUtil;
import com.solsaro.util.Prompt;
import com.solsaro.ui.views.ClipImageLayout;
import com.solsaro.views.Dialog;

import java.io.File;

@SuppressLint("HandlerLeak")
public class ClipImageActivity extends SuperFragmentActivity implements
		OnClickListener {
	public static final String AVATAR_PATH = "ActionImageUrl";
	public static final String IS_RECT = "ActionImageIsRect";
	public static final int ACTION_TYPE = 414;
	private ClipImageLayout mClipImageLayout;
	private Dialog mDialog;
	private boolean mIsRect;
	private Activity mActivity;
	/**
	 * Runs on the main thread; msg.obj carries the absolute path of the saved crop, which goes
	 * back to the caller under the AVATAR_PATH key.
	 */
	Handler clipImgHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			mDialog.dismiss();
			Intent intent = new Intent();
			intent.putExtra(AVATAR_PATH, msg.obj.toString());
			setResult(RESULT_OK, intent);
			finish();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_clip_image);
		mActivity = this;
		mDialog = Prompt.loadingDialog(mActivity, R.string.x_imgclip);
		if (getIntent().getStringExtra(AVATAR_PATH) == null) {
			finish();
		}
		initView();
	}

	private void initView() {
		Bitmap bitmap = ImageUtil.getImage(getIntent().getStringExtra(
				AVATAR_PATH), this);
		findViewById(R.id.image_left).setVisibility(View.VISIBLE);
		findViewById(R.id.image_left_icon).setOnClickListener(this);
		findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_right).setOnClickListener(this);
		// IS_RECT defaults to false when absent; the same flag goes to init here and later to
		// clip, so setup and cropping use one shape.
		mIsRect = getIntent().getBooleanExtra(IS_RECT, false);
		mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
		mClipImageLayout.init(mIsRect);
		mClipImageLayout.setBitmap(bitmap);
	}
	
	public void onBack(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.image_left_icon) {
			finish();
		} else if (v.getId() == R.id.btn_right) {
			mDialog.show();
			new clipImgThread().start();
		}
	}

	private class clipImgThread extends Thread {
		@Override
		public void run() {
			Message msg = new Message();
			Bitmap bitmap = mClipImageLayout.clip(mIsRect);
			// Only the last path segment of the source is kept, e.g. a source of /a/b/photo.jpg is
			// saved as photo.jpg in the cache directory, replacing any earlier crop of the same
			// name.
			File avator = new File(StorageUtils.getImageCacheDir(mActivity, ""),
					getFileName(getIntent().getStringExtra(AVATAR_PATH)));
			ImageUtil.saveBitmap(avator.getAbsolutePath(), bitmap);
			msg.obj = avator.getAbsolutePath();
			clipImgHandler.sendMessage(msg);
		}
	}
	
	public String getFileName(String path){
		File file = new File(path);
		return file.getName();
	}
}
