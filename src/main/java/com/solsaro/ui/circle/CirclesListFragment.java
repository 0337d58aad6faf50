/*
 * Shows a pull-to-refresh feed of circle posts, first filled from the local database and then
 * replaced by the repository's latest page, with more pages appended after the last post's id.
 * mList is the one list shared with CirclesListAdapter; every load, delete, block or reply result
 * edits it in place and then notifies the adapter. The adapter reports user actions through
 * CallbackAction fields, which either open another activity or arm a confirm dialog. On confirm,
 * the dialog's listener sends an HTTP request and, on code 200, updates both the stored rows and
 * mList. Results from the media picker, video recorder, cropper and reply screens come back
 * through onActivityResult, where imageSelectionAction tells a new post from a cover change, and
 * broadcasts registered at setup trigger reloads until onDestroy.
 */
package com.solsaro.ui.circle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import bolts.Continuation;
import bolts.Task;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;
import com.solsaro.dao.bean.CircleSend;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.CircleInfoResponse;
import com.solsaro.dao.daoHelpers.CircleDaoHelper;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.parent.Circle;
import com.solsaro.dao.parent.CircleComment;
import com.solsaro.publics.R;
import com.solsaro.repositories.CircleRepository;
import com.solsaro.ui.ClipImageActivity;
import com.solsaro.ui.GeneralActivity;
import com.solsaro.ui.NewBroadcastReceiver;
import com.solsaro.ui.common.BaseFragmentWithTitleBar;
import com.solsaro.ui.common.MicroVideoRecorderActivity;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.ui.gallery.MediaShowActivity;
import com.solsaro.ui.views.Dialog;
import com.solsaro.ui.views.DialogConfirmDate;
import com.solsaro.ui.views.SingleSelectDialog;
import com.solsaro.ui.views.ViewTopUserInfo;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class CirclesListFragment extends BaseFragmentWithTitleBar {
    private Activity mActivity;
    /**
     * Created once in findAndBindViews and handed to the adapter, so it is only cleared and
     * refilled, never reassigned; the adapter holds this same reference.
     */
    private List<Circle> mList;
    private PullToRefreshListView mListView;

    /**
     * Null until getNetComponent().inject(this) runs at the start of findAndBindViews.
     */
    @Inject
    CircleDaoHelper mCircleDaoHelper;

    @Inject
    FriendDaoHelper mFriendDaoHelper;

    @Inject
    CircleRepository mCircleRepository;

    private CirclesListAdapter mAdapter;
    private Gson mGson = new Gson();
    private Dialog mDialog;

    /**
     * Number of posts one page is expected to hold; each load result's size is compared against
     * it.
     */
    private int pageSize = 10;

    private Fragment mFragment;

    /**
     * These request codes are compared against requestCode in onActivityResult; the matching
     * launches go through getRootFragment().
     */
    private int REQUEST_CODE_CROP_IMAGE_REQUEST = 414;
    private int REQUEST_CODE_MEDIASHOWACTIVITY_REQUEST = 4368;
    private int REQUEST_CODE_MICRO_VIDEO_FRAGMENT_REQUEST = 4376;
    private ViewTopUserInfo mViewTopUserInfo;

    //图片选择操作
    private int imageSelectionAction = 0;
    /**
     * Kept after the picker returns so the crop result can overwrite the path of its first entry
     * before the cover is updated.
     */
    private ArrayList<MediaInfo> mMediaInfoList;

    //listview 圈子-头添加了几个固定组件
    public int mListViewTopVewNumber = 2;
    private RelativeLayout mRLContent;

    //显示 网络不可用
    private View newWorkTipsView;

    @Override
    public int initContentView() {
        return R.layout.z_tab_fragment_circle;
    }

    /**
     * view 初始化
     *
     * @param contentView
     */
    @Override
    public void findAndBindViews(View contentView) {
        // Injection must come first, since the adapter below gets mFriendDaoHelper and
        // loadDateByLocal reads mCircleDaoHelper.
        getNetComponent().inject(this);

        setTitleBarVisible(false);

        mActivity = getActivity();

        mFragment = this;

        // One loading dialog is shared by every request in this fragment; each request shows it
        // and its callbacks dismiss it.
        mDialog = DialogToolbox.loadingDialog(mActivity, R.string.x_request);

        mListView = (PullToRefreshListView) contentView.findViewById(R.id.sns_listview);
        mRLContent = (RelativeLayout) contentView.findViewById(R.id.sns_list_rl);

        // Header showing the logged-in user. Its link starts hidden and is shown by the load
        // methods only when they find no posts, and this fragment is set as the click listener of
        // its background.
        mViewTopUserInfo = new ViewTopUserInfo(mActivity);
        mViewTopUserInfo.setUser(getLoginUser());
        mViewTopUserInfo.setUserClick(mUserClick);
        mViewTopUserInfo.getLink().setVisibility(View.GONE);
        mViewTopUserInfo.mImageViewBg.setOnClickListener(this);

        LayoutInflater tips = LayoutInflater.from(mActivity);
        newWorkTipsView = tips.inflate(R.layout.view_network_tips, null);

        ListView lv = mListView.getRefreshableView();
        // Both headers are added as not selectable and before setAdapter is called, with the
        // network tips above the user info.
        lv.addHeaderView(newWorkTipsView, null, false);
        lv.addHeaderView(mViewTopUserInfo, null, false);

        // Five filters, each registered separately for the same receiver, which tells the actions
        // apart by name in onReceive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refreshCricle");
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilter);

        IntentFilter intentFilterCover = new IntentFilter();
        intentFilterCover.addAction("action.refreshCircleCover");
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilterCover);

        IntentFilter intentCircleUpdate = new IntentFilter();
        intentCircleUpdate.addAction("action.refreshCircleListByLocal");
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentCircleUpdate);

        IntentFilter intentLogUserUpdateInfo = new IntentFilter();
        intentLogUserUpdateInfo.addAction("action.refreshLoginUserInfo");
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentLogUserUpdateInfo);

        IntentFilter intentNewWorkStatus = new IntentFilter();
        intentNewWorkStatus.addAction("action.refreshNetWorkStatus");
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentNewWorkStatus);


        mList = new ArrayList<>();

        // The adapter gets the shared list, the callbacks declared below and the login user's id.
        mAdapter = new CirclesListAdapter(mActivity, this, mList, mUserAction, mDelAction, mAddPointAction, mAddCommentAction, mDelCommentAction, mBlockedAction, mBlockedRelieveAction, mFriendDaoHelper, getLoginUser().getUser_id());
        mListView.setAdapter(mAdapter);


        // Pulling down reloads the first page; pulling up appends the page after the last loaded
        // post.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadLatestMessages();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreMessages();
            }
        });

        //删除 圈子
        mDialogDelCircleClickListener = new DialogConfirmDate.MyDialogConfirmClickListener() {
            @Override
            public void onBtnConfirmClick() {
                TCAgent.onEvent(mActivity, "蕃茄圈", "删除蕃茄圈");
                cricleDelInfo(mDate.toString());
            }
        };
        mDialogDelCrocle = new DialogConfirmDate(mActivity, mDialogDelCircleClickListener);
        mDialogDelCrocle.setTipTxt(true, true, true, R.string.x_remind2, "确定删除这条消息？");

        //删除 评论
        mDialogDelCommonClickListener = new DialogConfirmDate.MyDialogConfirmClickListener() {
            @Override
            public void onBtnConfirmClick() {
                TCAgent.onEvent(mActivity, "蕃茄圈", "删除评论");
                delCommonAction(mDate);
            }
        };
        mDialogDelCommon = new DialogConfirmDate(mActivity, mDialogDelCommonClickListener);
        mDialogDelCommon.setTipTxt(true, true, true, R.string.x_remind2, "确定删除这条评论？");

        //屏蔽
        mDialogBlockedActionClickListener = new DialogConfirmDate.MyDialogConfirmClickListener() {
            @Override
            public void onBtnConfirmClick() {
                TCAgent.onEvent(mActivity, "园所_班级", "蕃茄圈_屏蔽");
                if (mDate != null) {
                    blockedCircle(mDate.toString());
                }
            }
        };
        mDialogBlockedAction = new DialogConfirmDate(mActivity, mDialogBlockedActionClickListener);
        mDialogBlockedAction.setTipTxt(true, true, true, R.string.x_remind2, "确定屏蔽这条蕃茄圈？");

        //解除屏蔽
        mDialogBlockedRelieveActionClickListener = new DialogConfirmDate.MyDialogConfirmClickListener() {
            @Override
            public void onBtnConfirmClick() {
                TCAgent.onEvent(mActivity, "园所_班级", "蕃茄圈_解除屏蔽");
                if (mDate != null) {
                    blockedrelieveCircle(mDate.toString());
                }
            }
        };
        mDialogBlockedRelieveAction = new DialogConfirmDate(mActivity, mDialogBlockedRelieveActionClickListener);
        mDialogBlockedRelieveAction.setTipTxt(true, true, true, R.string.x_remind2, "确定解除屏蔽这条蕃茄圈？");


        //加载 本地数据
        NewBroadcastReceiver.newWorkCheck(mActivity);
        loadDateByLocal();
        if (mList.isEmpty()) {
            //Load online
            mDialog.show();
        }
        loadLatestMessages();

    }

    /**
     * Replaces the whole list with all stored posts, newest created first, and shows the header
     * link when there are none.
     */
    public void loadDateByLocal() {
        mList.clear();
        List<Circle> cl = mCircleDaoHelper.loadAllByCreateAtDesc();
        mList.addAll(cl);

        mAdapter.notifyDataSetChanged(0);
        if (cl.isEmpty()) {
            mViewTopUserInfo.getLink().setVisibility(View.VISIBLE);
        } else {
            mViewTopUserInfo.getLink().setVisibility(View.GONE);
        }
    }

    /**
     * Disables pull-up while the first page loads. On success the mode goes back to BOTH; if the
     * task faults, is cancelled or returns null, the list keeps its old contents and the mode
     * stays PULL_FROM_START until a later load succeeds.
     */
    public void loadLatestMessages() {
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mCircleRepository.getLatestMessages().continueWith(new Continuation<List<Circle>, Void>() {
            @Override
            public Void then(Task<List<Circle>> task) throws Exception {
                if (!task.isFaulted() && !task.isCancelled()) {
                    List<Circle> circles = task.getResult();
                    // A null result is treated like a failure: nothing in the list or the header
                    // changes.
                    if (circles != null) {
                        mList.clear();
                        mList.addAll(circles);

                        if (circles.isEmpty()) {
                            mViewTopUserInfo.getLink().setVisibility(View.VISIBLE);
                        } else {
                            mViewTopUserInfo.getLink().setVisibility(View.GONE);
                        }
                        if (circles.size() == pageSize) {
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        // The adapter's own overload takes an int; this is the only call in the
                        // fragment that passes 1, made right after an online first-page load.
                        mAdapter.notifyDataSetChanged(1);
                        ((ListView) mListView.getRefreshableView()).setSelection(0);
                    }
                }

                // Runs whether or not the task succeeded, so the loading dialog and the pull
                // indicator always stop.
                mDialog.dismiss();
                mListView.onRefreshComplete();
                return null;
            }
        });
    }

    /**
     * Pages by the id of the last post in the list (for example, the tenth post's id when ten are
     * shown) and appends what comes back. With no posts there is no anchor, so it returns without
     * a request.
     */
    public void loadMoreMessages() {
        if (mList == null || mList.size() < 1)
            return;
        String circleId = mList.get(mList.size() - 1).getCircle_id();
        mCircleRepository.getMoreMessages(circleId).continueWith(new Continuation<List<Circle>, Void>() {
            @Override
            public Void then(Task<List<Circle>> task) throws Exception {
                if (!task.isFaulted() && !task.isCancelled()) {
                    List<Circle> circles = task.getResult();
                    mListView.onRefreshComplete();
                    if (circles != null) {
                        // Appended after the existing posts; unlike loadLatestMessages, the list
                        // is not cleared first.
                        mList.addAll(circles);
                        if (circles.size() == pageSize) {
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        mAdapter.notifyDataSetChanged(0);
                    }
                }

                mDialog.dismiss();
                mListView.onRefreshComplete();
                return null;
            }
        });
    }

    @Override
    public void onViewClick(View v) {

        int viewId = v.getId();
        // The publish button asks for a photo or short video post, while the cover background
        // opens the picker directly. Both set imageSelectionAction first, because the result only
        // arrives later in onActivityResult.
        if (viewId == R.id.image_right) {
            //发布圈子
            imageSelectionAction = 1;
            // The selector's own callback does nothing; choices are handled by the item listener
            // below.
            final SingleSelectDialog newCircleTypeSelector = new SingleSelectDialog(getActivity(), new CallbackAction() {
                @Override
                public void success(Object obj) {

                }

                @Override
                public void error(int requestCode, Object data) {

                }
            });
            newCircleTypeSelector.setTitleLeft("发蕃茄圈");
            newCircleTypeSelector.bindResource(new String[]{"照片", "小视频"}, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    newCircleTypeSelector.dismiss();
                    // Position 0, the first option, opens the media picker; any other position
                    // starts the video recorder with REQUEST_CODE_MICRO_VIDEO_FRAGMENT_REQUEST.
                    if(position==0) {

                        MediaShowActivity.gotoPicForResult(getRootFragment(), 1, 8, null);

                    } else {
                        final Context context = getActivity();
                        Intent intent = new Intent(context, MicroVideoRecorderActivity.class);
                        getRootFragment().startActivityForResult(intent, REQUEST_CODE_MICRO_VIDEO_FRAGMENT_REQUEST);
                    }
                }
            });

            newCircleTypeSelector.show();

        } else if (viewId == R.id.view_top_user_info_bg) {
            //修改封面
            imageSelectionAction = 2;
            MediaShowActivity.gotoPicForResult(getRootFragment(), 2, 1, null);
        }
    }

    @Override
    protected Fragment getRootFragment(){
        // Starts at this fragment's parent and climbs until it reaches a fragment with no parent,
        // which it returns; this requires the fragment to be nested inside another.
        Fragment fragment = getParentFragment();
        while (fragment.getParentFragment() != null){
            fragment = fragment.getParentFragment();
        }
        return fragment;
    }

    //头像单击
    private CallbackAction mUserClick = new CallbackAction() {
        @Override
        public void success(Object obj) {
            ActivitySnsTree2.gotoCircleUserList(mActivity, getLoginUser().getUser_id());
        }

        @Override
        public void error(int requestCode, Object data) {

        }
    };

    //头像
    private CallbackAction mUserAction = new CallbackAction() {

        @Override
        public void success(Object obj) {
            // The adapter passes the tapped user's id; a null id shows an error prompt instead.
            if (obj != null) {
                ActivitySnsTree2.gotoCircleUserList(mActivity, obj.toString());
            } else {
                DialogToolbox.showPromptMin(getActivity(), R.string.x_user_date_error);
            }

        }

        @Override
        public void error(int requestCode, Object data) {

        }
    };

    //圈子删除
    private CallbackAction mDelAction = new CallbackAction() {
        @Override
        public void success(Object obj) {

            // Deletion waits for the user to confirm, so here the id is only stored on the
            // listener before the dialog is shown.
            mDialogDelCircleClickListener.mDate = obj;
            mDialogDelCrocle.show();
        }

        @Override
        public void error(int requestCode, Object data) {

        }
    };

    //圈子---对赞操作
    private CallbackAction mAddPointAction = new CallbackAction() {

        @Override
        public void success(Object obj) {
            if (obj != null) {
                // Opens the points screen with the circle id under the reply screen's key and
                // request code, so onActivityResult handles its result in the same branch as a
                // comment reply.
                Intent intent = new Intent(mActivity, CirclePointsGivingActivity.class);
                intent.putExtra(CircleCommentReplyActivity.REQUEST_KEY, obj.toString());
                getRootFragment().startActivityForResult(intent, CircleCommentReplyActivity.REQUEST_CODE_CREATE);
            }

        }

        @Override
        public void error(int requestCode, Object data) {

        }
    };

    //圈子---添加回复评论
    private CallbackAction mAddCommentAction = new CallbackAction() {

        @Override
        public void success(Object obj) {
            // Only a CircleSend is accepted; its circle id and the user being replied to are
            // passed to the reply screen.
            if (obj != null && obj instanceof CircleSend) {
                CircleSend circleSend = (CircleSend) obj;
                Intent intent = new Intent(mActivity, CircleCommentReplyActivity.class);
                intent.putExtra(CircleCommentReplyActivity.REQUEST_KEY, circleSend.circleId);
                intent.putExtra(CircleCommentReplyActivity.COMMENT_TO_USER_ID, circleSend.toUserId);
                getRootFragment().startActivityForResult(intent, CircleCommentReplyActivity.REQUEST_CODE_CREATE);
            }
        }

        @Override
        public void error(int requestCode, Object data) {

        }
    };

    //圈子---删除评论
    private CallbackAction mDelCommentAction = new CallbackAction() {

        @Override
        public void success(Object obj) {
            if (obj != null) {
                mDialogDelCommonClickListener.mDate = obj;
                mDialogDelCommon.show();
            }
        }

        @Override
        public void error(int requestCode, Object data) {

        }
    };

    //屏蔽行为
    private CallbackAction mBlockedAction = new CallbackAction() {

        @Override
        public void success(Object obj) {
            if (obj != null) {
                mDialogBlockedActionClickListener.mDate = obj;
                mDialogBlockedAction.show();
            }
        }


        @Override
        public void error(int requestCode, Object data) {

        }
    };

    //解除屏蔽
    private CallbackAction mBlockedRelieveAction = new CallbackAction() {

        @Override
        public void success(Object obj) {
            if (obj != null) {
                mDialogBlockedRelieveActionClickListener.mDate = obj;
                mDialogBlockedRelieveAction.show();
            }
        }


        @Override
        public void error(int requestCode, Object data) {

        }
    };
    //删除 圈子
    private DialogConfirmDate mDialogDelCrocle;
    private DialogConfirmDate.MyDialogConfirmClickListener mDialogDelCircleClickListener;
    //删除 评论
    private DialogConfirmDate mDialogDelCommon;
    private DialogConfirmDate.MyDialogConfirmClickListener mDialogDelCommonClickListener;

    //屏蔽
    private DialogConfirmDate mDialogBlockedAction;
    private DialogConfirmDate.MyDialogConfirmClickListener mDialogBlockedActionClickListener;

    //解除屏蔽
    private DialogConfirmDate mDialogBlockedRelieveAction;
    private DialogConfirmDate.MyDialogConfirmClickListener mDialogBlockedRelieveActionClickListener;

    //圈子 屏蔽
    private void blockedCircle(String id) {

        // The map keys id and cid match the placeholders in the request path. On code 200, the
        // stored row and the matching list post are both marked with "True" and the login user's
        // id, so the list changes without a reload. Any other code, including a response that
        // parses to null, goes to HttpClient.responeMessageError.
        final String circleId = id;
        Map<String, String> putMap = new HashMap<String, String>();
        putMap.put("id", getLoginUser().getUser_id());
        putMap.put("cid", circleId);

        VolleyResultAction putAction = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {
                BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
                if (br != null && br.code == 200) {
                    DialogToolbox.showPromptMin(mActivity, br.message);
                    Circle circle = mCircleDaoHelper.loadBean(circleId);
                    circle.setBlocked("True");
                    circle.setBlockedBy(getLoginUser().getUser_id());
                    circle.update();

                    // Stops at the first post with this id.
                    for (Circle c : mList) {
                        if (c.getCircle_id().equals(circleId)) {
                            c.setBlocked("True");
                            c.setBlockedBy(getLoginUser().getUser_id());
                            break;
                        }
                    }

                    mAdapter.notifyDataSetChanged(0);
                } else {
                    HttpClient.responeMessageError(br, getActivity());
                }

                mDialog.dismiss();
            }

            @Override
            public void requestError(VolleyError e) {
                HttpClient.requestVolleyError(e, getActivity());
                mDialog.dismiss();
            }
        };
        // Shown before the request is sent; both callbacks dismiss it.
        mDialog.show();

        HttpClient.getInstance().put("/v1/person/{id}/circle/{cid}/block", putAction, putMap, null);

    }

    //圈子 解除屏蔽
    private void blockedrelieveCircle(String id) {

        // Mirrors blockedCircle with the unblock path: on code 200, the row and the list post are
        // set to "False" with an empty blocked-by id.
        final String circleId = id;
        Map<String, String> putMap = new HashMap<String, String>();
        putMap.put("id", getLoginUser().getUser_id());
        putMap.put("cid", circleId);

        VolleyResultAction putAction = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {
                BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
                if (br != null && br.code == 200) {
                    DialogToolbox.showPromptMin(mActivity, br.message);
                    Circle circle = mCircleDaoHelper.loadBean(circleId);
                    circle.setBlocked("False");
                    circle.setBlockedBy("");
                    circle.update();

                    for (Circle c : mList) {
                        if (c.getCircle_id().equals(circleId)) {
                            c.setBlocked("False");
                            c.setBlockedBy("");
                            break;
                        }
                    }

                    mAdapter.notifyDataSetChanged(0);
                } else {
                    HttpClient.responeMessageError(br, getActivity());
                }

                mDialog.dismiss();

            }

            @Override
            public void requestError(VolleyError e) {
                HttpClient.requestVolleyError(e, getActivity());
                mDialog.dismiss();
            }
        };
        mDialog.show();

        HttpClient.getInstance().put("/v1/person/{id}/circle/{cid}/unblock", putAction, putMap, null);

    }


    //删除 圈子 评论
    private void delCommonAction(Object obj) {
        // Checks that the confirm dialog delivered a DelCommonInfo with both a circle id and a
        // comment id before sending a DELETE whose map keys match the path placeholders. Non-200
        // responses and request errors only close the loading dialog.
        if (obj == null) {
            DialogToolbox.showPromptMin(mActivity, "数据空");
            return;
        }
        final CirclesListAdapter.DelCommonInfo cricleCommon = (CirclesListAdapter.DelCommonInfo) obj;
        if (cricleCommon == null || cricleCommon.getCricleId() == null || cricleCommon.getCricleInfo().getComment_id() == null) {
            DialogToolbox.showPromptMin(mActivity, "数据非法");
            return;
        }

        Map<String, String> putMap = new HashMap<String, String>();
        putMap.put("id", getLoginUser().getUser_id());
        putMap.put("circleId", cricleCommon.getCricleId());
        putMap.put("commentId", cricleCommon.getCricleInfo().getComment_id());


        VolleyResultAction putAction = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {
                BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
                if (br != null && br.code == 200) {
                    DialogToolbox.showPromptMin(mActivity, br.message);

                    int l = mList.size();
                    for (int i = 0; i < l; i++) {
                        Circle cricle = mList.get(i);
                        boolean isnext = false;
                        if (cricle.getCircle_id().equals(cricleCommon.getCricleId())) {
                            isnext = true;
                            int jl = cricle.getCircleCommentList().size();
                            for (int j = 0; j < jl; j++) {
                                CircleComment common = cricle.getCircleCommentList().get(j);
                                // The comment is matched by reference, so the DelCommonInfo must
                                // hold the same CircleComment object that sits in the post's
                                // comment list; an equal copy would not be found.
                                if (common == cricleCommon.getCricleInfo()) {
                                    common.delete();
                                    // The comment is removed from both the database and the list,
                                    // then the loop breaks at once so the cached size jl is never
                                    // used on the shortened list.
                                    cricle.getCircleCommentList().remove(common);
                                    break;
                                }
                            }
                        }
                        // Once the post with this id has been searched, the outer loop stops even
                        // if the comment was not found.
                        if (isnext)
                            break;
                    }

                    mAdapter.notifyDataSetChanged(0);

                }

                mDialog.dismiss();
            }

            @Override
            public void requestError(VolleyError e) {

                mDialog.dismiss();
            }
        };
        mDialog.show();

        HttpClient.getInstance().delete("/v1/person/{id}/circle/{circleId}/comment/{commentId}", putAction, putMap);
    }

    //删除 圈子
    private void cricleDelInfo(String id) {
        // On code 200, deletes the post's row and removes it from the list; as in delCommonAction,
        // other codes and request errors only close the loading dialog.
        final String circleId = id;

        Map<String, String> putMap = new HashMap<String, String>();
        putMap.put("id", getLoginUser().getUser_id());
        putMap.put("circleId", circleId);

        VolleyResultAction putAction = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {
                BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
                if (br != null && br.code == 200) {
                    DialogToolbox.showPromptMin(mActivity, br.message);

                    int l = mList.size();
                    for (int i = 0; i < l; i++) {
                        Circle cricle = mList.get(i);
                        if (cricle.getCircle_id().equals(circleId)) {
                            cricle.delete();
                            // Breaking right after the removal keeps the loop from reading index
                            // l-1 of a list that is now one shorter.
                            mList.remove(cricle);
                            break;
                        }
                    }

                    mAdapter.notifyDataSetChanged(0);

                }

                mDialog.dismiss();
            }

            @Override
            public void requestError(VolleyError e) {

                mDialog.dismiss();
            }
        };
        mDialog.show();

        HttpClient.getInstance().delete("/v1/person/{id}/circle/{circleId}", putAction, putMap);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles four results: a recorded video opens the video post editor; picked media starts
        // a post or a cover crop, depending on imageSelectionAction; a crop updates the cover; and
        // a reply or points result refreshes that post's comments and points.
        Log.e("CircleFragment", "===onActivityResult===");

        if (requestCode == REQUEST_CODE_MICRO_VIDEO_FRAGMENT_REQUEST && resultCode == Activity.RESULT_OK) {
            // The recorder returns the video's Uri and a file key, both forwarded as extras to the
            // editor.
            final Uri uri = data.getParcelableExtra("Result_Uri");
            final String fileKey = data.getStringExtra("Result_File_Key");
            // 启动MicroVideoCircleCreateFragment
            GeneralActivity.startActivity2(getActivity(), MicroVideoCircleCreateFragment.class, new GeneralActivity.ExtrasExtender() {
                @Override
                public void extend(Intent intent) {
                    intent.putExtra(MicroVideoCircleCreateFragment.URI_Key, uri)
                            .putExtra(MicroVideoCircleCreateFragment.File_Key, fileKey);
                }
            });
        }

        if (requestCode == REQUEST_CODE_MEDIASHOWACTIVITY_REQUEST && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("mediaData_res")) {
                mMediaInfoList = (ArrayList<MediaInfo>) data.getSerializableExtra("mediaData_res");

                if (mMediaInfoList != null) {
                    // A value of 1 means the pick came from the publish button and 2 means it came
                    // from the cover; 0 or any other value does nothing.
                    if (imageSelectionAction == 1) {
                        //发布圈子
                        ActivitySnsTree3.gotoSendNewInfoFragment(getActivity(), (ArrayList<MediaInfo>) mMediaInfoList);

                    } else if (imageSelectionAction == 2) {
                        //头部封面更新
                        if (mMediaInfoList.isEmpty() || mMediaInfoList.get(0).filePath == null) {
                            Log.e("TT", "蕃茄圈  - 首页 - 修改封面URL错误");
                            return;
                        }
                        // The cropper gets the first picked file with ActionImageIsRect set to
                        // true, and its result comes back under REQUEST_CODE_CROP_IMAGE_REQUEST.
                        final Context context = mActivity;
                        Intent intent = new Intent(context, ClipImageActivity.class);
                        intent.putExtra("ActionImageUrl", mMediaInfoList.get(0).filePath);
                        intent.putExtra("ActionImageIsRect", true);
                        getRootFragment().startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE_REQUEST);
                    }
                }

            }
        } else if (requestCode == REQUEST_CODE_CROP_IMAGE_REQUEST && resultCode == Activity.RESULT_OK) {
            //裁剪操作后事件
            if (data != null && data.hasExtra("ActionImageUrl")) {
                // The crop result overwrites the first picked entry's path, so mMediaInfoList must
                // still hold the list from the picker step; an empty or blank path is only logged.
                String newImage = data.getStringExtra("ActionImageUrl");
                if (!newImage.trim().equals("")) {
                    mMediaInfoList.get(0).filePath = newImage;
                    mViewTopUserInfo.UpdateCover(mMediaInfoList);
                } else {
                    Log.e("TT", "蕃茄圈  - 首页 - 修改封面 - 图片裁剪返回错误");
                }
            }
        }

        if (resultCode == Activity.RESULT_OK && requestCode == CircleCommentReplyActivity.REQUEST_CODE_CREATE && data != null && data.hasExtra(CircleCommentReplyActivity.RESULT_KEY)) {
            //看点 -- 对赞  评论回复 列表更新
            CircleInfoResponse circleInfoResponse = (CircleInfoResponse) data.getSerializableExtra(CircleCommentReplyActivity.RESULT_KEY);
            // Saves the returned post with its comments and points, then copies the fresh lists
            // into the matching post in mList.
            Circle cricleInfo = mCircleDaoHelper.saveCircleInfoResponseInTx(circleInfoResponse, false);

            if (cricleInfo != null) {
                for (Circle cricle : mList) {
                    if (cricle.getCircle_id().equals(cricleInfo.getCircle_id())) {

                        // The identity check matters: if both sides held the same list object,
                        // clear() would empty it before addAll copied from it, so a post with 3
                        // comments would end up showing none.
                        if (cricle.getCircleCommentList() != cricleInfo.getCircleCommentList()) {
                            cricle.getCircleCommentList().clear();
                            cricle.getCircleCommentList().addAll(cricleInfo.getCircleCommentList());
                        }
                        if (cricle.getCirclePointList() != cricleInfo.getCirclePointList()) {
                            cricle.getCirclePointList().clear();
                            cricle.getCirclePointList().addAll(cricleInfo.getCirclePointList());
                        }
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged(0);
            }

        }
    }

    //圈子更新广播
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action is compared on its own; the cover and login-info actions both just
            // rebind the header to the current login user.
            String action = intent.getAction();
            if (action.equals("action.refreshCricle")) {
                //圈子有更新
                loadLatestMessages();
            }

            if (action.equals("action.refreshCircleCover")) {
                // 蕃茄圈封面更改
                mViewTopUserInfo.setUser(getLoginUser());
            }

            if (action.equals("action.refreshCircleListByLocal")) {
                // 蕃茄圈更新---本地
                loadDateByLocal();
            }

            if (action.equals("action.refreshLoginUserInfo")) {
                // 更新 用户登陆信息
                mViewTopUserInfo.setUser(getLoginUser());
            }

            //网络状态改变
            if (action.equals("action.refreshNetWorkStatus")) {
                NewBroadcastReceiver.newWorkStatusUpdateAction(newWorkTipsView, intent);
            }

        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A single unregister call removes this receiver from all five filters registered in
        // findAndBindViews.
        getActivity().unregisterReceiver(mRefreshBroadcastReceiver);

    }

    private static final String TAG = "CircleFragment";
}
