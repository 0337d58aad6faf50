/*
 * Fills a grouped kids list with three row kinds, picked by each item's type. Type 1 is a letter
 * header, and type 2 is a kid with avatar, name and a toggle that shows a horizontal list of that
 * kid's parents. Other types get the third layout with nothing bound. A new view is inflated on
 * every getView call rather than recycled. Tapping a parent opens the friend info screen, passing
 * the friend key only when a local friend record exists for that parent.
 */
package com.solsaro.publics.activity.adapter;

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

import com.solsaro.application.BaseApplication;
import com.solsaro.dao.operate.FriendOperations;
import com.solsaro.dao.parent.Kid;
import com.solsaro.dao.parent.KidUser;
import com.solsaro.publics.R;
import com.solsaro.publics.activity.friends.ActivityFriendTree3;
import com.solsaro.repositories.KidsListByGroup;
import com.solsaro.util.PinYin2Abbreviation;
import com.solsaro.util.UilActivity;
import com.solsaro.ui.views.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class GroupKidsListAdapter extends BaseAdapter {
    private List<KidsListByGroup.KidsItem> mAppList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Layouts by index: 0 header, 1 kid, 2 any other type. Unlike the id arrays, this array is
     * kept by reference, not copied.
     */
    private int[] mLayouts;
    /**
     * Index 0 is the header's title TextView.
     */
    private int[] mHeadViews;
    /**
     * Kid row ids in order: avatar, name, toggle, parent list, divider, tappable content area.
     */
    private int[] mViews;
    private FriendOperations mFriendOperations;
    /**
     * The outer list, whose layout params are reapplied each time a parent list is shown or
     * hidden.
     */
    private ListView mListView;

    public GroupKidsListAdapter(
            Context context, ListView listview, List<KidsListByGroup.KidsItem> appList, int[] layouts,
            int[] mHeadviews,
            int[] views) {
        mContext = context;
        mListView = listview;
        mAppList = appList;
        mLayouts = layouts;
        mHeadViews = new int[mHeadviews.length];
        System.arraycopy(mHeadviews, 0, mHeadViews, 0, mHeadviews.length);
        mViews = new int[views.length];
        System.arraycopy(views, 0, mViews, 0, views.length);
        mInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mFriendOperations = FriendOperations.getInstance(mContext);
    }

    /*
     *
     * 获取列表中元素的总个数
     */
    public int getCount() {
        return mAppList.size();
    }

    /*
     *
     * 获取列表中指定位置的元素
     */
    public KidsListByGroup.KidsItem getItem(int position) {
        return mAppList.get(position);
    }

    /*
     *
     * 获取列表中指定位置元素的ID
     */
    public long getItemId(int position) {
        // The id is the position, so it moves after removeItem.
        return position;
    }

    public void removeItem(int position) {
        // Removes from the caller's list and redraws, and an out-of-range position throws.
        mAppList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 获取一个在数据集中指定索引的视图来显示数据，每次都重新创建视图
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final KidsListByGroup.KidsItem appInfom = mAppList.get(position);
        final Kid friend = appInfom.getmFriend();
        // convertView is never reused, so each bind starts from the layout's defaults. A toggle's
        // checked state is not kept once its row is redrawn.
        ViewHolder vs = new ViewHolder();
        //根据itemTyp选择item
        switch (appInfom.getmItemType()){
            //标题item
            case 1:
                convertView = mInflater.inflate(mLayouts[0], null);

                vs.tv_title = (TextView) convertView.findViewById(mHeadViews[0]);
                break;
            //孩子item
            case 2:
                convertView = mInflater.inflate(mLayouts[1], null);
                vs.iv_avatar = (ImageView) convertView.findViewById(mViews[0]);
                vs.tv_title = (TextView) convertView.findViewById(mViews[1]);
                vs.ck_check = (ToggleButton) convertView.findViewById(mViews[2]);
                vs.lv_parentlist = (HorizontalListView) convertView.findViewById(mViews[3]);
                vs.v_line = (View) convertView.findViewById(mViews[4]);
                vs.v_rl_content = (RelativeLayout)convertView.findViewById(mViews[5]);

                // Each toggle controls only the parent list inside its own row.
                vs.ck_check.setOnCheckedChangeListener(
                        new parentListShowonClick(vs.lv_parentlist));
                // A tap anywhere in the content area counts as a tap on the toggle.
                vs.v_rl_content.setOnClickListener(new ContentRlOnClick(vs.ck_check));
                break;
            case 3:
                // Type 3 and unknown types share the third layout, and the second switch binds
                // nothing to them.
                convertView = mInflater.inflate(mLayouts[2], null);
                break;
            default:
                convertView = mInflater.inflate(mLayouts[2], null);
                break;
        }
        convertView.setTag(vs);

        switch (appInfom.getmItemType()){
            case 1:
                // The header text is the item's char type, passed through defaultCharCheck.
                vs.tv_title.setText(PinYin2Abbreviation.defaultCharCheck(appInfom.getmCharType()));
                break;
            case 2:
                // With no Kid on the item, the kid layout stays inflated but empty.
                if(friend!=null){
                    //渲染头像
                    UilActivity.ShowAvatar(friend.getAvatar()!=null?friend.getAvatar():"",vs.iv_avatar);
                    //渲染昵称
                    vs.tv_title.setText(friend.getName()!=null?friend.getName():"");


                    /**渲染parentList*/
                    //准备数据
                    List<KidUser> kidUserList = new ArrayList<>();
                    if(friend.getParents()!=null){
                        kidUserList.addAll(friend.getParents());
                    }
                    //创建Adapter
                    final GroupKidsListParentListAdapter adapter = new GroupKidsListParentListAdapter(
                            mContext,kidUserList,R.layout.item_group_kids_parent,
                            new int[]{
                                    R.id.item_group_kids_parent_iv_avatar,
                                    R.id.item_group_kids_parent_tt_name,
                            }
                    );
                    //添加适配器
                    vs.lv_parentlist.setAdapter(adapter);
                    vs.lv_parentlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int arg2, long arg3) {
                            // A parent counts as a friend when a Friend exists under current user
                            // id + parent user id. Only then is that key passed on, otherwise
                            // null.
                            KidUser friend = adapter.getItem(arg2);
                            //按照逻辑执行操作
                            if(mFriendOperations.loadbeanById(
                                    BaseApplication.getUserId_2() + friend.getUser_id()
                            )!=null){
                                //好友
                                ActivityFriendTree3.FriendInfo(
                                        mContext,
                                        friend.getUser_id(),
                                        null,
                                        BaseApplication.getUserId_2() + friend.getUser_id(),
                                        friend.getKid_id()
                                );
                            }else {
                                //非好友
                                ActivityFriendTree3.FriendInfo(
                                        mContext,
                                        friend.getUser_id(),
                                        null,
                                        null,
                                        friend.getKid_id()
                                );
                            }
                        }
                    });


                    //如果下一个不是孩子item则去掉分割线
                    if(position + 1 >= mAppList.size()
                            || mAppList.get(position+1).getmItemType()!=2){
                        // The divider is hidden when this is the last row or the next row is not a
                        // kid. For example, with 5 items the row at position 4 checks 5 >= 5 and
                        // hides it. Rows are freshly inflated, so nothing ever needs to set it
                        // visible again.
                        vs.v_line.setVisibility(View.GONE);
                    }
                }
                break;
            default:

                break;
        }
        return convertView;
    }

    class ContentRlOnClick implements View.OnClickListener {
        public ToggleButton ck_check;
        public ContentRlOnClick(ToggleButton ck_check){
            this.ck_check = ck_check;
        }
        @Override
        public void onClick(View v) {
            // performClick flips the toggle and fires its checked-change listener, just like a
            // direct tap.
            ck_check.performClick();
        }
    }

    public class ViewHolder {
        public ImageView iv_avatar; //头像
        public TextView tv_title; //昵称
        public ToggleButton ck_check;//是否显示parentList
        public HorizontalListView lv_parentlist;//家长列表
        public View v_line;//分割线
        public RelativeLayout v_rl_content;//控制隐藏显示按钮的区域
    }

    /**
     * 展示parentList的点击事件
     */
    class parentListShowonClick implements CompoundButton.OnCheckedChangeListener {
        private HorizontalListView showView;
        public parentListShowonClick(HorizontalListView vs){
            showView = vs;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            //重设控件位置
            ViewGroup.LayoutParams lp = mListView.getLayoutParams();

            // Checked shows the row's parent list, and unchecked removes it from layout with GONE.
            if(isChecked){
                showView.setVisibility(View.VISIBLE);
            }else {
                showView.setVisibility(View.GONE);
            }

            // Setting the same params object again makes the outer ListView request a new layout,
            // so its size follows the row's new height.
            mListView.setLayoutParams(lp);
        }
    }



}
