/*
 * Shows share-target groups as rows with a title and an avatar. Each row inflates a single layout
 * given by the caller, and views[0] and views[1] hold the ids of its image and text views. Views
 * are reused through a tag holder, and each call binds the row again.
 */
package com.solsaro.ui.sharing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsaro.dao.bean.FriendGroupListItem;
import com.solsaro.util.UilActivity;

import java.util.List;

public class ShareGroupListAdapter extends BaseAdapter {
	private Context mContext;
	private int mLayoutId;
	private int[] mViews;
	private List<FriendGroupListItem> mAppList;
	private LayoutInflater mInflater;

	public ShareGroupListAdapter(Context context,
			List<FriendGroupListItem> appList, int layoutId, int[] views) {
		mContext = context;
		mAppList = appList;
		mLayoutId = layoutId;
		mViews = new int[views.length];
		// views is copied and must hold at least two ids, or getView throws when it reads
		// mViews[1].
		System.arraycopy(views, 0, mViews, 0, views.length);
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		System.out.println("GROUP SIZE"+mAppList.size());
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public FriendGroupListItem getItem(int position) {
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * This removes the item from the caller's own list, then calls notifyDataSetChanged.
	 */
	public void removeItem(int position) {
		mAppList.remove(position);
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PeoplerViews rv = null;
		FriendGroupListItem appInfom = null;

		if (convertView == null || convertView.getTag() == null) {
			rv = new PeoplerViews();
			convertView = mInflater.inflate(mLayoutId, null);
			rv = new PeoplerViews();

			rv.iv_avatar = (ImageView) convertView.findViewById(mViews[0]);
			rv.tv_title = (TextView) convertView.findViewById(mViews[1]);

			convertView.setTag(rv);
		} else {
			rv = (PeoplerViews) convertView.getTag();
		}

		// Binding happens for every requested position, so a recycled view always shows the
		// content of its current row.
		if (position < getCount()) {
			appInfom = mAppList.get(position);
			if (appInfom != null) {
				// A null title is shown as an empty string.
				rv.tv_title.setText((appInfom.getTitle() != null) ? appInfom
						.getTitle() : "");
				// A positive avatar value is used as a drawable resource id; 0 or a negative value
				// makes the row load getAvatarUrl through ShowAvatar instead.
				if (appInfom.getAvatar() > 0) {
					rv.iv_avatar.setImageResource(appInfom.getAvatar());
				} else {
					UilActivity.ShowAvatar(appInfom.getAvatarUrl(),
							rv.iv_avatar);
				}
			}
		}

		return convertView;
	}

	class PeoplerViews {
		private RelativeLayout rl_context;
		private ImageView iv_avatar;
		private TextView tv_title;
		private View v_line;
	}
}
