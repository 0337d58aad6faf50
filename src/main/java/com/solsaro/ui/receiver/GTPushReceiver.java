/*
 * Turns push-service broadcasts into local effects. onReceive first injects the four DAO helpers
 * and then branches on the integer "action" extra. One case parses a byte payload as JSON into a
 * GTPushBean and passes valid beans to pushAction. The other sends a client ID, with the current
 * user's id, to PushAction so the server can bind them. pushAction may build a system
 * notification, then dispatches on the bean's type string to store messages, bump tab-bar
 * counters, add points and send refresh broadcasts.
 */
package com.solsaro.ui.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.applib.model.GTPushBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pgyersdk.crash.PgyCrashManager;
import com.solsaro.dao.bean.PushSystemWebNew;
import com.solsaro.dao.beans.BodyNotice;
import com.solsaro.dao.beans.CircleMyMessageRequest;
import com.solsaro.dao.beans.ResponseMessage;
import com.solsaro.dao.beans.TopicMyMessageRequest;
import com.solsaro.dao.daoHelpers.CircleNewMessageDaoHelper;
import com.solsaro.dao.daoHelpers.KlassNoticeDaoHelper;
import com.solsaro.dao.daoHelpers.SystemPushMessageDaoHelper;
import com.solsaro.dao.daoHelpers.TopicNewMessageDaoHelper;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.msg.PushSystemWebNewAction;
import com.solsaro.util.MyNotificationManager;
import com.solsaro.util.NotificationLaunchMonitor;
import com.solsaro.util.PointAction;
import com.solsaro.util.PushAction;
import com.solsaro.util.TTUnexpectException;

import javax.inject.Inject;

/**
 * 这个BroadcastReceiver用来接收个推的广播
 */
public class GTPushReceiver extends BroadcastReceiver {

    private static final String TAG = "GTPushReceiver";

    /**
     * These helpers are filled by the injection at the start of each onReceive, so they are set
     * before pushAction or a later notification click reads them.
     */
    @Inject
    SystemPushMessageDaoHelper mSystemPushMessageDaoHelper;

    @Inject
    CircleNewMessageDaoHelper mCircleNewMessageDaoHelper;

    @Inject
    TopicNewMessageDaoHelper mTopicNewMessageDaoHelper;

    @Inject
    KlassNoticeDaoHelper mKlassNoticeDaoHelper;

    /**
     * One Gson instance is reused for the outer payload and for each type-specific body.
     */
    private Gson mGson = new Gson();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The cast requires the application context to be a BaseApplication, and injection must
        // happen before any DAO helper field is read.
        BaseApplication application = (BaseApplication) context.getApplicationContext();
        application.getNetComponent().inject(this);

        final String action = intent.getAction();
        final Bundle bundle = intent.getExtras();

        // Without extras there is no action code or payload, so the broadcast is reported as an
        // unexpected caught exception and dropped.
        if (bundle == null) {
            PgyCrashManager.reportCaughtException(context, new TTUnexpectException("GTPushReceiver: No extras in action--" + action));
            return;
        }

        // Bundle.getInt returns 0 when the key is missing, which falls into the default branch and
        // is ignored.
        switch (bundle.getInt("action")) {
            case 10001: // 该消息包含透传数据
                byte[] data = bundle.getByteArray("payload");
                if (data == null) {
                    Log.e(TAG, "个推:个推透传消息没有二进制数据");
                } else {
                    // The bytes are decoded with the platform default charset.
                    final String json = new String(data);
                    // pushAction runs inside this try, so any exception from its handlers, not
                    // just a parse failure, is caught and logged under the JSON-format message.
                    try {
                        final GTPushBean pushBean = mGson.fromJson(json, GTPushBean.class);
                        if (pushBean != null) {
                            // A bean is handled only with a non-empty type, a non-null body and
                            // non-empty content; for example, a known type with empty content is
                            // logged and skipped.
                            if (!TextUtils.isEmpty(pushBean.getType()) && pushBean.getBody() != null && !TextUtils.isEmpty(pushBean.getContent())) {
                                pushAction(pushBean, application);
                            } else {
                                Log.e(TAG, "个推:个推透传消息数据不合法或不是当前用户接受");
                            }
                        } else {
                            Log.e(TAG, "个推:个推透传消息数据为空");
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "个推:个推透传消息JSON格式错误");
                    }
                }
                break;
            // The client ID is forwarded together with the current user's id so the server can
            // bind this device to that user.
            case 10002:
                // 获取ClientID(CID)
                final String cid = bundle.getString("clientid");
                // 把CID通知服务器进行绑定
                PushAction.getInstance().noticeServerUpdateId(cid, application.getCurrentUser().getUser_id());
                break;
            default:
                break;
        }
    }


    /**
     * 处理解析后的推送
     *
     * @param pushBean 解析后的推送内容
     */
    private void pushAction(final GTPushBean pushBean, BaseApplication context) {
        // The notifier stays null unless the bean asks for a notification; every later use checks
        // for null.
        MyNotificationManager.MySystemNotifier notifier = null;
        if (pushBean.isNotify()) {
            notifier = new MyNotificationManager.MySystemNotifier(context).setTitle(pushBean.getTitle()).setContentText(pushBean.getContent());
        }

        switch (pushBean.getType()) {
            // This type has no effect of its own and goes straight to the final notify step.
            case "System.Klass.New":
                //班级root
                break;
            case "System.Circle.New":
                //Circle
                TabBarNotify(pushBean, "sns");
                break;
            case "System.Discovery.New":
                //发现
                TabBarNotify(pushBean, "find");
                break;
            case "System.Mine.New":
                //Mine
                TabBarNotify(pushBean, "mine");
                break;
            // A missing push id or unparsable body returns early, and so does a true result from
            // addNewAction; both skip doNotify, so no system notification appears.
            case "System.Web.New":
                //Server:WEB_NEW
                PushSystemWebNew action = null;
                try {
                    if (pushBean.getBody() != null) {
                        action = mGson.fromJson(pushBean.getBody(), PushSystemWebNew.class);
                    }

                    if (TextUtils.isEmpty(pushBean.get_id()) || action == null) {
                        Log.e(TAG, "个推:SYSTEM_WEB_NEW的pushID或Body不正确");
                        return;
                    }
                    if (PushSystemWebNewAction.getInstance().addNewAction(pushBean.get_id(), action)) {
                        return;
                    }
                } catch (ClassCastException e) {
                    Log.e(TAG, "个推:处理推送数据 Content 解析失败,类型转换错误SYSTEM_WEB_NEW");
                    return;
                }


                break;
            // Points and comments on circle posts share one path: parse, save, add points, bump
            // the sns tab counter, broadcast a count refresh; a null parse or a null save result
            // stops it before points or counters change.
            case "Circle.Points.New":
            case "Circle.Comments.New":
                //Circle
                CircleMyMessageRequest circleMyMessageRequest;
                try {
                    circleMyMessageRequest = mGson.fromJson(pushBean.getBody(), CircleMyMessageRequest.class);
                } catch (ClassCastException e) {
                    Log.e(TAG, "个推:处理推送数据 Content 解析失败,类型转换错误CIRCLE_COMMENTS_NEW");
                    return;
                }
                if (circleMyMessageRequest == null) {
                    Log.e(TAG, "个推:处理推送数据 Content 解析失败");
                    return;
                }
                if (mCircleNewMessageDaoHelper.saveCircleMyMessageRequestInTx(circleMyMessageRequest, false) == null) {
                    Log.e(TAG, "个推:处理推送数据  Content 存储失败");
                    return;
                }
                // For example, a request with number 3 adds 3 points to the logged-in user; number
                // 0 skips the call.
                if (circleMyMessageRequest.getNumber() != 0) {
                    PointAction.addPointByLoginUser(circleMyMessageRequest.getNumber(), context.getCurrentUser());
                }
                TabBarNotify(pushBean, "sns");
                BaseApplication.getInstance().sendBroadcast("action.refreshCircleMyMessageNumber");
                break;
            // This follows the same sequence as the circle branch, using the topic DAO helper and
            // the topic refresh broadcast.
            case "Topic.Points.New":
            case "Topic.Comments.New":
                //Topic
                TopicMyMessageRequest topicMyMessageRequest;
                try {
                    topicMyMessageRequest = mGson.fromJson(pushBean.getBody(), TopicMyMessageRequest.class);
                } catch (ClassCastException e) {
                    Log.e(TAG, "个推:处理推送数据 Content 解析失败,类型转换错误TOPIC_COMMENTS_NEW OR TOPIC_POINTS_NEW");
                    return;
                }
                if (topicMyMessageRequest == null) {
                    Log.e(TAG, "个推:处理推送数据 Content 解析失败");
                    return;
                }
                if (mTopicNewMessageDaoHelper.saveTopicMyMessageRequestInTx(topicMyMessageRequest) == null) {
                    Log.e(TAG, "个推:处理推送数据  Content 存储失败");
                    return;
                }
                if (topicMyMessageRequest.getNumber() != 0) {
                    PointAction.addPointByLoginUser(topicMyMessageRequest.getNumber(), context.getCurrentUser());
                }
                TabBarNotify(pushBean, "sns");
                String refreshIntent = "action.refreshTopicMyMessageNumber";
                if (!TextUtils.isEmpty(refreshIntent)) {
                    BaseApplication.getInstance().sendBroadcast(refreshIntent);
                }
                break;
            // Notices and events are stored as system push records and two refreshes are broadcast
            // at once; click handling is attached only when a notifier exists.
            case "OA.Notice.New":
            case "OA.Notice.Cancelled":
            case "OA.Notice.Updated":
            case "OA.Notice.Accepted":
            case "OA.Event.New":
            case "OA.Event.Cancelled":
            case "OA.Event.Accepted":
                //系统通知
                //OA
                mSystemPushMessageDaoHelper.saveSystemPushInfoResponseInTx(pushBean);
                BaseApplication.getInstance().sendBroadcast("action.refreshMsgPushPrompt");
                BaseApplication.getInstance().sendBroadcast("action.refreshNotice");
                if (notifier != null) {
                    // This runs later, when the user opens the notification, using the captured
                    // pushBean.
                    notifier.setAction(new NotificationLaunchMonitor() {
                        @Override
                        public void onLaunched(Activity activity) {
                            //把点击过的消息设定为已读
                            mSystemPushMessageDaoHelper.setReadById(pushBean.get_id());
                            // A cancelled notice opens the notice list; every other type here
                            // parses the body as ResponseMessage of BodyNotice, saves it, and
                            // opens the detail by its _id and type.
                            if (pushBean.getType().equals("OA.Notice.Cancelled")) {
                                BaseApplication.getInstance().gotoNoticList(activity);
                            } else {
                                Gson gson = new Gson();
                                ResponseMessage<BodyNotice> body = gson.fromJson(pushBean.getBody(), new TypeToken<ResponseMessage<BodyNotice>>() {
                                }.getType());
                                mKlassNoticeDaoHelper.saveNoticeInTx(body);
                                BaseApplication.getInstance().gotoNoticDesc(activity, body._id, body.type);
                            }
                        }
                    });
                }
                break;
            // Requests only store the record and broadcast refreshes; no launch action is attached
            // to their notification.
            case "OA.Request.New":
            case "OA.Request.Cancelled":
            case "OA.Request.Accepted":
                //OA
                mSystemPushMessageDaoHelper.saveSystemPushInfoResponseInTx(pushBean);
                BaseApplication.getInstance().sendBroadcast("action.refreshMsgPushPrompt");
                BaseApplication.getInstance().sendBroadcast("action.refreshRequest");
                break;
            // Both invitation types set the invitation prompt flag and send the same two
            // broadcasts; nothing is stored through a DAO helper.
            case "Contacts.Invitation.New":
                //Contacts
                //信息设置
                BaseApplication.getPersonSettings().setmInvitationPromat(true);
                BaseApplication.getInstance().sendBroadcast("action.refreshInvitationListForService");
                BaseApplication.getInstance().sendBroadcast("action.refreshInvitationIcon");
                break;
            case "Contacts.Invitation.Accepted":
                //Contacts
                BaseApplication.getPersonSettings().setmInvitationPromat(true);
                BaseApplication.getInstance().sendBroadcast("action.refreshInvitationListForService");
                BaseApplication.getInstance().sendBroadcast("action.refreshInvitationIcon");
                break;
            // Unknown types are only logged but still reach doNotify, so a notify-flagged bean of
            // an unknown type still shows its title and content.
            default:
                Log.i(TAG, "个推:收到一个无法处理的推送 key:" + pushBean.getType() + "--context:" + pushBean.getContent());
                break;
        }

        // This is reached only from branches that end with break; every return above skips the
        // notification.
        if (notifier != null) {
            notifier.doNotify();
        }

    }

    /**
     * 统计TabBar提示数
     *
     * @param pushBean 推送数据
     * @param key      TabBar 位置
     */
    private void TabBarNotify(GTPushBean pushBean, String key) {
        // This counts one more pending item for the tab key only when the bean sets its tab-bar
        // flag; the keys passed in this class are sns, find and mine.
        if (pushBean.isTabBarNotify()) {
            BaseApplication.getPersonSettings().addTabBarNotifyStatistics(key);
        }
    }
}
