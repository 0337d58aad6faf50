/*
 * Binds a list of topic comments to list rows, each showing the author's avatar, display name,
 * date, points count and text, plus an inset for the comment it replies to. The adapter keeps the
 * list reference it is given and removes items from that same list, then refreshes the views.
 * Clicks on a row's points count or action label go out through three callbacks as a comment id,
 * or for replies as an id plus the shown name. An empty list still reports one row, which getView
 * hides.
 */
package com.solsaro.ui.topic;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsaro.dao.bean.TopicAddReplyComment;
import com.solsaro.dao.beans.TopicCommentInfoResponse;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.publics.R;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.UilActivity;

import java.util.Iterator;
import java.util.List;

public class TopicInfoCommentAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list itself, not a copy; the removeItem overloads change it in place, so the
     * caller sees those removals.
     */
    private List<TopicCommentInfoResponse> mAppList;
    private FriendDaoHelper mFriendDaoHelper;
    private LayoutInflater mInflater;
    private int mLayoutId;
    private CallbackAction mAddreplyComment;
    private CallbackAction mCommentSendPoint;
    private CallbackAction mDeleteComment;
    /**
     * Compared with each comment author's id to decide whether the action label offers delete or
     * reply.
     */
    private String mUserId;

    public TopicInfoCommentAdapter(Context context,
                                   List<TopicCommentInfoResponse> mAppList,
                                   FriendDaoHelper mFriendDaoHelper,
                                   CallbackAction addreplyComment,
                                   CallbackAction commentSendPoint,
                                   CallbackAction deleteComment,
                                   String mUserId) {
        super();
        this.mContext = context;
        this.mAppList = mAppList;
        this.mFriendDaoHelper = mFriendDaoHelper;
        this.mLayoutId = R.layout.item_topic_comment;
        this.mAddreplyComment = addreplyComment;
        this.mCommentSendPoint = commentSendPoint;
        this.mDeleteComment = deleteComment;
        this.mUserId = mUserId;
        // The inflater comes from the application context rather than the context passed in.
        mInflater = (LayoutInflater) mContext.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Reports one placeholder row when the list is empty, e.g. size 0 gives 1 and size 3 gives
        // 3, so getView can return a hidden row.
        return mAppList.size() == 0 ? 1 : mAppList.size();
    }

    @Override
    public TopicCommentInfoResponse getItem(int position) {
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Walks the list in order and returns the first comment whose id equals the argument, or null
     * when none matches.
     */
    public TopicCommentInfoResponse getItemId(String CommentId) {
        Iterator<TopicCommentInfoResponse> listIterator = mAppList.iterator();
        while (listIterator.hasNext()) {
            TopicCommentInfoResponse infoResponse = listIterator.next();
            if (infoResponse.get_id().equals(CommentId)) {
                return infoResponse;
            }
        }
        return null;
    }

    public void removeItem(int position) {
        mAppList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Scans the whole list and keeps the last matching element; with no match, remove is called
     * with null, which leaves a list holding no null entries unchanged, and the views are
     * refreshed either way.
     */
    public void removeItem(String commentId) {
        TopicCommentInfoResponse removeBean = null;
        for(TopicCommentInfoResponse bean : mAppList) {
            if(bean.get_id().equals(commentId)) {
                removeBean = bean;
            }
        }
        mAppList.remove(removeBean);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TopicInfoCommentViews vs;
        // A recycled view is reused only when its tag carries a holder; otherwise a fresh row is
        // inflated and its child views are looked up once.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(mLayoutId, null);
            vs = new TopicInfoCommentViews();
            vs.iv_avatar = ((ImageView) convertView
                    .findViewById(R.id.topic_comment_avatar));
            vs.tv_nickname = ((TextView) convertView
                    .findViewById(R.id.topic_comment_nickname));
            vs.tv_date = ((TextView) convertView
                    .findViewById(R.id.topic_comment_date));
            vs.tv_point = ((TextView) convertView
                    .findViewById(R.id.topic_comment_points_number));
            vs.tv_action = ((TextView) convertView
                    .findViewById(R.id.topic_comment_action));
            vs.tv_text = ((TextView) convertView.findViewById(R.id.topic_comment_textview_text));
            vs.view_to = convertView.findViewById(R.id.topic_comment_parent_rl);
            vs.tv_toNickName = ((TextView) convertView
                    .findViewById(R.id.topic_comment_parent_nickname));
            vs.tv_toDate = ((TextView) convertView
                    .findViewById(R.id.topic_comment_parent_date));
            vs.tv_toText = ((TextView) convertView
                    .findViewById(R.id.topic_comment_parent_text));

            // Storing the holder in the tag lets later calls for this view skip findViewById.
            convertView.setTag(vs);
        } else {
            vs = (TopicInfoCommentViews) convertView.getTag();
        }

        // An empty list still yields one row, which is hidden below
        TopicCommentInfoResponse mAppInfo = null;
        // Skipped for the placeholder row of an empty list, leaving mAppInfo null so the row is
        // hidden below.
        if (mAppList.size() > 0) {
            mAppInfo = mAppList.get(position);
        }

        // Reset first because a recycled view may have been hidden as a placeholder.
        convertView.setVisibility(View.VISIBLE);
        if (mAppInfo != null) {
            if (mAppInfo.getFrom() != null){
                UilActivity.ShowAvatar(
                        TextUtils.isEmpty(mAppInfo.getFrom().getAvatar()) ? "" : mAppInfo.getFrom().getAvatar(),
                        vs.iv_avatar);
                // Name precedence: the friend helper's memo or nickname for the author id, then
                // the author's own nickname, then an empty string; the helper is called twice when
                // its value is used.
                vs.tv_nickname.setText(TextUtils.isEmpty(mFriendDaoHelper.getMemoNameOrNickName(
                        mAppInfo.getFrom().get_id()))
                        ? (TextUtils.isEmpty(mAppInfo.getFrom().getNickname()) ? "" : mAppInfo.getFrom().getNickname())
                        : mFriendDaoHelper.getMemoNameOrNickName(mAppInfo.getFrom().get_id()));
            }
            // Pattern gives month, day, then unpadded hour, minute and second, e.g. 3月5日 9:7:30,
            // or an empty string when no creation time is set.
            vs.tv_date.setText(mAppInfo.getCreatedAt() != null ? DateConvertTool.convertServerTimeGMT(mAppInfo.getCreatedAt(), "M月d日 H:m:s") : "");
            // Concatenating with an empty string turns the numeric count into text.
            vs.tv_point.setText(mAppInfo.getPointsCount() + "");
            vs.tv_text.setText(TextUtils.isEmpty(mAppInfo.getContent()) ? "" : mAppInfo.getContent());

            // The quoted parent inset appears only when this comment replies to another one, and
            // uses the same name precedence as the author line.
            if(mAppInfo.getReplyTo() != null) {
                vs.view_to.setVisibility(View.VISIBLE);

                if (mAppInfo.getReplyTo().getFrom() != null){
                    vs.tv_toNickName.setText(TextUtils.isEmpty(mFriendDaoHelper.getMemoNameOrNickName(
                            mAppInfo.getReplyTo().getFrom().get_id()))
                            ? (TextUtils.isEmpty(mAppInfo.getReplyTo().getFrom().getNickname())
                            ? "" : mAppInfo.getReplyTo().getFrom().getNickname())
                            : mFriendDaoHelper.getMemoNameOrNickName(mAppInfo.getReplyTo().getFrom().get_id()));
                }
                vs.tv_toDate.setText(mAppInfo.getReplyTo().getCreatedAt() != null ? DateConvertTool.convertServerTimeGMT(mAppInfo.getReplyTo().getCreatedAt(), "M月d日 H:m:s") : "");
                vs.tv_toText.setText(TextUtils.isEmpty(mAppInfo.getReplyTo().getContent()) ? "" : mAppInfo.getReplyTo().getContent());
            } else {
                // Hidden explicitly so a recycled row does not keep a previous comment's inset.
                vs.view_to.setVisibility(View.GONE);
            }

            // Own comments can be deleted, others can be replied to
            if (mAppInfo.getFrom() != null && mAppInfo.getFrom()._id.equals(mUserId)){
                vs.tv_action.setText(R.string.x_delete);
                vs.tv_action.setOnClickListener(new onDeleteCommentListener(mAppInfo.get_id()));
            }else{
                vs.tv_action.setText(R.string.x_reply);
                // The reply listener captures the name as shown at bind time, so it carries
                // whichever name the precedence above chose.
                vs.tv_action.setOnClickListener(
                        new onReplayClickListener(mAppInfo.get_id(),vs.tv_nickname.getText().toString())
                );
            }

            // A new listener is set on each bind so the click reports the comment now shown in
            // this reused row.
            vs.tv_point.setOnClickListener(new onSendPointClickListener(mAppInfo.get_id()));
        } else {
            // The placeholder row of an empty list renders as a hidden view.
            convertView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Each listener keeps the comment id captured when the row was bound and passes it unchanged
     * to its callback.
     */
    class onSendPointClickListener implements View.OnClickListener {
        private String id;

        public onSendPointClickListener(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            mCommentSendPoint.success(id);
        }
    }

    class onDeleteCommentListener implements View.OnClickListener {
        private String id;

        public onDeleteCommentListener(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            mDeleteComment.success(id);
        }
    }

    class onReplayClickListener implements View.OnClickListener {
        private String id;
        private String userName;

        public onReplayClickListener(String id, String userName) {
            this.id = id;
            this.userName = userName;
        }

        @Override
        public void onClick(View v) {
            // The reply callback receives a TopicAddReplyComment bundling the target comment id
            // with the shown author name, not a bare id.
            TopicAddReplyComment bean = new TopicAddReplyComment();
            bean.id = id;
            bean.userName = userName;
            mAddreplyComment.success(bean);
        }
    }

    /**
     * Holder for one row's child views, cached in the row's tag by getView.
     */
    public class TopicInfoCommentViews {
        public ImageView iv_avatar;
        public TextView tv_nickname, tv_date, tv_point, tv_action, tv_text;
        public View view_to, v_content;
        public TextView tv_toNickName, tv_toDate, tv_toText;
    }
}
