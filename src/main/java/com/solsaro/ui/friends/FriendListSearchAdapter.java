/*
 * A list adapter shows search results, one user per row, with an avatar and a nickname. Rows are
 * reused through a view holder stored as the row's tag. The views array must hold the avatar view
 * id at index 0 and the nickname view id at index 1.
 */
package com.solsaro.ui.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsaro.dao.parent.User;
import com.solsaro.util.UilActivity;

import java.util.List;

public class FriendListSearchAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The caller's list is kept by reference; FriendListSearchFragment refills it and then
     * notifies this adapter, and removeItem also changes it.
     */
    private List<User> mAppList;
    private int mLayoutId;
    private int[] mViews;

    public FriendListSearchAdapter(Context context,
                                   List<User> appList, int layoutId, int[] views) {
        mContext = context;
        mAppList = appList;
        mLayoutId = layoutId;

        // The id array is copied, so the caller's array can change afterwards without affecting
        // row lookups.
        mViews = new int[views.length];
        System.arraycopy(views, 0, mViews, 0, views.length);
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mAppList.size();
    }

    @Override
    public User getItem(int position) {
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 移除
    public void removeItem(int position) {
        mAppList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PeoplerViews vs;
        // A fresh row is inflated when there is no view to reuse or the reused one carries no
        // holder tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(mLayoutId, null);
            vs = new PeoplerViews();

            vs.iv_avatar = (ImageView) convertView
                    .findViewById(mViews[0]);
            vs.tv_title = (TextView) convertView
                    .findViewById(mViews[1]);
            convertView.setTag(vs);
        } else
            vs = (PeoplerViews) convertView.getTag();

        final User user = mAppList.get(position);
        if (user != null) { // 设置图标以及文本
            // Null avatar and nickname values become empty strings, so a reused row is always
            // overwritten rather than keeping the previous user's data.
            UilActivity.ShowAvatar(user.getAvatar() != null ? user.getAvatar() : "", vs.iv_avatar);
            vs.tv_title.setText(user.getNickName() != null ? user.getNickName() : "");
        }
        return convertView;
    }

    class PeoplerViews {

        private ImageView iv_avatar;
        private TextView tv_title;
    }

}
