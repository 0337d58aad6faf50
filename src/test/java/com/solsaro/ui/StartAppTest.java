package com.solsaro.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsaro.AppTestSupport;
import com.solsaro.android.parent2.activity.MainActivity;
import com.solsaro.ui.login.LoginActivity;
import com.solsaro.util.SpTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start job: the splash screen routes a fresh install to the guide and then to login.
 * Run with -Dstart.print=true, it prints the screen that the start lands on (README's start).
 */
public class StartAppTest extends AppTestSupport {

    /** Runs the splash screen until it has routed on, and returns the screen it started. */
    static Intent launch() throws InterruptedException {
        // setup() runs the splash through create, start and resume, so its routing thread starts
        // here.
        ActivityController<LauncherActivity> splash = Robolectric.buildActivity(LauncherActivity.class).setup();
        // The splash waits one second on its own thread before routing.
        Thread.sleep(1200);
        // Drains the main looper after the wait, so anything the routing thread posted back to the
        // main thread runs and its start is recorded.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Null if the splash has started nothing yet; callers then fail on getComponent().
        return Shadows.shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    public void freshInstallGoesFromGuideToLogin() throws Exception {
        Intent next = launch();
        assertEquals(GuidePagerActivity.class.getName(), next.getComponent().getClassName());

        Activity guide = Robolectric.buildActivity(GuidePagerActivity.class, next).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(com.solsaro.publics.R.id.viewpager);
        // The last page is count - 1. It is jumped to without animation, so no scroll has to
        // settle.
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last, false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Only the last page takes a tap.
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Clicks only children that have a listener. The pager can also hold neighbouring
            // pages as children.
            if (pager.getChildAt(i).hasOnClickListeners()) pager.getChildAt(i).performClick();
        }
        Intent login = Shadows.shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // The guide is not shown again: the next start goes straight to login.
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertNotNull(screen.findViewById(com.solsaro.publics.R.id.login_b_login));
        // Boolean.getBoolean reads a JVM system property, so the flag goes to the test JVM.
        if (Boolean.getBoolean("start.print")) {
            System.out.println("Screen: " + screen.getClass().getName());
            printTexts(screen.getWindow().getDecorView());
        }
    }

    @Test
    public void loggedInUserGoesToMainScreen() throws Exception {
        // Stores the current GUIDE_VERSION under "TT_NEW_APP" so the splash skips the guide. With
        // a logged-in parent, it routes to the main screen.
        SpTool.getInstance().put("TT_NEW_APP", GuidePagerActivity.GUIDE_VERSION);
        loginParent();
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.findViewById(com.solsaro.publics.R.id.tab_sns).isShown());
    }

    static void printTexts(View view) {
        // Prints only shown, non-empty texts, depth first in child order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
