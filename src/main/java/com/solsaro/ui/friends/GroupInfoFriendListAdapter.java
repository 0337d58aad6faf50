/*
 * Backs a GridView of users, where each cell shows the user's memo name or nickname and their
 * avatar. The caller's list is used directly, so removeItem changes it too. Every
 * notifyDataSetChanged resets mListAction to an empty list before the base refresh. Cell views are
 * inflated once per recycled view and cached in a PeoplerViews tag, and showDelListener toggles
 * the visibility of the layouts held in mListAction.
 */
package com.solsaro.ui.friends;

import android.app.Activity;
import android.content.Context;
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
import com.solsaro.util.UilActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoFriendListAdapter extends BaseAdapter {
    private Activity mActivity;
    private GridView mGridView;
    private LayoutInflater mInflater;
    private List<User> mAppList;
    /**
     * View ids in a fixed order: index 0 is the check layout, 1 the check image, 2 the avatar and
     * 3 the title. getView reads all four, so a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] mViews;
    private int mLayoutId;
    private FriendDaoHelper mFriendDaoHelper;
	/**
	 * 存放ITEM的LayoutAction 集合
	 */
	private List<LinearLayout> mListAction;

    public GroupInfoFriendListAdapter(Activity activity, GridView gridView, List<User> appList,
                                          int layoutId, int[] views,FriendDaoHelper mFriendDaoHelper) {
        this.mActivity = activity;
        this.mGridView = gridView;
        this.mAppList = appList;
        this.mLayoutId = layoutId;
        this.mFriendDaoHelper = mFriendDaoHelper;
        // Copying the ids keeps later edits to the caller's array from changing which views
        // getView looks up.
        this.mViews = new int[views.length];
        System.arraycopy(views, 0, this.mViews, 0, views.length);
        this.mInflater = (LayoutInflater) mActivity.getApplicationContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
		mListAction = new ArrayList<LinearLayout>();
    }

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public User getItem(int position) {
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift after removeItem.
		return position;
	}

    public void removeItem(int position) {
        mAppList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // A fresh list replaces mListAction on every refresh, so showDelListener only sees layouts
        // added after the latest notifyDataSetChanged.
        mListAction = new ArrayList<LinearLayout>();
        super.notifyDataSetChanged();
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        PeoplerViews vs;
        User mAppInfo = mAppList.get(position);
        // A recycled view without a tag is treated like a missing one and inflated again, since
        // there is no holder to read from it.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(mLayoutId, null);
            vs = new PeoplerViews();
            vs.ll_check = (LinearLayout) convertView.findViewById(mViews[0]);
            vs.iv_check = (ImageView) convertView.findViewById(mViews[1]);
            vs.iv_avatar = (ImageView) convertView.findViewById(mViews[2]);
            vs.tv_title = (TextView) convertView.findViewById(mViews[3]);
            convertView.setTag(vs);
        } else {
            vs = (PeoplerViews) convertView.getTag();
        }

        // Title and avatar are bound on every call, so a recycled view shows its current item.
        {
            vs.tv_title.setText(mFriendDaoHelper.getMemoNameOrNickName(mAppInfo));

            // A null avatar is passed on as an empty string rather than null.
            UilActivity.ShowAvatar(mAppInfo.getAvatar() != null ? mAppInfo.getAvatar() : "", vs.iv_avatar);
            vs.iv_avatar.setVisibility(View.VISIBLE);

        }

        return convertView;
    }

    public class PeoplerViews {
        public LinearLayout ll_check;
        public ImageView iv_check;
        public ImageView iv_avatar;
        public TextView tv_title;
    }

    public class showDelListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Each entry that is the same object as the first one, including index 0 itself, is
            // skipped, and every other entry flips between VISIBLE and GONE. With an empty list
            // the loop does nothing.
            int len = mListAction.size();

            for (int i = 0; i < len; i++) {
                if(mListAction.get(i) != mListAction.get(0)){
                    if(mListAction.get(i).getVisibility()==View.VISIBLE){
                        mListAction.get(i).setVisibility(View.GONE);
                    }else{
                        mListAction.get(i).setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }
}
