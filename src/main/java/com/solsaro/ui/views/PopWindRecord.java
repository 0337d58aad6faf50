/*
 * Recording panel in a PopupWindow that drives the shared RadioRecord singleton. The record button
 * is a four-way toggle chosen from hasRecord and the recorder state: start recording, stop
 * recording, play the take, or stop playback. Re-record resets to the empty state, and add hands
 * the file path and duration to OnAudioConfirmListener. RadioRecord callbacks update the icons,
 * buttons and fields, while a background thread for each recording or playback posts one progress
 * tick per second through mProgressHandler. Dismissal stops any recording or playback in progress.
 */
package com.solsaro.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsaro.publics.R;
import com.solsaro.util.RadioRecord;

import java.lang.reflect.Field;

public class PopWindRecord implements PopupWindow.OnDismissListener,
		View.OnClickListener, RadioRecord.OnPlayListener, RadioRecord.OnRecordListener{
	private Context mContext;
	private PopupWindow popupWindow;
	private ProgressBar mProgressBar;
	private ImageView mIv_record, mIv_re_record;
	private TextView mTv_cancel;
	private Button mBtn_add;
	private OnAudioConfirmListener mOnAudioConfirmListener;
	/**
	 * True once a take has finished recording; it selects between the record and play branches of
	 * the record button.
	 */
	private boolean hasRecord = false;
	private String mAudioFile = null;
	/**
	 * Length reported by onRecordFinish. It is the playback bar's max, and playback ticks once per
	 * second.
	 */
	private int mDuration = 0;
	private int mViewWidth;

	public interface OnAudioConfirmListener{
		public void onConfirm(String filePath,int duration);
	}
	
	public PopWindRecord(Context context,OnAudioConfirmListener onAudioConfirmListener, int viewWidth) {
		this.mContext = context;
		this.mOnAudioConfirmListener = onAudioConfirmListener;
		this.mViewWidth = viewWidth;
		init();
	}

	private void init() {
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.z_widget_pop_record, null);
		mProgressBar = (ProgressBar) contentView.findViewById(R.id.pb_progress);
		mIv_record = (ImageView) contentView.findViewById(R.id.iv_record);
		mIv_re_record = (ImageView) contentView.findViewById(R.id.iv_re_record);
		mTv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
		mBtn_add = (Button) contentView.findViewById(R.id.ib_add);
		mBtn_add.setOnClickListener(this);
		mIv_record.setOnClickListener(this);
		mIv_re_record.setOnClickListener(this);
		mTv_cancel.setOnClickListener(this);
		// No file exists at construction, so add stays disabled until onRecordFinish.
		if(mAudioFile == null){
			mBtn_add.setEnabled(false);
		}
		
		System.out.println("devlog mMainView = "+mViewWidth);
		popupWindow = new PopupWindow(contentView, mViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setAnimationStyle(R.style.AnimUpDown);
		popupWindow.setOnDismissListener(this);
		// A 60-tick bar; at one tick per second it fills after 60 seconds of recording.
		setProgressRecord(60);
	}

	/**
	 * 展开popwindow
	 * 
	 * @param view
	 */
	public void showAsView(View view) {
		if (popupWindow != null) {
			popupWindow.showAsDropDown(view, 0, 0);
		}
	}
	
	/** 展开popwindow
	 * @param view 
	 */
	public void showAsViewCenter(View view){
		// Anchors to the bottom centre, lifted by the dimen margin.
		int yoff = mContext.getResources().getDimensionPixelSize(R.dimen.z_notice_create_view_margin_bottom);
		if(popupWindow != null){
			popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM,0,yoff);
		}
	}
	
	private int getSbarHeight(){
	      int sbar = 0;
	      try {
	          Class<?> c = Class.forName("com.android.internal.R$dimen");
	          Object obj = c.newInstance();
	          Field field = c.getField("status_bar_height");
	          int x = Integer.parseInt(field.get(obj).toString());
	          sbar = mContext.getResources().getDimensionPixelSize(x);
	       } catch (Exception e1) {
	           e1.printStackTrace();
	       } 
	       return sbar;
	    }
	
	/**
	 * 关闭popwindow
	 */
	public void cancel() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}
	
	public boolean isPopWindowShowing(){
	    if(popupWindow != null && popupWindow.isShowing()){
	        return true;
        }
	    return false;
	}

	@Override
	public void onDismiss() {
		// Covers dismissal by outside touch as well as by cancel, so any recording or playback in
		// progress is stopped when the panel closes.
		if (RadioRecord.getInstance().getState() == RadioRecord.STATE_RECORDING) {
			RadioRecord.getInstance().stopRecording();
		} else if (RadioRecord.getInstance().getState() == RadioRecord.STATE_PLAYING) {
			RadioRecord.getInstance().stopPlaying();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_cancel) {
			RadioRecord.getInstance().stopPlaying();
			cancel();
		} else if (v.getId() == R.id.ib_add) {
			// Playback is stopped and the window closed before the path and duration are
			// delivered; the listener given to the constructor must not be null.
			RadioRecord.getInstance().stopPlaying();
			cancel();
			mOnAudioConfirmListener.onConfirm(mAudioFile, mDuration);
		} else if (v.getId() == R.id.iv_re_record) {
			// Allowed only when a take exists and the recorder is idle. It empties the bar and
			// restores the record icon, while mAudioFile keeps the old path until the next take
			// finishes.
			if (hasRecord && RadioRecord.getInstance().getState() == RadioRecord.STATE_IDLE) {
				setProgressRecord(60);
				hasRecord = false;
				mIv_re_record.setVisibility(View.GONE);
				mIv_record.setImageResource(R.drawable.x_act_btn_play);
			} 
		} else if (v.getId() == R.id.iv_record) {
			System.out.println("devlog hasRecord = "+hasRecord+", state = "+RadioRecord.getInstance().getState()+", mAudioFile = "+mAudioFile+", mDuration = "+mDuration);
			// A take exists and the recorder is idle: play it and start the playback ticker.
			if (hasRecord && RadioRecord.getInstance().getState() == RadioRecord.STATE_IDLE && mAudioFile != null) {
				mIv_re_record.setVisibility(View.GONE);
				mIv_record.setImageResource(R.drawable.x_act_btn_suspended);
				RadioRecord.getInstance().startPlaying(mContext,mAudioFile,this);
				playProgress();
			}  else if (hasRecord && RadioRecord.getInstance().getState() == RadioRecord.STATE_PLAYING) {
				mIv_re_record.setVisibility(View.VISIBLE);
				mIv_record.setImageResource(R.drawable.x_act_btn_player);
				RadioRecord.getInstance().stopPlaying();
			} else if (!hasRecord && RadioRecord.getInstance().getState() == RadioRecord.STATE_IDLE) {
				mBtn_add.setEnabled(false);
				mTv_cancel.setClickable(false);
				mIv_record.setImageResource(R.drawable.x_act_btn_stop);
				RadioRecord.getInstance().startRecording(mContext,null,this);
				recordProgress();
			}  else if(!hasRecord && RadioRecord.getInstance().getState() == RadioRecord.STATE_RECORDING){
				mIv_re_record.setVisibility(View.VISIBLE);
				mIv_record.setImageResource(R.drawable.x_act_btn_player);
				RadioRecord.getInstance().stopRecording();
			}
		}
	}

	/**
	 * Each ticker polls the recorder state once a second and exits when the state changes, so a
	 * tick can still arrive just after stopping. The bar clamps any excess at its max. Example:
	 * stopping after 3.5 s yields four ticks.
	 */
	private void recordProgress(){
		setProgressRecord(60);
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (RadioRecord.getInstance().getState() == RadioRecord.STATE_RECORDING) {
					SystemClock.sleep(1000);
					mProgressHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	private void playProgress(){
		setProgressStartPlay();
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (RadioRecord.getInstance().getState() == RadioRecord.STATE_PLAYING) {
					SystemClock.sleep(1000);
					mProgressHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * Created with the constructing thread's Looper, so ticks sent from worker threads update the
	 * ProgressBar on that thread.
	 */
	private Handler mProgressHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			mProgressBar.incrementProgressBy(1);

		}
	};

	private void setProgressRecord(int max_duration){
		mProgressBar.setMax(max_duration);
		mProgressBar.setProgress(0);
	}

	private void setProgressFull(){
		mProgressBar.setMax(mDuration);
		mProgressBar.setProgress(mDuration);
	}

	private void setProgressStartPlay(){
		mProgressBar.setMax(mDuration);
		mProgressBar.setProgress(0);
	}

	/**
	 * hasRecord is left true, so the next record-button tap plays the take again.
	 */
	@Override
	public void onPlayFinish() {
		setProgressFull();
		mIv_re_record.setVisibility(View.VISIBLE);
		mIv_record.setImageResource(R.drawable.x_act_btn_player);
	}

	@Override
	public void onPlayError() {
		setProgressFull();
		mIv_re_record.setVisibility(View.VISIBLE);
		mIv_record.setImageResource(R.drawable.x_act_btn_player);
	}

	/**
	 * Stores the take and fills the bar, switching the record button to playback.
	 */
	@Override
	public void onRecordFinish(String filePath,int duration) {
		this.mAudioFile = filePath;
		this.mDuration = duration;
		setProgressFull();
		hasRecord = true;
		mIv_re_record.setVisibility(View.VISIBLE);
		mIv_record.setImageResource(R.drawable.x_act_btn_player);
		mBtn_add.setEnabled(true);
		mTv_cancel.setClickable(true);
	}

	/**
	 * Returns to the no-take state with a fresh 60-tick bar.
	 */
	@Override
	public void onRecordError() {
		setProgressRecord(60);
		hasRecord = false;
		mIv_re_record.setVisibility(View.GONE);
		mIv_record.setImageResource(R.drawable.x_act_btn_play);
		mBtn_add.setEnabled(true);
		mTv_cancel.setClickable(true);
	}

	/**
	 * Stops any media and drops the window and context; afterwards showAsView and cancel do
	 * nothing.
	 */
	public void destory(){
		RadioRecord.getInstance().stopMedia();
		popupWindow = null;
		mContext = null;
	}

}
