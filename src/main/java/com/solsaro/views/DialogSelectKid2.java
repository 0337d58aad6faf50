/*
 * Offers the same one-or-many kid selection as DialogSelectKid, with a select-all row in multiple
 * mode, but in a dialog with a close button and a confirm button. Taps only update each Kid's
 * isSelected flag and selectedList; no label text changes as the user picks. Confirm calls the
 * callback with null and then dismisses, so the caller reads the choice through getSelectedKids.
 * Unlike DialogSelectKid, the select-all state is computed from the preset flags at construction.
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
import com.solsaro.dao.parent.Kid;
import com.solsaro.util.CallbackAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝多选弹出框，与 DialogSelectKid 相比弹出框样式不同，并带确认按钮
 */
public class DialogSelectKid2 implements AdapterView.OnItemClickListener
{
    private Context context;
    private List<Kid> kidList;
    private List<Kid> selectedList = new ArrayList<Kid>();
    private DialogInterface.OnDismissListener mListener;
    /**
     * True only when multiple is requested and there are at least two kids, which also adds the
     * select-all row.
     */
    private boolean mulGroup = false;
    public boolean mIsAllSelected = false;
    private Dialog dialog;

    private TextView tv_content;
    private ListView lv_group;
    /**
     * Called unconditionally by the confirm button, so it must be non-null.
     */
    private CallbackAction mCallBackAction;

    public DialogSelectKid2(Context c,
                            List<Kid> l,
                            boolean multiple,
                            DialogInterface.OnDismissListener listener,
                            CallbackAction callBackAction)
    {
        context = c;
        kidList = l;
        mListener = listener;
        mCallBackAction = callBackAction;
        if (multiple && kidList != null && kidList.size() > 1)
        {
            mulGroup = true;
        }
        // Kids already flagged by the caller start in selectedList, in list order.
        if (kidList != null)
        {
            for (Kid k : kidList)
            {
                if (k.isSelected)
                {
                    selectedList.add(k);
                }
            }
        }

        // 判断是否全选
        if (selectedList != null && !selectedList.isEmpty()
                && kidList != null && !kidList.isEmpty()
                && kidList.size() == selectedList.size())
        {
            // E.g. 2 kids both flagged gives true, an empty list stays false. This check ignores
            // mulGroup, so one flagged kid in a one-kid list also sets it, though no select-all
            // row is shown.
            mIsAllSelected = true;
        }

        init();
    }

    private void init()
    {
        int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_group_2, null);

        tv_content = (TextView)view.findViewById(R.id.tv_content);
        lv_group = (ListView)view.findViewById(R.id.lv_group);
        tv_content.setText(R.string.v_pop_select_kid);

        dialog = new Dialog(context, R.style.DialogStyle);
        Window win = dialog.getWindow();
        int side = context.getResources().getDimensionPixelOffset(R.dimen.x_content_padding);
        win.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = win.getAttributes();
        // The margin is taken off once, not once per side, e.g. a 1080 px display with a 30 px
        // margin gives a 1050 px window.
        lp.width = displayWidth - side;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f;
        win.setAttributes(lp);
        win.setBackgroundDrawable(new ColorDrawable(0x00000000));
        win.setWindowAnimations(R.style.AnimEnterExit);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        if (mListener != null)
        {
            dialog.setOnDismissListener(mListener);
        }

        lv_group.setOnItemClickListener(this);

        // 绑定关闭事件
        view.findViewById(R.id.tv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        // 绑定确认按钮点击事件
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Only this button calls the callback, and it passes null; the selection is what
                // taps have already written into selectedList and the kids' flags. The close
                // button dismisses without calling it, but those flag changes remain.
                mCallBackAction.success(null);
                dialog.dismiss();
            }
        });
        lv_group.setAdapter(new GroupAdapter());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

        // Row 0 in multiple mode is select-all, so kid rows are offset by one.
        if (mulGroup && position == 0)
        {
            // Toggling select-all rebuilds selectedList as all kids or none.
            mIsAllSelected = !mIsAllSelected;
            selectedList.clear();
            for (Kid group : kidList)
            {
                group.isSelected = mIsAllSelected;
                if (mIsAllSelected)
                {
                    selectedList.add(group);
                }
            }
            ((GroupAdapter)parent.getAdapter()).notifyDataSetChanged();
        }
        else
        {
            Kid group = (Kid)parent.getItemAtPosition(position);
            if (group != null)
            {
                // One-choice mode clears the other chosen kids but keeps the tapped one, so the
                // toggle below can switch an already chosen kid off.
                if (!mulGroup)
                {
                    for (Kid k : selectedList)
                    {
                        if (k != group)
                        {
                            k.isSelected = false;
                        }
                    }
                    selectedList.clear();
                }

                group.isSelected = !group.isSelected;
                ViewHolder viewHolder = (ViewHolder)view.getTag();
                viewHolder.cb_group.setChecked(group.isSelected);
                if (group.isSelected)
                {
                    selectedList.add(group);
                    // Choosing the last remaining kid by hand checks the select-all row on redraw.
                    if (mulGroup && selectedList.size() == kidList.size())
                    {
                        mIsAllSelected = true;
                    }
                }
                else
                {
                    selectedList.remove(group);
                    // Unchoosing any kid unchecks select-all.
                    if (mulGroup && mIsAllSelected)
                    {
                        mIsAllSelected = false;
                    }
                }
                ((GroupAdapter)parent.getAdapter()).notifyDataSetChanged();
            }
        }

    }

    /**
     * Live list, not a copy; the caller sees later taps.
     */
    public List<Kid> getSelectedKids()
    {
        return selectedList;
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
     * After cancel the dialog reference is gone and show() does nothing.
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

    /**
     * Clears the caller's kid list because kidList is the same object; selectedList keeps its
     * entries.
     */
    public void destory()
    {
        dialog = null;
        if (kidList != null)
        {
            kidList.clear();
        }
        kidList = null;
        context = null;
    }

    class GroupAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // Adds one row for select-all in multiple mode, e.g. 2 kids give 3 rows.
            return kidList == null ? 0 : (mulGroup ? (kidList.size() + 1) : kidList.size());
        }

        @Override
        public Object getItem(int position)
        {
            // Row 0 in multiple mode and any row of a null or empty list give null, which
            // onItemClick and getView skip.
            if (kidList != null && kidList.size() != 0)
            {
                if (mulGroup)
                {
                    if (position == 0)
                    {
                        return null;
                    }
                    else
                    {
                        return kidList.get(position - 1);
                    }
                }
                else
                {
                    return kidList.get(position);
                }

            }
            return null;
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
            if (convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_select_group_2, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_group = (TextView)convertView.findViewById(R.id.tv_group);
                viewHolder.cb_group = (CheckBox)convertView.findViewById(R.id.cb_group);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            // The select-all row shows a fixed label and mIsAllSelected instead of a kid's data.
            if (mulGroup && position == 0)
            {
                viewHolder.tv_group.setText("选择全部");
                viewHolder.cb_group.setChecked(mIsAllSelected);
            }
            else
            {
                Kid group = (Kid)getItem(position);
                if (group != null)
                {
                    viewHolder.tv_group.setText(group.getName());
                    viewHolder.cb_group.setChecked(group.isSelected);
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
