/*
 * Application base that keeps the app's shared state in static fields: the instance set in
 * onCreate, a lazily built Gson, the greenDAO master and session, login identity values, person
 * settings and a string map. Identity and settings getters use the in-memory field first and fall
 * back to values stored through SpTool under keys such as TT_USER_ID, TT_USER_TOKEN, TT_IS_LOGIN,
 * TT_SETUP and TT_NOT_NOIFY, caching what they load. onCreate must run before any static getter
 * that goes through getInstance_2(). checkShareIntent turns an incoming share intent into a
 * ShareInfo held on the instance.
 */
package com.solsaro.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.tendcloud.tenddata.TCAgent;
import com.solsaro.bean.PersonSettings;
import com.solsaro.bean.ShareInfo;
import com.solsaro.bean.WorkTime;
import com.solsaro.dao.operate.DbUserOperations;
import com.solsaro.dao.parent.DaoMaster;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.dao.parent.User;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.InitIM;
import com.solsaro.util.SpTool;
import com.solsaro.util.UrlAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseApplication extends DemoApplication {

    /**
     * Navigation, logout and message-click hooks are declared abstract here, so every concrete
     * application subclass must supply them.
     */
    public abstract void gotoFindMaxView(Context context, String url);

    public CallbackAction gotoSnsFragmentCallback;

    public abstract void gotoSns(Activity mainActivity);

    private void UserInfoCheckError() {
    }

    public abstract void LoginOut();

    public abstract void txtMessagetOnClick(Activity activity, String bodyText);
	
	/*######################################################
	 * 
	 *		SingleTon  
	 *
	 *######################################################*/

    private static BaseApplication instance;// Instance

    /**
     * Returns the same object as getInstance_2(), typed as DemoApplication, and is null until
     * onCreate has run.
     */
    public static DemoApplication getInstance() {
        return getInstance_2();
    }

    private static Gson mGson;

    /**
     * Created on first call and reused after that; getPersonSettings and getNotNoifySettings parse
     * stored JSON with this one instance.
     */
    public static Gson getmGson() {
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the SDK calls below because the push initialization is handed
        // getInstance_2(), and static getters such as getLoginUser reach the application through
        // this field.
        instance = this;
        TCAgent.init(this);
        TCAgent.setReportUncaughtExceptions(true);
        TCAgent.LOG_ON = false;

        //igexin SDK初始化，第三方程序启动时，都要进行SDK初始化工作
        PushManager.getInstance().initialize(this.getInstance_2());

        // getIim() calls the same factory with this application, so both places get whatever
        // InitIM.getInstance returns for it.
        InitIM.getInstance(this);
    }

    public static BaseApplication getInstance_2() {
        return instance;
    }

	/*######################################################
	 * 
	 *		GreenDao  
	 *
	 *######################################################*/

    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private static String appType;//家长端或者教师端APP

    /**
     * The first call opens the database file named "db-name" through greenDAO's DevOpenHelper and
     * caches the master; later calls ignore the context argument.
     */
    public static DaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, "db-name", null);
            daoMaster = new DaoMaster(helper.getReadableDatabase());
        }
        return daoMaster;
    }

    /**
     * Builds one session from the master, creating the master first if needed, and caches it; for
     * example, a first call with no master opens the database and then calls newSession().
     */
    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public static String getAppType() {
        return appType;
    }

    /**
     * Kept only in memory; PersonSettings.checkTeacherPushByThisDate reads it when deciding
     * whether the working-time check applies.
     */
    public static void setAppType(String _appType) {
        appType = _appType;
    }

    public static DaoMaster getDaoMaster() {
        return daoMaster;
    }

    /**
     * Replacing the master leaves the cached session untouched, so getDaoSession keeps returning
     * the session made from the previous master until setDaoSession is also called.
     */
    public static void setDaoMaster(DaoMaster daoMaster) {
        BaseApplication.daoMaster = daoMaster;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public static void setDaoSession(DaoSession daoSession) {
        BaseApplication.daoSession = daoSession;
    }


	/*######################################################
	 * 
	 *		­User  
	 *
	 *######################################################*/

    private static String isLogin;
    private static String userId;
    private static String userToken;
    private static String userIMId;
    private static String qiniuToken;


    private static User loginUser;

    public InitIM getIim() {
        return InitIM.getInstance(this);
    }

    /**
     * Reloads from the database by getUserId_2() whenever the cached user is missing or has an
     * empty user id, emname or empwd, so a partly filled User passed to setLoginUser is replaced
     * on the next read; whatever loadUserById returns is cached.
     */
    public static User getLoginUser() {
        if (loginUser == null || TextUtils.isEmpty(loginUser.getUser_id()) || TextUtils.isEmpty(loginUser.getEmname()) || TextUtils.isEmpty(loginUser.getEmpwd())) {
            loginUser = DbUserOperations
                    .getInstance(BaseApplication.getInstance_2().getApplicationContext())
                    .loadUserById(BaseApplication.getUserId_2());
        }
        return loginUser;
    }

    public static void setLoginUser(User loginUser) {
        BaseApplication.loginUser = loginUser;
    }

    /**
     * When the in-memory id is null or empty, loads the value stored under TT_USER_ID and caches
     * it; setUserId changes only memory, and the stored value is read again on each call while the
     * field stays empty.
     */
    public static String getUserId_2() {
        if (TextUtils.isEmpty(userId)) {
            userId = SpTool.getInstance().get("TT_USER_ID", "").toString();
        }

        if (TextUtils.isEmpty(userId)) {
            BaseApplication.getInstance_2().UserInfoCheckError();
        }
        return userId;
    }

    public static void setIsLogin(String _isLogin) {
        isLogin = _isLogin;
    }

    /**
     * Same fallback as getUserId_2, using the key TT_IS_LOGIN; setIsLogin changes only the
     * in-memory value.
     */
    public static String getIsLogin() {

        if (TextUtils.isEmpty(isLogin)) {
            isLogin = SpTool.getInstance().get("TT_IS_LOGIN", "").toString();
        }

        return isLogin;
    }

    public static void setUserId(String _userId) {
        userId = _userId;
    }

    /**
     * Same fallback as getUserId_2, using the key TT_USER_TOKEN.
     */
    public static String getUserToken() {
        if (TextUtils.isEmpty(userToken)) {
            userToken = SpTool.getInstance().get("TT_USER_TOKEN", "").toString();
        }
        if (TextUtils.isEmpty(userToken)) {
            BaseApplication.getInstance_2().UserInfoCheckError();
        }

        return userToken;
    }

    public static void setUserToken(String _userToken) {
        userToken = _userToken;
    }

    /**
     * The IM id and the token below have no stored fallback and stay null until their setters run.
     */
    public static String getUserIMId() {
        return userIMId;
    }

    public static void setUserIMId(String _userIMId) {
        userIMId = _userIMId;
    }

    public static String getQiniuToken() {
        return qiniuToken;
    }

    public static void setQiniuToken(String _qiniuToken) {
        qiniuToken = _qiniuToken;
    }


    private static PersonSettings personSettings;

    /**
     * Defaults are notice and chat push on, working hours 8:00 to 16:00 and all seven workday
     * entries true; the WorkTime is attached before it is filled, which works because the settings
     * hold the same reference.
     */
    public static PersonSettings getInitPersonSettings() {
        PersonSettings ps = new PersonSettings();
        ps.setNoticePush(true);
        ps.setChatPush(true);
        WorkTime wt = new WorkTime();
        ps.setWorkingHour(wt);
        wt.setFrom("8:00");
        wt.setTo("16:00");
        wt.setWorkday(new boolean[]{true, true, true, true, true, true, true});
        return ps;
    }

    /**
     * Parses the TT_SETUP JSON only while the cached object is null; an empty stored string leaves
     * it null and falls through to the defaults below.
     */
    public static PersonSettings getPersonSettings() {
        if (personSettings == null) {
            String settinStr = SpTool.getInstance().get("TT_SETUP", "").toString();
            if (!TextUtils.isEmpty(settinStr)) {
                personSettings = BaseApplication.getmGson().fromJson(settinStr, PersonSettings.class);
            }
        }
        // A missing working-hour part replaces the whole object with defaults and drops the other
        // parsed flags; for example, stored JSON with noticePush false but no workingHour comes
        // back with noticePush true. The defaults are not written back to storage here.
        if (personSettings == null ||
                personSettings.getWorkingHour() == null ||
                personSettings.getWorkingHour().getTo() == null ||
                personSettings.getWorkingHour().getFrom() == null ||
                personSettings.getWorkingHour().getWorkday() == null) {
            personSettings = getInitPersonSettings();

        }

        return personSettings;
    }

    public static void setPersonSettings(PersonSettings personSettings) {
        BaseApplication.personSettings = personSettings;
    }

    private static List<String> notNoifySettings;

    /**
     * Returns null when nothing is stored under TT_NOT_NOIFY, so callers must check for it.
     */
    public static List<String> getNotNoifySettings() {
        if (notNoifySettings == null) {
            String notNoifyStr = SpTool.getInstance().get("TT_NOT_NOIFY", "").toString();
            if (!TextUtils.isEmpty(notNoifyStr)) {
                notNoifySettings = BaseApplication.getmGson().fromJson(
                        notNoifyStr,
                        new TypeToken<List<String>>() {
                        }.getType()
                );
            }
        }
        return notNoifySettings;
    }

    /**
     * Persists only non-null lists; passing null clears memory but leaves the stored list, so the
     * next getNotNoifySettings call reloads it.
     */
    public static void setNotNoifySettings(List<String> notNoifySettings) {
        BaseApplication.notNoifySettings = notNoifySettings;
        if (notNoifySettings != null) {
            SpTool.getInstance().put("TT_NOT_NOIFY", notNoifySettings);
        }
    }


    private static Map<String, String> applicationMap;

    /**
     * One lazily created map, shared by every caller in the process.
     */
    public static Map<String, String> getApplicationMap() {
        if (applicationMap == null) {
            applicationMap = new HashMap<String, String>();
        }
        return applicationMap;
    }

	/*######################################################
	 * 
	 *		Share  
	 *
	 *######################################################*/

    private ShareInfo shareInfo;

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }


    /**
     * Only ACTION_SEND with type text/plain produces a ShareInfo; other actions and types, image
     * ones included, leave shareInfo null.
     */
    public void checkShareIntent(Intent shareIntent) {

        String action = shareIntent.getAction();

        String type = shareIntent.getType();

        // Cleared first so that a share from an earlier intent is never reported for this one.
        setShareInfo(null);

        if (Intent.ACTION_SEND.equals(action) && type != null) {

            if ("text/plain".equals(type)) {

                // Takes the first URL found in EXTRA_TEXT; a null or empty list leaves url empty,
                // and then no ShareInfo is created.
                List<String> urlList = UrlAction.urlIntercept(shareIntent.getStringExtra(Intent.EXTRA_TEXT));

                String url = "";
                if (urlList != null && !urlList.isEmpty()) {
                    url = urlList.get(0);
                }

                if (!TextUtils.isEmpty(url)) {
                    ShareInfo shareInfo = new ShareInfo();
                    // Only channal and url are set; title, description and imgUrl stay null.
                    shareInfo.channal = "ChannelExternal";
                    shareInfo.url = url;
                    setShareInfo(shareInfo);
                }

            } else if (type.startsWith("image/")) {
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)
                && type != null) {
            if (type.startsWith("image/")) {
            }
        }
    }


}
