/*
 * Shows a one-choice list of Group items in a dialog whose width is the screen width minus a
 * margin on each side. Each row's check state is read from the Group's own isSelected flag, which
 * the adapter, onItemClick and initSelectedGroup all read and write on the same list objects the
 * caller passed in. A tap that selects a row clears every other flag, records the group, hands it
 * to the callback and closes the dialog. initSelectedGroup can preset the choice before show(),
 * and destory() empties the list and drops the references.
 */
package com.solsaro.views;

import android.content.Context;
import android.content.DialogInterface;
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
import com.solsaro.util.CallbackAction;

import java.util.List;

/** 
 * 类描述：创建通知页面的 选择班级 单选pop
 */
public class DialogSelectGroupRadio implements DialogInterface.OnDismissListener, AdapterView.OnItemClickListener
{
    private Context context;
    private List<Group> groupList;
    private CallbackAction callback;
    private Dialog dialog;
    private GroupAdapter mAdapter;

    private TextView tv_content;
    private ListView lv_group;
    /**
     * Last group chosen by a tap or by initSelectedGroup; a tap that unselects a row leaves it
     * unchanged.
     */
    private Group mCheckGroup;

    public DialogSelectGroupRadio(Context c, List<Group> l, CallbackAction cb)
    {
        context = c;
        groupList = l;
        callback = cb;
        init();
    }

    private void init()
    {
        int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_group_radio, null);

        tv_content = (TextView)view.findViewById(R.id.tv_content);
        lv_group = (ListView)view.findViewById(R.id.lv_group);

        dialog = new Dialog(context, R.style.DialogStyle);
        Window win = dialog.getWindow();
        int side = context.getResources().getDimensionPixelOffset(R.dimen.z_notice_create_select_group_side);
        // Padding on the decor view is zeroed so the inflated layout can fill the width computed
        // below.
        win.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = win.getAttributes();
        // Width is reduced by side on both edges, e.g. a 1080 px display with side 40 gives a 1000
        // px wide window.
        lp.width = displayWidth - side * 2;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f;
        win.setAttributes(lp);
        // A fully transparent background, so only the inflated layout's own background is drawn.
        win.setBackgroundDrawable(new ColorDrawable(0x00000000));
        win.setWindowAnimations(R.style.AnimEnterExit);
        dialog.setContentView(view);
        // Touches outside do nothing; the ll_content click handler and row taps call dismiss.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(this);

        lv_group.setOnItemClickListener(this);

        // 绑定关闭事件
        view.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        // The adapter is created last, which is why initSelectedGroup guards against a null
        // mAdapter.
        mAdapter = new GroupAdapter();
        lv_group.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Resolves through GroupAdapter.getItem, so this is the groupList entry at that row.
        Group group = (Group)parent.getItemAtPosition(position);
        if (group != null)
        {
            // Flip first to learn the tapped row's new state: an unselected row becomes true, the
            // loop then clears every flag including this one, and the flag is set true again
            // below.
            group.isSelected = !group.isSelected;
            // The tag is the ViewHolder attached in getView, so the checkbox updates at once
            // instead of waiting for the adapter redraw.
            ViewHolder viewHolder = (ViewHolder)view.getTag();
            viewHolder.cb_group.setChecked(group.isSelected);
            if (group.isSelected)
            {
                for (Group g : groupList)
                {
                    g.isSelected = false;
                }

                group.isSelected = true;
                mCheckGroup = group;
                // Callback runs before dismiss, with the group's flag already true.
                callback.success(group);
                dialog.dismiss();
            }
            else
            {
                // Tapping the row that was selected leaves its flag false; the callback still gets
                // that group and mCheckGroup keeps its earlier value.
                callback.success(group);
                dialog.dismiss();
            }
            ((GroupAdapter)parent.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * 获取选择的班级
     */
    public Group getSelectedGroup()
    {
        return mCheckGroup;
    }

    /**
     * Matching is by group_id rather than by reference, so a Group object from elsewhere marks the
     * equal-id entry in this list. A null group makes the loop skip every entry, leaving all flags
     * as they were while mCheckGroup becomes null.
     */
    public void initSelectedGroup(Group group)
    {
        mCheckGroup = group;
        if (groupList != null)
        {
            for (Group g : groupList)
            {
                if (null == group || null == g)continue;
                if (g.getGroup_id().equals(group.getGroup_id()))
                {
                    g.isSelected = true;
                }
                else
                {
                    g.isSelected = false;
                }
            }

            if (mAdapter != null)
            {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setCannotCancel()
    {
        if (dialog != null)
        {
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    public void setCannotCancleBack()
    {
        if (dialog != null)
        {
            dialog.setCancelable(false);
        }
    }

    public void show()
    {
        if (dialog != null)
        {
            dialog.show();
        }
    }

    public boolean isShowing()
    {
        return dialog != null && dialog.isShowing();
    }

    /**
     * After this the dialog reference is gone, so show() does nothing and isShowing() returns
     * false for good.
     */
    public void cancel()
    {
        if (isShowing())
            dialog.cancel();
        dialog = null;
    }

    public void setContent(String str)
    {
        tv_content.setText(str);
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
    }

    /**
     * groupList is the caller's list object, so clear() empties it for the caller too; later calls
     * on this instance see a null list.
     */
    public void destory()
    {
        dialog = null;
        if (groupList != null)
        {
            for (Group g : groupList)
            {
                g.isSelected = false;
            }
            groupList.clear();
        }
        groupList = null;
        context = null;
    }

    class GroupAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // A null list gives an empty list view instead of an exception.
            return groupList == null ? 0 : groupList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return groupList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder;
            // Rows are recycled; a new row is inflated only when the list has none to reuse, and
            // the ViewHolder saves repeated lookups.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_select_radio, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_group = (TextView)convertView.findViewById(R.id.tv_group);
                viewHolder.cb_group = (CheckBox)convertView.findViewById(R.id.cb_group);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            Group group = (Group)getItem(position);
            if (group != null)
            {
                viewHolder.tv_group.setText(group.getName());
                viewHolder.cb_group.setChecked(group.isSelected);
                // Text color follows the same flag as the checkbox, so every notifyDataSetChanged
                // repaints both.
                if (group.isSelected)
                {
                    viewHolder.tv_group.setTextColor(context.getResources().getColor(R.color.standard_white));
                }
                else
                {
                    viewHolder.tv_group.setTextColor(context.getResources().getColor(R.color.standard_black));
                }
            }
            return convertView;
        }
    }

    static class ViewHolder
    {
        TextView tv_group;
        CheckBox cb_group;
    }
}
