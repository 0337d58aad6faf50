/*
 * Shows a list of DialogListRadioBean items as checkboxes for a single-choice dialog. The row
 * whose text equals the value given to setDefault is checked. Each row's enabled state comes from
 * the item.
 */
package com.solsaro.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.solsaro.publics.R;
import com.solsaro.ui.views.DialogListRadioBean;

import java.util.List;

/**
 * The item list is used as given and must not be null, since getCount and getItem call it
 * directly.
 */
public class SingleSelectAdapter extends BaseAdapter {
	private Context mContext;
	private List<DialogListRadioBean> mContents;
	private LayoutInflater mInflater;
	private String mDefaultValue;

	public SingleSelectAdapter(Context context,
			List<DialogListRadioBean> contents) {
		this.mContext = context;
		mContents = contents;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Matching is by exact item text, so every item whose text equals this value is checked. A
	 * null or empty value checks none.
	 */
	public void setDefault(String defaultValue) {
		mDefaultValue = defaultValue;
		notifyDataSetChanged();
	}

	public int getCount() {
		return mContents.size();
	}

	public DialogListRadioBean getItem(int position) {
		return mContents.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewsHolder vs = null;
		// A recycled view without a tag is treated like no view, and a new row is inflated.
		if (convertView != null && convertView.getTag() != null) {
			vs = (ViewsHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(
					R.layout.select_dialog_list_item, null);
			vs = new ViewsHolder();
			vs.btn = (CheckBox) convertView
					.findViewById(R.id.select_dialog_list_item_checkbox);
			convertView.setTag(vs);
		}
		DialogListRadioBean item = getItem(position);
		vs.btn.setText(TextUtils.isEmpty(item.text) ? "" : item.text);
		// The check is cleared first because recycled rows keep the checked state from the item
		// they showed before.
		vs.btn.setChecked(false);
		if (!TextUtils.isEmpty(mDefaultValue) && !TextUtils.isEmpty(item.text)) {
			if (item.text.equals(mDefaultValue)) {
				vs.btn.setChecked(true);
			}
		}
		vs.btn.setEnabled(item.enable);
		return convertView;
	}

	public class ViewsHolder {
		public CheckBox btn;
	}
}
