/*
 * Binds a list of social-feed posts to the rows of an Android list, filling each row with author,
 * date, text, a shared link, a video or an image grid, point totals and comments. getView reuses a
 * row's CircleInfoViews holder and resets its media views. It then parses the post's JSON content
 * with Gson to choose the link, video or image layout. Clicks are passed on to the CallbackAction
 * objects given to the constructor, and each listener carries the post, user or comment it was
 * built for. The mOpenCircle list is shared state: the points action listener adds and removes
 * post ids in it, and the delayed mThread reads it after each rebinding to decide whether the
 * liker names stay expanded.
 */
package com.solsaro.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsaro.dao.bean.CircleSend;
import com.solsaro.dao.bean.ImageBean;
import com.solsaro.dao.beans.CircleInfoResponse;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.parent.Circle;
import com.solsaro.dao.parent.CircleComment;
import com.solsaro.dao.parent.CirclePoint;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.GeneralActivity;
import com.solsaro.ui.common.MicroVideoPlayerActivity;
import com.solsaro.ui.views.ImageListView;
import com.solsaro.ui.views.NestListView;
import com.solsaro.ui.views.TextViewAutoBottom;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.PhoneUtil;
import com.solsaro.util.UilActivity;

import java.util.ArrayList;
import java.util.List;

public class CirclesListAdapter extends BaseAdapter {

    /**
     * Each callback receives a plain id string, a CircleSend or a DelCommonInfo, depending on
     * which listener below fires it.
     */
    private CallbackAction mUserAction;
    private CallbackAction mDelAction;
    private CallbackAction mAddPointAction;
    private CallbackAction mAddCommentAction;
    private CallbackAction mDelCommonAction;
    private CallbackAction mBlockedAction;
    private CallbackAction mBlockedRelieveAction;
    /**
     * Resolves a user id or user object to the memo name or nickname shown for likers, commenters
     * and post authors.
     */
    private FriendDaoHelper mFriendDaoHelper;

    /**
     * The caller's list object itself is kept, not a copy, so removeItem changes the caller's data
     * and outside changes show on the next notifyDataSetChanged.
     */
    private List<Circle> mAppList;
    /**
     * Ids of posts whose liker-name line the user has expanded, so the expanded state survives row
     * recycling and rebinding.
     */
    private List<String> mOpenCircle;
    private Activity mActivity;
    private Fragment mFragment;

    private LayoutInflater mInflater;

    /**
     * Id of the current user, compared against post and comment owners to decide delete, select
     * and point-adding behaviour.
     */
    private String mUserId;

    private Gson mGson = new Gson();

    public CirclesListAdapter(Activity activity, Fragment fragment, List<Circle> appList, CallbackAction action, CallbackAction delAction,
                              CallbackAction addAction, CallbackAction addCommentAction, CallbackAction delCommonAction,
                              CallbackAction blocked, CallbackAction blockedRelieve, FriendDaoHelper mFriendDaoHelper, String userId) {
        this.mActivity = activity;
        this.mFragment = fragment;
        this.mAppList = appList;
        this.mUserAction = action;
        this.mDelAction = delAction;
        this.mAddPointAction = addAction;
        this.mAddCommentAction = addCommentAction;
        this.mDelCommonAction = delCommonAction;
        this.mBlockedAction = blocked;
        this.mBlockedRelieveAction = blockedRelieve;
        this.mFriendDaoHelper = mFriendDaoHelper;
        this.mOpenCircle = new ArrayList<String>();

        // The inflater comes from the application context, not from the activity itself.
        this.mInflater = (LayoutInflater) this.mActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mUserId = userId;
    }

    @Override
    public int getCount() {
        return this.mAppList.size();
    }

    @Override
    public Circle getItem(int position) {
        return this.mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list position doubles as the id, so ids shift whenever an item is removed.
        return position;
    }

    /**
     * Removes the post from the shared list and redraws at once, so a position taken before an
     * earlier removal may now point at a different post.
     */
    public void removeItem(int position) {
        this.mAppList.remove(position);
        this.notifyDataSetChanged();
    }

    /**
     * A type of 1 also forgets every expanded liker line, for example after the whole feed is
     * reloaded; any other value only redraws.
     */
    public void notifyDataSetChanged(int type) {
        if (type == 1) {
            mOpenCircle.clear();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View conventView, ViewGroup parent) {
        final Circle mAppInfo = mAppList.get(position);

        CircleInfoViews vs;
        // A recycled row is reused only if it carries a holder tag; otherwise a new row is
        // inflated and every child view is looked up once and stored in the tag.
        if (conventView != null && conventView.getTag() != null) {
            vs = (CircleInfoViews) conventView.getTag();
        } else {
            vs = new CircleInfoViews();
            conventView = mInflater.inflate(R.layout.item_sns_info, parent, false);

            vs.gv_images = (ImageListView) conventView.findViewById(R.id.cricle_info_gridview);
            vs.videoContainer = conventView.findViewById(R.id.circle_video_container);
            vs.videoPreview = (ImageView) conventView.findViewById(R.id.circle_video_preview);


            vs.rl_web_share_rl = (RelativeLayout) conventView.findViewById(R.id.cricle_info_content_link_rl);
            vs.rl_web_share_image = (ImageView) conventView.findViewById(R.id.cricle_info_content_link_image);
            vs.rl_web_share_text = (TextView) conventView.findViewById(R.id.cricle_info_content_link_text);

            vs.ll_content = (LinearLayout) conventView.findViewById(R.id.cricle_info_content);
            vs.iv_avatar = (ImageView) conventView.findViewById(R.id.cricle_info_avatar);
            vs.tv_nickname = (TextView) conventView.findViewById(R.id.cricle_info_nickname);
            vs.tv_date = (TextView) conventView.findViewById(R.id.cricle_info_date);
            vs.tv_blocked = (TextView) conventView.findViewById(R.id.cricle_info_blocked);

            vs.tv_delaction = (TextView) conventView.findViewById(R.id.cricle_info_delaction);

            vs.tv_text = (TextView) conventView.findViewById(R.id.cricle_textview_text);

            vs.tv_points_number = (TextView) conventView.findViewById(R.id.cricle_textview_points_number);
            vs.tv_comments_number = (TextView) conventView.findViewById(R.id.cricle_textview_comments_number);
            vs.tv_share_number = (TextView) conventView.findViewById(R.id.cricle_textview_share_number);
            vs.tv_comments_ll = (LinearLayout) conventView.findViewById(R.id.cricle_textview_comments_ll);
            vs.tv_points_ll = (RelativeLayout) conventView.findViewById(R.id.cricle_textview_points_ll);
            vs.tv_points_title = (TextViewAutoBottom) conventView.findViewById(R.id.cricle_textview_points_title);
            vs.tv_points_action = (TextView) conventView.findViewById(R.id.cricle_textview_points_action);
            vs.tv_points_title_line = conventView.findViewById(R.id.cricle_textview_points_title_line);
            vs.lv_comments = (NestListView) conventView.findViewById(R.id.cricle_info_nestlistview_comments);

            conventView.setTag(vs);
        }
        // A recycled row may still show the link box, image grid or video and its click handler
        // from a previous post, so all are hidden and cleared before the new post picks one.
        vs.rl_web_share_rl.setVisibility(View.GONE);
        vs.gv_images.setVisibility(View.GONE);
        vs.videoContainer.setVisibility(View.GONE);
        vs.videoContainer.setOnClickListener(null);

        // When the item is null, only the media views reset above are changed and the row is
        // returned as it is.
        if (mAppInfo != null) {
            vs.tv_delaction.setOnClickListener(new DeleteCircleMessageClickListener(mAppInfo.getCircle_id()));
            vs.iv_avatar.setOnClickListener(new AvatarClickListener(mAppInfo.getUser_id()));
            // Points can be added only to another user's post; if the author is missing, has an
            // empty id or is the current user, tapping shows a prompt instead.
            if (mAppInfo.getUser() != null && !TextUtils.isEmpty(mAppInfo.getUser().getUser_id()) && !mAppInfo.getUser().getUser_id().equals(mUserId)) {
                vs.tv_points_number.setOnClickListener(new AddPointClickListener(mAppInfo.getCircle_id()));
            } else {
                vs.tv_points_number.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogToolbox.showPromptMin(mActivity, R.string.x_sns_send_point_my);
                    }
                });
            }
            vs.tv_comments_number.setOnClickListener(new onAddCommentClickListener(mAppInfo.getCircle_id()));

            if (!TextUtils.isEmpty(mAppInfo.getContent())) {
                // The content string is JSON for CircleInfoResponse.Content; its fields feed the
                // link, video or image layout and the row's text.
                final CircleInfoResponse.Content content = mGson.fromJson(mAppInfo.getContent(), CircleInfoResponse.Content.class);
                if (content != null) {
                    if (CircleHelper.isShare(mAppInfo)) {
                        vs.rl_web_share_rl.setVisibility(View.VISIBLE);
                        vs.gv_images.setVisibility(View.GONE);
                        // Only the first image of a shared link is shown as its preview; with no
                        // images an empty url is passed so the loader shows its default for link
                        // previews.
                        if (content.getImages() != null && content.getImages().size() > 0) {
                            UilActivity.ShowImage(((ImageBean) content.getImages().get(0)).getUrl(),
                                    vs.rl_web_share_image, UilActivity.getWebPageSharingImageOptions());
                        } else {
                            UilActivity.ShowImage("", vs.rl_web_share_image, UilActivity.getWebPageSharingImageOptions());
                        }
                        // Label choice: the title if present, otherwise the link, otherwise an
                        // empty string. For example, an empty title and a link of "a.b/c" show
                        // "a.b/c".
                        vs.rl_web_share_text.setText(
                                TextUtils.isEmpty(content.getTitle()) ?
                                        TextUtils.isEmpty(content.getLink()) ? "" : content.getLink() : content.getTitle());
                        // The link is captured when the row is bound; an empty link shows an error
                        // prompt on tap instead of opening a page.
                        final String url = content.getLink();
                        vs.rl_web_share_rl.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (TextUtils.isEmpty(url)) {
                                    DialogToolbox.showPromptMin(mActivity, R.string.x_web_url_error);
                                } else {
                                    GeneralActivity.openWebPage(mActivity, url);
                                }
                            }
                        });
                    } else if (CircleHelper.isVideo(mAppInfo)) {
                        // The value from getImageWidth is used as the box height, and the value
                        // passed first is 4/3 of it. For example, 300 gives (int)(300 *
                        // 1.3333334F) = 400.
                        int imageHeight = ImageListView.getImageWidth(vs.ll_content, 2);
                        PhoneUtil.resize(vs.videoContainer, (int) (imageHeight * 1.3333334F), imageHeight);
                        vs.videoContainer.setVisibility(View.VISIBLE);

                        // The player activity receives the remote video url and the thumbnail url
                        // as extras under the keys shown.
                        vs.videoContainer.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mActivity, MicroVideoPlayerActivity.class);
                                intent.putExtra("VIDEO_REMOTE_URL", CircleHelper.getVideoUrl(mAppInfo));
                                intent.putExtra("VIDEO_THUMBNAIL_URL", CircleHelper.getThumbnailUrl(mAppInfo));
                                mActivity.startActivity(intent);
                            }
                        });
                        UilActivity.ShowImage(CircleHelper.getThumbnailUrl(mAppInfo), vs.videoPreview);
                    } else {
                        // Any post that is neither a share nor a video uses the image grid; the
                        // grid is shown even when the image list is null, and records are only set
                        // when it is not.
                        vs.gv_images.setVisibility(View.VISIBLE);
                        if (content.getImages() != null) {
                            vs.gv_images.setRecords(mActivity, mFragment, vs.ll_content, content.getImages());
                        }
                    }

                    // Shared links show the memo as their text, other posts show the text field;
                    // in both cases the text view is hidden when the chosen string is empty.
                    if (CircleHelper.isShare(mAppInfo)) {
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
            // An empty string is passed when the author or avatar is missing, so the loader falls
            // back to its default avatar.
            UilActivity.ShowAvatar(mAppInfo.getUser() != null && mAppInfo.getUser().getAvatar() != null ? mAppInfo.getUser().getAvatar() : "", vs.iv_avatar);

            // Name precedence: the friend helper's memo name or nickname for the author id, then
            // the author's own nickname, then an empty string.
            vs.tv_nickname.setText(mFriendDaoHelper.getMemoNameOrNickName(mAppInfo.getUser_id()) != null ?
                    mFriendDaoHelper.getMemoNameOrNickName(mAppInfo.getUser_id()) : mAppInfo.getUser() != null && mAppInfo.getUser().getNickName() != null ? mAppInfo.getUser().getNickName() : "");
            // The server time is formatted with a month-day and 24-hour-time pattern; a missing
            // time leaves the date empty.
            vs.tv_date.setText(mAppInfo.getCreatedAt() != null ? DateConvertTool.convertServerTimeGMT(mAppInfo.getCreatedAt(), "M月d日 HH:mm") : "");

            // Both flags are strings and count only when exactly "True"; the button then either
            // lifts or applies the block, depending on the current blocked flag.
            if (mAppInfo.getCanBlock() != null && mAppInfo.getCanBlock().equals("True")) {
                vs.tv_blocked.setVisibility(View.VISIBLE);
                if (mAppInfo.getBlocked() != null && mAppInfo.getBlocked().equals("True")) {
                    vs.tv_blocked.setText(R.string.x_sns_blocked_relieve);
                    vs.tv_blocked.setOnClickListener(new onBlockedRelieveClickListener(mAppInfo.getCircle_id()));
                } else {
                    vs.tv_blocked.setText(R.string.x_sns_blocked_true);
                    vs.tv_blocked.setOnClickListener(new onBlockedClickListener(mAppInfo.getCircle_id()));
                }
            } else {
                vs.tv_blocked.setVisibility(View.GONE);
            }

            // Only the author of a post sees its delete button.
            if (mAppInfo.getUser_id().equals(mUserId)) {
                vs.tv_delaction.setVisibility(View.VISIBLE);
            } else {
                vs.tv_delaction.setVisibility(View.GONE);
            }

            // The container is hidden first and shown again if there are any points or any
            // comments, so a recycled row does not keep it from a previous post.
            vs.tv_comments_ll.setVisibility(View.GONE);
            vs.tv_points_number.setText("0");
            if (mAppInfo.getCirclePointList() != null && !mAppInfo.getCirclePointList().isEmpty()) {
                vs.tv_comments_ll.setVisibility(View.VISIBLE);
                vs.tv_points_ll.setVisibility(View.VISIBLE);
                Integer pointCount = 0;

                StringBuffer pointUsers = new StringBuffer();
                // Names are joined with " , " and the point numbers are summed. For example, two
                // likers A (1) and B (2) give "A , B , " and a total of 3.
                for (CirclePoint point : mAppInfo.getCirclePointList()) {
                    if (point.getUser() != null) {
                        pointUsers.append(mFriendDaoHelper.getMemoNameOrNickName(point.getUser()));
                        pointUsers.append(" , ");
                    }
                    pointCount += point.getNumber();
                }
                // The last three characters are the trailing " , " separator; the substring drops
                // it, so the example becomes "A , B".
                if (pointUsers.length() > 0) {
                    vs.tv_points_title.setText(pointUsers.substring(0, pointUsers.length() - 3));
                }
                vs.tv_points_number.setText(pointCount + "");
                // The action label is set on a background thread after a delay and posted back to
                // the UI thread; see mThread.
                mThread thread = new mThread(vs, mAppInfo);
                thread.start();
            } else {
                vs.tv_points_ll.setVisibility(View.GONE);
            }

            vs.tv_comments_number.setText("0");
            if (mAppInfo.getCircleCommentList() != null && !mAppInfo.getCircleCommentList().isEmpty()) {
                vs.tv_comments_ll.setVisibility(View.VISIBLE);
                vs.lv_comments.setVisibility(View.VISIBLE);
                // The count shows every comment in the list, including those skipped below for a
                // missing user id or empty content.
                vs.tv_comments_number.setText(mAppInfo.getCircleCommentList().size() + "");

                ArrayList<Spanned> mCommentsList = new ArrayList<Spanned>();
                // mShownComments and mCommentsList are filled in step, so a list position clicked
                // in lv_comments maps to the comment at the same index.
                ArrayList<CircleComment> mShownComments = new ArrayList<CircleComment>();
                for (CircleComment common : mAppInfo.getCircleCommentList()) {
                    if (!TextUtils.isEmpty(common.getUser_id())
                            && !TextUtils.isEmpty(common.getContent())) {
                        mShownComments.add(common);
                        if (common.getToUser() != null) {
                            // A reply shows "author" + reply word + "target : " in bold dark grey,
                            // followed by the comment text; a plain comment shows "author : " and
                            // the text.
                            mCommentsList.add(Html.fromHtml("<b ><font color='#333333'>"
                                    + mFriendDaoHelper.getMemoNameOrNickName(common.getUser())
                                    + "</font></b>"
                                    + mActivity.getString(R.string.x_reply)
                                    + "<b ><font color='#333333'>"
                                    + mFriendDaoHelper.getMemoNameOrNickName(common.getToUser())
                                    + " : "
                                    + "</font></b>" + common.getContent()));
                        } else {
                            mCommentsList.add(Html.fromHtml("<b ><font color='#333333'>"
                                    + mFriendDaoHelper.getMemoNameOrNickName(common.getUser())
                                    + " : "
                                    + "</font></b>" + common.getContent()));
                        }
                    }
                }
                // Each comment is shown as styled text in the item_sns_comments layout, placed
                // into its text view.
                ArrayAdapter<Spanned> useradapter = new ArrayAdapter<Spanned>(mActivity,
                        R.layout.item_sns_comments,
                        R.id.item_sns_comments_tv_text, mCommentsList);
                vs.lv_comments.setAdapter(useradapter);

                vs.lv_comments.setOnItemLongClickListener(new CommonOnItemLongClickListener(mAppInfo, mShownComments));
                vs.lv_comments.setOnItemClickListener(new CommonOnItemClickListener(mAppInfo.getCircle_id(), mShownComments));
            } else {
                vs.lv_comments.setVisibility(View.GONE);
            }

            vs.tv_share_number.setText("0");
            vs.tv_share_number.setOnClickListener(new onShareClickListener(mAppInfo));
            // The line between the liker names and the comments appears only when the post has
            // both points and comments.
            if (mAppInfo.getCircleCommentList() != null && !mAppInfo.getCircleCommentList().isEmpty()
                    && mAppInfo.getCirclePointList() != null && !mAppInfo.getCirclePointList().isEmpty()) {
                vs.tv_points_title_line.setVisibility(View.VISIBLE);
            } else {
                vs.tv_points_title_line.setVisibility(View.GONE);
            }
        }

        return conventView;
    }

    /**
     * Linear scan over the expanded ids; an empty list always gives false.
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
     * Adds without checking for an existing entry, so repeated expands can store the same id more
     * than once.
     */
    private void addOpenCircle(String cid) {
        mOpenCircle.add(cid);
    }

    /**
     * Finds a matching entry and removes one occurrence of it; an id that is absent or empty
     * leaves the list unchanged.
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

    // Sets up the points action label on the UI thread after a short delay.
    class mThread extends Thread {
        /**
         * The row holder and the post are captured when the row is bound and used after the 200 ms
         * wait.
         */
        CircleInfoViews mView;
        Circle mDate;

        public mThread(CircleInfoViews view, Circle date) {
            this.mView = view;
            this.mDate = date;
        }

        @Override
        public void run() {
            try {
                if (this.mView != null && this.mDate != null) {
                    // The wait runs on this background thread; the label and title changes are
                    // then posted to the UI thread, as views may only be changed there.
                    sleep(200);
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            // Label choice, in order: an expanded post shows the pack-up text with
                            // the names on several lines; the current user's own post shows the
                            // select text; a title that overflows one line shows the open text;
                            // otherwise the label is hidden.
                            if (mView != null && mView.tv_points_action != null && mView.tv_points_title != null && mDate != null && !TextUtils.isEmpty(mDate.getUser_id())) {
                                mView.tv_points_action.setVisibility(View.VISIBLE);
                                mView.tv_points_title.setSingleLine(true);
                                if (isOpenCircle(mDate.getCircle_id())) {
                                    mView.tv_points_action.setText(R.string.x_pack_up);
                                    mView.tv_points_title.setSingleLine(false);

                                } else if (mDate.getUser_id().equals(mUserId)) {
                                    mView.tv_points_action.setText(R.string.x_select);
                                } else if (mView.tv_points_title.isOverFlowed()) {
                                    mView.tv_points_action.setText(R.string.x_open);
                                } else {
                                    mView.tv_points_action.setVisibility(View.GONE);
                                }
                                // The click listener is attached even when the label was hidden in
                                // the last branch.
                                mView.tv_points_action.setOnClickListener(new onPotinActionClickListener(mDate.getUser_id(), mDate.getCircle_id(), mView.tv_points_title));
                            }
                        }

                    });
                }
            } catch (InterruptedException e) {
                // If the wait is interrupted, the stack trace is printed and the label is not
                // updated for this binding.
                e.printStackTrace();
            }
        }
    }

    /**
     * Payload sent to the delete-comment callback: the post id and the comment chosen for
     * deletion.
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

    class onShareClickListener implements OnClickListener {
        private Circle circle;

        public onShareClickListener(Circle circle) {
            this.circle = circle;
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Long-pressing a comment offers deletion when the current user wrote either the post or that
     * comment.
     */
    class CommonOnItemLongClickListener implements OnItemLongClickListener {

        Circle cricle;
        List<CircleComment> mCommons;

        private CommonOnItemLongClickListener(Circle cricle, List<CircleComment> commons) {
            this.cricle = cricle;
            this.mCommons = commons;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
            // arg2 is the position in the comment list and indexes mShownComments, which matches
            // the displayed rows one to one.
            if ((!TextUtils.isEmpty(cricle.getUser_id()) && cricle.getUser_id().equals(mUserId))
                    || (mCommons.get(arg2).getUser_id().equals(mUserId))) {
                DelCommonInfo delInfo = new DelCommonInfo();
                delInfo.cricleId = cricle.getCircle_id();
                delInfo.cricleInfo = mCommons.get(arg2);
                mDelCommonAction.success(delInfo);
                // Returning true marks the long press as handled, so no normal click follows;
                // false lets the press go on as usual.
                return true;
            }
            return false;
        }

    }

    /**
     * A tap on the user's own comment asks to delete it; a tap on anyone else's comment starts a
     * reply to that comment's author.
     */
    class CommonOnItemClickListener implements OnItemClickListener {
        List<CircleComment> mCommons;
        String cricleId;

        private CommonOnItemClickListener(String cricleId, List<CircleComment> commons) {
            this.cricleId = cricleId;
            this.mCommons = commons;
        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

            if (mCommons.get(arg2).getUser_id().equals(mUserId)) {
                DelCommonInfo delInfo = new DelCommonInfo();
                delInfo.cricleId = cricleId;
                delInfo.cricleInfo = mCommons.get(arg2);
                mDelCommonAction.success(delInfo);
            } else {
                CircleComment circle = mCommons.get(arg2);

                // The reply payload carries the post id and, when known, the target user id;
                // without a user id the reply goes to the post as a plain comment.
                CircleSend circleSend = new CircleSend();
                circleSend.circleId = cricleId;
                if (circle != null && !TextUtils.isEmpty(circle.getUser_id())) {
                    circleSend.toUserId = circle.getUser_id();
                }
                mAddCommentAction.success(circleSend);
            }
        }

    }

    /**
     * Handles the label next to the liker names; what it does depends on whether the post belongs
     * to the current user.
     */
    class onPotinActionClickListener implements OnClickListener {
        private TextViewAutoBottom TVtitle;
        private String uid;
        private String cid;


        public onPotinActionClickListener(String uid, String cid, TextViewAutoBottom TVtitle) {
            this.uid = uid;
            this.cid = cid;
            this.TVtitle = TVtitle;
        }

        @Override
        public void onClick(View v) {
            // On the user's own post the label opens the full point details screen for that post.
            if (!TextUtils.isEmpty(uid) && uid.equals(mUserId)) {
                ActivitySnsTree2.gotoCirclePointDetails(mActivity, cid);
            } else if (!TextUtils.isEmpty(uid) && !uid.equals(mUserId)) {
                if (v instanceof TextView) {
                    TextView tv = (TextView) v;
                    // The state is read from the label text: if it shows the open string, the
                    // names are expanded and the id is recorded; otherwise they are collapsed and
                    // the id is forgotten.
                    if (tv.getText().equals(BaseApplication.getInstance().getString(R.string.x_open))) {
                        TVtitle.setSingleLine(false);
                        tv.setText(R.string.x_pack_up);
                        // Recording the id lets mThread restore the expanded state after the row
                        // is recycled or redrawn.
                        addOpenCircle(cid);
                    } else {
                        TVtitle.setSingleLine(true);
                        tv.setText(R.string.x_open);
                        removeOpenCircle(cid);
                    }
                }
            }
        }
    }

    /**
     * Tapping the comment count starts a new top-level comment on the post; no target user is set.
     */
    class onAddCommentClickListener implements OnClickListener {
        private String id;

        public onAddCommentClickListener(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            CircleSend mCircleSend = new CircleSend();
            mCircleSend.circleId = id;
            mAddCommentAction.success(mCircleSend);
        }
    }

    /**
     * Forwards the post id to the callback that lifts a block; shown only when the post is already
     * blocked.
     */
    class onBlockedRelieveClickListener implements OnClickListener {
        private String id;

        public onBlockedRelieveClickListener(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            mBlockedRelieveAction.success(id);
        }
    }

    /**
     * Forwards the post id to the callback that applies a block; shown when blocking is allowed
     * and not yet in effect.
     */
    class onBlockedClickListener implements OnClickListener {
        private String id;

        public onBlockedClickListener(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            mBlockedAction.success(id);
        }
    }

    /**
     * Forwards the post id to the add-point callback; attached only to other users' posts.
     */
    class AddPointClickListener implements OnClickListener {
        private String id;

        public AddPointClickListener(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            mAddPointAction.success(id);
        }
    }

    /**
     * Forwards the post id to the delete callback; the button is visible only on the current
     * user's own posts.
     */
    class DeleteCircleMessageClickListener implements OnClickListener {
        private String id;

        public DeleteCircleMessageClickListener(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            mDelAction.success(id);
        }
    }

    /**
     * Forwards the author's user id to the user callback when the avatar is tapped.
     */
    class AvatarClickListener implements OnClickListener {
        private String id;

        public AvatarClickListener(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            mUserAction.success(id);
        }
    }

    /**
     * Row holder stored in the row's tag, so the child views are looked up only once per inflated
     * row.
     */
    public class CircleInfoViews {
        public ImageView iv_avatar;
        public TextView tv_nickname;
        public TextView tv_date;
        public TextView tv_delaction;
        public TextView tv_text;
        public ImageListView gv_images;
        public View videoContainer;
        public ImageView videoPreview;

        public RelativeLayout rl_web_share_rl;
        public ImageView rl_web_share_image;
        public TextView rl_web_share_text;

        public LinearLayout ll_content;
        public TextView tv_points_number;
        public RelativeLayout tv_points_ll;
        /**
         * Liker names; its single-line mode and its overflow check drive the expand and collapse
         * label.
         */
        public TextViewAutoBottom tv_points_title;
        public TextView tv_points_action;
        public View tv_points_title_line;

        public TextView tv_comments_number;
        public LinearLayout tv_comments_ll;
        public NestListView lv_comments;

        public TextView tv_share_number;
        public TextView tv_blocked;
    }

}
