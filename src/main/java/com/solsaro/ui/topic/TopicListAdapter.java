/*
 * Builds the rows of a topic list from a list of Topic objects that it shares with its owner, and
 * turns row taps into callbacks. getView reuses a row's views through a holder kept in the view
 * tag, then fills title, type image, avatar, nickname, date and counters for that position. Each
 * bind attaches fresh click listeners that carry the topic id. Taps on the content area go to the
 * item callback, and taps on the delete text go to the delete callback. The owner decides what
 * either one does.
 */
package com.solsaro.ui.topic;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsaro.dao.beans.TopicInfoResponse;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.parent.CircleComment;
import com.solsaro.dao.parent.Topic;
import com.solsaro.publics.R;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.UilActivity;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends BaseAdapter {
    private Activity mActivity;
    /**
     * Held by reference, not copied. removeItem and any edits the owner makes change this same
     * list, so the owner must call a notify method after each change.
     */
    private List<Topic> mAppList;
    private LayoutInflater mInflater;
    /**
     * Cleared only by notifyDataSetChanged(1).
     */
    private List<String> mOpenCircle;
    private FriendDaoHelper mFriendDaoHelper;
    private CallbackAction mItemAction;
    public static final String CRICLE_TYPE_SHARE = "Share";
    private CallbackAction mDelAction;
    /**
     * One Gson instance is reused to parse each row's content JSON on every bind.
     */
    private Gson mGson = new Gson();

    public TopicListAdapter(Activity context, Fragment fragment, List<Topic> appList,
                            FriendDaoHelper friendDaoHelper,
                            CallbackAction delAction,
                            CallbackAction itemAction) {
        mActivity = context;
        mAppList = appList;
        mFriendDaoHelper = friendDaoHelper;
        mItemAction = itemAction;
        mDelAction = delAction;
        mOpenCircle = new ArrayList<String>();
        mInflater = (LayoutInflater) mActivity.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mAppList.size();
    }

    @Override
    public Topic getItem(int position) {
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so after removeItem every later row's id moves down by one.
        return position;
    }

    /**
     * An out-of-range position makes List.remove throw IndexOutOfBoundsException before any
     * refresh happens.
     */
    public void removeItem(int delPosition) {
        mAppList.remove(delPosition);
        this.notifyDataSetChanged();
    }

    // flag 为 1 时先清空展开记录再刷新
    public void notifyDataSetChanged(int flag) {
        // Any other flag, such as the 0 the fragment passes for local and next-page loads, keeps
        // the records.
        if (flag == 1) {
            mOpenCircle.clear();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Topic mAppInfo = mAppList.get(position);
        CricleInfoViews vs;
        if (convertView != null && convertView.getTag() != null) {
            vs = (CricleInfoViews) convertView.getTag();
        } else {
            vs = new CricleInfoViews();
            convertView = mInflater.inflate(R.layout.item_topic_info, null);
            vs.ll_content = (LinearLayout) convertView
                    .findViewById(R.id.topic_info_content);
            vs.iv_avatar = (ImageView) convertView
                    .findViewById(R.id.topic_info_avatar);
            vs.tv_nickname = (TextView) convertView
                    .findViewById(R.id.topic_info_nickname);
            vs.tv_date = (TextView) convertView
                    .findViewById(R.id.topic_info_date);
            vs.tv_blocked = (TextView) convertView
                    .findViewById(R.id.topic_info_blocked);
            vs.tv_delaction = (TextView) convertView
                    .findViewById(R.id.topic_info_delaction);
            vs.iv_image_view = (ImageView) convertView.findViewById(R.id.topic_imageview_type);
            vs.tv_title = (TextView) convertView.findViewById(R.id.topic_textview_title);
            vs.tv_points_number = (TextView) convertView.findViewById(R.id.topic_textview_points_number);
            vs.tv_comments_number = (TextView) convertView.findViewById(R.id.topic_textview_comments_number);
            vs.tv_share_number = (TextView) convertView.findViewById(R.id.topic_textview_share_number);
            convertView.setTag(vs);
        }
        if (mAppInfo != null) {

            // 以条目触发统一事件
            vs.ll_content.setOnClickListener(new onItemClickListener(mAppInfo.getTopic_id()));
            if (!TextUtils.isEmpty(mAppInfo.getContent())) {
                // The topic's content is a JSON string that is parsed into
                // TopicInfoResponse.Content only to read its title, and a null or empty title
                // shows as "".
                TopicInfoResponse.Content content = mGson.fromJson(mAppInfo.getContent(), TopicInfoResponse.Content.class);
                if (content != null) {
                    vs.tv_title.setText(TextUtils.isEmpty(content.getTitle()) ? "" : content.getTitle());
                }
            }
            // 图片
            if (!TextUtils.isEmpty(mAppInfo.getTypeImage())) {
                UilActivity.ShowImage(mAppInfo.getTypeImage(), vs.iv_image_view);
                vs.iv_image_view.setVisibility(View.VISIBLE);
            } else {
                vs.iv_image_view.setVisibility(View.GONE);
            }
            vs.tv_delaction.setOnClickListener(new onDelClickListener(mAppInfo.getTopic_id()));
            UilActivity.ShowAvatar(
                    mAppInfo.getUser().getAvatar() != null ? mAppInfo.getUser().getAvatar() : "",
                    vs.iv_avatar);
            // Name order is the memo or nickname that FriendDaoHelper looks up by user id, then
            // the topic user's own nickname, then "". The lookup runs twice when it finds a name.
            vs.tv_nickname
                    .setText(mFriendDaoHelper.getMemoNameOrNickName(mAppInfo.getUser_id()) != null ?
                            mFriendDaoHelper.getMemoNameOrNickName(mAppInfo.getUser_id())
                            : (mAppInfo.getUser().getNickName() != null ? mAppInfo.getUser().getNickName() : ""));
            // Dates use the pattern "M月d日 HH:mm": month and day without padding, and a 24-hour
            // time padded to two digits. A missing createdAt shows as "".
            vs.tv_date
                    .setText(mAppInfo.getCreatedAt() != null ? DateConvertTool
                            .convertServerTimeGMT(mAppInfo.getCreatedAt(), "M月d日 HH:mm") : "");
            vs.tv_points_number.setText(String.valueOf(mAppInfo.getFlower()));
            vs.tv_comments_number.setText(String.valueOf(mAppInfo.getComment()));
            // The share counter is always set to "0" and is not read from the topic.
            vs.tv_share_number.setText("0");
        }

        return convertView;
    }

    /**
     * Holds the looked-up child views of one row, so binding a recycled row skips findViewById.
     */
    public class CricleInfoViews {
        public LinearLayout ll_content;
        public ImageView iv_avatar;
        public TextView tv_nickname;
        public TextView tv_date;
        public TextView tv_blocked;
        public TextView tv_delaction;
        public ImageView iv_image_view;
        public TextView tv_title;
        public TextView tv_points_number;
        public TextView tv_comments_number;
        public TextView tv_share_number;
    }

    /**
     * A plain holder that pairs an id string with a CircleComment, with getters and setters.
     */
    public static class DelCommonInfo {
        String cricleId;
        CircleComment cricleInfo;

        public String getCricleId() {
            return cricleId;
        }

        public void setCricleId(String cricleId) {
            this.cricleId = cricleId;
        }

        public CircleComment getCricleInfo() {
            return cricleInfo;
        }

        public void setCricleInfo(CircleComment cricleInfo) {
            this.cricleInfo = cricleInfo;
        }
    }

    /**
     * Sends the captured topic id to the item callback as its success payload.
     */
    class onItemClickListener implements View.OnClickListener {
        private String id;

        public onItemClickListener(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            mItemAction.success(this.id);
        }
    }

    /**
     * Sends the captured topic id to the delete callback. The callback decides whether to confirm
     * before deleting.
     */
    class onDelClickListener implements View.OnClickListener {
        private String id;

        public onDelClickListener(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            mDelAction.success(this.id); // 执行回调
        }
    }


}
