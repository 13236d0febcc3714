/*
 * Backs PreferencesSource with one app-private SharedPreferences file opened at construction;
 * edits are written asynchronously through apply.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesSource implements PreferencesSource {

    private final SharedPreferences preferences;

    public SharedPreferencesSource(Context context, String preferenceFileName) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }

        preferences = context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
    }

    @Override
    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    @Override
    public boolean commitEdit(SharedPreferences.Editor editor) {
        // apply writes in the background and reports nothing, so true is returned whether or not
        // the write reaches disk.
        editor.apply();
        return true;
    }

    @Override
    public SharedPreferences get() {
        return preferences;
    }

}
