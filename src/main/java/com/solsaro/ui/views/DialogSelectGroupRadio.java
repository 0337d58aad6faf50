/*
 * Shows a class list in which one group at a time can be picked; a tap reports the tapped Group
 * through the callback and closes the dialog. The choice lives in each Group's isSelected flag,
 * while mCheckGroup keeps the last group picked or passed to initSelectedGroup. The window takes
 * the screen width minus a side margin on each side, and destory empties the caller's group list
 * and nulls the fields.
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

import com.solsaro.dao.parent.Group;
import com.solsaro.publics.R;
import com.solsaro.util.CallbackAction;

import java.util.List;

/**
 * 单选班级，未设置背景阴影
 *
 */
public class DialogSelectGroupRadio implements DialogInterface.OnDismissListener, AdapterView.OnItemClickListener {

	private Activity context;
	private Dialog dialog;
	private ListView lv_group;

	private CallbackAction callback;
	private TextView tv_content;
	private List<Group> groupList;
	private GroupAdapter mAdapter;
	private Group mCheckGroup;

	public DialogSelectGroupRadio(Activity context, List<Group> list, CallbackAction callback) {
		this.context = context;
		this.callback = callback;
		this.groupList = list;
		init();
	}

	@SuppressWarnings("rawtypes")
	private void init() {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		View contentview = LayoutInflater.from(context).inflate(R.layout.dialog_select_group_radio, null);
		tv_content = (TextView) contentview.findViewById(R.id.tv_content);
		lv_group = (ListView) contentview.findViewById(R.id.lv_group);
		dialog = new Dialog(context, R.style.DialogStyle);
		Window win = dialog.getWindow();
		int side = context.getResources().getDimensionPixelOffset(R.dimen.z_notice_create_select_group_side);
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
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
		// dismiss the dialog when the user clicks the background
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
		Group group = (Group) parent.getItemAtPosition(position);
		if(group!=null){
			 // Tapping an already selected row clears it, so a tap either picks a group or drops
			 // the current pick.
			 group.isSelected = !group.isSelected;
			 ViewHolder viewHolder = (ViewHolder) view.getTag();

			 viewHolder.cb_group.setChecked(group.isSelected);
			 if(group.isSelected){
				 // All flags are cleared before the tapped group is set again, so this tap leaves
				 // only that group flagged.
				 for (Group group2 : groupList) {
                     group2.isSelected = false;
                 }
                 group.isSelected = true;
                 mCheckGroup = group;
                 // The callback gets the picked Group, now the only one flagged.
                 callback.success(group);
                 dialog.dismiss();
			 }else{
				 // Here the same group is reported with isSelected false while mCheckGroup still
				 // holds it; the receiver tells a drop from a pick by that flag.
				 callback.success(group);
                 dialog.dismiss();
			 }
			 // Refreshes every row so cleared flags and text colors show when the list is next
			 // drawn.
			 GroupAdapter adapter = (GroupAdapter) parent.getAdapter();
             adapter.notifyDataSetChanged();
		}
	}

	public Group getSelectedGroup() {
		return mCheckGroup;
	}

	/**
	 * Marks only the group whose id equals the given group's id and clears the others; a null
	 * group leaves every flag as it was while mCheckGroup becomes null.
	 */
	public void initSelectedGroup(Group group) {
        this.mCheckGroup = group;
        if(groupList != null){
            for (Group g : groupList) {
                if(group != null && g != null) {
                    if(g.getGroup_id().equals(group.getGroup_id())){
                        g.isSelected = true;
                    } else {
                        g.isSelected = false;
                    }
                }
            }
            if(mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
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
		// Dropped even if not showing; show then does nothing and isShowing returns false.
		dialog = null;
	}

	public void setContent(String content) {
		this.tv_content.setText(content);
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {

	}

	/**
	 * Kept in each row view's tag so onItemClick can check the tapped row's box directly.
	 */
	static class ViewHolder{
		TextView tv_group;
		CheckBox cb_group;
	}

	public void destory(){
		dialog = null;

		if(groupList != null){
			for (Group group : groupList) {
				group.isSelected = false;
			}
			// Empties the list passed to the constructor, so the caller's list is cleared as well.
			groupList.clear();
		}
		groupList = null;
		context = null;
	}

	class GroupAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list gives no rows, so getItem, which has no null check, is not reached
			// through the list.
			return groupList == null ? 0 : groupList.size();
		}

		@Override
		public Object getItem(int position) {
			return groupList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_select_radio, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
				viewHolder.cb_group = (CheckBox) convertView.findViewById(R.id.cb_group);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}

            Group group = (Group) getItem(position);
            if (group != null) {
                viewHolder.tv_group.setText(group.getName());
                viewHolder.cb_group.setChecked(group.isSelected);
                // The selected row's name is drawn in standard_white and the others in
                // standard_black, next to the matching check box.
                if (group.isSelected) {
                    viewHolder.tv_group.setTextColor(context.getResources().getColor(R.color.standard_white));
                } else {
                    viewHolder.tv_group.setTextColor(context.getResources().getColor(R.color.standard_black));
                }
            }
			
			return convertView;
		}
		
	}
}
