package app.common

import android.content.Context
import android.net.ConnectivityManager

/** Answers whether the device currently has a usable network connection. */
object ConnectivityChecker {

  /** @return true if the active network is connected. */
  @JvmStatic
  fun isConnected(context: Context): Boolean {
    // A missing manager or no active network both count as not connected.
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    val info = manager?.activeNetworkInfo
    return info != null && info.isConnected
  }

  /**
   * Same as isConnected.
   */
  @JvmStatic
  fun isOnline(context: Context): Boolean {
    return isConnected(context)
  }

  @JvmStatic
  fun isNetworkAvailable(context: Context): Boolean {
    return isConnected(context)
  }
}
