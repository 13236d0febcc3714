package appcore;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version of the installed app, read from the package manager by init. Until init has run, the
 * version code is 0 and the version name is empty.
 */
public final class ClientInfo {

    private static int appVersion;
    private static String buildNumber = "";

    private ClientInfo() {
    }

    /**
     * Every accessor locks the class, so a reader never sees a new code next to an old name.
     */
    public static synchronized void init(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionCode;
            // A null versionName is stored as empty, so getBuildNumber never returns null.
            buildNumber = info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Rethrown unchecked, so a failed lookup does not leave the defaults in place.
            throw new IllegalStateException(e);
        }
    }

    /** The version code. */
    public static synchronized int getAppVersion() {
        return appVersion;
    }

    /** The version name. */
    public static synchronized String getBuildNumber() {
        return buildNumber;
    }
}
