/*
 * Binds a mixed list of UserItem rows to a list widget, choosing one of three layouts per row from
 * the item's type: type 1 is a section header, type 2 is a friend entry, and any other type
 * inflates the third layout and binds nothing. The caller supplies both the layout ids and the
 * view ids inside them, so the adapter depends on their order. Friend rows get a display name and
 * an avatar, open the friend's details when tapped, and hide their divider when the next row is
 * not another friend.
 */
package com.solsaro.ui.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsaro.dao.bean.UserItem;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.parent.User;
import com.solsaro.util.UilActivity;

import java.util.List;

public class UserByGroupListAdapter extends BaseAdapter {

	private List<UserItem> mAppList;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Indexed by row type: [0] for the header, [1] for a friend, [2] for every other type.
	 */
	private int[] mLayouts;
	private int[] mHeadViews;
	/**
	 * View ids in the friend layout, in this order: clickable container, avatar, title, divider.
	 */
	private int[] mViews;
	private FriendDaoHelper mFriendDaoHelper;
	private String mUserId;

	/**
	 * @param context
	 * @param list
	 * @param layouts
	 * @param headViews       каждый item有几行，几种view，需要给出给行的ViewID
	 * @param views        item有几列，需要给出各列的ViewID
	 */
	public UserByGroupListAdapter(Context context, List<UserItem> list, int[] layouts, int[] headViews, int[] views, FriendDaoHelper mFriendDaoHelper, String mUserId ) {
		mContext = context;
		mAppList = list;
		mLayouts = layouts;
		this.mFriendDaoHelper = mFriendDaoHelper;
		this.mUserId = mUserId;
		// The two id arrays are copied, so later changes to the caller's arrays do not reach the
		// adapter. The list and the layouts array stay shared with the caller.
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
	public UserItem getItem(int position) {
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Removes the item from the shared list itself. Because item ids are positions, the id of
	 * every later row drops by one.
	 */
	public void removeItem(int index) {
		mAppList.remove(index);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final UserItem appInfom = mAppList.get(position);
		// The holder lives only for this call; convertView is not reused, so each row is inflated
		// anew.
		PeoplerViews vs = new PeoplerViews();
		switch(appInfom.getmItemType()){
			case 1: 
				convertView = mInflater.inflate(mLayouts[0], null);

				vs.tv_title = (TextView) convertView.findViewById(mHeadViews[0]);
				break;
			case 2:
				convertView = mInflater.inflate(mLayouts[1], null);
				
				vs.rl_context = (RelativeLayout) convertView.findViewById(mViews[0]);
				vs.iv_avatar = (ImageView) convertView.findViewById(mViews[1]);
				vs.tv_title = (TextView) convertView.findViewById(mViews[2]);
				vs.v_line = convertView.findViewById(mViews[3]);
				break;
			case 3:
				convertView = mInflater.inflate(mLayouts[2], null);
				break;
			default:
				convertView = mInflater.inflate(mLayouts[2], null);
				break;
			
		}


		// Every inflated row is filled with its item's data.
		if (convertView != null) {
			if(appInfom != null){
			switch(appInfom.getmItemType()){
				case 1:
					vs.tv_title.setText(appInfom.getmCharType());
					break;
				case 2:
					User user = appInfom.getmFriend();
					if(user != null) {
						// A missing memo or nick name shows as an empty title rather than the text
						// "null".
						vs.tv_title.setText(mFriendDaoHelper.getMemoNameOrNickName(user) != null ? mFriendDaoHelper.getMemoNameOrNickName(user) : "");
						UilActivity.ShowAvatar(user.getAvatar() != null ? user.getAvatar() : "", vs.iv_avatar);
						final String userId = user.getUser_id();
						vs.rl_context.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The last argument joins the current user id and the friend's id,
								// e.g. "u1" and "f9" give "u1f9".
								ActivityFriendTree3.FriendInfo( mContext, userId, null, mUserId + userId, null);
							}
						});
						// Hides the divider on the last friend of a run. For types [1,2,2,1], row
						// 2 is followed by a header and loses its line, while row 1 is followed by
						// a friend and keeps it.
						if (position + 1 >= mAppList.size() || mAppList.get(position + 1).getmItemType() != 2) {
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
	 * Holds the views found in the current row; any field the row's layout lacks stays null.
	 */
	class PeoplerViews {

		private ImageView iv_avatar;

		private TextView tv_title;

		private View v_line;

		private RelativeLayout rl_context;

	}

}
