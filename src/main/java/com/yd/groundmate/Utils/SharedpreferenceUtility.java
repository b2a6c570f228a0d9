/*
 * Wraps one private preferences file for string reads and writes. Each getInstance call builds a
 * new wrapper, but all of them open the same file through the application context.
 */
package com.yd.groundmate.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and answers, kept as strings in one preferences file.
 */
public class SharedpreferenceUtility {

    private static final String PREFS_NAME = "groundmate_prefs";
    private final SharedPreferences preferences;

    private SharedpreferenceUtility(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedpreferenceUtility getInstance(Context context) {
        return new SharedpreferenceUtility(context);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, and a getString right after it already sees the
        // new value.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
