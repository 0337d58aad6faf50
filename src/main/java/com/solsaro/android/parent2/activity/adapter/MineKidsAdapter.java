/*
 * Adapts a list of Kid records to a ListView, inflating item_mine_kid rows that show each kid's
 * name and avatar. The adapter holds the caller's list reference, not a copy. Anything the caller
 * adds or removes, or that removeItem drops, appears after notifyDataSetChanged. Row views are
 * recycled through a holder kept in each view's tag.
 */
package com.solsaro.android.parent2.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsaro.android.parent2.R;
import com.solsaro.dao.parent.Kid;
import com.solsaro.util.UilActivity;

import java.util.List;

public class MineKidsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	private Context mContext;
	private List<Kid> mAppList;
	private int mLayoutId;

	public MineKidsAdapter(Context context, List<Kid> appList) {
		mContext = context;
		mAppList = appList;
		mLayoutId = R.layout.item_mine_kid;

		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public Kid getItem(int i) {
		return mAppList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids shift when an earlier item is removed.
		return i;
	}

	/**
	 * Removes from the shared list; the caller must call notifyDataSetChanged afterwards for the
	 * list to redraw.
	 */
	public void removeItem(int pos) {
		mAppList.remove(pos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PeoplerViews vs;
		// A recycled view without a tag has no holder, so it is inflated afresh just like a
		// missing one.
		if (convertView == null || convertView.getTag() == null) {
			convertView = mInflater.inflate(mLayoutId, null);
			vs = new PeoplerViews();

			vs.b_groupavatar = (ImageView) convertView
					.findViewById(R.id.item_mine_kid_iv_avatar);
			vs.tv_groupname = (TextView) convertView
					.findViewById(R.id.item_mine_kid_tv_title);
			
			convertView.setTag(vs);
		} else {
			vs = (PeoplerViews) convertView.getTag();
		}

		Kid appInfo = mAppList.get(position);
		if (appInfo != null) {
			// A null name shows as empty text, so a recycled row never keeps the previous kid's
			// name.
			vs.tv_groupname.setText(appInfo.getName() != null?appInfo.getName():"");
			//头像
			UilActivity.ShowAvatar(appInfo.getAvatar(), vs.b_groupavatar);
		}

		return convertView;
	}

	/**
	 * Cached in each row's tag so findViewById runs only when a row is first inflated.
	 */
	class PeoplerViews {
		// 图像
		private ImageView b_groupavatar;
		// 孩子名字
		private TextView tv_groupname;
	}


}
