/*
 * Checks the settings screen's update check against the server's latest version. checkFromSettings
 * logs in, builds MineSettingsActivity and taps the check entry. Each test then polls for the
 * outcome: either the "up to date" toast or the update dialog, whose left button starts a view
 * intent for the APK.
 */
package com.solsaro.util;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.solsaro.AppTestSupport;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.mine.MineSettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * The update check from the settings screen: the stand-in server's latest version decides between
 * "up to date" and the update dialog.
 */
public class CheckAppUpdateTest extends AppTestSupport {

    static MineSettingsActivity checkFromSettings() throws Exception {
        loginParent();
        MineSettingsActivity settings = Robolectric.buildActivity(MineSettingsActivity.class).setup().get();
        settings.findViewById(R.id.mine_check_update).performClick();
        return settings;
    }

    @Test
    public void sameVersionIsUpToDate() throws Exception {
        final MineSettingsActivity settings = checkFromSettings();
        // The polling ends when the latest toast text equals the "up to date" string. This happens
        // when the installed version equals the server's latest one.
        waitFor(() -> settings.getString(R.string.mine_about_app_up_to_date).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void olderInstallGetsTheUpdateDialog() throws Exception {
        BaseApplication app = BaseApplication.getInstance();
        // Lowering the installed versionName to 1.0.0 makes the server's version, 1.0.1 in the
        // dialog text, the newer one, so the dialog appears.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.0";
        checkFromSettings();
        final String message = app.getString(R.string.mine_update_message, "1.0.1");
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView info = d == null ? null : (TextView) d.findViewById(R.id.dialog_info_rl_tv_1);
            return d.isShowing() && info != null && message.equals(info.getText().toString());
        });
        // The left button is the one that starts the download. It is recorded on the application's
        // shadow as an ACTION_VIEW intent for the APK address.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_btn_left).performClick();
        Intent download = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1:18080/files/app-latest.apk", download.getDataString());
    }
}
