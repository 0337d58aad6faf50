/*
 * Backs a share picker that lists friends under letter headers. Each FriendItem carries a type: 1
 * is a header row showing the item's character key, 2 is a friend row with a name and an avatar,
 * and any other type uses the bottom layout. A friend's User comes from the Friend itself or, if
 * that is null, from the user DAO lookup. Tapping a friend row builds a single-chat
 * ShareSendTargetBean and passes it to the share callback.
 */
package com.solsaro.ui.sharing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.solsaro.dao.bean.ShareSendTargetBean;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.FriendDaoHelper.FriendItem;
import com.solsaro.dao.daoHelpers.UserDaoHelper;
import com.solsaro.dao.parent.Friend;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.R;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.PinYin2Abbreviation;
import com.solsaro.util.UilActivity;

import java.util.List;

public class ShareFriendListAdapter extends BaseAdapter {
	private Context mContext;
	private int[] mLayouts;
	private int[] mViews;
	private int[] mHeadViews;
	private LayoutInflater mInflater;
	private FriendDaoHelper mFriendDaoHelper;
	private List<FriendItem> mAppList;
	private UserDaoHelper mUserDaoHelper;

	private CallbackAction mShareClick;

	public ShareFriendListAdapter(Context context,
			FriendDaoHelper friendDaoHelper, int[] itemLayouts,
			int[] headViews, int[] views, List<FriendItem> appList,
			UserDaoHelper userDaoHelper, CallbackAction shareClick) {
		mContext = context;
		mFriendDaoHelper = friendDaoHelper;
		// The list is kept by reference, so removeItem also changes the caller's list.
		mAppList = appList;
		mLayouts = itemLayouts;
		mUserDaoHelper = userDaoHelper;
		mShareClick = shareClick;
		// headViews and views are copied into arrays the adapter owns, so later writes to the
		// caller's arrays do not reach it.
		mHeadViews = new int[headViews.length];
		System.arraycopy(headViews, 0, mHeadViews, 0, headViews.length);
		mViews = new int[views.length];
		System.arraycopy(views, 0, mViews, 0, views.length);
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public FriendItem getItem(int position) {
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift after removeItem.
		return position;
	}

	/**
	 * After List.remove the adapter calls notifyDataSetChanged so the list asks again for the
	 * count and the rows; the position must be in 0..size-1, or remove throws.
	 */
	public void removeItem(int position) {
		mAppList.remove(position);
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PeoplerViews rv = null;
		FriendItem appInfom = null;
		appInfom = mAppList.get(position);
		// A recycled view is used only when its tag holds a PeoplerViews holder; otherwise the
		// item type picks the layout that is inflated.
		if (convertView == null || convertView.getTag() == null) {
			rv = new PeoplerViews();

			switch (appInfom.getmItemType()) { //头还是ITEM
			case 1:
				convertView = mInflater.inflate(
						R.layout.item_friend_list_head, null);
				rv.tv_title = (TextView) convertView
						.findViewById(R.id.item_friend_list_head_tv_keyname);
				break;
			case 2:
				convertView = mInflater.inflate(
						R.layout.item_friend_list_middle, null);
				rv.rl_context = (RelativeLayout) convertView
						.findViewById(R.id.item_friend_list_middle_rl_context);
				rv.iv_avatar = (ImageView) convertView
						.findViewById(R.id.item_friend_list_middle_iv_avatar);
				rv.tv_title = (TextView) convertView
						.findViewById(R.id.item_friend_list_middle_tv_peoplername);
				rv.v_line = (View) convertView.findViewById(R.id.item_friend_line);
				break;
			// Type 3 and unknown types get the bottom layout, and their holder fields stay null;
			// the binding switch below does nothing for them.
			case 3:
				convertView = mInflater.inflate(
						R.layout.item_friend_list_bottom, null);
				break;
			default:
				convertView = mInflater.inflate(
						R.layout.item_friend_list_bottom, null);
				break;
			}
			
			
		} else {
			rv = (PeoplerViews) convertView.getTag();
		}

		// Rows are bound on every call, whatever order the parent requests them in.
		if (rv != null) {
			
			if (appInfom != null) {
				switch (appInfom.getmItemType()) {
				case 1:
					// The header text is the item's character key, passed through
					// defaultCharCheck.
					rv.tv_title.setText(PinYin2Abbreviation
							.defaultCharCheck(appInfom.getmCharType()));
					break;
				case 2:
					Friend friendEntry = appInfom.getmFriend();
					if (friendEntry != null) {
						User user = friendEntry.getUserBean();
						if (user == null) {
							// If the Friend has no attached User, it is loaded by user_id; if that
							// also gives null, the row stays unbound.
							user = mUserDaoHelper.loadUserById(friendEntry.getUser_id());
						}
						if (user != null) {
							// A null memo or nick name is shown as an empty string.
							rv.tv_title.setText((mFriendDaoHelper.getMemoNameOrNickName(user) == null) ? ""
									: mFriendDaoHelper.getMemoNameOrNickName(user)); //昵称
							String avatarUrl = (user.getAvatar() == null) ? ""
									: user.getAvatar(); //头像
							UilActivity.ShowAvatar(avatarUrl, rv.iv_avatar);

							// These values are captured as finals so a later click reports this
							// row's user; unlike the shown text, title may be null here.
							final String uid = user.getUser_id();
							final String imid = user.getEmname();
							final String title = mFriendDaoHelper
									.getMemoNameOrNickName(user);
							rv.rl_context
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											//整理分享数据
											ShareSendTargetBean ssbb = new ShareSendTargetBean(EMMessage.ChatType.Chat, 
													imid, uid, title);
											mShareClick.success(ssbb);
										}
									});
							// The divider is hidden when this is the last item or the next item is
							// not a friend row. For example, in [header A, friend, friend, header
							// B] the friend at position 2 sees the header at 3 and hides its line,
							// while the friend at 1 keeps it. The size check comes first so
							// get(position+1) cannot run past the end.
							if (position + 1 >= mAppList.size()
									|| mAppList.get(position+1).getmItemType() !=2) {
								rv.v_line.setVisibility(View.GONE);
							}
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
	 * Holds the row's child views; rl_context, iv_avatar and v_line are set only for type 2 rows,
	 * and tv_title is set for types 1 and 2.
	 */
	class PeoplerViews {
		private RelativeLayout rl_context;
		private ImageView iv_avatar;
		private TextView tv_title;
		private View v_line;
	}
}
