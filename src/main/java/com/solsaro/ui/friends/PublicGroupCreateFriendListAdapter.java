/*
 * Draws the sectioned friend list of header, checkable friend and footer rows for group creation.
 * The selection list, preselect map and callback belong to the owner and are shared by reference:
 * ticking or unticking a friend edits that selection and calls requestSuccess(null) so the owner
 * refreshes its strip. Each getView inflates a new row and ignores convertView, so checked state
 * lives only in the shared selection.
 */
package com.solsaro.ui.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsaro.dao.bean.UserItem;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.parent.User;
import com.solsaro.util.PinYin2Abbreviation;
import com.solsaro.util.UilActivity;
import com.solsaro.util.VolleyResultAction;

import java.util.List;
import java.util.Map;

public class PublicGroupCreateFriendListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<UserItem> mAppList;
    private int[] mLayouts;
    private int[] mHeadViews;
    private int[] mViews;
    private List<User> mCheckUserList;
    private VolleyResultAction mVra;
    private Map<String ,String> mMapCheckFroents;
    private FriendDaoHelper mFriendDaoHelper;

    public PublicGroupCreateFriendListAdapter(Context context, List<UserItem> appList, int[] layouts, int[] headViews, int[] views,
                                              List<User> mapCheckNewFroents, VolleyResultAction vra, Map<String,String> mapCheckFroents,
                                              FriendDaoHelper fdh) {
        mContext = context;
        mAppList = appList;
        mLayouts = layouts;
        mCheckUserList = mapCheckNewFroents;
        mVra = vra;
        mMapCheckFroents = mapCheckFroents;
        mFriendDaoHelper = fdh;

        // The id arrays are copied so later changes by the caller do not affect lookups.
        mHeadViews = new int[headViews.length];
        System.arraycopy(headViews, 0, mHeadViews, 0, headViews.length);

        mViews = new int[views.length];
        System.arraycopy(views, 0, mViews, 0, views.length);
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return mAppList.size();
    }

    public UserItem getItem(int position) {
        return mAppList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public void removeItem(int postion) {
        mAppList.remove(postion);
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View newView = null;
        PeoplerViews vs = null;

        // The row's item type picks the layout in the first switch and the binding in the second;
        // type 3 and unknown types both become footers.
        final UserItem appInfom = mAppList.get(position);

        final User user = appInfom.getmFriend();
        // 1: 分组标题, 2: 好友, 其他: 底部
        switch (appInfom.getmItemType()){
            case 1:
                newView = mInflater.inflate(mLayouts[0], null);
                vs = new PeoplerViews();
                vs.tv_title = (TextView)newView.findViewById(mHeadViews[0]);
                break;
            case 2:
                newView = mInflater.inflate(mLayouts[1], null);
                vs = new PeoplerViews();

                vs.iv_avatar = (ImageView)newView.findViewById(mViews[0]);
                vs.tv_title = (TextView)newView.findViewById(mViews[1]);
                vs.ck_check = (CheckBox)newView.findViewById(mViews[2]);
                vs.v_line = (View)newView.findViewById(mViews[3]);

                // The listener is set before setChecked below, so binding also fires it; the
                // contains guards keep the list free of duplicates and mVra is called every time.
                vs.ck_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked && !mCheckUserList.contains(user))mCheckUserList.add(user);
                        else if(!isChecked && mCheckUserList.contains(user))mCheckUserList.remove(user);
                        mVra.requestSuccess(null);
                    }
                });
                break;
            case 3:
            default:
                newView = mInflater.inflate(mLayouts[2], null);
                vs = new PeoplerViews();
                break;
        }
        newView.setTag(vs);

        switch (appInfom.getmItemType()) {
            case 1:
                // Header text comes from the row's character through defaultCharCheck.
                vs.tv_title.setText(PinYin2Abbreviation.defaultCharCheck(appInfom.getmCharType()));
                break;
            case 2:
                String strAvatar;
                // A null avatar is passed on as "".
                if (user.getAvatar() != null)
                    strAvatar = user.getAvatar();
                else
                    strAvatar = "";
                UilActivity.ShowAvatar(strAvatar, vs.iv_avatar);
                String mMemoName = mFriendDaoHelper.getMemoNameOrNickName(user);
                vs.tv_title.setText(mMemoName);
                // Pre-selected users get a disabled checkbox, so they cannot be unticked from this
                // list.
                if(mMapCheckFroents.containsKey(user.getEmname()))vs.ck_check.setEnabled(false);
                else vs.ck_check.setEnabled(true);
                // The checked state mirrors membership in the shared selection, which keeps ticks
                // across redraws.
                if (mCheckUserList != null && mCheckUserList.contains(user))
                    vs.ck_check.setChecked(true);
                else
                    vs.ck_check.setChecked(false);

                // The divider is hidden when the next row is not a friend, for example the last
                // friend before a header or footer.
                if(mAppList.get(position + 1).getmItemType() != 2)vs.v_line.setVisibility(View.GONE);

                break;
            default:
                break;
        }
        return newView;
    }

    /**
     * Holds one row's views; it is set as the tag but never read back here.
     */
    public class PeoplerViews {
        public ImageView iv_avatar;
        public TextView tv_title;
        public CheckBox ck_check;
        public View v_line;
    }
}
