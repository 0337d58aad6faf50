/*
 * Supplies image cells for a grid of notice pictures from a list of image addresses. The column
 * count is chosen from the picture count, and getNumLines derives the row count from it. Each
 * cell's height is set to the computed column width, and the image is loaded through
 * UilActivity.ShowImage.
 */
package com.solsaro.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solsaro.publics.R;
import com.solsaro.util.UilActivity;

import java.util.List;

/**
 * 公告中的图片列表
 */
public class AdapterNoticeDescImage extends BaseAdapter {

    private List<String> mPicList;
    private LayoutInflater mInflate;
    private Resources mRes;

    public AdapterNoticeDescImage(Context context, List<String> pictures) {
        mRes = context.getResources();
        mInflate = LayoutInflater.from(context);
        mPicList = pictures;
    }

    public List<String> getPictures() {
        return mPicList;
    }

    /**
     * Column rule by picture count: 0 to 2 gives 2, 3 gives 3, 4 gives 2 (a 2x2 block), 5 or more
     * gives 3.
     */
    public int getNumColumns() {
        int num = 2;
        if (getCount() < 3) {
            num = 2;
        } else if (getCount() == 3) {
            num = 3;
        } else if (getCount() == 4) {
            num = 2;
        } else {
            num = 3;
        }
        return num;
    }

    /**
     * Ceiling division, e.g. 5 pictures in 3 columns: 5 / 3 = 1 with remainder 2, so 2 rows; 0
     * pictures gives 0 rows.
     */
    public int getNumLines() {
        int num;
        int numColumns = getNumColumns();
        num = getCount() / numColumns;
        if (getCount() % numColumns != 0) {
            num = num + 1;
        }
        return num;
    }

    @Override
    public int getCount() {
        return mPicList != null ? mPicList.size() : 0;
    }

    @Override
    public String getItem(int position) {
        return mPicList !=null && position >=0 && position < mPicList.size() ? mPicList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflate.inflate(R.layout.adapter_item_grid_pic, null);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.imageview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ViewGroup.LayoutParams params = holder.iv_pic.getLayoutParams();
        // Height is set to the column width so each cell is as tall as a column is wide.
        params.height = getImageWidth(parent);
        holder.iv_pic.setLayoutParams(params);

        // A null or empty address skips loading, so a recycled cell keeps its previous image.
        if (!TextUtils.isEmpty(getItem(position))) {
            UilActivity.ShowImage(getItem(position), holder.iv_pic);
        }
        return convertView;
    }

    public int getImageWidth(ViewGroup parent) {
        int padding = mRes.getDimensionPixelSize(R.dimen.grid_horizontal_spacing);
        // Column width is the parent's measured width minus one spacing per column, split evenly,
        // e.g. width 1000, spacing 20, 3 columns: (1000 - 60) / 3 = 313.
        int columWidth = (parent.getMeasuredWidth() - getNumColumns() * padding) / getNumColumns();
        return columWidth;
    }

    class ViewHolder {
        ImageView iv_pic;
    }
}
