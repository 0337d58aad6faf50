/*
 * A list adapter shows group chats as an icon and a name. The icon depends on the chat type:
 * class, kindergarten, or a general chat icon for any other type. Rows are reused through a view
 * holder stored as the row's tag. The views array must hold the icon view id at index 0 and the
 * name view id at index 1.
 */
package com.solsaro.ui.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsaro.dao.bean.GroupChatType;
import com.solsaro.dao.beans.EMGroupDesc;
import com.solsaro.publics.R;

import java.util.List;

public class FriendListPublicGroupInfoListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * This is the caller's list, kept by reference, so removeItem changes the caller's data too.
     */
    private List<GroupChatType> mAppList;

    private int mLayoutId;

    private int[] mViews;

    public FriendListPublicGroupInfoListAdapter(Context context,
                                 List<GroupChatType> appList, int layoutId, int[] views) {
        mContext = context;
        mAppList = appList;
        mLayoutId = layoutId;
        // The id array is copied, so later changes to the caller's array do not affect which views
        // the rows look up.
        mViews = new int[views.length];
        System.arraycopy(views, 0, mViews, 0, views.length);
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Prints the item count to standard output each time an adapter is built.
        System.out.println("GROUP SIZE" + mAppList.size());
    }

    @Override
    public int getCount() {
        return mAppList.size();
    }

    @Override
    public GroupChatType getItem(int position) {
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 移除
    public void removeItem(int position) {
        mAppList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PeoplerViews vs;
        // A recycled view without a tag is treated like a missing one and a fresh row is inflated,
        // so the cast of the tag below only happens on views this adapter tagged.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(mLayoutId, null);
            vs = new PeoplerViews();

            vs.b_groupavatar = (ImageView) convertView
                    .findViewById(mViews[0]);
            vs.tv_groupname = (TextView) convertView
                    .findViewById(mViews[1]);
            convertView.setTag(vs);
        } else
            vs = (PeoplerViews) convertView.getTag();

        final GroupChatType appInfo = mAppList.get(position);
        if (appInfo != null) {
            if (appInfo.getChatType().equals(EMGroupDesc.GROUP_TYPE_KIASS)) {
                vs.b_groupavatar.setImageResource(R.drawable.x_msg_btn_class);
            } else if (appInfo.getChatType().equals(EMGroupDesc.GROUP_TYPE_KINDERGARTEN)) {
                vs.b_groupavatar.setImageResource(R.drawable.x_msg_btn_teacher);
            }else{
                vs.b_groupavatar.setImageResource(R.drawable.x_msg_btn_chat);
            }
            // 设置图标以及文本
            vs.tv_groupname.setText(appInfo.getName() != null?appInfo.getName():"" );


        }
        return convertView;
    }

    class PeoplerViews {
        private ImageView b_groupavatar;
        private TextView tv_groupname;
    }

}
