/*
 * Lets the logged-in user give points to a topic, or to one of its comments when a comment id is
 * supplied, by tapping one of the preset amounts shown in a grid. The presets are copied from the
 * shared PointAction list into the adapter at creation. The balance shown comes from the cached
 * login user and is refreshed by a broadcast. A tap disables the grid and posts the request. On
 * success it deducts the amount locally, returns it to the caller as the activity result, and
 * closes.
 */
package com.solsaro.ui.topic;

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

import com.easemob.chatuidemo.activity.SuperFragmentActivity;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.CircleSendPointRequest;
import com.solsaro.dao.beans.PointsConfigResponse;
import com.solsaro.publics.R;
import com.solsaro.repositories.UserRepository;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.GeneralActivity;
import com.solsaro.ui.circle.CirclePointsGivingAdapter;
import com.solsaro.ui.views.Dialog;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.PointAction;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicSendPointActivity extends SuperFragmentActivity {

    public static String RESULT_KEY = "sendPointCount";
    public static int REQUEST_CODE_CREATE = 422;

    @Inject
    UserRepository mUserRepository;

    private Gson mGson = new Gson();

    private GridView mGridView;
    private TextView mTextViewPointNumber;
    private TextView mTextViewGetPoint;
    private LinearLayout mLinearLayout;
    private Activity mActivity;
    private CirclePointsGivingAdapter mAdapter;
    private List<PointsConfigResponse> mList;
    private Dialog mDialog;

    private String mTopicId;
    private String mCommentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_point);
        // Injection has to run before initView, because initView calls getPoint, which uses
        // mUserRepository.
        getNetComponent().inject(this);
        mActivity = this;
        mList = new ArrayList<>();
        mList.clear();
        // The presets are copied into a new list, so the adapter works on this activity's own list
        // object rather than the one PointAction returned.
        mList.addAll(PointAction.getInstance().getmContactsResponseInfo());
        mAdapter = new CirclePointsGivingAdapter(mActivity, mList);
        mTopicId = getIntent().getStringExtra(TopicInfoFragment.TOPIC_INFO_ID);
        mCommentId = getIntent().getStringExtra(TopicInfoFragment.TOPIC_COMMENT_ID);
        if(TextUtils.isEmpty(mTopicId)){
            finish();
        }
        initView();

        // The receiver is registered here and unregistered in onDestroy; it rewrites the balance
        // text whenever this action is broadcast.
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
        mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        mTextViewGetPoint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newUrl;
				// The rule page depends on the app type; any type other than "teacher" gets the
				// parent page.
				if("teacher".equals(BaseApplication.getAppType())){
					newUrl = getString(R.string.x_url_safflower_rule_teacher);
				}else{
					newUrl = getString(R.string.x_url_safflower_rule_parent,false);
				}
				GeneralActivity.openWebPage(mActivity, newUrl);
			}

		});
        mGridView.setOnItemClickListener(mGridViewItemClick);
        // Shows the cached balance at once; after getPoint asks the server for a reload, the text
        // changes again only through mRefreshBroadcastReceiver.
        mTextViewPointNumber.setText(getLoginUser().getPoint() + "");
        getPoint();

    }

    private AdapterView.OnItemClickListener mGridViewItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks are switched off until the request ends, so a second tap cannot send points
            // twice; the JSON failure, success, server-error and network-error paths in sendPoint
            // each put this listener back.
            mGridView.setOnItemClickListener(null);
            mDialog.show();
            PointsConfigResponse config = mAdapter.getItem(position);
            // The preset's id is sent as the point type, and its value is the amount deducted
            // locally and returned on success.
            sendPoint(config.get_id(), config.getValue());
        }
    };

    private void sendPoint(final String sendPointType, final int value) {

        // These keys match the {id}, {topicId} and {commentId} placeholders in the path chosen
        // below; commentId is added only when a comment is the target.
        Map<String, String> putMap = new HashMap<>();
        putMap.put("id", getLoginUser().getUser_id());
        putMap.put("topicId", mTopicId);
        if(!TextUtils.isEmpty(mCommentId)){
            putMap.put("commentId",mCommentId);
        }
        // The request body carries only the chosen preset's id; the amount itself is not sent.
        CircleSendPointRequest request = new CircleSendPointRequest();
        request.set_id(sendPointType);
        JSONObject requsetJsonObject;
        try {
            requsetJsonObject = new JSONObject(mGson.toJson(request));
        } catch (JSONException e) {
            e.printStackTrace();
            mDialog.dismiss();
            mGridView.setOnItemClickListener(mGridViewItemClick);
            return;
        }
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
                // Only code 200 counts as success; any other code is reported through HttpClient
                // and leaves the activity open for another try.
                if (br.code == 200) {
                    DialogToolbox.showPromptMin(BaseApplication.getInstance(), br.message);
                    PointAction.minusPointByLoginUser(value, getLoginUser());
                    Intent i = new Intent();
                    i.putExtra(RESULT_KEY,value);
                    if(!TextUtils.isEmpty(mCommentId)){
                        i.putExtra(TopicInfoFragment.TOPIC_COMMENT_ID,mCommentId);
                    }
                    mActivity.setResult(Activity.RESULT_OK, i);
                    mActivity.finish();
                } else {
                    HttpClient.responeMessageError(br, mActivity);
                }
                // This still runs after finish(), because finish only schedules the close, so the
                // dialog is dismissed on every handled response.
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
        // With a comment id the points go to the comment endpoint, otherwise to the topic itself,
        // and each branch logs its own analytics event.
        String url = "/v1/person/{id}/topic/{topicId}/points";
        if(!TextUtils.isEmpty(mCommentId)){
            url = "/v1/person/{id}/topic/{topicId}/comment/{commentId}/points";
            TCAgent.onEvent(mActivity, "话题", "送花给评论");
        }else{
            TCAgent.onEvent(mActivity, "话题", "送花给话题");
        }
        HttpClient.getInstance().post(url, volleyResultAction, putMap, requsetJsonObject);
    }

    private void getPoint() {
        mUserRepository.loadCurrentUserFormServer();
    }

    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.refreshLoginUserInfo")) {
                mTextViewPointNumber.setText("" + getLoginUser().getPoint());
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate; without it the receiver would stay
        // registered after the activity is destroyed.
        mActivity.unregisterReceiver(mRefreshBroadcastReceiver);
    }
}
