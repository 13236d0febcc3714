/*
 * Hides how the advertising ID is fetched behind one interface, with a nested implementation that
 * asks Google Play services for it.
 */
package app.ads.identifier

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.io.IOException

interface AdvertisingIdProvider {
    @Throws(Exception::class)
    fun getAdvertisingId(context: Context): String

    class GooglePlayAdvertisingIdProvider : AdvertisingIdProvider {
        @Throws(
            GooglePlayServicesNotAvailableException::class,
            IOException::class,
            GooglePlayServicesRepairableException::class
        )
        override fun getAdvertisingId(context: Context): String {
            // This blocks while Play services answers, so call it off the main thread; a null id
            // ends in a NullPointerException.
            return AdvertisingIdClient.getAdvertisingIdInfo(context).id!!
        }
    }
}
