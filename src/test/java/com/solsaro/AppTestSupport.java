package com.solsaro;

import android.app.NotificationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.easemob.SolsaRoHXSDKHelper;
import com.solsaro.publics.R;
import com.solsaro.stubserver.StubServer;
import com.solsaro.ui.login.LoginActivity;
import com.solsaro.ui.login.UserInfoAction;
import com.solsaro.util.CheckAppUpdate;
import com.solsaro.util.MyNotificationManager;
import com.solsaro.util.PushAction;
import com.solsaro.util.SpTool;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/**
 * Base of the job tests: the stand-in server on the port that the app's base address names,
 * waiting for the app's asynchronous requests, and logging in through the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    /**
     * The app's singletons outlive one test's application; they are dropped after each test so
     * that the next test starts as a fresh install (with a notification manager cached from the old
     * application dropped too).
     */
    private static final Class<?>[] SINGLETONS = {SpTool.class, UserInfoAction.class, SolsaRoHXSDKHelper.class,
            CheckAppUpdate.class, PushAction.class, MyNotificationManager.class};

    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void dropSingletons() throws Exception {
        for (Class<?> type : SINGLETONS) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && (field.getType() == type || field.getType() == NotificationManager.class)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }


    public static final String PARENT_MOBILE = "13900000001";
    public static final String PARENT_PASSWORD = "parent123";

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Drags a finger from near the bottom of the view upwards, as a pull-up at a list's end. */
    public static void pullUp(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() - 1;
        float to = y - 200 * view.getResources().getDisplayMetrics().density;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** Logs in through the login screen and waits until the screen has routed on. */
    public static LoginActivity login(String mobile, String password) throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_et_phone)).setText(mobile);
        ((EditText) activity.findViewById(R.id.login_et_password)).setText(password);
        activity.findViewById(R.id.login_b_login).performClick();
        waitFor(activity::isFinishing);
        return activity;
    }

    public static LoginActivity loginParent() throws Exception {
        return login(PARENT_MOBILE, PARENT_PASSWORD);
    }
}
