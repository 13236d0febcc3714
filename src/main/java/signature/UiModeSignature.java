/*
 * Combines the app version key with the night-mode bits of the current configuration, so cached
 * images differ between day and night themes. obtain builds a fresh instance on each call, and
 * equals, hashCode and the digest all use both parts.
 */
package signature;

import com.bumptech.glide.util.Util;

import android.content.Context;
import android.content.res.Configuration;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Generates a signature based on the appVersion package version and the ui mode (eg day/night).
 */
public final class UiModeSignature implements Key {
    private final Key signature;
    private final int uiMode;

    private UiModeSignature(int uiMode, Key signature) {
        this.uiMode = uiMode;
        this.signature = signature;
    }

    public static Key obtain(Context context) {
        Key signature = AppVersionSignatures.obtain(context);
        // Only the night bits are kept, so other uiMode changes, such as the device type, do not
        // alter the key.
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return new UiModeSignature(uiMode, signature);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest digest) {
        signature.updateDiskCacheKey(digest);
        // The version digest goes first, then uiMode as four big-endian bytes; UI_MODE_NIGHT_YES,
        // 0x20, adds 00 00 00 20.
        digest.update(ByteBuffer.allocate(4).putInt(uiMode).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UiModeSignature) {
            UiModeSignature other = (UiModeSignature) o;
            return uiMode == other.uiMode && signature.equals(other.signature);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(signature, uiMode);
    }
}
