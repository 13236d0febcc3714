package validation;

import android.content.Context;
import android.os.Process;

/**
 * Decides which clients may browse the podcasts media service: this app itself and the system.
 * Other callers are refused browsing (they can still control playback through the session).
 */
public class PackageValidator {

    private final String ownPackageName;

    public PackageValidator(Context context) {
        this.ownPackageName = context.getPackageName();
    }

    public boolean isCallerAllowed(Context context, String callingPackage, int callingUid) {
        // This app's own uid and the system uid pass whatever package name is given.
        if (callingUid == Process.myUid() || callingUid == Process.SYSTEM_UID) {
            return true;
        }
        // Any other uid passes only when callingPackage equals this app's package name.
        return ownPackageName.equals(callingPackage);
    }
}
