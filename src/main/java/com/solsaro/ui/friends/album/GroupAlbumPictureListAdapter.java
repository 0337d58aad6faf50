/*
 * Feeds a sticky-header grid of group pictures, one cell per GroupPictureHeader, with each item's
 * header id choosing its section. In modeOperation, matched case-insensitively, a check image
 * marks selected pictures and each header shows whether its whole section is selected. Clicking a
 * header flips that mark and writes the new state to every item of the section. The adapter keeps
 * the caller's list by reference and changes items in place, and every notifyDataSetChanged also
 * calls the page callback.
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
import com.solsaro.dao.bean.GroupPictureHeader;
import com.solsaro.publics.R;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.util.ImageCompressMatchingTool;
import com.solsaro.util.UilActivity;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupAlbumPictureListAdapter extends BaseAdapter implements
        StickyGridHeadersSimpleAdapter {

    /**
     * One option set for all cells: the same placeholder drawable shows while loading, for an
     * empty uri and on failure.
     */
    DisplayImageOptions mImageOptions = UilActivity.getDefaultDisplayImageOptions()
            .showImageOnLoading(R.drawable.x_img_default_klasss_ing)
            .showImageForEmptyUri(R.drawable.x_img_default_klasss_ing)
            .showImageOnFail(R.drawable.x_img_default_klasss_ing)
            .build();
    Activity                       mActivity;
    List<GroupPictureHeader>       mDataList;
    LayoutInflater                 mInflater;
    String mModeString;

    public GroupAlbumPictureListAdapter(Activity activity, String mode,List<GroupPictureHeader> appList,
                                        onPageNotifyDataSetChanged pageNotifyDataSetChanged) {
        mActivity = activity;
        mModeString = mode;
        mDataList = appList;
        mInflater = (LayoutInflater) mActivity.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // notifyDataSetChanged calls this callback without a null check, so a non-null one must be
        // passed in.
        mPageNotifyDataSetChanged = pageNotifyDataSetChanged;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public GroupPictureHeader getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    interface onPageNotifyDataSetChanged {
        void pageNotifyDataSetChanged();
    }

    onPageNotifyDataSetChanged mPageNotifyDataSetChanged;

    /**
     * Runs the normal refresh, then tells the page; header clicks reach the page through this
     * method as well.
     */
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        mPageNotifyDataSetChanged.pageNotifyDataSetChanged();
    }

    /**
     * Builds a new list in mDataList order, so index i matches grid position i; each entry gets
     * type 0 and the item's url only.
     */
    public ArrayList<MediaInfo> getMediaList(){
        ArrayList<MediaInfo> list = new ArrayList<>();
        for(GroupPictureHeader p : mDataList){
            MediaInfo m = new MediaInfo();
            m.type = 0;
            m.url = p.getUrl();
            list.add(m);
        }
        return list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupPictureHeader mAppInfo = mDataList.get(position);
        HolderViews vs;
        // A recycled view is reused only if it carries a holder tag; otherwise a new cell is
        // inflated without a parent.
        if (convertView != null && convertView.getTag() != null) {
            vs = (HolderViews) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_klass_picture, null);
            vs = new HolderViews();
            vs.cb_select = (ImageView) convertView.findViewById(R.id.item_klasspicture_cb);
            vs.iv_image = (ImageView) convertView.findViewById(R.id.item_klasspicture_imageview);
            convertView.setTag(vs);
        }
        // Each bind first resets the image and hides and disables the check view, so a recycled
        // cell keeps nothing from its last item; a null item stays in this reset state.
        UilActivity.ShowImage("",vs.iv_image, mImageOptions);
        vs.cb_select.setVisibility(View.GONE);
        vs.cb_select.setEnabled(false);

        if (mAppInfo != null) {
            // The url is passed through ImageCompressMatchingTool with the argument 4 instead of
            // being shown as stored.
            UilActivity.ShowImage(
                    ImageCompressMatchingTool.getInstance()
                            .getImageCompressUri(
                                    mAppInfo.getUrl(),
                                    4),
                    vs.iv_image, mImageOptions);

            // The check view shows only in modeOperation and only for a selected item.
            if (mModeString.equalsIgnoreCase("modeOperation")) {
                if(mAppInfo.isSelect()){
                    vs.cb_select.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }

    public class HolderViews {
        public ImageView cb_select;
        public ImageView iv_image;
    }

    @Override
    public long getHeaderId(int position) {
        return mDataList.get(position).getHeaderId();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder mHeaderHolder;
        // A passed-in header view is always reused, relying on the holder tag set when it was
        // created.
        if (convertView == null) {
            mHeaderHolder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.item_klass_picture_hander, parent, false);
            mHeaderHolder.cb_select = (ImageView) convertView.findViewById(R.id.klass_picture_header_cb);
            mHeaderHolder.tv_title = (TextView) convertView.findViewById(R.id.klass_picture_header_title);
            convertView.setTag(mHeaderHolder);
        } else {
            mHeaderHolder = (HeaderViewHolder) convertView.getTag();
        }

        mHeaderHolder.tv_title.setText(mDataList.get(position).getHeaderTitle());

        mHeaderHolder.cb_select.setVisibility(View.GONE);
        mHeaderHolder.cb_select.setEnabled(false);

        // In modeOperation the header check view is always visible; its enabled flag serves as the
        // checked mark and is true only when every item of the section is selected.
        if (mModeString.equalsIgnoreCase("modeOperation")) {
            mHeaderHolder.cb_select.setVisibility(View.VISIBLE);
            if(isHeaderSelect(mDataList.get(position).getHeaderId())){
                mHeaderHolder.cb_select.setEnabled(true);
            }
        }

        // A new listener on each bind carries the current header id and check view; it is attached
        // in every mode.
        convertView.setOnClickListener(new onHeaderClickListener(mDataList.get(position).getHeaderId(), mHeaderHolder.cb_select));

        return convertView;
    }

    /**
     * Returns false at the first item of this header that is not selected, else true; e.g. a
     * section selected true, false gives false, and an id with no items gives true.
     */
    boolean isHeaderSelect(int headerId) {
        for(GroupPictureHeader pic : mDataList){
            if(pic.getHeaderId() == headerId){
                if(!pic.isSelect()){
                    return false;
                }
            }
        }
        return true;
    }

    class onHeaderClickListener implements View.OnClickListener {
        ImageView              mCheckBox;
        int mHeaderId;


        public onHeaderClickListener(int header, ImageView checkBox) {
            mHeaderId = header;
            mCheckBox = checkBox;
        }

        @Override
        public void onClick(View v) {
            // The enabled flag is toggled first and its new value becomes every section item's
            // selection, e.g. a partly selected section shows disabled, so one click selects all
            // of it.
            mCheckBox.setEnabled(!mCheckBox.isEnabled());

            boolean isEnabled = mCheckBox.isEnabled();

            for(GroupPictureHeader pic : mDataList){
                if(pic.getHeaderId() == mHeaderId){
                    pic.setSelect(isEnabled);

                }
            }

            // Redraws item checks and header marks from the new flags and, through the override,
            // notifies the page.
            notifyDataSetChanged();
        }

    }

    public class HeaderViewHolder {
        public ImageView cb_select;
        public TextView  tv_title;
    }
}
