/*
 * Full-screen pager over a copy of the given picture list, with an index bar and, in edit mode, a
 * delete button. The static helpers put the list, start position and mode into the intent.
 * onCreate builds the views in code, and deletions change the copy, which finish returns as the
 * result in edit mode. The adapter reads mList directly and reports every page as changed, so each
 * removal rebuilds the pages from the current list.
 */
package com.solsaro.ui.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.solsaro.publics.R;
import com.solsaro.util.UilActivity;

import java.util.ArrayList;

/**
 * Shows pictures full screen, one page each, from the given position. Mode 1 also lets the
 * user delete the shown picture; on leaving it returns the remaining list as "mediaData_res"
 * (RESULT_OK, request code REQUEST_CODE). Mode 0 only shows.
 */
public class MediaPreviewActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Request code used by both launch helpers; callers match it in onActivityResult.
	 */
	public static final int REQUEST_CODE = 4368;
	public static final String EXTRA_LIST = "mediaData_req";
	public static final String EXTRA_POSITION = "position";
	public static final String EXTRA_MODE = "previewMode";
	public static final String EXTRA_RESULT = "mediaData_res";
	public static final int MODE_EDIT = 1;

	private ArrayList<MediaInfo> mList;
	private int mMode;
	private ViewPager mPager;
	private TextView mIndex;
	private Button mDelete;
	private PreviewAdapter mAdapter;

	private static Intent getIntent(Context context, ArrayList<MediaInfo> list, int position, int mode) {
		Intent intent = new Intent(context, MediaPreviewActivity.class);
		// A null list is sent as an empty one, so the screen opens with no pages and shows 0/0.
		intent.putExtra(EXTRA_LIST, list == null ? new ArrayList<MediaInfo>() : list);
		intent.putExtra(EXTRA_POSITION, position);
		intent.putExtra(EXTRA_MODE, mode);
		return intent;
	}

	public static void gotoPreviewForResult(Activity activity, ArrayList<MediaInfo> list, int position, int mode) {
		activity.startActivityForResult(getIntent(activity, list, position, mode), REQUEST_CODE);
	}

	public static void gotoPreviewForResult(Fragment fragment, ArrayList<MediaInfo> list, int position, int mode) {
		fragment.startActivityForResult(getIntent(fragment.getActivity(), list, position, mode), REQUEST_CODE);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mMode = intent.getIntExtra(EXTRA_MODE, 0);
		Object list = intent.getSerializableExtra(EXTRA_LIST);
		// The extra is copied, so deletions work on this copy; anything other than an ArrayList
		// gives an empty list.
		mList = list instanceof ArrayList ? new ArrayList<MediaInfo>((ArrayList<MediaInfo>) list)
				: new ArrayList<MediaInfo>();

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		mPager = new ViewPager(this);
		mAdapter = new PreviewAdapter();
		mPager.setAdapter(mAdapter);
		root.addView(mPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setBackgroundColor(Color.parseColor("#80000000"));
		mIndex = new TextView(this);
		mIndex.setTextColor(Color.WHITE);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		mIndex.setPadding(pad, pad, pad, pad);
		bar.addView(mIndex, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		// The delete button exists only in MODE_EDIT; in other modes mDelete stays null.
		if (mMode == MODE_EDIT) {
			mDelete = new Button(this);
			mDelete.setText(R.string.delete);
			mDelete.setOnClickListener(this);
			bar.addView(mDelete, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);

		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndex();
			}
		});
		int position = intent.getIntExtra(EXTRA_POSITION, 0);
		// An out-of-range start position is ignored and the pager stays on the first page.
		if (position >= 0 && position < mList.size()) {
			mPager.setCurrentItem(position, false);
		}
		updateIndex();
	}

	private void updateIndex() {
		// One-based: the third page of five shows 3/5.
		mIndex.setText(mList.isEmpty() ? "0/0" : (mPager.getCurrentItem() + 1) + "/" + mList.size());
	}

	@Override
	public void onClick(View v) {
		if (v == mDelete && !mList.isEmpty()) {
			int position = mPager.getCurrentItem();
			// Worked example: deleting the last of three pictures (position 2) leaves two, and the
			// pager moves to min(2, 1) = 1, shown as 2/2.
			mList.remove(position);
			mAdapter.notifyDataSetChanged();
			if (mList.isEmpty()) {
				// Deleting the only picture closes the screen, and in edit mode finish then
				// returns the empty list.
				finish();
				return;
			}
			mPager.setCurrentItem(Math.min(position, mList.size() - 1), false);
			updateIndex();
		}
	}

	@Override
	public void finish() {
		// In edit mode any close that goes through finish returns the current list with RESULT_OK;
		// in mode 0 no result is set.
		if (mMode == MODE_EDIT) {
			Intent data = new Intent();
			data.putExtra(EXTRA_RESULT, mList);
			setResult(RESULT_OK, data);
		}
		super.finish();
	}

	private class PreviewAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate its pages on notifyDataSetChanged,
			// so no page goes on showing a deleted picture.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(MediaPreviewActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			MediaInfo info = mList.get(position);
			UilActivity.ShowImage(info.type == MediaInfo.TYPE_NET ? info.url
					: ImageDownloader.Scheme.FILE.wrap(info.filePath), imageView);
			// Tapping a picture closes the screen only outside edit mode; in edit mode a tap does
			// nothing.
			imageView.setOnClickListener(MediaPreviewActivity.this.mMode == MODE_EDIT ? null : new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
