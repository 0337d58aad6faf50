/*
 * Lists events, each showing title, update time, group names with status, a signed-up tag and a
 * description. Two JSON string fields per event, orgs and content, are parsed with Gson on every
 * bind. Rows are marked when the current user is the event's initiator, and the background depends
 * on whether the status is active. The list is fixed at construction, as no setter exists.
 */
package com.solsaro.android.parent2.activity.msg;

import android.content.Context;
import android.content.res.Resources;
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
import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.parent.Event;
import com.solsaro.dao.beans.BodyNotice;
import com.solsaro.dao.beans.Klasse;
import com.solsaro.util.DateConvertTool;

import java.util.List;

public class AdapterEventList extends BaseAdapter{

	private LayoutInflater mInflater;
	private Resources mRes;
	private List<Event> mEventList;
	private Gson mGson;
	
	/**
	 * Keeps the caller's list reference, so later changes need the caller to edit that list and
	 * call notifyDataSetChanged.
	 */
	public AdapterEventList(Context context, List<Event> notices) {
		super();
		mEventList = notices;
		mRes = context.getResources();
		mInflater = LayoutInflater.from(context);
		mGson = new Gson();
	}

	@Override
	public int getCount() {
		return mEventList == null ? 0 : mEventList.size();
	}

	@Override
	public Object getItem(int position) {
		return mEventList != null && (position >= 0 && position < mEventList.size()) ? mEventList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.z_adapter_event_list, null);
			holder = new ViewHolder();
			holder.rl_event = convertView.findViewById(R.id.rl_event);
			holder.iv_created_self = (ImageView) convertView.findViewById(R.id.iv_created_self);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (mEventList != null && (position < mEventList.size())) {
			Event event = mEventList.get(position);
			
			// The accepted flag is text, and only "True" in any case shows the tag; otherwise the
			// tag is hidden so a recycled row does not keep it.
			if("True".equalsIgnoreCase(event.getAccepted())){
				holder.tv_status.setVisibility(View.VISIBLE);
				holder.tv_status.setText("[已报名]");
			} else {
				holder.tv_status.setVisibility(View.GONE);
			}
			
			holder.tv_title.setText(event.getTitle());
			holder.tv_time.setText(DateConvertTool.convertServerTimeGMT(
					event.getUpdatedTime(), mRes.getString(R.string.v_time_month_minute)));
			
			// Orgs is a JSON array of Klasse. Non-blank names are joined with no separator, so
			// groups named A and B show as "AB". A null or empty array passes a fixed placeholder
			// string instead.
			List<Klasse> groups = mGson.fromJson(event.getOrgs(), new TypeToken<List<Klasse>>(){}.getType());
			if(groups != null && groups.size() >= 1){
				String tempName = "";
				for(Klasse klasse : groups){
					if(klasse != null && !TextUtils.isEmpty(klasse.name)){
						tempName += klasse.name;
					}
				}
				holder.tv_group.setText(DateConvertTool.getEventGroupAndStatus(mRes, tempName, event.getStatus()));
			} else {
				holder.tv_group.setText(DateConvertTool.getEventGroupAndStatus(mRes, "空的", event.getStatus()));
			}
			
			// Unlike the other checks, this match is case-sensitive: only exactly "Active" gets
			// the colored background, and any other status, including null, gets the gray one.
			if("Active".equals(event.getStatus())){
				holder.rl_event.setBackgroundResource(R.drawable.x_act_bg_event_form);
			} else {
				holder.rl_event.setBackgroundResource(R.drawable.x_act_bg_event_form_gray);
			}
			
			// Hidden first because a recycled row may still show the marker from an event the user
			// created.
			holder.iv_created_self.setVisibility(View.GONE);
			if(BaseApplication.getInstance().getCurrentUser().getUser_id().equals(event.getInitiator_id())){
				holder.iv_created_self.setVisibility(View.VISIBLE);
			}
			
			// Content is parsed as a JSON list of entries. The first entry whose type is Text,
			// ignoring case, is shown as HTML.
			List<BodyNotice.ContentNotice> listContent = mGson.fromJson(event.getContent(), new TypeToken<List<BodyNotice.ContentNotice>>(){}.getType());
			// Reset first, so that if no Text entry is found, tv_desc shows nothing. A Text entry
			// with a null value shows as empty.
			holder.tv_desc.setText("");
			if(listContent != null && listContent.size() > 0){
				// show the first text entry as description
				for(BodyNotice.ContentNotice contentEvent : listContent){
					if(contentEvent != null && "Text".equalsIgnoreCase(contentEvent.type)){
						holder.tv_desc.setText(Html.fromHtml(contentEvent.value != null ? contentEvent.value : ""));
						break;
					}
				}
			}
		}
		return convertView;
	}
	
	private static class ViewHolder {
		public View rl_event;
		public ImageView iv_created_self;
		public TextView tv_title, tv_desc, tv_group, tv_time, tv_status;
	}

}
