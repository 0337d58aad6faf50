/*
 * Shows the social feed tab as a pull-to-refresh list of circle posts, backed by a local database
 * cache and refreshed from the server. On creation it first shows the cached posts and then
 * requests the newest page from the server. Pulling down replaces both the list and the cache with
 * the first page; pulling up appends the page that follows the last shown post's id. Adapter
 * callbacks for deleting, blocking, unblocking, commenting and liking go through confirmation
 * dialogs or child activities; on a 200 response the HTTP handlers update both the database row
 * and the in-memory list, then notify the adapter. One broadcast receiver, registered in
 * findAndBindViews and unregistered in onDestroy, lets other screens trigger reloads, header
 * refreshes, unread-count updates and network-status updates.
 */
package com.solsaro.publics.activity.sns;

import com.solsaro.ui.circle.ActivitySnsTree3;
import com.solsaro.ui.circle.ActivitySnsTree2;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.solsaro.util.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsaro.ui.BaseApplication;
import com.solsaro.bean.CircleSend;
import com.solsaro.dao.daoHelpers.CircleCommentDaoHelper;
import com.solsaro.dao.daoHelpers.CircleNewMessageDaoHelper;
import com.solsaro.dao.daoHelpers.CircleDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;
import com.solsaro.dao.parent.Circle;
import com.solsaro.dao.parent.CircleComment;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.ui.gallery.MediaShowActivity;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.CircleInfoResponse;
import com.solsaro.ui.common.BaseFragmentWithTitleBar;
import com.solsaro.publics.R;
import com.solsaro.ui.ClipImageActivity;
import com.solsaro.publics.activity.adapter.CricleListAdapter;
import com.solsaro.ui.NewBroadcastReceiver;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyResultAction;
import com.solsaro.ui.views.Dialog;
import com.solsaro.ui.views.DialogConfirmDate;
import com.solsaro.ui.views.ViewTopUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * mList is the one list shared by the adapter, the refresh callbacks and the delete and block
 * handlers, so every change is made to mList and then followed by mAdapter.notifyDataSetChanged.
 */
public class TabFragmentSns extends BaseFragmentWithTitleBar
{
    private PullToRefreshListView mListView;
    private RelativeLayout mRLContent;
    private CricleListAdapter mAdapter;
    private List<Circle> mList;
    private Gson mGson = new Gson();
    private Dialog mDialog;
    /**
     * Number of posts requested per page; it is sent as the size parameter on every feed request.
     */
    private int pageSize = 10;
    private Activity mActivity;
    private View newWorkTipsView;
    private UserDaoHelper mDbUserOperations;
    private Fragment mFragment;
    /**
     * Set just before the picture picker opens and read in onActivityResult, where it decides
     * whether the picked images start a new post (1) or a cover edit (2).
     */
    private int imageSelectionAction = 0;//0,No action is selected;1,send news;2,edit user cover;
    /**
     * Replaced with a fresh list each time the picker opens, then overwritten by the picker
     * result. The crop branch later writes into its first element, so it must still hold the
     * picked cover when the crop result arrives.
     */
    private ArrayList<MediaInfo> mMediaInfoList; //MediaShowActivity:选中图片返回
    /**
     * The dialog and listener pairs below are built once in findAndBindViews; an adapter callback
     * stores its target in the listener's mDate, and the confirm button reads it back.
     */
    private DialogConfirmDate mDialogDelCrocle;
    private DialogConfirmDate.MyDialogConfirmClickListener mDialogDelCrocleClickListener;
    private DialogConfirmDate mDialogDelCommon;
    private DialogConfirmDate.MyDialogConfirmClickListener mDialogDelCommonClickListener;
    
    private DialogConfirmDate mDialogBlockedAction;
    private DialogConfirmDate.MyDialogConfirmClickListener mDialogBlockedActionClickListener;
    
    private DialogConfirmDate mDialogBlockedRelieveAction;
    private DialogConfirmDate.MyDialogConfirmClickListener mDialogBlockedRelieveActionClickListener;
	
	private ViewTopUserInfo mViewTopUserInfo;  //ListView Head View
	/**
	 * Equals the number of header views added to the refreshable list: the network tips view and
	 * the user info view.
	 */
	public int mListViewTopVewNumber = 2;
	
	int max = 200;
	int min = 10;
	Random random = new Random();
	
	private CircleCommentDaoHelper mCircleCommentOperations;
	private CircleNewMessageDaoHelper mCircleNewMessageOperations; //New Message 
	
	private LinearLayout mLLNewMessage;
	private ImageView mLeftImageViewIcon;
	private CircleDaoHelper mCircleOperations;
	
	private TextView mTVNewMessageNumber;
    /**
     * Inflated badge that is appended to the title bar's left view; it replaces mLeftImageViewIcon
     * while there are unread messages.
     */
    private View mLeftNumberView;
    @Override
    public int initContentView()
    {
        return R.layout.z_tab_fragment_sns;
    }

    /**
     * The order inside this method matters: the DAO helpers, mDialog, mList and mAdapter must all
     * exist before the load calls at the end use them.
     */
    @Override
    public void findAndBindViews(View contentView)
    {
        
        setDefaultButtonLeftGone();
        setTitleText(R.string.z_tab_sns);
        // Registers this fragment as the click handler; onViewClick recognises the button by its
        // id, image_right.
        setImageRight(R.drawable.x_title_camera_icon).setOnClickListener(this);
        
        mActivity = getActivity();
        mFragment = this;
        mDbUserOperations = BaseApplication.getInstance().getNetComponent().getUserDaoHelper();
        mCircleCommentOperations = BaseApplication.getInstance().getNetComponent().getCircleCommentDaoHelper();
        mCircleNewMessageOperations = BaseApplication.getInstance().getNetComponent().getCircleNewMessageDaoHelper();
        mCircleOperations = BaseApplication.getInstance().getNetComponent().getCircleDaoHelper();
        mDialog = DialogToolbox.loadingDialog(mActivity, R.string.x_request);
       
        mListView = (PullToRefreshListView) contentView.findViewById(R.id.sns_listview);
        mRLContent = (RelativeLayout) contentView.findViewById(R.id.sns_list_rl);
        
        // The title bar's left view is cast to LinearLayout so the unread-count badge can be
        // appended to it.
        mLLNewMessage = (LinearLayout) mViewLeft;
        LayoutInflater factorys = LayoutInflater.from(mActivity);
        mLeftNumberView = factorys.inflate(R.layout.x_view_left_number,
                null);
        mTVNewMessageNumber = (TextView)mLeftNumberView.findViewById(R.id.x_view_left_number_number);
       
        mLeftImageViewIcon = (ImageView)contentView.findViewById(R.id.image_left_icon);
        mLeftImageViewIcon.setImageResource(R.drawable.x_nav_btn_new_message);
      
        mLLNewMessage.addView(mLeftNumberView);
        
        
        mViewTopUserInfo = new ViewTopUserInfo(mActivity);
        mViewTopUserInfo.setUser(BaseApplication.getInstance().getCurrentUser());
        mViewTopUserInfo.setUserClick(mUserClick);
        // The link stays hidden until a load finds no posts.
        mViewTopUserInfo.getLink().setVisibility(View.GONE);
        
        // A tap on the header background reaches onViewClick with id view_top_user_info_bg and
        // starts the cover edit.
        mViewTopUserInfo.mImageViewBg.setOnClickListener(this);
        
        LayoutInflater tips = LayoutInflater.from(mActivity);
        newWorkTipsView = tips.inflate(R.layout.view_network_tips, null);
        
        ListView lv = mListView.getRefreshableView();
        // Both headers are added as non-selectable and before setAdapter; the tips view goes
        // first, so it sits above the user info view.
        lv.addHeaderView(newWorkTipsView, null, false);
        lv.addHeaderView(mViewTopUserInfo, null, false);
        
        // Six separate filters are registered, all pointing at the same receiver instance, which
        // tells them apart by action string.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refreshCricle");
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilter);
        
        IntentFilter intentFilterCover = new IntentFilter();
        intentFilterCover.addAction("action.refreshCircleCover");
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilterCover);
        
        IntentFilter intentCircleUpdate = new IntentFilter();
        intentCircleUpdate.addAction("action.refreshCircleListByLocal");
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentCircleUpdate);
        
        IntentFilter intentCircleUpdateMyMessageNumber = new IntentFilter();
        intentCircleUpdateMyMessageNumber.addAction("action.refreshCircleMyMessageNumber");
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentCircleUpdateMyMessageNumber);
        
        IntentFilter intentLogUserUpdateInfo = new IntentFilter();
        intentLogUserUpdateInfo.addAction("action.refreshLoginUserInfo");
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentLogUserUpdateInfo);
        
        IntentFilter intentNewWorkStatus = new IntentFilter();
        intentNewWorkStatus.addAction("action.refreshNetWorkStatus");
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentNewWorkStatus);
        
        // The same mList instance is handed to the adapter, so a later clear or addAll on mList
        // changes what the adapter shows after the next notify call.
        mList = new ArrayList<Circle>();
        mAdapter = new CricleListAdapter(mActivity, this,mList, mUserAction,
                mDelAction,mAddPointAction,mAddCommentAction,
                mDelCommentAction,mBlockedAction,mBlockedRelieveAction);
        mListView.setAdapter(mAdapter);
        // OnRefreshListener2 separates the two gestures: pulling up asks for the page after the
        // last post, and pulling down reloads the first page.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                loadDateByService("next");
            }
            
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                loadDateByService("prev");
            }
        });
       
        // Reads the post id object that mDelAction stored in mDate and passes its string form to
        // cricleDelInfo.
        mDialogDelCrocleClickListener=new DialogConfirmDate.MyDialogConfirmClickListener()
        {
			@Override
			public void onBtnConfirmClick()
			{
				cricleDelInfo(mDate.toString());
			}
		};
        mDialogDelCrocle=new DialogConfirmDate(mActivity,mDialogDelCrocleClickListener);
        mDialogDelCrocle.setTipTxt(true, true, true, R.string.x_remind2, "确定删除这条消息？");
        
        // Passes on the stored object, which delCommonAction casts to
        // CricleListAdapter.DelCommonInfo.
        mDialogDelCommonClickListener=new DialogConfirmDate.MyDialogConfirmClickListener()
        {
			@Override
			public void onBtnConfirmClick()
			{
				delCommonAction(mDate);
			}
		};
		
		// A tap on the left title area opens the new-message screen whatever the unread count is.
		mLLNewMessage.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				ActivitySnsTree2.gotoCircleMyMessage(mActivity);//访问 我的新消息
			}
		});
		
		mDialogDelCommon=new DialogConfirmDate(mActivity,mDialogDelCommonClickListener);
        mDialogDelCommon.setTipTxt(true, true, true, R.string.x_remind2, "确定删除这条评论？");
        
        
        mDialogBlockedActionClickListener=new DialogConfirmDate.MyDialogConfirmClickListener()
		{
			@Override
			public void onBtnConfirmClick()
			{
				// Confirming with no stored target does nothing.
				if(mDate != null){
					blockedCircle(mDate.toString());
				}
			}
		};
		
		mDialogBlockedAction=new DialogConfirmDate(mActivity,mDialogBlockedActionClickListener);
		mDialogBlockedAction.setTipTxt(true, true, true, R.string.x_remind2, "确定屏蔽这条蕃茄圈？");
		
		mDialogBlockedRelieveActionClickListener=new DialogConfirmDate.MyDialogConfirmClickListener()
		{
			@Override
			public void onBtnConfirmClick()
			{
				if(mDate!=null){
					blockedrelieveCircle(mDate.toString());
				}
			}
		};
		mDialogBlockedRelieveAction=new DialogConfirmDate(mActivity,mDialogBlockedRelieveActionClickListener);
		mDialogBlockedRelieveAction.setTipTxt(true, true, true, R.string.x_remind2, "确定解除屏蔽这条蕃茄圈？");
        
		
		
		// Startup order: update the badge, check the network, show the cached posts at once, show
		// the loading dialog only when the cache was empty, then refresh from the server; both
		// server callbacks dismiss the dialog.
		updateTopNewMessagetNumber();//update left new message number
        NewBroadcastReceiver.newWorkCheck(mActivity);
        loadDateByLocal();
        if (mList.isEmpty())
            mDialog.show();
        loadDateByService("prev");
    }
    /**
     * 打开蕃茄圈，读取本地数据
     */
    public void loadDateByLocal()
    {
        // Rebuilds mList from the database, newest post first by creation time. The link in the
        // header is shown only when the database holds no posts.
        mList.clear();
        List<Circle> cl = mCircleOperations.loadAllByCreateAtDesc();
        mList.addAll(cl);
        // notifyDataSetChanged(int) is the adapter's own overload; the server refresh passes 1 for
        // prev and 0 otherwise.
        mAdapter.notifyDataSetChanged(0);
        
        if(cl.isEmpty()){
        	mViewTopUserInfo.getLink().setVisibility(View.VISIBLE);
        }else{
        	mViewTopUserInfo.getLink().setVisibility(View.GONE);
        }
    }

    public void refresh()
    {

    }

   
   /**
    * Requests one page of the current user's feed from /v1/person/{id}/circle with action and
    * size, plus a cursor for next. Example: with 10 posts shown, a pull-up sends action=next,
    * size=10 and the cursor set to the 10th post's id; 10 results then bring mList to 20 posts.
    */
   public void loadDateByService(final String actionType)
    {
        Map<String, String> urlMap = new HashMap<>();
        urlMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        Map<String, String> parameterMap = new HashMap<>();
        parameterMap.put("action", actionType);
        parameterMap.put("size", pageSize + "");
        VolleyResultAction volleyResult = new VolleyResultAction()
        {

            @SuppressWarnings("unchecked")
            @Override
            public void requestSuccess(Object response)
            {
                // Ends the refresh animation first, so it stops even when the parsed result is
                // null.
                mListView.onRefreshComplete();
                // The response body is parsed as a JSON array of CircleInfoResponse.
                List<CircleInfoResponse> CircleGetMyAll = mGson
                        .fromJson(response.toString(),
                                new TypeToken<List<CircleInfoResponse>>()
                                {
                                }.getType());
                // A null parse leaves both the list and the database unchanged, but the dialog is
                // still dismissed below.
                if (CircleGetMyAll != null)
                {
                    // prev wipes the in-memory list, the posts table and the comments table, so
                    // the fresh page fully replaces the cache and becomes what loadDateByLocal
                    // shows next time.
                    if (actionType.equals("prev"))
                    {
                        mList.clear();
                        mCircleOperations.deleteAll();//删除数据库数据
                        mCircleCommentOperations.deleteAll();//删除所有的评论数据
                        
                        if(CircleGetMyAll.isEmpty()){
                        	mViewTopUserInfo.getLink().setVisibility(View.VISIBLE);
                        }else{
                        	mViewTopUserInfo.getLink().setVisibility(View.GONE);
                        }
                    }
                    
                    // Both branches end in Mode.BOTH, which turns pull-up back on after a prev
                    // request limited it to PULL_FROM_START.
                    if(CircleGetMyAll.size() == pageSize){
                    	mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }else{
                    	mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    // The responses are saved in one transaction by the DAO helper and the
                    // returned Circle entities are appended, so list items are database-backed and
                    // their later update or delete calls reach the stored rows.
                    mList.addAll(BaseApplication.getInstance().getNetComponent().getCircleDaoHelper().saveCircleInfoResponseListInTx(CircleGetMyAll, false));
                    mAdapter.notifyDataSetChanged(actionType
                            .equals("prev") ? 1
                            : 0);
                    // After a reload, the list scrolls back to the top.
                    if (actionType.equals("prev"))
                        ((ListView) mListView.getRefreshableView())
                                .setSelection(0);
                }
                mDialog.dismiss();
            }

            @Override
            public void requestError(VolleyError e)
            {
                mDialog.dismiss();
                mListView.onRefreshComplete();
                // HttpClient reports the Volley error to the user through the activity.
                HttpClient.requestVolleyError(e, mActivity);
            }
        };
        // While a prev request runs, only pull-from-start is allowed, so a pull-up cannot request
        // a next page while the list is being replaced; a successful response restores BOTH.
        if (actionType.equals("prev"))
        {
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        else if (actionType.equals("next"))
        {
            // The cursor is the circle id of the last shown post. With an empty list the request
            // goes out without a cursor and a log line is written.
            if(mList !=null && mList.size()>=1)
            parameterMap.put("cursor", mList.get(mList.size() - 1).getCircle_id());
            else
            	Log.e("TT", "蕃茄圈首页执行了一次错误的上拉操作");
            
        }
        // urlMap fills the {id} placeholder; parameterMap carries action, size and the optional
        // cursor.
        HttpClient.getInstance().get("/v1/person/{id}/circle", volleyResult, urlMap, parameterMap);
       
    }

    @Override
    public void onViewClick(View v)
    {
        int viewId = v.getId();
        if (viewId == R.id.image_right)
        {
            imageSelectionAction = 1;
            mMediaInfoList = new ArrayList<MediaInfo>();
            MediaShowActivity.gotoPicForResult(this, 1, 8,
                    mMediaInfoList);
        }
        else if (viewId == R.id.view_top_user_info_bg)
        {
        	 imageSelectionAction = 2;
        	 mMediaInfoList = new ArrayList<MediaInfo>();
             MediaShowActivity.gotoPicForResult(this, 1, 1,
                     mMediaInfoList);
        }

    }
    
    /**
     * Each action is checked in its own if block against a fixed string, and any other action is
     * ignored.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver()
    {
        
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // A full server reload with prev, which also replaces the database cache.
            if (action.equals("action.refreshCricle"))
            {//更新
                loadDateByService("prev");
            }

            if (action.equals("action.refreshCircleCover"))
            {//更新
            	mViewTopUserInfo.setUser(BaseApplication.getInstance().getCurrentUser());
            }
            
            // Re-reads only the database, with no network request, for screens that have changed
            // the stored posts.
            if (action.equals("action.refreshCircleListByLocal"))
            {//更新
                loadDateByLocal();
            }
            
            if (action.equals("action.refreshCircleMyMessageNumber"))
            {
                updateTopNewMessagetNumber();//update mNumber
            }
            
            if (action.equals("action.refreshLoginUserInfo"))
            {
                mViewTopUserInfo.setUser(BaseApplication.getInstance().getCurrentUser());
            }
            
            if (action.equals("action.refreshNetWorkStatus")){
                // The intent is passed on so the network tips header can show the current status.
                NewBroadcastReceiver.newWorkStatusUpdateAction(newWorkTipsView, intent);
            }
        }
    };

    /**
     * A tap on the header user opens the current user's own post list.
     */
    private CallbackAction mUserClick = new CallbackAction()
	{
        @Override
        public void success(Object obj)
        {
            ActivitySnsTree2.gotoCircleUserList(mActivity, BaseApplication.getInstance().getCurrentUser().getUser_id());
        }

        @Override
        public void error(int type, Object obj)
        {
        }
    };
    
    /**
     * The adapter passes a user id object, and its string form is used as the id.
     */
    private CallbackAction mUserAction = new CallbackAction()
	{
        @Override
        public void success(Object obj)
        {
            ActivitySnsTree2.gotoCircleUserList(mActivity, obj.toString());
        }

        @Override
        public void error(int type, Object obj)
        {
        }
    };

    /**
     * Only stores the post id and shows the confirmation; the delete request is sent from the
     * dialog's confirm handler.
     */
    private CallbackAction mDelAction = new CallbackAction()
	{//删除 点击 弹出对话框
        @Override
        public void success(Object obj)
        {
            mDialogDelCrocleClickListener.mDate = obj;
            mDialogDelCrocle.show();
        }

        @Override
        public void error(int type, Object obj)
        {
        }
    };
    
    /**
     * Opens the like screen keyed by the post id. It uses the same request code as comments, so
     * its result is handled by the comment branch of onActivityResult.
     */
    private CallbackAction mAddPointAction = new CallbackAction()
	{
        @Override
        public void success(Object obj)
        {
            if(obj!=null){
                Intent intent = new Intent(mActivity, CricleSendPointActivity.class);
                intent.putExtra(CricleSendComment.REQUEST_KEY, obj.toString());
                mFragment.startActivityForResult(intent, CricleSendComment.REQUEST_CODE_CREATE);
            }
        }

        @Override
        public void error(int type, Object obj)
        {
        }
    };
    
    /**
     * Only CircleSend objects are accepted; the post id and the user being replied to are passed
     * on.
     */
    private CallbackAction mAddCommentAction = new CallbackAction()
    {
        @Override
        public void success(Object obj)
        {
            if(obj!=null&&obj instanceof CircleSend){
                CircleSend circleSend = (CircleSend) obj;
                Intent intent = new Intent(mActivity, CricleSendComment.class);
                intent.putExtra(CricleSendComment.REQUEST_KEY, circleSend.circleId);
                intent.putExtra(CricleSendComment.COMMENT_TO_USER_ID, circleSend.toUserId);
                mFragment.startActivityForResult(intent, CricleSendComment.REQUEST_CODE_CREATE);
            }
        }
        
        @Override
        public void error(int type, Object obj)
        {
        }
    };
    
    /**
     * Stores the DelCommonInfo for the confirm handler, which forwards it to delCommonAction.
     */
    private CallbackAction mDelCommentAction = new CallbackAction()
    {
        @Override
        public void success(Object obj)
        {
            if(obj!=null)
            {
                mDialogDelCommonClickListener.mDate = obj;
                mDialogDelCommon.show();
            }
        }
        
        @Override
        public void error(int type, Object obj)
        {
        }
    };
    
    /**
     * Stores the post id for the block confirmation.
     */
    private CallbackAction mBlockedAction = new CallbackAction()
	{
        @Override
        public void success(Object obj)
        {
            if(obj != null)
            {
                mDialogBlockedActionClickListener.mDate = obj;
                mDialogBlockedAction.show();
            }
        }
        
        @Override
        public void error(int type, Object obj)
        {
        }
    };
    
    /**
     * Stores the post id for the unblock confirmation.
     */
    private CallbackAction mBlockedRelieveAction = new CallbackAction()
	{
        @Override
        public void success(Object obj)
        {
            if(obj != null)
            {
            	mDialogBlockedRelieveActionClickListener.mDate = obj;
            	mDialogBlockedRelieveAction.show();
            }
        }
        @Override
        public void error(int type, Object obj)
        {
        }
    };
    
    /**
     * 屏蔽一条蕃茄圈
     * @param circleId 蕃茄圈ID
     */
    private void blockedCircle(final String circleId){
        // putMap fills both the {id} and {cid} path placeholders; the PUT is sent with a null body
        // map.
        Map<String, String> putMap = new HashMap<String, String>();
        putMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        putMap.put("cid", circleId);
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            
            @Override
            public void requestSuccess(Object response) {
                 BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
               
                // On code 200 the stored row, loaded by id, and the matching entry in mList are
                // both set to "True" with the current user as blocker, so the view and a later
                // loadDateByLocal agree.
                if (br != null && br.code == 200) {
                    DialogToolbox.showPromptMin(mActivity, br.message);
                    Circle circle = (Circle)mCircleOperations.loadBean(circleId);
                    circle.setBlocked("True");
                    circle.setBlockedBy(BaseApplication.getInstance().getCurrentUser().getUser_id());
                    circle.update();
                    
                    for(Circle c:mList){
                    	if(c.getCircle_id().equals(circleId)){
                    		c.setBlocked("True");
                    		c.setBlockedBy(BaseApplication.getInstance().getCurrentUser().getUser_id());
                    		
                    		// Stops at the first post with that id.
                    		break;
                    	}
                    }
                    mAdapter.notifyDataSetChanged(0);
                    
                } else
                    HttpClient.responeMessageError(br, getActivity());
                mDialog.dismiss();
            }
            @Override
            public void requestError(VolleyError e) {
                HttpClient.requestVolleyError(e, getActivity());
                mDialog.dismiss();
            }
        };
        // The dialog is shown before the request, and both callbacks dismiss it.
        mDialog.show();
        HttpClient.getInstance().put("/v1/person/{id}/circle/{cid}/block", volleyResultAction, putMap, null);
        
    }
    
  //解除屏蔽
    private void blockedrelieveCircle(final String circleId){
        // Mirrors blockedCircle against the unblock endpoint: on success the flag becomes "False"
        // and the blocker an empty string, both in the database and in mList.
        Map<String, String> putMap = new HashMap<String, String>();
        putMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        putMap.put("cid", circleId);
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            
            @Override
            public void requestSuccess(Object response) {
            	BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
               
                if (br != null && br.code == 200) {
                    DialogToolbox.showPromptMin(mActivity, br.message);
                    Circle circle = (Circle)mCircleOperations.loadBean(circleId);
                    circle.setBlocked("False");
                    circle.setBlockedBy("");
                    circle.update();
                    
                    for(Circle c:mList){
                    	if(c.getCircle_id().equals(circleId)){
                    		c.setBlocked("False");
                    		c.setBlockedBy("");
                    		break;
                    	}
                    }
                    mAdapter.notifyDataSetChanged(0);
                    
                } else
                    HttpClient.responeMessageError(br, getActivity());
                mDialog.dismiss();
            }
            @Override
            public void requestError(VolleyError e) {
                HttpClient.requestVolleyError(e, getActivity());
                mDialog.dismiss();
            }
        };
        mDialog.show();
        HttpClient.getInstance().put("/v1/person/{id}/circle/{cid}/unblock", volleyResultAction, putMap, null);
        
    }
    
    /**
     * A null object only shows a prompt. Otherwise it is cast to DelCommonInfo, and the request is
     * sent only when both the post id and the comment id are non-null.
     */
    private void delCommonAction(Object obj){
        if(obj == null){
            DialogToolbox.showPromptMin(mActivity, "数据空");
        }else{
        final CricleListAdapter.DelCommonInfo cricleCommon = (CricleListAdapter.DelCommonInfo) obj;
        if (cricleCommon != null && cricleCommon.getCricleId()!=null&&cricleCommon.getCricleInfo().getComment_id()!=null)
        {
            Map<String, String> putMap = new HashMap<String, String>();
            putMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
            putMap.put("circleId", cricleCommon.getCricleId());
            putMap.put("commentId", cricleCommon.getCricleInfo().getComment_id());
            VolleyResultAction volleyResultAction = new VolleyResultAction() {

                @Override
                public void requestSuccess(Object response) {
                    BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
                    if(br != null && br.code == 200)
                    {
                        DialogToolbox.showPromptMin(mActivity, br.message);
                        // Finds the post by id, then its comment, deletes the comment's database
                        // row and removes it from the post's comment list. isnext ends the outer
                        // loop after the matching post, whether or not the comment was found.
                        int l = mList.size();
                        for(int i = 0;i<l;i++)
                        {
                            Circle cricle = mList.get(i);
                            boolean isnext = false;
                            if(cricle.getCircle_id().equals(cricleCommon.getCricleId()))
                            {
                                isnext = true;
                                int jl = cricle.getCircleCommentList().size();
                                for(int j = 0;j<jl;j++)
                                {
                                    CircleComment common = cricle.getCircleCommentList().get(j);
                                    // The match uses ==, so only the exact CircleComment object
                                    // the adapter handed over is removed.
                                    if(common == cricleCommon.getCricleInfo())
                                    {
                                        common.delete();
                                        cricle.getCircleCommentList().remove(common);
                                        break;
                                    }
                                }
                            }
                            if(isnext)
                            {
                                break;
                            }
                           
                        }
                        mAdapter.notifyDataSetChanged(0);
                    }
                    
                    mDialog.dismiss();
                }
                // On a network error the dialog is only dismissed; no message is shown.
                @Override
                public void requestError(VolleyError e) {
                    mDialog.dismiss();
                }
            };
            mDialog.show();
            HttpClient.getInstance().delete("/v1/person/{id}/circle/{circleId}/comment/{commentId}", volleyResultAction, putMap);
        }else{
            DialogToolbox.showPromptMin(mActivity, "数据非法");
        }
        }
    }
    
    /**
     * Sends a DELETE for the post. On code 200 the matching entity is deleted from the database
     * and removed from mList.
     */
    private void cricleDelInfo(final String id){
        Map<String, String> putMap = new HashMap<String, String>();
        putMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
        putMap.put("circleId", id);
        VolleyResultAction volleyResultAction = new VolleyResultAction() {

            @Override
            public void requestSuccess(Object response) {
                BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
                if(br != null && br.code == 200)
                {
                    DialogToolbox.showPromptMin(mActivity, br.message);
                    int l = mList.size();
                    for(int i = 0;i<l;i++)
                    {
                        Circle cricle = mList.get(i);
                        if(cricle.getCircle_id().equals(id))
                        {
                            cricle.delete();
                            mList.remove(cricle);
                            // The break is needed: after remove, mList is one shorter than l, so
                            // carrying on could call get past the end.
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
        HttpClient.getInstance().delete("/v1/person/{id}/circle/{circleId}", volleyResultAction, putMap);
        
    }
    
    /**
     * Three independent checks, for picker results, crop results and comment or like results, each
     * gated on RESULT_OK, a non-null intent and the expected extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        //选择图片后：发送新动态或编辑封面
        //数据返回
        if (requestCode == 4368
                && resultCode == Activity.RESULT_OK && data != null
                && data.hasExtra("mediaData_res"))
        {
            // Results carrying mediaData_res under request code 4368 are treated as picker
            // results.
            mMediaInfoList = (ArrayList<MediaInfo>) data.getSerializableExtra("mediaData_res");
            if (mMediaInfoList != null)
            {
                if(imageSelectionAction==1){//发送新动态
                    ActivitySnsTree3.gotoSendNewInfoFragment(getActivity(), mMediaInfoList);
                }else if(imageSelectionAction==2){//头部覆盖图编辑
                    // An empty pick or a null first file path logs and returns without starting
                    // the crop.
                    if(mMediaInfoList.isEmpty() || mMediaInfoList!=null && mMediaInfoList.get(0).filePath == null){
                        Log.e("TT", "蕃茄圈  - 首页 - 修改封面URL错误");
                        return;
                    }
                    Intent intent = new Intent(mActivity, ClipImageActivity.class);
                    intent.putExtra("ActionImageUrl", mMediaInfoList.get(0).filePath);
                    intent.putExtra("ActionImageIsRect", true);
                    // 414 is the request code that the crop-result block below checks for.
                    mFragment.startActivityForResult(intent, 414);
                }
            }
        }
        
        if (requestCode == 414
                 && resultCode == Activity.RESULT_OK && data != null
                 && data.hasExtra("ActionImageUrl"))
             {
            String newImage = data.getStringExtra("ActionImageUrl");
             	// A non-blank cropped path replaces the first picked item's filePath, and the
             	// header cover is updated from that list.
             	if(!newImage.trim().equals("")){//图片剪切，返回有值，成功;
                  mMediaInfoList.get(0).filePath=newImage;
             	  mViewTopUserInfo.UpdateCover(mMediaInfoList);//修改封面；
             	}else{
             		Log.e("TT", "蕃茄圈  - 首页 - 修改封面 - 图片裁剪返回错误");
             	}
             }
        
        // Comment and like screens both return here. The returned CircleInfoResponse is saved and
        // converted to an entity whose comment and like lists are copied into the matching list
        // item.
        if (resultCode == Activity.RESULT_OK &&requestCode==CricleSendComment.REQUEST_CODE_CREATE&&data!=null&&data.hasExtra(CricleSendComment.RESULT_KEY)) {
            CircleInfoResponse circleInfoResponse = (CircleInfoResponse) data.getSerializableExtra(CricleSendComment.RESULT_KEY);
            Circle cricleInfo = mCircleOperations.saveCircleInfoResponseInTx(circleInfoResponse, false);
            if(cricleInfo!=null){
                for (Circle cricle : mList)
                {//在数据集中找到这个数据,进行赋值
                    if(cricle.getCircle_id().equals(cricleInfo.getCircle_id())){
                        // The lists are compared by reference: if the item already shares the
                        // saved list instance, clear followed by addAll of the same list would
                        // leave it empty, so the copy is skipped.
                        if(cricle.getCircleCommentList()!=cricleInfo.getCircleCommentList()){
                            cricle.getCircleCommentList().clear();
                            cricle.getCircleCommentList().addAll(cricleInfo.getCircleCommentList());
                        }
                        if(cricle.getCirclePointList()!=cricleInfo.getCirclePointList()){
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
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // One unregister call covers all six filters, because they were registered with the same
        // receiver instance.
        getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
       
    }
    
    /**
     * Chooses the badge from the unread count: 0 shows the plain icon; 7 shows "7" at 10sp, 45
     * shows "45" at 9sp, and 150 shows "99+" at 7sp. The container is made visible in every case.
     */
    private void updateTopNewMessagetNumber(){
         int count = mCircleNewMessageOperations.getUnReadCount();
         if(count==0){
             mLeftImageViewIcon.setVisibility(View.VISIBLE);
             mLeftNumberView.setVisibility(View.GONE);
         }else{
             mLeftImageViewIcon.setVisibility(View.GONE);
             mLeftNumberView.setVisibility(View.VISIBLE);
             StringBuffer countStr = new StringBuffer();
             if(count<10){
                 countStr.append(count);
                 mTVNewMessageNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
             }else if(count>=10&&count<=99){
                 countStr.append(count);
                 mTVNewMessageNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
             }else if(count>99){
                 countStr.append("99+");
                 mTVNewMessageNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
             }
             mTVNewMessageNumber.setText(countStr.toString());
         }
         mLLNewMessage.setVisibility(View.VISIBLE);
    }
}
