/*
 * Binds a list of CirclePoint records to ListView rows. Each row shows the giver's avatar and
 * display name, the creation time, and a sentence with the point number in red. The adapter keeps
 * the caller's list by reference, so the owner changes that list and then calls
 * notifyDataSetChanged. getView reuses rows through a HolderViews tag. For each non-null item it
 * rebinds every shown view, so recycled rows do not keep old values. Display names come from
 * FriendDaoHelper, which may return a memo name rather than the raw nickname.
 */
package com.solsaro.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.parent.CirclePoint;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.UilActivity;

import java.util.List;

public class CircleDetailPointsListAdapter extends BaseAdapter {

    /**
     * The list passed to the constructor is stored as is, so changes made by the owner show up on
     * the next refresh.
     */
    private List<CirclePoint> mAppList;           // 组件信息集合
    private LayoutInflater mInflater;               // 视图容器

    private Activity mActivity;
    private int mLayoutId;
    private FriendDaoHelper mFriendDaoHelper;


    public CircleDetailPointsListAdapter(Activity activity, List<CirclePoint> appList, FriendDaoHelper friendDaoHelper) {
        mActivity = activity;
        this.mAppList = appList;
        this.mFriendDaoHelper = friendDaoHelper;

        // Every row uses this one layout; the adapter has a single view type.
        mLayoutId = R.layout.item_sns_my_message_info;
        // The inflater comes from the application context rather than the activity.
        this.mInflater = (LayoutInflater) mActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 解析布局
    }



    @Override
    public int getCount() {
        return mAppList.size();
    }

    @Override
    public CirclePoint getItem(int position) {
        return this.mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is reordered or
        // shortened.
        return position;
    }

    /**
     * 获得每一个行 Item 的 view;
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CirclePoint mAppInfo = mAppList.get(position);
        HolderViews vs;


        // A view without a tag is inflated again, so the cast in the else branch only ever sees
        // views that this adapter tagged with HolderViews.
        if (convertView == null || convertView.getTag() == null) {
            // 在这里用定义的appItemView布局文件作为每行Item的容器，得到convertView

            convertView = mInflater.inflate(mLayoutId, null);

            vs = new HolderViews();
            vs.iv_avatar = (ImageView) convertView.findViewById(R.id.view_sns_my_message_info_img);
            vs.tv_nickname = (TextView) convertView.findViewById(R.id.view_sns_my_message_info_nickname);
            vs.tv_infodate = (TextView) convertView.findViewById(R.id.view_sns_my_message_info_date);

            vs.tv_content = (TextView) convertView.findViewById(R.id.view_sns_my_message_info_text);


            vs.tv_image = (ImageView) convertView.findViewById(R.id.view_sns_my_message_info_circle_image);
            // The extra image is hidden once at inflate time, and getView never shows it, so it
            // stays hidden on recycled rows too.
            vs.tv_image.setVisibility(View.GONE);

            convertView.setTag(vs);

        } else {
            vs = (HolderViews) convertView.getTag();
        }

        // A null entry skips all binding, so a recycled view would keep the previous row's
        // content.
        if (mAppInfo != null) {


            // Rows whose user, avatar or nickname is missing have that view cleared, so a recycled
            // view does not keep what it showed before.
            if (mAppInfo.getUser() != null) {
                if (mAppInfo.getUser().getAvatar() != null) {
                    UilActivity.ShowAvatar(mAppInfo.getUser().getAvatar(), vs.iv_avatar);
                } else {
                    vs.iv_avatar.setImageDrawable(null);
                }
                if (mAppInfo.getUser().getNickName() != null) {
                    // The helper is only consulted when the raw nickname is present; if it returns
                    // null, the row shows an empty name.
                    vs.tv_nickname.setText(mFriendDaoHelper.getMemoNameOrNickName(mAppInfo.getUser()) != null
                            ? mFriendDaoHelper.getMemoNameOrNickName(mAppInfo.getUser())
                            : "");
                } else {
                    vs.tv_nickname.setText("");
                }
            } else {
                vs.iv_avatar.setImageDrawable(null);
                vs.tv_nickname.setText("");
            }


            // A missing creation time gives an empty date instead of calling the converter with
            // null.
            vs.tv_infodate.setText(mAppInfo.getCreatedAt() != null
                    ? DateConvertTool.convertServerTimeGMT(mAppInfo.getCreatedAt(), "M月d日 H:m:s")
                    : "");

            vs.tv_content.setText(""+mAppInfo.getNumber());

            // The text is HTML: resource text t1, then the number wrapped in a font tag carrying
            // the standard_red colour value, then resource text t2. For example, number 5 renders
            // as t1 followed by a red "5" and then t2.
            vs.tv_content.setText(
                    Html.fromHtml(BaseApplication.getInstance().getString(R.string.x_sns_point_details_t1)
                            + "<font color='" +
                            BaseApplication.getInstance().getResources().getColor(R.color.standard_red) + "'>"
                            + mAppInfo.getNumber() + "</font>"
                            + BaseApplication.getInstance().getString(R.string.x_sns_point_details_t2)));
        }

        return convertView;
    }


    public class HolderViews {
        public ImageView iv_avatar;
        public TextView tv_nickname;
        public TextView tv_content;
        public ImageView tv_image;
        public TextView tv_infodate;
    }
}
