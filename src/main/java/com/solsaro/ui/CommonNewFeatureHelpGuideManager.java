package com.solsaro.ui;

import android.app.Activity;

import com.solsaro.publics.R;
import com.solsaro.ui.guide.NewFeatureHelpGuideActivity;
import com.solsaro.util.SpTool;

/**
 * Shows a help guide once per guide version: the version shown last is kept under its key.
 */
public class CommonNewFeatureHelpGuideManager {

    private static final String ALBUM_GUILD_KEY = "TT_ALBUM_GUILD_VERSION";
    /**
     * Changing this value shows the album guide once more to everyone who saw an older version.
     */
    private static final String ALBUM_GUILD_VERSION = "2";

    /**
     * @return true when the guide is shown now, false when this version was shown before
     */
    public static boolean showHelp(Activity activity, String key, String version, int[] pics) {
        // Only an exact match with the stored version skips the guide. A missing or different
        // stored value counts as not shown yet.
        if (version.equals(SpTool.getInstance().get(key, "").toString())) {
            return false;
        }
        // The version is stored before the guide opens, so it counts as shown even if the guide is
        // left at once.
        SpTool.getInstance().put(key, version);
        NewFeatureHelpGuideActivity.show(activity, pics);
        return true;
    }

    public static boolean showAlbumHelp2(Activity activity) {
        return showHelp(activity, ALBUM_GUILD_KEY, ALBUM_GUILD_VERSION,
                new int[]{R.drawable.help_guide_album_1, R.drawable.help_guide_album_2});
    }
}
