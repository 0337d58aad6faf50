/*
 * Shows one circle post in detail and lets the user point it, comment on it, reply to comments and
 * delete comments or the whole post. Loading runs in two steps: loadDate waits on a background
 * thread, then loadLocalDate shows any cached circle on the handler's thread and always asks the
 * server for a fresh copy. The server copy is saved through CircleDaoHelper and rendered by
 * showDate. The points and comments area is redrawn by updatePointAndCommentListView after loads,
 * after results from the send screens and after deletes. Every change the user makes also sends a
 * local broadcast so other circle lists can refresh.
 */
package com.solsaro.publics.activity.sns;

import com.solsaro.ui.circle.ActivitySnsTree2;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.solsaro.util.VolleyError;
import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.daoHelpers.CircleCommentDaoHelper;
import com.solsaro.dao.daoHelpers.CircleDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.parent.Circle;
import com.solsaro.dao.parent.CircleComment;
import com.solsaro.dao.parent.CirclePoint;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.CircleInfoResponse;
import com.solsaro.dao.beans.CircleInfoResponse.Content;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.publics.R;
import com.solsaro.publics.activity.adapter.CricleInfoCommentAdapter;
import com.solsaro.publics.activity.adapter.CricleListAdapter.DelCommonInfo;
import com.solsaro.ui.GeneralActivity;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.UilActivity;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyResultAction;
import com.solsaro.ui.views.DialogConfirmDate;
import com.solsaro.ui.views.DialogConfirmDate.MyDialogConfirmClickListener;
import com.solsaro.ui.views.ImageListView;
import com.solsaro.ui.views.NestListView;
import com.solsaro.ui.views.NestViewAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CricleInfoFragment extends BaseFragmentSimpleTitle implements OnClickListener
{

    ScrollView sv_content;
    LinearLayout ll_content;
    ImageListView gv_images;
    RelativeLayout rl_web_share_rl;
    ImageView rl_web_share_image;
    TextView rl_web_share_text;

    ImageView iv_avatar;
    TextView tv_nickname;
    TextView tv_date;
    TextView tv_delaction;
    TextView tv_text;
    TextView tv_points_number;
    TextView tv_comments_number;
    LinearLayout tv_comments_ll;
    RelativeLayout tv_points_ll;
    TextView tv_points_title;
    TextView tv_points_action;
    View tv_points_title_line;
    NestListView lv_comments;
    View view_line;
    /**
     * Intent extra key under which the opening activity passes the circle id; initDates reads it
     * and closes the screen when it is empty.
     */
    public static String CRICLE_INFO_ID = "cricelId";

    private FriendDaoHelper mFriendOperations;
    private UserDaoHelper mDbUserOperations;
    private CircleCommentDaoHelper mCircleCommentOperations;
    private CircleDaoHelper mCircleOperations;
    /**
     * The circle being shown; it first comes from the local database and is then replaced by the
     * server copy, and showDate does nothing while it is null.
     */
    private Circle mCricleInfo;
    /**
     * Backing list handed to the comments adapter in initDates; it is refilled in place so the
     * adapter keeps the same list reference.
     */
    private List<CircleComment> mCommentsList;
    private CricleInfoCommentAdapter mCommentsAdapter;

    private DialogConfirmDate mDialogDelCommon;
    private DialogConfirmDate mDialogDelCrocle;
    private DialogConfirmDate.MyDialogConfirmClickListener mDialogDelCommonClickListener;
    private DialogConfirmDate.MyDialogConfirmClickListener mDialogDelCrocleClickListener;
    private String mCricleId;

    /**
     * Supplies the layout that initViewsAndEvent looks up its views in.
     */
    @Override
    public int initContentView()
    {
        return R.layout.activity_cricle_info;
    }

    /**
     * Binds the views, builds the two delete-confirmation dialogs and wires the click handlers.
     * The comments area and its divider start hidden until updatePointAndCommentListView has data
     * to show.
     */
    @Override
    public void initViewsAndEvent(View v)
    {
        setTitleText(R.string.x_details);

        sv_content = (ScrollView) v.findViewById(R.id.cricle_info_sv_content);
        ll_content = (LinearLayout) v.findViewById(R.id.cricle_info_content);
        gv_images = (ImageListView) v.findViewById(R.id.cricle_info_gridview);
        rl_web_share_rl = (RelativeLayout) v.findViewById(R.id.cricle_info_content_link_rl);
        rl_web_share_image = (ImageView) v.findViewById(R.id.cricle_info_content_link_image);
        rl_web_share_text = (TextView) v.findViewById(R.id.cricle_info_content_link_text);

        iv_avatar = (ImageView) v.findViewById(R.id.cricle_info_avatar);
        tv_nickname = (TextView) v.findViewById(R.id.cricle_info_nickname);
        tv_date = (TextView) v.findViewById(R.id.cricle_info_date);
        tv_delaction = (TextView) v.findViewById(R.id.cricle_info_delaction);
        tv_text = (TextView) v.findViewById(R.id.cricle_textview_text);
        tv_points_number = (TextView) v.findViewById(R.id.cricle_textview_points_number);
        tv_comments_number = (TextView) v.findViewById(R.id.cricle_textview_comments_number);

        tv_comments_ll = (LinearLayout) v.findViewById(R.id.cricle_textview_comments_ll);
        tv_points_ll = (RelativeLayout) v.findViewById(R.id.cricle_textview_points_ll);
        tv_points_title = (TextView) v.findViewById(R.id.cricle_textview_points_title);
        tv_points_action = (TextView) v.findViewById(R.id.cricle_textview_points_action);
        tv_points_title_line = v.findViewById(R.id.cricle_textview_points_title_line);
        lv_comments = (NestListView) v.findViewById(R.id.cricle_info_nestlistview_comments);
        view_line = v.findViewById(R.id.cricle_info_line);

        tv_comments_ll.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);
        // Lets the joined list of point-giver names wrap over several lines.
        tv_points_title.setSingleLine(false);

        // The confirm listener carries its payload in mDate, which the click handlers set just
        // before showing the dialog; for comments it holds a DelCommonInfo.
        mDialogDelCommonClickListener = new MyDialogConfirmClickListener()
        {
            @Override
            public void onBtnConfirmClick()
            {
                delCommonAction(mDate);
            }
        };
        // For the post dialog mDate holds the circle id, so its string form is the id passed to
        // cricleDelInfo.
        mDialogDelCrocleClickListener = new MyDialogConfirmClickListener()
        {
            @Override
            public void onBtnConfirmClick()
            {
                cricleDelInfo(mDate.toString());
            }
        };

        mDialogDelCommon = new DialogConfirmDate(mActivity, mDialogDelCommonClickListener);
        mDialogDelCommon.setTipTxt(true, true, true, R.string.x_remind2, "确定删除这条评论？");

        mDialogDelCrocle = new DialogConfirmDate(mActivity, mDialogDelCrocleClickListener);
        mDialogDelCrocle.setTipTxt(true, true, true, R.string.x_remind2, "确定删除这条消息？");

        // Users may not point their own post: the owner gets a prompt, and anyone else opens the
        // point screen with the circle id.
        tv_points_number.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!mCricleInfo.getUser_id().equals(BaseApplication.getInstance().getCurrentUser().getUser_id()))
                {
                    Intent intent = new Intent(mActivity, CricleSendPointActivity.class);
                    intent.putExtra(CricleSendComment.REQUEST_KEY, mCricleInfo.getCircle_id());
                    // The point screen is started with the same request code as the comment
                    // screen, so onActivityResult handles both results the same way.
                    mFragment.startActivityForResult(intent, CricleSendComment.REQUEST_CODE_CREATE);
                }
                else
                {
                    DialogToolbox.showPromptMin(mActivity, R.string.x_sns_send_point_my);
                }

            }
        });
        tv_comments_number.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mActivity, CricleSendComment.class);
                intent.putExtra(CricleSendComment.REQUEST_KEY, mCricleInfo.getCircle_id());
                mFragment.startActivityForResult(intent, CricleSendComment.REQUEST_CODE_CREATE);

            }
        });
        tv_delaction.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDialogDelCrocleClickListener.mDate = mCricleInfo.getCircle_id();
                mDialogDelCrocle.show();
            }

        });
        // Tapping your own comment offers to delete it; tapping someone else's opens the comment
        // screen addressed to that comment's author, as a reply.
        lv_comments.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                if (mCommentsAdapter.getItem(arg2).getUser_id().equals(BaseApplication.getInstance().getCurrentUser().getUser_id()))
                {
                    DelCommonInfo delInfo = new DelCommonInfo();
                    delInfo.setCricleId(mCricleInfo.getCircle_id());
                    delInfo.setCricleInfo(mCommentsAdapter.getItem(arg2));
                    mDialogDelCommonClickListener.mDate = delInfo;
                    mDialogDelCommon.show();
                }
                else
                {
                    Intent intent = new Intent(mActivity, CricleSendComment.class);
                    intent.putExtra(CricleSendComment.REQUEST_KEY, mCricleId);
                    CircleComment circle = mCommentsAdapter.getItem(arg2);
                    if (circle != null && !TextUtils.isEmpty(circle.getUser_id()))
                    {
                        intent.putExtra(CricleSendComment.COMMENT_TO_USER_ID, circle.getUser_id());
                    }
                    mFragment.startActivityForResult(intent, CricleSendComment.REQUEST_CODE_CREATE);
                }
            }
        });
        // A long press offers deletion to the post owner for any comment, and to a comment's
        // author for their own comment.
        lv_comments.setOnItemLongClickListener(new OnItemLongClickListener()
        {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                boolean delcheck = false;
                CircleComment mCommons = mCommentsAdapter.getItem(arg2);

                if ((!TextUtils.isEmpty(mCricleInfo.getUser_id()) && mCricleInfo.getUser_id().equals(
                        BaseApplication.getInstance().getCurrentUser().getUser_id())) || mCommons.getUser_id().equals(BaseApplication.getInstance().getCurrentUser().getUser_id()))
                {
                    delcheck = true;
                    DelCommonInfo delInfo = new DelCommonInfo();
                    delInfo.setCricleId(mCricleInfo.getCircle_id());
                    delInfo.setCricleInfo(mCommentsAdapter.getItem(arg2));
                    mDialogDelCommonClickListener.mDate = delInfo;
                    mDialogDelCommon.show();
                }

                // Returning true only when the dialog was shown consumes the long press; otherwise
                // the normal item click can still run.
                return delcheck;
            }
        });
    }

    /**
     * Reads the circle id from the launching intent; with no id it prompts and finishes, and the
     * DAO helpers and adapter are not created.
     */
    @Override
    public void initDates()
    {
        Intent intent = mActivity.getIntent();
        mCricleId = intent.getStringExtra(CRICLE_INFO_ID);
        if (TextUtils.isEmpty(mCricleId))
        {
            DialogToolbox.showPromptMin(mActivity, R.string.x_date_error);
            mActivity.finish();
        }
        else
        {
            mFriendOperations = BaseApplication.getInstance().getNetComponent().getFriendDaoHelper();
            mDbUserOperations = BaseApplication.getInstance().getNetComponent().getUserDaoHelper();
            mCircleCommentOperations = BaseApplication.getInstance().getNetComponent().getCircleCommentDaoHelper();
            mCircleOperations = BaseApplication.getInstance().getNetComponent().getCircleDaoHelper();
            mCommentsList = new ArrayList<CircleComment>();
            mCommentsAdapter = new CricleInfoCommentAdapter(mActivity, mCommentsList);
            lv_comments.setAdapter(mCommentsAdapter);
        }
    }

    /**
     * Hands loading to a background thread that delays 300 ms, then continues on the handler in
     * loadLocalDate.
     */
    @Override
    public void loadDate()
    {
        new localThread().start();
    }

    // Waits briefly, then triggers loading of the locally stored circle on the main thread
    private class localThread extends Thread
    {
        @Override
        public void run()
        {
            try
            {
                sleep(300);
            }
            catch (InterruptedException e)
            {
            }
            localHandler.sendMessage(Message.obtain());
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that constructs this fragment.
     */
    private Handler localHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            loadLocalDate();
        }
    };

    /**
     * Shows the cached circle at once if one is stored; otherwise it shows the progress dialog,
     * which the network callback dismisses. Either way it then fetches the server copy.
     */
    public void loadLocalDate()
    {
        mCricleInfo = mCircleOperations.loadBean(mCricleId);
        if (mCricleInfo == null)
            mDialog.show();
        else
            showDate();
        loadDate(mCricleId);
    }

    /**
     * Sends a GET for the current circle. The map keys id and cid mirror the placeholders in the
     * path, and cid is taken from mCricleId, not from the argument.
     */
    public void loadDate(String actionType)
    {
        Map<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        parameterMap.put("cid", mCricleId);
        VolleyResultAction volleyResult = new VolleyResultAction()
        {
            @Override
            public void requestSuccess(Object response)
            {

                CircleInfoResponse cricleInfo = mGson.fromJson(response.toString(), CircleInfoResponse.class);
                // Only a parsed body with code 200 is saved and shown; any other code reports the
                // error and closes the screen.
                if (cricleInfo != null && cricleInfo.code == 200)
                {
                    // Saving returns the stored Circle, and that object becomes mCricleInfo, so
                    // later edits to its lists affect the same objects the DAO returned.
                    mCricleInfo = mCircleOperations.saveCircleInfoResponseInTx(cricleInfo, false);
                    showDate();
                }
                else
                {
                    responeMessageError(cricleInfo);

                    mActivity.finish();
                }
                // The dialog is dismissed on both branches and on network errors, which pairs with
                // the show in loadLocalDate and in the delete methods.
                mDialog.dismiss();
            }

            @Override
            public void requestError(VolleyError e)
            {
                requestVolleyError(e);
                mDialog.dismiss();
            }
        };
        HttpClient.getInstance().get("/v1/person/{id}/circle/{cid}", volleyResult, parameterMap);
    }

    /**
     * Fills the post view from mCricleInfo, whose content is a JSON string parsed into a Content.
     * A post of type Share is drawn as a link card with its memo; any other type shows the image
     * grid and the text.
     */
    public void showDate()
    {
        if (mCricleInfo != null)
        {
            // Text is cleared and hidden first, so a post with empty or unparsable content leaves
            // no stale text from an earlier render.
            tv_text.setText("");
            tv_text.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mCricleInfo.getContent()) && mCricleInfo.getContent() != null)
            {
                Content content = mGson.fromJson(mCricleInfo.getContent(), Content.class);
                if (content != null)
                {
                    if (mCricleInfo.getType() != null && mCricleInfo.getType().equals("Share"))
                    {
                        rl_web_share_rl.setVisibility(View.VISIBLE);
                        gv_images.setVisibility(View.GONE);
                        // The link card shows the first image, or an empty url when there are
                        // none, leaving the image to the sharing display options.
                        if ((content.getImages() == null) || (content.getImages().size() <= 0))
                        {
                            UilActivity.ShowImage("", rl_web_share_image, UilActivity.getWebPageSharingImageOptions());
                        }
                        else
                        {
                            UilActivity.ShowImage(content.getImages().get(0).getUrl(), rl_web_share_image,
                                    UilActivity.getWebPageSharingImageOptions());
                        }
                        // Title falls back to the link, then to an empty string; for example a
                        // share with no title and link L shows L.
                        rl_web_share_text.setText(TextUtils.isEmpty(content.getTitle()) ? (TextUtils.isEmpty(content
                                .getLink()) ? "" : content.getLink()) : content.getTitle());
                        // The link is captured once here, so a click opens the url this render
                        // saw, or prompts when it is empty.
                        final String url = content.getLink();
                        rl_web_share_rl.setOnClickListener(new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                if (TextUtils.isEmpty(url))
                                {
                                    DialogToolbox.showPromptMin(mActivity, R.string.x_web_url_error);
                                }
                                else
                                {
                                    GeneralActivity.openWebPage(mActivity, url);
                                }

                            }
                        });
                    }
                    else
                    {
                        rl_web_share_rl.setVisibility(View.GONE);
                        gv_images.setVisibility(View.VISIBLE);
                        // With no image list the grid stays visible but is not given new records.
                        if (content.getImages() != null)
                        {
                            gv_images.setRecords(mActivity, mFragment, ll_content, content.getImages());
                        }
                    }

                    if (mCricleInfo.getType() != null && mCricleInfo.getType().equals("Share"))
                    {
                        tv_text.setText(content.getMemo() != null ? content.getMemo() : "");
                        if (TextUtils.isEmpty(content.getMemo()))
                        {
                            tv_text.setVisibility(View.GONE);
                        }
                        else
                        {
                            tv_text.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        tv_text.setText(content.getText() != null ? content.getText() : "");
                        if (TextUtils.isEmpty(content.getText()))
                        {
                            tv_text.setVisibility(View.GONE);
                        }
                        else
                        {
                            tv_text.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
            if (mCricleInfo.getUser() != null)
            {
                UilActivity.ShowAvatar(
                        mCricleInfo.getUser().getAvatar() != null ? mCricleInfo.getUser().getAvatar() : "", iv_avatar);
                // The delete-post action is shown only when the post's user id matches the current
                // user.
                if (!TextUtils.isEmpty(mCricleInfo.getUser_id())
                        && mCricleInfo.getUser_id().equals(BaseApplication.getInstance().getCurrentUser().getUser_id()))
                {
                    tv_delaction.setVisibility(View.VISIBLE);
                }
                else
                {
                    tv_delaction.setVisibility(View.GONE);
                }
                // Name shown is the friend memo name when there is one, otherwise the nickname, as
                // chosen by FriendDaoHelper.
                tv_nickname.setText(mFriendOperations.getMemoNameOrNickName(mCricleInfo.getUser()));
            }
            // Server time is converted from GMT and formatted as month, day and time; a missing
            // time shows nothing.
            tv_date.setText(mCricleInfo.getCreatedAt() != null ? DateConvertTool.convertServerTimeGMT(
                    mCricleInfo.getCreatedAt(), "M月d日 H:m:s") : "");
            updatePointAndCommentListView();
        }
    }

    /**
     * Redraws the points and comments section from mCricleInfo's two lists. The section shows when
     * either list has entries, and the divider between them only when both do.
     */
    private void updatePointAndCommentListView()
    {
        tv_comments_ll.setVisibility(View.GONE);
        tv_points_number.setText("0");
        if (mCricleInfo.getCirclePointList() != null && !mCricleInfo.getCirclePointList().isEmpty())
        {
            tv_comments_ll.setVisibility(View.VISIBLE);
            tv_points_ll.setVisibility(View.VISIBLE);
            // Point total sums each point's number, including points whose user is missing, whose
            // names are left out of the title.
            Integer pointCount = 0;
            StringBuffer pointUsers = new StringBuffer();
            for (CirclePoint point : mCricleInfo.getCirclePointList())
            {
                if (point.getUser() != null)
                {
                    pointUsers.append(BaseApplication.getInstance().getNetComponent().getFriendDaoHelper().getMemoNameOrNickName(point.getUser()));
                    pointUsers.append(" , ");
                }
                pointCount = pointCount + point.getNumber();
            }
            // Each name is followed by a three-character separator, so the last three characters
            // are cut. For example, A with 1 and B with 2 gives the title "A , B" and the count 3.
            if (pointUsers.length() > 0)
                tv_points_title.setText(pointUsers.substring(0, pointUsers.length() - 3));
            tv_points_number.setText(pointCount + "");
            // Only the post owner gets the action that opens the point details; it is pinned to
            // the top right of the points row.
            if (!TextUtils.isEmpty(mCricleInfo.getUser_id())
                    && mCricleInfo.getUser_id().equals(BaseApplication.getInstance().getCurrentUser().getUser_id()))
            {
                tv_points_action.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                tv_points_action.setLayoutParams(params);
                tv_points_action.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        ActivitySnsTree2.gotoCirclePointDetails(mActivity, mCricleInfo.getCircle_id());
                    }
                });
            }
            else
            {
                tv_points_action.setVisibility(View.GONE);
            }
        }
        else
        {
            tv_points_ll.setVisibility(View.GONE);
        }

        tv_comments_number.setText("0");
        if (mCricleInfo.getCircleCommentList() != null && !mCricleInfo.getCircleCommentList().isEmpty())
        {
            tv_comments_ll.setVisibility(View.VISIBLE);
            lv_comments.setVisibility(View.VISIBLE);
            // Copies the circle's comments into the adapter's own list and notifies it, so the
            // adapter keeps its original list reference.
            mCommentsList.clear();
            mCommentsList.addAll(mCricleInfo.getCircleCommentList());
            mCommentsAdapter.notifyDataSetChanged();
            tv_comments_number.setText(mCricleInfo.getCircleCommentList().size() + "");
        }
        else
        {
            lv_comments.setVisibility(View.GONE);
        }
        if ((mCricleInfo.getCircleCommentList() != null && !mCricleInfo.getCircleCommentList().isEmpty())
                && (mCricleInfo.getCirclePointList() != null && !mCricleInfo.getCirclePointList().isEmpty()))
        {
            tv_points_title_line.setVisibility(View.VISIBLE);
        }
        else
        {
            tv_points_title_line.setVisibility(View.GONE);
        }

        // Scrolls back to the top after each redraw.
        NestViewAction.NestViewGoTop(sv_content);
    }

    @Override
    public void onViewClick(View v)
    {

    }

    /**
     * Handles results from both the comment and point screens, which share REQUEST_CODE_CREATE.
     * The returned CircleInfoResponse is saved, and its comment and point lists replace the
     * current ones in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK && data != null
                && requestCode == CricleSendComment.REQUEST_CODE_CREATE)
        {
            CircleInfoResponse circleInfoResponse = (CircleInfoResponse) data
                    .getSerializableExtra(CricleSendComment.RESULT_KEY);
            Circle cricleInfo = mCircleOperations.saveCircleInfoResponseInTx(circleInfoResponse, false);

            if (cricleInfo != null && cricleInfo.getCircleCommentList() != null)
            {
                // Lists are replaced in place on the existing mCricleInfo rather than swapping the
                // object, so the other fields of the circle shown stay as they were.
                mCricleInfo.getCircleCommentList().clear();
                mCricleInfo.getCircleCommentList().addAll(cricleInfo.getCircleCommentList());

                mCricleInfo.getCirclePointList().clear();
                mCricleInfo.getCirclePointList().addAll(cricleInfo.getCirclePointList());
                updatePointAndCommentListView();
                // Other circle lists are told to reload from the local database, since the
                // comments or points changed here.
                sendRefreshCricleBroadcase();
            }
            else
            {
                DialogToolbox.showPromptMin(mActivity, "刷新失败");
            }
        }
    }

    /**
     * Deletes one comment on the server, then locally. obj is the DelCommonInfo set on the dialog
     * listener, and both the circle id and the comment id must be present before any request is
     * sent.
     */
    private void delCommonAction(Object obj)
    {
        if (obj == null)
        {
            DialogToolbox.showPromptMin(mActivity, "数据空");
            return;
        }

        final DelCommonInfo cricleCommon = (DelCommonInfo) obj;
        if (cricleCommon != null && cricleCommon.getCricleId() != null
                && cricleCommon.getCricleInfo().getComment_id() != null)
        {
            Map<String, String> putMap = new HashMap<String, String>();
            putMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
            putMap.put("circleId", cricleCommon.getCricleId());
            putMap.put("commentId", cricleCommon.getCricleInfo().getComment_id());

            // On code 200 the confirmation message is shown and the comment is dropped from the
            // database and from the circle's list; any other code only reports the error.
            VolleyResultAction volleyResultAction = new VolleyResultAction()
            {
                @Override
                public void requestSuccess(Object response)
                {
                    BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
                    if (br != null && br.code == 200)
                    {
                        DialogToolbox.showPromptMin(mActivity, br.message);

                        int jl = mCricleInfo.getCircleCommentList().size();
                        for (int j = 0; j < jl; j++)
                        {
                            CircleComment common = mCricleInfo.getCircleCommentList().get(j);
                            // Matching is by reference: the adapter item saved in DelCommonInfo is
                            // the same object copied from this list by
                            // updatePointAndCommentListView. Breaking right after the removal
                            // keeps the loop from running past the shortened list.
                            if (common == cricleCommon.getCricleInfo())
                            {
                                mCircleCommentOperations.deleteBean(common.getComment_id());
                                Log.i("TT", "SS   删除");
                                mCricleInfo.getCircleCommentList().remove(common);
                                break;
                            }
                        }

                        // Redrawing recounts the comments and hides the list if the last one was
                        // removed.
                        updatePointAndCommentListView();

                        sendRefreshCricleBroadcase();
                    }
                    else
                    {
                        responeMessageError(br);
                    }
                    mDialog.dismiss();
                }

                @Override
                public void requestError(VolleyError e)
                {
                    requestVolleyError(e);
                    mDialog.dismiss();
                }
            };
            mDialog.show();
            // Map keys id, circleId and commentId mirror the placeholders in the DELETE path.
            HttpClient.getInstance().delete("/v1/person/{id}/circle/{circleId}/comment/{commentId}", volleyResultAction, putMap);
        }
        else
        {
            DialogToolbox.showPromptMin(mActivity, "数据非法");
        }
    }

    /**
     * Deletes the whole post on the server. On success it removes the circle and its comments from
     * the database in one transaction, broadcasts the change and closes the screen.
     */
    private void cricleDelInfo(final String id)
    {
        Map<String, String> putMap = new HashMap<String, String>();
        putMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        putMap.put("circleId", id);
        VolleyResultAction volleyResultAction = new VolleyResultAction()
        {
            @Override
            public void requestSuccess(Object response)
            {
                BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
                if (br != null && br.code == 200)
                {
                    DialogToolbox.showPromptMin(mActivity, br.message);
                    mCircleOperations.delCircleAndCommentsInTx(id);
                    sendRefreshCricleBroadcase();
                    mActivity.finish();
                }
                else
                {
                    responeMessageError(br);
                }
                mDialog.dismiss();
            }

            @Override
            public void requestError(VolleyError e)
            {
                requestVolleyError(e);
                mDialog.dismiss();
            }
        };
        mDialog.show();
        HttpClient.getInstance().delete("/v1/person/{id}/circle/{circleId}", volleyResultAction, putMap);
    }

    /**
     * Sends the refresh broadcast through the application, so receivers registered for
     * action.refreshCircleListByLocal reload their circle lists from local data.
     */
    private void sendRefreshCricleBroadcase()
    {
        Intent ation = new Intent();
        ation.setAction("action.refreshCircleListByLocal");
        BaseApplication.getInstance().sendBroadcast(ation);
    }

}
