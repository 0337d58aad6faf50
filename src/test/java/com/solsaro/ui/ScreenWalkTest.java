/*
 * Walks the app by simulated touches from the start screen to each main tab, checking every screen
 * along the way. The walk passes the intent each screen starts on to the next screen it builds. At
 * each stop, checkControls gathers controls with collect and hands each one to checkControl.
 * checkControl uses hit to find which clickable view a touch at the control's centre would reach,
 * and isInside to accept that view or any of its descendants. tap runs the same check before
 * dispatching a real down and up pair.
 */
package com.solsaro.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;

import com.solsaro.AppTestSupport;
import com.solsaro.android.parent2.activity.MainActivity;
import com.solsaro.publics.R;
import com.solsaro.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The way in by touch on a phone of 360 by 740 dp: from the start through the guide, the login
 * screen and each tab of the main screen. On every screen each shown control has a size, lies on
 * the screen and is the view that a touch at its centre reaches.
 */
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest extends AppTestSupport {

    @Test
    public void everyControlFromTheStartIsReachedByATouch() throws Exception {
        Intent next = StartAppTest.launch();
        Activity guide = Robolectric.buildActivity(GuidePagerActivity.class, next).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.viewpager);
        // Passing false skips the scroll animation, and idling the main looper lets the pager lay
        // out the final page.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View lastPage = null;
        // The last child that has a click listener is taken as the page to tap. If no child has
        // one, lastPage stays null and the tap fails.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) lastPage = pager.getChildAt(i);
        }
        tap(guide, lastPage);
        // The intent that the tap started is what builds the login screen, so the walk follows
        // real navigation.
        Intent toLogin = Shadows.shadowOf(guide).getNextStartedActivity();

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        checkControls(login);
        ((EditText) login.findViewById(R.id.login_et_phone)).setText(PARENT_MOBILE);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(PARENT_PASSWORD);
        // The controls are checked again once both fields hold text, so both states of the form
        // are covered.
        checkControls(login);
        tap(login, login.findViewById(R.id.login_b_login));
        // The login screen finishing is taken as the sign that login succeeded.
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int tab : new int[]{R.id.tab_msg, R.id.tab_sns, R.id.tab_find, R.id.tab_mine}) {
            tap(main, main.findViewById(tab));
            Thread.sleep(300);
            waitFor(() -> true);
            // The selected state shows that the touch actually switched the tab.
            assertTrue(main.findViewById(tab).isSelected());
            checkControls(main);
        }
    }

    /** Touches the centre of the view as a finger would, after checking that the touch reaches it. */
    static void tap(Activity activity, View view) {
        checkControl(activity, view);
        Rect r = new Rect();
        // The visible rectangle is in window coordinates, which is what the decor view expects for
        // dispatched events.
        view.getGlobalVisibleRect(r);
        long now = SystemClock.uptimeMillis();
        View decor = activity.getWindow().getDecorView();
        // Dispatching through the decor view sends the touch through normal routing, so an
        // overlapping view would take it instead.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        // Running queued work lets the click that follows the up event take effect.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each shown control outside the rows of a list. */
    static void checkControls(Activity activity) {
        // Pending layout and posted work are run first so that sizes and visibility are final.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        List<View> controls = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), controls);
        // This keeps an empty screen from passing with nothing checked.
        assertTrue(controls.size() > 0);
        for (View control : controls) checkControl(activity, control);
    }

    static void collect(View view, List<View> controls) {
        if (!view.isShown()) return;
        if (isControl(view)) controls.add(view);
        // List rows are skipped, so only the list view itself is checked.
        if (view instanceof ViewGroup && !(view instanceof AbsListView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), controls);
        }
    }

    static void checkControl(Activity activity, View control) {
        // A view with no id (id not above zero) is named by its toString instead.
        String name = control.getId() > 0 ? control.getResources().getResourceEntryName(control.getId()) : control.toString();
        View decor = activity.getWindow().getDecorView();
        Rect r = new Rect();
        assertTrue(name + " is on the screen", control.isShown() && control.getGlobalVisibleRect(r));
        assertTrue(name + " has a size", control.getWidth() > 0 && control.getHeight() > 0);
        // At xhdpi, the 360 by 740 dp screen is 720 by 1480 px.
        assertTrue(name + " lies within the screen", r.left >= 0 && r.top >= 0 && r.right <= decor.getWidth() && r.bottom <= decor.getHeight());
        View hit = hit(decor, r.centerX(), r.centerY());
        assertTrue(name + " is reached by a touch, not " + hit, isInside(hit, control));
    }

    /** The clickable view that a touch at (x, y) reaches first: the topmost, innermost one. */
    static View hit(View view, int x, int y) {
        Rect r = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(r) || !r.contains(x, y)) return null;
        if (view instanceof ViewGroup) {
            // Children are searched last to first, because later children draw on top of earlier
            // ones.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = hit(((ViewGroup) view).getChildAt(i), x, y);
                if (found != null) return found;
            }
        }
        // If no child holds the point, the view answers for itself, or returns null so its parent
        // is tried.
        return isControl(view) ? view : null;
    }

    static boolean isControl(View view) {
        return view.isClickable() || view instanceof EditText;
    }

    static boolean isInside(View view, View ancestor) {
        // The walk stops at the root, whose parent is not a View.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == ancestor) return true;
        }
        return false;
    }
}
