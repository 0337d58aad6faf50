/*
 * Shows one user's album of circle posts in a pull-to-refresh list, with a user info view as the
 * list header. initViewsAndEvent wires up the list, the refresh and item-click listeners and a
 * broadcast receiver. initDates reads the album owner's id from the hosting activity's intent,
 * decides whether the viewer owns the album, and builds the adapter over the shared mList.
 * loadDate() fills mList from the local database and then fetches pages from the server. A "prev"
 * request refreshes the list, and a "next" request passes the last item's circle id as a cursor;
 * each result is saved to the database and added to mList. For the owner, tapping the header
 * background starts a pick-then-crop flow that ends in onActivityResult by updating the cover.
 */
package com.solsaro.publics.activity.sns;

import com.solsaro.ui.circle.ActivitySnsTree2;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request.Method;
import com.solsaro.util.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.daoHelpers.CircleCommentDaoHelper;
import com.solsaro.dao.daoHelpers.CircleDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;
import com.solsaro.dao.parent.Circle;
import com.solsaro.dao.parent.User;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.ui.gallery.MediaShowActivity;
import com.solsaro.dao.beans.CircleInfoResponse;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.publics.R;
import com.solsaro.ui.ClipImageActivity;
import com.solsaro.publics.activity.adapter.CricleUserListAdapter;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyResultAction;
import com.solsaro.ui.views.ViewTopUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CricleUserListFragment extends BaseFragmentSimpleTitle {

	private PullToRefreshListView mListView;
	private CricleUserListAdapter mAdapter;
	/**
	 * Backing list handed to mAdapter in initDates; every load changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	private List<Circle> mList;
	/**
	 * Id of the user whose album is shown, read from the CRICLE_USER_ID extra; when it is empty
	 * the activity finishes and nothing loads.
	 */
	private String mUserId;
	private ViewTopUserInfo mViewTopUserInfo;

	private UserDaoHelper mDbUserOperations;
	private CircleCommentDaoHelper mCircleCommentOperations;
	private CircleDaoHelper mCircleOperations;
	// 每页条数
	private int pageSize = 10;
	/**
	 * Intent extra key the hosting activity must set to the album owner's id.
	 */
	public static String CRICLE_USER_ID = "userId";

	@Override
	public int initContentView() {
		return R.layout.activity_cricle_mylist;
	}

	@Override
	public void initViewsAndEvent(View contentView) {
		setTitleText(R.string.x_sns_myalbum);
		mListView = (PullToRefreshListView) contentView
				.findViewById(R.id.cricle_listview_mylist);

		mDbUserOperations = BaseApplication.getInstance().getNetComponent().getUserDaoHelper();
		mCircleCommentOperations = BaseApplication.getInstance().getNetComponent().getCircleCommentDaoHelper();
		// mCircleOperations handles both the local list query and the saving of server results.
		mCircleOperations = BaseApplication.getInstance().getNetComponent().getCircleDaoHelper();

		mViewTopUserInfo = new ViewTopUserInfo(mActivity);
		ListView lv = mListView.getRefreshableView();
		// The user info view is added as a non-selectable header, so it scrolls with the posts and
		// shifts the list positions of the items.
		lv.addHeaderView(mViewTopUserInfo, null, false);
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						// Pulling down reloads the first page and replaces the list on success;
						// pulling up asks for the page after the last shown item.
						loadDate("prev");
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						loadDate("next");
					}
				});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// The list position is reduced by 2 before indexing the adapter, so position 2 opens
			// adapter item 0.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 从0开始 第一个header计算为1 减去header的个数 剩下0开始；
				Circle cricleInfo = mAdapter.getItem(position - 2);
				ActivitySnsTree2.gotoCircleInfo(mActivity, cricleInfo.getCircle_id());
			}
		});

		// 动态刷新　接收broadcast
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.refreshCircleListByLocal");
		// Registered on the hosting activity and removed in onDestroy; sending
		// action.refreshCircleListByLocal reloads this list from the database without a network
		// call.
		getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilter);

	}

	/**
	 * 动态刷新 接收
	 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("action.refreshCircleListByLocal")) {
				loadLocalDate();
			}
		}
	};

	@Override
	public void initDates() {
		mUserId = mActivity.getIntent().getStringExtra(CRICLE_USER_ID);
		// finish() does not stop this method, so it returns here when the id is missing.
		if (TextUtils.isEmpty(mUserId)) {
			mActivity.finish();
			return;
		}

		// The owner's album wires the cover background and the top-right button to onViewClick;
		// any other user's album gets the friend title and no cover click.
		if (mUserId.equals(BaseApplication.getInstance().getCurrentUser().getUser_id())) {
			setTitleText(R.string.x_sns_myalbum);
			// 当前用户登陆，添加编辑权限
			// 设置title
			mViewTopUserInfo.mImageViewBg.setOnClickListener(this);
			setImageRight(R.drawable.x_nav_btn_new_message).setOnClickListener(
					this);
		} else {
			// 可能朋友圈
			setTitleText(R.string.x_sns_friendalbum);
			// 可能朋友圈的列表
			// 不给编辑权限
			mViewTopUserInfo.mImageViewBg.setOnClickListener(null);
		}

		// 添加头部的信息
		mViewTopUserInfo.setUser(mUserId);

		// mList and mAdapter exist only from here on, and loadLocalDate and the server callbacks
		// both depend on them.
		mList = new ArrayList<Circle>();
		mAdapter = new CricleUserListAdapter(mActivity, mList);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void loadDate() {
		// initDates returned early without a user id, so the list was never set up.
		if (TextUtils.isEmpty(mUserId)) {
			return;
		}
		// Database rows show at once while the dialog covers the network call; a successful "prev"
		// result then clears them and shows the server page.
		loadLocalDate();
		mDialog.show();
		loadDate("prev");
	}

	/**
	 * Replaces the whole list with this user's posts from the local database, ordered by circle id
	 * descending; used at startup and by the refresh broadcast.
	 */
	public void loadLocalDate() {
		mList.clear();
		mList.addAll(mCircleOperations.loadBean(
				"where user_id==? ORDER BY circle_id DESC",
				mUserId));
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 从服务器加载用户的圈子列表
	 * 
	 * @param actionType "prev" 刷新，"next" 加载更多
	 */
	public void loadDate(final String actionType) {
		// The two keys fill the {id} and {uid} placeholders of the request path: the signed-in
		// user and the album owner.
		Map<String, String> urlMap = new HashMap<String, String>();
		urlMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
		urlMap.put("uid", mUserId);

		Map<String, String> parameterMap = new HashMap<String, String>();
		parameterMap.put("action", actionType);
		// Each request asks for pageSize (10) posts.
		parameterMap.put("size", "" + pageSize);

		VolleyResultAction volleyResult = new VolleyResultAction() {

			@Override
			public void requestSuccess(Object response) {
				mListView.onRefreshComplete();
				// The body is parsed as a JSON array of CircleInfoResponse; a null or empty result
				// leaves the list and header unchanged and keeps the mode set before the request.
				List<CircleInfoResponse> circles = mGson.fromJson(response.toString(), new TypeToken<List<CircleInfoResponse>>() {
				}.getType());

				if (circles != null && !circles.isEmpty()) {
					if (actionType.equals("prev")) {
						// 刷新，清除数据
						mList.clear();
					} else if (actionType.equals("next")) {

					}

					if (circles.size() == pageSize) {
						mListView.setMode(PullToRefreshBase.Mode.BOTH);
					} else {
						mListView.setMode(PullToRefreshBase.Mode.BOTH);
					}

					// 多个数据关联一个是用户数据，需要拆分着保存。注意，这里在主线程上。(优化点)
					mList.addAll(mCircleOperations.saveCircleInfoResponseListInTx(circles, false));
					mAdapter.notifyDataSetChanged();

					// 头部添加用户背景图片，
					if (mList != null && !mList.isEmpty()) {
						// The first post's user object refreshes the header, replacing the id-only
						// setUser call made in initDates.
						User user = mList.get(0).getUser();
						mViewTopUserInfo.setUser(user);
					}
				}
				mDialog.dismiss();
			}

			@Override
			public void requestError(VolleyError e) {
				requestVolleyError(e);
				mDialog.dismiss();
				mListView.onRefreshComplete();
			}
		};

		// While a refresh runs, only pulling from the start is allowed; a non-empty result
		// restores both directions, but an empty one leaves pull-up off.
		if (actionType.equals("prev")) {
			// 顶部刷新
			mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else if (actionType.equals("next")) {
			// The cursor is the circle id of the last shown item, e.g. a list ending at id 57
			// sends cursor=57; with an empty list or a blank id the request goes out without a
			// cursor.
			if (mList != null && !mList.isEmpty() && !TextUtils.isEmpty(mList.get(mList.size() - 1).getCircle_id())) {
				parameterMap.put("cursor", mList.get(mList.size() - 1).getCircle_id());
			} else {
				Log.e("TT", "蕃茄圈用户发送列表的 cursor 错误 ");
			}
		}

		HttpClient.getInstance().get("/v1/person/{id}/circle/album/{uid}", volleyResult, urlMap, parameterMap);
	}

	@Override
	public void onViewClick(View v) {
		// image_right and the cover background only get this listener in the owner's album, so
		// these branches run only there.
		int viewId = v.getId();
		if (viewId == R.id.image_right) {
			// 右上角,自己 的message
			ActivitySnsTree2.gotoCircleMyMessage(mActivity);
		} else if (viewId == R.id.image_right_two) {
			// 右上角,他人 的message
		} else if (viewId == R.id.view_top_user_info_bg) {
			// 选择背景图片，设置结果在onActivityResult内
			mMediaInfoList = new ArrayList<MediaInfo>();
			// The picker answers through onActivityResult, where mMediaInfoList is replaced by the
			// chosen images.
			MediaShowActivity.gotoPicForResult(this, 1, 1, mMediaInfoList);
		}
	}

	/**
	 * Holds the picked image between the picker result and the crop result; the crop step writes
	 * the cropped path into its first element.
	 */
	private ArrayList<MediaInfo> mMediaInfoList;

	// 选择封面图片后裁剪，裁剪完成后更新封面
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Two steps: the picker result (4368) starts ClipImageActivity with request 414, and the
		// 414 result carries the cropped image path.
		if (requestCode == 4368 && resultCode == Activity.RESULT_OK && data != null
				&& data.hasExtra("mediaData_res")) {
			// 设置头部 背景图片
			mMediaInfoList = (ArrayList<MediaInfo>) data.getSerializableExtra("mediaData_res");
			if (mMediaInfoList != null) {
				if (!mMediaInfoList.isEmpty() && mMediaInfoList.get(0).filePath != null) {
					Intent intent = new Intent(mActivity, ClipImageActivity.class);
					intent.putExtra("ActionImageUrl", mMediaInfoList.get(0).filePath);
					intent.putExtra("ActionImageIsRect", true);
					mFragment.startActivityForResult(intent, 414);
				} else {
					Log.e("TT", "蕃茄圈  - 首页 - 修改封面URL错误");
				}
			}
		} else if (requestCode == 414 && resultCode == Activity.RESULT_OK
				&& data != null && data.hasExtra("ActionImageUrl")) {
			String newImage = data.getStringExtra("ActionImageUrl");
			// A blank path only logs an error and leaves the cover as it was; otherwise the first
			// picked entry takes the cropped path before the header cover is updated.
			if (!newImage.trim().equals("")) {
				// 修改背景，需要在这里提交服务器保存（修改封面）
				mMediaInfoList.get(0).filePath = newImage;

				mViewTopUserInfo.UpdateCover(mMediaInfoList);
			} else {
				Log.e("TT", "蕃茄圈  - 首页 - 修改封面 - 图片裁剪返回错误");
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registerReceiver call made in initViewsAndEvent on the same activity.
		getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
	}

}
