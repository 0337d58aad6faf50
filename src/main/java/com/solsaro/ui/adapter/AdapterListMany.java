/*
 * Backs a multi-select dialog list of DialogManyBean rows, each drawn as a title with a checkbox.
 * setDefault takes a list of preselected ids, writes each bean's isSelected and isSelectedShow
 * flags from it, and refreshes. getView reads isSelectedShow to set the checkbox, so the flag on
 * the bean drives what is shown.
 */
package com.solsaro.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solsaro.publics.R;
import com.solsaro.ui.views.DialogListMany.DialogManyBean;

import java.util.List;

public class AdapterListMany extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<DialogManyBean> mContents;
    /**
     * Ids treated as preselected; null until setDefault is called.
     */
    private List<String> mDefaultValue;

    public AdapterListMany(Context context, List<DialogManyBean> mContent) {
        this.mContext = context;
        this.mContents = mContent;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list leaves bean flags untouched and skips the refresh; an empty list clears every
     * bean's selection.
     */
    public void setDefault(List<String> defaultValue) {
        this.mDefaultValue = defaultValue;
        if (mDefaultValue != null) {
            if (mContents != null) {
                for (DialogManyBean bean : mContents) {
                    bean.isSelected = isSelected(bean.id);
                    bean.isSelectedShow = bean.isSelected;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Matches by exact string, skipping empty defaults, e.g. id "5" with defaults ["", "5"]
     * returns true; an empty id is never selected.
     */
    public boolean isSelected(String id) {
        if (TextUtils.isEmpty(id) || mDefaultValue == null || mDefaultValue.isEmpty()) return false;
        for (String defaultId : mDefaultValue) {
            if (TextUtils.isEmpty(defaultId)) continue;
            if (defaultId.equals(id)) return true;
        }
        return false;
    }

    @Override
    public int getCount() {
        // Assumes the list given to the constructor is non-null.
        return mContents.size();
    }

    @Override
    public DialogManyBean getItem(int position) {
        return mContents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class PeoplerViews {
        public View ll;
        public TextView tv;
        public CheckBox btn;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PeoplerViews vs;
        // A view without a holder tag is re-inflated rather than cast.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.item_dialog_list_many, null);
            vs = new PeoplerViews();
            vs.ll = (View) convertView.findViewById(R.id.dailog_b_list_many_ll);
            vs.tv = (TextView) convertView.findViewById(R.id.dailog_b_list_many_tv);
            vs.btn = (CheckBox) convertView.findViewById(R.id.dailog_b_list_many_cb);
            convertView.setTag(vs);
        } else {
            vs = (PeoplerViews) convertView.getTag();
        }

        DialogManyBean value = getItem(position);
        if (value != null) {
            vs.tv.setText(TextUtils.isEmpty(value.title) ? "" : value.title);
            vs.btn.setChecked(false);
            vs.btn.setChecked(value.isSelectedShow);
        }
        return convertView;
    }
}
