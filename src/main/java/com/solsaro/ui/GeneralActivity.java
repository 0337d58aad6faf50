package com.solsaro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.solsaro.publics.R;
import com.solsaro.ui.common.BaseFragmentActivity;
import com.solsaro.ui.web.TTWebViewFragment;

import java.util.Map;

/**
 * Hosts the fragment class given by its starter. The key-values are put into the intent as
 * extras, and the extras are the fragment's arguments, so a fragment reads them either way.
 */
public class GeneralActivity extends BaseFragmentActivity implements BaseFragmentActivity.FragmentCallBack {

    public static final String KEY_FRAGMENT_CLASS = "fragmentClass";

    /**
     * Adds extras of its own to the intent that starts the screen.
     */
    public interface ExtrasExtender {
        void extend(Intent intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_activity_fragment_common);
        // Only on a fresh start. After recreation the fragment manager restores the fragment
        // itself, and showing it again would put a second instance on the back stack.
        if (savedInstanceState == null) {
            fragmentChanged(getIntent().getStringExtra(KEY_FRAGMENT_CLASS), getIntent().getExtras(), false);
        }
    }

    @Override
    public void fragmentChanged(String fragmentTag, Bundle args, boolean back) {
        if (back) {
            onBackPressed();
            return;
        }
        Fragment fragment = null;
        try {
            // The tag is a full class name, as buildIntent puts it, and the class needs a public
            // no-argument constructor. If it cannot be made, fragment stays null and nothing is
            // shown.
            fragment = (Fragment) Class.forName(fragmentTag).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        showDefaultFragment(R.id.container_main, args, fragment, fragmentTag);
    }

    /**
     * A web page goes back in its own history before the screen closes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_main);
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment instanceof TTWebViewFragment) {
            // For back on a web page, the fragment's answer decides alone and super is not called.
            return ((TTWebViewFragment) fragment).onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Results of requests that the hosted fragment's views made through this activity (not
     * through the fragment) are handed on to the fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_main);
        // The support library puts a fragment's index in the upper 16 bits of the requests that
        // fragment starts, and super already delivers those. Only requests with zero upper bits
        // are forwarded here, so no result arrives twice.
        if ((requestCode >> 16) == 0 && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back on screen (e.g. from WeChat): a web page reports an unanswered share to its page.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_main);
        if (fragment instanceof TTWebViewFragment) {
            ((TTWebViewFragment) fragment).onRestart();
        }
    }

    private static Intent buildIntent(Context context, Class<? extends Fragment> fragmentClass, Map<String, String> keyValues) {
        Intent intent = new Intent(context, GeneralActivity.class);
        // This is the full class name, which fragmentClass loads with Class.forName. A key-value
        // entry with this key would overwrite it.
        intent.putExtra(KEY_FRAGMENT_CLASS, fragmentClass.getName());
        if (keyValues != null) {
            for (Map.Entry<String, String> entry : keyValues.entrySet()) {
                // All values go in as Strings, so the fragment reads them with getString.
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        return intent;
    }

    public static void startActivity(Activity activity, Class<? extends Fragment> fragmentClass) {
        startActivity(activity, fragmentClass, null);
    }

    public static void startActivity(Activity activity, Class<? extends Fragment> fragmentClass, Map<String, String> keyValues) {
        activity.startActivity(buildIntent(activity, fragmentClass, keyValues));
    }

    public static void startActivity2(Activity activity, Class<? extends Fragment> fragmentClass, ExtrasExtender extender) {
        Intent intent = buildIntent(activity, fragmentClass, null);
        // The extender runs after the class name is set and may add extras or overwrite them.
        if (extender != null) extender.extend(intent);
        activity.startActivity(intent);
    }

    public static void startActivityForResult(Fragment fragment, Class<? extends Fragment> fragmentClass, int requestCode, Map<String, String> keyValues) {
        // Started from the fragment, so the result comes back to that fragment through
        // super.onActivityResult, not through the forwarding there.
        fragment.startActivityForResult(buildIntent(fragment.getActivity(), fragmentClass, keyValues), requestCode);
    }

    /**
     * Opens a web page in the app's web view screen, which reads the address from "newurl".
     */
    public static void openWebPage(Context context, String url) {
        Intent intent = buildIntent(context, TTWebViewFragment.class, null);
        intent.putExtra("newurl", url);
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
