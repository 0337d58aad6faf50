/*
 * Records short voice clips from the microphone to a file and plays audio files back through one
 * shared instance. mState, a static field, tracks idle, recording or playing, and moving to idle
 * also clears the current file path. startRecording sets up a MediaRecorder and, when given a
 * Handler, starts a thread that posts loudness levels while recording. The recording ends through
 * stopRecording, the 60-second limit via onInfo, or onError, and each reports to the
 * OnRecordListener. startPlaying toggles playback of a file. The private stopPlaying(int) reports
 * finish or error to the OnPlayListener, depending on its code.
 */
package com.solsaro.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.solsaro.publics.R;
import com.solsaro.ui.gallery.MediaStoreUtils;

import java.io.File;
import java.io.IOException;

public class RadioRecord implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener{
	public static final int STATE_IDLE = 0;
	public static final int STATE_RECORDING = 1;
	public static final int STATE_PLAYING = 2;
	private static int mState = STATE_IDLE;
	public static final int MEDIA_RECORDER_INFO_MIN_DURATION = 1;  // second
	public static final int MEDIA_RECORDER_INFO_MAX_DURATION = 60000; // millisecond
	private static RadioRecord sInstance;
	private MediaRecorder mRecorder = null;
	private MediaPlayer mPlayer = null;
	private OnRecordListener _recordListener;
	private String mCurrentFilePath;
	private OnPlayListener _playListener;
	private Context mContext;
	
	/**
	 * Wall-clock start of the current recording in milliseconds; stopRecording works out the
	 * duration from it.
	 */
	private long mStartTime = 0;

	private RadioRecord () {
		
	}

	public static RadioRecord getInstance() {
		if(sInstance == null ) {
			sInstance = new RadioRecord();
		}
		return sInstance;
	}
	
	public int getState() {
		return mState;
	}

	private void setState(int state) {
		if (state == STATE_IDLE) {
			mCurrentFilePath = null;
		}
		mState = state;
	}

	/**
	 * 录音
	 * 
	 * @param voiceHandler  视觉效果
	 */
	public void startRecording(Context context, final Handler voiceHandler, OnRecordListener recordListener) {
		_recordListener = recordListener;
		try {
			// Code 3 stops any playback without calling the play listener.
			stopPlaying(3);
			mContext = context;
			//开始录音
			String fileName = "audio_" + DateConvertTool.convertNowToTimeS();
			File file = new File(MediaStoreUtils.getTempCacheDir(context.getApplicationContext()),
					fileName);
			// Removes a leftover file with the same timestamped name, so the recorder writes a
			// fresh one.
			if (file != null && file.exists() && !file.isDirectory()) {
				file.delete();
			}
			
			mCurrentFilePath = file.getAbsolutePath();
			if (mRecorder == null) {
        		mRecorder = new MediaRecorder();
	        }
		    // MediaRecorder needs this order: source, then output format, then encoder and its
		    // settings, then the output file, all before prepare and start.
		    mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		    mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			if (ZSDKUtils.hasGingerbread_mr1()) {
			    mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			} else {
				mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			}
		    mRecorder.setAudioChannels(1);
		    mRecorder.setAudioSamplingRate(44100);
		    mRecorder.setAudioEncodingBitRate(64);
		    mRecorder.setOutputFile(mCurrentFilePath);
		    // Reaching this limit raises MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, which onInfo
		    // turns into stopRecording.
		    mRecorder.setMaxDuration(MEDIA_RECORDER_INFO_MAX_DURATION);//录音60秒
	        
	        mRecorder.setOnInfoListener(this);
	        mRecorder.setOnErrorListener(this);
	        mRecorder.prepare();
	        mRecorder.start();

			setState(STATE_RECORDING);
		} catch (RuntimeException exception) {
			exception.printStackTrace();
			
			// Any setup failure goes through onError, which releases the recorder, returns to idle
			// and calls onRecordError.
			onError(mRecorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
			
			return;
		} catch (IOException e) {
			e.printStackTrace();
			
			onError(mRecorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
			
			return;
		} catch (Exception e) {
			e.printStackTrace();
			
			onError(mRecorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
			return;
		}

		if (voiceHandler != null) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						while(mState == STATE_RECORDING) {
							Message msg = new Message();
							// Scales the peak amplitude since the last poll, 0 to 32767, to a
							// level from 0 to 7; for example, 16384 × 7 / 32767 truncates to 3.
							msg.what = (mRecorder.getMaxAmplitude()*7)/32767;
							voiceHandler.sendMessage(msg);
							SystemClock.sleep(100);
						}
					} catch (Exception e) {	
						e.printStackTrace();
					}
				}
			}).start();
		}
		
		// Set only after a successful start, because the failure paths return before this point.
		mStartTime = System.currentTimeMillis();
	}
	
	/**
	 * 停止录音，并删除临时录音文件
	 */
	private void cancelRecording() {
		if (mRecorder != null) {
			try {
	            mRecorder.stop();
	            mRecorder.release();
	            mRecorder = null;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				if (mRecorder != null) {
					mRecorder.release();
				}
			}
			mRecorder = null;
			
			if (!TextUtils.isEmpty(mCurrentFilePath)) {
				File artFile = new File(mCurrentFilePath);
				if (artFile != null && artFile.exists() && !artFile.isDirectory()) {
					artFile.delete();
				}
			}
		}
		
		setState(STATE_IDLE);
	}

	/**
	 * 停止录音
	 */
	public void stopRecording() {
		int secondDuration = 0;
		if (mRecorder != null) {
			long endTime = System.currentTimeMillis();
			
			// Whole seconds, truncated: 999 ms gives 0 and counts as too short, while 2500 ms
			// gives 2.
			secondDuration = (int) ((endTime - mStartTime) / 1000l);
			try {
				mRecorder.stop();
				mRecorder.release();
			} catch (RuntimeException exception) {
				exception.printStackTrace();
				if (mRecorder != null) {
					mRecorder.release();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (mRecorder != null) {
					mRecorder.release();
				}
			}
			
			mRecorder = null;
		}

		// Captured before setState(STATE_IDLE) clears mCurrentFilePath, so the listener still
		// receives the path.
		String filePath = mCurrentFilePath;

		setState(STATE_IDLE);
		
		mStartTime = 0;
		
		// With no recorder, as after onError, the duration stays 0 and the call reports
		// onRecordError.
		if (secondDuration < MEDIA_RECORDER_INFO_MIN_DURATION) {
			ZToastUtils.toastMessage(mContext, R.string.z_toast_voice_record_short);
			if (_recordListener != null) {
				_recordListener.onRecordError();
			}
			return;
		} else if (_recordListener != null) {
			_recordListener.onRecordFinish(filePath, secondDuration);
		}
	}

	/**
	 * 播放
	 */
	public void startPlaying(Context context, String filePath, OnPlayListener playListener) {
		_playListener = playListener;
		mContext = context;
		// Playing the same path again stops it silently, so a second tap acts as stop. A different
		// path stops the old playback first.
		if (mState == STATE_PLAYING) {
			if (mCurrentFilePath.equals(filePath)) {
				stopPlaying(3);
				return;
			}
			stopPlaying(3);
		}
		mCurrentFilePath = filePath;
		
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
		}
		
		try {
			mPlayer.setDataSource(mCurrentFilePath);
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Code 1 reports onPlayFinish to the listener.
					RadioRecord.this.stopPlaying(1);
				}
			});
			mPlayer.prepare();
			mPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			
			playError();
			return;
		} catch (IOException e) {
			e.printStackTrace();

			playError();
			return;
		} catch (Exception e) {
			e.printStackTrace();

			playError();
			return;
		}
 
		// Set only after start succeeds; the error paths have already returned to idle through
		// playError.
		setState(STATE_PLAYING);
	}

	public void stopPlaying() {
		stopPlaying(1);
	}
	
	private void playError() {
		ZToastUtils.toastMessage(mContext, R.string.z_toast_voice_play_error);
		stopPlaying(2);
	}
	
	/**
	 * Code 1 reports onPlayFinish, code 2 reports onPlayError and code 3 reports nothing.
	 * Exceptions from the listener are logged and swallowed.
	 */
	private void stopPlaying(int state) {
		try {
			// Going idle first clears mCurrentFilePath even if stopping the player throws.
			setState(STATE_IDLE);
			if (mPlayer != null) {
				mPlayer.stop();
				mPlayer.release();
				mPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mPlayer != null) {
				mPlayer.release();
				mPlayer = null;
			}
		}

		if (state == 3) {
			return;
		}
		
		if (_playListener != null) {
			if (state == 1) {
				try {
					_playListener.onPlayFinish();
				} catch (Exception e) {
					Log.e("TT", "RadioRecord stopPlaying报错");
					e.printStackTrace();
				}
			} else if (state == 2) {
				try {
					_playListener.onPlayError();
				} catch (Exception e) {
					Log.e("TT", "RadioRecord stopPlaying报错");
					e.printStackTrace();
				}
			}
		}
	}

	public void stopMedia() {
		// Releases both objects without calling stop first.
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}

		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}

		setState(STATE_IDLE);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		stopMedia();
	}

	public static interface OnRecordListener {
		void onRecordFinish(String filePath, int duration);
		void onRecordError();
	}

	public static interface OnPlayListener {
		void onPlayFinish();
		void onPlayError();
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		// -1 marks a failed start. The recorder is released here, and the field is cleared so the
		// next start creates a new one.
		mStartTime = -1;
		
		if (mr != null) {
			mr.reset();
			mr.release();
			if (mr == mRecorder) {
				mRecorder = null;
			}
		}
		
		setState(STATE_IDLE);
		ZToastUtils.toastMessage(mContext, R.string.z_toast_voice_record_error);
		// Expects a non-null record listener; startRecording stores whatever it was given before
		// any step that can fail.
		_recordListener.onRecordError();
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		// Other info codes are ignored.
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			stopRecording();
		}
	}
	
}
