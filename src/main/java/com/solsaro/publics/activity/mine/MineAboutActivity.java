/*
 * Shows the app's icon, name and version on an about screen and offers two actions: checking for
 * an update and opening the privacy policy. The name comes from the application label. If there is
 * none, it comes from the label of this package's launcher activity, and otherwise from a default
 * string. During an update check a loading dialog stays up until the check reports success or
 * error.
 */
package com.solsaro.publics.activity.mine;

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
import com.solsaro.publics.activity.find.ActivityFindTree1;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.CheckAppUpdate;
import com.solsaro.util.Prompt;
import com.solsaro.views.Dialog;

import java.util.List;

public class MineAboutActivity extends MineBaseActivity {
    private ImageView mAppIcon;
    private TextView mAppName, mAppVersion;
    private String mAppVersionStr;
    private Dialog mDialogCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAppIcon = (ImageView) findViewById(R.id.mine_about_app_icon);
        mAppName = (TextView) findViewById(R.id.mine_about_app_name);
        mAppVersion = (TextView) findViewById(R.id.mine_about_app_version);
        // Created once here and shown on each update click. checkUpdateCallback only dismisses it
        // when the check reports back, which is after this field has been set.
        mDialogCheck = Prompt.loadingDialog(this, R.string.x_request);

        initAppInfo();
        findViewById(R.id.mine_about_check_update).setOnClickListener(this);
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

    /**
     * Any exception, such as the package lookup failing, is printed. The views filled before that
     * point keep their values and the rest keep their layout defaults.
     */
    private void initAppInfo() {
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            Drawable appIcon = pm.getApplicationIcon(info);
            // icon
            mAppIcon.setImageDrawable(appIcon);
            // name
            String appName = null;
            if (info.labelRes > 0) {
                appName = getString(info.labelRes);
            }
            // Runs when the application has no label resource or the label is empty. If no
            // launcher activity belongs to this package, appName stays null.
            if (appName == null || appName.isEmpty()) {
                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                List<ResolveInfo> activityList = pm.queryIntentActivities(mainIntent, 0);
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
            // version
            PackageInfo pInfo = pm.getPackageInfo(info.packageName, 0);
            mAppVersionStr = pInfo.versionName;
            // Builds the prefix, four spaces and the version name; for a prefix "Version" and name
            // "1.2.0" this reads "Version    1.2.0".
            mAppVersion.setText(
                    new StringBuilder(getString(R.string.mine_about_app_version_prefix))
                            .append("    ")
                            .append(mAppVersionStr)
                            .toString()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mine_about_check_update) {
            mDialogCheck.show();
            CheckAppUpdate.getInstance().check(this, true, checkUpdateCallback);
        } else if (id == R.id.mine_about_privacy_polocy) {
            showPrivacyPolicy();
        } else {
            // Any other clicked view is handed to the base activity's click handling.
            super.onClick(v);
        }
    }

    /**
     * Both outcomes only close the loading dialog; whatever the check does next is up to
     * CheckAppUpdate.
     */
    private CallbackAction checkUpdateCallback = new CallbackAction() {

        @Override
        public void success(Object obj) {
            mDialogCheck.dismiss();
        }

        @Override
        public void error(int e, Object obj) {
            mDialogCheck.dismiss();
        }
    };

    private void showPrivacyPolicy() {
        ActivityFindTree1.gotoFindMaxView(this, getString(R.string.x_url_ystm));
    }
}
