/*
 * Lists request records (RequestTT) as rounded cards. Each row's background shape depends on its
 * position and on whether more data will follow, and its icon, colors and controls depend on the
 * request's type, status, cancellation details and acceptance. One adapter serves both sides: with
 * isParentClient true a row gets a delete control, otherwise an acknowledge button for unaccepted,
 * uncancelled requests. Data arrives through setAdapterContent. Taps on either control go through
 * OnAcceptedClickListener, which tells them apart by view id and forwards them to the
 * OnAcceptedBtnClickListener passed to the constructor.
 */
package com.solsaro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.client_util.R;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.parent.RequestTT;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.UilActivity;

import java.util.List;

public class AdapterRequestTT extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<RequestTT> mReqeustTTList;
	private OnAcceptedBtnClickListener mListener;
	/**
	 * mNoMoreDatas starts true, so the three-argument constructor treats the list as complete and
	 * gives the last row a rounded bottom.
	 */
	private boolean mIsParentClient = false, mNoMoreDatas = true;
	/**
	 * Status text that marks a request as cancelled; every comparison against it ignores case.
	 */
	public static String REQUEST_STATUS_CANCELLED = "Cancelled";

	public AdapterRequestTT(Context context, boolean isParentClient,
			OnAcceptedBtnClickListener listener) {
		super();
		mIsParentClient = isParentClient;
		mInflater = LayoutInflater.from(context);
		mListener = listener;
	}

	public AdapterRequestTT(Context context, boolean isParentClient,
			boolean noMoreDatas, OnAcceptedBtnClickListener listener) {
		super();
		mNoMoreDatas = noMoreDatas;
		mIsParentClient = isParentClient;
		mInflater = LayoutInflater.from(context);
		mListener = listener;
	}

	/**
	 * Keeps the given list reference rather than a copy and redraws; passing null empties the
	 * list.
	 */
	public void setAdapterContent(List<RequestTT> requestTTList) {
		mReqeustTTList = requestTTList;
		AdapterRequestTT.this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mReqeustTTList == null ? 0 : mReqeustTTList.size();
	}

	@Override
	public RequestTT getItem(int position) {
		return mReqeustTTList != null && (position >= 0 && position < mReqeustTTList.size()) ? mReqeustTTList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.z_adapter_requesttt_list,
					null);
			holder = new ViewHolder();
			holder.rl_child = convertView.findViewById(R.id.rl_child);
			holder.iv_child = (ImageView) convertView
					.findViewById(R.id.iv_child);
			holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);

			holder.tv_child_name = (TextView) convertView
					.findViewById(R.id.tv_child_name);
			holder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
			holder.tv_create_time = (TextView) convertView
					.findViewById(R.id.tv_create_time);
			holder.tv_from_time = (TextView) convertView
					.findViewById(R.id.tv_from_time);
			holder.tv_parent = (TextView) convertView
					.findViewById(R.id.tv_parent);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
			holder.tv_del_info = (TextView) convertView.findViewById(R.id.tv_del_info);
			holder.btn_known = (Button) convertView
					.findViewById(R.id.btn_known);
			holder.view_line = convertView.findViewById(R.id.view_line);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// For example, with three rows and mNoMoreDatas true, row 0 gets the top-rounded shape,
		// row 1 plain white with a divider and row 2 the bottom-rounded shape. With mNoMoreDatas
		// false, row 2 stays plain white because more rows may follow. A single row of a complete
		// list gets every corner rounded.
		if (mNoMoreDatas && getCount() == 1) {
			holder.view_line.setVisibility(View.GONE);
			convertView
					.setBackgroundResource(R.drawable.z_shape_border_round_all);
		} else if (0 == position) {
			holder.view_line.setVisibility(View.GONE);
			convertView
					.setBackgroundResource(R.drawable.z_shape_border_half_round);
		} else if (mNoMoreDatas && position == getCount() - 1) {
			holder.view_line.setVisibility(View.VISIBLE);
			convertView
					.setBackgroundResource(R.drawable.z_shape_border_half_round_bottom);
		} else {
			holder.view_line.setVisibility(View.VISIBLE);
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}

		RequestTT requestTT = getItem(position);
		if (requestTT != null) {
			UilActivity.ShowAvatar(requestTT.getChild_avatar(), holder.iv_child);
			holder.tv_child_name.setText(requestTT.getChild_name());
			holder.tv_group.setText(requestTT.getKlasse_name());
			holder.tv_create_time.setText(DateConvertTool.convertServerTimeGMT(
					requestTT.getCreatedAt(), "MM月dd日 HH:mm"));
			// The range is blanked only when both ends are empty; otherwise both ends are
			// formatted as month and day and joined with a tilde.
			if (TextUtils.isEmpty(requestTT.getFrom_())
					&& TextUtils.isEmpty(requestTT.getTo_())) {
				holder.tv_from_time.setText("");
			} else {
				holder.tv_from_time.setText(DateConvertTool
						.convertServerTimeGMT(requestTT.getFrom_(), "MM月dd日")
						+ "~"
						+ DateConvertTool.convertServerTimeGMT(
								requestTT.getTo_(), "MM月dd日"));
			}
			holder.tv_parent.setText(requestTT.getInitiator_name());
			holder.tv_desc.setText(requestTT.getBody());

			// 生病
			if ("Sick".equalsIgnoreCase(requestTT.getType())) {
				// Each known type (Sick, Absent, Care, compared ignoring case) sets its icon,
				// avatar ring and date-range color together; any other type sets none of the
				// three.
				holder.iv_type.setImageResource(R.drawable.x_class_ic_disease);
				holder.rl_child
						.setBackgroundResource(R.drawable.z_shape_circle_child_red);
				holder.tv_from_time.setTextColor(Color.parseColor("#F778A5"));
			} else if ("Absent".equalsIgnoreCase(requestTT.getType())) {
				holder.iv_type.setImageResource(R.drawable.x_class_ic_what);
				holder.rl_child
						.setBackgroundResource(R.drawable.z_shape_circle_child_blue);
				holder.tv_from_time.setTextColor(Color.parseColor("#44E4BE"));
			} else if ("Care".equalsIgnoreCase(requestTT.getType())) {
				holder.iv_type.setImageResource(R.drawable.x_class_ic_special);
				holder.rl_child
						.setBackgroundResource(R.drawable.z_shape_circle_child_green);
				holder.tv_from_time.setTextColor(Color.parseColor("#A3E63F"));
			}

			// The delete control exists only on the parent side, and its click goes to onDeleted
			// because its id is not btn_known.
			if(mIsParentClient){
				holder.tv_del.setVisibility(View.VISIBLE);
				holder.tv_del.setOnClickListener(new OnAcceptedClickListener(requestTT));
			}
			
			// The cancel note gets the formatted cancel time and canceller only when both are
			// non-empty, otherwise the default text; whether it shows is decided below by status.
			if(requestTT.getCancelledBy() != null && !requestTT.getCancelledBy().isEmpty()
					&& requestTT.getCancelledAt() != null && !requestTT.getCancelledAt().isEmpty()){
				holder.tv_del_info.setText(String.format(BaseApplication.getInstance_2().getResources().getString(R.string.x_request_cancelled),
						DateConvertTool.convertServerTimeGMT(requestTT.getCancelledAt(), "yyyy-MM-dd HH:mm"),
						requestTT.getCancelledBy()));
			} else {
				holder.tv_del_info.setText(R.string.x_request_cancelled_default);
			}
			
			// Both branches set visibility explicitly because a recycled row keeps whatever the
			// previous request left. A cancelled request shows the note and hides delete for
			// parents; any other status hides the note and shows delete again.
			if(REQUEST_STATUS_CANCELLED.equalsIgnoreCase(requestTT.getStatus())){
				holder.tv_del_info.setVisibility(View.VISIBLE);
				if(mIsParentClient){
					holder.tv_del.setVisibility(View.GONE);
				}
			} else {
				holder.tv_del_info.setVisibility(View.GONE);
				if(mIsParentClient){
					holder.tv_del.setVisibility(View.VISIBLE);
				}
			}
		
			// 老师端显示文字
			if ("True".equalsIgnoreCase(requestTT.getAccepted())) {
				// Already accepted requests show a disabled acknowledge button on either side. On
				// the teacher side, an unaccepted, uncancelled request gets an enabled button
				// wired to onAccepted. Every other case hides the button.
				holder.btn_known.setVisibility(View.VISIBLE);
				holder.btn_known.setText(R.string.x_teacher_know);
				holder.btn_known.setEnabled(false);
			} else if (!mIsParentClient && !REQUEST_STATUS_CANCELLED.equalsIgnoreCase(requestTT.getStatus())) {
				holder.btn_known.setVisibility(View.VISIBLE);
				holder.btn_known.setText(R.string.x_teacher_know);
				holder.btn_known.setEnabled(true);
				holder.btn_known.setOnClickListener(new OnAcceptedClickListener(requestTT));
			} else {
				holder.btn_known.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	private static class ViewHolder {
		public View rl_child, view_line;
		public ImageView iv_child, iv_type;
		public TextView tv_child_name, tv_group, tv_create_time, tv_from_time, tv_parent,
				tv_desc, tv_del, tv_del_info;
		public Button btn_known;
	}

	/**
	 * Callbacks for the two row actions: onAccepted receives the acknowledge button so the caller
	 * can change it, and onDeleted receives the tapped view.
	 */
	public interface OnAcceptedBtnClickListener {
		void onAccepted(Button button, RequestTT requestTT);
		void onDeleted(View view, RequestTT requestTT);
	}

	/**
	 * An inner class so it can reach mListener. A new instance is made on each bind and captures
	 * that row's request.
	 */
	class OnAcceptedClickListener implements View.OnClickListener {
		private RequestTT requestTT;

		public OnAcceptedClickListener(RequestTT requestTT) {
			this.requestTT = requestTT;
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				// The btn_known id routes to onAccepted with the view cast to Button, and any
				// other view goes to onDeleted. Nothing happens when no listener was given.
				if(v.getId() == R.id.btn_known){
					mListener.onAccepted((Button) v, requestTT);
				} else {
					mListener.onDeleted(v, requestTT);
				}
			}
		}
	}
}
