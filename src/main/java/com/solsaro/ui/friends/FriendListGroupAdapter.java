/*
 * Backs a list of friend groups, turning each FriendGroupListItem into a row with an avatar, a
 * title and a new-invitation badge. getView reuses the holder stored in a row's tag and binds the
 * title and avatar. For the row titled "新的朋友" it also remembers that row's holder, so
 * updateInviationIcon can later show or hide the badge from the person-settings flag without
 * rebinding the list. The inner click listener sends an invitation confirm PUT and redraws the
 * list when the response code is 200.
 */
package com.solsaro.ui.friends;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsaro.dao.bean.FriendGroupListItem;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.parent.Invitation;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.UilActivity;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendListGroupAdapter extends BaseAdapter {
	private Context mContext;
	private List<FriendGroupListItem> mAppList;
	private LayoutInflater mInflater;
	private int mLayoutId;
	private int[] mViews;

	/**
	 * views gives row view ids by index: 0 is the avatar ImageView and 1 the title TextView. The
	 * array is copied, so later changes to the caller's array do not reach the adapter.
	 */
	public FriendListGroupAdapter(Context context, List<FriendGroupListItem> appList, int layoutId, int[] views) {
		mContext = context;
		mAppList = appList;
		mLayoutId = layoutId;
		mViews = new int[views.length];
		System.arraycopy(views, 0, mViews, 0, views.length);
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public FriendGroupListItem getItem(int position) {
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * mAppList is the very list the caller passed in, so this removal also changes the caller's
	 * list before the redraw.
	 */
	public void removeItem(int position) {
		mAppList.remove(position);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PeoplerViews vs;
		// A view without a tag counts as new and is inflated. The badge view id is fixed rather
		// than taken from mViews.
		if (convertView != null && convertView.getTag() != null) {
			vs = (PeoplerViews) convertView.getTag();
		} else {
			convertView = mInflater.inflate(mLayoutId, null);
			vs = new PeoplerViews();
			vs.b_groupavatar = (ImageView) convertView.findViewById(mViews[0]);
			vs.tv_groupname = (TextView) convertView.findViewById(mViews[1]);
			vs.b_groupavatar_new_icon = (ImageView) convertView.findViewById(R.id.item_friendlist_title_iv_avatar_new_icon);
			convertView.setTag(vs);
		}
		// Every row is bound here, so a recycled view shows the item at its new position.
		if (position < getCount()) {
			FriendGroupListItem appInfo = mAppList.get(position);
			if (appInfo != null) {
				vs.tv_groupname.setText(appInfo.getTitle() != null ? appInfo.getTitle() : "");
				// A positive avatar value is used as a drawable resource id. Zero or below falls
				// back to loading the avatar URL.
				if (appInfo.getAvatar() > 0) {
					vs.b_groupavatar.setImageResource(appInfo.getAvatar());
				} else {
					UilActivity.ShowAvatar(appInfo.getAvatarUrl(), vs.b_groupavatar);
				}
				setInviationIcon(vs, appInfo);
			}
		}

		return convertView;

	}

	/**
	 * Puts only an "id" entry, holding the invitation id, into the request map. On code 200 it
	 * shows a prompt, sets the invitation's status to mNewStatus and redraws the list.
	 */
	class addButtonListener implements android.view.View.OnClickListener {
		private Invitation mInvitationResponse;
		private String mNewStatus;

		addButtonListener(Invitation invitationResponse, String newStatus) {
			mInvitationResponse = invitationResponse;
			mNewStatus = newStatus;
		}

		@Override
		public void onClick(View v) {
			Map<String, String> putMap = new HashMap<String, String>();
			putMap.put("id", mInvitationResponse.getInvitation_id());
			VolleyResultAction volleyResultAction = new VolleyResultAction() {
				@Override
				public void requestSuccess(Object response) {
					Gson gson = new Gson();
					BaseResponse br = gson.fromJson(response.toString(), BaseResponse.class);
					if (response != null && br.code == 200) {
						DialogToolbox.showPromptMin(BaseApplication.getInstance(), "发送好友请求成功");
						mInvitationResponse.setStatus(mNewStatus);
						notifyDataSetChanged();
					}
				}

				@Override
				public void requestError(VolleyError e) {
					DialogToolbox.showPromptMin(BaseApplication.getInstance(), "apperror");
					System.out.println(e);
				}
			};
			HttpClient.getInstance().put("/v1/person/{id}/invitation/{iid}/confirm", volleyResultAction, putMap, null);
		}
	}

	/**
	 * Holder of the last row bound with the "新的朋友" title. It is set only in setInviationIcon and
	 * stays null until such a row has been bound.
	 */
	private PeoplerViews vs;

	/**
	 * Returns early when the holder, the item or the title is missing. Only an exact title match
	 * stores the holder and updates the badge.
	 */
	private void setInviationIcon(FriendListGroupAdapter.PeoplerViews vs, FriendGroupListItem appInfo) {
		if (vs == null || appInfo == null || TextUtils.isEmpty(appInfo.getTitle())) {
			return;
		}
		if (appInfo.getTitle().equals("新的朋友")) {
			this.vs = vs;
			this.updateInviationIcon();
		}

	}

	/**
	 * Public so the badge can be refreshed from outside after the invitation flag changes. It does
	 * nothing until a matching row has been bound, and GONE hides the badge without leaving space
	 * for it.
	 */
	public void updateInviationIcon() {
		if (vs != null && vs.b_groupavatar_new_icon != null) {

			if (BaseApplication.getPersonSettings().getmInvitationPromat()) {
				vs.b_groupavatar_new_icon.setVisibility(View.VISIBLE);
			} else {
				vs.b_groupavatar_new_icon.setVisibility(View.GONE);
			}
		}

	}

	class PeoplerViews {
		private ImageView b_groupavatar;
		private TextView tv_groupname;
		/** new invitation icon */
		private ImageView b_groupavatar_new_icon;

	}
}
