/*
 * Binds a list of Chat records to rows of a message list, reusing each inflated row through a
 * holder kept in the view's tag. Row background and divider depend on position, so the rows draw
 * as one rounded group. Avatar and name come either from the chat's public group, whose
 * description JSON picks an icon, or from a user looked up through the DAO helpers. Each row also
 * shows the latest message with emoticons, its date, and a new-message marker.
 */
package com.solsaro.ui.msg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.utils.SmileUtils;
import com.google.gson.Gson;
import com.solsaro.dao.beans.EMGroupDesc;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;
import com.solsaro.dao.parent.Chat;
import com.solsaro.dao.parent.PublicGroup;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.R;
import com.solsaro.util.DateConverter;
import com.solsaro.util.UilActivity;

import java.util.List;

public class MsgListChatListAdapter extends BaseAdapter {

	private Context mContext;
	private Gson mGson = new Gson();
	private LayoutInflater mInflater;
	private List<Chat> mAppList;
	private FriendDaoHelper mFriendDaoHelper;
	private UserDaoHelper mUserDaoHelper;

	public MsgListChatListAdapter(Context context, List<Chat> appList, FriendDaoHelper mFriendDaoHelper, UserDaoHelper mUserDaoHelper) {
		mContext = context;
		mAppList = appList;
		this.mFriendDaoHelper = mFriendDaoHelper;
		this.mUserDaoHelper = mUserDaoHelper;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public Chat getItem(int position) {
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when removeItem deletes an earlier row.
		return position;
	}

	public void removeItem(int position) {
		// Removes from the caller's list itself, since the constructor stores that list reference
		// directly.
		mAppList.remove(position);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatFriendViews vs;
		// A recycled view without a holder tag is re-inflated like a new one.
		if (convertView == null || convertView.getTag() == null) {

			convertView = mInflater.inflate(R.layout.item_msg_chat, null);
			vs = new ChatFriendViews();
			vs.rl_content = (RelativeLayout) convertView
					.findViewById(R.id.item_msg_chat_rl_content);
			vs.iv_avatar = (ImageView) convertView
					.findViewById(R.id.item_msg_chat_iv_avatar);
			vs.iv_new_info_icon = (ImageView) convertView
					.findViewById(R.id.item_msg_chat_iv_new_info_icon);
			vs.tv_nickname = (TextView) convertView
					.findViewById(R.id.item_msg_chat_iv_name);
			vs.tv_information = (TextView) convertView
					.findViewById(R.id.item_msg_chat_iv_information);
			vs.tv_date = (TextView) convertView
					.findViewById(R.id.item_msg_chat_iv_date);
			vs.v_line = convertView.findViewById(R.id.item_msg_chat_view_line);
			convertView.setTag(vs);
		} else {
			vs = (ChatFriendViews) convertView.getTag();
		}
		Chat appInfo = mAppList.get(position);
		// The first row gets the head background, the last row the bottom one, and others the
		// middle one; a lone row gets the fully rounded background. The divider is hidden on the
		// last or lone row, so with three rows, rows 0 and 1 show it and row 2 does not.
		vs.v_line.setVisibility(View.VISIBLE);
		if (position == 0) {
			vs.rl_content.setBackgroundResource(R.drawable.people_item_head_white);
			if(getCount() == 1){
				vs.rl_content.setBackgroundResource(R.drawable.x_bg_round_white_34);
				vs.v_line.setVisibility(View.GONE);
			}
		} else if (position == getCount() - 1) {
			vs.rl_content.setBackgroundResource(R.drawable.people_item_bottom);
			vs.v_line.setVisibility(View.GONE);
		} else {
			vs.rl_content.setBackgroundResource(R.drawable.people_item_middle);
		}

		// Cleared first because a recycled row may still hold another chat's text and marker.
		vs.tv_nickname.setText("");
		vs.tv_information.setText("");
		vs.tv_date.setText("");
		vs.iv_new_info_icon.setVisibility(View.GONE);
		if (appInfo != null) {
			if ((appInfo.getType().intValue()) == 2) {
				PublicGroup publicgroup = appInfo.getPublicgroup();
				// The generic chat icon stays unless the description parses and its type matches
				// one of the two group type constants.
				vs.iv_avatar.setImageResource(R.drawable.x_msg_btn_chat);
				if (publicgroup != null) {
					vs.tv_nickname
							.setText(publicgroup.getName() != null ? publicgroup
									.getName() : "");

					String groupExtendInfo = publicgroup.getDesc();
					if (groupExtendInfo != null
							&& !groupExtendInfo.equals("")) {
						EMGroupDesc desc = null;
						// A malformed description is only logged, so desc stays null and the
						// default icon is kept.
						try {
							desc = mGson.fromJson(groupExtendInfo,
									EMGroupDesc.class);
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (desc != null
								&& desc.type != null
								&& desc.type
										.equals(EMGroupDesc.GROUP_TYPE_KIASS)) {
							vs.iv_avatar
									.setImageResource(R.drawable.x_msg_btn_class);
						} else if (desc != null
								&& desc.type != null
								&& desc.type
										.equals(EMGroupDesc.GROUP_TYPE_KINDERGARTEN)) {
							vs.iv_avatar
									.setImageResource(R.drawable.x_msg_btn_teacher);
						}
					}
				}
			} else if ((appInfo.getType().intValue()) == 1) {
				// The name is the memo name or nickname chosen by the friend helper for the user
				// found by getUser_imid.
				User user = mUserDaoHelper.getBenaByEmid(appInfo.getUser_imid());
				if (user != null) {
					vs.tv_nickname
							.setText(mFriendDaoHelper
									.getMemoNameOrNickName(user));
					UilActivity.ShowAvatar(
							user.getAvatar() != null ? user.getAvatar() : "",
							vs.iv_avatar);
				}
			}
			vs.tv_information.setText(
					SmileUtils.getSmiledText(mContext, 
							appInfo.getNew_information() != null ? appInfo
									.getNew_information() : ""),
					TextView.BufferType.SPANNABLE);
			vs.tv_date.setText(DateConverter
					.generalDateTime(
							appInfo.getNew_information_date() != null ? appInfo
									.getNew_information_date() : "")
					.toChineseShortDateTimeString());
			// The marker shows only for a non-null count above zero.
			if ((appInfo.getNew_info_count() != null)
					&& (appInfo.getNew_info_count().intValue() > 0)) {
				vs.iv_new_info_icon.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	class ChatFriendViews {
		private RelativeLayout rl_content;
		private ImageView iv_avatar;
		private TextView tv_nickname;
		private TextView tv_information;
		private TextView tv_date;
		private ImageView iv_new_info_icon;
		private View v_line;
	}

}
