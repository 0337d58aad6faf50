/*
 * Shows a pop-up list of Kid entries. The user ticks one kid, or, when multi-select is requested
 * and there are at least two kids, several kids plus a leading select-all row. The constructor
 * seeds the selection from each kid's isSelected flag, then init builds the window. GroupAdapter
 * draws rows from kidList and those flags. onItemClick toggles the flags, keeps selectedList in
 * step and writes the chosen names into both the caller's spinner label and the dialog header.
 * Callers show the dialog, read getSelectedKids, and call cancel or destory when done.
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

import java.util.ArrayList;
import java.util.List;

public class DialogSelectKid implements AdapterView.OnItemClickListener {
	private Activity context;
	private List<Kid> kidList;
	/**
	 * Kids currently ticked, in the order they were added; it holds the same Kid objects as
	 * kidList, so toggling a flag here is also seen by the caller's list.
	 */
	private List<Kid> selectedList = new ArrayList<Kid>();
	
	private Kid mSelectedKid;
	private TextView mSpinner_text;
	
	private Dialog dialog;
	private TextView tv_content;
	private ListView lv_group;

	private DialogInterface.OnDismissListener mListener;
	
	private boolean mulGroup = false;//是否允许多选
	public boolean mIsAllSelected = false;//全部选择标记
	public DialogSelectKid(Activity context, List<Kid> kidList, TextView mSpinner_text, boolean  isMul, DialogInterface.OnDismissListener mListener){
		this.context = context;
		this.kidList = kidList;
		this.mSpinner_text = mSpinner_text;
		this.mListener = mListener;

		// Multi-select needs more than one kid: with isMul true but a single kid, mulGroup stays
		// false and no select-all row is added.
		if(isMul == true && this.kidList != null && this.kidList.size() > 1){
			this.mulGroup = true;
		}
		// Seed selectedList from flags already set on the passed-in kids, so the first click
		// starts from the same state that getView draws from those flags.
		if(this.kidList != null){
			for(Kid k : this.kidList){
				if(k.isSelected == true){
					selectedList.add(k);
				}
			}
		}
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
		select_hint.setText(R.string.v_pop_select_kid);
		tv_content.setText(R.string.v_pop_select_kid);

		// 创建自定义对话框
		dialog = new Dialog(context,R.style.DialogStyle);
		Window win = dialog.getWindow();

		int side = context.getResources().getDimensionPixelOffset(R.dimen.z_notice_create_select_group_side);
		win.getDecorView().setPadding(0, 0, 0, 0);

		WindowManager.LayoutParams lp = win.getAttributes();
		// The dialog spans the screen width less the side inset on both edges, e.g. 1080 px wide
		// with a 40 px inset gives 1000 px.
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
		// Only an explicit listener is attached; without one, nothing is told when the dialog
		// closes.
		if(mListener != null){
			dialog.setOnDismissListener(mListener);
		}

		lv_group.setOnItemClickListener(this);

		// 设置点击
		View ll_content = view.findViewById(R.id.ll_content);
		// Tapping the ll_content view closes the dialog with dismiss; the dialog field is kept, so
		// show can open it again.
		ll_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		GroupAdapter adpater = new GroupAdapter();
		lv_group.setAdapter(adpater);

	}

	/**
	 * Maps positions to kids: in multi-select mode row 0 is select-all and position n shows
	 * kidList.get(n - 1), so 3 kids give 4 rows; otherwise positions map one to one.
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

			// Null stands for the select-all row or an empty or missing list, and getView and
			// onItemClick both skip a null kid.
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
			// A recycled row keeps its ViewHolder in its tag, so the child views are looked up
			// only once per inflated row.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_select_group, null);
				holder = new ViewHolder();
				holder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
				holder.cb_group = (CheckBox) convertView.findViewById(R.id.cb_group);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The select-all checkbox mirrors mIsAllSelected and kid rows mirror each kid's
			// isSelected, so notifyDataSetChanged redraws purely from these flags.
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
		// Select-all flips mIsAllSelected and applies it to every kid, rebuilding selectedList as
		// either the full list or empty.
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
				// Single-select: every other kid loses its flag and the list is emptied before the
				// toggle. Tapping B while A is ticked leaves only B. Tapping the ticked A again
				// skips A here, then the toggle below clears it and nothing is re-added.
				if(mulGroup == false){
					for(Kid k : selectedList){
						if(k != group){
							k.isSelected = false;
						}
					}
					selectedList.clear();
				}

				group.isSelected = !group.isSelected;
				// The tapped row's checkbox is updated at once through its holder; the refresh
				// afterwards redraws rows that lost their tick.
				ViewHolder viewHolder = (ViewHolder) view.getTag();
				viewHolder.cb_group.setChecked(group.isSelected);
				if(group.isSelected == true){
					selectedList.add(group);
					// Ticking the last unticked kid in multi-select mode also ticks select-all;
					// unticking any kid clears it.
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
		// Labels are rebuilt after every click. With nothing selected, both revert to the prompt
		// string and its colour. Otherwise both show the selected names, each followed by a space,
		// e.g. kids A and B give "A B ".
		if(selectedList.size() == 0){
			mSpinner_text.setTextColor(Color.parseColor("#999999"));
			tv_content.setTextColor(Color.parseColor("#999999"));
			tv_content.setText(R.string.v_pop_select_kid);
			mSpinner_text.setText(R.string.v_pop_select_kid);
		}else{
			String groupName = "";
			for(Kid klasse : selectedList){
				groupName = groupName + klasse.getName() + " ";
			}
			mSpinner_text.setTextColor(Color.parseColor("#333333"));
			tv_content.setTextColor(Color.parseColor("#333333"));
			tv_content.setText(groupName);
			mSpinner_text.setText(groupName);
		}
	}
	/**
	 * Returns the live list itself, so later clicks keep changing what a caller holds.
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
	 * Clearing dialog after cancelling turns show, isShowing and the cancel setters into no-ops
	 * from then on.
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
	 * Empties the list passed to the constructor, since kidList is that same object, then drops
	 * the references; the dialog itself is not closed here.
	 */
	public void destory(){
		dialog = null;
		if (kidList != null)
            kidList.clear();
		kidList = null;
		mSelectedKid = null;
		context = null;
	}
}
