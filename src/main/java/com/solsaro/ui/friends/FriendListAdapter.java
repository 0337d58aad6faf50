/*
 * Adapter for a list of friend rows grouped under letter headers. Type 1 items inflate mLayouts[0]
 * and show a header title. Type 2 items inflate mLayouts[1] and show a friend's name and avatar,
 * with a click that opens the friend's info. Any other type inflates mLayouts[2] with nothing
 * bound. The caller supplies the layout ids and child view ids in fixed positions that getView
 * reads by index.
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

import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.FriendDaoHelper.FriendItem;
import com.solsaro.dao.daoHelpers.UserDaoHelper;
import com.solsaro.dao.parent.Friend;
import com.solsaro.dao.parent.User;
import com.solsaro.util.PinYin2Abbreviation;
import com.solsaro.util.UilActivity;

import java.util.List;

public class FriendListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Kept by reference, so removeItem also changes the caller's list.
	 */
	private List<FriendItem> mAppList;
	private LayoutInflater mInflater;

	private int[] mLayouts;
	private int[] mHeadViews;
	/**
	 * Indexes: 0 is the clickable row container, 1 the avatar, 2 the name and 3 the divider line.
	 */
	private int[] mViews;

    private UserDaoHelper mUserDaoHelper;
    private FriendDaoHelper mFriendDaoHelper;
    /**
     * Id of the current user, prefixed to each friend's id to build the fourth argument when
     * opening friend info.
     */
    private String mUserId;

	public FriendListAdapter(Context context, List<FriendItem> app, int[] layouts, int[] headViews, int[] views, FriendDaoHelper friendDaoHelper, UserDaoHelper userDaoHelper, String userId) {
		this.mContext = context;
		this.mAppList = app;
		this.mLayouts = layouts;
        this.mFriendDaoHelper = friendDaoHelper;
        this.mUserDaoHelper = userDaoHelper;
        this.mUserId = userId;

		// Both id arrays are copied, so later changes to the caller's arrays do not affect this
		// adapter; mLayouts is not copied.
		mHeadViews = new int[headViews.length];
		System.arraycopy(headViews, 0, mHeadViews, 0, headViews.length);

		mViews = new int[views.length];
		System.arraycopy(views, 0, mViews, 0, views.length);

		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The id is just the position, so ids shift after removeItem.
		return position;
	}

	public void removeItem(int position) {
		mAppList.remove(position);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FriendItem appInfom = mAppList.get(position);

		PeoplerViews vs;

		// A recycled row is reused only when it carries a PeoplerViews tag; otherwise a fresh row
		// is inflated for this item's type.
		if (convertView == null || convertView.getTag() == null) {
			vs = new PeoplerViews();

			switch (appInfom.getmItemType()) {
			case 1:
				convertView = mInflater.inflate(mLayouts[0], null);
				vs.tv_title = (TextView) convertView.findViewById(mHeadViews[0]);
				break;
			case 2:
				convertView = mInflater.inflate(mLayouts[1], null);
				vs.rl_context = (RelativeLayout)convertView.findViewById(mViews[0]);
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
		} else {
			vs = (PeoplerViews) convertView.getTag();
		}
        // Every returned row is bound to its item, whatever its position in the parent.
        {
            if (appInfom != null) {
                switch (appInfom.getmItemType()) {
                    case 1:
                        vs.tv_title.setText(PinYin2Abbreviation.defaultCharCheck(appInfom.getmCharType()));
                        break;
                    case 2:
                        Friend friend = appInfom.getmFriend();
                        if (friend != null) {
                            User user = friend.getUserBean();
                            if (user == null) {
                                // When the friend has no attached User bean, the user is loaded
                                // from the local table by the friend's user_id; if neither exists
                                // the row is left unbound.
                                user = mUserDaoHelper.loadUserById(friend.getUser_id());
                            }
                            if (user != null) {
                                // A null result from getMemoNameOrNickName is shown as an empty
                                // string.
                                vs.tv_title.setText(mFriendDaoHelper.getMemoNameOrNickName(user) != null ? mFriendDaoHelper.getMemoNameOrNickName(user) : "");
                                UilActivity.ShowAvatar(user.getAvatar() != null ? user.getAvatar() : "", vs.iv_avatar);
                                // Captured as a final local so the click listener opens this row's
                                // user.
                                final String userId = user.getUser_id();
                                vs.rl_context.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The fourth argument joins the two ids: for current user
                                        // u1 and friend u7 it is u1u7.
                                        ActivityFriendTree3.FriendInfo(mContext, userId, null, mUserId + userId, null);
                                    }
                                });

                                // The divider is hidden when the next item is not a friend row,
                                // for example the last friend before a header.
                                if (mAppList.get(position + 1).getmItemType() != 2) {
                                    vs.v_line.setVisibility(View.GONE);
                                }
                            }
                        }
                        break;
                }
            }
        }
		return convertView;
	}

	class PeoplerViews {
        private RelativeLayout rl_context;
        private ImageView iv_avatar;
        private View v_line;
		private TextView tv_title;
	}
}
