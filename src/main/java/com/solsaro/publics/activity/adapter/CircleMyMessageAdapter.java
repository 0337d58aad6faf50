/*
 * Binds CircleNewMessage items to rows of the item_sns_my_message_info layout. Each row shows an
 * avatar, a nickname, a formatted creation time, the comment text and an attached image, with both
 * images loaded through UilActivity. Rows are reused through a HolderViews tag, and every bind
 * rewrites each view so recycled rows are overwritten.
 */
package com.solsaro.publics.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.parent.CircleNewMessage;
import com.solsaro.publics.R;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.UilActivity;

import java.util.List;

public class CircleMyMessageAdapter extends BaseAdapter{
	private Activity mActivity;
	private LayoutInflater mInflater;
	private List<CircleNewMessage> mAppList;
	private Gson mGson;
	private FriendDaoHelper mFriendOperations;
	private int mLayoutId;

	public CircleMyMessageAdapter(Activity activity, List<CircleNewMessage> list) {
		mActivity = activity;
		mAppList = list;

		mGson = new Gson();
		mLayoutId = R.layout.item_sns_my_message_info;
		mInflater = (LayoutInflater) mActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public CircleNewMessage getItem(int position) {
		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CircleNewMessage mAppInfo = mAppList.get(position);
		HolderViews vs;

		// Inflation happens when there is no row, or when the row has no holder tag to cast.
		if (convertView == null || convertView.getTag() == null) {
			convertView = mInflater.inflate(mLayoutId, null);

			vs = new HolderViews();
			vs.iv_avatar = (ImageView) convertView.findViewById(R.id.view_sns_my_message_info_img);
			vs.tv_nickname = (TextView) convertView.findViewById(R.id.view_sns_my_message_info_nickname);
			vs.tv_infodate = (TextView) convertView.findViewById(R.id.view_sns_my_message_info_date);
			vs.tv_content = (TextView) convertView.findViewById(R.id.view_sns_my_message_info_text);
			
			vs.tv_image = (ImageView) convertView.findViewById(R.id.view_sns_my_message_info_circle_image);
			convertView.setTag(vs);
		} else {
			vs = (HolderViews) convertView.getTag();
		}

		if (mAppInfo != null) {
			// 头像和名字
			vs.tv_nickname.setText("");
			// Exactly one ShowAvatar call runs per bind: an empty URL when the user or avatar is
			// missing, otherwise the real avatar in the branch below.
			if (mAppInfo.getUser() == null || mAppInfo.getUser().getAvatar() == null) {
				UilActivity.ShowAvatar("", vs.iv_avatar);
			}
			if (mAppInfo.getUser() != null) {
				if (mAppInfo.getUser().getAvatar() != null) {
					UilActivity.ShowAvatar(mAppInfo.getUser().getAvatar(), vs.iv_avatar);
				}
				if (mAppInfo.getUser().getNickName() != null) {
					vs.tv_nickname.setText(mAppInfo.getUser().getNickName());
				}
			}
			vs.tv_infodate.setText(mAppInfo.getCreatedAt() != null ? DateConvertTool.convertServerTimeGMT(mAppInfo.getCreatedAt(), "M月d日 H:m:s")
					: "");
			vs.tv_content.setText(mAppInfo.getComment() != null ? mAppInfo.getComment() : "");
			// ShowImage runs on every bind, receiving an empty URL when the item has no image, so
			// the image view is always handed a value for the current item.
			UilActivity.ShowImage(mAppInfo.getImageUrl() != null ? mAppInfo.getImageUrl() : "",vs.tv_image);
		}

		return convertView;
	}

	/**
	 * Caches the row's views in the tag so recycled rows skip the lookups.
	 */
	public class HolderViews {
		public ImageView iv_avatar;
		public TextView tv_nickname;
		public TextView tv_infodate;
		public TextView tv_content;
		public ImageView tv_image;
	}
}
