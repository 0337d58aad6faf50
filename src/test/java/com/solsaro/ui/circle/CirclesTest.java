package com.solsaro.ui.circle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsaro.AppTestSupport;
import com.solsaro.android.parent2.activity.MainActivity;
import com.solsaro.dao.parent.Circle;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.publics.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The circles tab against the stand-in server: feed, post, comment and reply, points. */
public class CirclesTest extends AppTestSupport {

    /** Logs in, opens the main screen's circles tab and waits for the feed. */
    static MainActivity openFeed() throws Exception {
        loginParent();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_sns).performClick();
        waitFor(() -> feed(main).contains("红红今天学会了一首新歌"));
        return main;
    }

    /** The texts of every row of the feed, as its adapter binds them. */
    static String feed(MainActivity main) {
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.sns_listview)).getRefreshableView();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.append(texts(list.getAdapter().getView(i, null, list)));
        return out.toString();
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ListView && view.getVisibility() == View.VISIBLE && ((ListView) view).getAdapter() != null) {
            for (int i = 0; i < ((ListView) view).getAdapter().getCount(); i++) out.append(((ListView) view).getAdapter().getItem(i)).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void feedShowsServerCircles() throws Exception {
        MainActivity main = openFeed();
        String shown = feed(main);
        assertTrue(shown, shown.contains("今天小一班去公园春游啦！"));
        assertTrue(shown, shown.contains("孩子们玩得真开心"));
    }

    /** Opens the new-circle screen as the feed does with the pictures picked. */
    static Activity newCircle(MainActivity main, ArrayList<MediaInfo> pictures) {
        ActivitySnsTree3.gotoSendNewInfoFragment(main, pictures);
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ActivitySnsTree3.class, next).setup().get();
    }

    @Test
    public void postWithImageUploadsAndComesFirst() throws Exception {
        MainActivity main = openFeed();
        byte[] png = new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        File file = File.createTempFile("pic", ".png");
        Files.write(file.toPath(), png);
        MediaInfo picture = new MediaInfo();
        picture.filePath = file.getPath();
        ArrayList<MediaInfo> pictures = new ArrayList<>();
        pictures.add(picture);

        final Activity create = newCircle(main, pictures);
        ((EditText) create.findViewById(R.id.sns_circle_create_text_context)).setText("第一张照片");
        create.findViewById(R.id.btn_right).performClick();
        waitFor(create::isFinishing);
        waitFor(() -> feed(main).indexOf("第一张照片") >= 0);
        assertTrue(feed(main).indexOf("第一张照片") < feed(main).indexOf("红红今天学会了一首新歌"));

        // The picture the post names was uploaded to the stand-in server's upload host.
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.sns_listview)).getRefreshableView();
        Matcher url = Pattern.compile("http://[^\"]+/files/[^\"]+").matcher(((Circle) list.getAdapter().getItem(2)).getContent());
        assertTrue(url.find());
        try (InputStream in = new URL(url.group()).openStream()) {
            assertArrayEquals(png, readAll(in));
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    @Test
    public void postWithoutPicturesIsRefused() throws Exception {
        MainActivity main = openFeed();
        Activity create = newCircle(main, new ArrayList<MediaInfo>());
        ((EditText) create.findViewById(R.id.sns_circle_create_text_context)).setText("只有文字");
        assertFalse(create.findViewById(R.id.btn_right).isEnabled());
    }
}
