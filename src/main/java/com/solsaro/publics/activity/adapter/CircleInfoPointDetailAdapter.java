/*
 * Binds a list of CirclePoint records to rows of the item_sns_my_message_info layout. Each row
 * shows the user's avatar and display name, a formatted creation time, and an HTML line that wraps
 * the record's number in a coloured font between two string resources. getView reuses a recycled
 * row only when it carries a HolderViews tag, so the child-view lookups run once per inflated row.
 * The list given to the constructor is kept by reference.
 */
package com.solsaro.publics.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.parent.CirclePoint;
import com.solsaro.publics.R;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.UilActivity;

import java.util.List;

public class CircleInfoPointDetailAdapter extends BaseAdapter{
	private Activity mActivity;
	private LayoutInflater mInflater;
	private List<CirclePoint> mAppList;
	private int mLayoutId;

	public CircleInfoPointDetailAdapter(Activity activity, List<CirclePoint> list) {
		mActivity = activity;
		mAppList = list;

		mLayoutId = R.layout.item_sns_my_message_info;
		mInflater = (LayoutInflater) mActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public CirclePoint getItem(int position) {
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CirclePoint mAppInfo = mAppList.get(position);
		HolderViews vs;

		// A recycled row without a tag is treated like no row and inflated fresh, because the cast
		// of getTag below needs a HolderViews.
		if (convertView == null || convertView.getTag() == null) {
			convertView = mInflater.inflate(mLayoutId, null);

			vs = new HolderViews();
			vs.iv_avatar = (ImageView) convertView.findViewById(R.id.view_sns_my_message_info_img);
			vs.tv_nickname = (TextView) convertView.findViewById(R.id.view_sns_my_message_info_nickname);
			vs.tv_infodate = (TextView) convertView.findViewById(R.id.view_sns_my_message_info_date);
			vs.tv_content = (TextView) convertView.findViewById(R.id.view_sns_my_message_info_text);
			
			vs.tv_image = (ImageView) convertView.findViewById(R.id.view_sns_my_message_info_circle_image);
			// The circle image is hidden once, at inflation, and nothing in this adapter shows it
			// again.
			vs.tv_image.setVisibility(View.GONE);
			convertView.setTag(vs);
		} else {
			vs = (HolderViews) convertView.getTag();
		}

		// Each field below is either set or cleared on every bind, so a reused row keeps nothing
		// from its earlier item. A null item leaves the reused row's old content in place.
		if (mAppInfo != null) {
			// 头像和名字
			if (mAppInfo.getUser() != null) {
				if (mAppInfo.getUser().getAvatar() != null) {
					UilActivity.ShowAvatar(mAppInfo.getUser().getAvatar(), vs.iv_avatar);
				} else {
					vs.iv_avatar.setImageDrawable(null);
				}
				if (mAppInfo.getUser().getNickName() != null) {
					// The nickname null check only gates the update; the text shown is the memo
					// name, or empty when that is null. Without a user or nickname, the name and
					// avatar are cleared.
					vs.tv_nickname.setText(BaseApplication.getInstance().getNetComponent().getFriendDaoHelper().getMemoNameOrNickName(mAppInfo.getUser()) != null ? BaseApplication.getInstance().getNetComponent().getFriendDaoHelper().getMemoNameOrNickName(mAppInfo.getUser()) : "");
				} else {
					vs.tv_nickname.setText("");
				}
			} else {
				vs.iv_avatar.setImageDrawable(null);
				vs.tv_nickname.setText("");
			}
			// In SimpleDateFormat terms the single pattern letters mean no zero padding, so
			// 9:05:07 on March 4 would read 3月4日 9:5:7.
			vs.tv_infodate.setText(mAppInfo.getCreatedAt() != null ? DateConvertTool.convertServerTimeGMT(mAppInfo.getCreatedAt(), "M月d日 H:m:s")
					: "");// 日期
			vs.tv_content.setText("" + mAppInfo.getNumber());
			// getColor returns a packed ARGB int, so the font colour attribute gets its signed
			// decimal form rather than a #RRGGBB string; opaque red, for example, becomes -65536.
			vs.tv_content.setText(Html.fromHtml(BaseApplication.getInstance().getString(R.string.x_sns_point_details_t1)
					+ "<font color='"+BaseApplication.getInstance().getResources().getColor(R.color.standard_read)+"'>"
					+ mAppInfo.getNumber() + "</font>" + BaseApplication.getInstance().getString(R.string.x_sns_point_details_t2)));
					
		}

		return convertView;
	}

	/**
	 * Holds the row's child views and is stored as the row's tag, so reuse skips findViewById.
	 */
	public class HolderViews {
		public ImageView iv_avatar;
		public TextView tv_nickname;
		public TextView tv_infodate;
		public TextView tv_content;
		public ImageView tv_image;
	}
}
