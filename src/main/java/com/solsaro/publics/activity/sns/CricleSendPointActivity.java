/*
 * Lets the user award points to one circle post by picking an amount from a grid of configured
 * options. onCreate copies the options from PointAction, reads the circle id, builds the views and
 * registers a receiver for "action.refreshLoginUserInfo". initView shows the cached point total
 * and calls getPoint, which fetches the profile, saves it and updates the login user. A grid tap
 * detaches the grid listener, shows the dialog and posts the chosen option. On code 200 the value
 * is deducted locally and the updated circle is returned as the result. onDestroy unregisters the
 * receiver.
 */
package com.solsaro.publics.activity.sns;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.solsaro.util.VolleyError;
import com.easemob.chatuidemo.activity.SuperFragmentActivity;
import com.google.gson.Gson;
import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.daoHelpers.UserDaoHelper;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.beans.CircleSendPointRequest;
import com.solsaro.dao.beans.CircleReplySendResponse;
import com.solsaro.dao.beans.PersonResponse;
import com.solsaro.dao.beans.PointsConfigResponse;
import com.solsaro.publics.R;
import com.solsaro.ui.circle.CirclePointsGivingAdapter;
import com.solsaro.ui.GeneralActivity;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.PointAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyResultAction;
import com.solsaro.ui.views.Dialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CricleSendPointActivity extends SuperFragmentActivity {
	private Activity mActivity;
	private LinearLayout mLinearLayout;
	private TextView mTextViewPointNumber, mTextViewGetPoint;
	private GridView mGridView;
	private CirclePointsGivingAdapter mAdapter;
	private List<PointsConfigResponse> mList;
	private Gson mGson = new Gson();
	/**
	 * Intent extra key under which callers pass the circle id.
	 */
	public static String REQUEST_KEY = "circleId";
	private String mCircleId;
	private UserDaoHelper mUserDaoHelper;
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_point);
		mActivity = this;
		mList = new ArrayList<PointsConfigResponse>();
		mList.clear();
		mList.addAll(PointAction.getInstance().getmContactsResponseInfo());
		mAdapter = new CirclePointsGivingAdapter(mActivity, mList);
		mUserDaoHelper = BaseApplication.getInstance().getNetComponent().getUserDaoHelper();
		mCircleId = getIntent().getStringExtra(REQUEST_KEY);
		// finish() does not stop onCreate, so views are still built and the receiver still
		// registered; onDestroy then unregisters it.
		if (TextUtils.isEmpty(mCircleId)) {
			finish();
		}
		initView();
		IntentFilter intentRefeshLoginUserINfo = new IntentFilter();
		intentRefeshLoginUserINfo.addAction("action.refreshLoginUserInfo");
		mActivity.registerReceiver(mRefreshBroadcastReceiver, intentRefeshLoginUserINfo);
	}

	public void initView() {
		mLinearLayout = (LinearLayout) findViewById(R.id.activity_send_point_ll);
		mGridView = (GridView) findViewById(R.id.send_point_item_gv);
		mTextViewPointNumber = (TextView) findViewById(R.id.send_point_item_tv_point_number);
		mTextViewGetPoint = (TextView) findViewById(R.id.send_point_item_tv_point_get);
		mDialog = DialogToolbox.loadingDialog(mActivity, R.string.x_request);
		mGridView.setAdapter(mAdapter);
		// Tapping the root layout closes the screen without awarding anything.
		mLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mActivity.finish();
			}
		});
		mTextViewGetPoint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String newUrl;
				String appType = BaseApplication.getAppType();
				// The "teacher" app type opens the teacher rules page; any other value, including
				// null, opens the parent page.
				if (appType != null && appType.equals("teacher")) {
					newUrl = getString(R.string.x_url_safflower_rule_teacher);
				} else {
					newUrl = getString(R.string.x_url_safflower_rule_parent, false);
				}
				GeneralActivity.openWebPage(mActivity, newUrl);
			}
		});
		mGridView.setOnItemClickListener(mGridViewItemClick);
		// Shows the cached total at once; the receiver rewrites it whenever an
		// "action.refreshLoginUserInfo" broadcast arrives.
		mTextViewPointNumber.setText(BaseApplication.getInstance().getCurrentUser().getPoint() + "");
		// No callback is passed, so the result only updates the stored and login user.
		getPoint(null, mActivity);
	}

	private AdapterView.OnItemClickListener mGridViewItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// Detaching the listener blocks a second award while one is in flight; every exit of
			// sendPoint, success, server error, network error or JSON failure, attaches it again.
			mGridView.setOnItemClickListener(null);
			mDialog.show();
			PointsConfigResponse config = mAdapter.getItem(arg2);
			sendPoint(config.get_id(), config.getValue());
		}
	};

	/**
	 * 给圈子打赏 <br>
	 * [请求Json] { "_id": "" }
	 */
	private void sendPoint(String sendPointType, final int value) {
		Map<String, String> putMap = new HashMap<String, String>();
		putMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
		// Fills the {circleId} placeholder in the points path, next to {id} for the current user.
		putMap.put("circleId", mCircleId);
		CircleSendPointRequest ir = new CircleSendPointRequest();
		ir.set_id(sendPointType);
		// 传递参数
		JSONObject requestJSONObject = null;
		try {
			requestJSONObject = new JSONObject(mGson.toJson(ir));
		} catch (JSONException e1) {
			e1.printStackTrace();
			mDialog.dismiss();
			mGridView.setOnItemClickListener(mGridViewItemClick);
			return;
		}
		VolleyResultAction volleyResultAction = new VolleyResultAction() {
			@Override
			public void requestSuccess(Object response) {
				CircleReplySendResponse br = mGson.fromJson(response.toString(), CircleReplySendResponse.class);
				if (br.code == 200) {
					DialogToolbox.showPromptMin(BaseApplication.getInstance(), br.message);
					// Deducts the chosen option's value from the current user locally instead of
					// fetching the profile again.
					PointAction.minusPointByLoginUser(value, BaseApplication.getInstance().getCurrentUser());
					Intent data = new Intent();
					// Hands the updated circle back under CricleSendComment.RESULT_KEY.
					data.putExtra(CricleSendComment.RESULT_KEY, br.getData().getCircle());
					mActivity.setResult(Activity.RESULT_OK, data);
					mActivity.finish();
				} else {
					HttpClient.responeMessageError(br, mActivity);
				}
				mDialog.dismiss();
				mGridView.setOnItemClickListener(mGridViewItemClick);
			}

			@Override
			public void requestError(VolleyError e) {
				HttpClient.requestVolleyError(e, mActivity);
				mDialog.dismiss();
				mGridView.setOnItemClickListener(mGridViewItemClick);
			}
		};

		HttpClient.getInstance().post("/v1/person/{id}/circle/{circleId}/points", volleyResultAction, putMap, requestJSONObject);
	}

	/**
	 * 获取个人信息
	 */
	private void getPoint(final CallbackAction back, final Activity context) {
		Map<String, String> putMap = new HashMap<String, String>();
		putMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
		VolleyResultAction volleyResultAction = new VolleyResultAction() {
			@Override
			public void requestSuccess(Object response) {
				PersonResponse br = mGson.fromJson(response.toString(), PersonResponse.class);
				// The parsed profile is saved before its code is checked; the login user is
				// replaced only when the code is 200 and saving returned a user.
				User user = mUserDaoHelper.savePersonResponse(br);
				if (br != null && br.code == 200 && user != null) {
					BaseApplication.updateLoginUser(user);
					if (back != null) {
						back.success(br);
					}
				} else {
					HttpClient.responeMessageError(br, context);
					if (back != null) {
						// Error kind 1 marks a rejected or unparsed response; kind 0 below marks a
						// network error.
						back.error(1, br);
					}
				}

			}

			@Override
			public void requestError(VolleyError e) {
				if (back != null) {
					back.error(0, e);
				}
				HttpClient.requestVolleyError(e, context);

			}
		};

		HttpClient.getInstance().get("/v1/person/{id}", volleyResultAction, putMap);
	}

	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (arg1.getAction().equals("action.refreshLoginUserInfo")) {
				mTextViewPointNumber.setText("" + BaseApplication.getInstance().getCurrentUser().getPoint());
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		mActivity.unregisterReceiver(mRefreshBroadcastReceiver);
	}
}
