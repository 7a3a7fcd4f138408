package com.dranonor.duae.qunoot.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Class to get and set SharedPreferences values
 */

class PrefsHelper {
    /**
     * key names the preferences file and property the entry in it; defValue is returned when the
     * entry is absent.
     */
    static boolean getBoolean2(Context context, String key, String property, boolean defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(property, defValue);
    }

    static int getInt2(Context context, String key, String property, int defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(property, defValue);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, without
     * reporting failure.
     */
    static void putBoolean(Context context, String key, String property, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(property, value);
        editor.apply();
    }

    static void putInt(Context context, String key, String property, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(property, value);
        editor.apply();
    }
}
