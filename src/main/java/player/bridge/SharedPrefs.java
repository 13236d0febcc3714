/*
 * Reads and writes string values in one private SharedPreferences file. A missing key reads as the
 * empty string, and apply writes to disk asynchronously.
 */
package player.bridge;

import android.content.Context;

public final class SharedPrefs {
    public static String getPreference(Context context, String name) {
        return context.getSharedPreferences("jw-prefs", Context.MODE_PRIVATE).getString(name, "");
    }

    public static void setPreference(Context context, String name, String value) {
        context.getSharedPreferences("jw-prefs", Context.MODE_PRIVATE).edit().putString(name, value).apply();
    }
}
