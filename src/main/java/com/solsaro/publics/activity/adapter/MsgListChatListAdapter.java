package com.solsaro.publics.activity.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.utils.SmileUtils;
import com.google.gson.Gson;
import com.solsaro.dao.operate.DbUserOperations;
import com.solsaro.dao.operate.FriendOperations;
import com.solsaro.dao.parent.Chat;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.beans.EMGroupDesc;
import com.solsaro.publics.R;
import com.solsaro.util.DateFormatAction;
import com.solsaro.util.UilActivity;

import java.util.List;

/**
 * Conversation list. Type 2 chats are groups and show an icon picked from the group description.
 * Type 1 chats are personal and show the user found by chat name.
 */
public class MsgListChatListAdapter extends BaseAdapter {
    private List<Chat> mAppList;
    private LayoutInflater mInflater;
    private Context mContext;
    private int mLayoutId;
    private int[] mViews;
    private FriendOperations mFriendOperations;
    private Gson mGson = new Gson();

    public MsgListChatListAdapter(
            Context context, List<Chat> appList, int layoutId,
            int[] views) {
        mContext = context;
        mAppList = appList;
        mLayoutId = layoutId;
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
    public Chat getItem(int position) {
        return mAppList.get(position);
    }

    /*
     *
     * 获取列表中指定位置元素的ID
     */
    public long getItemId(int position) {
        return position;
    }

    public void removeItem(int position) {
        mAppList.remove(position);
        notifyDataSetChanged();
    }

    /*
     *
     * 获取一个在数据集中指定索引的视图来显示数据
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        //如果 convertView 为null则创建 convertView
        ChatFriendViews vs;
        // A recycled view with no holder tag is inflated again. mViews must supply the avatar,
        // nickname, message and date ids, in that order.
        if (convertView == null||convertView.getTag()==null) {
            convertView = mInflater.inflate(mLayoutId, null);
            vs = new ChatFriendViews();
            vs.rl_content = (RelativeLayout) convertView.findViewById(R.id.item_msg_chat_rl_content);
            vs.iv_avatar = (ImageView) convertView.findViewById(mViews[0]);
            vs.iv_new_info_icon = (ImageView) convertView.findViewById(R.id.item_msg_chat_iv_new_info_icon);
            vs.tv_nickname = (TextView) convertView.findViewById(mViews[1]);
            vs.tv_information = (TextView) convertView.findViewById(mViews[2]);
            vs.tv_date = (TextView) convertView.findViewById(mViews[3]);
            vs.v_line = (View) convertView.findViewById(R.id.item_msg_chat_view_line);
            convertView.setTag(vs);
        }else {
            //有缓存直接取值
            vs = (ChatFriendViews) convertView.getTag();
        }

        Chat appInfo = mAppList.get(position);

        //白色背景型item
        vs.v_line.setVisibility(View.VISIBLE);
        if(position==0){
            vs.rl_content.setBackgroundResource(R.drawable.people_item_head_white);
            if(getCount()==1){
                vs.rl_content.setBackgroundResource(R.drawable.x_bg_round_white_34);
                vs.v_line.setVisibility(View.GONE);
            }
        }else if(position==getCount()-1){
            vs.rl_content.setBackgroundResource(R.drawable.people_item_bottom);
            vs.v_line.setVisibility(View.GONE);
        }else {
            vs.rl_content.setBackgroundResource(R.drawable.people_item_middle);
        }

        if (appInfo != null) {
            //type 2 显示群聊图标，type 1 显示对应用户的头像
            if (appInfo.getType() == 2) {
                //群聊
                //昵称
                vs.tv_nickname.setText(appInfo.getPublicgroup().getName() != null ? appInfo.getPublicgroup().getName() : "");
                // A description that is not valid JSON makes Gson throw. A description with no
                // known type falls back to the generic chat icon.
                if (appInfo.getPublicgroup().getDesc() != null && !appInfo.getPublicgroup().equals("")) {
                    EMGroupDesc desc = mGson.fromJson(appInfo.getPublicgroup().getDesc(), EMGroupDesc.class);
                    //设置头像 如果是班级家长群组 则显示 班级的图标
                    if (desc != null && desc.type != null && desc.type.equals(EMGroupDesc.GROUP_TYPE_KIASS)) {
                        vs.iv_avatar.setImageResource(R.drawable.x_msg_btn_class);
                    } else if (desc != null && desc.type != null && desc.type.equals(EMGroupDesc.GROUP_TYPE_KINDERGARTEN)) {
                        vs.iv_avatar.setImageResource(R.drawable.x_msg_btn_teacher);
                    } else {
                        vs.iv_avatar.setImageResource(R.drawable.x_msg_btn_chat);
                    }
                } else {
                    vs.iv_avatar.setImageResource(R.drawable.x_msg_btn_chat);
                }
            } else if (appInfo.getType() == 1) {
                //个人
                //查找Emname对应的user用户
                List<User> userList = DbUserOperations.getInstance(mContext).
                        queryUserBySections("where EMNAME==?", appInfo.getUser_imid());
                if (userList != null && !userList.isEmpty()) {
                    //渲染头像
                    User user = userList.get(0);
                    //昵称
                    vs.tv_nickname.setText(mFriendOperations.getMemoName(user));
                    UilActivity.ShowAvatar(user.getAvatar() != null ? user.getAvatar() : "", vs.iv_avatar);
                }
            }
            //消息体
            Spannable span = SmileUtils.getSmiledText(
                    mContext,
                    appInfo.getNew_information() != null ? appInfo.getNew_information() : "");
            vs.tv_information.setText(span, TextView.BufferType.SPANNABLE);
            vs.tv_date.setText(
                    DateFormatAction.getInstance()
                            .formatMSG(appInfo.getNew_information_date() != null ? appInfo.getNew_information_date() : "")
            );
            //小红点显示
            if (appInfo.getNew_info_count() != null && appInfo.getNew_info_count() > 0) {
                vs.iv_new_info_icon.setVisibility(View.VISIBLE);
            } else {
                vs.iv_new_info_icon.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    class ChatFriendViews {
        private RelativeLayout rl_content;
        private ImageView iv_avatar; //头像
        private ImageView iv_new_info_icon; //消息提醒小标志
        private TextView tv_nickname; //昵称
        private TextView tv_information; //消息
        private TextView tv_date; //日期
        private View v_line; //分割线
    }


}
