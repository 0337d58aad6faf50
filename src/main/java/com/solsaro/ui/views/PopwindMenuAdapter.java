/*
 * Adapter that turns menu titles, given as strings or resolved from string resource ids, into rows
 * of a single TextView. Each row can carry a left icon from a parallel array of drawable ids.
 */
package com.solsaro.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsaro.publics.R;

public class PopwindMenuAdapter extends BaseAdapter {

	private String[] menus;
	private LayoutInflater mInflater;
	private int[] iconResId;
	
	public PopwindMenuAdapter(Context context, int[] menuResId, int[] iconResId){
		// Ids are resolved once here, so the titles are fixed at construction.
		menus = new String[menuResId.length];
		for(int i=0; i<menuResId.length; i++){
			menus[i] = context.getString(menuResId[i]);
		}
		
		this.iconResId = iconResId;
		
		mInflater = LayoutInflater.from(context);
	}	

	public PopwindMenuAdapter(Context context, String[] menus) {
		this.menus = menus;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Null titles count as an empty menu.
		return menus != null ? menus.length : 0;
	}

	@Override
	public String getItem(int position) {
		// An out-of-range position yields an empty string rather than an exception.
		return menus != null && getCount()>position ? menus[position] : "";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_item_pop_menu,
					null);
			viewHolder.tv_menu = (TextView) convertView.findViewById(R.id.tv_menu);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_menu.setText(getItem(position));
		
		// Positions beyond the icon array set no drawable, so a recycled row may keep the icon it
		// showed before.
		if(iconResId != null && iconResId.length > position){
			viewHolder.tv_menu.setCompoundDrawablesWithIntrinsicBounds(iconResId[position], 0, 0, 0);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_menu;
	}
}
