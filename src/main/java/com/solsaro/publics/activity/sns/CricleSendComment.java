/*
 * Lets the user type and post a comment on one circle, optionally addressed to another user.
 * onCreate reads the circle id and target user id from the Intent and finishes at once if the
 * circle id is empty. initView restores any draft from the application cache, sets a hint naming
 * the target, and opens the keyboard. sendComment rejects blank text and calls addComment, which
 * posts JSON to the comment endpoint behind a loading dialog; on code 200 it returns the circle as
 * the activity result, clears the draft and finishes. Tapping the outer layout saves the draft and
 * closes without sending.
 */
package com.solsaro.publics.activity.sns;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.solsaro.util.VolleyError;
import com.easemob.chatuidemo.activity.SuperFragmentActivity;
import com.google.gson.Gson;
import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.beans.CricleCommonSendRequest;
import com.solsaro.dao.beans.CircleReplySendResponse;
import com.solsaro.publics.R;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyResultAction;
import com.solsaro.ui.views.Dialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈圈回复界面
 */
public class CricleSendComment extends SuperFragmentActivity {
	/**
	 * Required circle id; it keys the draft cache and fills the {circleId} part of the request
	 * path.
	 */
	private String mCircleId;
	private Activity mActivity;
	public static int REQUEST_CODE_CREATE = 412;
	/**
	 * Intent extra key for the circle id read in onCreate.
	 */
	public static String REQUEST_KEY = "circleId";
	/**
	 * Optional Intent extra naming the user being replied to.
	 */
	public static String COMMENT_TO_USER_ID = "commentToUserId";
	/**
	 * Key under which the circle from the response is put in the result Intent.
	 */
	public static String RESULT_KEY = "newCircleInfo";
	/**
	 * Created in the constructor; the no-argument Handler binds to the creating thread's Looper,
	 * so the Timer in actionInput can post to it from its own thread.
	 */
	Handler show_handler;
	private RelativeLayout mCiRelativeLayout;
	private Button mBSend;
	private EditText mEditText;
	private InputMethodManager imm;
	/**
	 * Draft cache key prefix; for circle id "42" the key is "comment_cid_42".
	 */
	private final String INSTANCE_STATE_CID = "comment_cid_";
	private Dialog mDialog;

	/**
	 * Used both to serialise the request bean and to parse the response.
	 */
	private Gson mGson = new Gson();

	private RelativeLayout mRelativeLayout;

	private String mToUserId;

	public CricleSendComment() {
		show_handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				mCiRelativeLayout = (RelativeLayout) findViewById(R.id.view_soft_input_rl);
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(-2);
		setContentView(R.layout.view_soft_input);
		mActivity = this;
		mCircleId = getIntent().getStringExtra(REQUEST_KEY);
		mToUserId = getIntent().getStringExtra(COMMENT_TO_USER_ID);


		if (TextUtils.isEmpty(mCircleId)) {
			DialogToolbox.showPromptMin(mActivity, R.string.x_date_error);
			finish();
			return;
		}
		initView();
	}

	public void initView() {
		mEditText = (EditText) findViewById(R.id.group_discuss);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.view_soft_input_rl);
		mBSend = (Button) findViewById(R.id.group_discuss_submit);
		imm = (InputMethodManager) mActivity.getSystemService(Service.INPUT_METHOD_SERVICE);

		// Restores the cached draft for this circle, or an empty text when none is stored.
		mEditText
		.setText((String) BaseApplication.getCaches().get(INSTANCE_STATE_CID + mCircleId) != null ? (String) BaseApplication
				.getCaches().get(INSTANCE_STATE_CID + mCircleId)
				: "");
		mDialog = DialogToolbox.loadingDialog(mActivity, R.string.x_request);
		if (!TextUtils.isEmpty(mToUserId)) {
			// The hint name comes from the friend memo name first, then the user's nickname; if
			// both are empty the hint is left unchanged.
			String name = BaseApplication.getInstance().getNetComponent().getFriendDaoHelper().getMemoName(mToUserId);
			if (TextUtils.isEmpty(name)) {
				User loadUserById = BaseApplication.getInstance().getNetComponent().getUserDaoHelper().loadUserById(mToUserId);
				if (loadUserById != null) {
					name = loadUserById.getNickName();
				} else {
					name = null;
				}
			}

			if (!TextUtils.isEmpty(name)) {
				String format = String.format(mActivity.getResources().getString(R.string.x_sns_send_comment_hint),
						name);
				mEditText
				.setHint(String.format(mActivity.getResources().getString(R.string.x_sns_send_comment_hint), name));
			}
		}

		mRelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves the current text as a draft before closing, so reopening for the same
				// circle restores it.
				BaseApplication.getCaches().put(INSTANCE_STATE_CID + mCircleId, mEditText.getText().toString());
				mActivity.finish();
			}
		});

		mBSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendComment();
			}
		});

		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Send IME action posts; other actions return false so default handling
				// continues.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					sendComment();
					return true;
				}
				return false;

			}
		});

		mEditText.setFocusable(true);
		mEditText.setFocusableInTouchMode(true);
		mEditText.requestFocus();
		imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);

		actionInput();
	}

	public void sendComment() {
		String text = mEditText.getText().toString();
		// Whitespace-only text is rejected, but the text actually sent is not trimmed.
		if (text.trim().equals("")) {
			DialogToolbox.showPromptMin(mActivity, "请先输入...");
			return;
		}
		addComment();
	}

	public void actionInput() {
		// The 200 ms delay runs on a Timer thread, which only posts an empty Message to
		// show_handler.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				Message message = new Message();
				show_handler.sendMessage(message);

			}
		}, 200);
	}

	private void DialogAction(boolean isShow) {
		// Showing the dialog also shows the soft keyboard again.
		if (isShow) {
			imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
			mDialog.show();
		} else {
			mDialog.dismiss();
		}
	}

	/**
	 * 添加评论
	 */
	private void addComment() {
		// The keys match the {id} and {circleId} placeholders in the path passed to post.
		Map<String, String> putMap = new HashMap<String, String>();
		putMap.put("id", BaseApplication.getInstance().getCurrentUser().getUser_id());
		putMap.put("circleId", mCircleId);

		CricleCommonSendRequest requestBean = new CricleCommonSendRequest();
		requestBean.setPersonId(BaseApplication.getInstance().getCurrentUser().getUser_id());
		// The "to" field is set only when a target user was given.
		if (!TextUtils.isEmpty(mToUserId)) {
			requestBean.setTo(mToUserId);
		}
		requestBean.setContent(mEditText.getText().toString());

		JSONObject requestJSONObject;
		try {
			// The bean is converted by Gson into a JSONObject; on JSONException nothing is sent
			// and the dialog is not shown.
			requestJSONObject = new JSONObject(mGson.toJson(requestBean));
		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}

		VolleyResultAction volleyResultAction = new VolleyResultAction() {
			@Override
			public void requestSuccess(Object response) {
				CircleReplySendResponse br = mGson.fromJson(response.toString(), CircleReplySendResponse.class);
				System.out.println(mGson.toJson(br));
				// Only code 200 sets the result and finishes; a non-200 body goes to
				// responeMessageError, and a null body only dismisses the dialog.
				if (br != null && br.code == 200) {
					DialogToolbox.showPromptMin(mActivity, br.message);
					Intent data = new Intent();
					data.putExtra(RESULT_KEY, br.getData().getCircle());
					mActivity.setResult(RESULT_OK, data);
					// The draft is dropped only after a successful post, so a failed send keeps
					// it.
					BaseApplication.getCaches().remove(INSTANCE_STATE_CID + mCircleId);
					mActivity.finish();
				} else if (br != null) {
					HttpClient.responeMessageError(br, mActivity);
				}
				// The dialog is dismissed on every success-callback path, including after finish.
				DialogAction(false);
			}

			@Override
			public void requestError(VolleyError e) {
				HttpClient.requestVolleyError(e, mActivity);
				DialogAction(false);
			}
		};
		DialogAction(true);
		HttpClient.getInstance().post("/v1/person/{id}/circle/{circleId}/comment", volleyResultAction, putMap, requestJSONObject);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hides the keyboard when the screen stops, if the input method is active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(mEditText.getApplicationWindowToken(), 0);
		}
	}
}
