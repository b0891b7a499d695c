/*
 * Static shortcuts that open a named SharedPreferences file in private mode on each call and read
 * or write one key. Readers return the caller's default when the key is absent. The boolean writer
 * uses commit, which writes synchronously, so the value is stored by the time it returns.
 */
package com.quavetia.temas.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values of the named SharedPreferences.
 */
public final class SharedPreferenceHelper {

    private SharedPreferenceHelper() {
    }

    private static SharedPreferences getPreferences(String prefsName, Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * A key stored with another type throws ClassCastException rather than returning the default.
     */
    public static String getString(String prefsName, Context context, String key, String defaultValue) {
        return getPreferences(prefsName, context).getString(key, defaultValue);
    }

    public static long getLong(String prefsName, Context context, String key, long defaultValue) {
        return getPreferences(prefsName, context).getLong(key, defaultValue);
    }

    public static int getInt(String prefsName, Context context, String key, int defaultValue) {
        return getPreferences(prefsName, context).getInt(key, defaultValue);
    }

    public static void setBoolean(String prefsName, Context context, String key, boolean value) {
        getPreferences(prefsName, context).edit().putBoolean(key, value).commit();
    }
}
