/*
 * Drives the app's web pages under Robolectric, through the same paths that real pages take.
 * openPage captures the intent that GeneralActivity.openWebPage starts and builds that activity.
 * send loads the page's address and then hands a JSON message to the bridge object registered as
 * "solsaRoApp". answer polls until the web view's last loaded URL is no longer that page, which
 * means the app has loaded its javascript: callback. LBSUtil and BannerAction are reset before
 * each test, so no test inherits another's location helper or banners.
 */
package com.solsaro.ui.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.widget.ListView;

import com.solsaro.AppTestSupport;
import com.solsaro.android.parent2.activity.MainActivity;
import com.solsaro.libs.javascriptBridge.JavaScriptBridge;
import com.solsaro.libs.javascriptBridge.JavaScriptBridgedWebView;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.repositories.BannerAction;
import com.solsaro.ui.GeneralActivity;
import com.solsaro.ui.GuidePagerActivity;
import com.solsaro.ui.LauncherActivity;
import com.solsaro.ui.views.ZImageSwitcher;
import com.solsaro.util.SpTool;
import com.solsaro.util.LBSUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The find tab, web pages and the JavaScript bridge that their pages call. */
public class WebTest extends AppTestSupport {

    /** A page on one of the hosts that the app trusts with the user's data. */
    static final String TRUSTED = "https://sample-app.example/shop";

    /** The location helper and the banners are the app's singletons too: each test starts without them. */
    @Before
    public void dropMoreSingletons() throws Exception {
        // Reflection finds each field whose type is its own class (the singleton holder) and nulls
        // it. An instance made by an earlier test therefore does not carry over.
        for (Class<?> type : new Class<?>[]{LBSUtil.class, BannerAction.class}) {
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    // A null target is what Field.set takes for a static field.
                    field.set(null, null);
                }
            }
        }
    }

    /** Opens a web page the way the app does and returns its web view. */
    static JavaScriptBridgedWebView openPage(String url) {
        // A bare activity stands in as the caller. Its shadow records the intent that openWebPage
        // starts instead of launching it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GeneralActivity.openWebPage(from, url);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(GeneralActivity.class, intent).setup().get();
        // The page layout's main web view is the bridged kind, so the cast exposes the bridge that
        // send calls.
        return (JavaScriptBridgedWebView) page.findViewById(R.id.x_webView_main);
    }

    /** Sends a message as the page would, and runs what the app does with it. */
    static void send(JavaScriptBridgedWebView web, String page, String message) throws Exception {
        // The shadow takes an answer's javascript: address for the page's own: the page is put back.
        web.loadUrl(page);
        ((JavaScriptBridge) Shadows.shadowOf(web).getJavascriptInterface("solsaRoApp")).invoke(message);
        waitFor(() -> true);
    }

    /** The script that the app has answered the page with. */
    static String answer(JavaScriptBridgedWebView web, String page) throws Exception {
        // The loop ends once the last URL differs from the page URL. That is why send reloads the
        // page first: otherwise an earlier answer still on record would be returned as this one.
        waitFor(() -> !page.equals(Shadows.shadowOf(web).getLastLoadedUrl()));
        return Shadows.shadowOf(web).getLastLoadedUrl();
    }

    /**
     * One round trip, with a send followed by an answer. For example, a getCurrentUser message
     * with identifier "1" comes back as
     * javascript:window.solsaRoJs.callback(null,"getCurrentUser",…).
     */
    static String call(JavaScriptBridgedWebView web, String page, String message) throws Exception {
        send(web, page, message);
        return answer(web, page);
    }

    @Test
    public void pagesLoadTheirUrls() throws Exception {
        loginParent();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_find).performClick();
        waitFor(() -> true);
        JavaScriptBridgedWebView find = (JavaScriptBridgedWebView) main.findViewById(R.id.x_find_webView);
        String mall = main.getString(R.string.x_url_find_parent_mall);
        // The find tab loads the mall address from the string resources, so the test compares
        // against that resource rather than a literal.
        assertEquals(mall, Shadows.shadowOf(find).getLastLoadedUrl());

        // The find page opens an item in a page of its own.
        send(find, mall, "{\"action\":\"redirectToPage\",\"identifier\":\"1\",\"params\":\"" + TRUSTED + "\"}");
        // The redirect's intent is recorded on the main activity, because the find tab lives
        // there. It is built into a new GeneralActivity to see what that page loads.
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(GeneralActivity.class, next).setup().get();
        assertEquals(TRUSTED, Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.x_webView_main)).getLastLoadedUrl());
    }

    @Test
    public void userInfoShareAndCopyUrl() throws Exception {
        loginParent();
        JavaScriptBridgedWebView web = openPage(TRUSTED);
        String answer = call(web, TRUSTED, "{\"action\":\"getCurrentUser\",\"identifier\":\"1\"}");
        // The callback's arguments are error, action, data and identifier. A null first argument
        // marks success.
        assertTrue(answer, answer.startsWith("javascript:window.solsaRoJs.callback(null,\"getCurrentUser\","));
        assertTrue(answer, answer.contains("p-parent-1") && answer.contains(BaseApplication.getInstance().getUserToken()));

        // The page asks to share to WeChat friends; the dialog offers just that, and a tap beside it cancels.
        send(web, TRUSTED, "{\"action\":\"doShare\",\"identifier\":\"2\",\"params\":{\"shareData\":{\"url\":\"" + TRUSTED
                + "\",\"title\":\"t\",\"description\":\"d\",\"imgUrl\":\"\"},\"operations\":[{\"to\":\"WXFriends\"}]}}");
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // The message's operations list holds only WXFriends, so only the WeChat button is shown.
        assertTrue(share.findViewById(R.id.x_share_btn_wechat).isShown());
        assertFalse(share.findViewById(R.id.x_share_btn_tomato).isShown());
        // A tap on the surrounding layout, outside the buttons, cancels the share. The page then
        // gets status "cancel" under identifier "2".
        share.findViewById(R.id.x_find_share_ll).performClick();
        assertEquals("javascript:window.solsaRoJs.callback(null,\"doShare\",\"{\\\"status\\\":\\\"cancel\\\"}\",\"2\");", answer(web, TRUSTED));

        // The menu copies the page's address.
        web.loadUrl(TRUSTED);
        // The bridged web view was inflated in its GeneralActivity, so its context is that page.
        Activity page = (Activity) web.getContext();
        page.findViewById(R.id.image_right).performClick();
        ListView menu = (ListView) page.findViewById(R.id.x_webView_main_operation);
        assertTrue(menu.isShown());
        // Menu position 1 is the entry this test expects to put the page's address on the
        // clipboard.
        Shadows.shadowOf(menu).performItemClick(1);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(TRUSTED, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void locationAndRefusedPayment() throws Exception {
        loginParent();
        // The location permission is granted first. Without it, the location stub's lookup of the
        // last known position would report the permission error instead of a position.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        here.setTime(System.currentTimeMillis());
        // The location stub asks only for enabled providers (getProviders(true)). With GPS
        // disabled, the provider list would be empty and the page would get the "no position"
        // error.
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fix carries the current time. When more than one provider qualifies, the stub keeps
        // the newest last-known fix by getTime.
        Shadows.shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        JavaScriptBridgedWebView web = openPage(TRUSTED);

        String location = call(web, TRUSTED, "{\"action\":\"getRealTimeLocation\",\"identifier\":\"3\"}");
        assertTrue(location, location.startsWith("javascript:window.solsaRoJs.callback(null,\"getRealTimeLocation\",") && location.contains("31.23"));

        // The payment service answers unpaid: the page gets an error.
        String pay = call(web, TRUSTED, "{\"action\":\"goAlipay\",\"identifier\":\"4\",\"params\":{\"orderInfo\":\"order-1\"}}");
        // The PayUtil stub answers status "6001" through error(). In the callback the error JSON
        // therefore comes first, it contains 6001, and the data argument is null for identifier
        // "4".
        assertTrue(pay, pay.startsWith("javascript:window.solsaRoJs.callback(\"{") && pay.contains("6001") && pay.endsWith("\"goAlipay\",null,\"4\");"));

        // A page from elsewhere gets no location.
        String other = "http://127.0.0.1:18080/web/mall/parent";
        // The same web view is reused, but send first loads an address on another host. The bridge
        // then answers with "Not Trust Url" instead of a location.
        assertTrue(call(web, other, "{\"action\":\"getCurrentLocation\",\"identifier\":\"5\"}").contains("Not Trust Url"));
    }

    @Test
    public void bannersFromTheServerOpenTheirPages() throws Exception {
        SpTool.getInstance().put("TT_NEW_APP", GuidePagerActivity.GUIDE_VERSION);
        loginParent();
        // The start fetches the banners.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Thread.sleep(1200);
        // The first banner must come from the server's list before MainActivity is built.
        // Otherwise the switcher would be created without it.
        waitFor(() -> BannerAction.getInstance().getBannerList().get(0).getImage().endsWith("/files/banner-1.png"));

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ZImageSwitcher banner = (ZImageSwitcher) main.findViewById(R.id.msg_table_imageswitcher);
        // The server returns a single banner, so the switcher holds one view.
        assertEquals(1, banner.getViewsCount());
        long t = android.os.SystemClock.uptimeMillis();
        // The arguments are downTime, eventTime, action, x, y and metaState. A down and an up at
        // the same point 10 ms apart count as a tap on the banner.
        banner.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        banner.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent page = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(GeneralActivity.class.getName(), page.getComponent().getClassName());
        // The banner's link travels in the "newurl" extra of the GeneralActivity intent.
        assertEquals("http://127.0.0.1:18080/person/p-parent-1/article", page.getStringExtra("newurl"));
    }
}
