/*
 * Binds a list of Notice records to rows of a ListView. Each row's child views are found once and
 * kept in a holder stored as the view's tag, so recycled rows skip the lookups. A row's background
 * and divider depend on its position, so the rows together read as one rounded card. The orgs and
 * content fields of each notice hold JSON text, which one shared Gson parses on every bind. The
 * org names are joined into the group label, and for Notice-type items the first Text entry of the
 * content becomes the description.
 */
package com.solsaro.android.parent2.activity.msg;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.android.parent2.R;
import com.solsaro.dao.parent.Notice;
import com.solsaro.dao.beans.BodyNotice;
import com.solsaro.dao.beans.Klasse;
import com.solsaro.util.DateConvertTool;

import java.util.List;

public class AdapterNoticeList extends BaseAdapter {

	/**
	 * Child views of one inflated row. They are looked up once and reused each time the row comes
	 * back as convertView.
	 */
	private static class ViewHolder {
		//通用部分
		ImageView iv_icon;
		TextView tv_title;
		TextView tv_desc;
		TextView tv_read;
		ImageView iv_readed;
		TextView tv_group;
		TextView tv_time;
		View view_line;
	}

	/**
	 * Backing list, which may be null; getCount then reports 0 and getItem returns null.
	 */
	private List<Notice> mNoticeList;

	/**
	 * Supplies the time-format pattern string and is passed on to build the read-count text.
	 */
	private Resources mRes = null;

	private LayoutInflater mInflater;
	/**
	 * Shared by all binds to parse the JSON orgs and content fields.
	 */
	private Gson mGson;

	public AdapterNoticeList(Context context, List<Notice> data) {
		mNoticeList = data;
		mRes = context.getResources();
		mInflater = LayoutInflater.from(context);
		mGson = new Gson();
	}

	@Override
	public int getCount() {
		return null == mNoticeList?0:mNoticeList.size();
	}

	@Override
	public Object getItem(int position) {
		return null == mNoticeList || position < 0 || position >= mNoticeList.size() ? null : mNoticeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;

		if (convertView == null) {
			// Inflated with no parent, so layout params on the layout's root are not applied here.
			convertView = mInflater.inflate(R.layout.z_adapter_notice_list, null);
			mViewHolder = new ViewHolder();
			mViewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			mViewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			mViewHolder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			mViewHolder.tv_read = (TextView) convertView.findViewById(R.id.tv_read);
			mViewHolder.iv_readed = (ImageView) convertView.findViewById(R.id.iv_readed);
			mViewHolder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
			mViewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			mViewHolder.view_line = convertView.findViewById(R.id.view_line);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}



		// A single row gets all corners rounded, the first row a rounded top, the last a rounded
		// bottom, and middle rows plain white. With 3 items, position 0 is top, 1 white and 2
		// bottom. Each branch sets both the divider and the background, because a recycled view
		// still carries the previous row's state.
		if (getCount() == 1) {
			mViewHolder.view_line.setVisibility(View.GONE);
			convertView.setBackgroundResource(R.drawable.z_shape_border_round_all);
		} else if (position == 0) {
			mViewHolder.view_line.setVisibility(View.GONE);
			convertView.setBackgroundResource(R.drawable.z_shape_border_half_round);
		} else if (position == getCount() - 1) {
			mViewHolder.view_line.setVisibility(View.VISIBLE);
			convertView.setBackgroundResource(R.drawable.z_shape_border_half_round_bottom);
		} else {
			mViewHolder.view_line.setVisibility(View.VISIBLE);
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}

		// Checks the position against the list size, so a stale position binds nothing instead of
		// throwing.
		if (null != mNoticeList && position < mNoticeList.size()) {
			Notice mNotice = mNoticeList.get(position);
			mViewHolder.tv_title.setText(mNotice.getTitle());

			mViewHolder.tv_time.setText(DateConvertTool.convertServerTimeGMT(mNotice.getUpdatedTime(), mRes.getString(R.string.v_time_month_minute)));
			// orgs is a JSON list of Klasse, and names that are null or empty are skipped. The
			// rest are joined with no separator, so "A", null, "B" gives "AB". A non-empty list
			// whose names are all blank shows an empty label, not the placeholder.
			List<Klasse> listTmp = mGson.fromJson(mNotice.getOrgs(), new TypeToken<List<Klasse>>() {
			}.getType());
			if (null != listTmp && listTmp.size() >= 1) {
				String nameTmp = "";
				for (Klasse mKlasse : listTmp) {
					if (null == mKlasse || TextUtils.isEmpty(mKlasse.name)) {
						continue;
					} else {
						nameTmp += mKlasse.name;
					}
				}
				mViewHolder.tv_group.setText(nameTmp);
			} else {
				mViewHolder.tv_group.setText("空的");
			}

			// Hidden on every bind because a recycled row may have left them visible; only the
			// Notice type shows the description again.
			mViewHolder.tv_desc.setVisibility(View.GONE);
			mViewHolder.tv_read.setVisibility(View.GONE);


			mViewHolder.tv_read.setVisibility(View.GONE);
			mViewHolder.iv_readed.setVisibility(View.GONE);

			if ("Notice".equalsIgnoreCase(mNotice.getType())) {
				mViewHolder.iv_icon.setImageResource(R.drawable.x_notice_ic_notice);
				mViewHolder.tv_desc.setVisibility(View.VISIBLE);
				// Cleared first, so content with no Text entry leaves the description blank
				// instead of showing the previous row's text.
				mViewHolder.tv_desc.setText("");


				// Only the first Text entry is used and is rendered as HTML; a null value renders
				// as empty text.
				List<BodyNotice.ContentNotice> listContent = mGson.fromJson(mNotice.getContent(), new TypeToken<List<BodyNotice.ContentNotice>>() {
				}.getType());
				if (null != listContent && listContent.size() > 0) {
					for (BodyNotice.ContentNotice mContentNotice : listContent) {
						if (null == mContentNotice) {
							continue;
						}
						if ("Text".equalsIgnoreCase(mContentNotice.type)) {
							mViewHolder.tv_desc.setText(Html.fromHtml(mContentNotice.value != null ? mContentNotice.value : ""));
							break;
						}
					}
				}

				// Built from the notice's unread and read counts.
				mViewHolder.tv_read.setText(DateConvertTool.getReadStr(mRes, mNotice.getUnread(), mNotice.getRead()));

			} else if ("Schedule".equalsIgnoreCase(mNotice.getType())) {
				mViewHolder.iv_icon.setImageResource(R.drawable.x_notice_ic_schedule);
			} else if ("Menu".equalsIgnoreCase(mNotice.getType())) {
				mViewHolder.iv_icon.setImageResource(R.drawable.x_notice_ic_recipe);
			}

		}

		return convertView;
	}

}
