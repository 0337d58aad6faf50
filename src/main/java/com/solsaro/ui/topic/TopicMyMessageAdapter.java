/*
 * Builds the rows of a "my messages" list from a list of TopicNewMessage objects. getView reuses
 * row views through a holder stored in the view tag, then shows the sender's avatar and name, the
 * message date, the comment text and the topic title. Null texts become empty strings.
 */
package com.solsaro.ui.topic;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.parent.TopicNewMessage;
import com.solsaro.publics.R;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.UilActivity;

import java.util.List;

public class TopicMyMessageAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<TopicNewMessage> mAppList;
    private LayoutInflater mInflater;
    private int mLayoutId;
    private FriendDaoHelper mFriendDaoHelper;

    public TopicMyMessageAdapter(Activity context,
                                 List<TopicNewMessage> appList,
                                 FriendDaoHelper friendDaoHelper) {
        mActivity = context;
        mAppList = appList;
        mFriendDaoHelper = friendDaoHelper;
        // The row layout is fixed and is read when each row is inflated in getView.
        mLayoutId = R.layout.item_topic_my_message_info;
        mInflater = (LayoutInflater) mActivity
                .getApplicationContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mAppList.size();
    }

    @Override
    public TopicNewMessage getItem(int position) {

        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final TopicNewMessage mAppInfo = mAppList.get(position);

        HolderViews vs;

        if (convertView != null && convertView.getTag() != null) {
            vs = (HolderViews) convertView.getTag();
        } else {
            convertView = mInflater.inflate(mLayoutId, null);
            vs = new HolderViews();
            vs.tv_avatar = (ImageView) convertView
                    .findViewById(R.id.view_topic_my_message_user_avatar);
            vs.tv_nickname = (TextView) convertView
                    .findViewById(R.id.view_topic_my_message_info_nickname);
            vs.tv_infodate = (TextView) convertView
                    .findViewById(R.id.view_topic_my_message_info_date);
            vs.tv_content = (TextView) convertView
                    .findViewById(R.id.view_topic_my_message_info_text);
            vs.tv_title = (TextView) convertView
                    .findViewById(R.id.view_topic_my_message_info_title);
            convertView.setTag(vs);
        }
        if (mAppInfo != null) {
            // Avatar and nickname are set only when the message has a user; otherwise a log line
            // is written.
            if (mAppInfo.getUser() != null) {
                UilActivity.ShowAvatar(
                        mAppInfo.getUser().getAvatar() != null ? mAppInfo.getUser().getAvatar() : "",
                        vs.tv_avatar);
                // The name is looked up by the user object, and a null result shows as "".
                vs.tv_nickname.setText(mFriendDaoHelper.getMemoNameOrNickName(mAppInfo.getUser()) != null ?
                        mFriendDaoHelper.getMemoNameOrNickName(mAppInfo.getUser()) : "");
            } else {
                Log.e("TT", "TopicMyMessageAdapter - > User为NULL");
            }
            // The pattern "M月d日 H:m:s" pads no field, so 9:05:03 on March 7 shows as 3月7日 9:5:3. A
            // missing createdAt shows as "".
            vs.tv_infodate.setText(mAppInfo.getCreatedAt() != null ? DateConvertTool
                    .convertServerTimeGMT(mAppInfo.getCreatedAt(),
                            "M月d日 H:m:s") : "");
            vs.tv_content.setText(mAppInfo.getComment()!=null?mAppInfo.getComment():"");
            vs.tv_title.setText(mAppInfo.getTitle()!=null?mAppInfo.getTitle():"");
        }
        return convertView;
    }

    /**
     * Despite its name, tv_avatar holds the avatar ImageView.
     */
    public class HolderViews {
        public ImageView tv_avatar;
        public TextView tv_nickname;
        public TextView tv_infodate;
        public TextView tv_content;
        public TextView tv_title;
    }


}
