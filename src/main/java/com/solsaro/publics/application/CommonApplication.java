/*
 * An abstract application base that, at startup, records itself as the static instance, sets up
 * image loading and Volley, and reads the APP_TYPE manifest meta-data to set the app type to
 * teacher or parent. An inner ChatInfoAction registers itself with HXChatInfoAction as soon as the
 * application object is built. It sends chat detail taps to friend or group screens. The class
 * also hands out one cached random notification id, and leaves start images, main activity
 * navigation and the WX key to subclasses.
 */
package com.solsaro.publics.application;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.easemob.applib.utils.HXChatInfoAction;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.solsaro.ui.BaseApplication;
import com.solsaro.dao.beans.EMGroupDesc;
import com.solsaro.ui.friends.ActivityFriendTree3;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.InitIM;
import com.solsaro.util.Prompt;
import com.solsaro.util.UilActivity;
import com.solsaro.util.VolleyActivity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.Random;

public abstract class CommonApplication extends BaseApplication {
    /**
     * Set at the start of onCreate and null before that.
     */
    private static CommonApplication instance;
    /**
     * Optional callback run by ChatInfoAction.backAction; while it is null, leaving a chat does
     * nothing here.
     */
    public CallbackAction IMBack;

    /**
     * Returns the same object as getInstance, typed as BaseApplication.
     */
    public static BaseApplication getInstance_2() {
        return getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the getInstance() call below, so Volley receives this application rather
        // than null.
        instance = this;

        // 初始化图片加载框架
        UilActivity.initImageLoader(getApplicationContext());
        // 初始化Volley网路请求框架
        VolleyActivity.createVolley(getInstance());

        try {
            String pkgName = getApplicationContext().getPackageName();
            ApplicationInfo app = getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            // Every failure path (no meta-data, an APP_TYPE other than teacher or parent, or a
            // package lookup failure) goes through readAppInfoError.
            if (app.metaData != null) {
                String appName = "";
                if (app.metaData.get("APP_TYPE") != null) {
                    appName = app.metaData.get("APP_TYPE").toString();
                }
                if (appName.equals("teacher")) {
                    BaseApplication.setAppType("teacher");
                } else if (appName.equals("parent")) {
                    BaseApplication.setAppType("parent");
                } else {
                    readAppInfoError(" CommonApplication  APP名称不正确:" + appName);
                }
            } else {
                readAppInfoError(" CommonApplication  读取 maninface.xml 失败");
            }
        } catch (PackageManager.NameNotFoundException e) {
            readAppInfoError(" CommonApplication  获取APK信息失败");
        }
    }

    /**
     * Logs the detail, shows a short prompt and sets the app type to an empty string.
     */
    private void readAppInfoError(String info) {
        Log.e("TT", info);
        Prompt.showPromptMin(this, "读取APP类型错误");
        BaseApplication.setAppType("");
    }

    public static CommonApplication getInstance() {
        return instance;
    }

    /**
     * Built while the application object is constructed, so the ChatInfoAction constructor
     * registers the handler before onCreate runs.
     */
    private ChatInfoAction mChatInfoAction = new ChatInfoAction();


    /**
     * 查看聊天群组或者好友
     */
    public class ChatInfoAction extends HXChatInfoAction {

        public ChatInfoAction() {
            HXChatInfoAction.setHXChatInfoAction(this);
        }

        /**
         * from (Activity)
         * ChatType (int) 1-单聊 2群聊
         * emname 对于单聊是好友账号，对于群是群ID
         * desc IM soap原始信息
         */
        @Override
        public void chatInfo(Activity activity, int ChatType, String emname, String desc) {
            // The activity is stored on InitIM for any ChatType; values other than 1 and 2 do
            // nothing more.
            InitIM.getInstance(BaseApplication.getInstance()).mActivityChat = activity;
            if (ChatType == 1) {
                //点击单聊详情,emname是好友id
                System.out.println("点击单聊详情");
                ActivityFriendTree3.FriendInfoChat(activity, emname);

            } else if (ChatType == 2) {
                //点击群性情,emname是群组id
                if (desc != null && !desc.equals("")) {
                    //解析群信息
                    Gson gson = new Gson();
                    Type listType = new TypeToken<EMGroupDesc>() {
                    }.getType();
                    try {
                        // desc is URL-decoded as UTF-8 and parsed as EMGroupDesc; a malformed
                        // string only prints a stack trace and opens nothing, and so does a type
                        // other than the two group kinds.
                        EMGroupDesc sdesc = gson.fromJson(URLDecoder.decode(desc, "UTF-8"), listType);
                        if (sdesc.type.equals(EMGroupDesc.GROUP_TYPE_KIASS)) {
                            ActivityFriendTree3.gotoGroupInfoChatFragment(activity, sdesc._id);
                        } else if (sdesc.type.equals(EMGroupDesc.GROUP_TYPE_KINDERGARTEN)) {
                            ActivityFriendTree3.gotoKindergardenInfoChatFragment(activity, sdesc._id);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    //为空时，拿id进行获取权限，然后进行改群之类的操作
                    ActivityFriendTree3.showGroupInfo(activity, emname, null);
                }
            }
        }

        @Override
        public void backAction(Activity activity, String emid) {
            // The conversation is marked read only when IMBack is set, and only after its success
            // callback has run.
            if (IMBack != null) {
                IMBack.success(activity);
                // 设置未读数据
                CommonApplication.getInstance().getNetComponent().getChatDaoHelper().markAllMessageAsRead(emid);
            }
        }

    }

    private int PusbNotifyId = 0;

    public int getNotifyId() {
        if (PusbNotifyId == 0) {
            // Chosen once and cached: nextInt gives 0 to 999998, the modulo by 900000 maps that to
            // 0 to 899999, and adding 100000 gives 100000 to 999999; e.g. 950000 becomes 50000 and
            // then 150000. The result is never 0, so every later call returns the same id.
            PusbNotifyId = new Random().nextInt(999999) % (999999 - 100000 + 1)
                    + 100000;
        }
        Log.i("TT", "=" + PusbNotifyId);
        return PusbNotifyId;
    }

    /**
     * 获得首次欢迎页的欢迎图片
     */
    public abstract int getStartPageImage();

    /**
     * viewpage 的 图片
     */
    public abstract int[] getViewPagerImages();

    /**
     * 获取主界面Class
     */
    public abstract Class<?> getMainActivityClass();


    /**
     * 返回跳转到主界面的意图
     */
    public abstract Intent getMainActivityIntent(Activity activity);

    /**
     * 跳转主界面入口
     */
    public abstract void gotoMainActivity(Activity activity);

    /**
     * 获取微信APPID
     */
    public abstract String getWXAPPKEY();

}
