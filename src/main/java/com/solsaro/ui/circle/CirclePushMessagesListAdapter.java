/*
 * Binds circle message records to rows of a ListView. It inflates one item layout per row and
 * stores its child views in a HolderViews tag, so recycled rows can skip the lookups. The list is
 * held by reference, so the owner edits it and then calls notifyDataSetChanged. Each getView first
 * blanks every field and then fills in whatever the message provides.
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

import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.parent.CircleNewMessage;
import com.solsaro.publics.R;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.UilActivity;

import java.util.List;

public class CirclePushMessagesListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so getCount and getItem always read the caller's current
     * contents.
     */
    private List<CircleNewMessage> mAppList;
    private int mLayoutId;
    private Activity mActivity;
    private FriendDaoHelper mFriendDaoHelper;

    public CirclePushMessagesListAdapter(Activity activity, List<CircleNewMessage> appList, FriendDaoHelper friendDaoHelper) {
        super();
        mActivity = activity;
        mAppList = appList;
        mFriendDaoHelper = friendDaoHelper;
        mLayoutId = R.layout.item_sns_my_message_info;
        mInflater = (LayoutInflater) mActivity.getApplicationContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mAppList.size();
    }

    @Override
    public CircleNewMessage getItem(int position) {
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than a message's
        // identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircleNewMessage mAppInfo = mAppList.get(position);
        HolderViews vs;
        // A recycled view without a holder tag is inflated afresh instead of being cast, so the
        // cast below only ever sees views built here.
        if (convertView == null || convertView.getTag() == null) {
            // With a null parent, the layout params of the item layout's root element are not
            // applied.
            convertView = mInflater.inflate(mLayoutId, null);
            vs = new HolderViews();
            vs.iv_avatar = (ImageView) convertView.findViewById(R.id.view_sns_my_message_info_img);
            vs.tv_nickname = (TextView) convertView.findViewById(R.id.view_sns_my_message_info_nickname);
            vs.tv_infodate = (TextView) convertView.findViewById(R.id.view_sns_my_message_info_date);
            vs.tv_content = (TextView) convertView.findViewById(R.id.view_sns_my_message_info_text);
            vs.tv_image = (ImageView) convertView.findViewById(R.id.view_sns_my_message_info_circle_image);
            vs.tv_image_video_icon = (ImageView) convertView.findViewById(R.id.view_sns_my_message_info_circle_video_icon);
            convertView.setTag(vs);
        } else {
            vs = (HolderViews) convertView.getTag();
        }

        // The text, image and avatar are cleared before filling, so a recycled row never keeps the
        // previous message's values when this message lacks them.
        vs.tv_nickname.setText("");
        vs.tv_infodate.setText("");
        vs.tv_content.setText("");
        vs.tv_image_video_icon.setVisibility(View.GONE);
        UilActivity.ShowImage("", vs.tv_image);
        UilActivity.ShowAvatar("", vs.iv_avatar);
        if (mAppInfo != null) {
            if (mAppInfo.getUser() != null) {
                // The avatar is reset above, so when the user or avatar is null the row shows
                // no avatar.
                if (mAppInfo.getUser().getAvatar() != null) {
                    UilActivity.ShowAvatar(mAppInfo.getUser().getAvatar(), vs.iv_avatar);
                }
                // The displayed name comes from the friend helper, which chooses between a memo
                // name and the nickname for this user.
                vs.tv_nickname.setText(mFriendDaoHelper.getMemoNameOrNickName(mAppInfo.getUser()));
            }
            // A missing createdAt leaves the date blank; otherwise the server time is converted
            // with this month, day and time pattern.
            vs.tv_infodate.setText(mAppInfo.getCreatedAt() != null ? DateConvertTool.convertServerTimeGMT(mAppInfo.getCreatedAt(), "M月d日 H:m:s") : "");
            vs.tv_content.setText(mAppInfo.getComment() != null ? mAppInfo.getComment() : "");
            UilActivity.ShowImage(mAppInfo.getImageUrl() != null ? mAppInfo.getImageUrl() : "", vs.tv_image);
            // The type is matched case-insensitively, so "video" also shows the play icon; every
            // other type keeps the icon hidden by the reset above.
            if ("Video".equalsIgnoreCase(mAppInfo.getType())) {
                vs.tv_image_video_icon.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Holds the child views of one row; tv_image and tv_image_video_icon are ImageViews despite
     * their prefix.
     */
    public class HolderViews {
        public ImageView iv_avatar;
        public TextView tv_nickname;
        public TextView tv_infodate;
        public TextView tv_content;
        public ImageView tv_image;
        public ImageView tv_image_video_icon;
    }

}
