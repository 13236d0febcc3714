/*
 * Turns the app's signing certificates into one string: each certificate is hashed with SHA-1,
 * Base64-encoded and joined to the next with a colon.
 */
package app.signature

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object AppSignature {

    /**
     * Get current app signature;
     *
     * @param ctx - Context of your application
     * @return current app signature
     */
    @JvmStatic
    fun getSignatureHash(ctx: Context): String {

        try {
            val packInfo = ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_SIGNATURES)
            val signatureArray = packInfo.signatures
            val sigStringBuilder = StringBuilder()
            val md = MessageDigest.getInstance("SHA1")

            //  kotlin Ranges extension
            (0 until signatureArray.size).forEach {
                md.update(signatureArray[it].toByteArray())
                // digest() resets the MessageDigest, so each entry covers only its own
                // certificate's bytes.
                sigStringBuilder.append(Base64.encodeToString(md.digest(), Base64.DEFAULT)).append(":")
            }

            // Drops the trailing colon; with no signatures the builder stays empty and is returned
            // unchanged.
            if (sigStringBuilder.isNotEmpty()) sigStringBuilder.setLength(sigStringBuilder.length - 1)
            return sigStringBuilder.toString()

        } catch (e: PackageManager.NameNotFoundException) {
            // A package lookup failure and a missing algorithm both yield an empty string instead
            // of throwing.
            return ""

        } catch (e: NoSuchAlgorithmException) {
            return ""
        }

    }
}
