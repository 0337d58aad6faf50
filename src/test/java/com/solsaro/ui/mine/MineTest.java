/*
 * Drives the mine tab end to end under Robolectric. Each test logs in as the parent through
 * mineTab, walks from the main screen into a sub-screen with next, and acts through real clicks
 * and dialogs. It then checks the on-screen text and the application's current user or person
 * settings. Several tests log in again afterwards, so the value is read back from the server
 * rather than from memory. The helpers share no state beyond the application singleton and the
 * shadowed activities, and the base class's waitFor bridges the asynchronous network and
 * main-thread work.
 */
package com.solsaro.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solsaro.AppTestSupport;
import com.solsaro.android.parent2.activity.MainActivity;
import com.solsaro.android.parent2.activity.mine.ActivityMineTree1;
import com.solsaro.android.parent2.activity.mine.TabFragmentMine;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.ClipImageActivity;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.ui.gallery.MediaShowActivity;
import com.solsaro.util.HttpClient;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The "mine" job: personal info, kids, settings and password. */
public class MineTest extends AppTestSupport {

    /** Logs in, opens the mine tab of the main screen and returns the main screen. */
    static Activity mineTab() throws Exception {
        loginParent();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        // The tab's own reload of the login user is answered before a test changes the user.
        Field field = HttpClient.class.getDeclaredField("httpClient");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(HttpClient.getInstance());
        // Waits until no OkHttp call is running, so a late answer to the tab's reload cannot
        // overwrite a user value the test has just changed.
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        // A condition that is true at once still sends the test through waitFor one more time
        // before the main screen is returned.
        waitFor(() -> true);
        return main;
    }

    /** The title bar's settings icon of the mine tab. */
    static android.view.View settingsButton(Activity main) {
        // Searches the attached support fragments and takes image_right from the TabFragmentMine's
        // own view, so a view with the same id elsewhere is not picked; the first such fragment
        // wins.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof TabFragmentMine) return f.getView().findViewById(R.id.image_right);
        }
        // Reached when no TabFragmentMine is attached, for example if the mine tab was never
        // clicked, and fails the test.
        throw new AssertionError("no mine tab");
    }

    /** Starts the screen that the given screen started last. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next intent the shadow recorded from startActivity and asserts its target
        // class, then builds the activity from that same intent so its extras reach the new
        // screen.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types into the edit dialog that is showing and confirms it. */
    static Dialog confirmEdit(String text) {
        // Takes whichever dialog was shown most recently, so the click that opens the edit dialog
        // must come directly before this call.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_et)).setText(text);
        // The dialog is returned so callers can wait for it to close before checking the saved
        // value.
        dialog.findViewById(R.id.dialog_button_btn_one).performClick();
        return dialog;
    }

    @Test
    public void nicknameChangeReachesServerAndLoginUser() throws Exception {
        Activity main = mineTab();
        main.findViewById(R.id.mine_nickname).performClick();
        Activity info = next(main, MinePersonalInfoActivity.class);
        info.findViewById(R.id.mine_pinfo_title_nickname).performClick();
        Dialog dialog = confirmEdit("小明妈妈");
        // The closing of the dialog is treated as the end of the save; only then are the screen
        // and the in-memory user compared.
        waitFor(() -> !dialog.isShowing());
        assertEquals("小明妈妈", ((TextView) info.findViewById(R.id.mine_pinfo_nickname)).getText().toString());
        assertEquals("小明妈妈", BaseApplication.getInstance().getCurrentUser().getNickName());
        // The next login reads the nickname from the server.
        loginParent();
        // Compares the nickname of the freshly logged-in user, not the one updated in memory
        // above.
        assertEquals("小明妈妈", BaseApplication.getInstance().getCurrentUser().getNickName());
    }

    @Test
    public void avatarIsCroppedUploadedAndSaved() throws Exception {
        Activity main = mineTab();
        main.findViewById(R.id.mine_nickname).performClick();
        Activity info = next(main, MinePersonalInfoActivity.class);
        info.findViewById(R.id.mine_pinfo_title_avatar).performClick();
        // The avatar click must have started the media picker for a result; that request intent is
        // kept so receiveResult can answer it.
        Intent pick = Shadows.shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaShowActivity.class.getName(), pick.getComponent().getClassName());
        File picture = new File(info.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 40 by 40 PNG so the crop screen has an image it can decode.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaInfo media = new MediaInfo();
        media.filePath = picture.getPath();
        ArrayList<MediaInfo> picked = new ArrayList<MediaInfo>();
        picked.add(media);
        // Returns the picked file in a list under the "mediaData_res" extra, in the shape the info
        // screen reads from the picker.
        Shadows.shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("mediaData_res", picked));

        // Receiving the picked picture makes the info screen start the crop screen for a result
        // next.
        Intent crop = Shadows.shadowOf(info).getNextStartedActivityForResult().intent;
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, crop).setup().get();
        clip.findViewById(R.id.btn_right).performClick();
        // Clicking btn_right confirms the crop; the crop screen's result code and intent are then
        // handed back to the info screen by hand, because the two activities were built
        // separately.
        waitFor(clip::isFinishing);
        Shadows.shadowOf(info).receiveResult(crop, Shadows.shadowOf(clip).getResultCode(), Shadows.shadowOf(clip).getResultIntent());
        // Waits until the avatar path contains the user's id segment "p-parent-1/", which tells
        // the uploaded path apart from an empty or earlier one.
        waitFor(() -> BaseApplication.getInstance().getCurrentUser().getAvatar() != null
                && BaseApplication.getInstance().getCurrentUser().getAvatar().contains("p-parent-1/"));
        String avatar = BaseApplication.getInstance().getCurrentUser().getAvatar();
        // The next login reads the avatar from the server.
        loginParent();
        // The avatar path kept from before the login must match the one the new login reads.
        assertEquals(avatar, BaseApplication.getInstance().getCurrentUser().getAvatar());
    }

    @Test
    public void kidDetailChangeIsSaved() throws Exception {
        Activity main = mineTab();
        main.findViewById(R.id.mine_flower_kids).performClick();
        Activity kids = next(main, ActivityMineTree1.class);
        ListView list = (ListView) kids.findViewById(R.id.mine_kids_listview);
        // The kids list must hold exactly one row before the first row is clicked.
        waitFor(() -> list.getAdapter().getCount() == 1);
        Shadows.shadowOf(list).performItemClick(0);
        // The kid detail is a second ActivityMineTree1 started by the list screen and told apart
        // only by its intent.
        Activity detail = next(kids, ActivityMineTree1.class);
        TextView hobby = (TextView) detail.findViewById(R.id.ll_hobby_tv_txt2);
        // Waits for the hobby loaded from the server before editing, so that load cannot overwrite
        // the edited value afterwards.
        waitFor(() -> "画画".contentEquals(hobby.getText()));
        detail.findViewById(R.id.ll_hobby).performClick();
        Dialog dialog = confirmEdit("踢球");
        waitFor(() -> !dialog.isShowing());
        assertEquals("踢球", hobby.getText().toString());
        // Opened again, the detail shows the server's copy.
        Shadows.shadowOf(list).performItemClick(0);
        // The same list row on the still-open kids screen starts a fresh detail screen, which
        // loads the hobby again.
        Activity again = next(kids, ActivityMineTree1.class);
        waitFor(() -> "踢球".contentEquals(((TextView) again.findViewById(R.id.ll_hobby_tv_txt2)).getText()));
    }

    @Test
    public void checkInShowsTheNewPoints() throws Exception {
        Activity main = mineTab();
        TextView flowers = (TextView) main.findViewById(R.id.mine_num_flower);
        main.findViewById(R.id.mine_btn_checkin).performClick();
        // 105 is the point total this test expects for the parent after one check-in.
        waitFor(() -> BaseApplication.getInstance().getCurrentUser().getPoint() == 105);
        // After the animation the count shows the points that the server now holds.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second of main-looper time, advanced above, lets the count animation reach its final
        // value.
        assertEquals("105", flowers.getText().toString());
    }

    @Test
    public void pushSwitchIsKeptAfterRestart() throws Exception {
        Activity main = mineTab();
        settingsButton(main).performClick();
        Activity settings = next(main, MineSettingsActivity.class);
        // The flag is read first, so the test passes whatever value it starts with.
        boolean before = BaseApplication.getPersonSettings().isAcceptChatMessageNotification();
        settings.findViewById(R.id.mine_push_onoff2).performClick();
        // A restart reads the settings back from storage.
        BaseApplication.setPersonSettings(null);
        // Clearing the cached settings above forces getPersonSettings to load them again, so the
        // flipped value must have been stored.
        assertEquals(!before, BaseApplication.getPersonSettings().isAcceptChatMessageNotification());
    }

    /** Fills in the password dialog that is showing and confirms it. */
    static void changePassword(Dialog dialog, String old, String password) {
        ((EditText) dialog.findViewById(R.id.dialog_update_password_oldpwd)).setText(old);
        ((EditText) dialog.findViewById(R.id.dialog_update_password_newpwd)).setText(password);
        ((EditText) dialog.findViewById(R.id.dialog_update_password_repeatpwd)).setText(password);
        // Uses the same confirm button id as the edit dialog.
        dialog.findViewById(R.id.dialog_button_btn_one).performClick();
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() throws Exception {
        Activity main = mineTab();
        settingsButton(main).performClick();
        Activity settings = next(main, MineSettingsActivity.class);
        settings.findViewById(R.id.mine_change_pwd).performClick();
        // This one dialog object is reused for every attempt below, including after the second
        // login.
        Dialog dialog = ShadowDialog.getLatestDialog();
        changePassword(dialog, "wrong", "newpass1");
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the wrong old password, the refusal toast appears and the dialog must still be
        // showing.
        assertTrue("refused: the dialog stays open", dialog.isShowing());

        changePassword(dialog, PARENT_PASSWORD, "newpass1");
        waitFor(() -> !dialog.isShowing());
        assertEquals("密码已修改", ShadowToast.getTextOfLatestToast());
        // The new password logs in; the old one is put back for the other tests.
        login(PARENT_MOBILE, "newpass1");
        // After logging in with the new password, the password dialog is opened again from the
        // same settings screen.
        settings.findViewById(R.id.mine_change_pwd).performClick();
        // Fills in the dialog held from the first opening, so the reopened password dialog must be
        // that same object for these clicks to land.
        changePassword(dialog, "newpass1", PARENT_PASSWORD);
        waitFor(() -> !dialog.isShowing());
    }
}
