/*
 * Acts as the process-wide application object: it sets up downloads, analytics and crash
 * reporting, then (outside the chat SDK's service process) reads the APP_TYPE metadata, injects
 * dependencies and restores the logged-in user from stored id plus database row. Login, logout and
 * account switching all pass through the class-locked pair of stored user info and in-memory
 * fields, with broadcasts telling open screens to refresh or finish. Settings, silent groups and a
 * string cache are static and loaded lazily. Subclasses must override getNetComponent and supply
 * the navigation and resource hooks.
 */
package com.solsaro.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.SolsaRoHXSDKHelper;
import com.liulishuo.filedownloader.FileDownloader;
import com.pgyersdk.crash.PgyCrashManager;
import com.tendcloud.tenddata.TCAgent;
import com.solsaro.DaggerComponentBase;
import com.solsaro.dao.bean.CustomizedNotificationSetting;
import com.solsaro.dao.bean.PersonSettings;
import com.solsaro.dao.bean.ShareInfo;
import com.solsaro.dao.beans.LoginInfoBaseResponse;
import com.solsaro.dao.daoHelpers.UserDaoHelper;
import com.solsaro.dao.parent.DaoMaster;
import com.solsaro.dao.parent.User;
import com.solsaro.publics.R;
import com.solsaro.ui.login.LoginActivity;
import com.solsaro.ui.login.UserInfoAction;
import com.solsaro.util.BuildConfigHelper;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.PushAction;
import com.solsaro.util.TTUnexpectException;
import com.solsaro.util.UilActivity;
import com.solsaro.util.UrlAction;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseApplication extends MultiDexApplication {
    private String TAG = "BaseApplication";
    private static String appType;
    /**
     * Set only in the main process, after the service-process check, so getInstance() returns null
     * inside the chat SDK's service process.
     */
    private static BaseApplication instance;
    private static PersonSettings personSettings;//用户个性设置
    private static List<String> silentGroups;//不接受这些群组消息
    private static Map<String, String> caches;// 共享缓存
    private User loginUser;
    private ShareInfo shareInfo;//分享过来的网页信息
    public CallbackAction gotoSnsFragmentCallback;
    private String userToken;
    private boolean hasResetPassword = true;

    @Override
    public void onCreate() {
        super.onCreate();

        FileDownloader.init(getApplicationContext());

        TCAgent.init(this);
        // Release builds register the crash reporter and let the analytics agent report uncaught
        // exceptions; debug builds keep local logging instead.
        if (!BuildConfigHelper.DEBUG) {
            PgyCrashManager.register(this);
            TCAgent.setReportUncaughtExceptions(true);
            TCAgent.LOG_ON = false;
        } else {
            TCAgent.setReportUncaughtExceptions(false);
            TCAgent.LOG_ON = true;
        }

        // 服务进程中不做以下初始化
        if (SolsaRoHXSDKHelper.isServiceProcess(this)) return;

        // 设置实例
        instance = this;
        // Hook runs after instance is set but before the app type is read and before injection, so
        // overrides may call getInstance() but not rely on injected members.
        doOnCreate();

        UilActivity.initImageLoader(getApplicationContext());

        // 读取app信息
        try {
            String packageName = getApplicationContext().getPackageName();
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // A missing metaData bundle or missing APP_TYPE key throws NullPointerException, which
            // the catch below turns into an app exit.
            String appType = appInfo.metaData.get("APP_TYPE").toString();
            setAppType(appType);
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            readAppInfoError("为获取到META_DATA APP_TYPE");
        }

        // The base getNetComponent throws, so a subclass override is required or startup fails
        // here.
        getNetComponent().inject(this);

        //注册
        SolsaRoHXSDKHelper.getInstance().onInit(this);

        loadLoginUserInfo();
    }

    protected void doOnCreate(){
    }

    /**
     * Returns true only when a stored user id exists and its database row is found. A stored id
     * with no row reports a caught exception and returns false, while the token is still taken
     * from storage. With no stored id, both fields are left unchanged.
     */
    private boolean loadLoginUserInfo() {
        synchronized (BaseApplication.class) {
            UserInfoAction userInfoAction = UserInfoAction.getInstance();
            String userId = userInfoAction.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                UserDaoHelper userDaoHelper = getNetComponent().getUserDaoHelper();
                loginUser = userDaoHelper.loadUserById(userId);
                userToken = userInfoAction.getUserToken();
                if (loginUser == null) {
                    PgyCrashManager.reportCaughtException(BaseApplication.this, new TTUnexpectException("DB User not found: " + userId));
                } else {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    private void readAppInfoError(String info) {
        Log.e("TT", info);
        exit(info);
    }

    public static String getAppType() {
        return appType;
    }

    public static void setAppType(String _appType) {
        appType = _appType;
    }

    /**
     * Persists the new user, then reloads the in-memory copy under the same class lock used by
     * login and cleanup, so readers never see stored and in-memory state from different users; the
     * refresh broadcast is sent after the lock is released.
     */
    public static void updateLoginUser(User loginUser) {
        synchronized (BaseApplication.class) {
            UserInfoAction.getInstance().UpdateLoggedUser(loginUser);
            getInstance().loadLoginUserInfo();
        }
        getInstance().sendBroadcast("action.refreshLoginUserInfo");


    }

    public String getUserToken() {
        return userToken;
    }

    public static PersonSettings getDefaultPersonSettings() {
        PersonSettings ps = new PersonSettings();
        ps.setAcceptNnChatMessageNotification(true);
        ps.setAcceptChatMessageNotification(true);
        CustomizedNotificationSetting customizedSetting = new CustomizedNotificationSetting();
        ps.setCustomizedNotificationSetting(customizedSetting);
        customizedSetting.setFrom("8:00");
        customizedSetting.setTo("16:00");
        // Seven flags, all false.
        customizedSetting.setWorkday(new boolean[]{false, false, false, false, false, false, false});
        return ps;
    }

    /**
     * Never returns null: when no user can be loaded it returns a fresh empty User, so callers
     * that must tell the two apart should use hasLogin().
     */
    public synchronized User getCurrentUser() {
        if (loginUser == null) {
            loadLoginUserInfo();
        }
        return loginUser == null ? new User() : loginUser;
    }

    public boolean hasResetPassword() {
        return hasResetPassword;
    }

    /**
     * Checks only the in-memory field and does not try loading from storage as getCurrentUser
     * does.
     */
    public boolean hasLogin() {
        return loginUser != null;
    }

    /**
     * Loaded from storage on first use; setting it to null makes the next call reload it.
     */
    public static synchronized PersonSettings getPersonSettings() {
        if (personSettings == null)
            personSettings = PersonSettings.loadPersonalSettings();
        return personSettings;
    }

    public static void setPersonSettings(PersonSettings personSettings) {
        BaseApplication.personSettings = personSettings;
    }

    public static List<String> getSilentGroups() {
        if (silentGroups == null)
            silentGroups = PersonSettings.loadSilentGroups();
        return silentGroups;
    }

    /**
     * Updates both the cached list and persisted storage, so passing null also clears what is
     * stored.
     */
    public static void setNotNotifySettings(List<String> notNotifySettings) {
        silentGroups = notNotifySettings;
        PersonSettings.saveSilentGroups(notNotifySettings);
    }

    /**
     * Stored and in-memory state are cleared before the chat SDK logout and the jump to the login
     * screen.
     */
    public void logout() {
        cleanUserInfo();
        SolsaRoHXSDKHelper.getInstance().logout(null);
        goToLogin();
    }

    public void cleanUserInMemory() {
        userToken = null;
        loginUser = null;
    }

    private void cleanUserInfo() {
        synchronized (BaseApplication.class) {
            UserInfoAction.getInstance().cleanLoginUserInfo();
            cleanUserInMemory();
        }

        // 清空个性设置和silentGroups
        setPersonSettings(null);
        setNotNotifySettings(null);
        PushAction.getInstance().stopPush();
    }

    /**
     * Created empty on first access and shared by the whole process; contents are never persisted.
     */
    public static Map<String, String> getCaches() {
        if (caches == null)
            caches = new HashMap<>();
        return caches;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * Any earlier share info is cleared on every call, so only a send intent with a type and a URL
     * in its text leaves new info behind. When several URLs are found, only the first is kept;
     * when none is found, a prompt is shown on the current foreground activity.
     */
    public void checkShareIntent(Intent shareIntent) {
        String action = shareIntent.getAction();
        String type = shareIntent.getType();
        setShareInfo(null); // 任何时候，每次进来之后都会删除所有的
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            String sharedText = shareIntent.getStringExtra(Intent.EXTRA_TEXT);
            List<String> urlList = UrlAction.urlIntercept(sharedText);
            String shareUrl = "";
            if (urlList != null && !urlList.isEmpty())
                shareUrl = urlList.get(0);

            if (!TextUtils.isEmpty(shareUrl)) {
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.channal = "ChannelExternal";
                shareInfo.url = shareUrl;
                // 保存分享信息
                setShareInfo(shareInfo);
            } else
                DialogToolbox.showPromptMin(getActivity(), R.string.x_sharing_page_not_found);
        }
    }

    /**
     * Setting the package limits delivery to receivers inside this app.
     */
    public void sendBroadcast(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(getPackageName());
        getInstance().sendBroadcast(intent);
    }

    /**
     * Reads the activity records held by the process's ActivityThread through reflection and
     * returns the activity of the first record met whose paused flag is false. Returns null when
     * every record is paused or when any reflective step throws.
     */
    public static Activity getActivity() {
        // 采用反射的方法来获取当前未暂停的Activity
        // 原理是ActivityThread中保存了所有的activity记录
        // there is one and only one ActivityThread in a process
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field acitivitiesField = activityThreadClass.getDeclaredField("mActivities");
            acitivitiesField.setAccessible(true);
            Map activities = (Map) acitivitiesField.get(activityThread);

            for (Object obj : activities.values()) {
                Class activityRecoredClass = obj.getClass();
                Field pauseField = activityRecoredClass.getDeclaredField("paused");
                pauseField.setAccessible(true);
                if (!pauseField.getBoolean(obj)) {
                    Field activityField = activityRecoredClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(obj);
                    return activity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The reset flag is copied before caching. The && skips loading when caching fails, and true
     * is returned only when both caching and the database load succeed.
     */
    public boolean login(LoginInfoBaseResponse loginInfo) {
        hasResetPassword = loginInfo.hasResetPassword;
        return UserInfoAction.getInstance().cacheUserInfo(loginInfo._id, loginInfo.mobile, loginInfo.avatar, loginInfo.token) && loadLoginUserInfo();
    }

    /**
     * Drops and recreates every table when a previous user id exists and differs from the new one.
     * Example: last id "A", new id "B" wipes the database, new id "A" keeps it. An empty last id
     * keeps it as well.
     */
    public void cleanDataWhenDifferentUser(String id) {
        String lastUserID = UserInfoAction.getInstance().getLastUserId();
        if (!TextUtils.isEmpty(lastUserID) && !lastUserID.equals(id)) {
            Log.i("TT", "清空数据库");
            DaoMaster.dropAllTables(getNetComponent().getDaoMaster().getDatabase(), true);
            DaoMaster.createAllTables(getNetComponent().getOpenHelper().getReadableDatabase(), true);
            UserInfoAction.getInstance().cleanExtendInfo();
        } else {
            Log.i("TT", "不清空数据库");
        }
    }

    public void resetPassword() {
        this.hasResetPassword = true;
    }

    private void goToLogin() {
        Intent intentStartIndex = new Intent();
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        intentStartIndex.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        intentStartIndex.setClass(BaseApplication.getInstance(), LoginActivity.class);
        BaseApplication.getInstance().startActivity(intentStartIndex);
        // Sent after the login screen is started, so receivers that finish screens close the old
        // ones while the new one opens.
        BaseApplication.getInstance().sendBroadcast("action.finishActivity");
    }

    /**
     * Shows the message, asks open screens to finish through the broadcast, then asks the system
     * to kill this package's background processes.
     */
    public void exit(String message) {
        DialogToolbox.showPromptMin(this, message);
        BaseApplication.getInstance().sendBroadcast("action.finishActivity");
        ActivityManager am = (ActivityManager) BaseApplication.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(getPackageName());
    }

    public DaggerComponentBase getNetComponent(){
        throw new RuntimeException("Please overwrite!");
    }

    public abstract void gotoSns(Activity activity);

    public abstract void gotoNoticList(Activity activity);

    public abstract void gotoNoticDesc(Activity activity, String curnewsid, String upnewsid);

    public abstract void gotoMainActivity();

    public abstract int[] getViewPagerImages();

    // 启动页的图片
    public abstract int getStartPageImage();

    // 微信的APPKEY
    public abstract String getWXAPPKEY();
}
