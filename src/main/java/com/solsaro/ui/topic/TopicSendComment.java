/*
 * Shows a comment box for one topic and posts the typed text as a comment, or as a reply when a
 * target comment id is passed in the intent. The unsent draft is kept in the application cache
 * under a key built from the topic id. It is restored when the screen opens, saved when the user
 * taps outside, and removed after a successful post. Both the send button and the keyboard's send
 * action call addComment. addComment checks the text, builds the JSON body and posts it while a
 * loading dialog is shown. On success it returns the new comment to the caller as the activity
 * result and closes.
 */
package com.solsaro.ui.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.SuperFragmentActivity;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.solsaro.dao.beans.TopicCommonSendRequest;
import com.solsaro.dao.beans.TopicCommonSendResponse;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.views.Dialog;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicSendComment extends SuperFragmentActivity {
	public static int REQUEST_CODE_CREATE = 412;
	/**
	 * Intent keys: COMMENT_TO_TOPIC_ID carries the id sent as replyToId, COMMENT_TO_USER_NAME
	 * fills the input hint, and RESULT_KEY carries the created comment back in the result intent.
	 */
	public static String COMMENT_TO_TOPIC_ID = "commentToTopicId";
	public static String COMMENT_TO_USER_NAME = "commentToUserName";
	public static String RESULT_KEY = "newTopicInfo";
	
	private Activity mActivity;
	private EditText mEditText;
	private Button mBSend;
	
	private InputMethodManager imm;//软键盘工具
	private RelativeLayout mRelativeLayout;//最外层布局，点击时保存输入并关闭
	
	
	
	/**
	 * The topic id is appended to this prefix so each topic keeps its own draft; topic 17, for
	 * example, uses the key comment_tid_17.
	 */
	private final String INSTANCE_STATE_CID = "comment_tid_";
	private String mTopicId;
	private String mToTopicId;
	private String mToUserName;
	private Gson mGson = new Gson();
	
	private Dialog mDialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(-2);
		setContentView(R.layout.view_soft_input);
		mActivity = this;
		
		mTopicId = getIntent().getStringExtra(TopicInfoFragment.TOPIC_INFO_ID);
		mToTopicId = getIntent().getStringExtra(COMMENT_TO_TOPIC_ID);
		mToUserName = getIntent().getStringExtra(COMMENT_TO_USER_NAME);
		
		// Without a topic id the request path cannot be filled, so an error prompt is shown and
		// the activity finishes without setting up any views.
		if(TextUtils.isEmpty(mTopicId)){
			DialogToolbox.showPromptMin(mActivity, R.string.x_date_error);
			finish();
		}else{
			initView();
		}
	}
	
	public void initView(){
		mEditText = (EditText) findViewById(R.id.group_discuss);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.view_soft_input_rl);
		mBSend = (Button) findViewById(R.id.group_discuss_submit);
		imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// 恢复输入内容
		mEditText.setText(BaseApplication.getCaches().get(INSTANCE_STATE_CID+mTopicId) != null ? (String)BaseApplication.getCaches().get(INSTANCE_STATE_CID+mTopicId) : "");
		
		// The dialog is created once and reused for every send: addComment shows it and both
		// result callbacks dismiss it.
		mDialog = DialogToolbox.loadingDialog(mActivity, R.string.x_request);
		
		// A user name is passed only when replying, so only replies get the formatted hint naming
		// the person.
		if(!TextUtils.isEmpty(mToUserName)){
			mEditText.setHint(String.format(mActivity.getResources().getString(R.string.x_sns_send_comment_hint), mToUserName));
		}
		
		
		// Tapping the outer layout stores the current text before finishing, so closing this way
		// keeps the draft for the next open of the same topic.
		mRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击外部关闭时,保存输入内容
				BaseApplication.getCaches().put(INSTANCE_STATE_CID+mTopicId, mEditText.getText().toString());
				mActivity.finish();
			}
		});
		
		mBSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addComment();
			}
		});
		
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// Only the IME send action posts; other editor actions return false and keep their
				// default behavior.
				if (keyCode == EditorInfo.IME_ACTION_SEND) {
					addComment();
					handled = true;
				}
				return handled;
			}
		});
		
		
		
		// Focus is requested before the keyboard is forced open so that typing goes straight into
		// the comment field.
		mEditText.setFocusable(true);
		mEditText.setFocusableInTouchMode(true);
		mEditText.requestFocus();
		imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
	}
	
	
	private void addComment(){
		String text = mEditText.getText().toString();
		// Whitespace-only text counts as empty, but when the text is not empty it is sent
		// untrimmed.
		if(text.trim().equals("")){
			DialogToolbox.showPromptMin(mActivity, "请先输入...");
		}else{
			Map<String, String> putMap = new HashMap<String, String>();
			// These keys match the {id} and {topicId} placeholders in the path given to post
			// below.
			putMap.put("id", getLoginUser().getUser_id());
			putMap.put("topicId", mTopicId);
			
			TopicCommonSendRequest requestBean = new TopicCommonSendRequest();
			// replyToId is set only for replies; the analytics event label also tells a reply
			// apart from a new comment.
			if(!TextUtils.isEmpty(mToTopicId)){
				requestBean.setReplyToId(mToTopicId);
				TCAgent.onEvent(mActivity, "话题", "回复评论");
			}else{
				TCAgent.onEvent(mActivity, "话题", "发送评论");
			}
			
			requestBean.setContent(mEditText.getText().toString());
			
			final JSONObject requestJSONObject;
			// If the JSON can't be rebuilt, the method returns before the dialog is shown and
			// before any request is made.
			try {
				requestJSONObject = new JSONObject(mGson.toJson(requestBean));
			} catch (JSONException e1) {
				e1.printStackTrace();
				return;
			}
			
			VolleyResultAction volleyResultAction = new VolleyResultAction() {
				@Override
				public void requestSuccess(Object response) {
					TopicCommonSendResponse br = mGson.fromJson(response.toString(), TopicCommonSendResponse.class);
					System.out.println(mGson.toJson(br));
					// Only code 200 counts as success. The new comment goes to the caller under
					// RESULT_KEY, the cached draft is dropped so it is not restored, and the
					// activity closes.
					if(br != null && br.code == 200){
						DialogToolbox.showPromptMin(mActivity, br.message);
						
						Intent data = new Intent();
						data.putExtra(RESULT_KEY, br.getData().getComment());
						mActivity.setResult(Activity.RESULT_OK, data);
						BaseApplication.getCaches().remove(INSTANCE_STATE_CID+mTopicId);
						mActivity.finish();
					}else{
						// A body that Gson parses to null shows no message; the dialog is still
						// dismissed below.
						if(br != null){
							HttpClient.responeMessageError(br, mActivity);
						}
					}
					mDialog.dismiss();
				}
				
				@Override
				public void requestError(VolleyError e) {
					HttpClient.requestVolleyError(e, mActivity);
					mDialog.dismiss();
				}
			};
			
			mDialog.show();
			HttpClient.getInstance().post("/v1/person/{id}/topic/{topicId}/comment", volleyResultAction, putMap, requestJSONObject);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Hides the keyboard whenever the activity stops, including after finish.
		if(imm.isActive()){
			imm.hideSoftInputFromWindow(mEditText.getApplicationWindowToken(), 0);
		}
	}
	
}
