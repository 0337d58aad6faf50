/*
 * Records one clip of at most ten seconds from the first camera into a new mp4 file and returns it
 * to the caller. onCreate opens the camera and waits for the preview surface. The start button
 * prepares a MediaRecorder that shares that camera, and the stop button or the time limit ends in
 * stopRecording, which registers the file in the media store and finishes. Leaving the screen
 * while recording drops the clip, and any failure shows a message and finishes as cancelled. The
 * recorder exists only while recording, and releaseRecorder hands the camera back to the activity.
 */
package com.solsaro.ui.common;

import android.content.ContentValues;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;

import com.easemob.chatuidemo.activity.SuperFragmentActivity;
import com.solsaro.publics.R;
import com.solsaro.ui.CommonConstant;
import com.solsaro.util.DialogToolbox;

import java.io.File;

/**
 * Records a short video with the camera. The result (RESULT_OK) carries the video's media store
 * Uri under "Result_Uri" and its file name, the upload key, under "Result_File_Key". Without a
 * usable camera it tells the user and finishes with RESULT_CANCELED.
 */
public class MicroVideoRecorderActivity extends SuperFragmentActivity implements SurfaceHolder.Callback {

    public static final String RESULT_URI = "Result_Uri";
    public static final String RESULT_FILE_KEY = "Result_File_Key";
    // 小视频最长录制时间
    private static final int MAX_DURATION_MS = 10000;

    private Camera mCamera;
    private MediaRecorder mMediaRecorder;
    private SurfaceHolder mSurfaceHolder;
    private Chronometer mChronometer;
    private View mStartButton, mStopButton;
    private File mVideoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.micro_video_recorder_activity);

        try {
            // Camera 0 is used; a failed open and a device without cameras end in the same cancel.
            mCamera = Camera.getNumberOfCameras() > 0 ? Camera.open(0) : null;
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            cancel("无法打开相机");
            return;
        }
        // Turns the preview a quarter turn, matching setOrientationHint(90) on the recording.
        mCamera.setDisplayOrientation(90);

        mChronometer = (Chronometer) findViewById(R.id.video_chronometer);
        mStartButton = findViewById(R.id.recorder_start);
        mStopButton = findViewById(R.id.recorder_stop);
        mStopButton.setVisibility(View.GONE);
        mStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRecording();
            }
        });
        mStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecording(true);
            }
        });
        // The preview starts in surfaceCreated, once the surface exists.
        mSurfaceHolder = ((SurfaceView) findViewById(R.id.recorder_view)).getHolder();
        mSurfaceHolder.addCallback(this);
    }

    /**
     * Shows the message, sets RESULT_CANCELED and finishes; every caller returns right after.
     */
    private void cancel(String message) {
        DialogToolbox.showPromptMin(this, message);
        setResult(RESULT_CANCELED);
        finish();
    }

    private void startRecording() {
        File folder = new File(CommonConstant.getLocalVideoFolder());
        folder.mkdirs();
        // Each recording gets a new file named from the current time in milliseconds.
        mVideoFile = new File(folder, "VID_" + System.currentTimeMillis() + ".mp4");
        mMediaRecorder = new MediaRecorder();
        try {
            // The camera must be unlocked before the recorder can take it, and the setters keep
            // MediaRecorder's order: camera and sources, then profile, then output and preview,
            // and only then prepare.
            mCamera.unlock();
            mMediaRecorder.setCamera(mCamera);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
            mMediaRecorder.setOrientationHint(90);
            // After 10000 ms the recorder reports MAX_DURATION_REACHED, and the listener below
            // keeps the clip through stopRecording(true).
            mMediaRecorder.setMaxDuration(MAX_DURATION_MS);
            mMediaRecorder.setOutputFile(mVideoFile.getAbsolutePath());
            mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stopRecording(true);
                    }
                }
            });
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (Exception e) {
            Log.e("TT", "小视频录制失败", e);
            // Any setup failure releases the recorder, which also relocks the camera, before
            // finishing.
            releaseRecorder();
            cancel("视频录制失败");
            return;
        }
        mStartButton.setVisibility(View.GONE);
        mStopButton.setVisibility(View.VISIBLE);
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.start();
    }

    /**
     * @param keep true hands the video back to the caller, false drops it
     */
    private void stopRecording(boolean keep) {
        // releaseRecorder sets the recorder to null, so a second stop, from the button or the time
        // limit, returns here with no effect.
        if (mMediaRecorder == null) {
            return;
        }
        mChronometer.stop();
        boolean recorded = true;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop right after start leaves no valid file
            recorded = false;
        }
        releaseRecorder();
        // A dropped, failed or missing recording deletes the file; only a wanted clip reports an
        // error here, because the keep=false caller finishes on its own.
        if (!keep || !recorded || !mVideoFile.exists()) {
            mVideoFile.delete();
            if (keep) {
                cancel("视频录制失败");
            }
            return;
        }

        // 加入媒体库，调用方通过Uri查到文件路径
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, mVideoFile.getAbsolutePath());
        values.put(MediaStore.Video.Media.TITLE, mVideoFile.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        Uri uri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // If the media store insert returns no row, a file Uri for the same file is handed back
        // instead.
        if (uri == null) {
            uri = Uri.fromFile(mVideoFile);
        }
        Intent data = new Intent();
        data.putExtra(RESULT_URI, uri);
        data.putExtra(RESULT_FILE_KEY, mVideoFile.getName());
        setResult(RESULT_OK, data);
        finish();
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            // Relocks the camera after the recorder is released, so the activity can keep using it
            // for preview and release it.
            mCamera.lock();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            cancel("无法打开相机");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the preview while the surface is gone; surfaceCreated starts it again.
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    @Override
    protected void onPause() {
        // 录制中离开页面，丢弃这段视频
        if (mMediaRecorder != null) {
            stopRecording(false);
            // stopRecording(false) sets no result and does not finish, so both are done here.
            setResult(RESULT_CANCELED);
            finish();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The recorder goes first because releasing it relocks the camera, which is then released.
        releaseRecorder();
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        super.onDestroy();
    }
}
