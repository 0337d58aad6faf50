/*
 * Backs the details screen of a public chat group: its member grid, group name, save and mute
 * switches, clear-history row and leave button. initViewsAndEvent injects dependencies and wires
 * listeners, initDates builds the adapter and reads the group id, and loadDate renders local data
 * at once and then re-renders after a network sync. Slow work runs on worker threads. Results come
 * back to main-thread Handlers or a UI-thread continuation, which update the local DAOs and the
 * adapter, broadcast "action.refreshPublicGroupList" where the stored group changed, and show a
 * prompt. The two member lists are shared with the adapter and must be changed in place, and
 * mIsGroupAdmin, set in showDate, steers the grid tiles, the rename row and the leave endpoints.
 */
package com.solsaro.ui.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import bolts.Continuation;
import bolts.Task;

import com.easemob.ChatGroupManager;
import com.easemob.SolsaRoHXSDKHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.PublicGroupSaveRequest;
import com.solsaro.dao.beans.PublicGroupSaveResponse;
import com.solsaro.dao.daoHelpers.ChatDaoHelper;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.PublicGroupDaoHelper;
import com.solsaro.dao.daoHelpers.PublicGroupToUserDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;
import com.solsaro.dao.parent.PublicGroup;
import com.solsaro.dao.parent.PublicGroupToUser;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.ui.views.Dialog;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * showDate needs the lists and adapter that initDates creates, and the rename overlay's views
 * exist only after initViewsAndEvent has added it to the activity.
 */
public class PublicGroupInfoChatFragment extends BaseFragmentSimpleTitle {

    /**
     * Filled by getNetComponent().inject(this) in initViewsAndEvent, so it is null before that
     * call; this helper serves the loading and display path.
     */
    @Inject
    PublicGroupDaoHelper publicGroupDaoHelper;

    @Inject
    PublicGroupToUserDaoHelper publicGroupToUserDaoHelper;

    /**
     * Same type as publicGroupDaoHelper, but this field is the one used by the leave path and by
     * the save, unsave and rename result handler.
     */
    @Inject
    PublicGroupDaoHelper mPublicGroupDaoHelper;

    @Inject
    UserDaoHelper mUserDaoHelper;

    @Inject
    FriendDaoHelper mFriendDaoHelper;

    /**
     * Used only when leaving, to remove the group's entry from the chat list store.
     */
    @Inject
    ChatDaoHelper mChatDaoHelper;

    // ui
    private GridView mListView;
    /**
     * Holds the same list instance as mPublicGroupMembersAction, so the grid shows whatever that
     * list contains after notifyDataSetChanged.
     */
    private PublicGroupInfoFriendListAdapter adapter;
    private Button mBOut;
    private RelativeLayout mBtnDeleteRecords;
    private ToggleButton mTBSaveSwitch, mTBNotNoifySwitch;
    private ImageView mImageViewMemo;
    private LinearLayout mLoyoutContext;
    private LinearLayout membersContainer;
    private RelativeLayout groupNameRow;
    private View groupNameRowLine;
    private RelativeLayout ignoreNotifyRow;
    private View ignoreNotifyRowLine;
    private RelativeLayout saveGroupRow;
    private View saveGroupRowLine;
    /**
     * Loading dialogs, each shown before its background action and dismissed on that action's
     * result path.
     */
    private Dialog mDialoagGetPublicGroup, mDialoagJoin, mDialoagOutPublicGroup, mDialoagDelUser, mDialoagUpdateGroupName;
    private EditText mEditTextBody;
    private Button mBtnSend, mBtnSendBack;
    private View mSendView;
    private LinearLayout mLLSendContent;

    // Data
    private String mGroupId;
    /**
     * Ordered with the group admin first, when found. Used to build the tiles, to persist
     * membership and to tell the friend picker who is already in the group.
     */
    private List<User> mPublicGroupMembers;      // 成员集合
    /**
     * One tile per member (type 1), then an add tile (type 2), then a delete tile (type 3) only
     * when the user is admin.
     */
    private List<GroupActionType> mPublicGroupMembersAction;  // 群成员集合GroupActionType
    /**
     * Recomputed on each showDate; it also picks the admin or member leave endpoint and the chat
     * SDK exit call.
     */
    private Boolean mIsGroupAdmin = false;              // 本人是否群管理员
    /**
     * May be null when the DAO has no row for mGroupId; the save thread reads its IM id for the
     * request body.
     */
    private PublicGroup mPublicGroup;         // 群实体
    private TextView mETName;

    /**
     * Posted once when the network sync ends, on success or failure, and re-renders from the local
     * DAO. It is bound to the looper of the thread that constructs the fragment.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            mDialoagGetPublicGroup.dismiss();
            showDate();
        }
    };

    @Override
    public int initContentView() {
        return R.layout.activity_public_group_info;
    }

    @Override
    public void initViewsAndEvent(View contentView) {
        // Injection has to come before any DAO helper is used, including in initDates and
        // loadDate.
        setTitleText(R.string.x_char_info_title);
        getNetComponent().inject(this);

        // 对话框
        mDialoagGetPublicGroup = DialogToolbox.loadingDialog(mActivity, "获取群详情 ...");
        mDialoagJoin = DialogToolbox.loadingDialog(mActivity, "正在添加新成员...");
        mDialoagDelUser = DialogToolbox.loadingDialog(mActivity, "正在删除成员...");
        mDialoagOutPublicGroup = DialogToolbox.loadingDialog(mActivity, "正在为您退出该群...");
        mDialoagUpdateGroupName = DialogToolbox.loadingDialog(mActivity, "正在修改群聊名称...");

        // 获取视图
        mListView = (GridView) mContentView.findViewById(R.id.public_group_info_ll_groupuserlist);
        mETName = (TextView) mContentView.findViewById(R.id.public_group_info_tv_name);
        mBOut = (Button) mContentView.findViewById(R.id.public_group_info_b_out);
        mTBSaveSwitch = (ToggleButton) mContentView.findViewById(R.id.public_group_info_tb_save_switch);
        mTBNotNoifySwitch = (ToggleButton) mContentView.findViewById(R.id.public_group_info_tb_not_noify_switch);
        mBtnDeleteRecords = (RelativeLayout) mContentView.findViewById(R.id.public_group_info_l_deleterecords);
        mImageViewMemo = (ImageView) mContentView.findViewById(R.id.public_group_info_iv_updatename);
        mContentView.findViewById(R.id.group_info_chat_rl_klassalbum).setOnClickListener(PublicGroupInfoChatFragment.this);
        mLoyoutContext = (LinearLayout) mContentView.findViewById(R.id.public_group_info_ll_context);
        membersContainer = (LinearLayout) mContentView.findViewById(R.id.public_group_info_members_container);
        groupNameRow = (RelativeLayout) mContentView.findViewById(R.id.public_group_info_group_name_row);
        groupNameRowLine = mContentView.findViewById(R.id.public_group_info_group_name_row_line);
        ignoreNotifyRow = (RelativeLayout) mContentView.findViewById(R.id.public_group_info_message_ignore_notify_row);
        ignoreNotifyRowLine = mContentView.findViewById(R.id.public_group_info_message_ignore_notify_row_line);
        saveGroupRow = (RelativeLayout) mContentView.findViewById(R.id.public_group_info_save_row);
        saveGroupRowLine = mContentView.findViewById(R.id.public_group_info_save_row_line);

        // Content and leave button stay hidden until showDate confirms the group exists and is not
        // deleted.
        mLoyoutContext.setVisibility(View.GONE);
        mBOut.setVisibility(View.GONE);

        // 群名修改
        mSendView = View.inflate(mActivity, R.layout.activity_group_info_update_name, null);
        mSendView.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = 0;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mActivity.addContentView(mSendView, params);

        // These views belong to the overlay just added to the activity, so they are looked up
        // through mActivity and not mContentView.
        mLLSendContent = (LinearLayout) mActivity.findViewById(R.id.group_update_name_ll_content);
        mEditTextBody = (EditText) mActivity.findViewById(R.id.group_update_name_memoname);
        mBtnSend = (Button) mActivity.findViewById(R.id.group_update_name_btn);
        mBtnSendBack = (Button) mActivity.findViewById(R.id.group_update_name_back_btn);

        // 退出按钮
        mBOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialoagOutPublicGroup.show();
                OutPublicGroup();
            }
        });

        // 删除聊天记录
        mBtnDeleteRecords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new removeGroupRecordsThread().start();
            }
        });

        // 是否保存群
        mTBSaveSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = ((ToggleButton) v).isChecked();
                if (isChecked) {
                    new SaveSwitchPublicGroupThread(1).start();
                } else {
                    new SaveSwitchPublicGroupThread(0).start();
                }
            }
        });

        // 是否接收群提示
        mTBNotNoifySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = ((ToggleButton) v).isChecked();
                if (isChecked) {
                    SolsaRoHXSDKHelper.getInstance().addReceiveNotNotifyGroup(mGroupId);
                } else {
                    SolsaRoHXSDKHelper.getInstance().cancelReceiveNotNotifyGroup(mGroupId);
                }
            }
        });

        // 修改群名称
        groupNameRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditTextBody.setText(mETName.getText());
                mEditTextBody.requestFocus();
                mSendView.setVisibility(View.VISIBLE);
            }
        });

        // Both the back button and the overlay's content layout close the overlay without saving.
        mBtnSendBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeUpdateGroupNameDialog();
            }
        });

        mLLSendContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeUpdateGroupNameDialog();
            }
        });

        // Action 2 renames. An empty or blank name is caught in the thread and reported as arg1 3,
        // and the handler then dismisses this dialog.
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialoagUpdateGroupName.show();
                new SaveSwitchPublicGroupThread(2).start();
            }
        });
    }

    /**
     * 关闭修改群名称对话框
     */
    private void closeUpdateGroupNameDialog() {
        // The keyboard is hidden only when the input service, a focused view and its window token
        // all exist; the overlay is hidden in every case.
        if (getActivity().getSystemService(Context.INPUT_METHOD_SERVICE) != null && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        mSendView.setVisibility(View.GONE);
    }

    @Override
    public void initDates() {
        // New list instances are made here before the adapter is built. Later code clears and
        // refills them instead of reassigning, so the adapter keeps seeing the same lists.
        mPublicGroupMembers = new ArrayList<User>();
        mPublicGroupMembersAction = new ArrayList<GroupActionType>();

        // Adapter
        adapter = new PublicGroupInfoFriendListAdapter(mActivity, mListView, mPublicGroupMembersAction, R.layout.item_public_group_info_friends, new int[]{R.id.item_public_group_info_friends_ll_check, R.id.item_public_group_info_friends_iv_check, R.id.item_public_group_info_friends_iv_avatar, R.id.item_public_group_info_friends_tt_name}, false, mFriendDaoHelper, removeUserAction, showRemoveAction, addUserAction);
        mListView.setAdapter(adapter);

        // Data
        mGroupId = mActivity.getIntent().getStringExtra("group_id");
        if (TextUtils.isEmpty(mGroupId)) {
            DialogToolbox.showPromptMin(BaseApplication.getInstance(), R.string.x_date_error);
            mActivity.finish();
            return;
        }
    }

    @Override
    public void onViewClick(View v) {
        int viewId = v.getId();
        // Only the album row opens the group album; title-bar icon ids never reach it.
        if (viewId != R.id.image_right && viewId != R.id.image_right_two && viewId == R.id.group_info_chat_rl_klassalbum) {
            ActivityFriendTree2.gotoGroupAlbum(mActivity, mGroupId);
        }
    }

    /**
     * Cached data is drawn first so the screen fills without waiting, and the network callback
     * later redraws it.
     */
    @Override
    public void loadDate() {
        // 本地读取
        getGroupInfoByLocal();

        // 网络读取
        getGroupInfoByNew();
    }

    /**
     * 通过本地 获取群信息
     */
    private void getGroupInfoByLocal() {
        // No separate local query; showDate reads straight from the DAOs.
        showDate();
    }

    /**
     * 通过网络 获取群信息
     */
    private void getGroupInfoByNew() {
        // The dialog shown here is dismissed in myHandler. The DAO call is started from a new
        // thread, and both outcomes post the same empty message so the screen redraws from
        // whatever is stored.
        mDialoagGetPublicGroup.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                publicGroupDaoHelper.getPublicGroupInfoAlsoSyncMember(mGroupId, getLoginUser().getUser_id(), new VolleyResultAction() {
                    @Override
                    public void requestSuccess(Object response) {
                        myHandler.sendMessage(Message.obtain());
                    }

                    @Override
                    public void requestError(VolleyError e) {
                        myHandler.sendMessage(Message.obtain());
                    }
                });
            }
        }).start();
    }

    /**
     * 显示 数据
     */
    private void showDate() {// 数据
        // Both lists are cleared in place because the adapter holds these instances.
        mPublicGroupMembers.clear();    // 清空 群成员
        mPublicGroupMembersAction.clear();  // 清空 群成员动作

        // 总数据
        mPublicGroup = publicGroupDaoHelper.loadBean(mGroupId);

        // Every row, line, button and the name are reset to hidden or empty first, so a redraw
        // cannot keep state left over from an earlier render.
        mLoyoutContext.setVisibility(View.VISIBLE);
        mImageViewMemo.setVisibility(View.GONE);
        groupNameRow.setEnabled(false);
        mBOut.setVisibility(View.GONE);
        mETName.setText("");
        membersContainer.setVisibility(View.GONE);
        groupNameRow.setVisibility(View.GONE);
        ignoreNotifyRow.setVisibility(View.GONE);
        saveGroupRow.setVisibility(View.GONE);
        groupNameRowLine.setVisibility(View.GONE);
        ignoreNotifyRowLine.setVisibility(View.GONE);
        saveGroupRowLine.setVisibility(View.GONE);
        membersContainer.setVisibility(View.GONE);

        // The group is shown when it exists and is_delete is null or false. With is_delete TRUE
        // everything stays hidden and the grid is empty, because no tiles are added.
        if (mPublicGroup != null && (mPublicGroup.getIs_delete() == null || (mPublicGroup.getIs_delete() != null && !mPublicGroup.getIs_delete()))) {
            mBOut.setVisibility(View.VISIBLE);
            membersContainer.setVisibility(View.VISIBLE);
            groupNameRow.setVisibility(View.VISIBLE);
            ignoreNotifyRow.setVisibility(View.VISIBLE);
            saveGroupRow.setVisibility(View.VISIBLE);
            groupNameRowLine.setVisibility(View.VISIBLE);
            ignoreNotifyRowLine.setVisibility(View.VISIBLE);
            saveGroupRowLine.setVisibility(View.VISIBLE);
            mETName.setText(TextUtils.isEmpty(mPublicGroup.getName()) ? "" : mPublicGroup.getName());
            // Admin status comes from comparing the group's admin user id with the logged-in user
            // inside the SDK helper.
            mIsGroupAdmin = SolsaRoHXSDKHelper.getInstance().checkLoginUserIsGroupAdmin(mPublicGroup.getAdmin_user_id());
            if (mIsGroupAdmin) {
                mImageViewMemo.setVisibility(View.VISIBLE);
                groupNameRow.setEnabled(true);
            }

            // A null is_collection counts as not saved.
            if (mPublicGroup.getIs_collection() != null && mPublicGroup.getIs_collection()) {
                mTBSaveSwitch.setChecked(true);
            } else {
                mTBSaveSwitch.setChecked(false);
            }

            // Mute state is read from ChatGroupManager, while the switch writes it through
            // SolsaRoHXSDKHelper.
            if (ChatGroupManager.getInstance().checkReceiveNotNotifyGroup(mGroupId)) {
                mTBNotNoifySwitch.setChecked(true);
            } else {
                mTBNotNoifySwitch.setChecked(false);
            }

            // 获取群成员，管理员单独取出
            List<PublicGroupToUser> epList = publicGroupToUserDaoHelper.getPublicGroupToUserList(mPublicGroup.getPublic_group_imid()); // 群数据
            if (epList != null) {
                User adminUser = null;
                for (PublicGroupToUser epg : epList) {
                    // User ids are compared without case. For example, stored rows B, A(admin), C
                    // end up as A, B, C. If no row matches, the stored order is kept.
                    if (epg.getUser_id().equalsIgnoreCase(mPublicGroup.getAdmin_user_id())) {
                        adminUser = epg.getUser();
                        continue;
                    }
                    mPublicGroupMembers.add(epg.getUser());
                }

                // 管理员放入到第一个
                if (adminUser != null) {
                    membersContainer.setVisibility(View.VISIBLE);
                    mPublicGroupMembers.add(0, adminUser);
                }

                // The tiles are built after the admin has moved to index 0, so the admin tile
                // comes first.
                mPublicGroupMembersAction.addAll(userToGroupActionType(mPublicGroupMembers));
            }
        }

        // Adapter
        adapter.notifyDataSetChanged();
    }

    /**
     * 群成员退群
     */
    public void OutPublicGroup() {
        // Server call succeeded at the HTTP level; the body's code then decides success or
        // failure.
        VolleyResultAction ResultAction = new VolleyResultAction() {
            @Override
            public void requestSuccess(Object response) {
                // mGson is not declared in this class. The body is parsed into BaseResponse, and
                // only code 200 counts as success.
                BaseResponse br = mGson.fromJson(response.toString(), BaseResponse.class);
                if (br.code == 200) {
                    // Admins leave without a prompt.
                    if (!mIsGroupAdmin) {
                        DialogToolbox.showPromptMin(BaseApplication.getInstance(), "退群成功");
                    }

                    // 获取数据
                    PublicGroup pg = mPublicGroupDaoHelper.loadbeanById(mGroupId);
                    if (pg != null) {
                        pg.setName(mEditTextBody.getText().toString());
                        mPublicGroupDaoHelper.supplementBean(pg);
                    }

                    // 删除重置群
                    mPublicGroupDaoHelper.deleteBean(mGroupId);   // 从淘汽小镇主数据里面清除
                    mChatDaoHelper.deleteBean(mGroupId);        // 从聊天界面条目中清除

                    // 会话列表更新
                    Intent intent = new Intent();
                    intent.setAction("action.refreshPublicGroupList");
                    BaseApplication.getInstance().sendBroadcast(intent);

                    // The chat SDK exit runs in the background only after the server accepted the
                    // leave, and its failures are just logged.
                    new OutPublicGroupThread().start();

                    // 通知chatActivity 退出群
                    noticeChatViewToFinish();

                    // 跳转首页
                    ((BaseApplication) getActivity().getApplication()).gotoMainActivity();

                    mActivity.finish();
                } else {
                    // On a non-200 code the server error is shown and the dialog dismissed,
                    // leaving the screen open for another try.
                    responeMessageError(br);
                    mDialoagOutPublicGroup.dismiss();
                }
            }

            @Override
            public void requestError(VolleyError error) {
                requestVolleyError(error);
                mDialoagOutPublicGroup.dismiss();
            }
        };

        // The map's keys match the {id} and {groupId} placeholders in the request paths.
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("id", getLoginUser().getUser_id());
        parameterMap.put("groupId", mGroupId);
        // Admins call the /admin variant of the endpoint, members the plain one.
        if (mIsGroupAdmin) {
            HttpClient.getInstance().delete("/v1/person/{id}/group/{groupId}/admin", ResultAction, parameterMap);
        } else {
            HttpClient.getInstance().delete("/v1/person/{id}/group/{groupId}", ResultAction, parameterMap);
        }
    }

    /**
     * 通知chatActivity 退出群
     */
    private void noticeChatViewToFinish() {
        // The broadcast carries the "action.chatActivity.uuid" extra that this activity was
        // launched with.
        Intent intent = new Intent();
        intent.setAction("action.chatActivity.finish");
        String uuid = getActivity().getIntent().getExtras().getString("action.chatActivity.uuid");
        intent.putExtra("action.chatActivity.uuid", uuid);
        getActivity().sendBroadcast(intent);
    }

    /**
     * 删除聊天记录
     */
    private Handler removeGroupRecordsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 显示提示
            DialogToolbox.showPromptMin(BaseApplication.getInstance(), "清除记录成功");
        }
    };

    /**
     * Clears the local conversation for mGroupId through the SDK helper off the main thread, then
     * posts to the handler.
     */
    private class removeGroupRecordsThread extends Thread {
        @Override
        public void run() {
            // Message
            Message msg = Message.obtain();

            // 清空会话消息
            SolsaRoHXSDKHelper.getInstance().cleanConversation(mGroupId);

            // 返回
            removeGroupRecordsHandler.sendMessage(msg);
        }
    }

    /**
     * 成员 退群 或者 群主 解散群
     */
    private class OutPublicGroupThread extends Thread {

        /**
         * Admins call exitAndDeleteGroup and members call exitFromGroup. Both callbacks do nothing
         * on success and only log on error.
         */
        @Override
        public void run() {
            if (mIsGroupAdmin) { // 群组主退群
                VolleyResultAction ResultAction = new VolleyResultAction() {
                    @Override
                    public void requestSuccess(Object response) {
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        Log.e("TT", "PublicGroupInfoFragment - > 群主退群失败:" + mGroupId);
                    }
                };
                ChatGroupManager.getInstance().exitAndDeleteGroup(mGroupId, ResultAction);
            } else {// 群成员退群
                VolleyResultAction ResultAction = new VolleyResultAction() {
                    @Override
                    public void requestSuccess(Object response) {
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        Log.e("TT", "PublicGroupInfoFragment - > 成员退群失败:" + mGroupId);
                    }
                };
                ChatGroupManager.getInstance().exitFromGroup(mGroupId, ResultAction);
            }
        }
    }

    /**
     * 是否保存群界面 开关
     */
    private Handler SaveSwitchPublicGroupHandler = new Handler() {
        // Message protocol: arg2 is the action (0 unfollow, 1 follow, 2 rename); arg1 is the
        // result (1 success, 2 server error with its message in obj, 3 empty name, any other value
        // a generic failure). For example, a follow refused by the server arrives as arg2 1, arg1
        // 2 and shows the server's message.
        @Override
        public void handleMessage(Message msg) {
            // 获取数据
            PublicGroup pg = mPublicGroupDaoHelper.loadbeanById(mGroupId);

            // A successful unfollow clears is_collection through updateCollection and then
            // broadcasts a list refresh.
            if (msg.arg2 == 0) { // 网络回调设置值 从网络库删除数据 并 删除本地数据
                if (msg.arg1 == 1) {
                    if (pg != null) {
                        pg.setIs_collection(false);
                        mPublicGroupDaoHelper.updateCollection(pg);
                    }

                    // 删除完 会话列表重新分选
                    Intent intentPublicGroup = new Intent();
                    intentPublicGroup.setAction("action.refreshPublicGroupList");
                    BaseApplication.getInstance().sendBroadcast(intentPublicGroup);

                    DialogToolbox.showPromptMin(mActivity, "取消关注群成功");
                } else {
                    if (msg.arg1 == 2) {
                        DialogToolbox.showPromptMin(mActivity, msg.obj.toString());
                    } else {
                        DialogToolbox.showPromptMin(mActivity, "取消关注群失败");
                    }
                }
            } else if (msg.arg2 == 1) {
                // A successful follow sets is_collection and stores it through supplementBean.
                if (msg.arg1 == 1) {
                    if (pg != null) {
                        pg.setIs_collection(true);
                        mPublicGroupDaoHelper.supplementBean(pg);
                    }

                    // 会话列表刷新
                    Intent intentPublicGroup = new Intent();
                    intentPublicGroup.setAction("action.refreshPublicGroupList");
                    BaseApplication.getInstance().sendBroadcast(intentPublicGroup);

                    DialogToolbox.showPromptMin(mActivity, "关注群成功");
                } else {
                    if (msg.arg1 == 2) {
                        DialogToolbox.showPromptMin(mActivity, msg.obj.toString());
                    } else {
                        DialogToolbox.showPromptMin(mActivity, "关注群失败");
                    }
                }
            } else if (msg.arg2 == 2) {
                // A successful rename updates the visible name, the stored name and the group
                // list, and closes the overlay.
                if (msg.arg1 == 1) {
                    mETName.setText(mEditTextBody.getText().toString());

                    if (pg != null) {
                        pg.setName(mEditTextBody.getText().toString());
                        mPublicGroupDaoHelper.supplementBean(pg);
                    }

                    // 会话列表刷新
                    Intent intentPublicGroup = new Intent();
                    intentPublicGroup.setAction("action.refreshPublicGroupList");
                    BaseApplication.getInstance().sendBroadcast(intentPublicGroup);

                    closeUpdateGroupNameDialog();
                    DialogToolbox.showPromptMin(mActivity, "修改群名称成功");
                } else {
                    if (msg.arg1 == 2) {
                        DialogToolbox.showPromptMin(mActivity, msg.obj.toString());
                    } else if (msg.arg1 == 3) {
                        DialogToolbox.showPromptMin(mActivity, "请输入群聊名");
                    } else {
                        DialogToolbox.showPromptMin(mActivity, "修改群名称失败");
                    }
                }

                // The rename dialog is dismissed for every rename outcome; follow and unfollow
                // show no dialog.
                mDialoagUpdateGroupName.dismiss();
            }
        }
    };

    /**
     * 开启保存群接口 线程
     */
    private class SaveSwitchPublicGroupThread extends Thread {
        /**
         * 0 unfollow, 1 follow, 2 rename; copied into msg.arg2 so the handler can branch on it.
         */
        private int mActionType;

        /**
         * 构造方法 传类型
         *
         * @param actionType 类型 0 删除 1 保存 2 修改群名称
         */
        private SaveSwitchPublicGroupThread(int actionType) {
            mActionType = actionType;
        }

        @Override
        public void run() {
            // Message
            Message msg = Message.obtain();
            // arg1 starts at 0, which the handler treats as a generic failure until a callback
            // sets it.
            msg.arg2 = mActionType;

            // 定义键值对 body
            Gson gson = new Gson();
            HashMap<String, String> parameterMap = new HashMap<String, String>();
            parameterMap.put("id", getLoginUser().getUser_id());
            PublicGroupSaveRequest publicGroupSaveRequest = new PublicGroupSaveRequest();
            // The body carries the group's IM id and is sent only by the follow POST, though it is
            // built for every action.
            publicGroupSaveRequest.setEmname(mPublicGroup.getPublic_group_imid());
            JSONObject requestJSONObject = null;

            try {
                requestJSONObject = new JSONObject(gson.toJson(publicGroupSaveRequest));
            } catch (JSONException e1) {
                e1.printStackTrace();
                // A JSON failure is reported at once with arg1 still 0, and no request is made.
                SaveSwitchPublicGroupHandler.sendMessage(msg);
                return;
            }

            // Code 200 gives arg1 1, any other code gives arg1 2 with the server message, and a
            // transport error leaves arg1 0.
            VolleyResultAction ResultAction = new VolleyResultAction() {
                @Override
                public void requestSuccess(Object response) {
                    // 获取成功
                    Type listType = new TypeToken<PublicGroupSaveResponse>() {
                    }.getType();
                    PublicGroupSaveResponse psr = gson.fromJson(response.toString(), listType);

                    if (psr.code == 200) {
                        msg.arg1 = 1;
                    } else {
                        msg.arg1 = 2;
                        msg.obj = psr.message;
                    }

                    SaveSwitchPublicGroupHandler.sendMessage(msg);
                }

                @Override
                public void requestError(VolleyError error) {
                    SaveSwitchPublicGroupHandler.sendMessage(msg);
                }
            };

            // Unfollow adds groupId so the DELETE path can carry it; follow sends only the user id
            // in the path.
            if (mActionType == 0) {           //  0 删除
                /**
                 * DELETE  /v1/person/{id}/group/{groupId}  删除关注群
                 */
                parameterMap.put("groupId", mGroupId);
                HttpClient.getInstance().delete("/v1/person/{id}/group/{groupId}", ResultAction, parameterMap);
            } else if (mActionType == 1) {   //  1 保存
                /**
                 * POST  /v1/person/{id}/group  关注该群
                 */
                HttpClient.getInstance().post("/v1/person/{id}/group", ResultAction, parameterMap, requestJSONObject);
            } else if (mActionType == 2) {   //  2 保存群名称
                // Renaming makes no HTTP call. A name that is blank after trimming, such as "   ",
                // gives arg1 3, while a valid name is sent untrimmed.
                if (mEditTextBody.getText().toString().trim().equals("")) {
                    msg.arg1 = 3;
                    SaveSwitchPublicGroupHandler.sendMessage(msg);
                } else {
                    // The SDK helper returns a boolean directly on this thread, which maps to arg1
                    // 1 or 0.
                    if (SolsaRoHXSDKHelper.getInstance().updatePublicGroupName(mGroupId, mEditTextBody.getText().toString())) {
                        msg.arg1 = 1;
                    } else {
                        msg.arg1 = 0;
                    }
                    SaveSwitchPublicGroupHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * 获取群的成员数组
     *
     * @param userList
     * @return
     */
    private List<GroupActionType> userToGroupActionType(List<User> userList) {
        // 传参数
        List<GroupActionType> GroupActionTypeList = new ArrayList<GroupActionType>();
        // Each member becomes a type 1 tile keyed by its chat name. For example, three members
        // give three tiles, plus the add tile, plus a delete tile for an admin: five tiles for an
        // admin and four for anyone else.
        for (User u : userList) {
            GroupActionType GroupActionType1 = new GroupActionType(u.getEmname(), 1, u);
            GroupActionTypeList.add(GroupActionType1);
        }

        // 添加操作按钮
        GroupActionType addGroupActionType = new GroupActionType(null, 2, null);
        // The add tile is always present, even when the member list is empty.
        GroupActionTypeList.add(addGroupActionType);

        // 是否显示删除按钮
        if (mIsGroupAdmin) {
            GroupActionType delGroupActionType = new GroupActionType(null, 3, null);
            GroupActionTypeList.add(delGroupActionType);
        }

        return GroupActionTypeList;
    }

    /**
     * 管理删除群成员 点击接口
     */
    CallbackAction removeUserAction = new CallbackAction() {
        // obj is the tapped tile; a null obj does nothing. Removal goes by the member's chat name
        // and returns a bolts Task.
        @Override
        public void success(Object obj) {
            if (obj != null) {
                mDialoagDelUser.show();
                final GroupActionType mUser = (GroupActionType) obj;
                ChatGroupManager.getInstance().removeUserFromGroup(mGroupId, mUser.getmUser().getEmname()).continueWith(new Continuation<Void, Void>() {
                    // The continuation runs on Task.UI_THREAD_EXECUTOR, so the lists, adapter and
                    // dialog are touched on the main thread.
                    @Override
                    public Void then(Task task) throws Exception {
                        mDialoagDelUser.dismiss();

                        // Success means the task neither faulted nor was cancelled. The tile and
                        // user are then removed and the remaining member list is saved as the
                        // group's membership.
                        if ((!task.isFaulted()) && (!task.isCancelled())) {
                            mPublicGroupMembersAction.remove(mUser);
                            mPublicGroupMembers.remove(mUser.getmUser());
                            publicGroupToUserDaoHelper.savePublicGroupToUsers(mGroupId, mPublicGroupMembers);
                            adapter.notifyDataSetChanged();
                            DialogToolbox.showPromptMin(BaseApplication.getInstance(), "踢出成员成功");
                        } else {
                            DialogToolbox.showPromptMin(BaseApplication.getInstance(), "踢出成员失败");
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        }

        // Not used by this screen; the adapter reports clicks only through success.
        @Override
        public void error(int errorid, Object obj) {
        }
    };

    /**
     * 显示或隐藏删除群成员图标 点击接口
     */
    CallbackAction showRemoveAction = new CallbackAction() {
        // Flips the adapter's delete-icon mode on each tap of the delete tile.
        @Override
        public void success(Object obj) {
            // 显示 删除动作
            adapter.setIsShowDelIcon(!adapter.getIsShowDelIcon());
            adapter.notifyDataSetChanged();
        }

        @Override
        public void error(int errorid, Object obj) {
        }
    };

    /**
     * 添加成员界面
     */
    CallbackAction addUserAction = new CallbackAction() {
        // Delete mode is switched off before leaving for the picker, so the grid comes back in
        // normal mode.
        @Override
        public void success(Object obj) {
            // 隐藏 删除图标
            adapter.setIsShowDelIcon(false);
            adapter.notifyDataSetChanged();

            // Current members' user ids are passed to the picker, so it can exclude or mark people
            // who are already in the group. Request code 2 must match the check in
            // onActivityResult.
            final String[] mNewGroupUsersList = new String[mPublicGroupMembers.size()];
            for (int i = 0, len = mPublicGroupMembers.size(); i < len; i++) {
                mNewGroupUsersList[i] = mPublicGroupMembers.get(i).getUser_id();
            }
            // Request code 2 and the existing members' user ids are handed to the picker.
            ActivityFriendTree2.gotoFriendListChoice(mFragment, 2, "", mNewGroupUsersList, R.string.x_pubicgroup_info_add_user);
        }

        @Override
        public void error(int errorid, Object obj) {
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK. Any other request or result code is ignored.
        if (requestCode == 2 && resultCode == -1) {
            // The picker returns user ids; the chat group invites by chat name
            final String[] newGroupUsers = data.getExtras().getStringArray("newfriend");
            for (int i = 0; i < newGroupUsers.length; i++) {
                // The array is overwritten in place, so after the loop it holds chat names, not
                // user ids.
                newGroupUsers[i] = mUserDaoHelper.loadUserById(newGroupUsers[i]).getEmname();
            }
            // The dialog is dismissed by JoinPublicGroupHandler whatever the outcome.
            mDialoagJoin.show();
            new JoinPublicGroupThrad(newGroupUsers).start();
        }
    }

    /**
     * 开启新线程 返回群成员
     */
    private class JoinPublicGroupThrad extends Thread {
        /**
         * Chat names of the users to invite, set in onActivityResult.
         */
        private String[] mNewGroupUsers;

        public JoinPublicGroupThrad(String[] newGroupUsers) {
            mNewGroupUsers = newGroupUsers;
        }

        @Override
        public void run() {
            // obj is set only on success, so the handler reads a null obj as failure.
            final Message msg = Message.obtain();
            VolleyResultAction resultAction = new VolleyResultAction() {
                @Override
                public void requestSuccess(Object response) {
                    msg.obj = mNewGroupUsers;
                    JoinPublicGroupHandler.sendMessage(msg);
                }

                @Override
                public void requestError(VolleyError error) {
                    JoinPublicGroupHandler.sendMessage(msg);
                }
            };
            ChatGroupManager.getInstance().inviteUser(mGroupId, mNewGroupUsers, resultAction);
        }
    }

    private Handler JoinPublicGroupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For example, group A(admin), B with C invited gives members A, B, C and tiles A, B,
            // C, add, delete. New users are appended after existing members and the whole list is
            // saved.
            if (msg.obj != null) {
                // 添加用户
                final String[] mNewGroupUsers = (String[]) msg.obj;
                final List<String> mNewGroupUsersList = Arrays.asList(mNewGroupUsers);
                List<User> addUser = mUserDaoHelper.loadUserByEmName(mNewGroupUsersList);
                // A null result from the DAO counts as no users found: membership stays the same,
                // but the success prompt still shows.
                if (addUser == null) {
                    addUser = new ArrayList<User>();
                }

                // 添加群成员
                mPublicGroupMembers.addAll(addUser);
                publicGroupToUserDaoHelper.savePublicGroupToUsers(mGroupId, mPublicGroupMembers);

                // Adapter
                mPublicGroupMembersAction.clear();
                mPublicGroupMembersAction.addAll(userToGroupActionType(mPublicGroupMembers));
                adapter.notifyDataSetChanged();

                // 显示提示
                DialogToolbox.showPromptMin(BaseApplication.getInstance(), "群成员添加成功");
            } else {
                DialogToolbox.showPromptMin(BaseApplication.getInstance(), "添加成员失败");
            }
            // Reached on both paths, so the join dialog never stays open after a result.
            mDialoagJoin.dismiss();
        }
    };
}
