/*
 * Lists users grouped under header rows, using layouts and child ids supplied by the caller.
 * layouts[0] is the head, layouts[1] a user row and layouts[2] the bottom or any other type.
 * headViews[0] is the head title, and views[0] to views[3] are the row container, avatar, name and
 * divider. Each getView call inflates a fresh view and binds it. Tapping a user row opens
 * ActivityFriendTree3.FriendInfo for that user.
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

import com.solsaro.application.BaseApplication;
import com.solsaro.dao.bean.UserItem;
import com.solsaro.dao.operate.FriendOperations;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.activity.friends.ActivityFriendTree3;
import com.solsaro.util.UilActivity;

import java.util.List;

public class UserByGroupListAdapter extends BaseAdapter {
	private int[] mLayouts;
	private List<UserItem> mAppList;
	private LayoutInflater mInflater;
	private Context mContext;
	private int[] mViews;
	private int[] mHeadViews;
	private FriendOperations mFriendOperations;

	public UserByGroupListAdapter(Context c, List<UserItem> appList,
			int[] layouts, int[] headViews, int[] views) {
		mContext = c;
		mAppList = appList;
		// The layouts array is kept by reference and must hold at least three ids in the order
		// head, row, bottom; the id arrays are copied.
		mLayouts = layouts;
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
	public UserItem getItem(int position) {
		return (UserItem) mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Removes from the caller's list and redraws; later positions shift down by one.
	 */
	public void removeItem(int position) {
		mAppList.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		UserItem appInfom = mAppList.get(position);
		// convertView is always replaced by a new inflation with a new holder. A hidden divider or
		// an old click listener therefore never carries over to another row.
		PeoplerViews vs = new PeoplerViews();
		// item types: 1 = group head, 2 = user row, 3 = group bottom
		switch (appInfom.getmItemType()) {
		case 1:
			convertView = mInflater.inflate(mLayouts[0], null);
			vs.tv_title = (TextView) convertView
					.findViewById(mHeadViews[0]);
			break;
		case 2:
			convertView = mInflater.inflate(mLayouts[1], null);
			vs.rl_context = (RelativeLayout) convertView
					.findViewById(mViews[0]);
			vs.iv_avatar = (ImageView) convertView
					.findViewById(mViews[1]);
			vs.tv_title = (TextView) convertView
					.findViewById(mViews[2]);
			vs.v_line = convertView.findViewById(mViews[3]);
			break;
		case 3:
			convertView = mInflater.inflate(mLayouts[2],
					null);
			break;
		default:
			// Bottom items and unknown types share layouts[2] and bind nothing.
			convertView = mInflater.inflate(mLayouts[2],
					null);
			break;
		}
		// Fields are filled for every position, so rows scrolled into view show their content.
		if (position < getCount()) {
			if (null != appInfom) {
				switch (appInfom.getmItemType()) {
				case 1:
					// The head shows the char type exactly as stored, with no conversion.
					vs.tv_title.setText(appInfom
							.getmCharType());
					break;
				case 2:
					// For this item type getmFriend yields a User directly, so no database lookup
					// is needed.
					User user = appInfom.getmFriend();
					if (null != user) {
						// Null memo names and avatars become empty strings before they are
						// displayed or loaded.
						vs.tv_title.setText(mFriendOperations
								.getMemoName(user) != null ? mFriendOperations
								.getMemoName(user) : "");
						UilActivity.ShowAvatar(user.getAvatar() != null ? user
								.getAvatar() : "", vs.iv_avatar);
						final String userId = user.getUser_id();
						vs.rl_context
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// The third argument joins the current user id from
										// BaseApplication.getUserId_2() with the tapped user's id.
										// For example, 12 and 34 give "1234".
										ActivityFriendTree3.FriendInfo(mContext,
												userId, null, String.valueOf(BaseApplication.getUserId_2())
														+ userId,
												null);
									}
								});
						// The divider is hidden when the next item is not a user row, so the last
						// user before a bottom item shows no line.
						if (mAppList.get(position + 1).getmItemType() != 2)
							vs.v_line.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
			}
		}
		return convertView;
	}

	class PeoplerViews  {
		private ImageView iv_avatar;
		private TextView tv_title;
		private RelativeLayout rl_context;
		private View v_line;
	}

}
