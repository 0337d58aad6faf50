/*
 * Shows the device's pictures in a three-column grid and returns a choice to the caller.
 * gotoPicForResult builds the intent through getIntent. onCreate reads the mode, the limit and the
 * preselection, builds the grid in code (plus a confirm button in multi-pick mode), then
 * loadImages queries the media store on a background thread and hands the list to the UI thread.
 * mImages feeds ImageAdapter. mSelected is shared by the click handler, the confirm label and the
 * tick marks, and finishWith ends both the single and the multi path.
 */
package com.solsaro.ui.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.solsaro.publics.R;
import com.solsaro.util.UilActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the device. Pick mode 2 returns the first tapped picture at once; any
 * other mode ticks up to maxPick pictures (those passed in as "mediaData_req" start ticked)
 * and returns them with the confirm button. The result is RESULT_OK with "mediaData_res", an
 * ArrayList of MediaInfo, under request code REQUEST_CODE.
 */
public class MediaShowActivity extends FragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Passed to startActivityForResult by both gotoPicForResult overloads, so callers match it
	 * when the result comes back.
	 */
	public static final int REQUEST_CODE = 4368;
	public static final String EXTRA_PICK_MODE = "pickMode";
	public static final String EXTRA_MAX_PICK = "maxPick";
	public static final String EXTRA_REQUEST = "mediaData_req";
	public static final String EXTRA_RESULT = "mediaData_res";
	/**
	 * Only this value is checked; any other value, including the default 1 read in onCreate, means
	 * multi-pick.
	 */
	public static final int PICK_MODE_SINGLE = 2;

	private int mPickMode;
	private int mMaxPick;
	/**
	 * Ticked pictures in tick order, also handed back on confirm; clicks add only while its size
	 * is below mMaxPick, but the preselection is not cut to the limit.
	 */
	private ArrayList<MediaInfo> mSelected;
	/**
	 * Changed only on the UI thread inside loadImages; the adapter and onItemClick both index into
	 * it.
	 */
	private final List<MediaInfo> mImages = new ArrayList<MediaInfo>();
	private ImageAdapter mAdapter;
	private Button mConfirm;

	private static Intent getIntent(Context context, int pickMode, int maxPick, ArrayList<MediaInfo> selected) {
		Intent intent = new Intent(context, MediaShowActivity.class);
		intent.putExtra(EXTRA_PICK_MODE, pickMode);
		intent.putExtra(EXTRA_MAX_PICK, maxPick);
		// A null selection becomes an empty list, so the extra is never null.
		intent.putExtra(EXTRA_REQUEST, selected == null ? new ArrayList<MediaInfo>() : selected);
		return intent;
	}

	public static void gotoPicForResult(Activity activity, int pickMode, int maxPick, ArrayList<MediaInfo> selected) {
		activity.startActivityForResult(getIntent(activity, pickMode, maxPick, selected), REQUEST_CODE);
	}

	public static void gotoPicForResult(Fragment fragment, int pickMode, int maxPick, ArrayList<MediaInfo> selected) {
		// Started through the fragment so the result is delivered to the fragment's
		// onActivityResult.
		fragment.startActivityForResult(getIntent(fragment.getActivity(), pickMode, maxPick, selected), REQUEST_CODE);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mPickMode = intent.getIntExtra(EXTRA_PICK_MODE, 1);
		// Clamped so a zero or negative limit still allows one pick, e.g. a maxPick of -3 becomes
		// 1.
		mMaxPick = Math.max(1, intent.getIntExtra(EXTRA_MAX_PICK, 1));
		mSelected = new ArrayList<MediaInfo>();
		Object req = intent.getSerializableExtra(EXTRA_REQUEST);
		// getSerializableExtra returns Object, hence the instanceof check; a missing extra leaves
		// mSelected empty. Null entries and TYPE_NET items are dropped, since the grid lists only
		// local files.
		if (req instanceof ArrayList) {
			for (MediaInfo info : (ArrayList<MediaInfo>) req) {
				if (info != null && info.type != MediaInfo.TYPE_NET) {
					mSelected.add(info);
				}
			}
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		mAdapter = new ImageAdapter();
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(this);
		// Height 0 with weight 1 gives the grid all the space left above the confirm button.
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		if (mPickMode != PICK_MODE_SINGLE) {
			mConfirm = new Button(this);
			mConfirm.setOnClickListener(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.END;
			root.addView(mConfirm, lp);
			// Sets the first label, e.g. with two preselected pictures and maxPick 9 it ends in
			// "(2/9)".
			updateConfirm();
		}
		setContentView(root);
		// Runs after mAdapter is built, because the background result calls notifyDataSetChanged
		// on it.
		loadImages();
	}

	private void loadImages() {
		final Context context = getApplicationContext();
		new Thread() {
			@Override
			public void run() {
				final ArrayList<MediaInfo> images = MediaStoreUtils.queryImages(context);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The query can end after the user has left, so a finishing activity skips
						// touching its views.
						if (isFinishing()) {
							return;
						}
						mImages.clear();
						mImages.addAll(images);
						mAdapter.notifyDataSetChanged();
						// An empty result, which is also what a failed query gives, shows a short
						// notice.
						if (images.isEmpty()) {
							Toast.makeText(MediaShowActivity.this, R.string.cant_find_pictures, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}

	private void updateConfirm() {
		if (mConfirm != null) {
			// The label is the ok string followed by count/limit, for example "(3/5)" with three
			// ticked out of five.
			mConfirm.setText(getString(R.string.ok) + " (" + mSelected.size() + "/" + mMaxPick + ")");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MediaInfo info = mImages.get(position);
		// Single mode returns the tapped picture at once and never touches mSelected.
		if (mPickMode == PICK_MODE_SINGLE) {
			ArrayList<MediaInfo> one = new ArrayList<MediaInfo>();
			one.add(info);
			finishWith(one);
			return;
		}
		// Tapping a ticked picture unticks it; contains and remove use MediaInfo.equals, so a
		// preselected item matches a grid item only as far as equals says so.
		if (mSelected.contains(info)) {
			mSelected.remove(info);
		} else if (mSelected.size() < mMaxPick) {
			mSelected.add(info);
		} else {
			Toast.makeText(this, getString(R.string.gallery_pick_max, mMaxPick), Toast.LENGTH_SHORT).show();
			return;
		}
		updateConfirm();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v == mConfirm) {
			// Returns the current ticks, which may be an empty list.
			finishWith(mSelected);
		}
	}

	private void finishWith(ArrayList<MediaInfo> result) {
		Intent data = new Intent();
		// RESULT_OK is set even when the list is empty.
		data.putExtra(EXTRA_RESULT, result);
		setResult(RESULT_OK, data);
		finish();
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public MediaInfo getItem(int position) {
			return mImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are reused only when they are GalleryCells; anything else gets a new
			// cell.
			AdapterGridPic.GalleryCell cell = convertView instanceof AdapterGridPic.GalleryCell
					? (AdapterGridPic.GalleryCell) convertView : new AdapterGridPic.GalleryCell(MediaShowActivity.this);
			MediaInfo info = getItem(position);
			// The path becomes a file-scheme URI that the image loader reads from disk.
			UilActivity.ShowImage(ImageDownloader.Scheme.FILE.wrap(info.filePath), cell.image);
			// The mark is set in both branches because a recycled cell may still show an earlier
			// item's tick.
			if (mSelected.contains(info)) {
				cell.mark.setText("\u2713");
				cell.mark.setTextColor(Color.WHITE);
				cell.mark.setBackgroundColor(Color.parseColor("#804CAF50"));
				cell.mark.setVisibility(View.VISIBLE);
			} else {
				cell.mark.setVisibility(View.GONE);
			}
			return cell;
		}
	}
}
