/*
 * Wraps one private SharedPreferences file reached through a lazily made singleton. get picks the
 * typed getter from the runtime type of the default. put and the SpEditor pick the typed setter
 * from the value. Every write ends in a synchronous commit, either singly through put and remove
 * or batched through edit.
 */
package com.solsaro.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solsaro.ui.BaseApplication;

/**
 * The app's own SharedPreferences store. Values keep their type: the default passed to get
 * tells which type is read (a null default reads a string).
 */
public class SpTool {

    /**
     * All keys share this one file; changing the name loses the stored values.
     */
    private static final String SP_NAME = "solsaro_sp";

    private static SpTool instance;

    private final SharedPreferences mSp;

    private SpTool(Context context) {
        mSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Made on first use from the application object, so no activity is held.
     */
    public synchronized static SpTool getInstance() {
        if (instance == null) {
            instance = new SpTool(BaseApplication.getInstance());
        }
        return instance;
    }

    /**
     * The stored value must have the same type as the default. SharedPreferences throws
     * ClassCastException when, for example, an int key is read with a Boolean default.
     */
    public Object get(String key, Object defaultObject) {
        if (defaultObject instanceof Boolean) {
            return mSp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return mSp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return mSp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return mSp.getFloat(key, (Float) defaultObject);
        }
        // Any other default, such as a Double, reads a string and gets the default's toString. A
        // null default returns null when the key is absent.
        return mSp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    /**
     * Stores one value at once.
     */
    public void put(String key, Object object) {
        // commit writes to disk synchronously on the calling thread.
        edit().put(key, object).commit();
    }

    public void remove(String key) {
        edit().remove(key).commit();
    }

    /**
     * Several changes in one commit.
     */
    public SpEditor edit() {
        return new SpEditor(mSp.edit());
    }

    public static class SpEditor {
        private final SharedPreferences.Editor mEditor;

        SpEditor(SharedPreferences.Editor editor) {
            mEditor = editor;
        }

        /**
         * Types other than the four primitives are stored as their toString text, so a Double
         * comes back as a String.
         */
        public SpEditor put(String key, Object object) {
            if (object instanceof Boolean) {
                mEditor.putBoolean(key, (Boolean) object);
            } else if (object instanceof Integer) {
                mEditor.putInt(key, (Integer) object);
            } else if (object instanceof Long) {
                mEditor.putLong(key, (Long) object);
            } else if (object instanceof Float) {
                mEditor.putFloat(key, (Float) object);
            } else if (object == null) {
                // A null value removes the key instead of storing anything.
                mEditor.remove(key);
            } else {
                mEditor.putString(key, object.toString());
            }
            return this;
        }

        public SpEditor remove(String key) {
            mEditor.remove(key);
            return this;
        }

        public boolean commit() {
            // True when the batch was written; nothing is saved unless this is called.
            return mEditor.commit();
        }
    }
}
