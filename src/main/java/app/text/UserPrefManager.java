/*
 * Reads and writes a few per-install settings in a private SharedPreferences file: an installation
 * id, an app-code threshold, an extra text size, and first-launch and tutorial flags. Each getter
 * supplies its own default when the key is absent. Each setter writes with apply, which updates
 * the in-memory values at once and persists them to disk in the background.
 */
package app.text;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefManager {
    private static final String TAG_INSTALLATION_IDENTIFIER = "TAG_INSTALLATION_IDENTIFIER";
    private static final String TAG_RESET_BELLOW_APP_CODE = "TAG_RESET_BELLOW_APP_CODE";
    private static final String TAG_TEXT_EXTRA_SIZE = "TAG_TEXT_EXTRA_SIZE";
    private static final String TAG_IS_FIRST_LAUNCH = "TAG_IS_FIRST_LAUNCH";
    private static final String TAG_IS_NEW_USER_TUTORIAL_SHOWN = "TAG_IS_NEW_USER_TUTORIAL_SHOWN";
    private static final String MIRROR_PREFERENCES = "mirror_common_shar_pref";
    private SharedPreferences prefs;

    public UserPrefManager(Context context) {
        prefs = context.getSharedPreferences(MIRROR_PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean hasInstallationId() {
        return prefs.contains(TAG_INSTALLATION_IDENTIFIER);
    }

    public String getInstallationId() {
        // Null until setInstallationId stores a value; hasInstallationId checks the same key.
        return prefs.getString(TAG_INSTALLATION_IDENTIFIER, null);
    }

    public int getResetBelowAppCode() {
        // Returns -1 when no code has been stored.
        return prefs.getInt(TAG_RESET_BELLOW_APP_CODE, -1);
    }

    public int getTextExtraSize() {
        return prefs.getInt(TAG_TEXT_EXTRA_SIZE, 0);
    }

    public boolean isFirstLaunch() {
        // True until markFirstLaunchDone writes false; no method here sets it back.
        return prefs.getBoolean(TAG_IS_FIRST_LAUNCH, true);
    }

    public boolean isNewUserTutorialShown() {
        return prefs.getBoolean(TAG_IS_NEW_USER_TUTORIAL_SHOWN, false);
    }

    public void markFirstLaunchDone() {
        prefs.edit().putBoolean(TAG_IS_FIRST_LAUNCH, false).apply();
    }

    public void setResetBelowAppCode(int resetCode) {
        prefs.edit().putInt(TAG_RESET_BELLOW_APP_CODE, resetCode).apply();
    }

    public void setInstallationId(String installId) {
        prefs.edit().putString(TAG_INSTALLATION_IDENTIFIER, installId).apply();
    }

    public void markNewUserTutorialShown() {
        prefs.edit().putBoolean(TAG_IS_NEW_USER_TUTORIAL_SHOWN, true).apply();
    }

    public void setTextExtraSize(int extraSize) {
        prefs.edit().putInt(TAG_TEXT_EXTRA_SIZE, extraSize).apply();
    }
}
