/*
 * Robolectric tests of the login screens against the server. type fills a field, started takes the
 * next started screen from an activity or from the application, texts joins a view tree's texts,
 * and waitForStart polls until a start appears. Each test builds the next screen from the intent
 * the previous one started. Outcomes are checked through toasts, dialogs and button states, then
 * through UserInfoAction and BaseApplication, and by logging in again.
 */
package com.solsaro.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solsaro.AppTestSupport;
import com.solsaro.android.parent2.activity.MainActivity;
import com.solsaro.dao.bean.SPUser;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.mine.MineSettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The login job against the stand-in server: refused logins, the first-login password change and
 * nickname, password retrieval by SMS code, and logout from the settings screen.
 */
public class LoginFlowTest extends AppTestSupport {

    /**
     * setText runs the field's text watchers at once, so state that follows the field, such as a
     * submit button's enabled flag, is current on the next line.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The screen that an activity (or, with null, the application) started last. */
    private static Intent started(Activity from) {
        // Starts made through the application context queue on the application's shadow, not on an
        // activity's; each call takes one start.
        return from == null ? Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : Shadows.shadowOf(from).getNextStartedActivity();
    }

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // Every TextView adds its text and a '|', empty ones too, so a title "X" above a button
        // "OK" gives "X|OK|".
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void refusedLoginShowsWhyAndStoresNothing() throws Exception {
        final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_b_login).performClick();
        // With both fields empty, only a toast is shown.
        assertEquals(login.getString(R.string.z_toast_login_name_pwd_not_null), ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_et_phone, PARENT_MOBILE);
        type(login, R.id.login_et_password, "wrong-password");
        login.findViewById(R.id.login_b_login).performClick();
        // The refusal arrives after the server replies, so the newest dialog is polled until it is
        // showing the message.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains("手机号或密码错误");
        });
        assertFalse(login.isFinishing());
        // After a refused login the user id is the empty string, not null.
        assertEquals("", UserInfoAction.getInstance().getUserId());
        assertFalse(BaseApplication.getInstance().hasLogin());
    }

    @Test
    public void firstLoginChangesPasswordThenAddsNickname() throws Exception {
        Intent next = started(login("13900000003", "parent789"));
        assertEquals(LoginIngUpdatePasswordActivity.class.getName(), next.getComponent().getClassName());

        final LoginIngUpdatePasswordActivity update = Robolectric.buildActivity(LoginIngUpdatePasswordActivity.class, next).setup().get();
        View submit = update.findViewById(R.id.login_ing_update_password_submit);
        // Equal but six characters long still leaves submit disabled.
        type(update, R.id.login_ing_update_password_et_new, "short1");
        type(update, R.id.login_ing_update_password_et_new_two, "short1");
        assertFalse(submit.isEnabled());
        type(update, R.id.login_ing_update_password_et_new, "newpass88");
        // Nine characters, but the two fields differ, so submit stays disabled.
        type(update, R.id.login_ing_update_password_et_new_two, "newpass89");
        assertFalse(submit.isEnabled());
        type(update, R.id.login_ing_update_password_et_new_two, "newpass88");
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitFor(update::isFinishing);

        next = started(update);
        assertEquals(LoginIngAddNickNameFragment.class.getName(), next.getComponent().getClassName());
        Activity nick = Robolectric.buildActivity(LoginIngAddNickNameFragment.class, next).setup().get();
        type(nick, R.id.login_ing_add_nickname_et, "敏敏妈妈");
        nick.findViewById(R.id.login_ing_add_nickname_submit).performClick();
        // Polls the current user until the nickname is stored.
        waitFor(() -> "敏敏妈妈".equals(BaseApplication.getInstance().getCurrentUser().getNickName()));
        assertEquals(MainActivity.class.getName(), started(null).getComponent().getClassName());

        // Both changes reached the server: the new password logs in straight to the main screen.
        login("13900000003", "newpass88");
        assertEquals(MainActivity.class.getName(), started(null).getComponent().getClassName());
    }

    @Test
    public void retrievedPasswordLogsIn() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_tv_auth).performClick();
        final Activity step1 = Robolectric.buildActivity(ActivityLoginTree.class, started(login)).setup().get();
        type(step1, R.id.login_retrieve_password_et_phone, "13900000002");
        step1.findViewById(R.id.login_retrieve_password_b_submit).performClick();
        // Each step starts the next screen only after the server replies, hence the wait.
        Intent next = waitForStart(step1);

        Activity step2 = Robolectric.buildActivity(ActivityLoginTree.class, next).setup().get();
        // The code typed is the one the server recorded for that number.
        type(step2, R.id.login_retrieve_password_et_code, server.lastCode("13900000002"));
        step2.findViewById(R.id.login_retrieve_password_b_submit_code).performClick();
        next = waitForStart(step2);

        Activity step3 = Robolectric.buildActivity(ActivityLoginTree.class, next).setup().get();
        type(step3, R.id.login_retrieve_password_et_new, "again2024");
        type(step3, R.id.login_retrieve_password_et_new_two, "again2024");
        step3.findViewById(R.id.login_retrieve_password_b_new_submit).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStart(step3).getComponent().getClassName());

        login("13900000002", "again2024");
        assertEquals(MainActivity.class.getName(), started(null).getComponent().getClassName());
    }

    @Test
    public void logoutClearsUserAndOpensLogin() throws Exception {
        loginParent();
        // Takes the main screen start left by loginParent, so the next started(null) is the one
        // caused by logout.
        started(null);
        Activity settings = Robolectric.buildActivity(MineSettingsActivity.class).setup().get();
        settings.findViewById(R.id.mine_logout).performClick();
        waitFor(() -> UserInfoAction.getInstance().getUserId().isEmpty());
        assertEquals("", UserInfoAction.getInstance().getUserToken());
        assertFalse(BaseApplication.getInstance().hasLogin());
        Intent next = started(null);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen offers the user again.
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // After logout the login screen still lists the account, with the parent's mobile first.
        assertTrue(login.findViewById(R.id.login_b_expand).isShown());
        ListView users = (ListView) login.findViewById(R.id.login_lv_users);
        assertEquals(PARENT_MOBILE, ((SPUser) users.getAdapter().getItem(0)).getMobile());
    }

    private static Intent waitForStart(Activity from) throws Exception {
        // A one-slot array holds the result, since the lambda cannot assign a local; each started
        // call removes a start, so the intent has to be kept from the poll that found it.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = started(from)) != null);
        return next[0];
    }
}
