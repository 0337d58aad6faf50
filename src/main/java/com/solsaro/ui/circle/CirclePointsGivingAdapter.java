/*
 * Shows PointsConfigResponse packages as grid cells, each with an image and a formatted number.
 * The adapter keeps the caller's list by reference. removeItem changes that same list and
 * refreshes the grid, and getView reuses cells through a ViewsHolder tag.
 */
package com.solsaro.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsaro.dao.beans.PointsConfigResponse;
import com.solsaro.publics.R;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.UilActivity;

import java.util.List;

public class CirclePointsGivingAdapter extends BaseAdapter {

    /**
     * Shared with the creating activity, which reads items back through getItem when a cell is
     * tapped.
     */
    private List<PointsConfigResponse> mAppList;           // 组件信息集合
    private LayoutInflater mInflater;               // 视图容器

    private Activity mActivity;
    private int mLayoutId;

    /**
     * 用户操作类
     */
    private CallbackAction mUserAction;

    public CirclePointsGivingAdapter(Activity activity, List<PointsConfigResponse> appList) {
        mActivity = activity;
        this.mAppList = appList;

        mLayoutId = R.layout.item_send_point;
        this.mInflater = (LayoutInflater) mActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 解析布局
    }

    @Override
    public int getCount() {
        return mAppList.size();
    }

    @Override
    public PointsConfigResponse getItem(int position) {
        return this.mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Removes the entry from the shared list, so the caller's list shrinks too; an out-of-range
     * position throws IndexOutOfBoundsException.
     */
    public void removeItem(final int position) {
        mAppList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * 获得每一个行 Item 的 view;
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PointsConfigResponse mAppInfo = mAppList.get(position);
        ViewsHolder vs = null;

        // Untagged views are inflated again, so the cast below only sees this adapter's
        // ViewsHolder tags.
        if (convertView == null || convertView.getTag() == null) {
            // 在这里用定义的appItemView布局文件作为每行Item的容器，得到convertView

            convertView = mInflater.inflate(mLayoutId, null);

            vs = new ViewsHolder();
            vs.iv_img = (ImageView) convertView.findViewById(R.id.send_point_item_iv);
            vs.tv_number = (TextView) convertView.findViewById(R.id.send_point_item_tv);

            convertView.setTag(vs);

        } else {
            vs = (ViewsHolder) convertView.getTag();
        }

        if (mAppInfo != null) {
            // 显示图片路径
            UilActivity.ShowImage(mAppInfo.getUrl() != null ? mAppInfo.getUrl() : "", vs.iv_img);

            // The value fills the x_sns_flower format string; both branches of the conditional
            // give the value itself, so 10 is formatted as 10 and 0 as 0.
            vs.tv_number.setText(String.format(mActivity.getResources().getString(R.string.x_sns_flower), mAppInfo.getValue() != 0 ? mAppInfo.getValue() : 0));
        }

        return convertView;
    }


    public class ViewsHolder {
        public ImageView iv_img;
        public TextView tv_number;
    }
}
