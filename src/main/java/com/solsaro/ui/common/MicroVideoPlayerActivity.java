/*
 * Plays a short video from a remote URL in full screen, first caching it to a local file whose
 * path depends on the logged-in user. onCreate wires the views and listeners and derives the local
 * path. onStart then either closes on an invalid URL, downloads the file, or plays the cached
 * copy. The thumbnail covers the video until the player is prepared, and a save button copies the
 * cached file into the shared video folder. A playback error triggers one forced re-download
 * before the screen gives up, and download callbacks touch the UI only while the activity is
 * resumed.
 */
package com.solsaro.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.VideoView;

import bolts.Continuation;
import bolts.Task;

import com.easemob.chatuidemo.activity.SuperFragmentActivity;
import com.pgyersdk.crash.PgyCrashManager;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.CommonConstant;
import com.solsaro.util.CopyFileTool;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.MyDownloadManager;
import com.solsaro.util.PhoneUtil;
import com.solsaro.util.TTPathUtils;
import com.solsaro.util.TTUnexpectException;
import com.solsaro.util.UilActivity;

import java.io.File;

public class MicroVideoPlayerActivity extends SuperFragmentActivity{
    private VideoView mVideoView; // 播放的videoview
    /**
     * True between onResume and onPause; download callbacks check it before updating views or
     * starting playback.
     */
    private boolean visible; // 是否可见
    private String mRemoteUrl;
    private View mVideoPreviewContainer;

    public static final String VIDEO_REMOTE_URL = "VIDEO_REMOTE_URL";
    public static final String VIDEO_THUMBNAIL_URL = "VIDEO_THUMBNAIL_URL";

    private View mDownloadButtonContainer;
    /**
     * Name of the cached file, set by play() and used by the save button.
     */
    private String mFileName;
    private DonutProgress mVideoDownloadProgress;
    private Activity mActivity;
    private String videoLocalPath;
    public static final String TAG = "MicroVideoPlayerActivity";
    /**
     * Allows exactly one forced re-download after a playback error.
     */
    private boolean hasRetry;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player_activity);
        mActivity = this;
        // 视频播放控件
        mVideoView = (VideoView) findViewById(R.id.video_vv);
        mVideoPreviewContainer = findViewById(R.id.circle_video_preview_container);

        mVideoDownloadProgress = (DonutProgress) findViewById(R.id.video_download_progress);
        // The download listener's progress values are drawn against this maximum of 100.
        mVideoDownloadProgress.setMax(100);

        ImageView videoPreview = (ImageView) findViewById(R.id.circle_video_preview);
        PhoneUtil.fixFullScreenMicroVideoSize(videoPreview);

        // Posted so the decor view has been laid out before the screen width and main frame height
        // are measured.
        getWindow().getDecorView().post(new Runnable() { // 填充黑色matte区
            @Override
            public void run() {
                View mVideoShadeUp = findViewById(R.id.video_shade_up);
                View mVideoShadeDown = findViewById(R.id.video_shade_down);

                int screenWidth = PhoneUtil.getScreenWidth(getApplicationContext());
                int screenHeight = PhoneUtil.getAppMainViewFrame(mActivity).height();

                // Height left above and below a 4:3 area as wide as the screen, split in half.
                // Example: width 1080 and frame height 1920 give 1080 / (4/3) = 810, then (1920 -
                // 810) / 2 = 555 for each shade.
                int shadeHeight = (int) (screenHeight - screenWidth / (4f/3f)) / 2;
                PhoneUtil.resize(mVideoShadeUp, screenWidth, shadeHeight);
                PhoneUtil.resize(mVideoShadeDown, screenWidth, shadeHeight);
            }
        });

        mRemoteUrl = getIntent().getStringExtra(VIDEO_REMOTE_URL);
        String mThumbnailUrl = getIntent().getStringExtra(VIDEO_THUMBNAIL_URL);

        videoLocalPath = TTPathUtils.toAppLocalVideoFilePath(mRemoteUrl, this.getLoginUser().getEmname());

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() { // 视频播放加载完毕后的监听
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping replays the clip until the activity goes away.
                mp.setLooping(true);
                delayToHideThumbnailAvoidScreenFlashInLowPerformanceDevice();
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogToolbox.showPromptMin(getApplicationContext(), R.string.video_play_failed);

                        // On the first failure, the cached file is deleted, downloaded again with
                        // force set, and the failure is reported. A second failure closes the
                        // screen.
                        if (!hasRetry) {
                            hasRetry = true;
                            new File(videoLocalPath).delete();
                            downloadVideo(true);

                            PgyCrashManager.reportCaughtException(getApplicationContext(), new TTUnexpectException("Fail to play micro video: " + mRemoteUrl));
                        } else {
                            finish();
                        }
                    }
                });
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // a completion listener.
                return true;
            }
        });

        // Tapping the video area closes the player.
        findViewById(R.id.video_rl).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        mDownloadButtonContainer = findViewById(R.id.video_ll_download);
        mDownloadButtonContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The copy keeps the cached file's name. mFileName is set in play(); downloadVideo
                // hides this container and play() shows it again.
                String newFileUri = CommonConstant.getLocalVideoFolder() + mFileName;
                if (CopyFileTool.copyFile(videoLocalPath, newFileUri)) { // 从源Uri拷到目标Uri
                    // Asks the media scanner to index the copied file so it appears in media
                    // listings.
                    BaseApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + newFileUri)));
                    DialogToolbox.showPromptMin(BaseApplication.getInstance(), R.string.media_save_success);
                } else {
                    DialogToolbox.showPromptMin(BaseApplication.getInstance(), R.string.media_save_error);
                }
            }
        });

        UilActivity.ShowImage(mThumbnailUrl, videoPreview);

        // Shows the progress ring early when there is no cached file; the download itself starts
        // in onStart.
        if (!new File(videoLocalPath).exists()) {
            mVideoDownloadProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the thumbnail 180 ms after the player is prepared, running on the UI thread via the
     * bolts UI executor rather than at once.
     */
    private void delayToHideThumbnailAvoidScreenFlashInLowPerformanceDevice() {
        Task.delay(180).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {

                mVideoPreviewContainer.setVisibility(View.GONE);

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so coming back to the screen plays the cached file again or starts
        // another download if it is still missing.
        if (!URLUtil.isValidUrl(mRemoteUrl)) {
            DialogToolbox.showPromptMin(getApplicationContext(), R.string.z_content_micro_video_not_found_message);
            finish();
        } else if (!new File(videoLocalPath).exists()) { // video is not exist
            downloadVideo(false);
        } else {
            play();
        }
    }

    /**
     * Resets the UI to the downloading state: the thumbnail and an empty progress ring are shown,
     * and the save button is hidden until play() runs.
     */
    private void downloadVideo(boolean isForceReDownload) {
        mVideoPreviewContainer.setVisibility(View.VISIBLE);
        mVideoDownloadProgress.setProgress(0);
        mVideoDownloadProgress.setVisibility(View.VISIBLE);
        mDownloadButtonContainer.setVisibility(View.GONE);
        downloadVideo(mRemoteUrl, videoLocalPath, isForceReDownload);
    }

    private void play() {
        if (!TextUtils.isEmpty(videoLocalPath) && videoLocalPath.lastIndexOf("/") > -1) {
            // Example: a path ending in /clip.mp4 gives clip.mp4.
            mFileName = videoLocalPath.substring(videoLocalPath.lastIndexOf("/") + 1, videoLocalPath.length());
        }
        if (TextUtils.isEmpty(videoLocalPath) || TextUtils.isEmpty(mFileName)) {
            DialogToolbox.showPromptMin(this, R.string.media_play_uri_error);
            finish();
        }

        mVideoView.setVideoURI(Uri.fromFile(new File(videoLocalPath)));
        mVideoView.requestFocus();
        mVideoView.start();

        mDownloadButtonContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        mVideoView.resume();
        visible = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        mVideoView.pause();
        visible = false;
    }

    private void downloadVideo(String remoteUrl, String videoOutputPath, boolean isForceReDownload) {
        MyDownloadManager.getInstance().download(remoteUrl, videoOutputPath, isForceReDownload, new MyDownloadManager.MyDownloadListener() {
            @Override
            public void setProgress(int progress) {
                // Progress arriving while paused is dropped, so the ring can jump when the screen
                // returns.
                if (visible) {
                    mVideoDownloadProgress.setProgress(progress);
                }
            }

            @Override
            public void completed() {
                // A download that finishes while paused does not start playback here; the next
                // onStart plays the file if it is then present.
                if (visible) {
                    play();
                }
            }

            @Override
            public void error(Throwable e) {
                if (visible) {
                    DialogToolbox.showPromptMin(getApplicationContext(), R.string.x_download_Failed);
                }

                // Reported whether or not the screen is visible, with the URL and the cause
                // attached.
                PgyCrashManager.reportCaughtException(getApplicationContext(), new TTUnexpectException("Fail to download micro video: " + mRemoteUrl + "\n", e));
            }
        });
    }
}
