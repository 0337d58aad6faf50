/*
 * Lays out images as a grid inside a RelativeLayout, placing each cell by padding offsets rather
 * than by rows. Every setRecords overload stores its options in fields and ends in the MediaInfo
 * list overload: mode, enlarge flag, preview type or display options. That overload picks a column
 * count from the image count and mode. It sizes cells from the screen width less the container's
 * side padding, then builds one cell per item. When enlarging is on, tapping a cell opens a
 * preview of the whole list at that index, through the fragment if set, else the activity.
 */
package com.solsaro.ui.views;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.solsaro.dao.bean.ImageBean;
import com.solsaro.publics.R;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.ui.gallery.MediaPreviewActivity;
import com.solsaro.util.ImageCompressMatchingTool;
import com.solsaro.util.PhoneUtil;
import com.solsaro.util.UilActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片展示九宫格
 */
public class ImageListView extends LinearLayout {
	public static final int MODE_6 = 6;
	public static final int MODE_8 = 8;
	public static final int MODE_FIXED_3 = 31;
	private Context mContext;
	public RelativeLayout mLayout;
	private View mLinearLayout;
	private Activity mActivity;
	private Fragment mFargment;
	public ArrayList<MediaInfo> mSelectedList = new ArrayList<MediaInfo>();
	public int mColumns = 0;
	public int mRows = 0;
	public int imageSize = 0;
	/**
	 * Margin on each side of an image, so the drawn image is imageSize - 2*mPadding and the cell
	 * spans exactly imageSize.
	 */
	public int mPadding = 4;
	/**
	 * Built lazily and cached, and cleared on each layout so the column table follows the current
	 * mMode.
	 */
	private HashMap<String, String> ARRANGMENT_MODE;
	/**
	 * Mode, enlarge flag, preview type and display options are only overwritten by overloads that
	 * take them, so they persist into later calls that omit them.
	 */
	private int mMode = MODE_8;
	private int mPreviewType = 0;
	private boolean mIsEnlarge = true;
	private DisplayImageOptions mDisplayImageOptions ;

	public ImageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public ImageListView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		final LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_imagelist, this);
		mLayout = (RelativeLayout) findViewById(R.id.view_imagelist_rl);
	}

	/**
	 * Maps the image count to a column count for the current mode. For example, MODE_8 with 5
	 * images gives 3 columns and with 7 gives 4.
	 */
	private int getColumns(int size) {
		if (ARRANGMENT_MODE == null) {
			ARRANGMENT_MODE = new HashMap<String, String>();
			if (mMode == MODE_FIXED_3) {
				ARRANGMENT_MODE.put("1", "3");
				ARRANGMENT_MODE.put("2", "3");
				ARRANGMENT_MODE.put("3", "3");
			} else if (mMode == MODE_6) {
				ARRANGMENT_MODE.put("1", "1");
				ARRANGMENT_MODE.put("2", "2");
				ARRANGMENT_MODE.put("3", "3");
				ARRANGMENT_MODE.put("4", "3");
				ARRANGMENT_MODE.put("5", "3");
				ARRANGMENT_MODE.put("6", "3");
			} else if (mMode == MODE_8) {
				ARRANGMENT_MODE.put("1", "2");
				ARRANGMENT_MODE.put("2", "2");
				ARRANGMENT_MODE.put("3", "3");
				ARRANGMENT_MODE.put("4", "3");
				ARRANGMENT_MODE.put("5", "3");
				ARRANGMENT_MODE.put("6", "3");
				ARRANGMENT_MODE.put("7", "4");
				ARRANGMENT_MODE.put("8", "4");
			}
		}
		// Counts missing from the table fall back to 3 columns. This covers 0 images, counts above
		// the mode's maximum, and any mode value that matches none of the three constants.
		if (!ARRANGMENT_MODE.containsKey(String.valueOf(size))) {
			return 3;
		}
		return Integer.parseInt(ARRANGMENT_MODE.get(String.valueOf(size)));
	}

	/**
	 * 根据ImageBean列表设置图片
	 * 
	 * @param activity
	 * @param ll_content
	 * @param list
	 */
	public void setRecords(Activity activity, Fragment fargment,View ll_content,
			List<ImageBean> list) {
		// mSelectedList is reused here, so a list handed in earlier through a MediaInfo overload
		// is the object that gets cleared and refilled.
		mSelectedList.clear();
		MediaInfo m;
		for (ImageBean image : list) {
			m = new MediaInfo();
			m.type = 0;
			m.url = image.getUrl();
			mSelectedList.add(m);
		}

		setRecords(activity,fargment, ll_content, mSelectedList);
	}

	/**
	 * 是否点击放大图片
	 * 
	 * @param activity
	 * @param ll_content
	 * @param list
	 * @param mode
	 *            大图模式
	 * @param isEnlarge
	 *            是否放大
	 */
	public void setRecords(Activity activity, Fragment fargment,View ll_content,
			List<ImageBean> list, int mode, boolean isEnlarge) {
		mMode = mode;
		mIsEnlarge = isEnlarge;
		setRecords(activity,fargment, ll_content, list);
	}
	/**
	 * 是否点击放大图片
	 * 
	 * @param activity
	 * @param ll_content
	 * @param list
	 * @param mode
	 *            大图模式
	 * @param isEnlarge
	 *            是否放大
	 */
	public void setRecords(Activity activity, Fragment fargment,View ll_content,
			List<ImageBean> list, int mode, boolean isEnlarge,DisplayImageOptions imageOptions) {
		mMode = mode;
		mIsEnlarge = isEnlarge;
		mDisplayImageOptions = imageOptions;
		setRecords(activity,fargment, ll_content, list);
	}

	/**
	 * 设置布局方式
	 * 
	 * @param activity
	 * @param fargment
	 * @param ll_content
	 * @param list
	 * @param mode
	 */
	public void setRecords(Activity activity, Fragment fargment,View ll_content,
			List<ImageBean> list, int mode) {
		mMode = mode;
		setRecords(activity,fargment, ll_content, list);
	}

	/**
	 * 指定不同布局的图片列表
	 * @param selectedImages 图片列表
	 * @param mode 布局
	 */
	public void setRecords(Activity activity, Fragment fargment,View ll_content,
			ArrayList<MediaInfo> selectedImages, int mode) {
		mMode = mode;
		setRecords(activity, fargment,ll_content, selectedImages);
	}
	public void setRecords(Activity activity, Fragment fargment,View ll_content,
			ArrayList<MediaInfo> selectedImages, int mode,int previewType) {
		mMode = mode;
		mPreviewType = previewType;
		setRecords(activity, fargment,ll_content, selectedImages);
	}
	/***
	 * ll_content
	 * 为包含本VIEW的LINEARLAYOUT，图片宽度按屏幕宽度减去其左右padding计算
	 * 
	 * @param ll_content
	 */
	public void setRecords(Activity activity, Fragment fargment,
			View ll_content, ArrayList<MediaInfo> selectedImages) {
		mActivity = activity;
		mFargment = fargment;
		mLinearLayout = ll_content;
		mSelectedList = selectedImages;
		// Dropping the table forces getColumns to rebuild it for whatever mMode holds now.
		ARRANGMENT_MODE = null;
		mColumns = getColumns(mSelectedList.size());
		mLayout.removeAllViews();
		// Column count must be known before sizing, because the cell width is the available width
		// divided by it.
		imageSize = getImageWidth(mLinearLayout, mColumns);
		int l = mSelectedList.size();
		for (int i = 0; i < l; i++) {
			getView(i, mSelectedList.get(i));
		}
	}

	public void getView(int position, MediaInfo mediaInfo) {
		if (null != mediaInfo) {
			final int index = position;
			final LinearLayout ll = new LinearLayout(mContext);
			final LinearLayout.LayoutParams llpara = new LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			// Cells sit at column times size horizontally and row times size vertically. With 3
			// columns and imageSize 300, position 4 lands at x = 1*300 = 300 and y = 1*300 = 300.
			final int x = position % mColumns * imageSize;
			final int y = (position / mColumns) * imageSize;
			ll.setPadding(x, y, 0, 0);
			ll.setLayoutParams(llpara);
			ll.setGravity(Gravity.CENTER);
			final LinearLayout.LayoutParams para = new LayoutParams(imageSize-mPadding*2, imageSize-mPadding*2);
			final ImageView imageview = new ImageView(mContext);
			para.setMargins(mPadding, mPadding, mPadding, mPadding);
			imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageview.setLayoutParams(para);
			// Type 0 loads a URL; other types load a local file path wrapped as a file-scheme URI.
			// Both ask for a compressed variant keyed on the column count.
			if (mediaInfo.type == 0) {
				UilActivity.ShowImage(ImageCompressMatchingTool.getInstance()
						.getImageCompressUri(mediaInfo.url, mColumns),
						imageview,mDisplayImageOptions);
			} else {
				UilActivity.ShowImage(ImageCompressMatchingTool.getInstance()
						.getImageCompressUri(
								ImageDownloader.Scheme.FILE.wrap(mediaInfo.filePath),
								mColumns), imageview,mDisplayImageOptions);
			}
			// When enlarging is off, no click listener is attached, so taps on images do nothing.
			if (mIsEnlarge) {
				imageview.setOnClickListener(new ImageOnClickListener(index));
			}
			ll.addView(imageview);
			mLayout.addView(ll);
		}
	}

	/**
	 * Uses the full screen width, not the container's measured width, so it works before layout.
	 * For example, 1080 - 30 - 30 = 1020 px over 3 columns gives 340.
	 */
	public static int getImageWidth(View mLinearLayout, int mColumns) {
		int maxWidth = PhoneUtil.getScreenWidth(mLinearLayout.getContext())
				- mLinearLayout.getPaddingLeft()
				- mLinearLayout.getPaddingRight();
		return maxWidth / mColumns;
	}

	class ImageOnClickListener implements OnClickListener {
		private int index;

		public ImageOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// The fragment takes precedence; with neither set, the tap is ignored.
			if (mFargment != null) {
				MediaPreviewActivity.gotoPreviewForResult(mFargment,
						mSelectedList, index, mPreviewType);
			} else if (mActivity != null) {
				MediaPreviewActivity.gotoPreviewForResult(mActivity,
						mSelectedList, index,mPreviewType);
			}
		}
	}
}
