/*
 * Lists FriendGroupListItem rows, each with an avatar and a title, using a single layout id that
 * the caller supplies. The avatar and title views are found through views[0] and views[1]. Rows
 * are recycled through a tagged holder, and each getView call rebinds the title and avatar for the
 * current position.
 */
package com.solsaro.publics.activity.adapter;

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
	private int mLayoutId;
	private List<FriendGroupListItem> mAppList;
	private LayoutInflater mInflater;
	private Context mContext;
	private int[] mViews;

	public ShareGroupListAdapter(Context c, List<FriendGroupListItem> appList,
			int layoutId, int[] views) {
		mContext = c;
		mAppList = appList;
		mLayoutId = layoutId;
		mViews = new int[views.length];
		// The id array is copied, so the caller can reuse its own array.
		System.arraycopy(views, 0, mViews, 0, views.length);
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Prints the initial item count to standard output.
		System.out.println("GROUP SIZE"+mAppList.size());
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public FriendGroupListItem getItem(int position) {
		return (FriendGroupListItem) mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void removeItem(int position) {
		mAppList.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		PeoplerViews vs;
		// The holder is stored with setTag, so a recycled view skips inflation and the
		// findViewById lookups.
		if (convertView == null || convertView.getTag() == null) {
			vs = new PeoplerViews();
			convertView = mInflater.inflate(mLayoutId, null);
			vs = new PeoplerViews();
			vs.iv_avatar = (ImageView) convertView.findViewById(mViews[0]);
			vs.tv_title = (TextView) convertView.findViewById(mViews[1]);
			convertView.setTag(vs);
		} else {
			vs = (PeoplerViews) convertView.getTag();
		}
		// Binding happens for every requested position, so a recycled view shows its current row.
		if (position < getCount()) {
			FriendGroupListItem group = mAppList.get(position);
			if (group!=null) {
				// A null title is written as an empty string, so a recycled view never keeps the
				// previous row's text.
				vs.tv_title.setText(group.getTitle()!=null?group.getTitle():"");
				// A positive avatar value is used directly as a drawable resource id. Zero or a
				// negative value falls back to loading avatarUrl through UilActivity.
				if (group.getAvatar()>0) {
					vs.iv_avatar.setImageResource(group.getAvatar());
				}else {
					UilActivity.ShowAvatar(group.getAvatarUrl(), vs.iv_avatar);
				}
			}
		}
		return convertView;
	}

	class PeoplerViews {
		private ImageView iv_avatar;
		private TextView tv_title;
		private RelativeLayout rl_context;
		private View v_line;
	}

}
