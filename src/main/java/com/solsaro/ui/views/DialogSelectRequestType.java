/*
 * Shows a pop-up list of three fixed request types, of which at most one can be ticked, and
 * mirrors the choice into the caller's spinner label and the dialog header. The constructor fills
 * mListType and then builds the window in init. GroupAdapter ticks only the row whose RequestType
 * is the very object held in mSelectedType, and onItemClick toggles that field. getSelectedRequest
 * returns the chosen type's key rather than its display name.
 */
package com.solsaro.ui.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.solsaro.publics.R;

import java.util.ArrayList;
import java.util.List;

public class DialogSelectRequestType implements AdapterView.OnItemClickListener {
	private Activity context;
	private List<RequestType> mListType;
	/**
	 * The single chosen type, compared by identity with the list entries; null means nothing is
	 * chosen.
	 */
	private RequestType mSelectedType;
	
	private TextView mSpinner_text;
	
	private Dialog dialog;
	private TextView tv_content;
	private ListView lv_group;
	/**
	 * Pairs the key returned by getSelectedRequest with the name shown in the list and the labels.
	 */
	public class RequestType {
		public String type;//请假的标记字段
		public String typeName;//请假的类型名字
		public RequestType(String type, String name){
			this.type = type;
			this.typeName = name;
		}
	}
	
	public DialogSelectRequestType(Activity context, TextView mSpinner_text){
		this.context = context;
		this.mSpinner_text = mSpinner_text;
		// Fixed entries in display order: sick leave, personal leave and special care, keyed Sick,
		// Absent and Care.
		mListType = new ArrayList<RequestType>();
		mListType.add(new RequestType("Sick", "病假"));
		mListType.add(new RequestType("Absent", "事假"));
		mListType.add(new RequestType("Care", "特殊照顾"));
		init();
	}
	private void init() {
		// 获取屏幕尺寸
		int width = context.getResources().getDisplayMetrics().widthPixels;

		// 加载布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_select_group, null);
		
		// 初始化组件
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		lv_group = (ListView) view.findViewById(R.id.lv_group);
		TextView select_hint = (TextView) view.findViewById(R.id.tv_select_hint);
		select_hint.setText(R.string.v_pop_select_request_type);
		tv_content.setText(R.string.v_pop_select_request_type);

		// 创建自定义对话框
		dialog = new Dialog(context,R.style.DialogStyle);
		Window win = dialog.getWindow();

		int side = context.getResources().getDimensionPixelOffset(R.dimen.z_notice_create_select_group_side);
		win.getDecorView().setPadding(0, 0, 0, 0);

		WindowManager.LayoutParams lp = win.getAttributes();
		// The dialog spans the screen width less the side inset on both edges, e.g. 1080 px with a
		// 40 px inset gives 1000 px.
		lp.width = width - side*2;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.alpha = 1f;
		win.setAttributes(lp);

		// 设置背景透明
		win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		win.setWindowAnimations(R.style.AnimEnterExit);

		// 设置view
		dialog.setContentView(view);

		// 设置点击外侧不可销毁
		dialog.setCanceledOnTouchOutside(false);

		lv_group.setOnItemClickListener(this);

		// 设置点击
		View ll_content = view.findViewById(R.id.ll_content);
		// Tapping ll_content dismisses the dialog but keeps the dialog field, so show can open it
		// again.
		ll_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		GroupAdapter adpater = new GroupAdapter();
		lv_group.setAdapter(adpater);

	}

	class GroupAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			if(mListType == null){
				return 0;
			}
			return mListType.size();
		}

		@Override
		public Object getItem(int position) {

			Object obj = null;
			// An out-of-range position yields null instead of throwing, and getView then leaves
			// that row's views unchanged.
			if(mListType == null || position >= mListType.size()){
				return obj;
			}
			obj = mListType.get(position);
			return obj;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_select_group, null);
				holder = new ViewHolder();
				holder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
				holder.cb_group = (CheckBox) convertView.findViewById(R.id.cb_group);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			RequestType type = (RequestType) getItem(position);
			if(type != null){
				holder.tv_group.setText(type.typeName);
				// Only the exact object stored in mSelectedType is ticked; every other row is
				// unticked explicitly, so a recycled row drops any stale tick.
				if(type == mSelectedType){
					holder.cb_group.setChecked(true);
				}else{
					holder.cb_group.setChecked(false);
				}
			}

			return convertView;
		}

	}

	static class ViewHolder {
		TextView tv_group;
		CheckBox cb_group;

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		RequestType type = (RequestType)parent.getItemAtPosition(position);
		if(type != null){
			// Tapping the chosen type again clears the choice. Only the tapped row is unticked,
			// and no refresh is needed because no other row was ticked.
			if(mSelectedType == type){
				mSelectedType = null;
				
				ViewHolder viewHolder = (ViewHolder) view.getTag();
				viewHolder.cb_group.setChecked(false);
				mSpinner_text.setTextColor(Color.parseColor("#999999"));
				tv_content.setTextColor(Color.parseColor("#999999"));
				tv_content.setText(R.string.v_pop_select_request_type);
				mSpinner_text.setText(R.string.v_pop_select_request_type);
			}else{
				// Choosing a new type refreshes the whole list so the previously ticked row loses
				// its tick, e.g. tapping Absent after Sick leaves only Absent ticked.
				mSelectedType = type;
				mSpinner_text.setTextColor(Color.parseColor("#333333"));
				tv_content.setTextColor(Color.parseColor("#333333"));
				tv_content.setText(type.typeName);
				mSpinner_text.setText(type.typeName);
				((GroupAdapter) parent.getAdapter()).notifyDataSetChanged();
			}
		}
	}
	/**
	 * Returns the key (Sick, Absent or Care), or null if nothing is chosen.
	 */
	public String getSelectedRequest(){
		return mSelectedType == null ? null : mSelectedType.type;
	}
	/**
	 * 设置点击外侧不可销毁
	 */
	public void setCannotCancel() {
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(false);
		}
	}
	
	/**
	 * 设置不可返回
	 */
	public void setCannotCancleBack() {
		if (dialog != null) {
			dialog.setCancelable(false);
		}
	}
	/**
	 * 显示
	 */
	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}
	
	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}
	
	/**
	 * Clearing dialog afterwards turns show, isShowing and the setters into no-ops.
	 */
	public void cancel() {
		if (this.isShowing()) {
			dialog.cancel();
		}
		dialog = null;
	}
	
	/**
	 * 设置内容
	 */
	public void setContent(String str) {
		tv_content.setText(str);
	}
	
	/**
	 * After this, getCount returns 0 and getItem returns null, since both check mListType for
	 * null.
	 */
	public void destory(){
		dialog = null;
		mListType = null;
		mSelectedType = null;
		context = null;
	}
}
