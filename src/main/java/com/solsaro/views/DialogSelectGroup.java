/*
 * Shows a dialog with a checkbox list of groups and, when there is more than one group, an extra
 * "all" row at position 0. Each Group's isSelected flag holds the row's checked state, and
 * selectedList mirrors the selected groups as Klasse objects. After every click the selected
 * names, each followed by a space, are written to both the dialog header and the TextView passed
 * in, in a darker color, or a placeholder string in a lighter gray when nothing is selected.
 * Touching the content area closes the dialog, while tapping rows doesn't.
 */
package com.solsaro.views;

import android.content.Context;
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

import com.example.client_util.R;
import com.solsaro.dao.parent.Group;
import com.solsaro.dao.beans.Klasse;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择班级弹窗
 */
public class DialogSelectGroup implements DialogInterface.OnDismissListener, AdapterView.OnItemClickListener {

    private Context context;
    private Dialog dialog;
    private TextView tv_content;
    private ListView lv_group;
    private GroupAdapter mAdapter;

    /**
     * Checked state of the "all" row; only meaningful when mulGroup is true.
     */
    public boolean mIsAllSelected = false;

    private boolean mulGroup = false; // 是否是大于一个班
    private TextView mSpinner_text; // 选择时传递选中文字
    /**
     * Held by reference, so the isSelected flags set here and the clear() in destory() act on the
     * caller's list.
     */
    private List<Group> groupList; // 所有组列表
    private List<Klasse> selectedList; // 选中的组

    public DialogSelectGroup(Context context, List<Group> groupList, TextView tv) {
        this.context = context;
        this.groupList = groupList;
        this.mSpinner_text = tv;
        this.selectedList = new ArrayList<Klasse>();
        // A single group gets no "all" row, since it would match the one group.
        if (null != groupList && groupList.size() > 1) {
            mulGroup = true;
        }

        init();
    }

    private void init() {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_select_group, null);
        tv_content = (TextView) mView.findViewById(R.id.tv_content);
        lv_group = (ListView) mView.findViewById(R.id.lv_group);

        dialog = new Dialog(context, R.style.DialogStyle);
        Window win = dialog.getWindow();
        int side = context.getResources().getDimensionPixelOffset(R.dimen.z_notice_create_select_group_side);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = screenWidth - side * 2;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f; // 设置本身透明度
        win.setAttributes(lp);
        win.setBackgroundDrawable(new ColorDrawable(0));
        win.setWindowAnimations(R.style.AnimEnterExit);
        dialog.setContentView(mView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(this);

        lv_group.setOnItemClickListener(this);
        // Tapping the content area dismisses the dialog; canceling by outside touch is off.
        mView.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // 设置adapter
        mAdapter = new GroupAdapter();
        lv_group.setAdapter(mAdapter);
    }

    /** 适配器选择项 */
    class GroupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Example: with 3 groups, mulGroup is true and the count is 4; with 1 group it is 1;
            // with a null list it is 0.
            return null == groupList ? 0 : (mulGroup ? (groupList.size() + 1) : groupList.size());
        }

        @Override
        public Object getItem(int position) {
            Object obj = null;
            if (null != groupList && groupList.size() != 0) {
                if (mulGroup) {
                    // The "all" row has no item, so position 0 gives null and later rows shift by
                    // one, e.g. position 2 maps to groupList.get(1).
                    obj = (position == 0) ? null : groupList.get(position - 1);
                } else {
                    obj = groupList.get(position);
                }
            }
            return obj;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 标记优化
            ViewHolder viewHolder;
            // Recycled rows reuse their ViewHolder from the view tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_select_group, null);

                viewHolder = new ViewHolder();
                viewHolder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
                viewHolder.cb_group = (CheckBox) convertView.findViewById(R.id.cb_group);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The "all" row is drawn from mIsAllSelected rather than from any Group.
            if (mulGroup && position == 0) {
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

    static class ViewHolder {
        TextView tv_group;
        CheckBox cb_group;
    }

    /** 选择班级 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggling "all" rebuilds selectedList from scratch so it matches groupList order without
        // duplicates.
        if (mulGroup && position == 0) { // 若是多班
            mIsAllSelected = !mIsAllSelected;

            // 清空原来的东西
            selectedList.clear();
            // 全选
            for (Group group : groupList) {
                group.isSelected = mIsAllSelected;
                if (mIsAllSelected) {
                    Klasse klasse = new Klasse(group.getGroup_id(), group.getName());
                    selectedList.add(klasse);
                }
            }

            ((GroupAdapter) parent.getAdapter()).notifyDataSetChanged();
        } else {
            // getItemAtPosition goes through the adapter's getItem, so the row offset for the
            // "all" row is already applied.
            Group group = (Group) parent.getItemAtPosition(position);
            if (group != null) {
                group.isSelected = !group.isSelected;

                // The clicked row's checkbox is updated directly, so a full list refresh is needed
                // only when the "all" row changes.
                ViewHolder holder = (ViewHolder) view.getTag();
                holder.cb_group.setChecked(group.isSelected);

                if (group.isSelected) {
                    // 选中添加
                    Klasse klasse = new Klasse(group.getGroup_id(), group.getName());
                    selectedList.add(klasse);

                    // 特例:当前组都选中后,应该是全部选中
                    if (mulGroup && selectedList.size() == groupList.size()) {
                        mIsAllSelected = true;
                        ((GroupAdapter) parent.getAdapter()).notifyDataSetChanged();
                    }
                } else {
                    // 取消删除

                    selectedList.remove(new Klasse(group.getGroup_id(), group.getName()));

                    // 特例: 当全选的时候,单选一个,全选会变为false
                    if (mulGroup && mIsAllSelected) {
                        mIsAllSelected = false;
                        ((GroupAdapter) parent.getAdapter()).notifyDataSetChanged();
                    }
                }
            }
        }
        // Example: selected names A and B give "A B " in both text views.
        if (selectedList.size() != 0) {
            String groupNames = "";
            for (Klasse klasse : selectedList) {
                groupNames = groupNames + klasse.name + " ";
            }
            mSpinner_text.setTextColor(Color.parseColor("#333333"));
            tv_content.setTextColor(Color.parseColor("#333333"));
            tv_content.setText(groupNames);
            mSpinner_text.setText(groupNames);
        } else {
            // An empty selection restores the placeholder text and the lighter gray in both views.
            mSpinner_text.setTextColor(Color.parseColor("#999999"));
            tv_content.setTextColor(Color.parseColor("#999999"));
            tv_content.setText(R.string.v_pop_select_group);
            mSpinner_text.setText(R.string.v_pop_select_group);

        }

    }

    /**
     * 返回选中的班级
     */
    public List<Klasse> getSelectedGroup() {
        // Returns the live list, not a copy, so later clicks change what the caller holds.
        return selectedList;
    }

    /**
     * Keeps the caller's list itself as the selection; Group flags and the "all" state are left as
     * they are, so the list rows may not reflect it until clicks change them.
     */
    public void initSelectedGroup(List<Klasse> selectList) {
        if (selectList == null) {
            this.selectedList = new ArrayList<Klasse>();
        } else {
            this.selectedList = selectList;
        }

    }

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
        return dialog != null && dialog.isShowing();
    }

    public void cancel() {
        if (isShowing()) {
            dialog.cancel();
        }
        // The reference is dropped even if the dialog was not showing, so later show() calls do
        // nothing.
        dialog = null;
    }

    public void setContent(String content) {
        tv_content.setText(content);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Clears every Group flag and empties the caller's group list, since groupList refers to that
     * same list.
     */
    public void destory() {
        dialog = null;
        mIsAllSelected = false;

        if (groupList != null) {
            for (Group group : groupList) {
                group.isSelected = false;
            }
            groupList.clear();
        }
        groupList = null;

        // Clearing before dropping the reference also empties any list handed out by
        // getSelectedGroup() or given to initSelectedGroup().
        selectedList.clear();
        selectedList = null;

        context = null;
    }

}
