/*
 * Describes the device and the app, and its getters fill each empty field on demand: platform from
 * Build.MODEL, systemName from Build.DISPLAY, systemVersion from Build.VERSION.RELEASE, the
 * package name from the BaseApplication instance and the build number from CheckAppUpdate. A
 * filled value is cached, and a value set to null or empty is filled again on the next get.
 */
package com.solsaro.bean;

import android.os.Build;
import android.text.TextUtils;

import com.solsaro.application.BaseApplication;
import com.solsaro.util.CheckAppUpdate;

public class EquipmentInformationBean {
    String platform;
    String systemName;
    String systemVersion;
    String appPackageName;
    String appBuildNumber;


    public String getPlatform() {
         if(TextUtils.isEmpty(platform)){
             platform = Build.MODEL;
         }
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getSystemName() {
        if(TextUtils.isEmpty(systemName)){
            systemName= Build.DISPLAY;
        }
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getSystemVersion() {
        if(TextUtils.isEmpty(systemVersion)){
            systemVersion= Build.VERSION.RELEASE;
        }
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getAppPackageName() {
        if(TextUtils.isEmpty(appPackageName)){
            // Needs BaseApplication.onCreate to have run, because getInstance() returns null
            // before that.
            appPackageName= BaseApplication.getInstance().getPackageName();
        }
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getAppBuildNumber() {
        if(TextUtils.isEmpty(appBuildNumber)){
            // The version number becomes a string by concatenation with an empty string.
            appBuildNumber=CheckAppUpdate.getInstance().getVersionNumber()+"";
        }
        return appBuildNumber;
    }

    public void setAppBuildNumber(String appBuildNumber) {
        this.appBuildNumber = appBuildNumber;
    }
}
