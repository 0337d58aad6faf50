/*
 * Keeps the bottom tab icons in step with unread counts stored in person settings under the keys
 * "msg", "class", "sns", "find" and "mine". init stores the five icons and a callback that names
 * the active fragment, then draws them at once. updateStatic swaps each icon to its red variant
 * while its count is above zero, and in the teacher app also shows or hides the "mine" badge.
 * setToRead removes a key, saves and redraws, and whetherMark tells callers whether a new item for
 * a tab should be marked.
 */
package com.solsaro.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.views.BadgeView;

import java.util.List;
import java.util.Map;

/**
 * 底部菜单红色圆点显示控制
 */
public class MainMenuRedDotUtil {
    private static MainMenuRedDotUtil instance;
    private ImageView mMsn;
    private ImageView mClass;
    private ImageView mSns;
    private ImageView mFind;
    private ImageView mMine;
    /**
     * Main-screen callback naming the active fragment; while it is null whetherMark always answers
     * true.
     */
    private MainMenuRedDotUtilGetActiveFragmentName mMainMenuRedDotUtilGetFragmentManager;

    private BadgeView mMineRed;
    /**
     * Optional callback for the teacher app's "mine" page; its fragment name takes priority when
     * it is non-empty.
     */
    private MainMenuRedDotUtilGetActiveFragmentName mTeacherMineGetFragmentManager;

    public static MainMenuRedDotUtil getInstance() {
        if (instance == null) {
            instance = new MainMenuRedDotUtil();
        }
        return instance;
    }

    public void init(ImageView msnView, ImageView classView, ImageView snsView, ImageView findView, ImageView mineView,
                     MainMenuRedDotUtilGetActiveFragmentName mainMenuRedDotUtilGetFragmentManager) {
        mMsn = msnView;
        mClass = classView;
        mSns = snsView;
        mFind = findView;
        mMine = mineView;
        mMainMenuRedDotUtilGetFragmentManager = mainMenuRedDotUtilGetFragmentManager;
        updateStatic();
    }

    public void supplementTeacherMineRed(BadgeView mineView) {
        mMineRed = mineView;
    }

    public void supplementTeacherMineCallBack(MainMenuRedDotUtilGetActiveFragmentName mineGetActiveFragmentName) {
        mTeacherMineGetFragmentManager = mineGetActiveFragmentName;
    }

    /**
     * 判断是否显示红点
     *
     * @return false 不显示
     */
    public boolean whetherMark(String activeFragmentTag) {
        // Before init no active fragment is known, so every tag is marked.
        if (mMainMenuRedDotUtilGetFragmentManager == null) {
            return true;
        }
        //老师端优先取“我的”页面内当前显示的fragment
        String gFragmentName = null;
        if ("teacher".equals(BaseApplication.getAppType()) && mTeacherMineGetFragmentManager != null && !TextUtils.isEmpty(mTeacherMineGetFragmentManager.gettActiveFragmentName())) {
            gFragmentName = mTeacherMineGetFragmentManager.gettActiveFragmentName();
        }
        // Falls back to the main-screen fragment when the app is not the teacher app or the "mine"
        // page reports no name.
        if (TextUtils.isEmpty(gFragmentName)) {
            gFragmentName = mMainMenuRedDotUtilGetFragmentManager.gettActiveFragmentName();
        }
        //当前正显示该fragment时不标记
        if (!TextUtils.isEmpty(activeFragmentTag) && !TextUtils.isEmpty(gFragmentName)) {
            // Example: tag "msg" while the active fragment is "msg" gives false, since that page
            // is already shown; an empty tag or name gives true.
            if (activeFragmentTag.equals(gFragmentName)) {
                return false;
            }
        }
        return true;
    }

    public static Fragment getVisibleFragment(FragmentManager fragmentManager) {
        if (fragmentManager != null && fragmentManager.getFragments() != null) {
            List<Fragment> fragments = fragmentManager.getFragments();
            // Returns the first visible fragment in the manager's list order, or null when none is
            // visible or the manager is null.
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible()) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * 设置红点都为已读
     */
    public void setToRead(String statisticsKeyName) {
        if (TextUtils.isEmpty(statisticsKeyName)) {
            return;
        }
        Map<String, Integer> tabBarNotifyStatistics = BaseApplication.getPersonSettings().getTabBarNotifyStatistics();
        // An empty key or an empty map ends the call without saving or redrawing.
        if (tabBarNotifyStatistics == null || tabBarNotifyStatistics.isEmpty()) {
            return;
        }
        // Removing the key rather than zeroing it makes updateStatic show the plain icon, as it
        // checks containsKey first.
        tabBarNotifyStatistics.remove(statisticsKeyName);
        BaseApplication.getPersonSettings().save();
        updateStatic();
    }

    /**
     * 更新图标显示
     */
    public void updateStatic() {
        Map<String, Integer> m = BaseApplication.getPersonSettings().getTabBarNotifyStatistics();
        if (mMsn != null) {
            // A missing key or a count of zero or less shows the plain icon; views that were not
            // passed to init are skipped.
            if (m.containsKey("msg") && m.get("msg") > 0) {
                mMsn.setImageResource(R.drawable.v_home_tab_img_message_red);
            } else {
                mMsn.setImageResource(R.drawable.v_home_tab_img_message);
            }
        }
        if (mClass != null) {
            if (m.containsKey("class") && m.get("class") > 0) {
                mClass.setImageResource(R.drawable.v_home_tab_img_class_red);
            } else {
                mClass.setImageResource(R.drawable.v_home_tab_img_class);
            }
        }
        if (mSns != null) {
            if (m.containsKey("sns") && m.get("sns") > 0) {
                mSns.setImageResource(R.drawable.v_home_tab_img_tomato_red);
            } else {
                mSns.setImageResource(R.drawable.v_home_tab_img_tomato);
            }
        }
        if (mFind != null) {
            if (m.containsKey("find") && m.get("find") > 0) {
                mFind.setImageResource(R.drawable.v_home_tab_img_found_red);
            } else {
                mFind.setImageResource(R.drawable.v_home_tab_img_found);
            }
        }

        if (mMine != null) {
            if (m.containsKey("mine") && m.get("mine") > 0) {
                mMine.setImageResource(R.drawable.v_home_tab_img_my_red);
            } else {
                mMine.setImageResource(R.drawable.v_home_tab_img_my);
            }
        }

        // The badge mirrors the "mine" count, but only after supplementTeacherMineRed and only in
        // the teacher app.
        if (mMineRed != null && "teacher".equals(BaseApplication.getAppType())) {
            if (m.containsKey("mine") && m.get("mine") > 0) {
                mMineRed.show();
            } else {
                mMineRed.hide();
            }
        }

        // Logs every stored count for debugging.
        for (String key : m.keySet()) {
            Log.d("TT", "key= " + key + " and value= " + String.valueOf(m.get(key)));
        }
    }

    //回调
    public interface MainMenuRedDotUtilGetActiveFragmentName {
        String gettActiveFragmentName();
    }
}
