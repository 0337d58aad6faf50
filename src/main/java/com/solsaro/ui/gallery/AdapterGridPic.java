package com.solsaro.ui.gallery;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.solsaro.util.UilActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked for a new post, in a grid, followed by an "Add" cell (an item whose
 * filePath is "Add") while fewer than the most allowed are picked.
 */
public class AdapterGridPic extends BaseAdapter {

	/**
	 * The filePath that marks the add cell. getView compares every item against it.
	 */
	public static final String ADD = "Add";

	private final Context mContext;
	private final List<MediaInfo> mItems = new ArrayList<MediaInfo>();

	public AdapterGridPic(Context context) {
		mContext = context;
	}

	/**
	 * Shows these pictures (the list itself is left as it is) plus the "Add" cell when there is
	 * room for more than the list holds.
	 */
	public void setVideos(List<MediaInfo> mediaInfos, int maxNumber) {
		mItems.clear();
		if (mediaInfos != null) {
			mItems.addAll(mediaInfos);
		}
		// A full list, or a maxNumber of 0 or less, leaves out the add cell. With 9 allowed and 3
		// picked there are 4 cells.
		if (mItems.size() < maxNumber) {
			MediaInfo add = new MediaInfo();
			add.filePath = ADD;
			mItems.add(add);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public MediaInfo getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell keeps the colours and mark of its earlier row, so both branches reset
		// what the other sets.
		GalleryCell cell = convertView instanceof GalleryCell ? (GalleryCell) convertView : new GalleryCell(mContext);
		MediaInfo info = getItem(position);
		if (ADD.equals(info.filePath)) {
			// Clears a picture left over from a recycled cell.
			cell.image.setImageDrawable(null);
			cell.image.setBackgroundColor(Color.parseColor("#E0E0E0"));
			cell.mark.setText("+");
			cell.mark.setTextColor(Color.parseColor("#757575"));
			cell.mark.setBackgroundColor(Color.TRANSPARENT);
			cell.mark.setVisibility(View.VISIBLE);
		} else {
			cell.image.setBackgroundColor(Color.TRANSPARENT);
			cell.mark.setVisibility(View.GONE);
			// Net pictures load from their url. Local ones load from the path wrapped in the file
			// scheme.
			UilActivity.ShowImage(info.type == MediaInfo.TYPE_NET ? info.url
					: ImageDownloader.Scheme.FILE.wrap(info.filePath), cell.image);
		}
		return cell;
	}

	/**
	 * A square cell: the picture, and over it a mark (a "+" or a tick).
	 */
	static class GalleryCell extends FrameLayout {
		final ImageView image;
		final TextView mark;

		GalleryCell(Context context) {
			super(context);
			// 2dp of padding on each side.
			int pad = (int) (2 * getResources().getDisplayMetrics().density);
			setPadding(pad, pad, pad, pad);
			image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			mark = new TextView(context);
			mark.setGravity(Gravity.CENTER);
			mark.setTextSize(24);
			addView(mark, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The width spec is passed as the height too, so every cell is a square as wide as its
			// column.
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		}
	}
}
