package app.prefs;

import android.content.SharedPreferences;

/**
 * Wraps one SharedPreferences file so that callers and tests can swap the storage.
 */
public interface PreferencesSource {

    /**
     * Get access to the Editor associated with the shared preference.
     * @return SharedPreferences.Editor.
     */
    SharedPreferences.Editor edit();

    /**
     * Commit the preference edit.
     * @param editor SharedPreferences.Editor.
     * @return boolean value determining if the commit was successful.
     */
    boolean commitEdit(SharedPreferences.Editor editor);

    /**
     * Get the shared preferences.
     * @return SharedPreference.
     */
    SharedPreferences get();
}
