/*
 * Exercises the sharing dialog from the main screen. One test shares a page to an in-app friend,
 * then logs in as that friend and finds the page as the last message of a chat row through
 * ChatTest.chatRow. The other shares a local picture to an external app that is not installed and
 * checks which failure toast is shown.
 */
package com.solsaro.ui.sharing;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solsaro.AppTestSupport;
import com.solsaro.dao.bean.ShareInfo;
import com.solsaro.android.parent2.activity.MainActivity;
import com.solsaro.publics.R;
import com.solsaro.ui.msg.ChatTest;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The sharing job: a page shared to a friend arrives as a chat message; WeChat is not installed.
 */
public class ShareTest extends AppTestSupport {

    @Test
    public void pageSharedToFriendArrivesAsChatMessage() throws Exception {
        loginParent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharingDialog.getIn(main).show("http://127.0.0.1:18080/web/activity/parent", "亲子活动", "", null);
        // The tomato button starts the friend picker screen, which is rebuilt from the recorded
        // intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.x_share_btn_tomato).performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        ShareSolsaroForFriendsActivity share = Robolectric.buildActivity(ShareSolsaroForFriendsActivity.class, next).setup().get();

        final ListView friends = (ListView) share.findViewById(R.id.share_ll_peoplelist);
        final View[] row = new View[1];
        waitFor(() -> {
            // the list lays out its rows on the next frame
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (int i = 0; i < friends.getChildCount(); i++) {
                TextView name = (TextView) friends.getChildAt(i).findViewById(R.id.item_friend_list_middle_tv_peoplername);
                // Rows without the name view are skipped; if several rows carry the name, the last
                // one wins.
                if (name != null && "红红妈妈".equals(name.getText().toString())) row[0] = friends.getChildAt(i);
            }
            return row[0] != null;
        });
        row[0].findViewById(R.id.item_friend_list_middle_rl_context).performClick();
        Dialog send = ShadowDialog.getLatestDialog();
        assertEquals("发送给红红妈妈", ((TextView) send.findViewById(R.id.dialog_title_rl_title)).getText().toString());
        // The left button sends; the share screen finishing marks the send as done.
        send.findViewById(R.id.dialog_button_btn_left).performClick();
        waitFor(share::isFinishing);

        login("13900000002", "parent456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The second parent sees the share under the sender's nickname, with the page address as
        // the last message.
        ChatTest.chatRow(main, "明明爸爸", "http://127.0.0.1:18080/web/activity/parent");
    }

    @Test
    public void pictureSharedToWeChatWithoutTheAppShowsTheFailure() throws Exception {
        loginParent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File picture = new File(main.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A valid PNG means any failure cannot come from the picture itself, which the
            // data-error toast check below relies on.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareInfo info = new ShareInfo();
        info.shareMessageType = ShareInfo.MESSAGE_TYPE_IMAGE;
        info.localFilePath = picture.getPath();
        SharingDialog.getIn(main).show(info);
        ShadowDialog.getLatestDialog().findViewById(R.id.x_share_btn_wechat).performClick();
        // The request screen is built from the intent that the share button started from the main
        // screen.
        ShareWXRequestActivity wx = Robolectric.buildActivity(ShareWXRequestActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(wx::isFinishing);
        // The picture was good; WeChat (not installed) turned the request down.
        assertFalse(ShadowToast.showedToast(main.getString(R.string.x_share_date_error)));
        assertEquals(main.getString(R.string.x_share_error), ShadowToast.getTextOfLatestToast());
    }
}
