/*
 * Binds a list of feed posts (Circle records) to row views for an Android list, and routes each
 * tap to one of the callbacks passed to the constructor. For each row, getView parses the post's
 * JSON content with Gson. It then fills in either an image grid or a link box, the author, the
 * date, the point summary and the comments. A 200 ms background thread later decides the label of
 * the point-expand action on the UI thread. Which point summaries are expanded is kept in
 * mOpenCircle, which notifyDataSetChanged(1) clears.
 */
package com.solsaro.publics.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsaro.ui.BaseApplication;
import com.solsaro.bean.CircleSend;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.parent.Circle;
import com.solsaro.dao.parent.CircleComment;
import com.solsaro.dao.parent.CirclePoint;
import com.solsaro.dao.beans.CircleInfoResponse;
import com.solsaro.publics.R;
import com.solsaro.ui.GeneralActivity;
import com.solsaro.publics.activity.find.ShareWXDialog;
import com.solsaro.ui.circle.ActivitySnsTree2;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.UilActivity;
import com.solsaro.ui.views.ImageListView;
import com.solsaro.ui.views.NestListView;
import com.solsaro.views.TTTextView;

import java.util.ArrayList;
import java.util.List;

public class CricleListAdapter extends BaseAdapter {
    /**
     * One shared parser turns each post's content string into a CircleInfoResponse.Content on
     * every getView call.
     */
    private Gson mGson = new Gson();

    private Activity mActivity;
    private Fragment mFragment;
    private List<Circle> mAppList;
    private LayoutInflater mInflater;
    private CallbackAction mUserAction;
    private CallbackAction mDelAction;
    private CallbackAction mAddPointAction;
    private CallbackAction mAddCommentAction;
    private CallbackAction mDelCommonAction;
    private CallbackAction mBlockedAction;
    private CallbackAction mBlockedRelieveAction;
    /**
     * Circle ids whose point-user line is expanded to several lines; read on rebinding so the
     * expanded state survives row recycling.
     */
    private List<String> mOpenCircle;
    /**
     * Source of friend memo names, which take priority over the author's own nickname in each row
     * header.
     */
    private FriendDaoHelper mFriendOperations;

    /**
     * Post type value that switches a row from the image grid to the link preview box.
     */
    public static final String CRICLE_TYPE_SHARE = "Share";

    /**
     * Each CallbackAction receives a String circle id, except the comment callbacks, which receive
     * a CircleSend or DelCommonInfo payload. mActivity must be non-null, because the inflater and
     * every prompt use it.
     */
    public CricleListAdapter(Activity mActivity, Fragment mFragment, List<Circle> mAppList,
            CallbackAction mUserAction, CallbackAction mDelAction, CallbackAction mAddPointAction,
            CallbackAction mAddCommentAction, CallbackAction mDelCommonAction,
            CallbackAction mBlockedAction, CallbackAction mBlockedRelieveAction) {
        super();
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.mAppList = mAppList;
        this.mUserAction = mUserAction;
        this.mDelAction = mDelAction;
        this.mAddPointAction = mAddPointAction;
        this.mAddCommentAction = mAddCommentAction;
        this.mDelCommonAction = mDelCommonAction;
        this.mBlockedAction = mBlockedAction;
        this.mBlockedRelieveAction = mBlockedRelieveAction;
        mOpenCircle = new ArrayList<String>();
        mFriendOperations = BaseApplication.getInstance().getNetComponent().getFriendDaoHelper();
        // Obtained from the application context, so inflated rows are not themed by the activity.
        mInflater = (LayoutInflater) mActivity.getApplicationContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * View holder stored as the row's tag, so findViewById runs once per inflated row rather than
     * on every bind.
     */
    public class CricleInfoViews {
        public ImageListView gv_images;
        public LinearLayout ll_content;
        public ImageView iv_avatar;
        public TextView tv_nickname;
        public TextView tv_date;
        public TextView tv_blocked;
        public TextView tv_delaction;
        public TextView tv_text;
        public TextView tv_points_number;
        public TextView tv_comments_number;
        public TextView tv_share_number;
        public NestListView lv_comments;
        public LinearLayout tv_comments_ll;
        public RelativeLayout tv_points_ll;
        public TTTextView tv_points_title;
        public TextView tv_points_action;
        public View tv_points_title_line;
        public RelativeLayout rl_web_share_rl;
        public ImageView rl_web_share_image;
        public TextView rl_web_share_text;
    }

    @Override
    public int getCount() {
        // Reads the caller's list directly, so changes made by the caller show on the next
        // refresh.
        return mAppList.size();
    }

    @Override
    public Circle getItem(int position) {
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Removes by index from the shared list; position must be in 0..getCount()-1 or List.remove
     * throws.
     */
    public void removeItem(int position) {
        mAppList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Overridden with an empty body, so a refresh through the base adapter only happens via
     * notifyDataSetChanged(int).
     */
    @Override
    public void notifyDataSetChanged() {

    }

    /**
     * Type 1 also collapses all expanded point summaries; any other value keeps them and just
     * redraws.
     */
    public void notifyDataSetChanged(int type) {
        if (type == 1) {
            mOpenCircle.clear();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Circle mAppInfo = mAppList.get(position);
        CricleInfoViews vs = null;

        // A recycled view without a holder tag is treated like a fresh one and reinflated.
        if (convertView == null || convertView.getTag() == null) {
            vs = new CricleInfoViews();

            // Inflated with a null parent, so the layout params of the item root are not applied
            // from a parent.
            convertView = mInflater.inflate(R.layout.item_sns_info, null);

            vs.gv_images = (ImageListView) convertView.findViewById(R.id.cricle_info_gridview);
            vs.rl_web_share_rl = (RelativeLayout) convertView.findViewById(R.id.cricle_info_content_link_rl);
            vs.rl_web_share_image = (ImageView) convertView.findViewById(R.id.cricle_info_content_link_image);
            vs.rl_web_share_text = (TextView) convertView.findViewById(R.id.cricle_info_content_link_text);
            vs.ll_content = (LinearLayout) convertView.findViewById(R.id.cricle_info_content);
            vs.iv_avatar = (ImageView) convertView.findViewById(R.id.cricle_info_avatar);
            vs.tv_nickname = (TextView) convertView.findViewById(R.id.cricle_info_nickname);
            vs.tv_date = (TextView) convertView.findViewById(R.id.cricle_info_date);
            vs.tv_blocked = (TextView) convertView.findViewById(R.id.cricle_info_blocked);
            vs.tv_delaction = (TextView) convertView.findViewById(R.id.cricle_info_delaction);
            vs.tv_text = (TextView) convertView.findViewById(R.id.cricle_textview_text);
            vs.tv_points_number = (TextView) convertView
                    .findViewById(R.id.cricle_textview_points_number);
            vs.tv_comments_number = (TextView) convertView
                    .findViewById(R.id.cricle_textview_comments_number);
            vs.tv_share_number = (TextView) convertView
                    .findViewById(R.id.cricle_textview_share_number);
            vs.tv_comments_ll = (LinearLayout) convertView
                    .findViewById(R.id.cricle_textview_comments_ll);
            vs.tv_points_ll = (RelativeLayout) convertView
                    .findViewById(R.id.cricle_textview_points_ll);
            vs.tv_points_title = (TTTextView) convertView
                    .findViewById(R.id.cricle_textview_points_title);
            vs.tv_points_action = (TextView) convertView
                    .findViewById(R.id.cricle_textview_points_action);
            vs.tv_points_title_line = convertView
                    .findViewById(R.id.cricle_textview_points_title_line);
            vs.lv_comments = (NestListView) convertView
                    .findViewById(R.id.cricle_info_nestlistview_comments);
            convertView.setTag(vs);

        } else {
            vs = (CricleInfoViews) convertView.getTag();
        }

        // Every branch below sets visibility and listeners explicitly, because a recycled row
        // still carries the state of the post it showed before.
        if (mAppInfo != null) {

            vs.tv_delaction.setOnClickListener(new onDelClickListener(mAppInfo.getCircle_id()));
            vs.iv_avatar.setOnClickListener(new onUserClickListener(mAppInfo.getUser_id()));
            // Points can only be given to someone else's post. If the post has no user object, the
            // tap shows the "own post" prompt instead of adding a point.
            if (mAppInfo.getUser() != null
                    && !mAppInfo.getUser().getUser_id().equals(BaseApplication.getInstance().getCurrentUser().getUser_id())) {
                vs.tv_points_number.setOnClickListener(new onAddPointClickListener(mAppInfo
                        .getCircle_id()));
            } else {
                vs.tv_points_number.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogToolbox.showPromptMin(mActivity, R.string.x_sns_send_point_my);
                    }
                });
            }

            vs.tv_comments_number.setOnClickListener(new onAddCommentClickListener(mAppInfo
                    .getCircle_id()));

            // An empty content string skips the whole block, leaving the text, grid and link box
            // as the recycled row had them.
            if (!TextUtils.isEmpty(mAppInfo.getContent())) {
                CircleInfoResponse.Content content = mGson.fromJson(mAppInfo.getContent(),
                        CircleInfoResponse.Content.class);
                if (content != null) {
                    if (mAppInfo.getType() != null && mAppInfo.getType().equals(CRICLE_TYPE_SHARE)) {
                        vs.rl_web_share_rl.setVisibility(View.VISIBLE);
                        vs.gv_images.setVisibility(View.GONE);
                        // Only the first image is shown in the link box. With no images an empty
                        // URL is passed, so the loader's options decide the placeholder.
                        if (content.getImages() != null && content.getImages().size() > 0) {
                            UilActivity.ShowImage(content.getImages().get(0).getUrl(),
                                    vs.rl_web_share_image, UilActivity.getWebPageSharingImageOptions());
                        } else {
                            UilActivity.ShowImage("", vs.rl_web_share_image,
                                    UilActivity.getWebPageSharingImageOptions());
                        }
                        // Title first, then the link itself, then empty. For example, a null title
                        // with link "a/b" shows "a/b".
                        vs.rl_web_share_text
                                .setText(TextUtils.isEmpty(content.getTitle()) ? TextUtils
                                        .isEmpty(content.getLink()) ? "" : content.getLink()
                                        : content.getTitle());
                        // Captured as final for the click listener; an empty link shows the URL
                        // error prompt instead of opening a page.
                        final String url = content.getLink();
                        vs.rl_web_share_rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (TextUtils.isEmpty(url)) {
                                    DialogToolbox.showPromptMin(mActivity, R.string.x_web_url_error);
                                } else {
                                    GeneralActivity.openWebPage(mActivity, url);
                                }
                            }
                        });
                    } else {
                        vs.rl_web_share_rl.setVisibility(View.GONE);
                        vs.gv_images.setVisibility(View.VISIBLE);
                        // A null image list leaves the grid with whatever records it was last
                        // given.
                        if (content.getImages() != null) {
                            vs.gv_images.setRecords(mActivity, mFragment, vs.ll_content, content.getImages());
                        }
                    }
                    // Share posts show the memo as their text, other posts show the text field. In
                    // both cases the text view is hidden when the chosen field is empty.
                    if (mAppInfo.getType() != null && mAppInfo.getType().equals(CRICLE_TYPE_SHARE)) {
                        vs.tv_text.setText(content.getMemo() != null ? content.getMemo() : "");
                        if (TextUtils.isEmpty(content.getMemo())) {
                            vs.tv_text.setVisibility(View.GONE);
                        } else {
                            vs.tv_text.setVisibility(View.VISIBLE);
                        }
                    } else {
                        vs.tv_text.setText(content.getText() != null ? content.getText() : "");
                        if (TextUtils.isEmpty(content.getText())) {
                            vs.tv_text.setVisibility(View.GONE);
                        } else {
                            vs.tv_text.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }

            // A missing user shows an empty avatar, and the nickname falls back to the memo name
            // or empty.
            UilActivity.ShowAvatar(
                    mAppInfo.getUser() != null && mAppInfo.getUser().getAvatar() != null ? mAppInfo.getUser().getAvatar() : "",
                    vs.iv_avatar);
            // getMemoName is called twice here, once to test and once to read.
            vs.tv_nickname.setText(mFriendOperations.getMemoName(mAppInfo.getUser_id()) != null ? mFriendOperations
                    .getMemoName(mAppInfo.getUser_id()) : mAppInfo.getUser() != null && mAppInfo.getUser().getNickName() != null ? mAppInfo
                    .getUser().getNickName() : "");
            // The server time string is converted with a month-day and 24-hour time pattern; a
            // null time shows empty.
            vs.tv_date.setText(mAppInfo.getCreatedAt() != null ? DateConvertTool.convertServerTimeGMT(
                    mAppInfo.getCreatedAt(), "M月d日 HH:mm") : "");

            // Block controls appear only when canBlock is the string "True". The blocked value,
            // compared the same way, picks between the relieve and block labels and callbacks.
            if (mAppInfo.getCanBlock() != null && mAppInfo.getCanBlock().equals("True")) {

                vs.tv_blocked.setVisibility(View.VISIBLE);
                if (mAppInfo.getBlocked() != null && mAppInfo.getBlocked().equals("True")) {
                    vs.tv_blocked.setText(R.string.x_sns_blocked_relieve);
                    vs.tv_blocked.setOnClickListener(new onBlockedRelieveClickListener(mAppInfo
                            .getCircle_id()));
                } else {
                    vs.tv_blocked.setText(R.string.x_sns_blocked_true);
                    vs.tv_blocked.setOnClickListener(new onBlockedClickListener(mAppInfo
                            .getCircle_id()));
                }
            } else {
                vs.tv_blocked.setVisibility(View.GONE);
            }

            // The delete control shows only on the current user's own posts. This compares
            // getUser_id() directly, so a null post user id throws here.
            if (mAppInfo.getUser_id().equals(BaseApplication.getInstance().getCurrentUser().getUser_id())) {
                vs.tv_delaction.setVisibility(View.VISIBLE);
            } else {
                vs.tv_delaction.setVisibility(View.GONE);
            }

            // Hidden first, then reopened below if the post has points or comments.
            vs.tv_comments_ll.setVisibility(View.GONE);

            // Reset to "0" so a recycled row never shows the previous post's count when this post
            // has no points.
            vs.tv_points_number.setText("0");
            if (mAppInfo.getCirclePointList() != null && !mAppInfo.getCirclePointList().isEmpty()) {
                vs.tv_comments_ll.setVisibility(View.VISIBLE);
                vs.tv_points_ll.setVisibility(View.VISIBLE);
                // Sums each point's number rather than counting entries, so one user giving 3
                // points adds 3. A point with no user is still counted but adds no name.
                Integer pointCount = 0;
                StringBuffer pointUsers = new StringBuffer();
                for (CirclePoint point : mAppInfo.getCirclePointList()) {
                    if (point.getUser() != null) {
                        pointUsers.append(BaseApplication.getInstance().getNetComponent().getFriendDaoHelper().getMemoNameOrNickName(
                                point.getUser()));
                        pointUsers.append(" , ");
                    }

                    pointCount += point.getNumber();
                }
                // Each name is followed by " , ", so the last 3 characters are cut. For names A
                // and B the buffer "A , B , " becomes "A , B". With no named users, the title
                // keeps its previous text.
                if (pointUsers.length() > 0) {
                    vs.tv_points_title
                            .setText(pointUsers.substring(0, pointUsers.length() - 3));// 去掉最后一个","
                }
                vs.tv_points_number.setText("" + pointCount);

                // Started after the title text is set, because the thread's overflow check
                // measures that text once laid out.
                new mThread(vs, mAppInfo).start();
            } else {
                vs.tv_points_ll.setVisibility(View.GONE);
            }

            // Shows the full comment list size, including comments that are skipped below for an
            // empty user id or content.
            vs.tv_comments_number.setText("0");
            if (mAppInfo.getCircleCommentList() != null
                    && !mAppInfo.getCircleCommentList().isEmpty()) {

                vs.tv_comments_ll.setVisibility(View.VISIBLE);
                vs.lv_comments.setVisibility(View.VISIBLE);
                vs.tv_comments_number.setText(mAppInfo.getCircleCommentList().size() + "");

                ArrayList<Spanned> mCommentsList = new ArrayList<Spanned>();
                // Kept in step with mCommentsList, so a clicked row position indexes the same
                // comment in both click listeners.
                ArrayList<CircleComment> mShownComments = new ArrayList<CircleComment>();
                for (CircleComment common : mAppInfo.getCircleCommentList()) {
                    if (!TextUtils.isEmpty(common.getUser_id())
                            && !TextUtils.isEmpty(common.getContent())) {
                        mShownComments.add(common);
                        if (common.getToUser() != null) {
                            // A reply reads "sender" + the reply string + "recipient : " +
                            // content, with both names bold in dark grey. The content is
                            // concatenated into the HTML unescaped, so markup in it is
                            // interpreted.
                            mCommentsList.add(Html.fromHtml("<b ><font color='#333333'>"
                                    + BaseApplication.getInstance().getNetComponent().getFriendDaoHelper().getMemoNameOrNickName(common
                                            .getUser()) + "</font></b>"
                                    + mActivity.getString(R.string.x_reply)
                                    + "<b ><font color='#333333'>"
                                    + BaseApplication.getInstance().getNetComponent().getFriendDaoHelper().getMemoNameOrNickName(
                                            common.getToUser()) + " : </font></b>"
                                    + common.getContent()));
                        } else {
                            mCommentsList.add(Html.fromHtml("<b ><font color='#333333'>"
                                    + BaseApplication.getInstance().getNetComponent().getFriendDaoHelper().getMemoNameOrNickName(
                                            common.getUser())
                                    + " : </font></b>" + common.getContent()));
                        }
                    }
                }

                // Each Spanned is placed into item_sns_comments_tv_text of the item_sns_comments
                // layout.
                ArrayAdapter<Spanned> useradapter = new ArrayAdapter<Spanned>(mActivity,
                        R.layout.item_sns_comments, R.id.item_sns_comments_tv_text, mCommentsList);
                vs.lv_comments.setAdapter(useradapter);
                vs.lv_comments.setOnItemLongClickListener(new CommonOnItemLongClickListener(
                        mAppInfo, mShownComments));
                vs.lv_comments.setOnItemClickListener(new CommonOnItemClickListener(mAppInfo
                        .getCircle_id(), mShownComments));
            } else {
                vs.lv_comments.setVisibility(View.GONE);
            }

            // The share count is always shown as "0"; the tap opens the share dialog for this
            // post.
            vs.tv_share_number.setText("0");
            vs.tv_share_number.setOnClickListener(new onShareClickListener(mAppInfo));

            // The divider between points and comments shows only when both lists are non-empty.
            if (mAppInfo.getCircleCommentList() != null
                    && !mAppInfo.getCircleCommentList().isEmpty()
                    && mAppInfo.getCirclePointList() != null
                    && !mAppInfo.getCirclePointList().isEmpty()) {
                vs.tv_points_title_line.setVisibility(View.VISIBLE);
            } else {
                vs.tv_points_title_line.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Linear scan by equals; the list stays small because ids are only added when a summary is
     * expanded.
     */
    private boolean isOpenCircle(String cid) {
        for (String c : mOpenCircle) {
            if (c.equals(cid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds without checking for an existing entry, so the same id can appear more than once.
     */
    private void addOpenCircle(String cid) {
        mOpenCircle.add(cid);
    }

    /**
     * Finds a matching id and removes one occurrence via List.remove(Object). If the id was added
     * twice, one copy remains and the summary still counts as open.
     */
    private void removeOpenCircle(String cid) {
        String removeCid = null;
        for (String c : mOpenCircle) {
            if (c.equals(cid)) {
                removeCid = c;
            }
        }
        if (!TextUtils.isEmpty(removeCid)) {
            mOpenCircle.remove(removeCid);
        }
    }

    /**
     * Holds the holder and post to update after a short delay, once the title has been laid out
     * and isOverFlowed can be measured.
     */
    class mThread extends Thread {
        CricleInfoViews mView;
        Circle mDate;

        public mThread(CricleInfoViews mView, Circle mDate) {
            this.mView = mView;
            this.mDate = mDate;
        }

        @Override
        public void run() {
            try {
                if (mView != null && mDate != null) {
                    // The 200 ms wait gives the title time to lay out; an interrupt skips the
                    // update and only prints the stack trace.
                    sleep(200);
                    // All view changes run on the UI thread, because Android views must not be
                    // touched from this worker thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The action starts visible and the title starts single-line, then the
                            // branches choose a label. Expanded posts get "pack up" and
                            // multi-line. The author's own posts get "select". Overflowing titles
                            // get "open". Otherwise the action is hidden.
                            if (mView != null && mView.tv_points_action != null
                                    && mView.tv_points_title != null && mDate != null
                                    && !TextUtils.isEmpty(mDate.getUser_id())) {
                                mView.tv_points_action.setVisibility(View.VISIBLE);
                                mView.tv_points_title.setSingleLine(true);
                                if (isOpenCircle(mDate.getCircle_id())) {
                                    mView.tv_points_action.setText(R.string.x_pack_up);
                                    mView.tv_points_title.setSingleLine(false);
                                } else if (mDate.getUser_id().equals(BaseApplication.getInstance().getCurrentUser().getUser_id())) {
                                    mView.tv_points_action.setText(R.string.x_select);
                                } else if (mView.tv_points_title.isOverFlowed()) {
                                    mView.tv_points_action.setText(R.string.x_open);
                                } else {
                                    mView.tv_points_action.setVisibility(View.GONE);
                                }
                                // Attached even when the action was just hidden, so it only fires
                                // if the view is shown again.
                                mView.tv_points_action
                                        .setOnClickListener(new onPotinActionClickListener(mDate
                                                .getUser_id(), mDate.getCircle_id(), mView.tv_points_title));
                            }
                        }
                    });
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the action next to the point summary. It opens the point detail screen for the post
     * author, and expands or collapses the summary for anyone else.
     */
    class onPotinActionClickListener implements android.view.View.OnClickListener {
        private TTTextView TVtitle;
        private String uid;
        private String cid;

        public onPotinActionClickListener(String uid, String cid, TTTextView TVtitle) {
            super();
            this.uid = uid;
            this.cid = cid;
            this.TVtitle = TVtitle;
        }

        @Override
        public void onClick(View v) {
            // The author goes straight to the point details for this circle id; the label text is
            // not checked in this case.
            if (!TextUtils.isEmpty(uid) && uid.equals(BaseApplication.getInstance().getCurrentUser().getUser_id())) {
                // 点赞列表跳转
                ActivitySnsTree2.gotoCirclePointDetails(mActivity, cid);
            } else if (!TextUtils.isEmpty(uid) && !uid.equals(BaseApplication.getInstance().getCurrentUser().getUser_id())
                    && v instanceof TextView) {
                TextView tv = (TextView) v;
                // The toggle direction comes from the current label. "open" expands the title and
                // records the id, and any other label collapses it and forgets the id.
                if (tv.getText().equals(
                        BaseApplication.getInstance().getString(R.string.x_open))) {
                    TVtitle.setSingleLine(false);
                    tv.setText(R.string.x_pack_up);
                    addOpenCircle(cid);
                } else {
                    TVtitle.setSingleLine(true);
                    tv.setText(R.string.x_open);
                    removeOpenCircle(cid);
                }
            }
        }
    }

    /**
     * Passes the circle id to the block callback.
     */
    class onBlockedClickListener implements android.view.View.OnClickListener {
        private String id;

        public onBlockedClickListener(String id) {
            super();
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            mBlockedAction.success(id);
        }
    }

    /**
     * Passes the circle id to the unblock callback.
     */
    class onBlockedRelieveClickListener implements android.view.View.OnClickListener {
        private String id;

        public onBlockedRelieveClickListener(String id) {
            super();
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            mBlockedRelieveAction.success(id);
        }
    }

    /**
     * Passes the circle id to the delete callback; the control is only visible on the current
     * user's posts.
     */
    class onDelClickListener implements android.view.View.OnClickListener {
        private String id;

        public onDelClickListener(String id) {
            super();
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            mDelAction.success(id);
        }
    }

    /**
     * Passes the author's user id, not the circle id, to the user callback from the avatar.
     */
    class onUserClickListener implements android.view.View.OnClickListener {
        private String id;

        public onUserClickListener(String id) {
            super();
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            mUserAction.success(id);
        }
    }

    /**
     * Passes the circle id to the add-point callback; attached only when the post belongs to
     * another user.
     */
    class onAddPointClickListener implements android.view.View.OnClickListener {
        private String id;

        public onAddPointClickListener(String id) {
            super();
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            mAddPointAction.success(id);
        }
    }

    class onAddCommentClickListener implements android.view.View.OnClickListener {
        private String id;

        public onAddCommentClickListener(String id) {
            super();
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            // A new comment on the post carries only the circle id; toUserId stays unset, unlike a
            // reply built in CommonOnItemClickListener.
            CircleSend mCircleSend = new CircleSend();
            mCircleSend.circleId = id;
            mAddCommentAction.success(mCircleSend);
        }
    }

    /**
     * Payload for the delete-comment callback, pairing the post id with the comment to delete.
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
     * Long press on a comment offers deletion. The event is consumed only when the current user
     * wrote the post or the comment.
     */
    class CommonOnItemLongClickListener implements AdapterView.OnItemLongClickListener {

        Circle cricle;
        List<CircleComment> mCommons;

        private CommonOnItemLongClickListener(Circle cricle, List<CircleComment> commons) {
            super();
            this.cricle = cricle;
            this.mCommons = commons;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // The post author check guards against an empty id. The comment author check does not
            // need to, since only comments with a non-empty user id are in mCommons.
            if ((!TextUtils.isEmpty(cricle.getUser_id()) && cricle.getUser_id().equals(
                    BaseApplication.getInstance().getCurrentUser().getUser_id()))
                    || mCommons.get(arg2).getUser_id().equals(BaseApplication.getInstance().getCurrentUser().getUser_id())) {
                DelCommonInfo delInfo = new DelCommonInfo();
                delInfo.cricleId = cricle.getCircle_id();
                delInfo.cricleInfo = mCommons.get(arg2);
                mDelCommonAction.success(delInfo);
                return true;
            }
            // Returning false lets the list treat the press as not handled.
            return false;
        }

    }

    /**
     * A tap on a comment asks to delete it when it is the current user's own. Otherwise it starts
     * a reply to the comment's author.
     */
    class CommonOnItemClickListener implements AdapterView.OnItemClickListener {
        String cricleId;
        List<CircleComment> mCommons;

        private CommonOnItemClickListener(String cricleId, List<CircleComment> commons) {
            super();
            this.cricleId = cricleId;
            this.mCommons = commons;
        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            if (mCommons.get(arg2).getUser_id().equals(BaseApplication.getInstance().getCurrentUser().getUser_id())) {
                DelCommonInfo delInfo = new DelCommonInfo();
                delInfo.cricleId = cricleId;
                delInfo.cricleInfo = mCommons.get(arg2);
                mDelCommonAction.success(delInfo);
            } else {
                CircleComment circle = mCommons.get(arg2);
                CircleSend circleSend = new CircleSend();
                circleSend.circleId = cricleId;
                if (circle != null && !TextUtils.isEmpty(circle.getUser_id())) {
                    // Sets the reply target only when the comment has a user id, so the callback
                    // can tell a reply from a plain comment.
                    circleSend.toUserId = circle.getUser_id();
                }
                mAddCommentAction.success(circleSend);
            }
        }

    }

    /**
     * Shared by all rows; the previous instance is passed into each new request and the returned
     * one kept for the next tap.
     */
    private ShareWXDialog mShareWXDialog;

    class onShareClickListener implements android.view.View.OnClickListener {
        private Circle circle;

        public onShareClickListener(Circle circle) {
            super();
            this.circle = circle;
        }

        @Override
        public void onClick(View v) {
            // The whole post is handed to the dialog factory rather than just its id.
            mShareWXDialog = ShareWXDialog.getShareWXDialog(mActivity, circle, mShareWXDialog);
        }
    }
}
