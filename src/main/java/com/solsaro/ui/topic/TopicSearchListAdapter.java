/*
 * Binds a list of Topic objects to search result rows. Each row shows the title with the search
 * key highlighted, the author name, the creation date and an optional type image. The list is held
 * by reference, so the fragment's changes to it show up after a refresh. The no-argument
 * notifyDataSetChanged is a no-op, so callers refresh through notifyDataSetChanged(int), where
 * type 1 also clears the mOpenCircle set. Tapping a row's content area sends that topic's id to
 * the item callback. Each row's child views are cached in a CricleInfoViews tag for reuse.
 */
package com.solsaro.ui.topic;

import android.app.Activity;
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
import com.solsaro.util.TextViewFormAction;
import com.solsaro.util.UilActivity;

import java.util.ArrayList;
import java.util.List;

public class TopicSearchListAdapter extends BaseAdapter {

    public static final String CRICLE_TYPE_SHARE = "Share";

    private Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * The caller's own list, not a copy; positions here are positions in that list.
     */
    private List<Topic> mAppList;
    private FriendDaoHelper mFriendDaoHelper;
    private CallbackAction mItemAction;
    private List<String> mOpenCircle;
    private Gson mGson = new Gson();
    private String searchKey = null;

    public TopicSearchListAdapter(Activity activity,
                                  FriendDaoHelper friendDaoHelper, List<Topic> appList,
                                  CallbackAction itemAction,
  Fragment fragment) {
        mActivity = activity;
        mFriendDaoHelper = friendDaoHelper;
        mAppList = appList;
        mItemAction = itemAction;
        mOpenCircle = new ArrayList<String>();
        // The inflater comes from the application context rather than the activity.
        mInflater = (LayoutInflater) mActivity.getApplicationContext()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mAppList.size();
    }

    @Override
    public Topic getItem(int position) {
        return (Topic) mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    /**
     * Refreshes through notifyDataSetChanged(int) without resetting mOpenCircle, so the removed
     * row leaves the screen.
     */
    public void removeItem(int position) {
        // The position must be within the list, or List.remove throws IndexOutOfBoundsException.
        mAppList.remove(position);
        notifyDataSetChanged(0);
    }

    public void setSearchKey(String key) {
        searchKey = key;
    }

    // Deliberately does nothing; the list is refreshed through notifyDataSetChanged(int)
    @Override
    public void notifyDataSetChanged() {
    }

    public void notifyDataSetChanged(int type) {
        if (type == 1) {
            // Type 1 is the only value that clears mOpenCircle; any other value just refreshes.
            mOpenCircle.clear();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Topic mAppInfo = mAppList.get(position);
        final CricleInfoViews vs;
        // A view is reused only when it carries the holder tag; otherwise a new row is inflated
        // and tagged.
        if (convertView != null && convertView.getTag() != null) {
            vs = (CricleInfoViews) convertView.getTag();
        } else {
            vs = new CricleInfoViews();
            convertView = mInflater.inflate(
                    R.layout.item_topic_search_info, null);
            vs.ll_content = (LinearLayout) convertView.findViewById(R.id.topic_info_search_content);

            vs.tv_nickname = (TextView) convertView.findViewById(R.id.topic_info_search_nickname);
            vs.tv_date = (TextView) convertView.findViewById(R.id.topic_info_search_date);

            vs.iv_image_view = (ImageView) convertView.findViewById(R.id.topic_imageview_type);

            vs.tv_title = (TextView) convertView.findViewById(R.id.topic_textview_title);

            convertView.setTag(vs);
        }

        if (mAppInfo != null) {
            // A new listener is set on every bind so that a recycled row opens its current topic,
            // not the previous one.
            vs.ll_content.setOnClickListener(new onItemClickListener(mAppInfo.getTopic_id()));

            vs.tv_title.setText("");

            if (!TextUtils.isEmpty(mAppInfo.getContent())) {
                // The topic's content field holds JSON, which is parsed into a Content object to
                // get the title; malformed JSON makes Gson throw here.
                TopicInfoResponse.Content content = mGson.fromJson(mAppInfo.getContent(), TopicInfoResponse.Content.class);
                if (content != null) {
                    // tv_title is reset above, so a recycled row does not keep the previous
                    // title.
                    TextViewFormAction.highlighted(vs.tv_title, TextUtils.isEmpty(content.getTitle()) ? "" : content.getTitle(), searchKey);
                }
            }
            // The image view is hidden when there is no image URL, so a recycled row does not show
            // the previous topic's image.
            if (!TextUtils.isEmpty(mAppInfo.getTypeImage())) {
                UilActivity.ShowImage(mAppInfo.getTypeImage(), vs.iv_image_view);
                vs.iv_image_view.setVisibility(View.VISIBLE);
            } else {
                vs.iv_image_view.setVisibility(View.GONE);
            }
            // The name is chosen in order: the friend helper's memo name or nickname for this
            // user, then the embedded user's nickname, then an empty string. The result is
            // highlighted with the same search key as the title.
            TextViewFormAction.highlighted(vs.tv_nickname, mFriendDaoHelper.getMemoNameOrNickName(mAppInfo.getUser_id()) != null ? mFriendDaoHelper.getMemoNameOrNickName(mAppInfo.getUser_id()) : mAppInfo.getUser().getNickName() != null ? mAppInfo.getUser().getNickName() : "", searchKey);
            // createdAt is converted from server GMT time and formatted as month, day and 24-hour
            // time; a missing date shows as empty.
            vs.tv_date.setText(mAppInfo.getCreatedAt() != null ? DateConvertTool.convertServerTimeGMT(mAppInfo.getCreatedAt(), "M月d日 HH:mm") : "");

        }
        return convertView;
    }

    /**
     * View holder stored as each row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    public class CricleInfoViews {
        public LinearLayout ll_content;
        public TextView tv_nickname;
        public TextView tv_date;
        public ImageView iv_image_view;
        public TextView tv_title;
    }

    /**
     * Captures the topic id at bind time and forwards it through mItemAction.success when the row
     * is clicked.
     */
    class onItemClickListener implements View.OnClickListener {

        private String id;

        public onItemClickListener(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            mItemAction.success(id);
        }

    }

    /**
     * Plain holder pairing a string id with a CircleComment, with a no-argument constructor and a
     * getter and setter for each field.
     */
    public static class DelCommonInfo {
        String cricleId;
        CircleComment cricleInfo;

        public DelCommonInfo() {
        }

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

}
