/*
 * Shows the app's icon, name and version on an about screen, and opens the privacy page when its
 * entry is tapped. The layout and title come from the two resource hooks that the base activity's
 * onCreate uses, so the views already exist once super.onCreate returns. initAppInfo fills all
 * three views from PackageManager data in one pass. onClick handles the privacy entry itself and
 * passes every other click to the base class.
 */
package com.solsaro.ui.mine;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsaro.publics.R;
import com.solsaro.ui.GeneralActivity;

import java.util.List;

public class MineAboutActivity extends MineBaseActivity {

	private ImageView mAppIcon;
	private TextView mAppName;
	private TextView mAppVersion;
	/**
	 * Version name read from the package info; only initAppInfo writes it.
	 */
	private String mAppVersionStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAppIcon = (ImageView) findViewById(R.id.mine_about_app_icon);
		mAppName = (TextView) findViewById(R.id.mine_about_app_name);
		mAppVersion = (TextView) findViewById(R.id.mine_about_app_version);

		initAppInfo();

		findViewById(R.id.mine_about_privacy_polocy).setOnClickListener(this);
	}

	@Override
	protected int getTitleStringRes() {
		return R.string.mine_about;
	}

	@Override
	protected int getRootLayoutRes() {
		return R.layout.mine_about_activity;
	}

	// 获取应用程序的各种信息.
	private void initAppInfo() {
		try {
			PackageManager pm = getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
			Drawable appIcon = pm.getApplicationIcon(info);
			mAppIcon.setImageDrawable(appIcon);
			
			String appName = null;
			// A label resource id of 0 means the application has no label resource, so the name
			// lookup falls through to the next step.
			if (info.labelRes > 0) {
				appName = getString(info.labelRes);
			}
			// Falls back to the label of this package's launcher activity, or to a default name
			// when that activity has no label resource; if no launcher activity matches the
			// package, the name stays null.
			if (appName == null || appName.isEmpty()) {  
                final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);  
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);  
                final List<ResolveInfo> activityList = pm.queryIntentActivities(mainIntent, 0);  
                for (ResolveInfo rInfo : activityList) {  
                    if (rInfo.activityInfo.packageName.equals(info.packageName)) {  
                    	if (rInfo.activityInfo.labelRes > 0) {
            				appName = getString(rInfo.activityInfo.labelRes);
            			} else {
            				appName = getString(R.string.mine_about_app_default_name);
            			}
                        break;  
                    }  
                }  
            }
			mAppName.setText(appName);  
			
			// get app version from info
            PackageInfo pInfo = pm.getPackageInfo(info.packageName, 0);
            mAppVersionStr = pInfo.versionName;
			
			// The version line joins the prefix string and the version name with four spaces
			// between them.
			mAppVersion.setText(getString(R.string.mine_about_app_version_prefix) + "    " + mAppVersionStr);
		} catch (Exception e) {
			// Any failure, such as the package not being found, is only printed, and views not yet
			// filled keep their layout content.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.mine_about_privacy_polocy) {
			GeneralActivity.openWebPage(this, getString(R.string.x_url_ystm));
		} else {
			super.onClick(v);
		}

	}
}
