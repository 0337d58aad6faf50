/*
 * Lists schedule text entries, one row per array element. Each string is rendered as HTML through
 * TextViewFormAction. Positions 0 to 6 get their own icon from schedule_ic_time_1 to
 * schedule_ic_time_7.
 */
package com.solsaro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsaro.publics.R;
import com.solsaro.util.TextViewFormAction;

/**
 * 菜单日程适配器
 */
public class AdapterMenuSchedule extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Row texts; a null array gives an empty list.
     */
    private String[] mContentStr;
    private Context mContext;

    public AdapterMenuSchedule(Context context, String[] contentStr) {
        mContext = context;
        mContentStr = contentStr;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mContentStr == null ? 0 : mContentStr.length;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range or negative positions return null instead of throwing.
        return mContentStr != null && position >= 0 && position < mContentStr.length ? mContentStr[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        ImageView iv_weekDay;
        TextView tv_content;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentView) {
        ViewHolder holder = null;
        // Rows are inflated once and reused through the tagged holder, so every bound field must
        // be set again below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.z_adapter_item_notice_menu_schedule, null);
            holder = new ViewHolder();

            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.iv_weekDay = (ImageView) convertView.findViewById(R.id.iv_weekDay);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Guards against a null array or a position past its end; such rows keep whatever the
        // recycled view showed.
        if ((mContentStr != null) && (position < mContentStr.length)) {
            TextViewFormAction.fromHtml(mContext,holder.tv_content,mContentStr[position]);
            // Position picks the icon, e.g. position 2 shows schedule_ic_time_3; from position 7
            // on no case matches and the icon is not changed.
            switch (position) {
                case 0:
                    holder.iv_weekDay.setImageResource(R.drawable.schedule_ic_time_1);
                    break;
                case 1:
                    holder.iv_weekDay.setImageResource(R.drawable.schedule_ic_time_2);
                    break;
                case 2:
                    holder.iv_weekDay.setImageResource(R.drawable.schedule_ic_time_3);
                    break;
                case 3:
                    holder.iv_weekDay.setImageResource(R.drawable.schedule_ic_time_4);
                    break;
                case 4:
                    holder.iv_weekDay.setImageResource(R.drawable.schedule_ic_time_5);
                    break;
                case 5:
                    holder.iv_weekDay.setImageResource(R.drawable.schedule_ic_time_6);
                    break;
                case 6:
                    holder.iv_weekDay.setImageResource(R.drawable.schedule_ic_time_7);
                    break;
                default:
                    break;
            }
        }
        return convertView;
    }
}
