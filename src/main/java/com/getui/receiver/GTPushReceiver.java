/*
 * Receives push broadcasts, turns message payloads into notifications and in-app state, and
 * reports the client id to the server. For a payload, onReceive parses the JSON with Gson into a
 * GTPushBean, checks that its required fields are present, and hands it to pushAction. pushAction
 * routes on the type string. Depending on the type, it sets prompt flags in the person settings,
 * counts tab-bar badges, stores data or awards points. Each routed case then calls
 * showNotification, which may post a notification that opens PushClickActivity with the real
 * destination nested inside, and may send a refresh broadcast. The Gson instance, the
 * message-storage helper and the notification manager are kept as fields, and the last two are
 * created lazily.
 */
package com.getui.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.applib.model.GTPushBean;
import com.easemob.applib.model.PushBodyBean;
import com.google.gson.Gson;
import com.solsaro.application.BaseApplication;
import com.solsaro.bean.PushSystemWebNew;
import com.solsaro.dao.operate.CircleNewMessageOperations;
import com.solsaro.http.beans.CircleMyMessageResquest;
import com.solsaro.publics.R;
import com.solsaro.publics.activity.msg.PushSystemWebNewAction;
import com.solsaro.publics.activity.sns.ActivitySnsTree2;
import com.solsaro.publics.application.CommonApplication;
import com.solsaro.util.PointAction;
import com.solsaro.util.PushAction;

import java.util.Random;

public class GTPushReceiver extends BroadcastReceiver {

	/**
	 * Extra key under which the tap destination intent is nested inside the notification's intent;
	 * PushClickActivity reads it back with the same key.
	 */
	public static String PUSH_DEST = "intentDestination";
	
	private Gson mGson = new Gson();
	
	private CircleNewMessageOperations mCircleNewMessageOperations;
	/**
	 * Created on first use, which only happens when a circle comment or point push arrives.
	 */
	private CircleNewMessageOperations getCircleNewMessageOperations(){
		if(mCircleNewMessageOperations == null){
			mCircleNewMessageOperations = CircleNewMessageOperations.getInstance(BaseApplication.getInstance_2());
		}
		return mCircleNewMessageOperations;
	}
	
	
	private NotificationManager mNotificationManager;
	/**
	 * Cached after the first lookup. notificationCancelAll does not use this cache and looks up
	 * its own manager, because it is static.
	 */
	public NotificationManager getNotificationManager() {
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) BaseApplication.getInstance_2().getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return mNotificationManager;
	}
	
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.i("TT", "个推:新推送 action=" + bundle.getInt("action"));

		// The integer "action" extra selects the branch; a bundle without it reads as 0 and ends
		// in the default case.
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			if (payload != null) {
				// The bytes are decoded with the platform default charset.
				String data = new String(payload);
				
				try{
					// pushAction also runs inside this try, so any exception it throws is caught
					// here and logged as a JSON format error.
					GTPushBean bean = mGson.fromJson(data, GTPushBean.class);
					if(bean != null){
						// Type, body and content must all be present, or the push is dropped with
						// a log line. A null bean, which Gson returns for empty input, is ignored
						// without any log.
						if((!TextUtils.isEmpty(bean.getType())) && 
								(bean.getBody() != null) && (!TextUtils.isEmpty(bean.getContent()))){
							//有用验证通过
							pushAction(bean);
						}else{
							Log.e("TT", "个推:个推透传消息数据不合法或不是当前用户接受");
						}
					}
				}catch(Exception e){
					e.printStackTrace();
					Log.e("TT", "个推:个推透传消息JSON格式错误");
				}				
			} else {
				Log.e("TT", "个推:个推透传消息没有数据");
			}	

			break;

		case 10002:
			// 获取ClientID(CID)
			// 第三方应用需要将CID上传到第三方服务器，并且将当前用户帐号和CID进行关联，以便日后通过用户帐号查找CID进行消息推送
			String cid = bundle.getString("clientid");
			Log.i("TT", "个推:获取 clientid:" + cid);
			// The client id is passed on to be reported to the server so pushes can be addressed
			// to this user.
			PushAction.getInstance().noticeServerUpdateId(cid);
			break;
		// This code is ignored without logging, unlike unknown codes, which reach the default
		// case.
		case 10006:
			break;
		default:
			Log.i("TT", "个推:无法处理的推送 action=" + bundle.getInt("action"));
			break;
		}
	}
	
	private void pushAction(GTPushBean bean){
		String key = bean.getType();
		switch (key) {
		// Counts the "mine" tab badge if the push asks for it, then notifies with no destination,
		// so a tap lands on the main activity.
		case "System.Mine.New":
			TabBarNoify(bean, "mine");
			showNotification(null,bean,null);
			break;
		case "OA.Notice.New":
		case "OA.Notice.Accepted":
		case "OA.Notice.Cancelled":
		case "OA.Notice.Updated":
			// Notice pushes set the notice prompt flag, open the main activity on tap and send a
			// notice refresh broadcast.
			BaseApplication.getPersonSettings().setmNoticePromat(true);

			Intent intentNoticeNew = new Intent(BaseApplication.getInstance_2(), CommonApplication.getInstance().getMainActivityClass());
			showNotification(intentNoticeNew,bean,"action.refreshNotice");
			break;
		case "OA.Event.Cancelled":
		case "OA.Event.New":
		case "OA.Event.Accepted":
			BaseApplication.getPersonSettings().setmEnrollPromat(true);

			Intent intentEventNew = new Intent(BaseApplication.getInstance_2(), CommonApplication.getInstance().getMainActivityClass());
			// A null destination here makes PushClickActivity fall back to the main activity.
			showNotification(null,bean,"action.refreshEnroll");
			break;
		case "OA.Request.New":
		case "OA.Request.Accepted":
		case "OA.Request.Cancelled":
			BaseApplication.getPersonSettings().setmRequestPromat(true);
			Intent intentRequestNew = new Intent(BaseApplication.getInstance_2(), CommonApplication.getInstance().getMainActivityClass());
			showNotification(null,bean,"action.refreshRequest");
			break;
		case "Im.Char.Single":
		case "Im.Char.Group":
			// The body is parsed a second time into a PushBodyBean. A JSON syntax error from this
			// call reaches the catch in onReceive.
			PushBodyBean pushBodyBean = this.mGson.fromJson(bean.getBody(),PushBodyBean.class);
			if(pushBodyBean != null && !TextUtils.isEmpty(pushBodyBean.imId)){
				// Groups that the IM module reports as muted return before any notification or
				// broadcast.
				if(CommonApplication.getInstance().getIim().chechReceiveNotNoifyGroup(pushBodyBean.imId)){
					Log.i("TT", "个推:聊天推送 收到一条被屏蔽的消息");
					return;	//屏蔽通知的群聊,不下发推送
				}
				// This intent names no component. It only carries the chat type and the body bean,
				// which PushClickActivity reads to open the chat itself.
				Intent pushIntent = new Intent();
				if(bean.getType().equals("Im.Char.Single")){
					pushIntent.putExtra(PushClickActivity.OTHER_PUSH_ACTION, "Im.Char.Single");
				}else{
					pushIntent.putExtra(PushClickActivity.OTHER_PUSH_ACTION, "Im.Char.Group");
				}
				pushIntent.putExtra(PushClickActivity.OTHER_PUSH_DATE, pushBodyBean);
				showNotification(pushIntent,bean,null);
			}else{
				Log.e("TT", "个推:聊天推送 Content 解析失败");
			}
			break;
		case "Contacts.Invitation.New":
		case "Contacts.Invitation.Accepted":
			// Invitation pushes send two broadcasts: the list refresh is sent right away, and the
			// icon refresh is sent by showNotification.
			BaseApplication.getPersonSettings().setmInvitationPromat(true);
			
			Intent intentInvitation = new Intent();
			intentInvitation.setAction("action.refreshInvitationListForService");
			BaseApplication.getInstance_2().sendBroadcast(intentInvitation);
			
			Intent intentInvitationNew = new Intent(BaseApplication.getInstance_2(), CommonApplication.getInstance().getMainActivityClass());
			showNotification(null,bean,"action.refreshInvitationIcon");
			break;
		case "System.Circle.New":
			TabBarNoify(bean, "sns");
			showNotification(null,bean,null);
			break;
		case "System.Klass.New":
			// Only the "teacher" branch counts the class tab and notifies. A null app type does
			// nothing, and "parent" only logs.
			if(BaseApplication.getAppType() == null){
				
			}else if(BaseApplication.getAppType() == "teacher"){
				TabBarNoify(bean, "class");
				showNotification(null,bean,null);
			}else if(BaseApplication.getAppType() == "parent"){
				Log.e("TT", "个推:家长账户收到了一条班级相关的推送");
			}
			break;
		case "System.Discovery.New": //发现
			TabBarNoify(bean, "find");
			showNotification(null,bean,null);
			break;
		case "Circle.Comments.New":
		case "Circle.Points.New":
			CircleMyMessageResquest resquest = null;
			// Only ClassCastException is caught here. Other Gson failures reach the catch in
			// onReceive.
			try {
				resquest = mGson.fromJson(bean.getBody(),CircleMyMessageResquest.class);
			} catch (ClassCastException e) {
				Log.e("TT", "个推:处理推送数据 Content 解析失败,类型转换错误CIRCLE_COMMENTS_NEW");
				return;
			}
			
			if(resquest != null){
				// A null result from storage means the message was not saved, so there is no point
				// award, badge or notification.
				if(getCircleNewMessageOperations().saveCircleMyMessageResquest(resquest) == null){
					Log.e("TT", "个推:处理推送数据  Content 存储失败");
					return;
				}
				
				// A nonzero number is added to the logged-in user's points; for example, a body
				// with number 5 adds 5.
				if(resquest.getNumber() != 0){
					PointAction.addPointByLoginUser(resquest.getNumber());
				}
				
				TabBarNoify(bean, "sns");
				Intent pushIntent = null;
				// On tap, this destination opens the circle's "my messages" screen.
				pushIntent = ActivitySnsTree2.getCircleMyMessage(BaseApplication.getInstance_2());
				showNotification(pushIntent,bean,"action.refreshCircleMyMessageNumber");	
			}else{
				Log.e("TT", "个推:处理推送数据 Content 解析失败");
			}
			break;
		case "System.Web.New":
			PushSystemWebNew bean1 = null;
			try {
				if((bean.getBody() != null) ){
					bean1 = mGson.fromJson(bean.getBody(),PushSystemWebNew.class);
				}
				
				// The entry is registered only when both the push id and the parsed body exist,
				// but the notification below is shown either way.
				if(!TextUtils.isEmpty(bean.get_id()) && bean1 != null){
					PushSystemWebNewAction.getInstance().addNewAction(bean.get_id(),bean1);
				}
			} catch (ClassCastException e) {
				Log.e("TT", "个推:处理推送数据 Content 解析失败,类型转换错误SYSTEM_WEB_NEW");
				return;
			}
			showNotification(null,bean,null);
			break;
		default:
			// Unknown types are only logged.
			Log.i("TT", "个推:收到一个无法处理的推送 key:"+bean.getType()+"--context:"+bean.getContent());
			break;
		}
	}

	
	/**
	 * 
	 * @param i 点击后 要前往的页面的Intent
	 * @param bean 推送的信息 对象
	 * @param BroadcastKey 如果有需要 先发一个广播
	 */
	private void showNotification(Intent i, GTPushBean bean ,String BroadcastKey ){
		/**弹出框处理*/
		if((bean != null) && 
				bean.isNotify() && 
				BaseApplication.getPersonSettings().checkPushByThisDate(bean.getType()) ){
			// The notification is shown only when the bean's notify flag is set and the per-type
			// date check in the settings passes. The broadcast below is sent regardless of that
			// check.
			Intent intentNotice = new Intent(BaseApplication.getInstance_2(), PushClickActivity.class);
			if(i != null){
				// The real destination is nested as a parcelable extra, and PushClickActivity
				// decides whether to start it.
				intentNotice.putExtra(PUSH_DEST, i);
			}
			intentNotice.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The push title is used as both the ticker text and the content title.
			showNotificationView(bean.getTitle(), bean.getTitle(), bean.getContent(), intentNotice);
		}
		
		/**发送广播*/
		if(!TextUtils.isEmpty(BroadcastKey)){
			Intent intentBroadcast = new Intent();
			intentBroadcast.setAction(BroadcastKey);
			BaseApplication.getInstance_2().sendBroadcast(intentBroadcast);
		}
	}
	
	/**
	 * 展示个推的弹出提示框
	 * @param topTitle
	 * @param infoTitle
	 * @param infoContent
	 * @param intent
	 */
	private void showNotificationView(String topTitle , String infoTitle, String infoContent ,Intent intent){
		// Clears every notification of the app first, so only the newest push stays visible.
		notificationCancelAll();
		NotificationManager notificationManager = getNotificationManager();

		// nextInt(999999) gives 0 to 999998, "% 900000" maps that to 0 to 899999, and adding
		// 100000 gives 100000 to 999999. For example, 950000 becomes 50000 and then 150000. A
		// different request code keeps the pending intents of separate pushes apart.
		PendingIntent pendIntent = PendingIntent.getActivity(
				BaseApplication.getInstance_2(),
				100000 + new Random().nextInt(999999) % 900000, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		// A null title falls back to the x_tt string resource; a null content becomes an empty
		// string.
		notification.tickerText = topTitle == null ? BaseApplication
				.getInstance_2().getString(R.string.x_tt) : topTitle;
		notification.when = System.currentTimeMillis();
		notification
				.setLatestEventInfo(
						BaseApplication.getInstance_2(),
						infoTitle == null ? BaseApplication.getInstance_2().getString(
								R.string.x_tt) : infoTitle,infoContent == null ? "" : infoContent,
						pendIntent);
		notification.number = 1;
		// The notification dismisses itself when tapped and uses the default sound, vibration and
		// lights.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_ALL;

		// The id comes from CommonApplication, so a later notify with the same id replaces this
		// one.
		notificationManager.notify(CommonApplication.getInstance().getNotifyId(), notification);
		
	}
	
	

	/**
	 * 控制 TabBar 是否亮灯
	 * @param bean 推送信息对象
	 * @param tabNmae TabBar 的类型
	 */
	private void TabBarNoify(GTPushBean bean,String tabNmae) {
		// The tab badge is counted only when the push sets its tab-bar flag.
		if(bean.isTabBarNotify()){
			BaseApplication.getPersonSettings().addTabBarNoifyStatistics(tabNmae);
		}
	}
	
	
	/**
	 * Static, so it can be called without a receiver instance; showNotificationView calls it
	 * before every post.
	 */
	public static void notificationCancelAll() {
		NotificationManager nm = (NotificationManager) BaseApplication.getInstance_2().getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
	}
}
