/*
 * Shows the avatar of each selected user in the horizontal strip. It reads the owner's selection
 * list by reference, so the owner's notifyDataSetChanged reflects additions and removals, and it
 * reuses row views through a tag holder.
 */
package com.solsaro.ui.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solsaro.dao.parent.User;
import com.solsaro.util.UilActivity;

import java.util.List;

public class PublicGroupCreateTopAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<User> mAppList;
    private int[] mViews;
    private int mLayoutId;

    public PublicGroupCreateTopAdapter(Context context, List<User> appList, int layoutId, int[] views) {
        mContext = context;
        mAppList = appList;
        mLayoutId = layoutId;
        // The id array is copied so the caller's array can change without affecting lookups.
        mViews = new int[views.length];
        System.arraycopy(views, 0, mViews, 0, views.length);
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

    public void removeItem(int postion) {
        mAppList.remove(postion);
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PeoplerViews vs = null;
        // A recycled view is reused only when it carries a holder tag; otherwise a new row is
        // inflated and tagged.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(mLayoutId, null);
            vs = new PeoplerViews();

            vs.iv_avatar = (ImageView) convertView.findViewById(mViews[0]);
            convertView.setTag(vs);
        } else {
            vs = (PeoplerViews) convertView.getTag();
        }

        User friendInfo = mAppList.get(position);

        // Null entries skip avatar loading; a null avatar URL is passed on as "".
        if (friendInfo != null) {
            UilActivity.ShowAvatar(friendInfo.getAvatar() == null ? "" : friendInfo.getAvatar(), vs.iv_avatar);
        }
        return convertView;
    }

    public class PeoplerViews {
        public ImageView iv_avatar;
    }
}
