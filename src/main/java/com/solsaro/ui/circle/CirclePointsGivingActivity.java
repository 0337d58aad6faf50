/*
 * Lets the signed-in user give one of a set of configured point packages to a circle post.
 * onCreate fills a grid from PointAction's configs, reads the circle id from the intent, and
 * registers a receiver that redraws the balance on "action.refreshLoginUserInfo". Tapping a cell
 * detaches the grid listener, shows a loading dialog and posts the choice. The JSON-failure,
 * success and error paths each reattach the listener, so taps cannot start a second request while
 * one is pending. On a 200 code the local balance is reduced, the updated circle is returned with
 * setResult, and the activity closes; onDestroy unregisters the receiver.
 */
package com.solsaro.ui.circle;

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
import com.solsaro.dao.beans.CircleReplySendResponse;
import com.solsaro.dao.beans.CircleSendPointRequest;
import com.solsaro.dao.beans.PointsConfigResponse;
import com.solsaro.publics.R;
import com.solsaro.repositories.UserRepository;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.GeneralActivity;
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

public class CirclePointsGivingActivity extends SuperFragmentActivity {

    /**
     * Filled by getNetComponent().inject in onCreate; getPoint dereferences it from initView.
     */
    @Inject
    UserRepository mUserRepository;

    private GridView mGridView;
    private CirclePointsGivingAdapter mAdapter;
    private Gson mGson = new Gson();
    private LinearLayout mLinearLayout;
    private TextView mTextViewGetPoint;
    private TextView mTextViewPointNumber;

    private Dialog mDialog;

    private List<PointsConfigResponse> mList;
    /**
     * Callers put the target circle's id under this extra key.
     */
    public static String REQUEST_KEY = "circleId";
    private String mCircleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initView, because initView calls getPoint, which uses
        // mUserRepository.
        getNetComponent().inject(this);
        setContentView(R.layout.activity_send_point);

        mList = new ArrayList<>();
        mList.clear();
        // The grid shows a copy of PointAction's configured packages; the adapter shares mList.
        mList.addAll(PointAction.getInstance().getmContactsResponseInfo());

        mAdapter = new CirclePointsGivingAdapter(this, mList);

        mCircleId = getIntent().getStringExtra(REQUEST_KEY);

        IntentFilter intentRefeshLoginUserINfo = new IntentFilter();
        intentRefeshLoginUserINfo.addAction("action.refreshLoginUserInfo");
        // Registration happens before the empty-id check, so the unregister in onDestroy always
        // has a matching registration, even when the activity finishes early.
        registerReceiver(mRefreshBroadcastReceiver, intentRefeshLoginUserINfo);

        // finish() only schedules closing, so initView below still runs when the id is missing.
        if (TextUtils.isEmpty(mCircleId)) {
            DialogToolbox.showPromptMin(this, R.string.x_date_error);
            this.finish();
        }

        initView();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        // Tapping the outer layout closes the screen without sending anything.
        mLinearLayout = ((LinearLayout) findViewById(R.id.activity_send_point_ll));
        mGridView = ((GridView) findViewById(R.id.send_point_item_gv));
        mTextViewPointNumber = ((TextView) findViewById(R.id.send_point_item_tv_point_number));
        mTextViewGetPoint = ((TextView) findViewById(R.id.send_point_item_tv_point_get));

        mDialog = DialogToolbox.loadingDialog(this, R.string.x_request);

        // 设置
        mGridView.setAdapter(mAdapter);

        // 监听事件
        mLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CirclePointsGivingActivity.this.finish();
            }
        });

        // 查看红花规则
        mTextViewGetPoint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String newUrl;
                // The app type selects which rule page opens: "teacher" gets the teacher URL, and
                // everything else gets the parent URL.
                if("teacher".equals(BaseApplication.getAppType())){
                    newUrl = getString(R.string.x_url_safflower_rule_teacher);
                } else {
                    newUrl = getString(R.string.x_url_safflower_rule_parent);
                }

                GeneralActivity.openWebPage(CirclePointsGivingActivity.this, newUrl);
            }
        });

        // 设置监听事件（当按下GridView按钮时）
        mGridView.setOnItemClickListener(mGridViewItemClick);

        // 获取鲜花数
        mTextViewPointNumber.setText("" + getLoginUser().getPoint());

        // 异步获取新的鲜花数
        getPoint();
    }

    /**
     * Kept in a field so each request path can put back the same listener after detaching it.
     */
    private AdapterView.OnItemClickListener mGridViewItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

            // 移除单击事件
            mGridView.setOnItemClickListener(null);

            // 提示
            mDialog.show();

            // The grid position indexes the adapter's list, which is the mList built in onCreate.
            PointsConfigResponse config = mAdapter.getItem(arg2);

            // 发送奖励
            sendPoint(config.get_id(), config.getValue());
        }
    };

    /**
     * 发送奖励
     *
     * @param sendPointType
     */
    private void sendPoint(String sendPointType, final int value) {
        // 发送给服务器的数据
        Map<String, String> putMap = new HashMap<String, String>();
        // These keys match the {id} and {circleId} placeholders in the path passed to post below.
        putMap.put("id", getLoginUser().getUser_id());
        putMap.put("circleId", mCircleId);

        // 发送给服务器的数据主体
        CircleSendPointRequest ir = new CircleSendPointRequest();
        // The request body carries only the chosen config's id.
        ir.set_id(sendPointType);

        JSONObject requestJSONObject;

        try {
            // The bean is serialized with Gson and re-read as a JSONObject; if that fails, the
            // dialog closes, the listener is restored and nothing is sent.
            requestJSONObject = new JSONObject(mGson.toJson(ir));
        } catch (JSONException e1) {
            e1.printStackTrace();
            mDialog.dismiss();
            mGridView.setOnItemClickListener(mGridViewItemClick);
            return;
        }

        // 请求后的回调
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {

                // The reply is parsed as CircleReplySendResponse, and only code 200 counts as
                // success.
                CircleReplySendResponse br = mGson.fromJson(response.toString(), CircleReplySendResponse.class);

                mDialog.dismiss();

                if (br.code == 200) {

                    // 打印正确
                    DialogToolbox.showPromptMin(BaseApplication.getInstance(), br.message);

                    // 更新数据
                    PointAction.minusPointByLoginUser(value, getLoginUser());

                    // 更新数据
                    android.content.Intent data = new android.content.Intent();
                    // The updated circle from the reply goes back under
                    // CircleCommentReplyActivity.RESULT_KEY with RESULT_OK, so the caller can
                    // redraw the post.
                    data.putExtra(CircleCommentReplyActivity.RESULT_KEY, br.getData().getCircle());
                    setResult(Activity.RESULT_OK, data);

                    CirclePointsGivingActivity.this.finish();
                } else {
                    // Non-200 codes go to HttpClient's message handler, and the screen stays open.
                    HttpClient.responeMessageError(br, CirclePointsGivingActivity.this);
                }

                // The listener is restored for both success and non-200 replies.
                mGridView.setOnItemClickListener(mGridViewItemClick);
            }

            @Override
            public void requestError(VolleyError e) {
                mDialog.dismiss();
                HttpClient.requestVolleyError(e, CirclePointsGivingActivity.this);
                mGridView.setOnItemClickListener(mGridViewItemClick);
            }
        };

        // 统计事件
        TCAgent.onEvent(this, "\u8543\u8304\u5708", "\u9001\u7ea2\u82b1");

        // 异步请求
        HttpClient.getInstance().post("/v1/person/{id}/circle/{circleId}/points", volleyResultAction, putMap, requestJSONObject);
    }

    /**
     * 获取新的鲜花信息
     */
    private void getPoint() {
        // Asks the repository to refetch the user; the shown number only changes when
        // mRefreshBroadcastReceiver handles the refresh broadcast.
        mUserRepository.loadCurrentUserFormServer();
    }

    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Rechecks the action even though the filter registers only this one.
            if (intent.getAction().equals("action.refreshLoginUserInfo")) {
                mTextViewPointNumber.setText("" + getLoginUser().getPoint());
            }
        }
    };


    /*
    * 销毁Activity时
    */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mRefreshBroadcastReceiver);
    }
}
