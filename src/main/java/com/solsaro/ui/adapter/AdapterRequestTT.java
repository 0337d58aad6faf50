/*
 * Shows a list of child leave or care requests, one row per RequestTT, for either a parent client
 * or a teacher client. The host supplies the data through setAdapterContent and a callback object
 * at construction. getView recycles rows through a ViewHolder kept in each row's tag. It then
 * styles the row's corners by its position, colours the row by request type, and picks which
 * action views to show from the client kind, the cancelled status and the accepted flag. Clicks on
 * the delete text and the acknowledge button both pass through OnAcceptedClickListener, which
 * forwards to the host's callback with the row's request.
 */
package com.solsaro.ui.adapter;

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

import com.solsaro.dao.parent.RequestTT;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.UilActivity;

import java.util.List;

public class AdapterRequestTT extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<RequestTT> mReqeustTTList;
	/**
	 * When true, rows offer the delete text while a request is not cancelled, and never show an
	 * enabled acknowledge button.
	 */
	private boolean mIsParentClient = false;
	/**
	 * Starts as true, so the first constructor keeps it; only when true do the sole row and the
	 * last row get rounded bottom corners.
	 */
	private boolean mNoMoreDatas = true;
	/**
	 * Compared against getStatus ignoring case, in both the cancelled-info check and the
	 * acknowledge-button check.
	 */
	public static String REQUEST_STATUS_CANCELLED = "Cancelled";

	public AdapterRequestTT(Context context, boolean isParentClient,
							OnAcceptedBtnClickListener itemBtnClickListener) {
		mIsParentClient = isParentClient;
		mInflater = LayoutInflater.from(context);
		mListener = itemBtnClickListener;
	}

	public AdapterRequestTT(Context context, boolean isParentClient, boolean noMoreDatas,
							OnAcceptedBtnClickListener itemBtnClickListener) {
		mNoMoreDatas = noMoreDatas;
		mIsParentClient = isParentClient;
		mInflater = LayoutInflater.from(context);
		mListener = itemBtnClickListener;
	}

	/**
	 * The list is kept by reference, not copied; passing null makes the list show zero rows.
	 */
	public void setAdapterContent(List<RequestTT> contents) {
		mReqeustTTList = contents;
		notifyDataSetChanged();
	}

	public int getCount() {
		return mReqeustTTList == null ? 0 : mReqeustTTList.size();
	}

	/**
	 * Returns null both before any content is set and for an out-of-range position, and getView
	 * then leaves the row unbound.
	 */
	public RequestTT getItem(int position) {
		return mReqeustTTList != null && position >= 0
				&& position < mReqeustTTList.size() ? mReqeustTTList
				.get(position) : null;
	}

	/**
	 * The id is only the position, so it does not follow a request after setAdapterContent swaps
	 * the list.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A new row is inflated only when no recycled view is offered; a recycled row reuses the
		// holder stored in its tag, so views must be reset below rather than assumed blank.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.z_adapter_requesttt_list,
					null);
			holder = new ViewHolder();
			holder.rl_child = convertView
					.findViewById(R.id.rl_child);
			holder.iv_child = (ImageView) convertView
					.findViewById(R.id.iv_child);
			holder.iv_type = (ImageView) convertView
					.findViewById(R.id.iv_type);
			holder.tv_child_name = (TextView) convertView
					.findViewById(R.id.tv_child_name);
			holder.tv_group = (TextView) convertView
					.findViewById(R.id.tv_group);
			holder.tv_create_time = (TextView) convertView
					.findViewById(R.id.tv_create_time);
			holder.tv_from_time = (TextView) convertView
					.findViewById(R.id.tv_from_time);
			holder.tv_parent = (TextView) convertView
					.findViewById(R.id.tv_parent);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
			holder.tv_del_info = (TextView) convertView
					.findViewById(R.id.tv_del_info);
			holder.btn_known = (Button) convertView
					.findViewById(R.id.btn_known);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With mNoMoreDatas true and three rows: position 0 gets the top-rounded shape, 2 the
		// bottom-rounded one, and 1 plain white. With one row the whole-rounded shape is used. If
		// mNoMoreDatas is false, the last row stays plain white.
		if (mNoMoreDatas && getCount() == 1) {
			convertView
					.setBackgroundResource(R.drawable.z_shape_border_round_allgap);
		} else if (position == 0) {
			convertView
					.setBackgroundResource(R.drawable.z_shape_border_half_round_topgap);
		} else if (mNoMoreDatas && position == getCount() - 1) {
			convertView
					.setBackgroundResource(R.drawable.z_shape_border_half_round_bottomgap);
		} else {
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
		RequestTT requestTT = getItem(position);
		if (requestTT != null) {

			UilActivity.ShowAvatar(requestTT
					.getChild_avatar(), holder.iv_child);

			holder.tv_child_name.setText(requestTT.getChild_name());
			holder.tv_group.setText(requestTT.getKlasse_name());
			holder.tv_create_time.setText(DateConvertTool
					.convertServerTimeGMT(requestTT.getCreatedAt(), "MM月dd日 HH:mm"));
			if (TextUtils.isEmpty(requestTT.getFrom_()) && TextUtils.isEmpty(requestTT.getTo_())){
				//if the from and to both empty, clear the range text
				holder.tv_from_time.setText("");
			}else{
				holder.tv_from_time.setText(DateConvertTool
						.convertServerTimeGMT(requestTT.getFrom_(), "MM月dd日") + "~" + DateConvertTool.convertServerTimeGMT(requestTT.getTo_(), "MM月dd日"));
			}
			holder.tv_parent.setText(requestTT.getInitiator_name());
			holder.tv_desc.setText(requestTT.getBody());
			// The type string, matched ignoring case, picks the type icon, the avatar ring, the
			// date-range colour and the acknowledge button background together.
			if ("Sick".equalsIgnoreCase(requestTT.getType())) {
				holder.iv_type
						.setImageResource(R.drawable.x_class_ic_disease);
				holder.rl_child
						.setBackgroundResource(R.drawable.z_shape_circle_child_red_1);
				holder.tv_from_time.setTextColor(Color.parseColor("#F778A5"));
				holder.btn_known
						.setBackgroundResource(R.drawable.z_btn_red_f778a5_30);
			} else if ("Absent".equalsIgnoreCase(requestTT.getType())) {
				holder.iv_type.setImageResource(R.drawable.x_class_ic_what);
				holder.rl_child
						.setBackgroundResource(R.drawable.z_shape_circle_child_blue_1);
				holder.tv_from_time.setTextColor(Color.parseColor("#44E4BE"));
				holder.btn_known
						.setBackgroundResource(R.drawable.z_btn_green_44e4be_30);
			} else if ("Care".equalsIgnoreCase(requestTT.getType())) {
				holder.iv_type
						.setImageResource(R.drawable.x_class_ic_special);
				holder.rl_child
						.setBackgroundResource(R.drawable.z_shape_circle_child_green_1);
				holder.tv_from_time.setTextColor(Color.parseColor("#A3E63F"));
				holder.btn_known
						.setBackgroundResource(R.drawable.z_btn_green_a3e63f_30);
			}
			// The delete text is bound to this row's request, so a click reports the request shown
			// now even after the view is recycled.
			if (mIsParentClient) {
				holder.tv_del.setVisibility(View.VISIBLE);
				holder.tv_del.setOnClickListener(new OnAcceptedClickListener(
						requestTT));
			}

			// show who cancelled the request and when
			if (requestTT.getCancelledBy() != null &&
					!requestTT.getCancelledBy().isEmpty() &&
					requestTT.getCancelledAt() != null &&
					!requestTT.getCancelledAt().isEmpty()) {
				// The format string gets the converted cancel time first and the canceller's name
				// second.
				holder.tv_del_info.setText(String.format(
						BaseApplication.getInstance().getResources().getString(R.string.x_request_cancelled),
						DateConvertTool.convertServerTimeGMT(requestTT.getCancelledAt(), "yyyy-MM-dd HH:mm"),
						requestTT.getCancelledBy()));
			} else {
				holder.tv_del_info.setText(R.string.x_request_cancelled_default);
			}
			// The info text above is always set, but it is only shown for cancelled requests; a
			// parent also loses the delete text once a request is cancelled.
			if (REQUEST_STATUS_CANCELLED.equalsIgnoreCase(requestTT.getStatus())) {
				holder.tv_del_info.setVisibility(View.VISIBLE);
				if (mIsParentClient) {
					holder.tv_del.setVisibility(View.GONE);
				}
			} else {
				holder.tv_del_info.setVisibility(View.GONE);
				if (mIsParentClient) {
					holder.tv_del.setVisibility(View.VISIBLE);
				}
			}

			// An accepted request shows a disabled button. An unaccepted, uncancelled request seen
			// by a teacher shows an enabled one. Every other case hides the button.
			if ("True".equalsIgnoreCase(requestTT.getAccepted())) {
				holder.btn_known.setVisibility(View.VISIBLE);
				holder.btn_known.setText(R.string.x_teacher_know);
				holder.btn_known.setEnabled(false);
			} else if (!mIsParentClient && !REQUEST_STATUS_CANCELLED.equalsIgnoreCase(requestTT.getStatus())) {
				holder.btn_known.setVisibility(View.VISIBLE);
				holder.btn_known.setText(R.string.x_teacher_know);
				holder.btn_known.setEnabled(true);
				holder.btn_known
						.setOnClickListener(new OnAcceptedClickListener(
								requestTT));
			} else {
				holder.btn_known.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	private static class ViewHolder {
		View rl_child;
		ImageView iv_child;
		ImageView iv_type;
		TextView tv_child_name;
		TextView tv_group;
		TextView tv_create_time;
		TextView tv_from_time;
		TextView tv_parent;
		TextView tv_desc;
		TextView tv_del;
		TextView tv_del_info;
		Button btn_known;
	}

	private OnAcceptedBtnClickListener mListener;

	/**
	 * Implemented by the host. onAccepted comes from the acknowledge button and onDeleted from the
	 * delete text.
	 */
	public interface OnAcceptedBtnClickListener {
		void onAccepted(Button btn, RequestTT requestTT);

		void onDeleted(View view, RequestTT requestTT);
	}

	/**
	 * One listener class serves both clickable views. It holds the request it was created for, not
	 * a position.
	 */
	class OnAcceptedClickListener implements View.OnClickListener {

		private RequestTT requestTT;

		public OnAcceptedClickListener(RequestTT requestTT) {
			this.requestTT = requestTT;
		}

		public void onClick(View v) {
			if (mListener != null) {
				// Dispatch is by view id: btn_known goes to onAccepted, and any other view, here
				// tv_del, goes to onDeleted. Nothing happens when no callback was given.
				if (v.getId() == R.id.btn_known) {
					// 老师的未确认--老师也能确认
					mListener.onAccepted((Button) v, requestTT);
				} else {
					// 家长可以删除
					mListener.onDeleted(v, requestTT);
				}
			}
		}

	}
}
