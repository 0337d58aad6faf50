/*
 * Renders a flat list of friend items, where each item's type selects a group header, a friend row
 * or a bottom row. The caller supplies the layouts and view ids as index-based int arrays. A
 * friend row takes its user from the Friend bean, or from the local user database when that is
 * missing. A click on the row opens the friend's info screen, and a long press passes the user id
 * to a delete callback.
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
import com.solsaro.dao.operate.DbUserOperations;
import com.solsaro.dao.operate.FriendOperations;
import com.solsaro.dao.parent.Friend;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.activity.friends.ActivityFriendTree3;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.FriendListByGroup;
import com.solsaro.util.PinYin2Abbreviation;
import com.solsaro.util.UilActivity;

import java.util.List;

public class FriendListAdapter extends BaseAdapter {

	private Context mContext;

	private List<FriendListByGroup.FriendItem> mAppList;

	private LayoutInflater mInflater;

	/**
	 * Index 0 is the header layout, 1 the friend-row layout and 2 the bottom layout, which also
	 * serves any unknown type.
	 */
	private int[]      mLayouts;
	/**
	 * Friend-row view ids: 0 is the clickable RelativeLayout, 1 the avatar, 2 the name and 3 the
	 * divider line.
	 */
	private int[]      mViews;
	/**
	 * Receives the friend's user id on a long press.
	 */
	private CallbackAction mDelLongClick;
    
	/**
	 * Index 0 is the header's title TextView id.
	 */
	private int[]      mHeadViews;
	
	private FriendOperations mFriendOperations;
	
	
	public FriendListAdapter(Context context,
			List<FriendListByGroup.FriendItem> appInfom,
			int[] layouts,int[] headViews,int[] views,
			CallbackAction DelLongClick) {

		mContext = context;
		mAppList = appInfom;
		mLayouts = layouts;
		mDelLongClick = DelLongClick;
		// headViews and views are copied, so later edits to the caller's arrays do not change this
		// adapter. layouts is kept by reference.
		mHeadViews = new int[headViews.length];
		System.arraycopy(headViews, 0, mHeadViews, 0, headViews.length);

		mViews = new int[views.length];
		System.arraycopy(views, 0, mViews, 0, views.length);

		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Supplies the memo name shown for each friend.
		mFriendOperations = FriendOperations.getInstance(mContext);
	}

	@Override
	public int getCount() {

		return mAppList.size();
	}

	@Override
	public FriendListByGroup.FriendItem getItem(int position) {

		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
    
	public void removeItem(int position) {
		
		mAppList.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FriendListByGroup.FriendItem appInfom = mAppList.get(position);

		PeoplerViews pv = null;
		
		if (convertView != null && convertView.getTag() != null) {
			
			pv = (PeoplerViews) convertView.getTag();
		}
		else{
			
			pv = new PeoplerViews();
			// item types: 1 = group header, 2 = friend row, 3 = bottom
			switch (appInfom.getmItemType()) {
			case 1:
				convertView = mInflater.inflate(mLayouts[0], null);
				pv.tv_title = (TextView) convertView.findViewById(mHeadViews[0]);
				break;
				
			case 2:
				
				convertView = mInflater.inflate(mLayouts[1], null);
				pv.rl_context = (RelativeLayout) convertView.findViewById(mViews[0]);
				pv.iv_avatar = (ImageView) convertView.findViewById(mViews[1]);
				pv.tv_title = (TextView) convertView.findViewById(mViews[2]);
				pv.v_line = convertView.findViewById(mViews[3]);
				break;
			case 3:
				
				convertView = mInflater.inflate(mLayouts[2], null);

				break;
				
			default:
				convertView = mInflater.inflate(mLayouts[2], null);
				break;
			}
		}
		
		// Rows are filled on every call that has an item.
		if (appInfom != null) {

			switch (appInfom.getmItemType()) {
			case 1:

				// Header text is derived from the item's char type through
				// PinYin2Abbreviation.defaultCharCheck.
				pv.tv_title.setText(PinYin2Abbreviation.defaultCharCheck(appInfom.getmCharType()));
				break;
				
			case 2:
                
				Friend friend = appInfom.getmFriend();

				if (friend != null ) {
					
					User mUser = friend.getUserBean();
					
					if(mUser == null){
						// If the Friend has no attached User, it is looked up in the database by
						// the friend's user_id. If that also yields null, the row is left unbound.
						mUser = DbUserOperations.getInstance(mContext).loadUserById(friend.getUser_id());
					}
					
					if (mUser != null) {
						
						// A null memo name is shown as an empty string rather than being passed to
						// setText.
						pv.tv_title.setText(mFriendOperations.getMemoName(mUser) != null ? mFriendOperations.getMemoName(mUser) : "");

						UilActivity.ShowAvatar(mUser.getAvatar() != null? mUser.getAvatar():"", pv.iv_avatar);
						// The id is captured in a final local so that both listeners created for
						// this row can use it.
						final String userId = mUser.getUser_id();
						pv.rl_context.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// The fourth argument joins BaseApplication.getUserId_2() and the
								// friend's id into one string. For example, "a1" and "b2" give
								// "a1b2".
								ActivityFriendTree3.FriendInfo(
										mContext,
										userId,
										null,
										BaseApplication.getUserId_2() + userId,
										null);

							}
						});

						// Returning true consumes the long press after the delete callback.
						pv.rl_context.setOnLongClickListener(new View.OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {

								// The caller's callback decides how the delete happens; the
								// adapter only reports which user id was pressed.
								mDelLongClick.success(userId);
								return true;
							}
						});
						
	                    // Hides the divider when the following item is not a friend row, for
	                    // example for the last friend before the next group header.
	                    if(mAppList.get(position+1).getmItemType() != 2){
	                    	pv.v_line.setVisibility(View.GONE);
	                    }
					}
				}

				break;
				
			default:
				break;
			}
		}

		return convertView;
	}

	class PeoplerViews {
		
		private TextView tv_title;
		private ImageView iv_avatar;
		private RelativeLayout rl_context;
		private View v_line;
	}
}
