/*
 * Feeds a GridView of group-member tiles built from GroupActionType items. Type 1 is a member with
 * an optional delete overlay, type 2 is an add tile, and type 3 is a remove tile. getView reuses
 * cells through a tagged holder and only binds the cell at the position matching the parent's
 * current child count. While binding, it collects each member's delete overlay into a shared list,
 * which the remove tile hands to its callback. That list is emptied on every notifyDataSetChanged.
 * Whether an overlay shows depends on the delete-icon flag, the admin flag and the tile's
 * position.
 */
package com.solsaro.ui.friends;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.R;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.UilActivity;

import java.util.ArrayList;
import java.util.List;

public class PublicGroupInfoFriendListAdapter extends BaseAdapter {

    private Activity mActivity;
    private LayoutInflater mInflater;
	private List<GroupActionType> mAppList;
	private GridView mGridView;
	private int mLayoutId;
	/**
	 * Holds four view ids, read by index in getView: 0 is the check container, 1 the check image,
	 * 2 the avatar and 3 the title.
	 */
	private int[] mViews;

    private CallbackAction mAddOAction;
    private CallbackAction mRemoveAction;
    private CallbackAction mShowRemoveAction;

	/**
	 * This is a boxed Boolean. A null passed to the constructor throws NullPointerException when
	 * it is unboxed while a member tile is bound.
	 */
	private Boolean mIsShowDelIcon = false;
    private Boolean mIsOpenAdmin = true;

    private FriendDaoHelper mFriendDaoHelper;

	/**
	 * Collects the check container of every type-1 cell bound since the last notifyDataSetChanged.
	 * The remove tile passes this live list, not a copy, to its callback.
	 */
	private List<LinearLayout> mListAction;


	/**
	 * The caller's appList is kept by reference, so removeItem changes the caller's list too. The
	 * views array, by contrast, is copied.
	 */
	public PublicGroupInfoFriendListAdapter(Activity activity, GridView gridView,
                                            List<GroupActionType> appList, int layoutId, int[] views, Boolean isShowDelIcon, FriendDaoHelper friendDaoHelper,
                                            CallbackAction removeOnClickListener, CallbackAction showRemoveAction, CallbackAction addOnClickListener) {
		this.mActivity = activity;
		this.mGridView = gridView;
		this.mAppList = appList;
		this.mLayoutId = layoutId;
        this.mFriendDaoHelper = friendDaoHelper;
		this.mViews = new int[views.length];
		System.arraycopy(views, 0, this.mViews, 0, views.length);
		// The inflater comes from the application context rather than directly from the activity.
		this.mInflater = (LayoutInflater) mActivity.getApplicationContext()
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.mListAction = new ArrayList<LinearLayout>();
		this.mIsShowDelIcon = isShowDelIcon;

        this.mAddOAction = addOnClickListener;
        this.mRemoveAction = removeOnClickListener;
        this.mShowRemoveAction = showRemoveAction;

	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public GroupActionType getItem(int position) {
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The item is read before any view work, so a position outside the list throws here.
		final GroupActionType mAppInfo = mAppList.get(position);

		PeoplerViews vs = null;

		// A recycled view without a tag is ignored, and a fresh view is inflated in its place.
		if (convertView != null && convertView.getTag() != null)
			vs = (PeoplerViews) convertView.getTag();
		else {
			convertView = mInflater.inflate(mLayoutId, null);

			vs = new PeoplerViews();
			// The lookups follow the index order in mViews. An id missing from the layout leaves
			// that holder field null, and binding it later throws.
			vs.ll_check = (LinearLayout) convertView.findViewById(mViews[0]);
			vs.iv_check = (ImageView)convertView.findViewById(mViews[1]);
			vs.iv_avatar = (ImageView) convertView.findViewById(mViews[2]);
			vs.tv_title = (TextView) convertView.findViewById(mViews[3]);

			convertView.setTag(vs);
		}

		// 每添加一个就局部刷新，不要重复渲染之前的view
		if (position == parent.getChildCount()) {

			// Binding only happens for the cell about to be appended. For example, with 3 cells
			// already laid out, only position 3 is bound, and calls for positions 0 to 2 return
			// the view untouched. Listeners and the overlay are reset first so a recycled view
			// does not keep the previous item's handlers.
			vs.iv_avatar.setOnClickListener(null);

			vs.ll_check.setOnClickListener(null);
			vs.ll_check.setVisibility(View.GONE);
            // A member tile gets a remove listener only when it has a user. Its container is still
            // added to mListAction either way.
            if (mAppInfo.getmType() == 1) {
                if (mAppInfo.getmUser() != null) {
                    vs.ll_check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRemoveAction.success(mAppInfo);
                        }
                    });
                }
                // Adding happens on every bind, and only notifyDataSetChanged clears the list, so
                // binding the same position twice between refreshes stores its container twice.
                mListAction.add(vs.ll_check);

            } else if (mAppInfo.getmType() == 2) {
                // The add tile calls its callback with null, because the action needs no item.
                vs.iv_avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAddOAction.success(null);
                    }
                });
            } else if (mAppInfo.getmType() == 3) {
                // The remove tile hands over the collected overlays, presumably so the callback
                // can change their visibility.
                vs.iv_avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mShowRemoveAction.success(mListAction);
                    }
                });
            }

            if (mAppInfo.getmType() == 1) {
                vs.tv_title.setVisibility(View.VISIBLE);
                if (mAppInfo.getmUser() != null) {
                    User user = mAppInfo.getmUser();
                    vs.tv_title.setText(mFriendDaoHelper.getMemoNameOrNickName(user));
                    // A null avatar URL is replaced with an empty string before ShowAvatar is
                    // called.
                    UilActivity.ShowAvatar(user.getAvatar() != null ? user.getAvatar() : "", vs.iv_avatar);

                    vs.iv_avatar.setVisibility(View.VISIBLE);

                    // With admin mode on, the first tile never shows the overlay. For example,
                    // with the flag true, positions 0, 1 and 2 are hidden, shown and shown. With
                    // admin mode off, every member tile simply follows the flag.
                    if(mIsOpenAdmin) {
                        if(mIsShowDelIcon && position != 0) {
                            vs.ll_check.setVisibility(View.VISIBLE);
                        }
                        else {
                            vs.ll_check.setVisibility(View.GONE);
                        }
                    }
                    else {
                        if(mIsShowDelIcon) {
                            vs.ll_check.setVisibility(View.VISIBLE);
                        }
                        else {
                            vs.ll_check.setVisibility(View.GONE);
                        }
                    }
                }

            }
            else if(mAppInfo.getmType() == 2) {
                // Add and remove tiles clear the title and show a fixed icon in the avatar slot.
                vs.tv_title.setText("");
                vs.iv_avatar.setImageResource(R.drawable.x_btn_plus_icon);
            }
            else if(mAppInfo.getmType() == 3) {
                vs.tv_title.setText("");
                vs.iv_avatar.setImageResource(R.drawable.x_btn_reduction_icon);

            }

		}

		return convertView;
	}

	/**
	 * The holder is stored as the cell's tag, so findViewById runs only once per inflated view.
	 */
	public class PeoplerViews {
		public LinearLayout ll_check;
		public ImageView iv_check;
		public ImageView iv_avatar;
		public TextView tv_title;
	}

	/**
	 * This removes from the shared list, so an out-of-range position throws
	 * IndexOutOfBoundsException. It then refreshes, which also clears the collected overlays.
	 */
	public void removeItem(int position) {
		mAppList.remove(position);

		notifyDataSetChanged();
	}

	/**
	 * mListAction is cleared before the refresh so the next binding pass rebuilds it from the
	 * current items only.
	 */
	public void notifyDataSetChanged() {

		mListAction.clear();
		super.notifyDataSetChanged();
	}


    /**
     * This only stores the flag. The grid changes only after the next notifyDataSetChanged.
     */
    public void updateOpenAdmin(boolean bool) {
        this.mIsOpenAdmin = bool;
    }

	public boolean getIsShowDelIcon() {
		return mIsShowDelIcon;
	}
	
	/**
	 * Like updateOpenAdmin, this takes effect only after a refresh.
	 */
	public void setIsShowDelIcon(boolean bool) {
		mIsShowDelIcon = bool;
	}

}
