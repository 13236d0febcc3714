/*
 * A Glide key that adds nothing to the disk cache digest, shared as a single instance through
 * getInstance because the constructor is private.
 */
package signature;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * A signature that returns an constant digest value.
 */
public final class EmptySignature implements Key {

    private static final EmptySignature EMPTY = new EmptySignature();

    private EmptySignature() {
    }

    public static EmptySignature getInstance() {
        return EMPTY;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
