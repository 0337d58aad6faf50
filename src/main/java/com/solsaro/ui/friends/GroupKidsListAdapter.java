/*
 * Renders a flat list of KidsItem rows in which each item's type picks the layout: type 1 is a
 * letter header, type 2 is a kid row, and any other type is a blank row. A kid row holds a toggle
 * that shows or hides a horizontal strip of that kid's parents. Each kid row builds its own
 * GroupKidsListParentListAdapter to fill that strip. Tapping the row's content area clicks the
 * toggle, so both gestures reach the same show/hide listener. Tapping a parent opens their profile
 * through ActivityFriendTree3, and a friend key is passed only when the local friend table holds a
 * matching record.
 */
package com.solsaro.ui.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.parent.Kid;
import com.solsaro.dao.parent.KidUser;
import com.solsaro.publics.R;
import com.solsaro.repositories.KidsListByGroup;
import com.solsaro.ui.views.HorizontalListView;
import com.solsaro.util.PinYin2Abbreviation;
import com.solsaro.util.UilActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 群内孩子列表适配器（孩子下可展开家长列表）
 */
public class GroupKidsListAdapter extends BaseAdapter {
    /**
     * The outer list that hosts these rows. Its layout params are re-applied whenever a parent
     * strip opens or closes, so it lays itself out again.
     */
    private ListView mListView;
    // 列表内容
    private List<KidsListByGroup.KidsItem> mAppList;
    // 界面
    private int[] mLayouts;
    // 对应listview项中的view
    private int[] mViews;
    // 集合标题项中的view
    private int[] mHeadViews;

    private LayoutInflater mInflater;
    private Context mContext;
    //当前用户id
    private String mUserId;
    /**
     * Friend table used when a parent is tapped, to tell whether that parent is already a friend
     * of the current user.
     */
    private FriendDaoHelper mFriendDaoHelper;

    /**
     * appList and layouts are kept by reference, so removeItem and outside edits to appList show
     * up here; headviews and views are copied. views needs six ids in this order: avatar, name,
     * toggle, parent strip, divider line, content area. layouts needs three ids: header, kid row,
     * blank row.
     */
    public GroupKidsListAdapter(Context c, ListView listView, List<KidsListByGroup.KidsItem> appList,
                                 int[] layouts, int[] headviews, int[] views, FriendDaoHelper mFriendDaoHelper,String userId) {
        this.mContext = c;
        this.mListView = listView;
        this.mAppList = appList;
        this.mLayouts = layouts;

        this.mFriendDaoHelper = mFriendDaoHelper;
        this.mUserId = userId;

        mHeadViews = new int[headviews.length];
        System.arraycopy(headviews, 0, mHeadViews, 0, headviews.length);

        mViews = new int[views.length];
        System.arraycopy(views, 0, mViews, 0, views.length);
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return mAppList.size();
    }

    @Override
    public KidsListByGroup.KidsItem getItem(int position) {

        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so after removeItem the id of every later row shifts down by one.
        return position;
    }

    /**
     * pos must be a valid index, or List.remove throws before the list is redrawn.
     */
    public void removeItem(int pos) {

        mAppList.remove(pos);
        notifyDataSetChanged();

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final KidsListByGroup.KidsItem appInfom = mAppList.get(position);
        final Kid friend = appInfom.getmFriend();

        // A new holder is made on every call. Only the fields for the inflated type are set: a
        // header fills just tv_title, and a blank row fills none.
        ViewHolder vs = new ViewHolder();

        //判断是头部，还是朋友，根据layouts决定（1：头部，2：孩子，其他：空项）
        switch (appInfom.getmItemType()) {
            case 1:
                // A new view is inflated on every call and convertView is ignored, so a recycled
                // row of another type can never be bound to the wrong layout.
                convertView = mInflater.inflate(mLayouts[0], null);
                vs.tv_title = (TextView) convertView.findViewById(mHeadViews[0]);
                break;
            case 2:
                convertView = mInflater.inflate(mLayouts[1], null);
                vs.iv_avatar = (ImageView) convertView.findViewById(mViews[0]);
                vs.tv_title = (TextView) convertView.findViewById(mViews[1]);
                // The toggle's checked state drives the parent strip's visibility through
                // parentListShowonClick. The content-area click forwards to the toggle through
                // ContentRlOnClick.
                vs.ck_check = (ToggleButton) convertView.findViewById(mViews[2]);
                vs.lv_parentlist = (HorizontalListView) convertView.findViewById(mViews[3]);
                vs.v_line = (View) convertView.findViewById(mViews[4]);
                vs.v_rl_content = (RelativeLayout) convertView.findViewById(mViews[5]);
                //绑定事件--Check事件
                vs.ck_check.setOnCheckedChangeListener(new parentListShowonClick(vs.lv_parentlist));
                //绑定事件--内容点击事件
                vs.v_rl_content.setOnClickListener(new ContentRlOnClick(vs.ck_check));
                break;
            case 3:
                convertView = mInflater.inflate(mLayouts[2], null);
                break;
            default:
                convertView = mInflater.inflate(mLayouts[2], null);
                break;
        }

        // The holder is tagged even for header and blank rows, where most of its fields stay null.
        convertView.setTag(vs);

        //绑定数据
        switch (appInfom.getmItemType()) {
            //头部
            case 1:
                // For a header, the item's character type goes through defaultCharCheck before it
                // becomes the letter shown.
                vs.tv_title.setText(PinYin2Abbreviation.defaultCharCheck(appInfom.getmCharType()));
                break;
            case 2:
                // A type-2 item with no Kid keeps the inflated layout's defaults, with no
                // listeners on the strip and the divider left as is.
                if (friend != null) {
                    //头像
                    UilActivity.ShowAvatar(friend.getAvatar() != null ? friend.getAvatar() : "", vs.iv_avatar);
                    //姓名
                    vs.tv_title.setText(friend.getName() != null ? friend.getName() : "");

                    // The parents are copied into a fresh list so the strip's adapter never gets
                    // null. A kid with no parents gets an empty strip.
                    List<KidUser> kidUserList = new ArrayList<>();
                    if(friend.getParents()!=null){
                        kidUserList.addAll(friend.getParents());
                    }

                    final GroupKidsListParentListAdapter adapter
                            = new GroupKidsListParentListAdapter(mContext, kidUserList,
                            R.layout.item_group_kids_parent,
                            new int[]{R.id.item_group_kids_parent_iv_avatar,
                                    R.id.item_group_kids_parent_tt_name});

                    //家长列表
                    vs.lv_parentlist.setAdapter(adapter);
                    vs.lv_parentlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int arg2, long arg3) {
                            // The tapped parent, which shadows the outer kid named friend. The
                            // friend key is the current user id followed by the parent's user id;
                            // for example "u1" and "p7" give "u1p7". If that key is found, it goes
                            // to FriendInfo as the fourth argument; otherwise null is passed. The
                            // kid id is passed in both cases.
                            final KidUser friend = adapter.getItem(arg2);
                            //查询好友列表，是否有用户Id为friend相同的值，如果有，则是好友，无，则不是
                            if (mFriendDaoHelper
                                    .loadbeanById(mUserId + friend.getUser_id()) != null) {
                                //比对后是好友，那么进入个人信息
                                ActivityFriendTree3
                                        .FriendInfo(mContext, friend.getUser_id(), null, mUserId + friend.getUser_id(),friend.getKid_id());
                            } else {
                                //比对后不是好友
                                ActivityFriendTree3
                                        .FriendInfo(mContext, friend.getUser_id(), null, null,friend.getKid_id());
                            }

                        }
                    });
                    // The divider is hidden when this is the last item or the next item is not a
                    // kid. For example, with [header, kid A, kid B, header], A keeps its line and
                    // B loses it.
                    if(position + 1 >= mAppList.size() || mAppList.get(position + 1).getmItemType() != 2){
                        vs.v_line.setVisibility(View.GONE);
                    }
                }
                break;

            case 3:
                break;
            default:
                break;
        }


        return convertView;
    }

    /**
     * viewholder，用于保存布局中的子view
     */
    public class ViewHolder {
        //头像
        public ImageView iv_avatar;
        //姓名
        public TextView tv_title;
        //选择
        public ToggleButton ck_check;
        //家长列表
        public HorizontalListView lv_parentlist;
        //长线条
        public View v_line;
        //点击区域
        public RelativeLayout v_rl_content;
    }

    /**
     * 内容点击事件类
     */
    class ContentRlOnClick implements View.OnClickListener {
        /**
         * Toggle of the same row, captured when the row is inflated.
         */
        public ToggleButton ck_check;

        public ContentRlOnClick(ToggleButton mCheckBox) {
            this.ck_check = mCheckBox;
        }

        @Override
        public void onClick(View v) {
            // performClick flips the toggle and fires its OnCheckedChangeListener, so tapping the
            // content opens or closes the parent strip just as the toggle does.
            ck_check.performClick();
        }
    }

    /**
     * 是否显示列表类，绑定到check选择按钮上
     */
    class parentListShowonClick implements CompoundButton.OnCheckedChangeListener {
        /**
         * Parent strip of the row whose toggle owns this listener.
         */
        private HorizontalListView showView;

        public parentListShowonClick(HorizontalListView showView) {
            this.showView = showView;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The outer list's own params are read and then set again unchanged. setLayoutParams
            // requests a new layout, so the list re-measures once the strip's visibility changes.
            android.view.ViewGroup.LayoutParams lp = mListView.getLayoutParams();
            if (isChecked) {
                showView.setVisibility(View.VISIBLE);
            } else {
                showView.setVisibility(View.GONE);
            }
            mListView.setLayoutParams(lp);
        }
    }

}
