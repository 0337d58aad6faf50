/*
 * Shows a class list whose rows toggle check marks, keeping each Group's isSelected flag and a
 * parallel selectedList of Klasse entries in step. When more than one group is given, the adapter
 * adds a select-all row at position 0 and shifts groups down by one, with mIsAllSelected tracking
 * that row. Every tap rewrites both tv_content and the spinner text passed in with the chosen
 * names or a placeholder. destory empties the caller's group list and nulls the fields, so the
 * object cannot be shown again.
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

import com.solsaro.dao.beans.Klasse;
import com.solsaro.dao.parent.Group;
import com.solsaro.publics.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选班级，未设置背景阴影
 *
 */
@SuppressWarnings("deprecation")
public class DialogSelectGroup implements DialogInterface.OnDismissListener, AdapterView.OnItemClickListener {

	private Activity context;
	private Dialog dialog;
	private ListView lv_group;

	private TextView tv_content;
	private List<Group> groupList;
	private List<Klasse> selectedList;
	private GroupAdapter mAdapter;
	private boolean mulGroup = false;
	public boolean mIsAllSelected = false;

    private TextView mSpinner_text;

	public DialogSelectGroup(Activity context, List<Group> list, TextView spinnerText) {
		this.context = context;
		this.groupList = list;
        mSpinner_text = spinnerText;
		selectedList = new ArrayList<Klasse>();

		// The select-all row exists only for two or more groups; with one group or a null list,
		// positions map straight onto groupList.
		if(groupList != null && groupList.size() > 1){
			mulGroup = true;
		}
		init();
	}

	@SuppressWarnings("rawtypes")
	private void init() {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		View contentview = LayoutInflater.from(context).inflate(R.layout.dialog_select_group, null);
		tv_content = (TextView) contentview.findViewById(R.id.tv_content);
		lv_group = (ListView) contentview.findViewById(R.id.lv_group);
		dialog = new Dialog(context, R.style.DialogStyle);
		Window win = dialog.getWindow();
		int side = context.getResources().getDimensionPixelOffset(R.dimen.z_notice_create_select_group_side);
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		// Dialog width is the screen width less the side margin on each side; e.g. 1080 px with a
		// 40 px margin gives 1000 px.
		lp.width = width - side * 2;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.alpha = 1.0f;
		win.setAttributes(lp);
		win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		win.setWindowAnimations(R.style.AnimEnterExit);
		dialog.setContentView(contentview);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(this);
		lv_group.setOnItemClickListener(this);
		// Tapping the ll_content area closes the dialog, since outside touches are turned off just
		// above.
		contentview.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
		mAdapter = new GroupAdapter();
		lv_group.setAdapter(mAdapter);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(mulGroup && position == 0){

            mIsAllSelected = !mIsAllSelected;
            // Rebuilt from scratch, so it holds one entry per group when all are selected and none
            // otherwise.
            selectedList.clear();
            for (Group group : groupList) {
                group.isSelected = mIsAllSelected;
                if(mIsAllSelected){
                    selectedList.add(new Klasse(group.getGroup_id(), group.getName()));
                }
            }
            GroupAdapter adapter = (GroupAdapter) parent.getAdapter();
            adapter.notifyDataSetChanged();

		}else{
			Group group = (Group) parent.getItemAtPosition(position);
			if(group!=null){
				 group.isSelected = !group.isSelected;
				 // Only the tapped row's check box is set here; the whole list is refreshed only
				 // when the select-all state changes.
				 ViewHolder viewHolder = (ViewHolder) view.getTag();
				 viewHolder.cb_group.setChecked(group.isSelected);
				 if(group.isSelected){
					 selectedList.add(new Klasse(group.getGroup_id(), group.getName()));
					 // Reaching one entry per group marks select-all; e.g. with three groups the
					 // third pick makes the size 3 and refreshes row 0.
					 if(mulGroup && selectedList.size() == groupList.size()){
						 mIsAllSelected = true;
                         GroupAdapter adapter = (GroupAdapter) parent.getAdapter();
                         adapter.notifyDataSetChanged();
					 }
				 }else{
					 // A new Klasse is built for removal, so List.remove finds the stored entry
					 // through Klasse.equals.
					 selectedList.remove(new Klasse(group.getGroup_id(), group.getName()));
					 if(mulGroup && mIsAllSelected){
						 mIsAllSelected = false;

                         GroupAdapter adapter = (GroupAdapter) parent.getAdapter();
                         adapter.notifyDataSetChanged();
					 }
				 }
			}
		}

        // Both texts follow the selection: gray with the placeholder string when empty, otherwise
        // dark with each name followed by a space, e.g. "A B ".
        if(selectedList.size() == 0) {
            mSpinner_text.setTextColor(Color.parseColor("#999999"));
            tv_content.setTextColor(Color.parseColor("#999999"));
            tv_content.setText(R.string.v_pop_select_group);
            mSpinner_text.setText(R.string.v_pop_select_group);
        }else {
            String names = "";
            for (Klasse entity : selectedList) {
                names += entity.name + " ";
            }
            mSpinner_text.setTextColor(Color.parseColor("#333333"));
            tv_content.setTextColor(Color.parseColor("#333333"));
            tv_content.setText(names);
            mSpinner_text.setText(names);
        }
	}

	public List<Klasse> getSelectedGroup() {
		return selectedList;
	}

	/**
	 * The given list object becomes selectedList itself, and null gives a fresh empty list; group
	 * flags and mIsAllSelected are left as they are.
	 */
	public void initSelectedGroup(List<Klasse> list) {
		if (list == null) {
			selectedList = new ArrayList<Klasse>();
		} else {
			selectedList = list;
		}
	}

	/**
	 * 设置对话框不能被取消
	 */
	public void setCannotCancel() {
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(false);
		}
	}

	public void setCannotCancleBack() {
		if (dialog != null) {
			dialog.setCancelable(false);
		}
	}

	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}

	public boolean isShowing() {
		if (dialog != null) {
			return dialog.isShowing();
		}
		return false;
	}

	public void cancel() {
		if (isShowing()) {
			dialog.cancel();
		}
		// The reference is dropped even if the dialog was not showing, after which show does
		// nothing and isShowing returns false.
		dialog = null;
	}

	public void setContent(String content) {
		this.tv_content.setText(content);
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {

	}

	/**
	 * Cached in each row view's tag; onItemClick reads it to check the tapped row's box.
	 */
	static class ViewHolder{
		TextView tv_group;
		CheckBox cb_group;
	}

	public void destory(){
		dialog = null;
		mIsAllSelected = false;
		
		if(groupList != null){
			for (Group group : groupList) {
				group.isSelected = false;	
			}
			// Clears the list passed to the constructor, so the caller's list is emptied too.
			groupList.clear();
		}
		groupList = null;
		selectedList.clear();
		selectedList = null;
		context = null;
	}
	
	class GroupAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if(groupList == null) return 0;
			return mulGroup ? groupList.size()+1 : groupList.size();
		}

		@Override
		public Object getItem(int position) {
			if(groupList == null || groupList.size() == 0) return null;
			// Position 0 yields null when the select-all row exists, and an empty list yields null
			// for any position; getView and onItemClick skip null items.
			return mulGroup ? position == 0 ? null : groupList.get(position-1) : groupList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_select_group, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
				viewHolder.cb_group = (CheckBox) convertView.findViewById(R.id.cb_group);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			if(mulGroup && position == 0) {
				// 全选班级
				viewHolder.tv_group.setText("所有班级");
				viewHolder.cb_group.setChecked(mIsAllSelected);
				
			} else {
				Group group = (Group) getItem(position);
				if (group != null) {
					viewHolder.tv_group.setText(group.getName());
					viewHolder.cb_group.setChecked(group.isSelected);
				}
			}
			
			return convertView;
		}
		
	}
}
