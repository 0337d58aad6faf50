/*
 * Binds a list of saved login users to rows that show an avatar and a mobile number, each with a
 * delete area. A tap on that area does not remove the row itself: it hands the row's mobile to the
 * CallbackAction given by the caller. The caller can then use removeItem to drop an entry and
 * redraw the list.
 */
package com.solsaro.ui.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsaro.dao.bean.SPUser;
import com.solsaro.publics.R;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.UilActivity;

import java.util.List;

public class LoginUserListAdapter extends BaseAdapter {
	private Context mContext;
	private List<SPUser> mAppList;
	private LayoutInflater mInflater;
	private int mLayouts;
	private CallbackAction mDelClick;

	public LoginUserListAdapter(Context context, List<SPUser> appList, CallbackAction delClick) {
		mContext = context;
		// The caller's list is held by reference, so removeItem and outside changes to that list
		// affect the same data.
		mAppList = appList;
		mLayouts = R.layout.item_login_user_info;
		mDelClick = delClick;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mAppList.size();
	}

	public SPUser getItem(int position) {
		return mAppList.get(position);
	}

	public long getItemId(int position) {
		// Positions double as ids, so an item's id changes when an earlier item is removed.
		return position;
	}

	public void removeItem(int position) {
		mAppList.remove(position);
		notifyDataSetChanged();
	}

	class UserInfoView {
		public ImageView iv_avatar;
		public TextView tv_title;
		public RelativeLayout rl_del;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final SPUser appInfom = mAppList.get(position);
		UserInfoView vs;

		if (convertView == null || convertView.getTag() == null) {
			vs = new UserInfoView();
			// Inflated without a parent, so the layout's root layout parameters are not applied
			// against the list.
			convertView = mInflater.inflate(mLayouts, null);

			vs.iv_avatar = (ImageView) convertView.findViewById(R.id.item_login_user_info_avatar);
			vs.tv_title = (TextView) convertView.findViewById(R.id.item_login_user_info_mobile);
			vs.rl_del = (RelativeLayout) convertView.findViewById(R.id.item_login_user_info_del);
		} else {
			vs = (UserInfoView) convertView.getTag();
		}
		// The row is filled on every call that has an item.
		if (appInfom != null) {
			// A null avatar or mobile is shown as an empty string rather than passed on as null.
			UilActivity.ShowAvatar(appInfom.getAvatar() != null ? appInfom.getAvatar() : "", vs.iv_avatar);
			vs.tv_title.setText(appInfom.getMobile() != null ? appInfom.getMobile() : "");
			// A new listener is made on each bind, so a recycled row always reports the mobile of
			// the item it currently shows.
			vs.rl_del.setOnClickListener(new DelOnClickListener(appInfom.getMobile()));
		}
		return convertView;
	}

	class DelOnClickListener implements View.OnClickListener {
		String mobile;

		public DelOnClickListener(String mobile) {
			this.mobile = mobile;
		}

		public void onClick(View v) {
			mDelClick.success(mobile);
		}
	};

}
