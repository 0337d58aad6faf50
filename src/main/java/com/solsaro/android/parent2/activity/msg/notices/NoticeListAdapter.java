/*
 * Fills the rows of a notice list. Each row shows the title, the server time converted to local
 * format, and the group names taken from the notice's orgs JSON. The notice type, matched without
 * regard to case as Notice, Event, Schedule or Menu, chooses the icon and how the description is
 * built from the content JSON. Gson parses that JSON into ContentNotice items, and the first Text
 * item or a run of Text items becomes the description. The background changes with the row's
 * position, so the rows together form one rounded card. Views are reused through a ViewHolder kept
 * in each row's tag.
 */
package com.solsaro.android.parent2.activity.msg.notices;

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
import com.solsaro.dao.beans.BodyNotice;
import com.solsaro.dao.beans.Klasse;
import com.solsaro.dao.parent.Notice;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.DateConvertTool;

import java.util.List;

public class NoticeListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Stored as given; the adapter never copies or changes it.
	 */
	private List<Notice> mNoticeList;
	private Resources mRes;

	/**
	 * One Gson instance is reused to parse every row's orgs and content.
	 */
	private Gson mGson;

	public NoticeListAdapter(Context context, List<Notice> list) {
		mNoticeList = list;
		mRes = context.getResources();
		mInflater = LayoutInflater.from(context);
		mGson = new Gson();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return mNoticeList == null ? 0 : mNoticeList.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list or an out-of-range position yields null instead of throwing.
		return mNoticeList != null && position >= 0 && position < mNoticeList.size() ? mNoticeList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view; otherwise the cached holder
		// is reused.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.notice_list_adapter, null);
			holder = new ViewHolder();
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.tv_left_info = (TextView) convertView.findViewById(R.id.tv_left_info);
			holder.tv_left_info_2 = (TextView) convertView.findViewById(R.id.tv_left_info_2);
			holder.iv_readed = (ImageView) convertView.findViewById(R.id.iv_readed);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rounds the ends of the card. Example with three rows: row 0 gets the top-rounded shape,
		// row 1 plain white, row 2 the bottom-rounded shape. A single row is rounded on all sides.
		if (getCount() == 1) {
			convertView.setBackgroundResource(R.drawable.z_shape_border_round_allgap);
		} else if (position == 0) {
			convertView.setBackgroundResource(R.drawable.z_shape_border_half_round_topgap);
		} else if (position == getCount() - 1) {
			convertView.setBackgroundResource(R.drawable.z_shape_border_half_round_bottomgap);
		} else {
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}

		// The background is set before this guard, so even a row without data matches the card
		// shape.
		if (mNoticeList == null || position >= mNoticeList.size()) {
			return convertView;
		}
		Notice notice = mNoticeList.get(position);

		holder.tv_title.setText(notice.getTitle());
		holder.tv_time.setText(DateConvertTool.convertServerTimeGMT(notice.getUpdatedTime(), mRes.getString(R.string.v_time_month_minute)));

		// Gson returns null for a null orgs string. Group names are joined with no separator, so
		// groups "A" and "B" show as "AB". Nameless or null entries are skipped. An empty or
		// missing list shows a fixed placeholder.
		List<Klasse> groupList = mGson.fromJson(notice.getOrgs(), (new TypeToken<List<Klasse>>() {
		}).getType());
		// 显示圈(组)名字
		if (groupList != null && groupList.size() >= 1) {
			String name = "";
			for (Klasse klas : groupList) {
				if (klas != null && !TextUtils.isEmpty(klas.name)) {
					name = name + klas.name;
				}
			}
			holder.tv_left_info.setText(name);
		} else {
			holder.tv_left_info.setText("空的");
		}

		// type
		holder.tv_desc.setVisibility(View.GONE);
		holder.tv_left_info_2.setVisibility(View.GONE);
		holder.iv_readed.setVisibility(View.GONE);

		if ("Notice".equalsIgnoreCase(notice.getType())) {
			holder.iv_icon.setImageResource(R.drawable.x_notice_ic_notice);
			holder.tv_desc.setVisibility(View.VISIBLE);
			// Cleared so a recycled row does not keep an old description when no Text item exists.
			holder.tv_desc.setText("");

			List<BodyNotice.ContentNotice> listContent = mGson.fromJson(notice.getContent(), (new TypeToken<List<BodyNotice.ContentNotice>>() {
			}).getType());
			if (listContent != null && listContent.size() > 0) {
				for (BodyNotice.ContentNotice object : listContent) {
					// Only the first Text item is shown, rendered as HTML; a null value renders as
					// empty.
					if (object != null && "Text".equalsIgnoreCase(object.type)) {
						holder.tv_desc.setText(Html.fromHtml(object.value != null ? object.value : ""));
						break;
					}
				}
			}
			// Built from the notice's unread and read counts.
			holder.tv_left_info_2.setText(DateConvertTool.getReadStr(mRes, notice.getUnread().intValue(),
					notice.getRead().intValue()));
		} else if ("Event".equalsIgnoreCase(notice.getType())) {
			holder.iv_icon.setImageResource(R.drawable.x_notice_ic_event);
			holder.tv_desc.setVisibility(View.VISIBLE);

			// 是否已报名
			if ("True".equalsIgnoreCase(notice.getAccepted())) {
				// Replaces the title with a styled string made of two segments, the tag and then
				// the title; the three arrays are parallel, one entry per segment.
				holder.tv_title.setText(DateConvertTool.getSignStr(mRes, new String[] { "[已报名]", notice.getTitle() }, new int[] { R.color.standard_red, 0 }, new int[] { R.dimen.x_txt_size_6, 0 }));
			}

			// 活动状态
			if ("Active".equalsIgnoreCase(notice.getStatus())) {
				// Appends a separator and a status label to the group names already set above;
				// only the Active label gets a color.
				holder.tv_left_info.setText(DateConvertTool.getSignStr(mRes,
						new String[] { holder.tv_left_info.getText().toString(), mRes.getString(R.string.x_vertical_line), mRes.getString(R.string.v_content_event_ing) },
						new int[] { 0, 0, R.color.standard_red },
						new int[] { 0, 0, 0 }));
			} else if ("Hold".equalsIgnoreCase(notice.getStatus())) {
				holder.tv_left_info.setText(DateConvertTool.getSignStr(mRes,
						new String[] { holder.tv_left_info.getText().toString(), mRes.getString(R.string.x_vertical_line), mRes.getString(R.string.v_content_event_end) },
						new int[] { 0, 0, 0 },
						new int[] { 0, 0, 0 }));
			} else if ("End".equalsIgnoreCase(notice.getStatus())) {
				holder.tv_left_info.setText(DateConvertTool.getSignStr(mRes,
						new String[] { holder.tv_left_info.getText().toString(), mRes.getString(R.string.x_vertical_line), mRes.getString(R.string.v_content_event_hold) },
						new int[] { 0, 0, 0 },
						new int[] { 0, 0, 0 }));
			}

			List<BodyNotice.ContentNotice> listContent = mGson.fromJson(notice.getContent(), (new TypeToken<List<BodyNotice.ContentNotice>>() {
			}).getType());
			if (listContent != null && listContent.size() > 0) {
				for (BodyNotice.ContentNotice object : listContent) {
					if (object != null && "Text".equalsIgnoreCase(object.type)) {
						holder.tv_desc.setText(Html.fromHtml(object.value != null ? object.value : ""));
						break;
					}
				}
			}
		} else if ("Schedule".equalsIgnoreCase(notice.getType())) {
			holder.iv_icon.setImageResource(R.drawable.x_notice_ic_schedule);
			// Text values are joined in order until the first Image, which appends the picture
			// label and ends the scan. Example: Text "a", Text "b", Image, Text "c" gives "ab"
			// followed by the picture label. The description stays hidden when the content parses
			// to nothing.
			List<BodyNotice.ContentNotice> listContent = mGson.fromJson(notice.getContent(), (new TypeToken<List<BodyNotice.ContentNotice>>() {
			}).getType());
			if (listContent != null && listContent.size() > 0) {
				StringBuffer descSrt = new StringBuffer();
				for (BodyNotice.ContentNotice object : listContent) {
					if (object != null && "Text".equalsIgnoreCase(object.type)) {
						descSrt.append(object.value != null ? object.value : "");
					} else if (object != null && "Image".equalsIgnoreCase(object.type)) {
						descSrt.append(BaseApplication.getInstance().getResources().getString(R.string.picture));
						break;
					}
				}
				holder.tv_desc.setText(Html.fromHtml(descSrt.toString()));
				holder.tv_desc.setVisibility(View.VISIBLE);
			}
		} else if ("Menu".equalsIgnoreCase(notice.getType())) {
			holder.iv_icon.setImageResource(R.drawable.x_notice_ic_recipe);
			// Builds the description the same way as Schedule, so a change to one branch likely
			// belongs in the other.
			List<BodyNotice.ContentNotice> listContent = mGson.fromJson(notice.getContent(), (new TypeToken<List<BodyNotice.ContentNotice>>() {
			}).getType());
			if (listContent != null && listContent.size() > 0) {
				StringBuffer descSrt = new StringBuffer();
				for (BodyNotice.ContentNotice object : listContent) {
					if (object != null && "Text".equalsIgnoreCase(object.type)) {
						descSrt.append(object.value != null ? object.value : "");
					} else if (object != null && "Image".equalsIgnoreCase(object.type)) {
						descSrt.append(BaseApplication.getInstance().getResources().getString(R.string.picture));
						break;
					}
				}
				holder.tv_desc.setText(Html.fromHtml(descSrt.toString()));
				holder.tv_desc.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	/**
	 * Caches the row's views in the row's tag so that getView avoids repeated findViewById calls.
	 */
	private static class ViewHolder {
		ImageView iv_icon;

		TextView tv_title;
		TextView tv_desc;

		TextView tv_left_info;
		TextView tv_left_info_2;

		ImageView iv_readed;
		TextView tv_time;
	}
}
