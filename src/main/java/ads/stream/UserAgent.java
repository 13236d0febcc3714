/*
 * Builds the HTTP User-Agent string from the app's version name, the Android release, the device
 * model and OS build, plus a fixed media library token.
 */
package ads.stream;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class UserAgent {
    public static String buildUserAgent(Context context) {
        // Stays "?" when the package lookup throws NameNotFoundException.
        String versionName = "?";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        String release = Build.VERSION.RELEASE;
        // BASE_OS exists from API 23, so older systems repeat the release string in the Build
        // segment.
        String androidVersionCode = Build.VERSION.SDK_INT > 22 ? Build.VERSION.BASE_OS : release;
        String existingMobileVersion = "JW Player SDK for Android/" + versionName + " (Linux; Android " + release + "; " + Build.MODEL;
        String libraryVersion = " ExoPlayerLib/2.10.6";
        return existingMobileVersion + " Build/" + androidVersionCode + ")" + libraryVersion;
    }
}
