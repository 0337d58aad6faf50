/*
 * Stores boolean settings per session as one JSON object string in the default SharedPreferences,
 * with the session id as key. Both accessors read the whole object through getSettings; setBoolean
 * adds or replaces one property and writes the object back with apply.
 */
package com.solsaro.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solsaro.ui.BaseApplication;

public class MyPreference {

    public static boolean getBoolean(String key, boolean defVal, String sessionUUID) {
        JsonObject settingsJson = getSettings(sessionUUID);
        if (settingsJson.has(key)) {
            return settingsJson.get(key).getAsBoolean();
        } else {
            return defVal;
        }
    }

    public static void setBoolean(String key, boolean val, String sessionUUID) {
        JsonObject settingsJson = getSettings(sessionUUID);
        // Example: with {"a":true} stored, setBoolean("b", false, id) writes {"a":true,"b":false}.
        settingsJson.addProperty(key, val);

        final SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(sessionUUID, settingsJson.toString());
        editor.apply();
    }

    private static JsonObject getSettings(String sessionUUID) {
        final SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        String settingsString = mSharedPreferences.getString(sessionUUID, "");
        // An absent or empty entry yields a new empty object, so getBoolean then returns defVal.
        if (!TextUtils.isEmpty(settingsString)) {
            return new JsonParser().parse(settingsString).getAsJsonObject();
        } else {
            return new JsonObject();
        }
    }
}
