/*
 * Static getters and setters over one private preferences file. Each call fetches the file by
 * name, so callers pass only a context and a key.
 */
package zallavan.internal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the private "ZallavanPrefs" file. This file is separate from the default
 * preferences that the TCF keys are read from.
 */
class PreferenceStore {
    private static final String PREFERENCE_FILE = "ZallavanPrefs";

    /**
     * Missing keys read as false here, null in getString2 and 0 in getLong2. A key stored with
     * another type makes SharedPreferences throw ClassCastException.
     */
    public static boolean getBoolean2(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		return prefs.getBoolean(key, false);
	}

    public static String getString2(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		return prefs.getString(key, null);
	}

	public static long getLong2(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		return prefs.getLong(key, 0L);
	}

	public static void putLong(Context context, String key, long value) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		// apply updates the in-memory values at once and writes to disk in the background. A read
		// right after sees the new value, but a process crash before the write may lose it.
		editor.apply();
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.apply();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}
}
