/*
 * Gives each package name one Glide cache key derived from its version code, created on first
 * request and kept in a process-wide concurrent map. obtain checks the map, builds a key through
 * createSignature if none is there, and stores it with putIfAbsent so that concurrent callers end
 * up with the same instance.
 */
package signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bumptech.glide.load.Key;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A lazy loaded cache for various {@link ObjectKey} signatures for all app version
 * number: <code>packageInfo.versionCode</code>.
 * <p/>
 * One key is retained in memory for every package name seen since the process
 * started.
 */
public final class AppVersionSignatures {

    private static final ConcurrentMap<String, Key> signatureCache = new ConcurrentHashMap<>();

    private static PackageInfo getPackageInfo2(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0 /*flags*/);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
        }
        return null;
    }

    private static String getVersionString(PackageInfo packageInfo) {
        // A version code of 42 gives "42". If the package info could not be read, a random UUID
        // produces a key that matches nothing stored earlier, and because the key is cached it
        // stays fixed until the process ends.
        return packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
    }

    public static Key obtain(Context context) {
        final String packageName = context.getPackageName();
        ConcurrentMap<String, Key> cache = signatureCache;

        Key result = cache.get(packageName);
        if (result == null) {
            result = createSignature(context);
            // When another thread stored a key first, that key is returned instead of the one just
            // built.
            final Key toReturn = cache.putIfAbsent(packageName, result);
            if (toReturn != null) {
                result = toReturn;
            }
        }

        return result;
    }

    private static Key createSignature(Context context) {
        PackageInfo packageInfo = getPackageInfo2(context);
        String versionCode = getVersionString(packageInfo);

        return new ObjectKey(versionCode);
    }
}
