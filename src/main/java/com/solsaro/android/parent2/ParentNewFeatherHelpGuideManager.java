/*
 * Shows the parent app's two-image new-feature guide on the main view by delegating to the common
 * guide manager with a fixed key and version, and returns whatever boolean that call produces.
 */
package com.solsaro.android.parent2;

import android.app.Activity;

import com.solsaro.ui.CommonNewFeatureHelpGuideManager;

public class ParentNewFeatherHelpGuideManager {

    private static final String THIS_APP_GUILD_VERSION = "83";

    public static boolean showMainViewHelp(Activity activity) {
        return CommonNewFeatureHelpGuideManager.showHelp(activity,
                "TT_GUILD_VERSION",
                THIS_APP_GUILD_VERSION,
                new int[]{
                        R.drawable.x_parent_guile_1,
                        R.drawable.x_parent_guile_2
                });
    }

}
