/*
 * List adapter that shows each enrolled recipient's avatar and name. setAdapterContent replaces
 * the list and notifies the view. getCount and getItem treat a null list as empty, and getItem
 * returns null for an out-of-range position. getView recycles rows through ViewHolder and sizes
 * each avatar from the parent's measured width.
 */
package com.solsaro.android.parent2.activity.msg.notices;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsaro.android.parent2.R;
import com.solsaro.dao.parent.NoticeRecipient;
import com.solsaro.util.UilActivity;

import java.util.ArrayList;

/**
 * 课程活动详情(已报名)适配器
 */
public class NoticeDescToEventEnrolledAdapter extends BaseAdapter {
    /**
     * 数值类
     */
    private ArrayList<NoticeRecipient> mNoticeRecipientList;

    /**
     * 布局管理类
     */
    private LayoutInflater mInflater;

    private Resources mRes;

    /**
     * Only the inflater and the resources are kept; the recipient list stays null, and the count
     * stays 0, until setAdapterContent is called.
     */
    public NoticeDescToEventEnrolledAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        mRes = context.getResources();
    }

    /**
     * The list reference is stored rather than copied, so it must be changed only on the UI
     * thread, followed by another notify.
     */
    public void setAdapterContent(ArrayList<NoticeRecipient> recipients) {
        this.mNoticeRecipientList = recipients;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mNoticeRecipientList == null ? 0 : mNoticeRecipientList.size();
    }

    @Override
    public NoticeRecipient getItem(int position) {
        // Returns null for a null list or a position outside 0..size-1; getView then leaves the
        // row's previous name and avatar in place.
        return mNoticeRecipientList == null || position < 0 || position >= mNoticeRecipientList.size() ? null : mNoticeRecipientList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no recycled view; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.z_adapter_event_desc_enrolled_list, null);

            holder = new ViewHolder();
            holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The avatar is resized on every bind, not only at inflation, so recycled rows follow the
        // parent's current width.
        ViewGroup.LayoutParams para = holder.iv_avatar.getLayoutParams();
        para.height = getImageWidth(parent);
        para.width = para.height;
        holder.iv_avatar.setLayoutParams(para);

        NoticeRecipient _noticeRecipient = getItem(position);
        if (_noticeRecipient != null){
            holder.tv_name.setText(_noticeRecipient.getName());
            UilActivity.ShowAvatar(_noticeRecipient.getAvatar(), holder.iv_avatar);
        }
        return convertView;
    }

    private static class ViewHolder {
        public ImageView iv_avatar;
        public TextView tv_name;
    }

    // 获取单个图片的宽度
    public int getImageWidth(ViewGroup parent) {
        int horizontalSpaceLine = mRes.getDimensionPixelSize(R.dimen.grid_horizontal_spacing_l);//多图：间距
        int maxWidth = mRes.getDimensionPixelSize(R.dimen.x_avatar_size_1);

        // Five avatars share the width with four gaps: a parent 1080 px wide with 10 px gaps gives
        // (1080 - 40) / 5 = 208 px.
        int viewWidth = (parent.getMeasuredWidth() - horizontalSpaceLine * 4) / 5;

        // The result is capped at x_avatar_size_1, so with a 150 px cap the 208 px from the
        // example becomes 150.
        int imageWidth = (viewWidth > maxWidth) ? maxWidth : viewWidth;

        return imageWidth;
    }
}
