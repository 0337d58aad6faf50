/*
 * Shows a list of User avatars in a caller-chosen row layout. The caller names the avatar view
 * through the first entry of the id array. Rows are recycled through a holder kept in the view
 * tag, and removeItem lets the host delete entries and refresh the list.
 */
package com.solsaro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solsaro.dao.parent.User;
import com.solsaro.util.UilActivity;

import java.util.List;

public class ViewUserListCrossAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Kept by reference, so removeItem also changes the caller's list.
	 */
	private List<User> mAppList;
    private int mLayoutId;
    // Views keys, coresponding id's
    private int[]  mViews;
	private LayoutInflater mInflater;
	

	public ViewUserListCrossAdapter(Context context, List<User> appList, int layoutId, int[] views) {
		this.mContext = context;
		this.mAppList = appList;
        this.mLayoutId = layoutId;
        // The ids are copied, so later changes to the caller's array do not affect rows built
        // afterwards.
        this.mViews = new int[views.length];
        System.arraycopy(views, 0, this.mViews, 0, views.length);
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mAppList.size();
	}

	public User getItem(int position) {
		return mAppList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Throws for a position outside the list; the list must support remove.
	 */
	public void removeItem(int position) {
		mAppList.remove(position);
		notifyDataSetChanged();
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		PeoplerViews vs = null;
		if (convertView != null && convertView.getTag() != null) {
			vs = (PeoplerViews) convertView.getTag();
		} else {
			//联系人item布局
	        convertView = mInflater.inflate(mLayoutId, null);
			vs = new PeoplerViews();
			// Only mViews[0] is read, as the ImageView id for the avatar, so the array must have
			// at least one entry.
			vs.iv_avatar = ((ImageView) convertView.findViewById(mViews[0]));
			convertView.setTag(vs);
		}
		User friendInfo = mAppList.get(position);
		if (friendInfo != null){
			// A null avatar is passed on as an empty string; null users leave the recycled image
			// as it was.
			UilActivity.ShowAvatar(friendInfo.getAvatar() != null ? friendInfo.getAvatar() : "",
		     vs.iv_avatar);    
		}
		return convertView;
	}
	
	public class PeoplerViews {
		public ImageView iv_avatar;
	}
}
