/*
 * Lets the user pick one kid, or several when more than one kid is offered in multiple mode, which
 * adds a leading select-all row. The choice is held twice: in each Kid's isSelected flag and in
 * selectedList, which starts as the kids whose flag is already set. After each tap, the selected
 * names are joined into both the dialog's tv_content and the external TextView passed in, or both
 * show the select-kid hint in grey when nothing is chosen. The dismiss listener passed in is
 * attached to the dialog, and getSelectedKids exposes the list it built.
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
import com.solsaro.dao.parent.Kid;

import java.util.ArrayList;
import java.util.List;

public class DialogSelectKid implements AdapterView.OnItemClickListener
{
    private Context context;
    private List<Kid> kidList;
    private List<Kid> selectedList = new ArrayList<Kid>();
    private Kid mSelectedKid;
    private DialogInterface.OnDismissListener mListener;
    /**
     * True only when multiple is asked for and there are at least two kids; otherwise the dialog
     * acts as one-choice and has no select-all row.
     */
    private boolean mulGroup = false;
    /**
     * Checked state of the select-all row; it is not derived from the preset flags, so it starts
     * false even when every kid arrives selected.
     */
    public boolean mIsAllSelected = false;
    private Dialog dialog;

    private TextView tv_content;
    private ListView lv_group;
    private TextView mSpinner_text;

    public DialogSelectKid(Context c,
                           List<Kid> l,
                           TextView spinner_text,
                           boolean multiple,
                           DialogInterface.OnDismissListener listener)
    {
        context = c;
        kidList = l;
        mSpinner_text = spinner_text;
        mListener = listener;
        // E.g. multiple=true with one kid leaves mulGroup false, so that kid sits at row 0 with no
        // select-all row.
        if (multiple && kidList != null && kidList.size() > 1)
        {
            mulGroup = true;
        }
        // Seeds selectedList from the incoming flags so that later taps add to and remove from the
        // correct set.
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
        init();
    }

    private void init()
    {
        int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_group, null);

        tv_content = (TextView)view.findViewById(R.id.tv_content);
        lv_group = (ListView)view.findViewById(R.id.lv_group);
        ((TextView)view.findViewById(R.id.tv_select_hint)).setText(R.string.v_pop_select_kid);
        tv_content.setText(R.string.v_pop_select_kid);

        dialog = new Dialog(context, R.style.DialogStyle);
        Window win = dialog.getWindow();
        int side = context.getResources().getDimensionPixelOffset(R.dimen.z_notice_create_select_group_side);
        win.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = win.getAttributes();
        // Same sizing as the group dialog: the side margin is taken off both edges.
        lp.width = displayWidth - side * 2;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f;
        win.setAttributes(lp);
        win.setBackgroundDrawable(new ColorDrawable(0x00000000));
        win.setWindowAnimations(R.style.AnimEnterExit);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // Only a non-null listener is attached, so closing the dialog then calls back nothing.
        if (mListener != null)
        {
            dialog.setOnDismissListener(mListener);
        }

        lv_group.setOnItemClickListener(this);

        // 绑定关闭事件
        view.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        lv_group.setAdapter(new GroupAdapter());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

        // In multiple mode row 0 is the select-all row, for which getItem returns null.
        if (mulGroup && position == 0)
        {
            // Rebuilds selectedList from scratch, e.g. with 3 kids and none chosen, a tap sets all
            // three flags and the list holds 3; a second tap clears all flags and empties it.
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
            // In multiple mode a row maps to kidList index position - 1.
            Kid group = (Kid)parent.getItemAtPosition(position);
            if (group != null)
            {
                // One-choice mode drops earlier picks but keeps the tapped kid's flag, so the
                // toggle below turns an already chosen kid off instead of re-selecting it.
                if (!mulGroup)
                {
                    for(Kid k: selectedList)
                    {
                        if(k!=group){
                            k.isSelected = false;
                        }
                    }
                    selectedList.clear();
                }

                // The ViewHolder tag gives direct access to this row's checkbox so its state shows
                // before the redraw.
                group.isSelected = !group.isSelected;
                ViewHolder viewHolder = (ViewHolder)view.getTag();
                viewHolder.cb_group.setChecked(group.isSelected);
                if (group.isSelected)
                {
                    selectedList.add(group);
                    // Choosing the last unchosen kid by hand checks the select-all row, e.g. the
                    // third of 3 kids makes the sizes 3 and 3.
                    if (mulGroup && selectedList.size() == kidList.size())
                    {
                        mIsAllSelected = true;
                    }
                }
                else
                {
                    selectedList.remove(group);
                    // Unchoosing any kid in multiple mode unchecks the select-all row.
                    if (mulGroup && mIsAllSelected)
                    {
                        mIsAllSelected = false;
                    }
                }
                ((GroupAdapter)parent.getAdapter()).notifyDataSetChanged();
            }
        }

        // Names are joined in the order they entered selectedList, each followed by a space, e.g.
        // kids A then B give "A B ".
        if (selectedList.size() != 0)
        {
            String groupName = "";
            for (Kid kid : selectedList)
            {
                groupName += kid.getName() + " ";
            }

            // Dark text for real names; the grey below marks the hint text.
            mSpinner_text.setTextColor(Color.parseColor("#333333"));
            tv_content.setTextColor(Color.parseColor("#333333"));

            tv_content.setText(groupName);
            mSpinner_text.setText(groupName);
        }
        else
        {
            mSpinner_text.setTextColor(Color.parseColor("#999999"));
            tv_content.setTextColor(Color.parseColor("#999999"));

            tv_content.setText(R.string.v_pop_select_kid);
            mSpinner_text.setText(R.string.v_pop_select_kid);
        }
    }

    /**
     * Returns the live list, not a copy, so later taps change what the caller holds.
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
     * Drops the dialog reference even when it was not showing, so show() does nothing afterwards.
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
     * Empties the caller's kid list; selectedList is not cleared and still holds its kids.
     */
    public void destory()
    {
        dialog = null;
        if (kidList != null)
        {
            kidList.clear();
        }
        kidList = null;
        mSelectedKid = null;
        context = null;
    }

    class GroupAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // One extra row for select-all in multiple mode, e.g. 3 kids give 4 rows.
            return kidList == null ? 0 : (mulGroup ? (kidList.size() + 1) : kidList.size());
        }

        @Override
        public Object getItem(int position)
        {
            // A null or empty list yields null for every position, which getView and onItemClick
            // both skip.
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
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_select_group, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_group = (TextView)convertView.findViewById(R.id.tv_group);
                viewHolder.cb_group = (CheckBox)convertView.findViewById(R.id.cb_group);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            // The select-all row gets a fixed label and takes its checkbox from mIsAllSelected,
            // not from any kid.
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
