/*
 * Provides static helpers that read, write and remove typed values in one preferences file named
 * "preferences", with keys passed as plain strings. Every write goes through an editor and
 * apply(), so the change is visible in memory at once while the disk write happens in the
 * background. Reads return fixed defaults for missing keys: null, 0, 0L or false.
 */
package com.velronex.proxy.client.android.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    private static final String PREFERENCES_NAME = "preferences";

    public static void insertString(Context context, String name, String value) {
        // Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(name, value);
        editor.apply();
    }

    public static void insertLong(Context context, String name, long value) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(name, value);
        editor.apply();
    }

    public static void insertInt(Context context, String name, int value) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(name, value);
        editor.apply();
    }

    public static void insertBoolean(Context context, String name, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(name, value);
        editor.apply();
    }

    public static String getString(Context context, String name) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, 0);
        // A missing key gives null, so callers must check the result before use.
        return settings.getString(name, null);
    }

    public static int getInt(Context context, String name) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, 0);
        // 0 is returned for a missing key, so a stored 0 cannot be told apart from no value.
        return settings.getInt(name, 0);
    }

    public static long getLong(Context context, String name) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, 0);
        // Likewise 0L stands for both an absent key and a stored zero.
        return settings.getLong(name, 0L);
    }

    public static boolean getBoolean(Context context, String name) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, 0);
        // False stands for both an absent key and a stored false.
        return settings.getBoolean(name, false);
    }

    public static void remove(Context context, String name) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(name);
        editor.apply();
    }

    public static void removeAll(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Clears every key in this file in one apply, including the access token and notification
        // token.
        editor.clear();
        editor.apply();
    }
}
