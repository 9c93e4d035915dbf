/*
 * Stand-in for AndroidBucket's ABPrefsUtil: one SharedPreferences file for the app. put...()
 * calls collect in a pending editor and return this, so they chain; commit() writes them.
 */
package com.wangjie.androidbucket.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ABPrefsUtil {

    private static ABPrefsUtil instance;

    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private ABPrefsUtil(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static void init(Context context, String name, int mode) {
        instance = new ABPrefsUtil(context.getSharedPreferences(name, mode));
    }

    /** null until {@link #init} has run. */
    public static ABPrefsUtil getInstance() {
        return instance;
    }

    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    public ABPrefsUtil putString(String key, String value) {
        editor().putString(key, value);
        return this;
    }

    public ABPrefsUtil putInt(String key, int value) {
        editor().putInt(key, value);
        return this;
    }

    public ABPrefsUtil putBoolean(String key, boolean value) {
        editor().putBoolean(key, value);
        return this;
    }

    /** Writes the pending put...() values; true when they were saved. */
    public boolean commit() {
        if (editor == null) {
            return true;
        }
        boolean saved = editor.commit();
        editor = null;
        return saved;
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
