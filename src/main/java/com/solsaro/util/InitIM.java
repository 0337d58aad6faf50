/*
 * Sets up the chat SDK once per process and feeds its events into the app's local chat records.
 * The private constructor is reached through getInstance. It registers broadcast receivers for new
 * messages and for read and delivery acks, and attaches connection, contact and group listeners
 * plus an event listener. Each new or offline message becomes a Chat keyed by the sender for
 * single chats or by the group id for group chats, and newMessageAction saves it on a worker
 * thread. Other methods open ChatActivity, log in and out, run group calls that report through
 * VolleyResultAction, and edit the silent-group list kept by BaseApplication.
 */
package com.solsaro.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.applib.model.GTPushBean;
import com.easemob.applib.model.HXSendAttachInfo;
import com.easemob.applib.model.PushBodyBean;
import com.easemob.applib.utils.HXChatAction;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.EMNotifier;
import com.easemob.chat.GroupChangeListener;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.video.util.ImageLongClickDialog;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.NetUtils;
import com.example.client_util.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.GeneralActivity;
import com.solsaro.dao.operate.DbUserOperations;
import com.solsaro.dao.operate.FriendOperations;
import com.solsaro.dao.operate.PublicGroupOperations;
import com.solsaro.dao.parent.Chat;
import com.solsaro.dao.parent.PublicGroup;
import com.solsaro.dao.parent.User;
import com.solsaro.dao.beans.PublicGroupResponse;
import com.solsaro.dao.request.ChatRequest;
import com.solsaro.views.Dialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class InitIM {

	/**
	 * Lazily created singleton. getInstance has no synchronization, and only the context passed on
	 * the very first call is used; later arguments are ignored.
	 */
	private static InitIM instance;
	/**
	 * Static activity used to post login-success and disconnect handling onto the UI thread. While
	 * it is null, those steps are skipped entirely.
	 */
	private static Activity mActivity;
	private Context mApplicatonContextm;
	private DbUserOperations mDbUserOperations;
	private FriendOperations mFriendOperations;
	/**
	 * Written by IMChatUserInfoAction.setNickName with the activity that last asked for a
	 * nickname.
	 */
	public Activity mActivityChat;
	private IMChatUserInfoAction mIMChatUserInfoAction;

	public static InitIM getInstance(Context applicatonContextm) {
		if (instance == null) {
			instance = new InitIM(applicatonContextm);
		}
		return instance;
	}

	public void setActivity(Activity activity) {
		InitIM.mActivity = activity;
	}

	/**
	 * The SDK gets auto-login and init first. setAppInited is called only after every receiver and
	 * listener is registered, so the handlers exist before the SDK is told the app is ready.
	 */
	private InitIM(Context applicatonContextm) {
		Log.i("TT", "IM:环信初始化");
		this.mApplicatonContextm = applicatonContextm;
		this.mFriendOperations = FriendOperations.getInstance(this.mApplicatonContextm);
		this.mDbUserOperations = DbUserOperations.getInstance(this.mApplicatonContextm);
		this.mIMChatUserInfoAction = new IMChatUserInfoAction();
		EMChat.getInstance().setAutoLogin(true);
		EMChat.getInstance().init(applicatonContextm);
		EMChat.getInstance().setDebugMode(false);
		// 注册新消息广播接收
		NewMessageBroadcastReceiver msgReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// Priority 3 puts this receiver ahead of lower-priority receivers for the same action. Its
		// onReceive calls abortBroadcast, which stops the ordered broadcast from reaching them.
		intentFilter.setPriority(3);
		applicatonContextm.registerReceiver(msgReceiver, intentFilter);
		// Read acks must be switched on in the chat options, or ackMessageReceiver below would
		// have nothing to receive.
		EMChatManager.getInstance().getChatOptions().setRequireAck(true);
		IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
		ackMessageIntentFilter.setPriority(3);
		applicatonContextm.registerReceiver(ackMessageReceiver, ackMessageIntentFilter);
		// Delivery acks are enabled the same way. Their receiver is registered at priority 5,
		// above the other two receivers.
		EMChatManager.getInstance().getChatOptions().setRequireDeliveryAck(true);
		IntentFilter deliveryAckMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getDeliveryAckMessageBroadcastAction());
		deliveryAckMessageIntentFilter.setPriority(5);
		applicatonContextm.registerReceiver(deliveryAckMessageReceiver, deliveryAckMessageIntentFilter);
		EMContactManager.getInstance().setContactListener(new MyContactListener());
		EMChatManager.getInstance().addConnectionListener(new MyConnectionListener());
		EMGroupManager.getInstance().addGroupChangeListener(new MyGroupChangeListener());
		EMChat.getInstance().setAppInited();
		EMChatManager.getInstance().registerEventListener(new EMEventListener() {
			@Override
			public void onEvent(EMNotifierEvent event) {
				// The data is cast only when it is a single EMMessage. For EventOfflineMessage it
				// is a list, so message stays null and the list is handled in its own case.
				EMMessage message = null;
				if (event.getData() instanceof EMMessage) {
					message = (EMMessage) event.getData();
				}
				switch (event.getEvent()) {
					case EventNewMessage: {
						Chat chat = new Chat();
						// This case dereferences message directly, so it requires the SDK to
						// supply an EMMessage as the data of a new-message event.
						if (message.getChatType() == ChatType.Chat) {
							chat.setChat_imid(message.getFrom());
						} else if (message.getChatType() == ChatType.GroupChat) {
							chat.setChat_imid(message.getTo());
						} else if (message.getChatType() == ChatType.ChatRoom) {
							// This break exits the whole switch, so a chat-room message never
							// reaches newMessageAction.
							break;
						}
						newMessageAction(chat, message);
						break;
					}
					case EventOfflineMessage: {
						List<EMMessage> messages = null;
						try {
							// Erasure means the cast checks only that the data is a List. Any
							// other type throws, is caught and leaves messages null, so the batch
							// is skipped.
							messages = (List<EMMessage>) event.getData();
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (messages != null) {
							// Each message gets its own Chat and worker thread. A chat-room
							// message is skipped, and the rest of the batch is still handled.
							for (EMMessage msg : messages) {
								Chat chat = new Chat();
								if (msg.getChatType() == ChatType.Chat) {
									chat.setChat_imid(msg.getFrom());
								} else if (msg.getChatType() == ChatType.GroupChat) {
									chat.setChat_imid(msg.getTo());
								} else if (msg.getChatType() == ChatType.ChatRoom) {
									continue;
								}
								newMessageAction(chat, msg);
							}
						}
						break;
					}
				}
			}
		});
	}

	public void launchSingleChat(Activity activity, String emname, String userId) {
		// Does nothing when the activity is null or either id is empty. The title extra comes from
		// the friend memo name of the stored user with this userId.
		if (activity != null && !TextUtils.isEmpty(emname) && !TextUtils.isEmpty(userId)) {
			Intent intnet = new Intent();
			intnet.setClass(activity, ChatActivity.class);
			intnet.putExtra("chatType", 1);
			intnet.putExtra("emname", emname);
			intnet.putExtra("userId", userId);
			intnet.putExtra("userName", this.mFriendOperations.getMemoName(this.mDbUserOperations
					.loadUserById(userId)));
			activity.startActivity(intnet);
		}
	}

	/**
	 * Entries from otherInfo are put after the fixed extras, so a map key such as userName or
	 * chatType replaces the value set above.
	 */
	public void launchSingleChat(Activity activity, String emname, String userId, Map<String, String> otherInfo) {
		if (activity != null && !TextUtils.isEmpty(emname) && !TextUtils.isEmpty(userId)) {
			Intent intnet = new Intent();
			intnet.setClass(activity, ChatActivity.class);
			intnet.putExtra("chatType", 1);
			intnet.putExtra("emname", emname);
			intnet.putExtra("userId", userId);
			intnet.putExtra("userName", this.mFriendOperations.getMemoName(this.mDbUserOperations
					.loadUserById(userId)));
			if (otherInfo != null && !otherInfo.isEmpty()) {
				for (String key : otherInfo.keySet()) {
					intnet.putExtra(key, otherInfo.get(key));
				}
			}
			activity.startActivity(intnet);
		}
	}

	public void launchGroupChat(Activity activity, String emname) {
		// Group chats use chatType 2 and carry only the group emname, with no userId or userName
		// extras.
		if (activity != null && !TextUtils.isEmpty(emname)) {
			Intent intnet = new Intent();
			intnet.setClass(activity, ChatActivity.class);
			intnet.putExtra("chatType", 2);
			intnet.putExtra("emname", emname);
			activity.startActivity(intnet);
		}
	}

	public void launchGroupChat(Activity activity, String emname, Map<String, String> otherInfo) {
		if (activity != null && !TextUtils.isEmpty(emname)) {
			Intent intnet = new Intent();
			intnet.setClass(activity, ChatActivity.class);
			intnet.putExtra("chatType", 2);
			intnet.putExtra("emname", emname);
			// As in the single-chat overload, map entries are written last and override any fixed
			// extra with the same key.
			if (otherInfo != null && !otherInfo.isEmpty()) {
				for (String key : otherInfo.keySet()) {
					intnet.putExtra(key, otherInfo.get(key));
				}
			}
			activity.startActivity(intnet);
		}
	}

	/**
	 * 登录
	 */
	public void login(final Activity activity, final String name, final String password
			, final CallbackAction callbakc) {
		// The SDK login runs on a new thread, and both outcomes are posted to the given activity's
		// UI thread, so activity and callbakc must be non-null. On success, conversations are
		// loaded before callbakc.success(null) is called. Every failure is reported as error(0,
		// 0), without the SDK code or message.
		new Thread(new Runnable() {

			@Override
			public void run() {
				EMChatManager.getInstance().login(name, password, new EMCallBack() {

					@Override
					public void onSuccess() {
						Log.e("TT", "IM:登录环信服务器成功");
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								loadAllConversations();
								callbakc.success(null);
								Log.i("TT", "IM:登陆聊天服务器成功！");
							}
						});
					}

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(int code, String message) {
						Log.e("TT", "IM:登录环信服务器失败");
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								callbakc.error(0, 0);
							}
						});
					}
				});
			}
		}).start();
	}

	/**
	 * 登录检查
	 */
	public void checkLogin() {
		// Acts only while the app reports a login and its current user has a non-empty user id,
		// emname and empwd. Otherwise it just logs that the user data is bad.
		if (BaseApplication.getInstance().hasLogin()) {
			if (BaseApplication.getInstance().getCurrentUser() != null
					&& !TextUtils.isEmpty(BaseApplication.getInstance().getCurrentUser().getUser_id())
					&& !TextUtils.isEmpty(BaseApplication.getInstance().getCurrentUser().getEmname())
					&& !TextUtils.isEmpty(BaseApplication.getInstance().getCurrentUser().getEmpwd())) {
				Log.i("TT", "IM:登录检查-isLoggedIn:"
						+ EMChat.getInstance().isLoggedIn() + "  isConnected"
						+ EMChatManager.getInstance().isConnected());
				// A new login is started only when the SDK is not both logged in and connected.
				// Being logged in while disconnected still triggers a login.
				if (EMChat.getInstance().isLoggedIn() && EMChatManager.getInstance().isConnected()) {
					Log.i("TT", "IM:登录检查-已登录");
				} else {
					Log.i("TT", "IM:登录检查-未登录，开始登录...");
					new Thread(new Runnable() {

						@Override
						public void run() {
							// The credentials are read from BaseApplication on the worker thread,
							// so they are those of the current user at that moment. A failed login
							// is only logged; nothing retries it.
							EMChatManager.getInstance().login(BaseApplication.getInstance().getCurrentUser().getEmname(),
									BaseApplication.getInstance().getCurrentUser().getEmpwd(), new EMCallBack() {

										@Override
										public void onSuccess() {
											Log.i("TT", "IM:自动登录IM服务器成功");
											if (mActivity != null) {
												mActivity.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														loadAllConversations();
													}
												});
											}
										}

										@Override
										public void onProgress(int progress, String status) {
										}

										@Override
										public void onError(int code, String message) {
											Log.e("TT", "IM:自动登录IM服务器失败");
										}
									});
						}
					}).start();
				}
			} else {
				Log.e("TT", "IM:自动登录IM服务器  用户信息错误");
			}
		}
	}

	/**
	 * 加载群组列表
	 */
	public void loadAllConversations() {
		// Groups are loaded before conversations. Any exception from either is logged and
		// swallowed, so callers get no sign of whether loading worked.
		try {
			EMGroupManager.getInstance().loadAllGroups();
			EMChatManager.getInstance().loadAllConversations();
		} catch (Exception e) {
			Log.e("TT", "IM:获取家长本地群组和聊天记录(loadAllConversations)ERROR");
			e.printStackTrace();
		}
	}

	/**
	 * 重连
	 */
	public void Chonglian() {

	}

	/**
	 * 登出
	 */
	public void loginOut() {
		EMChatManager.getInstance().logout();
	}

	public void loginOut(final CallbackAction action) {
		// Success is passed on as success(null). Every failure becomes error(0, null), dropping
		// the SDK's code and message.
		EMChatManager.getInstance().logout(new EMCallBack() {

			@Override
			public void onSuccess() {
				action.success(null);
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
				action.error(0, null);
			}
		});
	}

	/**
	 * 创建公开群
	 */
	public void createPublicGroup(String groupName, String desc, String[] userNames, VolleyResultAction vra) {
		try {
			// Runs on the caller's thread and calls createPrivateGroup with true as its last
			// argument. A returned group is cached locally and handed to vra as a PublicGroup
			// whose admin id is the group's username and whose desc is never null. A null group
			// and an EaseMobException both end in requestError(null).
			EMGroup eMGroup = EMGroupManager.getInstance().createPrivateGroup(groupName, desc, userNames,
					true);
			if (eMGroup != null) {
				EMGroupManager.getInstance().createOrUpdateLocalGroup(eMGroup);
				PublicGroup publicGroup = new PublicGroup();
				publicGroup.setPublic_group_imid(eMGroup.getGroupId());
				publicGroup.setAdmin_user_id(eMGroup.getUsername());
				publicGroup.setName(eMGroup.getName());
				publicGroup.setDesc(desc == null ? "" : desc);
				vra.requestSuccess(publicGroup);
			} else {
				vra.requestError(null);
			}
		} catch (EaseMobException e) {
			e.printStackTrace();
			vra.requestError(null);
		}
	}

	/**
	 * 群主解散群
	 */
	public void dissolutionPublicGroup(String groupName, VolleyResultAction vra) {
		try {
			// The argument is passed straight to exitAndDeleteGroup as the group id. This method
			// and the three that follow share one pattern: requestSuccess(null) after the SDK call
			// returns, and requestError(null) on EaseMobException.
			EMGroupManager.getInstance().exitAndDeleteGroup(groupName);
			vra.requestSuccess(null);
		} catch (EaseMobException e) {
			e.printStackTrace();
			vra.requestError(null);
		}
	}

	/**
	 * 邀请加入群
	 */
	public void userJoinPublicGroup(String groupId, String[] userNames, VolleyResultAction vra) {
		try {
			// Invites all given users at once with a null reason. Whether the whole call succeeds
			// or fails is all that vra learns.
			EMGroupManager.getInstance().inviteUser(groupId, userNames, null);
			vra.requestSuccess(null);
		} catch (EaseMobException e) {
			e.printStackTrace();
			vra.requestError(null);
		}
	}

	/**
	 * 群主移除群成员 groupId 聊天室id username 要删除群聊的用户id
	 */
	public void userRemovePublicGroup(String groupId, String userName, VolleyResultAction vra) {
		try {
			EMGroupManager.getInstance().removeUserFromGroup(groupId, userName);
			vra.requestSuccess(null);
		} catch (EaseMobException e) {
			e.printStackTrace();
			vra.requestError(null);
		}
	}

	/**
	 * 群成员退群
	 */
	public void userOutPublicGroup(String groupId, VolleyResultAction vra) {
		try {
			EMGroupManager.getInstance().exitFromGroup(groupId);
			vra.requestSuccess(null);
		} catch (EaseMobException e) {
			e.printStackTrace();
			vra.requestError(null);
		}
	}

	/**
	 * 获取聊天室详情(公共方法)--(根据ID，获取当前用户的群信息)
	 */
	public PublicGroupResponse getPublicGroupInfo(String grounId, boolean isChat, boolean isCollection
			, VolleyResultAction vra) {
		// Always goes to the server and never reads the local cache. This method calls vra itself
		// only on failure; on success, vra is passed on to saveNetPublicGroup, which makes the
		// final callback. When getGroupFromServer throws, pgr is still null, so null is returned.
		PublicGroupResponse pgr = null;
		try {
			EMGroup group = EMGroupManager.getInstance().getGroupFromServer(grounId);
			// The server result is cached locally before it is read. If the group comes back null,
			// vra.requestError is called and null is returned.
			if (group == null) {
				vra.requestError(null);
				return null;
			}
			EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
			pgr = new PublicGroupResponse();
			List<String> memberIdList = group.getMembers();
			User adminUser = new User();
			List<User> memberList = new ArrayList<User>();
			pgr.set_id(group.getGroupId());
			pgr.setName(group.getGroupName());
			pgr.setDesc(group.getDescription());
			adminUser.setEmname(group.getOwner());
			pgr.setAdmin(adminUser);
			// The owner is skipped here and then inserted at index 0, so the list starts with the
			// owner and holds it once. Example: members [a, owner, b] become [owner, a, b]. If the
			// owner is not among the members it is still placed first.
			for (String memberId : memberIdList) {
				if (!memberId.equals(group.getOwner())) {
					User member = new User();
					member.setEmname(memberId);
					memberList.add(member);
				}
			}
			memberList.add(0, adminUser);
			pgr.setMembers(memberList);
			// isChat and isCollection are passed through unchanged to the database save.
			PublicGroupOperations.getInstance(BaseApplication.getInstance()).saveNetPublicGroup(pgr, isChat
					, isCollection, vra);// 保存到数据库
		} catch (EaseMobException e) {
			e.printStackTrace();
			vra.requestError(null);
		}
		return pgr;
	}

	/**
	 * （生命周期-群聊界面数据获取）－－获取聊天室详情(公共方法)--(根据ID，获取当前用户的群信息)
	 */
	public PublicGroup getPublicGroupInfo(PublicGroup publicGroup) {
		try {
			// Refreshes the caller's object in place and returns that same object. A null server
			// result leaves its fields unchanged, and an EaseMobException returns null instead.
			EMGroup group = EMGroupManager.getInstance().getGroupFromServer(
					publicGroup.getPublic_group_imid());
			EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
			if (group != null) {
				publicGroup.setName(group.getGroupName());
				publicGroup.setDesc(group.getDescription());
				publicGroup.setAdmin_user_id(group.getOwner());
			}
		} catch (EaseMobException e) {
			e.printStackTrace();
			publicGroup = null;
		}
		return publicGroup;
	}

	/**
	 * （生命周期-群聊界面数据获取）－－获取聊天室详情(公共方法)--(根据ID，获取当前用户的群信息)
	 */
	public PublicGroup getPublicGroupInfo(String groupid) {
		PublicGroup group = null;
		try {
			// Checks the SDK's local group first and fetches and caches from the server only when
			// it is missing. If neither yields a group, a blank PublicGroup with no fields set is
			// returned; null means an EaseMobException was thrown.
			EMGroup group1 = EMGroupManager.getInstance().getGroup(groupid);
			if (group1 == null) {
				group1 = EMGroupManager.getInstance().getGroupFromServer(groupid);
				EMGroupManager.getInstance().createOrUpdateLocalGroup(group1);
			}
			group = new PublicGroup();
			if (group1 != null) {
				group.setPublic_group_imid(groupid);
				group.setName(group1.getGroupName());
				group.setDesc(group1.getDescription());
				group.setAdmin_user_id(group1.getOwner());
			}
		} catch (EaseMobException e) {
			Log.e("TT", "IM:获取群信息失败(EMGroup ERROR getPublicGroupInfo)");
			e.printStackTrace();
			group = null;
		}
		return group;
	}

	/**
	 * （服务器拉取－－群聊消息数据获取）－－获取聊天室详情(公共方法)--(根据ID，获取当前用户的群信息)
	 */
	public PublicGroup getPublicGroupInfoForService(String groupid) {
		PublicGroup group = null;
		try {
			// Unlike the overload above, this always fetches from the server and caches the
			// result. The same blank-versus-null return rule applies.
			EMGroup group1 = EMGroupManager.getInstance().getGroupFromServer(groupid);
			EMGroupManager.getInstance().createOrUpdateLocalGroup(group1);
			group = new PublicGroup();
			if (group1 != null) {
				group.setPublic_group_imid(groupid);
				group.setName(group1.getGroupName());
				group.setDesc(group1.getDescription());
				group.setAdmin_user_id(group1.getOwner());
			}
		} catch (EaseMobException e) {
			Log.e("TT", "IM:获取群信息失败(EMGroup ERROR  getPublicGroupInfoForService)");
			e.printStackTrace();
			group = null;
		}
		return group;
	}

	/**
	 * 修改群名称 groupId 聊天室id newGroupName 聊天室新名称
	 */
	public boolean updatePublicGroupName(String groupId, String newGroupName) {
		try {
			// Returns false without calling the SDK when either argument is null or empty. It also
			// returns false when changeGroupName throws.
			if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(newGroupName)) {
				EMGroupManager.getInstance().changeGroupName(groupId, newGroupName);
				return true;
			}
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 判断当前登陆用户是否是群主
	 */
	public Boolean checkLoginUserIsGroupAdmin(PublicGroupResponse publicGroup) {
		// True only when the group and its admin are set and the SDK's logged-in username equals
		// the admin emname exactly, case included. Requires an SDK user to be logged in, since
		// getCurrentUser is dereferenced.
		if (publicGroup != null && publicGroup.getAdmin() != null
				&& EMChatManager.getInstance().getCurrentUser().equals(publicGroup.getAdmin().getEmname())) {
			return true;
		} else {
			return false;
		}
	}

	public void newMessageAction(Chat chat, EMMessage message) {
		// Each message gets its own thread with no queue, so saves for different messages can
		// finish in any order. chat must already carry its chat_imid.
		new NewMessageActionThraad(chat, message).start();
	}

	private class NewMessageActionThraad extends Thread {

		private Chat mChat;
		private EMMessage mMessage;

		public NewMessageActionThraad(Chat chat, EMMessage message) {
			this.mChat = chat;
			this.mMessage = message;
		}

		@Override
		public void run() {
			Log.i("TT", "IM:新消息操作(发送或接收)");
			// Single chats get type 1, and user_imid is copied from chat_imid. A one-user list
			// holding only the emname is saved first. The preview is written only from that save's
			// success callback, so a failed user save drops the preview.
			if (this.mMessage.getChatType() == ChatType.Chat) {
				this.mChat.setType(1);
				this.mChat.setUser_imid(this.mChat.getChat_imid());
				List<User> userList = new ArrayList<User>();
				User user = new User();
				user.setEmname(this.mChat.getChat_imid());
				userList.add(user);
				VolleyResultAction vra = new VolleyResultAction() {

					@Override
					public void requestSuccess(Object response) {
						saveNewMessage(NewMessageActionThraad.this.mChat, NewMessageActionThraad.this.mMessage);
					}

					@Override
					public void requestError(VolleyError error) {
						Log.e("TT", "IM:单聊记录保存失败");
					}
				};
				DbUserOperations.getInstance(mApplicatonContextm).saveNetUserList(userList, vra);
			} else if (this.mMessage.getChatType() == ChatType.GroupChat) {
				// Group chats get type 2 and the group id. The group is fetched from the server
				// and stored for every group message, and the preview is saved only when that
				// chain reports success.
				this.mChat.setType(2);
				this.mChat.setPublicgroup_id(this.mChat.getChat_imid());
				VolleyResultAction vra = new VolleyResultAction() {

					@Override
					public void requestSuccess(Object response) {
						saveNewMessage(NewMessageActionThraad.this.mChat, NewMessageActionThraad.this.mMessage);
					}

					@Override
					public void requestError(VolleyError error) {
						Log.e("TT", "IM:群聊记录保存失败");
					}
				};
				getPublicGroupInfo(this.mChat.getChat_imid(), true, false, vra);
			} else if (this.mMessage.getChatType() == ChatType.ChatRoom) {

			}
		}
	}

	/**
	 * 获取最新消息(单个)
	 */
	public void getNewMessageByID(Chat chat) {
		// Writes the preview of the conversation's last message through saveNewMessage, which may
		// also raise the unread count. A missing conversation or an empty conversation does
		// nothing.
		EMConversation conversation = getEMConversation(chat.getChat_imid());
		if (conversation != null) {
			EMMessage message = conversation.getLastMessage();
			if (message != null) {
				saveNewMessage(chat, message);
			}
		}
	}

	/**
	 * 获取最新消息(所有的)
	 */
	public void getNewMessage() {
		// Walks every stored Chat and, where a conversation has a last message, overwrites the
		// preview text and time and calls update. Unlike saveNewMessage it never changes unread
		// counts. When the SDK reports no login, nothing is updated and no broadcast is sent.
		List<Chat> allChat = BaseApplication.getInstance().getNetComponent().getChatDaoHelper().getAllChat();
		try {
			List<Chat> chats = allChat;
			if (!EMChat.getInstance().isLoggedIn()) {
				Log.i("TT", "IM:获取某个单聊或群聊的最新消息失败，用户未登录(getNewMessage  )");
			} else {
				if (chats != null) {
					for (Chat c : chats) {
						EMConversation conversation = getEMConversation(c.getChat_imid());
						if (conversation != null) {
							EMMessage message = conversation.getLastMessage();
							if (message != null) {
								c.setNew_information_date(TimeAction.getTimeAction().fromatDate(message.getMsgTime()));
								c.setNew_information(getNewMessageStr(message));
								c.update();
							}
						}
					}
					// 发送刷新列表广播
					Intent intent = new Intent();
					// The refresh broadcast goes out whenever the chat list is non-null, even if
					// no row changed.
					intent.setAction("action.refreshChatList");
					BaseApplication.getInstance().sendBroadcast(intent);
				}
			}
		} catch (Exception e) {
			Log.e("TT", "IM:获取某个单聊或群聊的最新消息Exception(getNewMessage )");
			e.printStackTrace();
		}
	}

	/**
	 * 根据环信ID拿消息
	 */
	private EMConversation getEMConversation(String imid) {
		// Turns any exception from getConversation into null, so callers only need a null check.
		EMConversation conversation = null;
		try {
			conversation = EMChatManager.getInstance().getConversation(imid);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TT", "IM:根据环信ID拿消息ERROR(getEMConversation )");
			conversation = null;
		}
		return conversation;
	}

	private void saveNewMessage(Chat chat, EMMessage msg) {
		// The time and text preview are set on chat before it is written with supplementchat.
		chat.setNew_information_date(TimeAction.getTimeAction().fromatDate(msg.getMsgTime()));
		chat.setNew_information(getNewMessageStr(msg));
		long dd = BaseApplication.getInstance().getNetComponent().getChatDaoHelper()
				.supplementchat(chat);
		// Only a positive return from supplementchat counts as saved. Only then, and only when the
		// sender differs from the current user's emname, is the unread count raised. Example: a
		// peer's message saved with 1 adds one unread; the user's own sent message adds none.
		if (dd <= 0) {
			Log.e("TT", "IM:保存聊天记录到数据库失败(saveNewMessage)");
		} else {
			// Requires BaseApplication to hold a current user, because its emname is read without
			// a null check.
			if (!msg.getFrom().equals(BaseApplication.getInstance().getCurrentUser().getEmname())) {
				BaseApplication.getInstance().getNetComponent().getChatDaoHelper()
						.addNewCountByChatId(chat.getChat_imid());
			}
		}
	}

	/**
	 * 获取消息类型(拿到某个类型得文字)
	 */
	private String getNewMessageStr(EMMessage msg) {
		String message = "";
		// Only text messages yield their own body text, and the cast relies on TXT messages
		// carrying a TextMessageBody. Every other type maps to a fixed bracketed label, with a
		// generic label for any type not listed.
		if (msg.getType() == Type.TXT) {
			TextMessageBody txtBody = (TextMessageBody) msg.getBody();
			message = txtBody.getMessage();
		} else if (msg.getType() == Type.IMAGE) {
			message = "[图片]";
		} else if (msg.getType() == Type.VOICE) {
			message = "[语音]";
		} else if (msg.getType() == Type.VIDEO) {
			message = "[视频]";
		} else if (msg.getType() == Type.LOCATION) {
			message = "[地理位置]";
		} else if (msg.getType() == Type.FILE) {
			message = "[文件]";
		} else if (msg.getType() == Type.CMD) {
			message = "[透传消息]";
		} else {
			message = "[新消息]";
		}
		return message;
	}

	public boolean removeAllConversation(String emid) {
		if (!TextUtils.isEmpty(emid)) {
			// The local database row is cleaned only after the SDK reports the conversation
			// cleared. An empty id or a failed SDK clear returns false and leaves the row.
			if (EMChatManager.getInstance().clearConversation(emid)) {
				BaseApplication.getInstance().getNetComponent().getChatDaoHelper().cleanChatById(emid);
				return true;
			}
		}
		return false;
	}

	private class MyConnectionListener implements EMConnectionListener {

		@Override
		public void onConnected() {
			Log.i("TT", "IM:自动从连成功");
			// Each successful connection re-reads the last message of every stored chat, so the
			// list previews match the SDK conversations.
			getNewMessage();
		}

		@Override
		public void onDisconnected(final int error) {
			// All handling, logging included, is skipped while mActivity is null. Codes -1023 and
			// -1014 get their own branches, and any other code is logged according to whether the
			// device has a network.
			if (mActivity != null) {
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Log.i("TT", "IM:开始自动重连 (onDisconnected)");
						if (error == -1023) {
							// 帐号已经被移除
							Log.e("TT", "IM:重连-自动从连失败，账号不存在");
						} else if (error == -1014) {
							// 帐号在其他设备登陆
							Log.e("TT", "IM:重连-显示帐号在其他设备登陆");
							// After the logout, ChatRequest.getContacts is called with mActivity
							// whether the logout succeeds or fails.
							EMChatManager.getInstance().logout(new EMCallBack() {

								@Override
								public void onSuccess() {
									ChatRequest.getContacts(mActivity, null);
								}

								@Override
								public void onProgress(int progress, String status) {
								}

								@Override
								public void onError(int code, String message) {
									ChatRequest.getContacts(mActivity, null);
								}
							});
						} else {
							if (NetUtils.hasNetwork(BaseApplication.getInstance())) {
								// "网络连接不到聊天服务器"
								Log.e("TT", "IM:重连-自动从连失败，连接不到服务器");
							} else {
								// "当前网络不可用，请检查网络设置"
								Log.e("TT", "IM:重连-自动从连失败，网络不可用");
							}
						}
					}
				});
			}
		}
	}

	private class MyContactListener implements EMContactListener {

		@Override
		public void onContactAdded(List<String> usernameList) {

		}

		@Override
		public void onContactDeleted(List<String> usernameList) {

		}

		@Override
		public void onContactInvited(String username, String reason) {
		}

		@Override
		public void onContactAgreed(String username) {
		}

		@Override
		public void onContactRefused(String username) {
		}
	}

	private class MyGroupChangeListener implements GroupChangeListener {

		@Override
		public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
			// Acts only when the group is already in the SDK's local group list. It then stores a
			// made-up received text message in that group's conversation, with a random UUID id,
			// and raises a new-message notification.
			boolean hasGroup = false;
			for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
				if (group.getGroupId().equals(groupId)) {
					hasGroup = true;
					break;
				}
			}
			if (!hasGroup)
				return;
			EMMessage msg = EMMessage.createReceiveMessage(Type.TXT);
			msg.setChatType(ChatType.GroupChat);
			msg.setFrom(inviter);
			msg.setTo(groupId);
			msg.setMsgId(UUID.randomUUID().toString());
			msg.addBody(new TextMessageBody("邀请你加入了群聊"));
			// The attributes come from the current user's send info, which is null without a
			// current user, so this step requires a logged-in user.
			msg.setAttribute("emname", mIMChatUserInfoAction.getSendAttachInfo().getEmanem());
			msg.setAttribute("user_id", mIMChatUserInfoAction.getSendAttachInfo().getUserId());
			msg.setAttribute("user_nickname", mIMChatUserInfoAction.getSendAttachInfo()
					.getUserNickName());
			msg.setAttribute("user_avatar", mIMChatUserInfoAction.getSendAttachInfo()
					.getUserAvatar());
			EMChatManager.getInstance().saveMessage(msg);
			EMNotifier.getInstance(mApplicatonContextm).notifyOnNewMsg();
		}

		@Override
		public void onInvitationAccpted(String groupId, String inviter, String reason) {

		}

		@Override
		public void onInvitationDeclined(String groupId, String invitee, String reason) {

		}

		@Override
		public void onUserRemoved(String groupId, String groupName) {

		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {

		}

		@Override
		public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {

		}

		@Override
		public void onApplicationAccept(String groupId, String groupName, String accepter) {
			// Unlike the invitation handler, this neither checks local group membership nor
			// attaches user attributes before saving the made-up message and notifying.
			EMMessage msg = EMMessage.createReceiveMessage(Type.TXT);
			msg.setChatType(ChatType.GroupChat);
			msg.setFrom(accepter);
			msg.setTo(groupId);
			msg.setMsgId(UUID.randomUUID().toString());
			msg.addBody(new TextMessageBody(accepter + "同意了你的群聊申请"));
			EMChatManager.getInstance().saveMessage(msg);
			EMNotifier.getInstance(mApplicatonContextm).notifyOnNewMsg();
		}

		@Override
		public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {

		}
	}

	private class NewMessageBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Aborting first stops the ordered new-message broadcast from reaching lower-priority
			// receivers. Message records are written by the event listener registered in the
			// constructor, not here.
			abortBroadcast();
			String msgId = intent.getStringExtra("msgid");
			String username = intent.getStringExtra("from");
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			getEMConversation(username);
			// For group messages the conversation id is the recipient group, so username is
			// replaced with message.getTo(). This requires msgid to name a stored message.
			if (message.getChatType() == ChatType.GroupChat) {
				username = message.getTo();
			}
			if (!username.equals(username)) {
			}
		}
	}

	/**
	 * 消息已读回执
	 */
	private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {

		// Field initializers run before the constructor body, so this receiver already exists when
		// the constructor registers it.
		@Override
		public void onReceive(Context context, Intent intent) {
			// The ordered broadcast is aborted before the lookup. The message is flagged as read
			// only when both the sender's conversation and the message id are found; otherwise
			// nothing changes.
			abortBroadcast();
			String msgid = intent.getStringExtra("msgid");
			String from = intent.getStringExtra("from");
			EMConversation conversation = getEMConversation(from);
			if (conversation != null) {
				EMMessage msg = conversation.getMessage(msgid);
				if (msg != null) {
					msg.isAcked = true;
				}
			}
		}
	};

	/**
	 * 消息已经发送到对方
	 */
	private BroadcastReceiver deliveryAckMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Same flow as the read-ack receiver, but it sets isDelivered on the matching message
			// in the sender's conversation.
			abortBroadcast();
			String msgid = intent.getStringExtra("msgid");
			String from = intent.getStringExtra("from");
			EMConversation conversation = getEMConversation(from);
			if (conversation != null) {
				EMMessage msg = conversation.getMessage(msgid);
				if (msg != null) {
					msg.isDelivered = true;
				}
			}
		}
	};

	/**
	 * 添加到接收不通知
	 */
	public boolean addReceiveNotNoifyGroup(String gropuId) {
		try {
			// The id is appended without a duplicate check, so adding the same group twice stores
			// it twice, and one cancel removes only one copy. A null stored list starts a new
			// list, and the result is saved back through setNotNotifySettings.
			List<String> receiveNotNoifyGroupList = BaseApplication.getSilentGroups();
			if (receiveNotNoifyGroupList == null) {
				receiveNotNoifyGroupList = new ArrayList<String>();
			}
			receiveNotNoifyGroupList.add(gropuId);
			BaseApplication.setNotNotifySettings(receiveNotNoifyGroupList);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 从接收不通知列表中移除
	 */
	public boolean cancelReceiveNotNoifyGroup(String gropuId) {
		try {
			// Matching ignores case, and only the first match is removed. Example: stored "AbC" is
			// removed by cancelling "abc". Returns false when the list is null or holds no match,
			// and then nothing is saved.
			List<String> receiveNotNoifyGroupList = BaseApplication.getSilentGroups();
			if (receiveNotNoifyGroupList != null) {
				String removeValue = null;
				for (String s : receiveNotNoifyGroupList) {
					if (s.equalsIgnoreCase(gropuId)) {
						removeValue = s;
						break;
					}
				}
				if (removeValue != null) {
					receiveNotNoifyGroupList.remove(removeValue);
					BaseApplication.setNotNotifySettings(receiveNotNoifyGroupList);
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 检查是否是接收免通知
	 */
	public boolean chechReceiveNotNoifyGroup(String gropuId) {
		try {
			// Uses the same case-insensitive comparison as cancel. A null list or any exception
			// yields false.
			List<String> receiveNotNoifyGroupList = BaseApplication.getSilentGroups();
			if (receiveNotNoifyGroupList != null) {
				for (String emid : receiveNotNoifyGroupList) {
					if (emid.equalsIgnoreCase(gropuId)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 清空黑名单
	 */
	public void emptyBlackList() {
		// Runs on a background thread and returns at once. Each non-empty blacklisted name is
		// removed by its own call, and a failure on one is logged while the loop goes on to the
		// rest.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				List<String> blackList = EMContactManager.getInstance().getBlackListUsernames();
				if (blackList != null) {
					for (String emid : blackList) {
						if (!TextUtils.isEmpty(emid)) {
							try {
								EMContactManager.getInstance().deleteUserFromBlackList(emid);
							} catch (EaseMobException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		});
		t.start();
	}

	public void sendMessage(Activity activity, EMMessage.ChatType type, String emname, String uid, Map<String, String> map) {
		// Any type other than Chat, ChatRoom included, opens ChatActivity as a group chat with the
		// same extras map.
		if (type == EMMessage.ChatType.Chat) {
			launchSingleChat(activity, emname, uid, map);
		} else {
			launchGroupChat(activity, emname, map);
		}
	}

	private class IMChatUserInfoAction extends HXChatAction {

		/**
		 * Main's HXChatAction has no handler registration and calls none of the older callbacks
		 * below; InitIM calls getSendAttachInfo() itself.
		 */
		protected IMChatUserInfoAction() {
			super();
		}

		public void setNickName(Activity activity, TextView avatar, String emname, String userId
				, String nickname) {
			mActivityChat = activity;
			// The view's text is replaced only when a memo name exists for userId and the view is
			// non-null. Otherwise the view keeps its current text.
			String memoName = mFriendOperations.getMemoName(userId);
			if (!TextUtils.isEmpty(memoName) && avatar != null) {
				avatar.setText(memoName);
			}
		}

		public void setMyAvatar(Activity activity, ImageView avatar) {
			// Falls back to an empty string when there is no current user or no avatar, so
			// ShowAvatar is never given null from here.
			UilActivity.ShowAvatar((BaseApplication.getInstance().getCurrentUser() != null)
					? (BaseApplication.getInstance().getCurrentUser().getAvatar() != null
							? BaseApplication.getInstance().getCurrentUser().getAvatar() : "")
					: "", avatar);
		}

		public void setAvatar(Activity activity, ImageView avatar, String emname, String userId, String avatarUrl
				, String messageFrom) {
			// Stored users are looked up only when avatarUrl is empty. The first non-empty key
			// decides the lookup: userId, then emname, then messageFrom. Example: empty userId
			// with emname set looks up by emname and ignores messageFrom, even if no user is
			// found.
			if (TextUtils.isEmpty(avatarUrl)) {
				User user = null;
				if (!TextUtils.isEmpty(userId)) {
					user = mDbUserOperations.loadUserById(userId);
				} else if (!TextUtils.isEmpty(emname)) {
					user = mDbUserOperations.getBenaByEmid(emname);
				} else if (!TextUtils.isEmpty(messageFrom)) {
					user = mDbUserOperations.getBenaByEmid(messageFrom);
				}
				if (user != null) {
					avatarUrl = user.getAvatar();
				}
			}
			UilActivity.ShowAvatar(avatarUrl == null ? "" : avatarUrl, avatar);
		}

		public void sendMessage(EMMessage message) {
			Log.i("TT", "IM:发送消息-" + message.getTo());
			Chat chat = new Chat();
			// The Chat is keyed by the recipient, which is the peer for a single chat and the
			// group for a group chat. saveNewMessage then leaves the unread count alone whenever
			// the sender equals the current user's emname.
			chat.setChat_imid(message.getTo());
			newMessageAction(chat, message);
		}

		public HXSendAttachInfo getSendAttachInfo() {
			// Returns null when there is no current user. Otherwise it copies the user's emname,
			// avatar, id and nickname into a new object.
			User user = BaseApplication.getInstance().getCurrentUser();
			HXSendAttachInfo returnBena = null;
			if (user != null) {
				returnBena = new HXSendAttachInfo();
				returnBena.setEmanem(user.getEmname());
				returnBena.setUserAvatar(user.getAvatar());
				returnBena.setUserId(user.getUser_id());
				returnBena.setUserNickName(user.getNickName());
			}
			return returnBena;
		}

		public ImageLongClickDialog getImageLongClickDialog(Activity activity) {
			return Prompt.getImageLongClickDialog(activity);
		}

		public void pushNewMessage(EMMessage message) {
			// Pushes are raised only for messages from others.
			if (message != null && !TextUtils.isEmpty(message.getFrom())
					&& !message.getFrom().equals(BaseApplication.getInstance().getCurrentUser().getEmname())) {
				Gson mGson = new Gson();
				GTPushBean gt = new GTPushBean();
				PushBodyBean bodyBean = new PushBodyBean();
				// The type starts as group and is overwritten for single chats. A chat-room
				// message returns here without any broadcast.
				gt.setType("Im.Char.Group");
				if (message.getChatType() == ChatType.Chat) {
					gt.setType("Im.Char.Single");
					bodyBean.type = "Im.Char.Single";
					bodyBean.imId = message.getFrom();
				} else if (message.getChatType() == ChatType.GroupChat) {
					gt.setType("Im.Char.Group");
					bodyBean.type = "Im.Char.Group";
					bodyBean.imId = message.getTo();
				} else if (message.getChatType() == ChatType.ChatRoom) {
					return;
				}
				// Missing attributes fall back to empty strings, so the content reads as
				// "nickname:preview" or ":preview".
				bodyBean.userId = message.getStringAttribute("user_id", "");
				gt.setTitle("新消息");
				gt.setNotify(true);
				gt.setContent(message.getStringAttribute("user_nickname", "") + ":" + getNewMessageStr(message));
				// bodyBean goes through a Gson round trip so GTPushBean holds it as a JSON tree
				// rather than as a bean.
				gt.setBody(mGson.fromJson(mGson.toJson(bodyBean), JsonObject.class));
				Intent intent = new Intent();
				// The broadcast action depends on the app type: parent and teacher each use their
				// own string resource. A null or any other type returns without sending.
				if (BaseApplication.getAppType() != null
						&& "parent".equals(BaseApplication.getAppType())) {
					intent.setAction(DemoApplication.getInstance().getString(R.string.x_push_parent_only_action));
				} else if (BaseApplication.getAppType() != null
						&& "teacher".equals(BaseApplication.getAppType())) {
					intent.setAction(DemoApplication.getInstance().getString(R.string.x_push_teacher_only_action));
				} else {
					return;
				}
				intent.putExtra("action", 10001);
				// The payload is the whole GTPushBean serialized to JSON and converted to bytes
				// with the platform's default charset.
				intent.putExtra("payload", mGson.toJson(gt).getBytes());
				DemoApplication.getInstance().sendBroadcast(intent);
			} else {
				Log.i("TT", "IM:环信推送数据不合法");
			}
		}

		@Override
		public void shareMessageBack(Activity activity) {
			// Shows a dialog whose success and error callbacks are both empty, so dismissing it
			// has no side effect here.
			Dialog mSendToBackDialog = Prompt.shareDialogToBack(activity, "分享成功"
					, new CallbackAction() {

						@Override
						public void success(Object obj) {
						}

						@Override
						public void error(int type, Object obj) {
						}
					});
			mSendToBackDialog.show();
		}

		public void txtMessagetOnClick(Activity activity, String text) {
			if (!TextUtils.isEmpty(text)) {
				// Only the first URL found in the text is opened. Empty text, or text with no URL,
				// does nothing.
				List<String> urlList = UrlAction.urlIntercept(text);
				if (urlList != null && !urlList.isEmpty()) {
					GeneralActivity.openWebPage(activity, urlList.get(0));
				}
			}
		}
	}
}
