/*
 * Application class for the parent app: it builds the Dagger component from the app and database
 * modules, exposes it through a PublicComponentProvider, and routes navigation requests to this
 * app's screens. getNetComponent returns null until doOnCreate has assigned the provider. It also
 * supplies app-specific assets such as the what's-new images and the start-page image.
 */
package com.solsaro.android.parent2;

import android.app.Activity;
import android.content.Intent;

import com.solsaro.DaggerComponentBase;
import com.solsaro.android.parent2.activity.MainActivity;
import com.solsaro.android.parent2.activity.msg.notices.NoticeDescFragment;
import com.solsaro.android.parent2.activity.msg.notices.NoticeDescToCourseAndDietaryFragment;
import com.solsaro.android.parent2.activity.msg.notices.NoticeDescToEventFragment;
import com.solsaro.android.parent2.activity.msg.notices.NoticeListFragment;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.GeneralActivity;
import com.solsaro.util.BuildConfigHelper;
import com.solsaro.util.CallbackAction;

import java.util.HashMap;

public class ParentApplication extends BaseApplication {

    private PublicComponentProvider mPublicComponentProvider;

    @Override
    public void onCreate() {
        // Set before super.onCreate so that any code run by the base class during creation already
        // sees the flag off.
        BuildConfigHelper.DEBUG = false;

        super.onCreate();

       //获取家长端家长和孩子的信息
        if (hasLogin()){
            // Only a logged-in user has an id to look up, so the fetch is skipped otherwise; the
            // CallbackAction is the completion callback.
            getNetComponent().getKlassKidRepository().getKidInfoById(getCurrentUser().getUser_id(), new CallbackAction());
        }

    }

    @Override
    protected void doOnCreate() {

        // The DatabaseModule singletons live as long as this component, so one open helper and one
        // session serve the whole process.
        ParentComponent mParentComponent = DaggerParentComponent.builder()
                .appModule(new AppModule(this))
                .databaseModule(new DatabaseModule("db-name"))
                .build();

        mPublicComponentProvider = new PublicComponentProvider(mParentComponent);
    }

    @Override
    public DaggerComponentBase getNetComponent() {
        return mPublicComponentProvider;
    }

    @Override
    public void gotoMainActivity() {
        Intent intent = new Intent();
        // CLEAR_TOP removes activities above an existing MainActivity; NEW_TASK is required
        // because this starts from the Application context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public String getWXAPPKEY() {
        return "WX_APP_ID_PLACEHOLDER";
    }
    @Override
    public int[] getViewPagerImages() {
        return new int[]{R.drawable.x_parent_whatsnew_1, R.drawable.x_parent_whatsnew_2, R.drawable.x_parent_whatsnew_3, R.drawable.x_parent_whatsnew_4, R.drawable.x_parent_whatsnew_5, R.drawable.x_parent_whatsnew_6,};
    }

    @Override
    public int getStartPageImage() {
        return R.drawable.index_bg_parent;
    }

    @Override
    public void gotoSns(Activity activity) {
        // When no callback has been set, this does nothing.
        if (gotoSnsFragmentCallback != null ) gotoSnsFragmentCallback.success(null);
    }

    @Override
    public void gotoNoticList(Activity activity) {
        GeneralActivity.startActivity(activity, NoticeListFragment.class);
    }

    @Override
    public void gotoNoticDesc(Activity activity,String noticeId ,String send_type) {
        HashMap<String, String> keyValues = new HashMap<>();
        // The chosen fragment reads the id under the key notice_id.
        keyValues.put("notice_id" , noticeId);
        // The screen is chosen by send_type, ignoring case: "Notice", "Event", and "Menu" or
        // "Schedule" each map to their own fragment, so "event" opens NoticeDescToEventFragment;
        // any other value, including null, opens nothing.
        if ("Notice".equalsIgnoreCase(send_type)){
            GeneralActivity.startActivity(activity , NoticeDescFragment.class , keyValues);
        }
        else if ("Event".equalsIgnoreCase(send_type)){
            GeneralActivity.startActivity(activity , NoticeDescToEventFragment.class , keyValues);
        }
        else if ("Menu".equalsIgnoreCase(send_type) || "Schedule".equalsIgnoreCase(send_type) ){
            GeneralActivity.startActivity(activity , NoticeDescToCourseAndDietaryFragment.class , keyValues);
        }
    }
}
