package com.solsaro.ui.friends.album;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.solsaro.AppTestSupport;
import com.solsaro.android.parent2.activity.MainActivity;
import com.solsaro.dao.daoHelpers.ChatGroupAlbumPictureSendTaskDaoHelper;
import com.solsaro.dao.parent.GroupAlbumPictureSendTask;
import com.solsaro.publics.R;
import com.solsaro.ui.friends.ActivityFriendTree2;
import com.solsaro.ui.friends.ActivityFriendTree3;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.ui.services.GroupAlbumPictureSendService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Group albums: create an album, upload pictures through the send service, delete, retry. */
public class GroupAlbumTest extends AppTestSupport {

    static final String GROUP = "klass-small-1";

    Application app;
    /** The screen that the album screens are opened from. */
    Activity host;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        loginParent();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static <T extends Activity> T next(Application app, Class<T> type) {
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    void createAlbum(String name) throws Exception {
        ActivityFriendTree3.gotoGroupAlbumCreate(host, GROUP);
        final Activity create = next(app, ActivityFriendTree3.class);
        ((EditText) create.findViewById(R.id.klass_album_et_name)).setText(name);
        create.findViewById(R.id.btn_right).performClick();
        waitFor(create::isFinishing);
    }

    /** Chooses one picture file on the upload screen and taps upload; returns the screen. */
    GroupAlbumPictureCreateFragment uploadScreen(String path) throws Exception {
        MediaInfo info = new MediaInfo();
        info.filePath = path;
        ArrayList<MediaInfo> list = new ArrayList<>();
        list.add(info);
        ActivityFriendTree3.gotoGroupAlbumPictureCreate(host, GROUP, list);
        FragmentActivity screen = next(app, ActivityFriendTree3.class);
        // The upload button comes on one second after the screen shows.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.btn_right).performClick();
        assertTrue(screen.isFinishing());
        return (GroupAlbumPictureCreateFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(GroupAlbumPictureCreateFragment.class.getSimpleName());
    }

    String picture() throws Exception {
        File file = new File(app.getCacheDir(), "pic-" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        }
        return file.getPath();
    }

    /** Runs the send service for the start request that the app made, until the task is done. */
    void runSendService(final ChatGroupAlbumPictureSendTaskDaoHelper tasks) throws Exception {
        Intent start = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(GroupAlbumPictureSendService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(GroupAlbumPictureSendService.class, start).create().startCommand(0, 1);
        waitFor(() -> tasks.loadListByNoSend().isEmpty());
    }

    static <T> T fragment(Activity screen, Class<T> type) {
        return type.cast(((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    @Test
    public void createdAlbumShowsInTheGroupsAlbums() throws Exception {
        createAlbum("Spring");
        ActivityFriendTree2.gotoGroupAlbum(host, GROUP);
        final GroupAlbumListShowFragment albums = fragment(next(app, ActivityFriendTree2.class), GroupAlbumListShowFragment.class);
        waitFor(() -> albums.mList.size() == 1 && "Spring".equals(albums.mList.get(0).getName()));
        // A pull-up has nothing more to load and ends at once.
        pullUp(albums.mPullToRefreshGridView);
        assertFalse(albums.mPullToRefreshGridView.isRefreshing());
    }

    @Test
    public void uploadedPictureIsPostedAndCanBeDeleted() throws Exception {
        createAlbum("Shed");
        // The server stamps creation times to the second.
        Thread.sleep(1000);
        createAlbum("Garden");
        GroupAlbumPictureCreateFragment upload = uploadScreen(picture());
        // The upload goes to the newest album unless another is picked.
        assertEquals("Garden", upload.mSelectAlbumSchema.getName());
        String albumId = upload.mSelectAlbumSchema.get_id();
        runSendService(upload.mChatGroupAlbumPictureSendTaskDaoHelper);
        GroupAlbumPictureSendTask task = upload.mChatGroupAlbumPictureSendTaskDaoHelper.loadAll().get(0);
        assertTrue(task.getResult());
        assertTrue(task.getUrl().contains("127.0.0.1:18080/files/"));

        // Select the picture on the operation screen and delete it: the album is empty again.
        ActivityFriendTree2.gotoGroupAlbumPictureListOperation(host, GROUP, albumId);
        Activity screen = next(app, ActivityFriendTree2.class);
        final GroupAlbumPictureListOperationFragment operation = fragment(screen, GroupAlbumPictureListOperationFragment.class);
        waitFor(() -> operation.mList.size() == 1);
        // Position 0 of the grid is the date header, 1 the picture under it.
        operation.mPullToRefreshGridView.getRefreshableView().performItemClick(null, 1, 0);
        assertTrue(operation.mList.get(0).isSelect());
        screen.findViewById(R.id.klass_picture_operation_action_2).performClick();
        operation.mDialogDel.getBtnLeft().performClick();
        waitFor(screen::isFinishing);
        assertTrue(operation.mChatGroupAlbumPictureDaoHelper.loadAllByCreateAtDescByAlbum(albumId).isEmpty());
    }

    @Test
    public void failedUploadIsKeptAndUnsentTasksAreRetriedAtStart() throws Exception {
        createAlbum("Zoo");
        String path = picture();
        GroupAlbumPictureCreateFragment upload = uploadScreen(path);
        ChatGroupAlbumPictureSendTaskDaoHelper tasks = upload.mChatGroupAlbumPictureSendTaskDaoHelper;
        // The file is gone before the service runs: the upload fails and the task row stays.
        new File(path).delete();
        runSendService(tasks);
        List<GroupAlbumPictureSendTask> kept = tasks.loadAll();
        assertEquals(1, kept.size());
        assertFalse(kept.get(0).getResult());

        // A task that the service never finished is started again when the main screen opens.
        String unsent = picture();
        uploadScreen(unsent);
        Shadows.shadowOf(app).clearStartedServices();
        Robolectric.buildActivity(MainActivity.class).setup();
        runSendService(tasks);
        // The unsent picture is uploaded now; the failed one stays failed.
        assertEquals(2, tasks.loadAll().size());
        for (GroupAlbumPictureSendTask task : tasks.loadAll()) {
            assertEquals(unsent.equals(task.getUri()), task.getResult());
        }
    }
}
