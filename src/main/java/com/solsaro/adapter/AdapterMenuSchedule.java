/*
 * Shows an array of strings as list rows. Each string is rendered as HTML into the row's text
 * view, and the first seven rows each get one of seven schedule icons chosen by row index. Each
 * row view is built once and then recycled through a ViewHolder stored as its tag, so inflation
 * and view lookups happen only when the list has no spare view to reuse.
 */
package com.solsaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.client_util.R;
import com.solsaro.util.TextViewFormAction;

public class AdapterMenuSchedule extends BaseAdapter {

	private LayoutInflater mInflater;
	private String[] mContentStr;
	private Context mContext;

	public AdapterMenuSchedule(Context context, String[] contentStr) {
		mContext = context;
		mContentStr = contentStr;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null array gives an empty list rather than an exception.
		return mContentStr == null ? 0 : mContentStr.length;
	}

	@Override
	public Object getItem(int position) {
		return mContentStr != null
				&& (position >= 0 && position < mContentStr.length) ? mContentStr[position]
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Passing null as the root inflates the item without attaching it to the list and
			// without taking layout params from it.
			convertView = mInflater.inflate(
					R.layout.z_adapter_item_notice_menu_schedule, null);
			holder = new ViewHolder();
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.iv_weekDay = (ImageView) convertView
					.findViewById(R.id.iv_weekDay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (mContentStr != null && position < mContentStr.length) {
			TextViewFormAction.fromHtml(mContext, holder.tv_content,
					mContentStr[position]);
			// The index picks the icon: row 0 gets the first time icon and row 6 the seventh,
			// while rows from index 7 on set no icon at all.
			switch (position) {
			case 0:
				holder.iv_weekDay.setImageResource(R.drawable.schedule_ic_time_1);
				break;
			case 1:
				holder.iv_weekDay.setImageResource(R.drawable.schedule_ic_time_2);
				break;
			case 2:
				holder.iv_weekDay.setImageResource(R.drawable.schedule_ic_time_3);
				break;
			case 3:
				holder.iv_weekDay.setImageResource(R.drawable.schedule_ic_time_4);
				break;
			case 4:
				holder.iv_weekDay.setImageResource(R.drawable.schedule_ic_time_5);
				break;
			case 5:
				holder.iv_weekDay.setImageResource(R.drawable.schedule_ic_time_6);
				break;
			case 6:
				holder.iv_weekDay.setImageResource(R.drawable.schedule_ic_time_7);
				break;
			default:
				break;
			}
		}
		return convertView;
	}

	/**
	 * Holds the two child views found once per inflated row, so rebinding a recycled row skips
	 * findViewById.
	 */
	private static class ViewHolder {
		public TextView tv_content;
		public ImageView iv_weekDay;
	}
}
