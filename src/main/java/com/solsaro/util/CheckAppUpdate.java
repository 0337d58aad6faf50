/*
 * Asks a server whether a newer app version exists and offers a download dialog, through two flows
 * that share one lazily created instance. A manual check fetches a map from
 * "/v1/app/latestversion", looks up the installed package name in it, and compares the numbers
 * after the last dot of the two version strings. It reports the outcome through optional prompts
 * and a CallbackAction. An automatic check runs at most once per calendar day, persists the time
 * of its last successful check through SpTool, and relies on the server's needUpdate flag instead.
 * Both flows store the Activity used for dialogs and prompts, so the latest caller's Activity is
 * the one drawn over.
 */
package com.solsaro.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsaro.dao.beans.AutoCheckAPPVersionResponse;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.views.DialogInfoView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * APP版本升级新增的检查更新单例
 */
public class CheckAppUpdate {
    /**
     * Created on the first getInstance call and never cleared, so every caller shares the stored
     * Activity, flags and callback below.
     */
    private static CheckAppUpdate mCheckAppUpdate;
    private Activity mActivity;
    private Gson mGson = new Gson();
    private String mAppVersionStr;
    private String mAppName;
    /**---------用于点击更新检查-----------**/
    // 是否提示错误 值：true 表示提示错误，false:不提示错误（忽略错误）
    private boolean mIsShowErr = false;

    /**---------用于自动更新检查-----------**/
    // 最后检查更新日期（不会超过1次/天）
    private Date LastCheckDate = null;
    /**
     * Writes and parses the stored check time, so both sides must keep this exact pattern or
     * getLastCheckDate stops reading earlier values.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Starts as a no-op so the response handlers can call it before any caller has supplied a
     * callback.
     */
    private CallbackAction mBackAction = new CallbackAction();

    public static CheckAppUpdate getInstance(){
        if (mCheckAppUpdate == null){
            mCheckAppUpdate = new CheckAppUpdate();
        }
        return mCheckAppUpdate;
    }
    /**
     * Reads the package name and version name once and caches them. Later calls return early when
     * both are non-empty, and a lookup failure leaves them unset so the next call tries again.
     */
    private void initAppInfo(){
        if(!TextUtils.isEmpty(mAppVersionStr) && !TextUtils.isEmpty(mAppName)){
            return ;
        }
        try{
            PackageManager packageInfo = BaseApplication.getInstance().getPackageManager();
            PackageInfo packInfo = packageInfo.getPackageInfo(
                    BaseApplication.getInstance().getPackageName(), 0);
            mAppVersionStr = packInfo.versionName;
            mAppName = BaseApplication.getInstance().getPackageName();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 检查更新
     * @param activity
     */
    private void check(Activity activity){
        mActivity=activity;
        initAppInfo();
        // The request is asynchronous; the outcome arrives in checkVolleyResult after this method
        // has returned.
        HttpClient.getInstance().get("/v1/app/latestversion",checkVolleyResult,null);
    }

    /**
     * 检查更新
     * @param activity
     * @param showError true 表示提示错误，false:不提示错误（忽略错误）
     */
    public void check(Activity activity,boolean showError){
        // Only sets the error flag, so whichever callback an earlier three-argument check or
        // autoCheckAPPToDate installed is still the one notified.
        mIsShowErr = showError;
        check(activity);
    }

    /**
     * 检查更新
     * @param activity
     * @param showError true 表示提示错误，false:不提示错误（忽略错误）
     * @param back
     */
    public void check(Activity activity,boolean showError,CallbackAction back){
        mBackAction = back;
        mIsShowErr = showError;
        check(activity);
    }
    private VolleyResultAction checkVolleyResult = new VolleyResultAction() {

        @Override
        public void requestSuccess(Object response) {
            // Expects a flat JSON object of strings: the key equal to the package name holds the
            // latest version string, and "downloadUrl" holds the link. Example: server "1.0.12"
            // against installed "1.0.9" compares 12 > 9 and offers the update.
            Map<String,String > versionInfo = mGson.fromJson(response.toString(),new TypeToken<Map<String,String>>() {}.getType());
            // An empty map or a missing package key is handled exactly like a failed request.
            if(versionInfo != null && !versionInfo.isEmpty() && versionInfo.containsKey(mAppName)){
                int serverVersionNo = getVersionNumber(versionInfo.get(mAppName));
                int appCurrentVersion = getVersionNumber(mAppVersionStr);
                if (serverVersionNo > appCurrentVersion) { // 检测到有新版本

                    AutoCheckAPPVersionResponse info = new AutoCheckAPPVersionResponse();
                    // 提示信息
                    if (!TextUtils.isEmpty(versionInfo.get(mAppName)))
                        info.message=BaseApplication.getInstance().getString(R.string.mine_update_message, versionInfo.get(mAppName));
                    else
                        info.message = BaseApplication.getInstance().getString(R.string.mine_update_title);
                    // A newer version without a download link counts as an error, and no dialog is
                    // shown.
                    if(!TextUtils.isEmpty(versionInfo.get("downloadUrl"))){
                        info.downloadUrl=versionInfo.get("downloadUrl");
                        showAutoUpdateDialog(info);
                        mBackAction.success(null);
                    }else{
                        if (mIsShowErr)
                            DialogToolbox.showPromptMin(mActivity, R.string.x_date_error);
                        mBackAction.error(0,null);
                    }
                }else{
                    if (mIsShowErr)
                        DialogToolbox.showPromptMin(mActivity, R.string.mine_about_app_up_to_date);
                    // Being up to date also reports error code 0, so callers see code 0 for every
                    // outcome except a shown dialog.
                    mBackAction.error(0,null);
                }
            }else{
                // Routes to requestError so the prompt and the callback for failures are handled
                // in one place.
                this.requestError(null);
            }
        }

        @Override
        public void requestError(VolleyError error) {
            if (mIsShowErr)
                DialogToolbox.showPromptMin(mActivity,R.string.mine_about_failed_to_get_update_info);
            if (mBackAction != null) {
                mBackAction.error(0,null);
            }
        }

    };

    private VolleyResultAction autoCheckVolleyResult = new VolleyResultAction() {

        @Override
        public void requestSuccess(Object response) {
            Log.i("TT","APP检查");
            Gson gson = new Gson();
            Type listType = new TypeToken<AutoCheckAPPVersionResponse>() {
            }.getType();
            AutoCheckAPPVersionResponse baseResponse = gson.fromJson(response.toString(), listType);
            // Only a code-200 response is acted on. The stored date is checked again here because
            // it is written only after a successful response, so a request that was already in
            // flight when another succeeded the same day shows no second dialog. The date is
            // recorded even when no update is needed, which limits the server call to once per
            // day.
            if (baseResponse != null && baseResponse.code == 200) {
                // 记录最后一次APP检查的日期
                if (getLastCheckDate() == null || !DateConvertTool.isSameDate(getLastCheckDate(),new Date())) {
                    setLastCheckDate(new Date());
                    if (baseResponse.needUpdate)
                        showAutoUpdateDialog(baseResponse);
                }
            }
        }

        // Errors are ignored, and because no date is recorded, the next call to autoCheckAPPToDate
        // asks again.
        @Override
        public void requestError(VolleyError error) {
        }

    };

    /**
     * Returns at once when the stored check time falls on today's calendar date, in the default
     * time zone. Otherwise it stores the Activity, loads the app info and sends the request that
     * autoCheckVolleyResult handles.
     */
    public void autoCheckAPPToDate(Activity activity) {
        // 避免重复（当天已经检查，跳过检查）
        if (getLastCheckDate() != null && DateConvertTool.isSameDate(getLastCheckDate(),new Date())){
            Log.i("TT","自动更新检查:"+"无需APP检查");
            return;
        }else{
            Log.i("TT","自动更新检查:"+"正在执行APP检查");
        }
        mActivity = activity;
        initAppInfo();
        // Replaces any callback left by a manual check, so a later two-argument check reports to a
        // no-op instead.
        mBackAction = new CallbackAction();
        HttpClient.getInstance().get("/v1/app/checkupdate", autoCheckVolleyResult,
                null);
    }

    /**
     * Shows the dialog over the stored mActivity, so a check must already have stored an Activity.
     * Its success hook opens the download link, or prompts when the link is empty.
     */
    public void showAutoUpdateDialog(AutoCheckAPPVersionResponse info) {
        // 获取下载Url
        final String downloadUrl = info.downloadUrl;
        final DialogInfoView mDialog=new DialogInfoView(mActivity,new CallbackAction() {

            @Override
            public void success(Object obj) {
                if (TextUtils.isEmpty(downloadUrl))
                    DialogToolbox.showPromptMin(BaseApplication.getInstance(),
                            R.string.x_download_url_error);
                else {
                    // The activity is started from the application context, which Android allows
                    // only with FLAG_ACTIVITY_NEW_TASK.
                    Intent it = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(downloadUrl));
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BaseApplication.getInstance().startActivity(it);
                }
            }
        });
        // A null message is shown as empty text.
        mDialog.setTitleLeft(R.string.mine_update_title);
        mDialog.setBtnLeft(R.string.mine_update_updatenow);
        mDialog.setBtnRight(R.string.mine_update_next_remind);
        // 提示信息
        mDialog.setInfoLeft(info.message!=null?info.message:"");
        mDialog.setAllBtnClickClose(true);
        mDialog.show();
    }

    /**
     * Reads the stored string and parses it. When nothing is stored or parsing fails, the
     * exception is caught and the cached field is returned unchanged; it is null until a parse
     * succeeds.
     */
    public Date getLastCheckDate() {
        try {
            String lastCheckDate = (String) SpTool.getInstance().get(
                    "TT_LAST_CHECK_APP_VIERSON_DATE", null);
            LastCheckDate = sdf.parse(lastCheckDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return LastCheckDate;
    }

    /**
     * Persists the formatted time synchronously through commit. The returned field is the cached
     * value as it stood, and it picks up the new time only on the next getLastCheckDate.
     */
    public Date setLastCheckDate(Date last) {
        SpTool.getInstance().edit()
                .put("TT_LAST_CHECK_APP_VIERSON_DATE", sdf.format(last))
                .commit();

        return LastCheckDate;
    }

    /**
     * Version number of the installed app, or 0 when its version name could not be read.
     */
    public int getVersionNumber(){
        initAppInfo();
        return getVersionNumber(mAppVersionStr);
    }

    /**
     * 获取版本号
     *
     * @return
     */
    public int getVersionNumber(String versongStr) {
        // Takes the digits after the last dot. This needs a dot somewhere after the first
        // character and at least one character after the last dot. Example: "1.2.345" gives 345,
        // while "12", ".5" and "1.2." all give 0.
        String versongCode = "";
        // 通过ANDROID-X.X.XXXX获取XXXX
        if (!TextUtils.isEmpty(versongStr)
                && versongStr.indexOf(".") > 0
                && versongStr.lastIndexOf(".") + 1 < versongStr.length()) {
            versongCode = versongStr.substring(versongStr.lastIndexOf(".") + 1,
                    versongStr.length());
            if (!TextUtils.isEmpty(versongStr))
                return Integer.parseInt(versongCode);
        }
        return 0;
    }
}
