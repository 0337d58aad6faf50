/*
 * Adapter for the horizontal parent strip inside a kid row; each KidUser becomes a small view with
 * an avatar and a description line. A view is inflated and its children looked up only when no
 * tagged convertView is offered. Otherwise the tagged PeoplerViews holder is reused.
 */
package com.solsaro.ui.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsaro.dao.parent.KidUser;
import com.solsaro.dao.parent.User;
import com.solsaro.util.UilActivity;

import java.util.List;

/**
 *
 * 家长列表适配器
 *
 */
public class GroupKidsListParentListAdapter extends BaseAdapter {


    // 列表内容
    private List<KidUser> mAppList;
    // 需要加载的布局
    private int mLayoutId;
    // 对应listview项中的view
    private int[] mViews;
    private LayoutInflater mInflater;
    private Context mContext;

    public GroupKidsListParentListAdapter(Context c, List<KidUser> appList,
                                           int layout, int[] views) {
        // appList is kept by reference, so removeItem changes the caller's list too. views is
        // copied and needs the avatar id at [0] and the text id at [1].
        mContext = c;
        mAppList = appList;

        mLayoutId = layout;
        mViews = new int[views.length];
        System.arraycopy(views, 0, mViews, 0, views.length);
        // The inflater comes from the application context, not from the context passed in.
        mInflater = (LayoutInflater) mContext.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {

        return mAppList.size();
    }

    public KidUser getItem(int position) {

        return mAppList.get(position);
    }

    public long getItemId(int position) {
        // Ids follow positions and shift after a removal.
        return position;
    }

    /**
     * 移除某条数据
     *
     * @param pos
     */
    public void removeItem(int pos) {
        // 移除掉数据的第pos项
        mAppList.remove(pos);
        // 通知adapter数据源改变
        notifyDataSetChanged();

    }

    @Override
    public void notifyDataSetChanged() {
        // Delegates unchanged to BaseAdapter.
        super.notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        KidUser mAppInfo = null;
        mAppInfo = mAppList.get(position);
        PeoplerViews vs = null;
        // A view with no tag is treated as unusable and replaced by a fresh inflate, so the cast
        // below only ever sees a tag set here.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(mLayoutId, null);
            vs = new PeoplerViews();
            vs.iv_avatar = (ImageView) convertView.findViewById(mViews[0]);
            vs.tv_title = (TextView) convertView.findViewById(mViews[1]);

            convertView.setTag(vs);
        } else {
            vs = (PeoplerViews) convertView.getTag();
        }
        //绑定数据
            if (mAppInfo != null) {

                // The avatar needs the nested User, while the description comes from the KidUser
                // itself.
                User user = mAppInfo.getUser();

                // With no User the avatar view is left as it is; a null avatar URL is swapped for
                // an empty string before ShowAvatar is called.
                if (user != null) {
                    //头像
                    UilActivity.ShowAvatar(user.getAvatar() != null ? user.getAvatar() : "", vs.iv_avatar);
                }

                //描述
                vs.tv_title.setText(mAppInfo.getDescribe());
            }
        return convertView;
    }

    public class PeoplerViews {

        public ImageView iv_avatar;
        public TextView tv_title;

    }
}
