/*
 * Shows notice recipients as avatar cells with names. Each avatar is a square whose side comes
 * from the parent's measured width, split five ways after spacing and capped by a dimension
 * resource. setAdapterContent replaces the list and redraws.
 */
package com.solsaro.android.parent2.activity.msg;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solsaro.android.parent2.R;
import com.solsaro.dao.parent.NoticeRecipient;
import com.solsaro.util.UilActivity;

import java.util.ArrayList;

public class AdapterEnrolledList extends BaseAdapter{

	private LayoutInflater mInflater;
	private Resources mRes;
	private ArrayList<NoticeRecipient> mNoticeRecipientList;

	public AdapterEnrolledList(Context context, final ImageLoader imageLoader) {
		mInflater = LayoutInflater.from(context);
		mRes = context.getResources();
	}

	/**
	 * Stores the given list reference rather than a copy; passing null empties the list.
	 */
	public void setAdapterContent(ArrayList<NoticeRecipient> noticeRecipients){
		mNoticeRecipientList = noticeRecipients;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mNoticeRecipientList == null ? 0 : mNoticeRecipientList.size();
	}

	@Override
	public NoticeRecipient getItem(int position) {
		return mNoticeRecipientList != null && (position >= 0 && position < mNoticeRecipientList.size())
				? mNoticeRecipientList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.z_adapter_event_desc_enrolled_list, null);
			holder = new ViewHolder();
			
			holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// The size is reapplied on every bind, and width is copied from height so the avatar stays
		// square.
		ViewGroup.LayoutParams params = holder.iv_avatar.getLayoutParams();
		params.height = getImageWidth(parent);
		params.width = params.height;
		holder.iv_avatar.setLayoutParams(params);
		
		NoticeRecipient _noticeRecipient = getItem(position);
		if (_noticeRecipient != null) {
			holder.tv_name.setText(_noticeRecipient.getName());
			UilActivity.ShowAvatar(_noticeRecipient.getAvatar(), holder.iv_avatar);
		}
		
		return convertView;
	}

	private static class ViewHolder {
		public ImageView iv_avatar;
		public TextView tv_name;
	}

	/**
	 * Splits the parent width into five cells with four gaps between them and returns the cell
	 * width, unless it exceeds the cap. Example: width 1000 and spacing 20 give (1000 - 80) / 5 =
	 * 184. A cap of 150 then returns 150, and a cap of 200 returns 184.
	 */
	public int getImageWidth(ViewGroup parent) {
        int padding = mRes.getDimensionPixelSize(R.dimen.grid_horizontal_spacing_l);
        int maxSize = mRes.getDimensionPixelSize(R.dimen.x_avatar_size_1);
        int c_size = (parent.getMeasuredWidth() - padding * (5 - 1)) / 5;
        if (c_size <= maxSize) {
			maxSize = c_size;
		}
        return maxSize;
    }
}
