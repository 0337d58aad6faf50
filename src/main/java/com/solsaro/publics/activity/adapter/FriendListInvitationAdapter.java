/*
 * Binds a list of Invitation records to rows. Each row shows the other party: the recipient when
 * the current user is the initiator, otherwise the initiator. The button text and style come from
 * the invitation status, and only an incoming "Pending" invitation gets an enabled button. A row
 * tap passes the invitation id, the other user's id and a show type to the fragment callback, and
 * a long press passes the invitation id to the delete callback. The enabled button sends a PUT
 * confirm request. On success it updates the in-memory item and the stored invitation, saves a
 * Friend, broadcasts a refresh and redraws the list.
 */
package com.solsaro.publics.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.operate.FriendOperations;
import com.solsaro.dao.operate.InvitationOperations;
import com.solsaro.dao.parent.Friend;
import com.solsaro.dao.parent.Invitation;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.publics.R;
import com.solsaro.publics.activity.friends.FriendListInvitationFragment;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.Prompt;
import com.solsaro.util.UilActivity;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendListInvitationAdapter extends BaseAdapter {
    Intent intnet = new Intent();
    private List<Invitation> mAppList;
    private LayoutInflater mInflater;
    private Context mContext;
    private Activity mActivity;
    private int mLayoutId;
    /**
     * View ids in a fixed order: content area, avatar, nickname, body text, action button. getView
     * reads them by index, so the caller's array needs at least five entries.
     */
    private int[] mViews;
    private FriendOperations mFriendOperations;
    private InvitationOperations mInvitationOperations;
    /**
     * Receives row taps as (invitation id, other user id, show type).
     */
    private FriendListInvitationFragment.listButtonOnClick mButtonOnClickListener;
    /**
     * Receives the invitation id on a long press of the row content.
     */
    private CallbackAction mDelLongClick;

    public FriendListInvitationAdapter(
            Activity activity, List<Invitation> appList, int layoutId,
            int[] views, FriendListInvitationFragment.listButtonOnClick buttonOnClickListener, CallbackAction delLongClick) {
        mContext = activity;
        mActivity = activity;
        mAppList = appList;
        mLayoutId = layoutId;
        // The ids are copied, so later changes to the caller's array do not change the rows
        // already bound.
        mViews = new int[views.length];
        System.arraycopy(views, 0, mViews, 0, views.length);
        mInflater = (LayoutInflater)mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mButtonOnClickListener = buttonOnClickListener;
        mDelLongClick = delLongClick;
        // Both helpers come from getInstance with this context and are reused for every row and
        // confirm request.
        mFriendOperations = FriendOperations.getInstance(mContext);
        mInvitationOperations = InvitationOperations.getInstance(mContext);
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
    public Invitation getItem(int position) {
        return mAppList.get(position);
    }

    /*
     *
     * 获取列表中指定位置元素的ID
     */
    public long getItemId(int position) {
        // The id is just the position, so ids move after removeItem.
        return position;
    }

    public void removeItem(int position){
        // The list is the one passed to the constructor, so the caller sees the removal too. An
        // out-of-range position throws IndexOutOfBoundsException before any redraw.
        mAppList.remove(position);
        notifyDataSetChanged();
    }

    /*
     *
     * 获取一个在数据集中指定索引的视图来显示数据
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        //如果 convertView 为null则创建 convertView
        NewFriendViews vs ;
        // A recycled view without a holder tag is treated like a missing one and inflated again,
        // so the cast in the else branch only sees views built here.
        if (convertView == null||convertView.getTag()==null) {
            convertView = mInflater.inflate(mLayoutId, null);
            vs = new NewFriendViews();
            vs.rl_content = (RelativeLayout) convertView.findViewById(mViews[0]);
            vs.iv_avatar = (ImageView) convertView.findViewById(mViews[1]);
            vs.tv_nickname = (TextView) convertView.findViewById(mViews[2]);
            vs.tv_body = (TextView) convertView.findViewById(mViews[3]);
            vs.b_ok = (Button) convertView.findViewById(mViews[4]);
            convertView.setTag(vs);
        }else {
            //有缓存直接取值
            vs = (NewFriendViews) convertView.getTag();
        }

        final Invitation appInfo = mAppList.get(position);
        if (appInfo != null) {
            // The bean form of the user wins, and the plain getter is the fallback.
            User initiator = appInfo.getInitiatorUserBean();
            if(initiator== null){
                initiator = appInfo.getInitiatorUser();
            }
            User recipients = appInfo.getRecipientUserBean();
            if(recipients== null){
                recipients = appInfo.getRecipientUser();
            }
            String status =appInfo.getStatus();

            // Recycled rows may still hold an enabled button from an earlier binding, so it is
            // disabled first. Only the incoming "Pending" case enables it again, through
            // switchBtnStyle.
            vs.b_ok.setEnabled(false);

            // Returning true consumes the long press, so the row's click listener does not also
            // fire.
            vs.rl_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //长按删除
                    mDelLongClick.success(appInfo.getInvitation_id());
                    return true;
                }
            });
            //渲染头像
            if(initiator.getUser_id().equals(BaseApplication.getUserId_2())){
                UilActivity.ShowAvatar(recipients.getAvatar() != null ? recipients.getAvatar() : "", vs.iv_avatar);
                vs.tv_nickname.setText(mFriendOperations.getMemoName(recipients));
                // A switch on a String calls hashCode, so a null status throws
                // NullPointerException here.
                switch (status){
                    case "Pending":
                        vs.b_ok.setText(R.string.friend_newfriend_start_1);
                        //发消息item
                        convertView.setOnClickListener(new addItemListener(appInfo.getInvitation_id(), recipients.getUser_id(),1));
                        break;
                    case "Accepted":
                        vs.b_ok.setText(R.string.friend_newfriend_start_2);
                        //发消息item
                        convertView.setOnClickListener(new addItemListener(appInfo.getInvitation_id(), recipients.getUser_id(), 2));
                        break;
                }
                // Outgoing invitations never get an active button, whatever their status.
                switchBtnStyle(vs.b_ok,0);
            }else {
                UilActivity.ShowAvatar(initiator.getAvatar() != null ? initiator.getAvatar() : "", vs.iv_avatar);
                vs.tv_nickname.setText(mFriendOperations.getMemoName(initiator));
                switch (status){
                    case "Pending":
                        vs.b_ok.setText(R.string.friend_newfriend_start_3);
                        //确认好友
                        vs.b_ok.setOnClickListener(
                                new addButtonListener(appInfo, "Accepted")
                        );
                        // This is the one branch that makes the button usable: red background,
                        // white text.
                        switchBtnStyle(vs.b_ok,1);
                        //发消息item
                        convertView.setOnClickListener(new addItemListener(appInfo.getInvitation_id(), initiator.getUser_id(),3));
                        break;
                    case "Accepted":
                        vs.b_ok.setText(R.string.friend_newfriend_start_4);
                        // Accepted incoming invitations share show type 2 with accepted outgoing
                        // ones.
                        switchBtnStyle(vs.b_ok,0);
                        //发消息item
                        convertView.setOnClickListener(new addItemListener(appInfo.getInvitation_id(), initiator.getUser_id(),2));
                        break;
                }

            }
            //渲染body
            vs.tv_body.setText(
                    getNewBody(
                            appInfo.getBody() != null ? appInfo.getBody() : ""
                    )
            );
        }

        return convertView;
    }

    /**
     * 按钮样式控制
     * @param b Buuton控件
     * @param type 0:不可操作 1:可操作
     */
    void switchBtnStyle(Button b,int type){
        //可操作
        if(type==1){
            // Type 1 enables the button with a red background and white text. Any other value
            // disables it with a green background and green text.
            b.setEnabled(true);
            b.setBackgroundResource(R.drawable.x_btn_min_red);
            b.setTextColor(
                    mContext.getResources()
                            .getColor(R.color.standard_white)
            );
        }else {
            //不可操作
            b.setEnabled(false);
            b.setBackgroundResource(R.drawable.x_btn_min_gren);
            b.setTextColor(
                    mContext.getResources()
                            .getColor(R.color.standard_gren_2)
            );
        }
    }
    /**
     * 将数据库中的body转换
     * @param bodys
     * @return
     */
    String getNewBody(String bodys){
        // The stored body is a JSON array of strings, and only its first element is shown. For
        // example, ["Hello","x"] gives "Hello". An empty string makes Gson return null, which
        // gives "". A non-array value throws a JsonSyntaxException.
        Gson gson = new Gson();
        Type listType = new TypeToken<List<String>>(){}.getType();
        List<String> bodyList = gson.fromJson(bodys,listType);
        if(bodyList!=null&&bodyList.size()>0){
            return bodyList.get(0);
        }
        return "";
    }
    /**
     * Holder kept in the row's tag, so findViewById runs only when a row is inflated.
     */
    class NewFriendViews {
        private RelativeLayout rl_content;
        private ImageView iv_avatar; //头像
        private TextView tv_nickname; //昵称
        private TextView tv_body; //内容
        private Button b_ok;//按钮
    }

    /**
     * Confirms one invitation with the server. It holds the Invitation object from the list
     * itself, so status changes show up on the next redraw.
     */
    class addButtonListener implements View.OnClickListener {
        private Invitation mInvitationResponse;
        private String mNewStatus;

        addButtonListener(Invitation invitationResponse ,String newStatus){
            mInvitationResponse = invitationResponse;
            mNewStatus = newStatus;
        }

        @Override
        public void onClick(View v) {
            // The keys "id" and "iid" match the {id} and {iid} placeholders in the request path.
            Map<String, String> putMap = new HashMap<String, String>();
            putMap.put("id", BaseApplication.getUserId_2());
            putMap.put("iid", mInvitationResponse.getInvitation_id());
            VolleyResultAction volleyResultAction = new VolleyResultAction() {
                @Override
                public void requestSuccess(Object response) {
                    Gson gson = new Gson();
                    BaseResponse br = gson.fromJson(response.toString(), BaseResponse.class);
                    // Success means a BaseResponse code of 200. Any other code goes to the shared
                    // error-message handler and changes no local state.
                    if (response != null && br.code == 200) {
                        Prompt.showPromptMin(mActivity, br.message);

                        //更改状态
                        mInvitationResponse.setStatus(mNewStatus);
                        //保存好友
                        Invitation invitation = mInvitationOperations.loadInvitationById(mInvitationResponse.getInvitation_id());
                        // The stored copy is always set to "Accepted", independent of mNewStatus.
                        invitation.setStatus("Accepted");
                        // A count of zero or less is only logged, and the friend is still saved
                        // after it.
                        if (mInvitationOperations.supplementBean(invitation) <= 0) {
                            Log.e("TT", "FriendInfoFragment - > confirmInvitationAction 修改邀请失败");
                        }
                        Friend friend = new Friend();
                        // The friend key is the current user id followed by the initiator id.
                        // GroupKidsListAdapter uses the same concatenation to check whether
                        // someone is already a friend.
                        friend.setFriend_id(BaseApplication.getUserId_2() + mInvitationResponse.getInitiator_userid());
                        friend.setUser_id(mInvitationResponse.getInitiator_userid());
                        if (mFriendOperations.savebean(friend) <= 0) {
                            Log.e("TT", "FriendInfoFragment - > confirmInvitationAction 保存好友失败");
                        }

                        //刷新
                        Intent intentFriend = new Intent();
                        // Any receiver registered for this action can reload the friend list.
                        intentFriend.setAction("action.refreshFriendList");
                        BaseApplication.getInstance_2().sendBroadcast(intentFriend);

                        // Rebinds the rows so this invitation shows its new status.
                        notifyDataSetChanged();
                    } else {
                        VolleyActivity.responeMessageError(br, mActivity);
                    }
                }

                @Override
                public void requestError(VolleyError e) {
                    // Network failures go to the shared Volley error handler, and no local state
                    // changes.
                    VolleyActivity.requestVolleyError(e, mActivity);
                }
            };
            VolleyActivity volleyActivity = VolleyActivity.getVolleyActivity();
            // Sends the request as PUT with the path values from putMap and no body.
            volleyActivity.getJsonObjectRequest("/v1/person/{id}/invitation/{iid}/confirm",
                    Request.Method.PUT, volleyResultAction, putMap, null);
        }
    }

    /**
     * item的点击事件
     */
    class addItemListener implements View.OnClickListener {
        private String mInvitationId;
        private String mUserId;
        private int mShowType;
        public addItemListener(String invitationId,String userId,int showType){
            mInvitationId = invitationId;
            mUserId = userId;
            mShowType = showType;
        }

        @Override
        public void onClick(View v) {
            // The show type is 1 for an outgoing pending invitation, 2 for an accepted one in
            // either direction, and 3 for an incoming pending one.
            mButtonOnClickListener.setParamter(mInvitationId, mUserId,mShowType);
        }
    }


}
