/*
 * Plays a local video file, whose path arrives as an intent extra, in a looping VideoView and lets
 * the user copy that file into the app's image folder. onCreate wires the views and listeners.
 * onStart reads the path, derives the file name and starts playback. onPause and onResume save and
 * restore the playback position. The error fallback and the save button both read the path and
 * name that onStart sets, so they depend on onStart having accepted the path.
 */
package com.solsaro.ui.media;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.VideoView;

import com.easemob.chatuidemo.activity.SuperFragmentActivity;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.CommonConstant;
import com.solsaro.util.CopyFileTool;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.PhoneUtil;

import java.io.File;

public class VideoPlayActivity extends SuperFragmentActivity {

	public static final String TAG = "VideoPlayer";

	public static final String VIDEO_URI = "videoUri";
	public static final String FixedSize = "FixedSize";

	private VideoView mVideoView;

	private String mUriStr;

	private String mFileName;

	/**
	 * Playback position in milliseconds saved by onPause; -1 means there is nothing to restore.
	 */
	private int mPositionWhenPaused = -1;

	private View mVideoContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_play);

		mVideoView = (VideoView) findViewById(R.id.video_vv);
		mVideoContainer = findViewById(R.id.video_container);

		// Only the presence of this extra matters; its value is never read.
		if (this.getIntent().hasExtra(FixedSize)) {
			PhoneUtil.fixFullScreenMicroVideoSize(mVideoContainer);
		}

		ViewTreeObserver vto = mVideoContainer.getViewTreeObserver();
		// Each layout pass scrolls the container so the video's midpoint lines up with the
		// container's midpoint: a video spanning 100 to 700 in a 600-high container scrolls to 400
		// - 300 = 100.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Keep the video vertically centered inside the container
				mVideoContainer.scrollTo(0, (mVideoView.getTop() + mVideoView.getBottom()) / 2 - mVideoContainer.getHeight() / 2);
			}
		});

		View mViewDownload = findViewById(R.id.video_ll_download);

		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Looping is set once the player is prepared, so the clip restarts at its end
				// instead of completing.
				mp.setLooping(true);
			}
		});

		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Fall back to an external player
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(mUriStr)), "video/*");
				startActivity(intent);
				finish();
				// Returning true marks the error as handled, so the view does not go on to report
				// completion.
				return true;
			}
		});

		findViewById(R.id.video_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mViewDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The copy keeps the name taken from the path in onStart, so "/a/b/clip.mp4" is
				// saved as "clip.mp4" in the image folder.
				String newFileUri = CommonConstant.Local_IMAGE_Folder + "/" + mFileName;
				if (CopyFileTool.copyFile(mUriStr, newFileUri)) {
					// The media scan broadcast lets the gallery index the copied file.
					BaseApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + newFileUri)));
					DialogToolbox.showPromptMin(BaseApplication.getInstance(), R.string.media_save_success);
				} else {
					DialogToolbox.showPromptMin(BaseApplication.getInstance(), R.string.media_save_error);
				}
			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
		mUriStr = getIntent().getStringExtra(VIDEO_URI);
		if (!TextUtils.isEmpty(mUriStr) && mUriStr.lastIndexOf("/") > -1) {
			// Takes everything after the last slash, so "/a/b/clip.mp4" gives "clip.mp4", while a
			// path ending in a slash gives an empty name.
			mFileName = mUriStr.substring(mUriStr.lastIndexOf("/") + 1, mUriStr.length());
		}
		// An empty path, a path with no slash or an empty file name stops here with a prompt,
		// before any playback is set up.
		if (TextUtils.isEmpty(mUriStr) || TextUtils.isEmpty(mFileName)) {
			DialogToolbox.showPromptMin(this, R.string.media_play_uri_error);
			finish();
			return;
		}
		mVideoView.setVideoURI(Uri.fromFile(new File(mUriStr)));
		mVideoView.requestFocus();
		mVideoView.start();
	}

	@Override
	public void onResume() {
		// Seeks to the position saved in onPause and then clears it, so a later resume with no
		// pause in between does not seek again.
		if (mPositionWhenPaused >= 0) {
			mVideoView.seekTo(mPositionWhenPaused);
			mPositionWhenPaused = -1;
		}

		super.onResume();
	}

	@Override
	public void onPause() {
		mPositionWhenPaused = mVideoView.getCurrentPosition();
		// stopPlayback releases the player, so the position has to be read before this call.
		mVideoView.stopPlayback();

		super.onPause();
	}

}
