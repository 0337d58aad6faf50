/*
 * Shows a pop-up list of Kid entries for ticking one kid, or several kids plus a leading
 * select-all row when multi-select is requested and there are at least two kids. A confirm button
 * hands the result back. The constructor seeds selectedList and the select-all flag from the kids'
 * isSelected flags, then init builds the window, adapter and buttons. onItemClick toggles flags
 * and keeps selectedList in step, and checkSubmitButton enables confirm only while something is
 * ticked. Confirm calls the CallbackAction with null, so the selection itself is read through
 * getSelectedKids.
 */
package com.solsaro.ui.views;

import android.app.Activity;
import android.content.DialogInterface;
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

import com.solsaro.dao.parent.Kid;
import com.solsaro.publics.R;
import com.solsaro.util.CallbackAction;

import java.util.ArrayList;
import java.util.List;

public class DialogSelectKid2 implements AdapterView.OnItemClickListener {
	private Activity context;
	private List<Kid> kidList;
	/**
	 * Kids currently ticked, in the order they were added; it holds the same Kid objects as
	 * kidList.
	 */
	private List<Kid> selectedList = new ArrayList<Kid>();

	private Dialog dialog;
	private TextView tv_content;
	private ListView lv_group;
	private View btn_submit;
	private DialogInterface.OnDismissListener mListener;

	private boolean mulGroup = false;//是否允许多选
	public boolean mIsAllSelected = false;//全部选择标记
	public DialogSelectKid2(Activity context, List<Kid> kidList, boolean  isMul, DialogInterface.OnDismissListener mListener, CallbackAction callback){
		this.context = context;
		this.kidList = kidList;
		this.mListener = mListener;
		this.mCallBackAction = callback;

		// Multi-select needs more than one kid; with isMul true and one kid the list stays
		// single-select and has no select-all row.
		if(isMul == true && this.kidList != null && this.kidList.size() > 1){
			this.mulGroup = true;
		}
		if(this.kidList != null){
			for(Kid k : this.kidList){
				if(k.isSelected == true){
					selectedList.add(k);
				}
			}
		}
		// If every kid arrives pre-selected, the select-all row starts ticked, e.g. 3 kids all
		// flagged give 3 selected and mIsAllSelected true; an empty list never sets it.
		if(selectedList != null && !selectedList.isEmpty() && kidList != null && !kidList.isEmpty() && kidList.size() == selectedList.size()){
			mIsAllSelected = true;
		}
		init();
	}
	private void init() {
		// 获取屏幕尺寸
		int width = context.getResources().getDisplayMetrics().widthPixels;

		// 加载布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_select_group_2, null);

		// 初始化组件
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		lv_group = (ListView) view.findViewById(R.id.lv_group);
		tv_content.setText(R.string.v_pop_select_kid);

		// 创建自定义对话框
		dialog = new Dialog(context,R.style.DialogStyle);
		Window win = dialog.getWindow();

		int side = context.getResources().getDimensionPixelOffset(R.dimen.x_content_padding);
		win.getDecorView().setPadding(0, 0, 0, 0);

		WindowManager.LayoutParams lp = win.getAttributes();
		// The width is the screen width minus the padding dimension taken once, e.g. 1080 px minus
		// 48 px gives 1032 px.
		lp.width = width - side;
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
		if(mListener != null){
			dialog.setOnDismissListener(mListener);
		}

		lv_group.setOnItemClickListener(this);

		// 设置点击
		View dialog_close = view.findViewById(R.id.tv_dialog_close);
		// The close control only dismisses; the callback is not called and the kids keep their
		// last toggled flags.
		dialog_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btn_submit = view.findViewById(R.id.btn_confirm);
		// Confirm passes null to success; the chosen kids are read from getSelectedKids, not from
		// the callback argument.
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBackAction.success(null);
				dialog.dismiss();
			}
		});

		GroupAdapter adpater = new GroupAdapter();
		lv_group.setAdapter(adpater);
		// Runs after btn_submit is looked up above, so confirm starts disabled when no kid arrives
		// selected.
		checkSubmitButton();

	}

	/**
	 * In multi-select mode row 0 is select-all and position n shows kidList.get(n - 1), e.g. 3
	 * kids give 4 rows; otherwise positions map one to one.
	 */
	class GroupAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			if(kidList == null){
				return 0;
			}
			if(mulGroup == true){
				return kidList.size() + 1;
			}else{
				return kidList.size();
			}
		}

		@Override
		public Object getItem(int position) {

			Object obj = null;
			if(kidList == null || kidList.size() == 0){
				return obj;
			}
			if(mulGroup == true){
				if(position != 0){
					obj = kidList.get(position-1);
				}
			}else{
				obj = kidList.get(position);
			}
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
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_select_group_2, null);
				holder = new ViewHolder();
				holder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
				holder.cb_group = (CheckBox) convertView.findViewById(R.id.cb_group);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The select-all checkbox mirrors mIsAllSelected and kid rows mirror isSelected, so a
			// data refresh redraws from these flags.
			if(mulGroup == true && position == 0){
				holder.tv_group.setText("选择全部");
				holder.cb_group.setChecked(mIsAllSelected);
			}else{
				Kid klasse = (Kid) getItem(position);
				if(klasse != null){
					holder.tv_group.setText(klasse.getName());
					holder.cb_group.setChecked(klasse.isSelected);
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
		// Select-all flips the flag on every kid and rebuilds selectedList as either the whole
		// list or empty.
		if(mulGroup == true && position == 0){
			mIsAllSelected = !mIsAllSelected;
			selectedList.clear();
			for(Kid group : kidList){
				group.isSelected = mIsAllSelected;
				if(mIsAllSelected){
					selectedList.add(group);
				}
			}
			((GroupAdapter) parent.getAdapter()).notifyDataSetChanged();
		}else{
			Kid group = (Kid)parent.getItemAtPosition(position);

			if(group != null){
				// Single-select: every other kid is unflagged and the list emptied before
				// toggling. Tapping B while A is ticked leaves only B; tapping A again leaves
				// nothing ticked.
				if(mulGroup == false){
					for(Kid k : selectedList){
						if(k != group){
							k.isSelected = false;
						}
					}
					selectedList.clear();
				}

				group.isSelected = !group.isSelected;
				ViewHolder viewHolder = (ViewHolder) view.getTag();
				viewHolder.cb_group.setChecked(group.isSelected);
				if(group.isSelected == true){
					selectedList.add(group);
					// Ticking the last unticked kid also ticks select-all; unticking any kid
					// clears it.
					if(mulGroup == true && selectedList.size() == kidList.size()){
						mIsAllSelected = true;
					}
				}else{
					selectedList.remove(group);
					if(mulGroup == true && mIsAllSelected == true){
						mIsAllSelected = false;
					}
				}
				((GroupAdapter) parent.getAdapter()).notifyDataSetChanged();
			}
		}
		// Re-evaluated after every click, including select-all, so clearing everything through row
		// 0 disables confirm.
		checkSubmitButton();
	}

	/**
	 * Confirm is enabled exactly while selectedList is non-empty; btn_submit is only set in init,
	 * so this relies on init having run.
	 */
	public void checkSubmitButton() {
		if(selectedList != null && !selectedList.isEmpty()){
			btn_submit.setEnabled(true);
		}else{
			btn_submit.setEnabled(false);
		}
	}
	/**
	 * Returns the live list, which later clicks keep changing.
	 */
	public List<Kid> getSelectedKids(){
		return selectedList;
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
	 * Empties the caller's list, since kidList is that same object, and drops references without
	 * closing the dialog.
	 */
	public void destory(){
		dialog = null;
		if (kidList != null)
            kidList.clear();
		kidList = null;
		context = null;
	}

	/**
	 * Set by the constructor and called only from the confirm button's click handler.
	 */
	private CallbackAction mCallBackAction;
}
