/*
 * Backs the new-friends list, turning each Invitation into a row with the other party's avatar and
 * name, the first line of the body, and a status button. getView compares the initiator's user id
 * with mUserId to tell sent invitations from received ones, and shows the recipient or the
 * initiator accordingly. Only a received, pending invitation gets an enabled accept button. Row
 * clicks pass the invitation id, the other user's id and a show type to the fragment's callback,
 * and long presses pass the invitation id to mDelLongClick. Accepting sends a confirm PUT; on
 * success it updates the stored invitation, saves a Friend, broadcasts a friend-list refresh and
 * redraws.
 */
package com.solsaro.ui.friends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.FriendInvitationDaoHelper;
import com.solsaro.dao.parent.Friend;
import com.solsaro.dao.parent.Invitation;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.UilActivity;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendListInvitationAdapter extends BaseAdapter {
	private Context mContext;
	private Activity mActivity;
	private List<Invitation> mAppList;
	private LayoutInflater mInflater;
	private int mLayoutId;
	private int[] mViews;
	private FriendDaoHelper mFriendDaoHelper;
	private FriendInvitationDaoHelper mFriendInvitationDaoHelper;
	private String mUserId;
	private FriendListInvitationFragment.listButtonOnClick mButtonOnClickListener;
	private CallbackAction mDelLongClick;

	/**
	 * The activity is both the Context for inflating and reading resources and the host for
	 * prompts and error reports. views must hold five ids in this order: content layout, avatar,
	 * nickname, body, button.
	 */
	public FriendListInvitationAdapter(Activity activity, List<Invitation> appList, int layoutId, int[] views, FriendListInvitationFragment.listButtonOnClick buttonOnClickListener, FriendDaoHelper mFriendDaoHelper, FriendInvitationDaoHelper mFriendInvitationDaoHelper, CallbackAction delLongClick, String userId) {
		mContext = activity;
		mActivity = activity;
		mAppList = appList;
		mLayoutId = layoutId;
		mUserId = userId;
		this.mFriendDaoHelper = mFriendDaoHelper;
		this.mFriendInvitationDaoHelper = mFriendInvitationDaoHelper;
		mViews = new int[views.length];
		System.arraycopy(views, 0, mViews, 0, views.length);
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mButtonOnClickListener = buttonOnClickListener;
		mDelLongClick = delLongClick;
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public Invitation getItem(int position) {
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The list is not copied, so this also removes the entry from the caller's list.
	 */
	public void removeItem(int position) {
		mAppList.remove(position);
		this.notifyDataSetChanged();
	}

	Intent intnet = new Intent();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewFriendViews vs;
		if (convertView != null && convertView.getTag() != null)
			vs = (NewFriendViews) convertView.getTag();
		else {
			convertView = mInflater.inflate(mLayoutId, null);
			vs = new NewFriendViews();
			vs.rl_content = (RelativeLayout) convertView.findViewById(mViews[0]);
			vs.iv_avatar = (ImageView) convertView.findViewById(mViews[1]);
			vs.tv_nickname = (TextView) convertView.findViewById(mViews[2]);
			vs.tv_body = (TextView) convertView.findViewById(mViews[3]);
			vs.b_ok = (Button) convertView.findViewById(mViews[4]);
			convertView.setTag(vs);
		}
		final Invitation appInfo = mAppList.get(position);

		if (appInfo != null) {
			User initiator = appInfo.getInitiatorUserBean();
			if (initiator == null) {
				// Each user is taken from its bean getter first, falling back to the other getter.
				// The code below needs both the initiator and the recipient to be non-null.
				initiator = appInfo.getInitiatorUser();
			}
			User recipients = appInfo.getRecipientUserBean();
			if (recipients == null) {
				recipients = appInfo.getRecipientUser();
			}
			String status = appInfo.getStatus();
			// Every bound row is first reset to a blank, disabled, green button with no row click
			// listener, so a recycled view keeps nothing from its previous invitation. Statuses
			// other than Pending and Accepted stay in this state.
			vs.b_ok.setEnabled(false);
			vs.b_ok.setText("");
			switchBtnStyle(vs.b_ok, 0);
			convertView.setOnClickListener(null);
			// The long press is attached to the content layout, not the whole row, and hands the
			// invitation id to the caller's callback.
			vs.rl_content.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					mDelLongClick.success(appInfo.getInvitation_id());
					return true;
				}
			});

			// Equal ids mean the current user sent this invitation, so the row shows the
			// recipient.
			if (initiator.getUser_id().equals(mUserId)) {
				UilActivity.ShowAvatar((recipients.getAvatar() != null ? recipients.getAvatar() : ""), vs.iv_avatar);
				vs.tv_nickname.setText(mFriendDaoHelper.getMemoNameOrNickName(recipients));
				// The showType values passed to the fragment mean: 1 sent and pending, 3 received
				// and pending, 2 accepted in either direction. Other statuses get no click
				// listener.
				if (status.equals("Pending")) {
					vs.b_ok.setText(R.string.friend_newfriend_start_1);
					convertView.setOnClickListener(new addItemListener(appInfo.getInvitation_id(), recipients.getUser_id(), 1));
				} else if (status.equals("Accepted")) {
					vs.b_ok.setText(R.string.friend_newfriend_start_2);
					convertView.setOnClickListener(new addItemListener(appInfo.getInvitation_id(), recipients.getUser_id(), 2));
				}
				// Sent invitations always end with the disabled green style, whatever their
				// status.
				switchBtnStyle(vs.b_ok, 0);
			} else {
				UilActivity.ShowAvatar((initiator.getAvatar() != null ? initiator.getAvatar() : ""), vs.iv_avatar);
				vs.tv_nickname.setText(mFriendDaoHelper.getMemoNameOrNickName(initiator));
				if (status.equals("Pending")) {
					vs.b_ok.setText(R.string.friend_newfriend_start_3);
					// Received pending invitations are the only case with a working button. A
					// successful confirm sets the invitation to Accepted.
					vs.b_ok.setOnClickListener(new addButtonListener(appInfo, "Accepted"));
					switchBtnStyle(vs.b_ok, 1);
					convertView.setOnClickListener(new addItemListener(appInfo.getInvitation_id(), initiator.getUser_id(), 3));
				} else if (status.equals("Accepted")) {
					vs.b_ok.setText(R.string.friend_newfriend_start_4);
					switchBtnStyle(vs.b_ok, 0);
					convertView.setOnClickListener(new addItemListener(appInfo.getInvitation_id(), initiator.getUser_id(), 2));
				}
			}
			// The body is stored as a JSON array of strings, and only its first element is shown.
			vs.tv_body.setText(getNewBody(appInfo.getBody() != null ? appInfo.getBody() : ""));

		}
		return convertView;
	}

	/**
	 * Only type 1 enables the button; any other value disables it, so callers pass 0 for the idle
	 * style.
	 */
	void switchBtnStyle(Button b, int type) {
		if (type == 1) {// 红色:添加好友

			b.setEnabled(true);
			b.setBackgroundResource(R.drawable.x_btn_min_red);
			b.setTextColor(mContext.getResources().getColor(R.color.standard_white));
		} else {// 绿色:已添加好友
			b.setEnabled(false);
			b.setBackgroundResource(R.drawable.x_btn_min_gren);
			b.setTextColor(mContext.getResources().getColor(R.color.standard_green_2));

		}
	}

	/**
	 * 显示json数据List<String>类型的第一项
	 */
	String getNewBody(String bodys) {
		// Example: the body ["hello","x"] yields "hello". An empty string parses to null and "[]"
		// to an empty list, and both give an empty result.
		Gson gson = new Gson();
		Type listType = new TypeToken<List<String>>() {
		}.getType();
		List<String> bodyList = gson.fromJson(bodys, listType);
		return bodyList != null && bodyList.size() > 0 ? bodyList.get(0) : "";
	}

	class addButtonListener implements View.OnClickListener {
		private Invitation mInvitationResponse;
		private String mNewStatus;

		addButtonListener(Invitation invitationResponse, String newStatus) {
			mInvitationResponse = invitationResponse;
			mNewStatus = newStatus;
		}

		@Override
		public void onClick(View v) {
			// The map keys match the {id} and {iid} placeholders in the request path: the current
			// user's id and the invitation id.
			final Map<String, String> putMap = new HashMap<String, String>();
			putMap.put("id", mUserId);
			putMap.put("iid", mInvitationResponse.getInvitation_id());
			VolleyResultAction volleyResultAction = new VolleyResultAction() {
				@Override
				public void requestSuccess(Object response) {
					Gson gson = new Gson();
					BaseResponse br = gson.fromJson(response.toString(), BaseResponse.class);
					if (br.code == 200) {
						DialogToolbox.showPromptMin(mActivity, br.message);
						mInvitationResponse.setStatus(mNewStatus);
						// Besides the in-memory item, which gets mNewStatus, the stored copy is
						// loaded by id and set to Accepted. A save result of zero or less is only
						// logged and does not stop the steps that follow.
						Invitation iT = mFriendInvitationDaoHelper.loadInvitationById(mInvitationResponse.getInvitation_id());
						iT.setStatus("Accepted");
						long saveInvitation = mFriendInvitationDaoHelper.supplementBean(iT);
						if (saveInvitation <= 0) {
							Log.e("TT", "FriendInfoFragment - > confirmInvitationAction 修改邀请失败");
						}
						Friend f = new Friend();
						// The friend id joins the current user's id with the initiator's id, so
						// users "u1" and "u9" give "u1u9".
						f.setFriend_id(mUserId + mInvitationResponse.getInitiator_userid());
						f.setUser_id(mInvitationResponse.getInitiator_userid());
						long saveFriend = mFriendDaoHelper.savebean(f);
						if (saveFriend <= 0) {
							Log.e("TT", "FriendInfoFragment - > confirmInvitationAction 保存好友失败");
						}
						// The broadcast lets other screens reload their friends, and
						// notifyDataSetChanged redraws this list so the row shows its new status.
						BaseApplication.getInstance().sendBroadcast("action.refreshFriendList");
						notifyDataSetChanged();
					} else {
						// Non-200 codes and request errors are both reported through HttpClient
						// helpers, using the activity.
						HttpClient.responeMessageError(br, mActivity);
					}
				}

				@Override
				public void requestError(VolleyError e) {
					HttpClient.requestVolleyError(e, mActivity);

				}
			};
			HttpClient.getInstance().put("/v1/person/{id}/invitation/{iid}/confirm", volleyResultAction, putMap, null);
		}
	}

	/**
	 * This class's own mUserId hides the adapter's field and holds the other party's id, not the
	 * current user's.
	 */
	class addItemListener implements View.OnClickListener {
		private String mInvitationId;
		private String mUserId;
		private int mShowType;

		public addItemListener(String invitationId, String userId, int showType) {
			mInvitationId = invitationId;
			mUserId = userId;
			mShowType = showType;
		}

		@Override
		public void onClick(View v) {
			mButtonOnClickListener.setParamter(mInvitationId, mUserId, mShowType);
		}
	}

	class NewFriendViews {
		private RelativeLayout rl_content;
		private ImageView iv_avatar;
		private TextView tv_nickname;
		private TextView tv_body;
		private Button b_ok;
	}
}
