/*
 * Shows one circle post (its text, an image grid, a shared-link card or a video preview, author
 * and date) with its points and comments, and lets the viewer give points, comment, reply, or
 * delete their own post and comments. initDates reads the circle id from the launching intent and
 * builds the comment adapter. loadDate shows any locally stored copy at once, then always fetches
 * the post from the server, saves it through CircleDaoHelper and redraws through showDate and
 * updatePointAndCommentListView. Results from the comment and point screens come back through
 * onActivityResult, which merges the returned lists into mCricleInfo. Deletions pass through
 * confirmation dialogs whose listeners carry the target in mDate, then an HTTP DELETE, local DAO
 * removal and a refresh broadcast.
 */
package com.solsaro.ui.circle;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solsaro.dao.bean.ImageBean;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.CircleInfoResponse;
import com.solsaro.dao.daoHelpers.CircleCommentDaoHelper;
import com.solsaro.dao.daoHelpers.CircleDaoHelper;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.parent.Circle;
import com.solsaro.dao.parent.CircleComment;
import com.solsaro.dao.parent.CirclePoint;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.GeneralActivity;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.ui.common.MicroVideoPlayerActivity;
import com.solsaro.ui.views.DialogConfirmDate;
import com.solsaro.ui.views.ImageListView;
import com.solsaro.ui.views.NestListView;
import com.solsaro.ui.views.NestViewAction;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.PhoneUtil;
import com.solsaro.util.UilActivity;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class CircleDetailFragment extends BaseFragmentSimpleTitle implements View.OnClickListener {

    /**
     * Intent extra key under which the launching screen passes the circle id; initDates reads it.
     * It is a public static field and is not final.
     */
    public static String CRICLE_INFO_ID = "cricelId";

    /**
     * Circle id taken from the intent. It is sent as "cid" in the fetch and as the circle id when
     * replying to another user's comment.
     */
    private String mCricleId;

    /**
     * Post currently shown. It is null until it is loaded from the DAO or the server, and a
     * successful server fetch replaces it wholesale. The click handlers dereference it, so they
     * depend on a load having set it.
     */
    private Circle mCricleInfo;
    /**
     * Backing list shared with mCommentsAdapter. It is cleared and refilled in place, never
     * reassigned, so the adapter keeps seeing the same list instance.
     */
    private List<CircleComment> mCommentsList;
    private CircleCommentsListAdapter mCommentsAdapter;

    @Inject
    CircleDaoHelper mCircleDaoHelper;
    @Inject
    CircleCommentDaoHelper mCircleCommentDaoHelper;
    @Inject
    FriendDaoHelper mFriendDaoHelper;

    ScrollView sv_content;
    LinearLayout ll_content, tv_comments_ll;
    ImageListView gv_images;
    ImageView iv_avatar, rl_web_share_image;
    private View videoContainer;
    private ImageView videoPreview;
    RelativeLayout rl_web_share_rl;
    TextView tv_text, rl_web_share_text, tv_nickname, tv_date, tv_delaction;

    TextView tv_points_number, tv_comments_number, tv_points_title, tv_points_action;
    RelativeLayout tv_points_ll;
    NestListView lv_comments;
    View view_line, tv_points_title_line;

    /**
     * 消息删除
     * */
    private DialogConfirmDate mDialogDelCrocle;
    /**
     * Confirm listener for deleting the whole post. Its mDate is set to the circle id just before
     * the dialog is shown.
     */
    private DialogConfirmDate.MyDialogConfirmClickListener mDialogDelCrocleClickListener;
    /**
     * 评论删除
     * */
    private DialogConfirmDate mDialogDelCommon;
    /**
     * Confirm listener for deleting a comment. Its mDate is set to a
     * CirclesListAdapter.DelCommonInfo holding the circle id and the chosen comment.
     */
    private DialogConfirmDate.MyDialogConfirmClickListener mDialogDelCommonClickListener;

    @Override
    public int initContentView() {
        return R.layout.activity_cricle_info;
    }

    @Override
    public void initViewsAndEvent(View contentView) {
        setTitleText(R.string.x_details);
        // Injection must happen before any DAO helper is touched, because initDates passes
        // mFriendDaoHelper into the adapter and the load methods use the circle DAOs.
        getNetComponent().inject(this);

        sv_content=(ScrollView)contentView.findViewById(R.id.cricle_info_sv_content);
        ll_content = (LinearLayout)contentView.findViewById(R.id.cricle_info_content);
        gv_images = (ImageListView) contentView.findViewById(R.id.cricle_info_gridview);
        videoContainer = (View) contentView.findViewById(R.id.circle_video_container);
        videoPreview = (ImageView) contentView.findViewById(R.id.circle_video_preview);

        rl_web_share_rl = (RelativeLayout)contentView.findViewById(R.id.cricle_info_content_link_rl);
        rl_web_share_image = (ImageView) contentView.findViewById(R.id.cricle_info_content_link_image);
        rl_web_share_text = (TextView) contentView.findViewById(R.id.cricle_info_content_link_text);

        iv_avatar = (ImageView) contentView.findViewById(R.id.cricle_info_avatar);
        tv_nickname = (TextView) contentView.findViewById(R.id.cricle_info_nickname);
        tv_date = (TextView) contentView.findViewById(R.id.cricle_info_date);
        tv_delaction= (TextView)contentView.findViewById(R.id.cricle_info_delaction);
        tv_text=(TextView)contentView.findViewById(R.id.cricle_textview_text);

        tv_points_number=(TextView)contentView.findViewById(R.id.cricle_textview_points_number);
        tv_comments_number=(TextView)contentView.findViewById(R.id.cricle_textview_comments_number);
        tv_comments_ll=(LinearLayout)contentView.findViewById(R.id.cricle_textview_comments_ll);
        tv_points_ll=(RelativeLayout)contentView.findViewById(R.id.cricle_textview_points_ll);
        tv_points_title=(TextView)contentView.findViewById(R.id.cricle_textview_points_title);
        tv_points_action=(TextView)contentView.findViewById(R.id.cricle_textview_points_action);
        tv_points_title_line=(View)contentView.findViewById(R.id.cricle_textview_points_title_line);
        lv_comments=(NestListView)contentView.findViewById(R.id.cricle_info_nestlistview_comments);
        view_line=(View)contentView.findViewById(R.id.cricle_info_line);
        // The points/comments block and the divider start hidden. updatePointAndCommentListView
        // reveals the block only when there are points or comments.
        tv_comments_ll.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);

        // Multi-line so that a long comma-separated list of point givers can wrap instead of being
        // cut off.
        tv_points_title.setSingleLine(false);
        mDialogDelCommonClickListener=new DialogConfirmDate.MyDialogConfirmClickListener() {
            @Override
            public void onBtnConfirmClick() {
                // mDate was filled with a DelCommonInfo by the item click or long-click handler
                // before the dialog was shown.
                delCommonAction(mDate);
            }
        };

        mDialogDelCrocleClickListener=new DialogConfirmDate.MyDialogConfirmClickListener() {
            @Override
            public void onBtnConfirmClick() {
                // mDate holds the circle id String stored by the delete-text click handler, so
                // toString simply passes that id on.
                cricleDelInfo(mDate.toString());
            }
        };

        mDialogDelCommon=new DialogConfirmDate(mActivity,mDialogDelCommonClickListener);
        // Confirmation prompt asking whether to delete this comment, with R.string.x_remind2 as
        // its title text.
        mDialogDelCommon.setTipTxt(true,true,true,R.string.x_remind2,"确定删除这条评论？");

        mDialogDelCrocle=new DialogConfirmDate(mActivity,mDialogDelCrocleClickListener);
        mDialogDelCrocle.setTipTxt(true,true,true,R.string.x_remind2,"确定删除这条消息？");

        tv_points_number.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The author cannot give points to their own post and only sees a prompt. Anyone
                // else opens CirclePointsGivingActivity with the circle id, using
                // REQUEST_CODE_CREATE, the same request code that onActivityResult handles for
                // comments.
                if(!(mCricleInfo.getUser_id().equals(getLoginUser().getUser_id()))){
                    Intent intent=new Intent(mActivity,CirclePointsGivingActivity.class);
                    intent.putExtra(CircleCommentReplyActivity.REQUEST_KEY, mCricleInfo.getCircle_id());
                    mFragment.startActivityForResult(intent, CircleCommentReplyActivity.REQUEST_CODE_CREATE);
                }else{
                    DialogToolbox.showPromptMin(mActivity,R.string.x_sns_send_point_my);
                }
            }
        });

        tv_comments_number.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the comment screen with only the circle id and no target user, so the
                // result is a new top-level comment that comes back through onActivityResult.
                Intent intent = new Intent(mActivity, CircleCommentReplyActivity.class);
                intent.putExtra(CircleCommentReplyActivity.REQUEST_KEY, mCricleInfo.getCircle_id());
                mFragment.startActivityForResult(intent, CircleCommentReplyActivity.REQUEST_CODE_CREATE);
            }
        });

        tv_delaction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The id must be stored before show(), because the confirm callback reads mDate
                // when the user accepts.
                mDialogDelCrocleClickListener.mDate=mCricleInfo.getCircle_id();
                mDialogDelCrocle.show();
            }
        });
        lv_comments.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
                // Tapping one's own comment offers to delete it. Tapping someone else's comment
                // opens the reply screen, adding COMMENT_TO_USER_ID when that comment has a
                // non-empty user id.
                if(mCommentsAdapter.getItem(arg2).getUser_id().equals(getLoginUser().getUser_id())){
                    CirclesListAdapter.DelCommonInfo delInfo=new CirclesListAdapter.DelCommonInfo();
                    delInfo.setCricleId(mCricleInfo.getCircle_id());
                    delInfo.setCricleInfo(mCommentsAdapter.getItem(arg2));

                    mDialogDelCommonClickListener.mDate=delInfo;
                    mDialogDelCommon.show();
                }else{
                    Intent intent = new Intent(mActivity, CircleCommentReplyActivity.class);
                    intent.putExtra(CircleCommentReplyActivity.REQUEST_KEY, mCricleId);
                    CircleComment circle = mCommentsAdapter.getItem(arg2);
                    if (circle != null && !TextUtils.isEmpty(circle.getUser_id())) {
                        intent.putExtra(CircleCommentReplyActivity.COMMENT_TO_USER_ID, circle.getUser_id());
                    }
                    mFragment.startActivityForResult(intent, CircleCommentReplyActivity.REQUEST_CODE_CREATE);
                }
            }
        });
        lv_comments.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
                CircleComment mCommons=mCommentsAdapter.getItem(arg2);
                boolean tag=false;
                // A long press allows deletion when the viewer owns the post or owns the comment.
                // Returning true consumes the press; returning false reports it as unhandled when
                // the viewer has no rights. Only the post-owner check guards against an empty user
                // id.
                if((!TextUtils.isEmpty(mCricleInfo.getUser_id()) && mCricleInfo.getUser_id().equals(getLoginUser().getUser_id())) || mCommons.getUser_id().equals(getLoginUser().getUser_id())){
                    CirclesListAdapter.DelCommonInfo delInfo=new CirclesListAdapter.DelCommonInfo();
                    delInfo.setCricleId(mCricleInfo.getCircle_id());
                    delInfo.setCricleInfo(mCommentsAdapter.getItem(arg2));

                    mDialogDelCommonClickListener.mDate=delInfo;
                    mDialogDelCommon.show();
                    tag=true;
                }
                return tag;
            }
        });
    }

    /**
     * Left empty; every clickable view gets its own listener in initViewsAndEvent instead.
     */
    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void initDates() {
        Intent intent = mActivity.getIntent();
        mCricleId = intent.getStringExtra(CRICLE_INFO_ID);

        // Without a circle id the screen prompts and finishes, and the adapter is not created.
        if (TextUtils.isEmpty(mCricleId)) {
            DialogToolbox.showPromptMin(mActivity, R.string.x_date_error);
            mActivity.finish();
        } else {
            mCommentsList=new ArrayList<CircleComment>();
            // The adapter receives mFriendDaoHelper along with the shared list, which is why
            // injection has to come first.
            mCommentsAdapter=new CircleCommentsListAdapter(mActivity, mCommentsList, mFriendDaoHelper);
            lv_comments.setAdapter(mCommentsAdapter);
        }
    }

    @Override
    public void loadDate() {
        loadLocalDate();
    }

    /**
     * Two-phase load. If a cached circle exists it is drawn immediately; otherwise the progress
     * dialog is shown. The server fetch runs in both cases, so with a cached copy showDate runs
     * twice: once with stored data and once with fresh data.
     */
    public void loadLocalDate() {

        // loadBean returns null when this circle has never been stored, which decides whether the
        // progress dialog is shown.
        mCricleInfo = mCircleDaoHelper.loadBean(mCricleId);
        if (mCricleInfo == null) {
            mDialog.show();
        } else {
            showDate();
        }
        loadDate(mCricleId);
    }

    public void loadDate(String actionType) {

        // The map keys match the {id} and {cid} placeholders in the request path: the logged-in
        // user and the circle.
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("id", getLoginUser().getUser_id());
        parameterMap.put("cid", mCricleId);

        VolleyResultAction volleyResult = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object result) {

                CircleInfoResponse cricleInfo = mGson.fromJson(result.toString(), CircleInfoResponse.class);

                // On code 200 the response is saved and the returned Circle becomes the new
                // mCricleInfo before it is redrawn. Any other code, or an unparsable body, shows
                // the server message and closes the screen. The progress dialog is dismissed on
                // both paths.
                if (cricleInfo != null && cricleInfo.code == 200) {
                    mCricleInfo = mCircleDaoHelper.saveCircleInfoResponseInTx(cricleInfo, false);
                    showDate();
                }else{
                    responeMessageError(cricleInfo);
                    mActivity.finish();
                }
                mDialog.dismiss();
            }

            @Override
            public void requestError(VolleyError error) {
                requestVolleyError(error);
                mDialog.dismiss();
                // On a network error the screen closes when the error is an invalid-data status or
                // when no cached copy was ever shown. With a cached copy the user keeps seeing the
                // stored data.
                if(HttpClient.isInvalidDataStatus(error) || mCricleInfo==null){
                    getActivity().finish();
                }
            }
        };

        HttpClient.getInstance().get("/v1/person/{id}/circle/{cid}", volleyResult,
                parameterMap);
    }

    /**
     * Redraws the post area from mCricleInfo and does nothing when it is null. The content field
     * is a JSON string parsed into CircleInfoResponse.Content, and it picks one of three layouts:
     * share card, video preview, or image grid. The body text is reset and hidden first, so a post
     * without text leaves no text from the previous draw.
     */
    public void showDate() {
        if (mCricleInfo != null) {
            tv_text.setText("");
            tv_text.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(mCricleInfo.getContent()) && mCricleInfo.getContent()!=null ){
                CircleInfoResponse.Content content = mGson.fromJson(mCricleInfo.getContent(),
                        CircleInfoResponse.Content.class);
                if (content != null) {

                    List<ImageBean> images = content.getImages();
                    if (CircleHelper.isShare(mCricleInfo)) {
                        rl_web_share_rl.setVisibility(View.VISIBLE);
                        gv_images.setVisibility(View.GONE);
                        // The share card uses the first image as its thumbnail. An empty URL is
                        // passed when there are no images.
                        if (images!=null && images.size() > 0) {
                            UilActivity.ShowImage(images.get(0).getUrl(), rl_web_share_image,
                                    UilActivity.getWebPageSharingImageOptions());
                        } else {
                            UilActivity.ShowImage("", rl_web_share_image,
                                    UilActivity.getWebPageSharingImageOptions());
                        }

                        // The card label falls back from title to link to an empty string. For
                        // example, an empty title with link "a" shows "a".
                        rl_web_share_text.setText(TextUtils.isEmpty(content.getTitle()) ?
                                TextUtils.isEmpty(content.getLink()) ? "" : content.getLink() :
                                content.getTitle());
                        // Copied into a final local so the click listener can capture it. An empty
                        // link shows an error prompt instead of opening a page.
                        final String url = content.getLink();
                        rl_web_share_rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (TextUtils.isEmpty(url)) {
                                    DialogToolbox.showPromptMin(mActivity, R.string.x_web_url_error);
                                } else {
                                    GeneralActivity.openWebPage(mActivity, url);
                                }
                            }
                        });
                    } else if (CircleHelper.isVideo(mCricleInfo)) {
                        // The preview box takes this height and derives its other side as height ×
                        // 1.3333334, truncated to int. For example, 300 gives 400.00002, which
                        // becomes 400.
                        int imageHeight = ImageListView.getImageWidth(ll_content, 2);
                        PhoneUtil.resize(videoContainer, (int) (imageHeight * 1.3333334f), imageHeight);
                        videoContainer.setVisibility(View.VISIBLE);
                        videoContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mActivity, MicroVideoPlayerActivity.class);
                                intent.putExtra("VIDEO_REMOTE_URL", CircleHelper.getVideoUrl(mCricleInfo));
                                intent.putExtra("VIDEO_THUMBNAIL_URL", CircleHelper.getThumbnailUrl
                                        (mCricleInfo));
                                mActivity.startActivity(intent);
                            }
                        });
                        // The thumbnail comes from CircleHelper rather than from
                        // content.getImages(), and tapping the box passes both the remote video
                        // URL and the thumbnail URL to the player.
                        UilActivity.ShowImage(CircleHelper.getThumbnailUrl(mCricleInfo), videoPreview);
                    } else {
                        rl_web_share_rl.setVisibility(View.GONE);

                        if (CircleHelper.isVideo(mCricleInfo)) {
                            images = CircleHelper.getPreviewImages(mCricleInfo);
                        }
                        gv_images.setVisibility(View.VISIBLE);
                        // setRecords is called only with a non-null list, and the grid is laid out
                        // against ll_content.
                        if (images!=null) {
                            gv_images.setRecords(mActivity, mFragment, ll_content, images);
                        }
                    }

                    // Share posts show the memo as their body text; all other posts show the text
                    // field. An empty value keeps the body hidden.
                    if (CircleHelper.isShare(mCricleInfo)) {
                        tv_text.setText(content.getMemo() != null ? content.getMemo() : "");
                        if (TextUtils.isEmpty(content.getMemo())) {
                            tv_text.setVisibility(View.GONE);
                        } else {
                            tv_text.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tv_text.setText(content.getText() != null ? content.getText() : "");
                        if (TextUtils.isEmpty(content.getText())) {
                            tv_text.setVisibility(View.GONE);
                        } else {
                            tv_text.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // Avatar, delete action and name are drawn only when the user object is present. The
            // delete text is visible only when the post's non-empty user id equals the logged-in
            // user's id.
            if(mCricleInfo.getUser()!=null){
                UilActivity.ShowAvatar(mCricleInfo.getUser().getAvatar()!=null?mCricleInfo.getUser().getAvatar():"",iv_avatar);
                if (!TextUtils.isEmpty(mCricleInfo.getUser_id()) && mCricleInfo.getUser_id().equals(getLoginUser().getUser_id())) {
                    tv_delaction.setVisibility(View.VISIBLE);
                } else {
                    tv_delaction.setVisibility(View.GONE);
                }
                tv_nickname.setText(mFriendDaoHelper.getMemoNameOrNickName(mCricleInfo.getUser()));
            }
            // A null creation time leaves the date empty. Otherwise the server's GMT time is
            // converted using the pattern "M月d日 H:m:s".
            tv_date.setText(mCricleInfo.getCreatedAt()!=null?DateConvertTool.convertServerTimeGMT(mCricleInfo.getCreatedAt(),"M月d日 H:m:s"):"");

            updatePointAndCommentListView();
        }
    }

    /**
     * Redraws the points and comments section from mCricleInfo. Counters are reset to "0" and
     * parts of the section are hidden first, so a post whose points or comments were all removed
     * is cleared as well. It runs after every load, every returned result and every comment
     * deletion.
     */
    private void updatePointAndCommentListView(){
        //更新点赞和评论视图
        tv_comments_ll.setVisibility(View.GONE);
        tv_points_number.setText("0");
        //点赞
        if(mCricleInfo.getCirclePointList()!=null && !mCricleInfo.getCirclePointList().isEmpty()){
            tv_comments_ll.setVisibility(View.VISIBLE);
            tv_points_ll.setVisibility(View.VISIBLE);

            Integer count=0;
            StringBuffer strBuffer=new StringBuffer();

            // Points are summed from each record's number, and the names of records that have a
            // user are joined with " , ". For example, records of 2 from A and 3 from B give "A ,
            // B , " and a count of 5.
            for(CirclePoint point:mCricleInfo.getCirclePointList()){
                if(point.getUser()!=null){
                    strBuffer.append(mFriendDaoHelper.getMemoNameOrNickName(point.getUser()));
                    strBuffer.append(" , ");
                }
                count+=Integer.valueOf(point.getNumber());;
            }
            // Removes the final three characters " , " (space, comma, space) and runs only when at
            // least one name was appended. With no names the title keeps its previous text.
            if(strBuffer.length()>0){
                //截取去掉最后添加的空格和逗号
                tv_points_title.setText(strBuffer.substring(0, strBuffer.length() -3));
            }
            tv_points_number.setText(count+"");
            // Only the post author sees the action text, which is pinned to the top-right of its
            // RelativeLayout and opens the point details for this circle.
            if(!TextUtils.isEmpty(mCricleInfo.getUser_id()) && mCricleInfo.getUser_id().equals(getLoginUser().getUser_id())){
                tv_points_action.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                tv_points_action.setLayoutParams(params);
                tv_points_action.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ActivitySnsTree2.gotoCirclePointDetails(mActivity,mCricleInfo.getCircle_id());
                    }
                });
            }else
                tv_points_action.setVisibility(View.GONE);
        }else
            tv_points_ll.setVisibility(View.GONE);
        //评论
        tv_comments_number.setText("0");
        // Comments are copied into the adapter's list, and the shown count is simply the size of
        // the list.
        if(mCricleInfo.getCircleCommentList()!=null && !mCricleInfo.getCircleCommentList().isEmpty()){
            tv_comments_ll.setVisibility(View.VISIBLE);
            lv_comments.setVisibility(View.VISIBLE);
            mCommentsList.clear();
            mCommentsList.addAll(mCricleInfo.getCircleCommentList());
            mCommentsAdapter.notifyDataSetChanged();
            tv_comments_number.setText(""+mCricleInfo.getCircleCommentList().size());
        }else{
            lv_comments.setVisibility(View.GONE);
        }
        //点赞评论都有时显示虚线
        if(mCricleInfo.getCircleCommentList()!=null && !mCricleInfo.getCircleCommentList().isEmpty() && mCricleInfo.getCirclePointList()!=null && !mCricleInfo.getCirclePointList().isEmpty()){
            tv_points_title_line.setVisibility(View.VISIBLE);
        }else{
            tv_points_title_line.setVisibility(View.GONE);
        }
        NestViewAction.NestViewGoTop(sv_content);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with data is handled. Both the comment screen and the points screen use
        // REQUEST_CODE_CREATE, so this single branch serves both.
        if (resultCode == mActivity.RESULT_OK && data != null) {
            if (requestCode == CircleCommentReplyActivity.REQUEST_CODE_CREATE) {
                CircleInfoResponse circleInfoResponse = (CircleInfoResponse) data
                        .getSerializableExtra(CircleCommentReplyActivity.RESULT_KEY);
                // The returned response is stored first, and its lists are then copied into the
                // existing mCricleInfo lists instead of replacing the object, so the content
                // already drawn stays as it is.
                Circle cricleInfo = mCircleDaoHelper.saveCircleInfoResponseInTx(circleInfoResponse, false);
                if (cricleInfo != null && cricleInfo.getCircleCommentList()!=null) {
                    mCricleInfo.getCircleCommentList().clear();
                    mCricleInfo.getCircleCommentList().addAll(cricleInfo.getCircleCommentList());
                    mCricleInfo.getCirclePointList().clear();
                    mCricleInfo.getCirclePointList().addAll(cricleInfo.getCirclePointList());
                    updatePointAndCommentListView();
                    sendRefreshCricleBroadcase();
                } else {
                    // Prompt meaning the refresh failed, shown when saving yields no circle or no
                    // comment list.
                    DialogToolbox.showPromptMin(mActivity,"刷新失败");
                }
            }
        }
    }

    /**
     * 删除评论、回复对象
     */
    private void delCommonAction(Object obj){

        // A null target only shows a prompt. Otherwise the object is cast to DelCommonInfo, the
        // only type the comment-delete listener is given.
        if(obj==null)
            DialogToolbox.showPromptMin(mActivity,"数据空");
        else{
            final CirclesListAdapter.DelCommonInfo cricleCommon=(CirclesListAdapter.DelCommonInfo)obj;
            // The request needs both a circle id and a comment id. When either is missing, the
            // "数据非法" (illegal data) prompt is shown and no request is sent.
            if(cricleCommon!=null && cricleCommon.getCricleId()!=null && cricleCommon.getCricleInfo().getComment_id()!=null){

                // The keys fill the {id}, {circleId} and {commentId} placeholders of the DELETE
                // path.
                Map<String, String> putMap = new HashMap<String, String>();
                putMap.put("id", getLoginUser().getUser_id());
                putMap.put("circleId", cricleCommon.getCricleId());
                putMap.put("commentId", cricleCommon.getCricleInfo().getComment_id());

                VolleyResultAction volleyResultAction = new VolleyResultAction() {

                    @Override
                    public void requestSuccess(Object result) {
                        BaseResponse br = mGson.fromJson(result.toString(), BaseResponse.class);
                        if (br != null && br.code == 200) {
                            DialogToolbox.showPromptMin(mActivity, br.message);

                            int jl=mCricleInfo.getCircleCommentList().size();
                            CircleComment common;
                            for(int j=0;j<jl;j++){
                                common=mCricleInfo.getCircleCommentList().get(j);
                                // This is an identity comparison. It matches because the adapter's
                                // items are the same CircleComment instances copied from
                                // mCricleInfo's list. The loop breaks right after remove(), so the
                                // shifted indexes are never read. If nothing matches, only the
                                // view is redrawn.
                                if(common==cricleCommon.getCricleInfo()){
                                    mCircleCommentDaoHelper.deleteBean(common.getComment_id());
                                    Log.i("TT", "SS   删除");
                                    mCricleInfo.getCircleCommentList().remove(common);
                                    break;
                                }
                            }
                            updatePointAndCommentListView();
                            sendRefreshCricleBroadcase();
                        } else {
                            responeMessageError(br);
                        }
                        mDialog.dismiss();
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        requestVolleyError(error);
                        mDialog.dismiss();
                    }
                };

                // The progress dialog is shown before sending, and both callbacks dismiss it.
                mDialog.show();
                HttpClient.getInstance().delete("/v1/person/{id}/circle/{circleId}/comment/{commentId}", volleyResultAction, putMap);
            }else
                DialogToolbox.showPromptMin(mActivity,"数据非法");
        }
    }

    /**
     * 删除信息
     */
    private void cricleDelInfo(final String id){
        Map<String, String> putMap = new HashMap<String, String>();
        putMap.put("id", getLoginUser().getUser_id());
        putMap.put("circleId", id);

        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object result) {
                BaseResponse br = mGson.fromJson(result.toString(), BaseResponse.class);
                if (br != null && br.code == 200) {
                    DialogToolbox.showPromptMin(mActivity, br.message);

                    mCircleDaoHelper.delCircleAndCommentsInTx(id);
                    sendRefreshCricleBroadcase();
                    mActivity.finish();
                } else {
                    responeMessageError(br);
                }
                mDialog.dismiss();
            }

            @Override
            public void requestError(VolleyError error) {
                requestVolleyError(error);
                mDialog.dismiss();
                if(HttpClient.isInvalidDataStatus(error)){
                    getActivity().finish();
                }
            }
        };

        mDialog.show();
        HttpClient.getInstance().delete("/v1/person/{id}/circle/{circleId}", volleyResultAction, putMap);
    }

    /**
     * 发送刷新广播
     */
    private void sendRefreshCricleBroadcase(){
        // Sent after each successful change (a returned comment or point result, a comment
        // deletion, a post deletion) so that screens registered for this action can refresh their
        // circle lists.
        BaseApplication.getInstance().sendBroadcast("action.refreshCircleListByLocal");
    }
}
