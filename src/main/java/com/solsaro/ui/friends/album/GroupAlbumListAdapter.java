/*
 * Shows each GroupAlbum as a row with a cover image, a name and a photo count, reusing a recycled
 * row and its holder when the row carries one. Each row is reset before it is filled, so an album
 * with missing data does not keep text or an image from the album the recycled row showed before.
 */
package com.solsaro.ui.friends.album;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.solsaro.dao.parent.GroupAlbum;
import com.solsaro.publics.R;
import com.solsaro.util.ImageCompressMatchingTool;
import com.solsaro.util.UilActivity;

import java.util.List;

public class GroupAlbumListAdapter extends BaseAdapter {
    private List<GroupAlbum> mAppList;
    private LayoutInflater mInflater;
    private Activity mActivity;

    /**
     * One set of display options shared by all rows: the same default drawable shows while
     * loading, for an empty address, and on failure.
     */
    private DisplayImageOptions mImageOptions = UilActivity.getDefaultDisplayImageOptions()
            .showImageOnLoading(R.drawable.x_img_default_klasss_ing)
            .showImageForEmptyUri(R.drawable.x_img_default_klasss_ing)
            .showImageOnFail(R.drawable.x_img_default_klasss_ing)
            .build();

    public GroupAlbumListAdapter(Activity activity, List<GroupAlbum> list) {
        mActivity = activity;
        mAppList = list;
        // The inflater comes from the application context, not from the activity.
        mInflater = (LayoutInflater) mActivity.getApplicationContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mAppList.size();
    }

    @Override
    public GroupAlbum getItem(int position) {
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GroupAlbum mAppInfo = mAppList.get(position);
        HolderViews vs;
        // Only views tagged with a holder are reused; any other view is replaced by a fresh
        // inflation.
        if (convertView != null && convertView.getTag() != null) {
            vs = (HolderViews) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_klass_album, null);
            vs = new HolderViews();
            vs.iv_image = (ImageView) convertView.findViewById(R.id.item_klassalbum_imageview);
            vs.tv_name = (TextView) convertView.findViewById(R.id.item_klassalbum_tv_name);
            vs.tv_info = (TextView) convertView.findViewById(R.id.item_klassalbum_tv_count);
            convertView.setTag(vs);
        }

        // Cleared first because the holder may still show another album's data.
        vs.tv_name.setText("");
        vs.tv_info.setText("");
        UilActivity.ShowImage("", vs.iv_image, mImageOptions);

        if (null != mAppInfo ) {
            vs.tv_name.setText(mAppInfo.getName());
            // A null count shows as 0 in the count string.
            vs.tv_info.setText(mActivity.getResources().getString(R.string.x_number_zhang,mAppInfo.getCount()!=null?mAppInfo.getCount().intValue():0));
            // The cover address goes through the compression tool with the argument 2 before
            // loading.
            UilActivity.ShowImage(ImageCompressMatchingTool.getInstance().getImageCompressUri(mAppInfo.getCoverUrl(), 2), vs.iv_image,mImageOptions);

        }


        return convertView;
    }

    /**
     * Caches the three child views so findViewById runs once per inflated row.
     */
    public class HolderViews {
        public ImageView iv_image;
        public TextView tv_name;
        public TextView tv_info;

    }
}
