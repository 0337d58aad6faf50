/*
 * Shows one topic's detail screen: a header view with the author, date, title, text, images, point
 * count and comment count sits above a pull-to-refresh list of the topic's comments. Data arrives
 * first from the local topic store, then from two server requests, one for the topic and one for a
 * page of comments. Results are kept in mTopicInfo and mList and drawn by showContentDate and the
 * adapter. Reply, point and delete actions come back from the adapter through CallbackAction
 * fields, open other screens for a result, and are applied in onActivityResult. Delete dialogs
 * carry the target id in their listener's mDate, set just before show().
 */
package com.solsaro.ui.topic;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;
import com.solsaro.dao.bean.TopicAddReplyComment;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.TopicCommentInfoResponse;
import com.solsaro.dao.beans.TopicInfoResponse;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.TopicDaoHelper;
import com.solsaro.dao.parent.Topic;
import com.solsaro.publics.R;
import com.solsaro.repositories.TopicRepository;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.ui.views.DialogConfirmDate;
import com.solsaro.ui.views.ImageListView;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.TextViewFormAction;
import com.solsaro.util.UilActivity;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class TopicInfoFragment extends BaseFragmentSimpleTitle implements View.OnClickListener {
    /**
     * Intent extra key for the topic id. initDates reads it, and it is passed on to the comment
     * and point screens.
     */
    public static String TOPIC_INFO_ID = "topicId";
    /**
     * Extra key for a comment id. When a point result carries it, onActivityResult adds the points
     * to that comment instead of to the topic.
     */
    public static String TOPIC_COMMENT_ID = "topicCommentId";

    private PullToRefreshListView mListView;
    private View view_topicInfo;
    private LinearLayout ll_content;
    private ImageListView gv_images;
    private ImageView iv_avatar;
    private TextView tv_nickname, tv_date, tv_delaction;
    private TextView tv_title, tv_text;
    private TextView tv_points_number, tv_comments_number;

    private TopicInfoCommentAdapter mAdapter;
    /**
     * Backing list shared with mAdapter. "prev" loads clear it, "next" loads append to it, and new
     * comments are inserted at index 0.
     */
    private List<TopicCommentInfoResponse> mList;

    /**
     * Comes from the local store or the server and stays null until one of them supplies it, yet
     * the click handlers dereference it directly.
     */
    private Topic mTopicInfo;
    private String mTopicId;

    private DialogConfirmDate mDialogDelCommon;
    /**
     * The listener's mDate holds the comment id to delete, set by delCommentCallback before the
     * dialog is shown.
     */
    private DialogConfirmDate.MyDialogConfirmClickListener mDialogDelCommonClickListener;
    private DialogConfirmDate mDialogDelCrocle;
    /**
     * The listener's mDate holds the topic id, set by the delete link's click handler.
     */
    private DialogConfirmDate.MyDialogConfirmClickListener mDialogDelCrocleClickListener;

    @Inject
    TopicDaoHelper mTopicDaoHelper;
    @Inject
    TopicRepository mTopicRepository;
    @Inject
    FriendDaoHelper mFriendDaoHelper;

    /**
     * Number of comments requested per page through the "size" parameter.
     */
    private int pageSize = 10;

    @Override
    public void onViewClick(View v) {
    }


    /**
     * Adapter callback for replying to a comment. It opens the composer with the topic id plus the
     * target comment's id and author name, and starts it for a result so onActivityResult can
     * insert the new comment. Objects that are not TopicAddReplyComment are ignored.
     */
    CallbackAction addreplyComment = new CallbackAction() {
        @Override
        public void success(Object obj) {
            if (obj != null && obj instanceof TopicAddReplyComment) {
                TopicAddReplyComment bean = (TopicAddReplyComment) obj;
                Intent intent = new Intent(mActivity, TopicSendComment.class);
                intent.putExtra(TOPIC_INFO_ID, mTopicInfo.getTopic_id());
                intent.putExtra(TopicSendComment.COMMENT_TO_TOPIC_ID, bean.id);
                intent.putExtra(TopicSendComment.COMMENT_TO_USER_NAME, bean.userName);
                mFragment.startActivityForResult(intent, TopicSendComment.REQUEST_CODE_CREATE);
            }
        }

        @Override
        public void error(int type, Object obj) {

        }
    };

    /**
     * Adapter callback that receives a comment id and looks up that comment in the adapter. It
     * blocks points on the user's own comment and shows an error prompt when the comment has no
     * author id. Otherwise it opens the point screen with TOPIC_COMMENT_ID, so the result is
     * credited to that comment.
     */
    CallbackAction commentSendPoint = new CallbackAction() {
        @Override
        public void success(Object obj) {
            String commentId = obj.toString();
            TopicCommentInfoResponse comment = mAdapter.getItemId(commentId);
            if (comment.getFrom() != null && !TextUtils.isEmpty(comment.getFrom()._id)) {
                if (!comment.getFrom()._id.equals(getLoginUser().getUser_id())) {
                    Intent intent = new Intent(mActivity, TopicSendPointActivity.class);
                    intent.putExtra(TOPIC_INFO_ID, mTopicInfo.getTopic_id());
                    intent.putExtra(TOPIC_COMMENT_ID, commentId);
                    mFragment.startActivityForResult(intent, TopicSendPointActivity.REQUEST_CODE_CREATE);
                } else {
                    DialogToolbox.showPromptMin(mActivity, R.string.x_sns_send_point_my);
                }

            } else {
                DialogToolbox.showPromptMin(mActivity, R.string.x_date_error);
            }
        }

        @Override
        public void error(int type, Object obj) {

        }
    };

    /**
     * Only arms the confirm dialog with the comment id; the delete request is sent when the user
     * confirms.
     */
    CallbackAction delCommentCallback = new CallbackAction() {
        @Override
        public void success(Object date) {
            mDialogDelCommonClickListener.mDate = date;
            mDialogDelCommon.show();
        }

        @Override
        public void error(int type, Object obj) {

        }
    };

    /**
     * Runs after the topic is deleted: it asks topic lists to refresh, then closes the host
     * activity because the topic no longer exists.
     */
    CallbackAction delCallback = new CallbackAction() {
        @Override
        public void success(Object obj) {
            sendRefreshCricleBroadcase();
            mActivity.finish();
        }

        @Override
        public void error(int type, Object obj) {

        }
    };

    @Override
    public int initContentView() {
        return R.layout.activity_topic_info_comment;
    }

    @Override
    public void initViewsAndEvent(View contentView) {
        setTitleText(R.string.x_details);
        // Fills the injected fields. It must run before the adapter below is built, because the
        // adapter is given mFriendDaoHelper.
        getNetComponent().inject(this);

        mListView = (PullToRefreshListView) contentView.findViewById(R.id.topic_listview);

        LayoutInflater tips = LayoutInflater.from(mActivity);
        view_topicInfo = tips.inflate(R.layout.activity_topic_info, null);
        ListView lv = mListView.getRefreshableView();
        // The topic details become a header that scrolls with the comments; the false flag makes
        // the header non-selectable as a list item.
        lv.addHeaderView(view_topicInfo, null, false);

        ll_content = (LinearLayout) view_topicInfo.findViewById(R.id.topic_info_content);
        gv_images = (ImageListView) view_topicInfo.findViewById(R.id.topic_info_gridview);
        iv_avatar = (ImageView) view_topicInfo.findViewById(R.id.topic_info_avatar);
        tv_nickname = (TextView) view_topicInfo.findViewById(R.id.topic_info_nickname);
        tv_date = (TextView) view_topicInfo.findViewById(R.id.topic_info_date);
        tv_delaction = (TextView) view_topicInfo.findViewById(R.id.topic_info_delaction);

        tv_title = (TextView) view_topicInfo.findViewById(R.id.topic_textview_title);
        tv_text = (TextView) view_topicInfo.findViewById(R.id.topic_textview_text);

        tv_points_number = (TextView) view_topicInfo.findViewById(R.id.topic_textview_points_number);
        tv_comments_number = (TextView) view_topicInfo.findViewById(R.id.topic_textview_comments_number);
        TextViewFormAction.fromU(tv_delaction, R.string.topic_delete);

        mList = new ArrayList<>();
        // The adapter gets the three action callbacks and the logged-in user id.
        mAdapter = new TopicInfoCommentAdapter(mActivity, mList, mFriendDaoHelper,
                addreplyComment, commentSendPoint, delCommentCallback, getLoginUser().getUser_id());
        mListView.setAdapter(mAdapter);

        mDialogDelCrocleClickListener = new DialogConfirmDate.MyDialogConfirmClickListener() {
            @Override
            public void onBtnConfirmClick() {
                // The topic id comes from mDate; the repository receives the progress dialog and
                // delCallback for the outcome.
                mTopicRepository.deleteTopic(mDate.toString(), TopicInfoFragment.this.getActivity(), mDialog, delCallback);
            }
        };

        mDialogDelCommonClickListener = new DialogConfirmDate.MyDialogConfirmClickListener() {
            @Override
            public void onBtnConfirmClick() {
                // Shows a progress dialog, sends the delete request, and updates the screen only
                // on a code 200 response.
                mDialog.show();
                // Captured as final so the response callback can remove the same comment after the
                // request returns.
                final String commendId = mDate.toString();
                mTopicRepository.topicDelComment(mTopicId, commendId, new CallbackAction() {
                    @Override
                    public void success(Object obj) {
                        mDialog.dismiss();
                        // Records an analytics event for the deletion.
                        TCAgent.onEvent(mActivity, "话题", "删除评论");
                        BaseResponse br = mGson.fromJson(obj.toString(), BaseResponse.class);
                        if (br != null && br.code == 200) {
                            DialogToolbox.showPromptMin(TopicInfoFragment.this.getActivity(), br.message);
                            mAdapter.removeItem(commendId);
                            // Adjusts only the in-memory count (for example 5 becomes 4);
                            // showContentDate then redraws the header.
                            mTopicInfo.setComment(mTopicInfo.getComment() - 1);
                            showContentDate();
                        }
                    }

                    @Override
                    public void error(int type, Object obj) {
                        // On failure the error is reported and the progress dialog closed; the
                        // list is left unchanged.
                        HttpClient.requestVolleyError((VolleyError) obj, TopicInfoFragment.this.getActivity());
                        mDialog.dismiss();
                    }
                });
            }
        };
        mDialogDelCommon = new DialogConfirmDate(mActivity, mDialogDelCommonClickListener);
        mDialogDelCommon.setTipTxt(true, true, true, R.string.x_remind2, "确定删除这条评论？");

        mDialogDelCrocle = new DialogConfirmDate(mActivity, mDialogDelCrocleClickListener);
        mDialogDelCrocle.setTipTxt(true, true, true, R.string.x_remind2, "确定删除这条消息？");


        // The delete link is made visible only to the topic's author in showContentDate. The click
        // stores the topic id for the confirm listener.
        tv_delaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogDelCrocleClickListener.mDate = mTopicInfo.getTopic_id();
                mDialogDelCrocle.show();
            }
        });

        tv_points_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending points to one's own topic is refused with a prompt. Otherwise the point
                // screen opens without a comment id, so its result is added to the topic's flower
                // count.
                if (!mTopicInfo.getUser_id().equals(getLoginUser().getUser_id())) {
                    Intent intent = new Intent(mActivity, TopicSendPointActivity.class);
                    intent.putExtra(TOPIC_INFO_ID, mTopicInfo.getTopic_id());
                    mFragment.startActivityForResult(intent, TopicSendPointActivity.REQUEST_CODE_CREATE);
                } else {
                    DialogToolbox.showPromptMin(mActivity, R.string.x_sns_send_point_my);
                }
            }
        });

        tv_comments_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the composer with no reply target, so the comment is made on the topic
                // itself.
                Intent intent = new Intent(mActivity, TopicSendComment.class);
                intent.putExtra(TOPIC_INFO_ID, mTopicInfo.getTopic_id());
                mFragment.startActivityForResult(intent, TopicSendComment.REQUEST_CODE_CREATE);
            }
        });

        // Pulling down reloads the topic and the first comment page. Pulling up fetches the page
        // after the last loaded comment.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadContentDate(mTopicId);
                loadCommentByService("prev");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadCommentByService("next");
            }
        });
    }

    @Override
    public void initDates() {
        // The topic id comes from the host activity's intent. If it is missing or empty, an error
        // prompt is shown and the activity finishes.
        mTopicId = mActivity.getIntent().getStringExtra(TOPIC_INFO_ID);
        if (TextUtils.isEmpty(mTopicId)) {
            DialogToolbox.showPromptMin(mActivity, R.string.x_date_error);
            mActivity.finish();
        }
    }


    @Override
    public void loadDate() {
        loadLocalDate();
    }


    /**
     * Shows the stored topic at once when it is cached; otherwise it shows a progress dialog until
     * the server answers. In both cases it then requests the topic and the first comment page.
     */
    public void loadLocalDate() {
        mTopicInfo = mTopicDaoHelper.loadBean(mTopicId);

        if (mTopicInfo == null) {
            mDialog.show();
        } else {
            showContentDate();
        }
        loadContentDate(mTopicId);
        loadCommentByService("prev");
    }

    public void loadContentDate(String actionType) {
        Map<String, String> parameterMap = new HashMap<>();
        // These values fill the {id} and {topicId} placeholders in the request path.
        parameterMap.put("id", getLoginUser().getUser_id());
        parameterMap.put("topicId", mTopicId);

        VolleyResultAction volleyResult = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                mDialog.dismiss();
                TopicInfoResponse cricleInfo = mGson.fromJson(response.toString(), TopicInfoResponse.class);
                if (cricleInfo != null && cricleInfo.code == 200) {
                    // The response is saved to the local store, and the bean returned by that call
                    // replaces mTopicInfo before redrawing.
                    mTopicInfo = mTopicDaoHelper.saveBeanByResponseInTx(cricleInfo);
                    showContentDate();
                } else {
                    // Any other code, or a response that could not be parsed, shows the server
                    // message and closes the screen.
                    responeMessageError(cricleInfo);
                    mActivity.finish();
                }
            }

            @Override
            public void requestError(VolleyError e) {
                requestVolleyError(e);

                mDialog.dismiss();
                // The screen is closed when the error marks the data as invalid, or when no cached
                // topic exists to show.
                if (HttpClient.isInvalidDataStatus(e) || mTopicInfo == null)
                    getActivity().finish();
            }
        };
        HttpClient.getInstance().get("/v1/person/{id}/topic/{topicId}", volleyResult, parameterMap);
    }

    public void showContentDate() {
        if (mTopicInfo != null) {
            if (!TextUtils.isEmpty(mTopicInfo.getContent()) && !TextUtils.isEmpty(mTopicInfo.getContent())) {
                // The stored content is a JSON string that is parsed into a title, a text and an
                // image list.
                TopicInfoResponse.Content content = mGson.fromJson(mTopicInfo.getContent(), TopicInfoResponse.Content.class);
                if (content != null) {
                    if (content.getImages() != null && content.getImages().isEmpty()) {
                        // An empty image list hides the image grid.
                        gv_images.setVisibility(View.GONE);
                    } else
                        gv_images.setRecords(mActivity, mFragment, ll_content, content.getImages());
                    tv_title.setText(content.getTitle() != null ? content.getTitle() : "");
                    TextViewFormAction.fromTextAddAutoWeb(getActivity(), tv_text, content.getText());
                }
            }
            if (mTopicInfo.getUser() != null) {
                UilActivity.ShowAvatar(mTopicInfo.getUser().getAvatar() != null ? mTopicInfo.getUser().getAvatar() : "", iv_avatar);

                // The delete link is visible only when the topic's author id equals the logged-in
                // user's id.
                if (!TextUtils.isEmpty(mTopicInfo.getUser_id()) && mTopicInfo.getUser_id().equals(getLoginUser().getUser_id())) {
                    tv_delaction.setVisibility(View.VISIBLE);
                } else
                    tv_delaction.setVisibility(View.GONE);

                // The shown name comes from mFriendDaoHelper.getMemoNameOrNickName for the topic's
                // user.
                tv_nickname.setText(mFriendDaoHelper.getMemoNameOrNickName(mTopicInfo.getUser()));
            }
            // The server time is formatted by DateConvertTool with a month, day and time pattern;
            // a missing time shows blank.
            tv_date.setText(mTopicInfo.getCreatedAt() != null ? DateConvertTool.convertServerTimeGMT(mTopicInfo.getCreatedAt(), "M月d日 H:m:s") : "");

            // Null counts display as "0".
            tv_points_number.setText(mTopicInfo.getFlower() != null ? String.valueOf(mTopicInfo.getFlower()) : "0");
            tv_comments_number.setText(mTopicInfo.getComment() != null ? String.valueOf(mTopicInfo.getComment()) : "0");
        }
    }

    /**
     * With "prev" this loads the first page and replaces mList. With "next" it loads the page
     * after the last loaded comment, using that comment's id as the cursor.
     */
    public void loadCommentByService(final String actionType) {
        Map<String, String> urlMap = new HashMap<>();
        urlMap.put("id", getLoginUser().getUser_id());
        urlMap.put("topicId", mTopicId);

        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("action", actionType);
        parameterMap.put("size", "" + pageSize);

        VolleyResultAction volleyResult = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                // The refresh indicator is stopped before parsing, so it ends even when the body
                // is not a list.
                mListView.onRefreshComplete();
                List<TopicCommentInfoResponse> newList = mGson.fromJson(response.toString(), new TypeToken<List<TopicCommentInfoResponse>>() {
                }
                        .getType());
                if (newList != null) {
                    if (actionType.equals("prev")) {
                        mList.clear();
                    }
                    if (newList.size() == pageSize) {
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    mList.addAll(newList);
                    refreshComment();
                }
            }

            @Override
            public void requestError(VolleyError e) {
                mListView.onRefreshComplete();
                HttpClient.requestVolleyError(e, mActivity);
            }
        };
        if (actionType.equals("prev")) {
            // Only pull-down is allowed while a "prev" load is running; the mode is set back to
            // BOTH when the response arrives.
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else if (actionType.equals("next")) {
            if (mList != null && mList.size() >= 1) {
                // The cursor is the _id of the last comment in mList; for example, with 10
                // comments loaded it is the 10th comment's id.
                parameterMap.put("cursor", mList.get(mList.size() - 1).get_id());
            } else {
                // When the list is empty, an error is logged and the request is sent without a
                // cursor.
                Log.e("TT", "执行了一次错误的上拉操作");
            }
        }
        HttpClient.getInstance().get("/v1/person/{id}/topic/{topicId}/comment", volleyResult, urlMap, parameterMap);
    }

    private void refreshContentAndCommentListView() {
        showContentDate();
        refreshComment();
    }

    private void refreshComment() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Handles two results. A new comment is placed at the top, the comment count goes up by one
     * (null counts as 0, so null becomes 1), and the count is saved and broadcast. A point result
     * carries an int amount under RESULT_KEY: with TOPIC_COMMENT_ID it is added to that comment in
     * memory only; without it, it is added to the topic's flower count, which is saved and
     * broadcast (for example 3 plus 2 gives 5).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 发表评论结果
        if (Activity.RESULT_OK == resultCode && TopicSendComment.REQUEST_CODE_CREATE == requestCode && data != null && data.hasExtra(TopicSendComment.RESULT_KEY)) {
            TopicCommentInfoResponse circleInfoResponse = (TopicCommentInfoResponse) data.getSerializableExtra(TopicSendComment.RESULT_KEY);
            mList.add(0, circleInfoResponse);
            mTopicInfo.setComment((mTopicInfo.getComment() != null ? mTopicInfo.getComment() : 0) + 1);
            mTopicInfo.update();
            sendRefreshCricleBroadcase();
            refreshContentAndCommentListView();
        } else if (Activity.RESULT_OK == resultCode && TopicSendPointActivity.REQUEST_CODE_CREATE == requestCode && data != null && data.hasExtra(TopicSendPointActivity.RESULT_KEY)) {
            if (data.hasExtra(TOPIC_COMMENT_ID)) {
                String commentId = data.getStringExtra(TOPIC_COMMENT_ID);
                // The loop stops at the first comment with a matching id; if none matches, nothing
                // changes.
                for (TopicCommentInfoResponse comment : mList) {
                    if (comment.get_id().equals(commentId)) {
                        comment.setPointsCount(comment.getPointsCount() + data.getIntExtra(TopicSendPointActivity.RESULT_KEY, 0));
                        refreshComment();
                        break;
                    }
                }
            } else {
                mTopicInfo.setFlower(mTopicInfo.getFlower() + data.getIntExtra(TopicSendPointActivity.RESULT_KEY, 0));
                mTopicInfo.update();
                sendRefreshCricleBroadcase();
                refreshContentAndCommentListView();
            }
        }
    }

    /**
     * Sends a local refresh action through BaseApplication, so topic lists can reload from the
     * local store.
     */
    private void sendRefreshCricleBroadcase() {
        BaseApplication.getInstance().sendBroadcast("action.refreshTopicListByLocal");//发送本地更新数据的请求
    }
}
