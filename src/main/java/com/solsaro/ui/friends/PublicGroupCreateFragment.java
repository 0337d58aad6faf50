/*
 * Lets the user pick friends and create a group chat with them, then opens that chat. Friends come
 * from the local friend table, or from the server friend endpoint when the table gives none; both
 * paths turn users into list rows through the friend DAO helper and refill the list the lower
 * adapter draws. The selection list is shared by reference with both adapters: checkbox changes in
 * the lower list edit it and call back through vra so the upper avatar strip and hint text
 * refresh. Emnames passed in the "groupUserEmnames" extra are pre-selected and their checkboxes
 * disabled. Confirming starts a background thread that asks the chat group manager to create the
 * group, saves the result, and posts the outcome to the main thread, which opens the chat or shows
 * a failure prompt.
 */
package com.solsaro.ui.friends;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.ChatGroupManager;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.utils.NoticeMessage;
import com.google.gson.reflect.TypeToken;
import com.solsaro.dao.bean.UserItem;
import com.solsaro.dao.beans.FriendInfoRespones;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.PublicGroupDaoHelper;
import com.solsaro.dao.daoHelpers.PublicGroupToUserDaoHelper;
import com.solsaro.dao.parent.Friend;
import com.solsaro.dao.parent.PublicGroup;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.ui.views.HorizontalListView;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class PublicGroupCreateFragment extends BaseFragmentSimpleTitle {

    /**
     * Rows of the lower list (headers, friends, footers) as built by userToGroup; it is cleared
     * and refilled in place so the adapter keeps seeing the same instance.
     */
    private List<UserItem> mAllFriendInfoList;
    /**
     * Selected users; the same instance is handed to both adapters and edited by the lower one, so
     * it is created once in initDates and never reassigned.
     */
    private List<User> mCheckFriendInfoList;
    private HorizontalListView mCheckFriednListView;
    private TextView mTopExplain;

    private ListView mFriendListView;
    private PublicGroupCreateTopAdapter mTopFriendListAdapter;
    private PublicGroupCreateFriendListAdapter mFriendListAdapter;
    private VolleyResultAction vra;

    /**
     * Emnames from the launching intent mapped to "true"; only the keys are read, to pre-select
     * friends and to disable their checkboxes.
     */
    private Map<String ,String> mMapCheckFroents;
    //mark 群聊dao对象
    @Inject
    FriendDaoHelper mFriendDaoHelper;
    @Inject
    PublicGroupDaoHelper mPublicGroupDaoHelper;
    @Inject
    PublicGroupToUserDaoHelper publicGroupToUserDaoHelper;

    @Override
    public int initContentView() {
        return R.layout.activity_public_group_create;
    }

    @Override
    public void initViewsAndEvent(View contentView) {
        this.setTitleText(R.string.x_publicgroup_new_title);
        // Fills the three @Inject DAO helpers; they are read later when friends load, when rows
        // are drawn and when the new group is saved.
        getNetComponent().inject(this);
        this.setButtonRight(R.string.x_confirm, -1).setTextColor(getResources().getColor(R.color.standard_white));
        mFriendListView = (ListView)mContentView.findViewById(R.id.public_group_create_ll_peoplelist);
        mCheckFriednListView = (HorizontalListView)mContentView.findViewById(R.id.view_user_list_cross_peoplelist);
        mTopExplain = (TextView) mContentView.findViewById(R.id.view_user_list_cross_explain);
    }

    @Override
    public void onViewClick(View v) {
        int viewId = v.getId();
        // Only the right text button acts; the two right image buttons do nothing here.
        if (viewId != R.id.image_right && viewId != R.id.image_right_two && viewId == R.id.btn_right) {
            // With no friend selected a prompt is shown and no thread starts.
            if (mCheckFriendInfoList.size() < 1) {
                DialogToolbox.showPromptMin(mActivity, "请最少选中1名好友");
            } else {
                // The dialog stays up until CreatePublicGroupHandlerAction dismisses it on the
                // main thread.
                mDialog.show();
                CreatePublicGroup thread = new CreatePublicGroup();
                thread.start();
            }
        }
    }

    @Override
    public void initDates() {
        mCheckFriendInfoList = new ArrayList<User>();
        mAllFriendInfoList = new  ArrayList<UserItem>();
        mMapCheckFroents = new HashMap<String,String>();
        // Optional extra; when absent the map stays empty and nothing is pre-selected.
        String[] groupUserEmnames = mIntent.getStringArrayExtra("groupUserEmnames");
        if(groupUserEmnames!=null) {
            for (String emname : groupUserEmnames) {
                mMapCheckFroents.put(emname, "true");
            }
        }

        // The friend list adapter calls this with null after every checkbox change, so the strip
        // and hint follow the selection.
        vra = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object requestResult) {
                //更新选中好友列表
                refreshTopList();
            }
            @Override
            public void requestError(VolleyError error) {

            }
        };

        // The strip binds one view id, the avatar image of each selected user.
        mTopFriendListAdapter = new PublicGroupCreateTopAdapter(mActivity,mCheckFriendInfoList,
                R.layout.item_group_create_top_friends,new int[]{
                R.id.item_group_create_top_friends_iv_avatar,
        });
        mCheckFriednListView.setAdapter(mTopFriendListAdapter);

        // The arrays follow the order the adapter indexes them: layouts header, friend, footer;
        // friend row ids avatar, name, checkbox, divider.
        mFriendListAdapter = new PublicGroupCreateFriendListAdapter(mActivity,mAllFriendInfoList,
                new int[]{R.layout.item_friend_list_head,R.layout.item_friend_list_choice,R.layout.item_friend_list_bottom}
                ,new int[]{R.id.item_friend_list_head_tv_keyname}
                ,new int[]{R.id.item_friend_list_choice_iv_avatar
                ,R.id.item_friend_list_choice_tt_name
                ,R.id.item_friend_list_choice_cb_check
                ,R.id.item_friend_list_choice_line},
                mCheckFriendInfoList,vra,mMapCheckFroents,mFriendDaoHelper);
        mFriendListView.setAdapter(mFriendListAdapter);
    }

    @Override
    public void loadDate() {
        //从本地读取好友列表
        loadLocal();
    }

    private void loadLocal(){
        //从本地读取好友列表
            List<Friend> friendList = mFriendDaoHelper.getAllFriend();
            List<User> userList = new ArrayList<User>();
            //返回User集合进行处理
            for (Friend f : friendList) {
                User user = f.getUser();
                userList.add(user);
            }
            // Rendered even when empty so the list shows no stale rows.
            showDate(userList);
            // Falls back to the server only when the local table gives no friends; the server
            // callback dismisses the dialog shown here.
            if(userList == null || userList.isEmpty()){
                mDialog.show();
                loadDateByService();
            }
        //显示预选用户
        showDefautlUser();
    }

    /**
     * 调用服务器端接口，获取数据
     */
    private void loadDateByService(){
        VolleyResultAction volleyResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object requestResult) {
                //返回集合为空的时候不显示
                Type listType = new TypeToken<List<FriendInfoRespones>>() {
                }.getType();
                // Gson parses the response text as a JSON array of FriendInfoRespones; the
                // TypeToken keeps the element type a raw List would lose.
                List<FriendInfoRespones> friendInfoList = mGson.fromJson(requestResult.toString(), listType);
                // On a null parse result the list is left as it was and only the dialog is
                // dismissed.
                if(friendInfoList != null){
                    List<User> userList = new ArrayList<User>();
                    for(FriendInfoRespones f : friendInfoList) {
                        User user = f.toUser();
                        userList.add(user);
                    }
                    showDate(userList);
                    showDefautlUser();
                }
                mDialog.dismiss();
            }

            @Override
            public void requestError(VolleyError error) {
                mDialog.dismiss();
                HttpClient.requestVolleyError(error, mActivity);
            }
        };
        getPeopleList(volleyResultAction);
    }
    /**
     * 获取好友列表
     *
     * @param volleyResultAction
     */
    public void getPeopleList(VolleyResultAction volleyResultAction) {
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        // The logged-in user's id goes under the key that matches the {id} segment of the path.
        parameterMap.put("id", getLoginUser().getUser_id());
        HttpClient.getInstance().get("/v1/person/{id}/friend", volleyResultAction,parameterMap);
    }
    /**
     * 显示数据
     */

    private void showDate(List<User> userList){
        // userToGroup turns the flat users into rows; the adapter reads item type 1 as a header, 2
        // as a friend and any other as a footer.
        List<UserItem> allFriendInfoList =mFriendDaoHelper.userToGroup(userList);
        mAllFriendInfoList.clear();
        mAllFriendInfoList.addAll(allFriendInfoList);
        mFriendListAdapter.notifyDataSetChanged();
    }

    /**
     * Appends every friend row whose emname is a key of the preselect map to the selection; it
     * runs after each load, local or server.
     */
    private void showDefautlUser(){
        for (UserItem userItem : mAllFriendInfoList){
            if(userItem.getmFriend() != null){
                if(mMapCheckFroents.containsKey(userItem.getmFriend().getEmname()))
                    mCheckFriendInfoList.add(userItem.getmFriend());
            }
        }
        refreshTopList();
    }


/*
*群聊创建线程数据结果回调
* */
    public void CreatePublicGroupHandlerAction( Message msg) {
        // arg1 becomes 1 only after the group is saved locally; a message from Message.obtain
        // starts with arg1 0, so an early return, a server error or a failed save all land in the
        // failure prompt.
        if(msg.arg1==1){
            PublicGroup publicGroup = (PublicGroup)msg.obj;
            Intent intnet = new Intent();
            intnet.setClass(mActivity, ChatActivity.class);
            // The chat screen gets chatType 2 and the group IM id as emname, and this screen
            // finishes so back does not return to it.
            intnet.putExtra("chatType", 2);
            intnet.putExtra("emname", publicGroup.getPublic_group_imid());
            mActivity.startActivity(intnet);
            mActivity.finish();
        }else{
            DialogToolbox.showPromptMin(mActivity, "群聊创建失败");
        }
        mDialog.dismiss();
    }

    // 有选中好友时隐藏说明文字，否则显示
    private void refreshTopList(){
        // The hint shows only while nothing is selected.
        if (mCheckFriendInfoList == null || mCheckFriendInfoList.size() == 0 || mCheckFriendInfoList.isEmpty()) {
            mTopExplain.setVisibility(View.VISIBLE);
        }else{
            mTopExplain.setVisibility(View.GONE);
        }
        mTopFriendListAdapter.notifyDataSetChanged();
    }

/*
*启动群聊创建线程
* */
    private class CreatePublicGroup extends Thread{
        /**
         * Runs off the main thread; every outcome is posted to the main looper because
         * CreatePublicGroupHandlerAction touches views and the activity.
         */
        public void run(){
            final Message msg = Message.obtain();

            // A nickname "Tom" gives "Tom的群聊"; a null nickname uses "新创建" as the prefix.
            String groupName = (getLoginUser().getNickName() != null ? getLoginUser().getNickName() : "新创建")+"的群聊";

            // One slot per selected user, in selection order.
            String userNames[] = new String[mCheckFriendInfoList.size()];
            int len = mCheckFriendInfoList.size();
            for(int i = 0; i < len; i ++) {
                User user = mCheckFriendInfoList.get(i);
                // Any selected user without an emname stops creation before any request; the
                // message still has arg1 0, so the failure prompt appears.
                if (user == null || user.getEmname() == null) {
                    // The posted runnable runs on the main thread's loop.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            CreatePublicGroupHandlerAction(msg);
                        }
                    });
                    return;
                }
                userNames[i] = user.getEmname();
            }

            VolleyResultAction vra = new VolleyResultAction() {
                public void requestSuccess(Object requestResult) {
                    // The result is cast straight to PublicGroup, so the group manager must
                    // deliver that type on success.
                    PublicGroup publicGroup  = (PublicGroup) requestResult;
                    //群创建提示消息
                    String createMessage = BaseApplication.getInstance().getResources().getString(R.string.msg_group_info_created);
                    new NoticeMessage().create (publicGroup.getPublic_group_imid(), createMessage);
                    // Only a positive return from the transactional save marks success; the
                    // creator is then added to the selection so the stored member list includes
                    // them.
                    if (mPublicGroupDaoHelper.savePublicGroupAndChatInTx(publicGroup, createMessage)>0){
                        msg.obj = publicGroup;
                        msg.arg1 = 1;
                        mCheckFriendInfoList.add(getLoginUser());
                        publicGroupToUserDaoHelper.savePublicGroupToUsers(publicGroup.getPublic_group_imid(), mCheckFriendInfoList);
                    }
                    //mark 广播发送通知，刷新聊天列表
                    BaseApplication.getInstance().sendBroadcast("action.refreshChatList");
                    // Reports success or a failed save on the main thread; the chat list refresh
                    // broadcast goes out either way.
                    new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            CreatePublicGroupHandlerAction(msg);
                        }
                    });

                }
                // Server errors reach the handler with arg1 0 and show the failure prompt.
                public void requestError(VolleyError error) {
                    new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            CreatePublicGroupHandlerAction(msg);
                        }
                    });
                }
            };
            // The thread ends after this call; the outcome arrives through vra's callbacks.
            ChatGroupManager.getInstance().createPrivateGroup(getLoginUser().getUser_id(), "", userNames, vra,groupName);
        }
    }

}
