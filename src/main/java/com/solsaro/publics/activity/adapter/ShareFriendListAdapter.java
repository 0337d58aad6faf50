/*
 * Supplies the rows of a share-target list in which friends are grouped under letter heads, and
 * hands the tapped friend to a callback. getView takes each FriendItem's type and inflates a fixed
 * layout for it: a head, a friend row, or a bottom. It then binds that row's text, avatar and
 * click handler. A tapped friend row builds a ShareSendTargetBean for a one-to-one chat and passes
 * it to the CallbackAction given to the constructor. The item list is shared with the caller, so
 * removeItem changes the caller's list too.
 */
package com.solsaro.publics.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.solsaro.bean.ShareSendTargetBean;
import com.solsaro.dao.operate.DbUserOperations;
import com.solsaro.dao.operate.FriendOperations;
import com.solsaro.dao.parent.Friend;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.R;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.FriendListByGroup.FriendItem;
import com.solsaro.util.PinYin2Abbreviation;
import com.solsaro.util.UilActivity;

import java.util.List;

public class ShareFriendListAdapter extends BaseAdapter {
	private int[] mLayouts;
	private List<FriendItem> mAppList;
	private LayoutInflater mInflater;
	private Context mContext;
	private int[] mViews;
	private int[] mHeadViews;
	private FriendOperations mFriendOperations;

	/**
	 * Receives the share target: each tap on a friend row calls its success method with a new
	 * ShareSendTargetBean.
	 */
	private CallbackAction mShareClick;

	public ShareFriendListAdapter(Context c, List<FriendItem> appList, int[] layouts,
			int[] headViews, int[] views, CallbackAction shareClick) {
		mContext = c;
		mAppList = appList;
		mLayouts = layouts;
		mShareClick = shareClick;
		// The head and row id arrays are copied, so later edits to the caller's arrays do not
		// reach the adapter; the layouts array and the item list are kept by reference.
		mHeadViews = new int[headViews.length];
		System.arraycopy(headViews, 0, mHeadViews, 0, headViews.length);
		mViews = new int[views.length];
		System.arraycopy(views, 0, mViews, 0, views.length);
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFriendOperations = FriendOperations.getInstance(mContext);
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public FriendItem getItem(int position) {
		return (FriendItem) mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Removes from the shared list and redraws, so every later row moves up one position.
	 */
	public void removeItem(int position) {
		mAppList.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendItem appInfom = (FriendItem) mAppList.get(position);
		PeoplerViews vs;
		// A new holder and layout are made when there is no view to reuse or it carries no tag;
		// otherwise the holder is read back from the tag.
		if (convertView == null || convertView.getTag() == null) {
			vs = new PeoplerViews();
			// item types: 1 = group head, 2 = friend row, 3 = group bottom
			switch (appInfom.getmItemType()) {
			case 1:
				convertView = mInflater.inflate(R.layout.item_friend_list_head,
						null);
				vs.tv_title = (TextView) convertView
						.findViewById(R.id.item_friend_list_head_tv_keyname);
				break;
			case 2:
				convertView = mInflater.inflate(R.layout.item_friend_list_middle,
						null);
				vs.rl_context = (RelativeLayout) convertView
						.findViewById(R.id.item_friend_list_middle_rl_context);
				vs.iv_avatar = (ImageView) convertView
						.findViewById(R.id.item_friend_list_middle_iv_avatar);
				vs.tv_title = (TextView) convertView
						.findViewById(R.id.item_friend_list_middle_tv_peoplername);
				vs.v_line = convertView.findViewById(R.id.item_friend_line);
				break;
			// Bottom items and any unknown type get the bottom layout with no bound children, so
			// the binding below skips them.
			case 3:
				convertView = mInflater.inflate(R.layout.item_friend_list_bottom,
						null);
				break;
			default:
				convertView = mInflater.inflate(R.layout.item_friend_list_bottom,
						null);
				break;
			}
		} else {
			vs = (PeoplerViews) convertView.getTag();
		}
		// Data is bound on every call, so each returned view carries its text, avatar and click
		// handler.
		{
			if (null != appInfom) {
				switch (appInfom.getmItemType()) {
				case 1:
					// The head text is the item's char type after
					// PinYin2Abbreviation.defaultCharCheck.
					vs.tv_title.setText(PinYin2Abbreviation
							.defaultCharCheck(appInfom.getmCharType()));
					break;
				case 2:
					Friend friend = appInfom.getmFriend();
					if (null != friend) {
						User user = friend.getUserBean();
						// If the Friend has no attached User, the user is loaded from the local
						// database by the friend's user_id; if that is also null, the row is left
						// unbound.
						if (null == user) {
							user = DbUserOperations.getInstance(mContext)
									.loadUserById(friend.getUser_id());
						}
						if (null != user) {
							// A null memo name shows as an empty string, and a null avatar is
							// passed to UilActivity as an empty string.
							vs.tv_title.setText(mFriendOperations
									.getMemoName(user) != null ? mFriendOperations
									.getMemoName(user) : "");
							UilActivity.ShowAvatar(user.getAvatar() != null ? user
									.getAvatar() : "", vs.iv_avatar);
							// These values are captured as finals for the click listener; title is
							// the raw memo name, so it can be null here even though the displayed
							// text never is.
							final String uid = user.getUser_id();
							final String imid=user.getEmname();
							final String title=mFriendOperations.getMemoName(user);
							vs.rl_context
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											
											ShareSendTargetBean bean=new ShareSendTargetBean(EMMessage.ChatType.Chat, imid, uid, title);
											mShareClick.success(bean);
											
										}
									});
							// The divider is hidden when the next item is not a friend row.
							// Example: friend, friend, bottom (type 3) keeps the first divider and
							// hides the second.
							if (mAppList.get(position + 1).getmItemType() != 2)
								vs.v_line.setVisibility(View.GONE);
						}
					}
					break;
				default:
					break;
				}
			}
		}
		return convertView;
	}

	/**
	 * Holds the child views found in one inflated row, so binding can set them without further
	 * lookups.
	 */
	class PeoplerViews  {
		private ImageView iv_avatar;
		private TextView tv_title;
		private RelativeLayout rl_context;
		private View v_line;
	}

}
