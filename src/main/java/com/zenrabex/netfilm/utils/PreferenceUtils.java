package com.zenrabex.netfilm.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user id, token and connection flag share one private file. NetworkPrefs is separate and
 * untouched by these methods.
 */
public class PreferenceUtils {
    private static final String PREF_NAME = "NetfilmPrefs";
    private static final String KEY_USER_ID = "id";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_IS_CONNECTED = "isConnected";

    // Save User ID
    public static void saveUserId(Context context, int userId) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_USER_ID, userId);
        // apply() is asynchronous. A read in the same process still sees the new value
        // immediately.
        editor.apply();
    }

    // Get User ID
    public static int getUserId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // -1 means no saved id, so a stored id of -1 cannot be told apart from a missing one.
        return preferences.getInt(KEY_USER_ID, -1); // Return -1 if no ID is found
    }

    // Save Authorization Token
    public static void saveToken(Context context, String token) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_TOKEN, token);
        editor.apply();
    }

    // Get Authorization Token
    public static String getToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Absent tokens come back as "" rather than null, so callers must test isEmpty().
        return preferences.getString(KEY_TOKEN, ""); // Return empty string if no token is found
    }

    // Save User Connection State
    public static void saveUserConnectionState(Context context, boolean isConnected) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_IS_CONNECTED, isConnected);
        editor.apply();
    }

    // Check if User is Connected
    public static boolean isUserConnected(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The flag is stored independently of the token. clearToken leaves it unchanged, so it can
        // stay true with an empty token.
        return preferences.getBoolean(KEY_IS_CONNECTED, false); // Default is not connected
    }

    // Clear Stored Token
    public static void clearToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Only the token is removed; the user id and connection flag stay.
        editor.remove(KEY_TOKEN);
        editor.apply();
    }

    // Clear All Preferences
    public static void clearPreferences(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Removes every key in NetfilmPrefs, but not the saved IP in NetworkPrefs.
        editor.clear(); // This clears all preferences
        editor.apply();
    }
}
