package app.article2

import android.content.Context

/**
 * Reads the installed application's package name.
 */
object PackageUtils {

    /**
     * Read from the application context, so it gives the same name whichever context is passed.
     */
    @JvmStatic
    fun getPackageName(context: Context): String = context.applicationContext.packageName
}
