/*
 * Shows a soft-input panel for writing a comment on a circle, or a reply to one user there, and
 * posts it to the server. onCreate injects the DAO helpers, reads the circle and target user ids
 * from the Intent, and finishes at once if the circle id is empty. Otherwise initView wires the
 * views, restores any draft kept in BaseApplication's cache for that circle, sets the hint and
 * opens the keyboard. Sending goes from sendComment to addComment, which serialises a request bean
 * with Gson and posts it. Success returns the updated circle under RESULT_KEY with RESULT_OK and
 * drops the draft; tapping the backdrop saves the draft and closes.
 */
package com.solsaro.ui.circle;

import android.app.Activity;
import android.content.Context;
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

import com.easemob.chatuidemo.activity.SuperFragmentActivity;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.solsaro.dao.beans.CircleReplySendResponse;
import com.solsaro.dao.beans.CricleCommonSendRequest;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.views.Dialog;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleCommentReplyActivity extends SuperFragmentActivity
{
	public static int REQUEST_CODE_CREATE = 412;
	/**
	 * Intent extra key naming the circle being commented on; required, since onCreate finishes
	 * when it is empty.
	 */
	public static String REQUEST_KEY = "circleId";
	/**
	 * Optional extra naming the user being replied to; when present it drives both the hint text
	 * and the request's "to" field.
	 */
	public static String COMMENT_TO_USER_ID = "commentToUserId";
	/**
	 * Key under which the updated circle is put into the result Intent after a successful post.
	 */
	public static String RESULT_KEY = "newCircleInfo";
	/**
	 * Draft cache key prefix; appending the circle id keeps one draft per circle, e.g. circle "42"
	 * uses "comment_cid_42".
	 */
	private final String INSTANCE_STATE_CID = "comment_cid_";
	private Activity mActivity;
	private EditText mEditText;
	private Button mBSend;
	private String mCircleId;
	private String mToUserId;
	private RelativeLayout mRelativeLayout;
	private RelativeLayout mCiRelativeLayout;
	private InputMethodManager imm;
	private Gson mGson = new Gson();
	/**
	 * Both helpers are filled by getNetComponent().inject(this) in onCreate, before initView reads
	 * them.
	 */
	@Inject
	UserDaoHelper userDaoHelper;
	@Inject
	FriendDaoHelper friendDaoHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getNetComponent().inject(this);
		requestWindowFeature(-2);
		setContentView(R.layout.view_soft_input);
		mActivity = this;
		mCircleId = this.getIntent().getStringExtra(REQUEST_KEY);
		mToUserId = this.getIntent().getStringExtra(COMMENT_TO_USER_ID);
		// An empty or missing circle id shows an error prompt and finishes without building the
		// view.
		if (TextUtils.isEmpty(mCircleId))
		{
			DialogToolbox.showPromptMin(mActivity, R.string.x_date_error);
			this.finish();
		}
		else
		{
			initView();
		}
	}

	public void initView()
	{
		mEditText = (EditText) findViewById(R.id.group_discuss);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.view_soft_input_rl);
		mBSend = (Button) findViewById(R.id.group_discuss_submit);
		imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 恢复上次未发送的草稿
		mEditText.setText((BaseApplication.getCaches().get(INSTANCE_STATE_CID + mCircleId) != null) ? (String) BaseApplication.getCaches().get(INSTANCE_STATE_CID + mCircleId) : "");
		mDialog = DialogToolbox.loadingDialog(mActivity, R.string.x_request);
		// The hint name comes first from the friend memo or nickname, then from the stored user's
		// nickname; if neither yields text, the layout's default hint stays.
		if(!TextUtils.isEmpty(mToUserId))
		{
			String name = friendDaoHelper.getMemoNameOrNickName(mToUserId);
			if(TextUtils.isEmpty(name))
			{
				User user = userDaoHelper.loadUserById(mToUserId);
				if(null != user)
				{
					name = user.getNickName();
				}
				else
				{
					name = null;
				}
			}
			if(TextUtils.isEmpty(name))
			{
				
			}
			else
			{
				String.format(mActivity.getResources().getString(R.string.x_sns_send_comment_hint),name);
				mEditText.setHint(String.format(mActivity.getResources().getString(R.string.x_sns_send_comment_hint),name));
			}
		}
		
		// Tapping outside the input saves the current text as a draft before closing, so reopening
		// the same circle restores it.
		mRelativeLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				BaseApplication.getCaches().put(INSTANCE_STATE_CID + mCircleId, mEditText.getText().toString());
				mActivity.finish();
			}
		});

		mBSend.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				sendComment();
			}
		});

		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean handled = false;
				// Only the IME send action is consumed; any other action returns false and gets
				// default handling.
				if (actionId == EditorInfo.IME_ACTION_SEND)
				{
					sendComment();
					handled = true;
				}
				return handled;
			}
		});
		mEditText.setFocusable(true);
		mEditText.setFocusableInTouchMode(true);
		mEditText.requestFocus();
		imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);// 强制显示键盘
		actionInput();
	}

	/**
	 * Whitespace-only text shows a prompt and sends nothing; any other text is sent as typed,
	 * untrimmed.
	 */
	public void sendComment()
	{
		String str = mEditText.getText().toString();
		if (str.trim().equals(""))
		{
			DialogToolbox.showPromptMin(mActivity, "请先输入...");
		}
		else
		{
			addComment();
		}
	}

	public void actionInput()
	{
		Timer timer = new Timer();
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				Message message = new Message();
				show_handler.sendMessage(message);
			}
		}, 200);
	}

	Handler show_handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			mCiRelativeLayout = (RelativeLayout) findViewById(R.id.view_soft_input_rl);
		}
	};

	private Dialog mDialog;

	private void dismissDialog()
	{
		mDialog.dismiss();
	}

	private void showDialog()
	{
		imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);// 强制显示键盘
		mDialog.show();
	}

	/**
	 * putMap's keys match the {id} and {circleId} placeholders in the path given to post, while
	 * the JSON body carries the sender, the optional target and the text.
	 */
	private void addComment()
	{
		Map<String, String> putMap = new HashMap<String, String>();
		putMap.put("id", getLoginUser().getUser_id());
		putMap.put("circleId", mCircleId);
		CricleCommonSendRequest requestBean = new CricleCommonSendRequest();
		requestBean.setPersonId(getLoginUser().getUser_id());
		// The "to" field is set only for replies; a plain comment leaves it unset in the bean.
		if (!TextUtils.isEmpty(mToUserId))
		{
			requestBean.setTo(mToUserId);
		}
		requestBean.setContent(mEditText.getText().toString());
		JSONObject requestJSONObject = null;
		try
		{
			requestJSONObject = new JSONObject(mGson.toJson(requestBean));
		}
		catch (JSONException e)
		{
			// A serialisation failure returns before showDialog, so no loading dialog is left open
			// and nothing is posted.
			e.printStackTrace();
			return;
		}
		VolleyResultAction volleyResultAction = new VolleyResultAction()
		{
			@Override
			public void requestSuccess(Object response)
			{
				CircleReplySendResponse br = mGson.fromJson(response.toString(), CircleReplySendResponse.class);
				System.out.println(mGson.toJson(br));

				// Only code 200 counts as success: the prompt is shown, the result is set, the
				// draft is removed, and then the screen finishes.
				if (br != null && br.code == 200)
				{

					DialogToolbox.showPromptMin(mActivity, br.message);
					Intent data = new Intent();
					data.putExtra(RESULT_KEY, br.getData().getCircle());
					mActivity.setResult(Activity.RESULT_OK, data);
					BaseApplication.getCaches().remove(INSTANCE_STATE_CID + mCircleId);
					dismissDialog();
					mActivity.finish();
				}
				else if (br != null)
				{
					dismissDialog();
					HttpClient.responeMessageError(br, mActivity);
				}
			}

			@Override
			public void requestError(VolleyError e)
			{
				HttpClient.requestVolleyError(e, mActivity);
				dismissDialog();
			}
		};
		showDialog();
		TCAgent.onEvent(mActivity, "蕃茄圈", "发送评论");
		HttpClient.getInstance().post("/v1/person/{id}/circle/{circleId}/comment", volleyResultAction, putMap, requestJSONObject);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Hides the keyboard when leaving the screen, using the edit text's window token.
		if (imm != null && imm.isActive())
		{
			imm.hideSoftInputFromWindow(mEditText.getApplicationWindowToken(), 0);
		}
	}
}
