/*
 * Reads and writes single boolean and int values in a named, private SharedPreferences file. The
 * file is fetched from the given Context on every call, so callers keep no preferences object. The
 * class and its methods are package-private, so only code in this package can use them.
 */
package com.dranonor.duae.qunoot.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Class to get and set SharedPreferences values
 */

class PrefsHelper {
    /**
     * fileName names the preferences file and key the entry in it; defValue is returned when the
     * entry is absent.
     */
    static boolean getBoolean(Context context, String fileName, String key, boolean defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Reading a key that was stored under another type, such as an int read as a boolean,
        // throws ClassCastException.
        return sharedPreferences.getBoolean(key, defValue);
    }

    static int getInt(Context context, String fileName, String key, int defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defValue);
    }

    static void putBoolean(Context context, String fileName, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // straight after this returns the new value.
        editor.apply();
    }

    static void putInt(Context context, String fileName, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }
}
