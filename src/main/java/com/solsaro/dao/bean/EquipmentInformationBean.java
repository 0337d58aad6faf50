/*
 * Reports device and app details, and each getter fills its field lazily on first use. When a
 * field is null or empty, the getter reads the value from android.os.Build, the application
 * instance or CheckAppUpdate, stores it and returns it, so later calls return the stored value. A
 * setter can override a value, but setting null or an empty string makes the next get fall back to
 * the lookup again.
 */
package com.solsaro.dao.bean;

import android.text.TextUtils;

import com.solsaro.ui.BaseApplication;
import com.solsaro.util.CheckAppUpdate;

public class EquipmentInformationBean {

	String platform;
	String systemName;
	String systemVersion;
	String appPackageName;
	String appBuildNumber;
	public String getPlatform() {
	if(TextUtils.isEmpty(platform))
		platform =android.os.Build.MODEL;
		return platform;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	public String getSystemName() {
		if(TextUtils.isEmpty(systemName))
			systemName=android.os.Build.DISPLAY;
		return systemName;
	}
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
	public String getSystemVersion() {
		if(TextUtils.isEmpty(systemVersion))
			systemVersion=android.os.Build.VERSION.RELEASE;
		return systemVersion;
	}
	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}
	public String getAppPackageName() {
		if(TextUtils.isEmpty(appPackageName))
			appPackageName=BaseApplication.getInstance().getPackageName();
		return appPackageName;
	}
	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}
	public String getAppBuildNumber() {
		if(TextUtils.isEmpty(appBuildNumber))
			appBuildNumber=CheckAppUpdate.getInstance().getVersionNumber()+"";
		return appBuildNumber;
	}
	public void setAppBuildNumber(String appBuildNumber) {
		this.appBuildNumber = appBuildNumber;
	}
	
}
