package com.alsazo.remote.util.deviceyearclass

import android.app.ActivityManager
import android.content.Context

/**
 * Rates the device by the year in which its memory would have been high end, so image choices
 * can be lowered on older or low-memory devices. The rating is computed once and then reused.
 */
object YearClass {

    @Volatile
    private var yearClass: Int? = null

    @JvmStatic
    fun get(context: Context): Int {
        // Threads racing on the first call may each compute, but they store the same value.
        yearClass?.let { return it }
        val computed = fromTotalMemory(totalMemory(context))
        yearClass = computed
        return computed
    }

    private fun totalMemory(context: Context): Long {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo.totalMem
    }

    private fun fromTotalMemory(totalMemory: Long): Int {
        val mb = 1024L * 1024L
        return when {
            // A total of zero or less rates as 2014.
            totalMemory <= 0L -> 2014
            // 1 GB is 1024 MB, so a 1 GB device rates 2012; 2 GB is above 1536 MB and rates 2014.
            totalMemory <= 768 * mb -> 2011
            totalMemory <= 1024 * mb -> 2012
            totalMemory <= 1536 * mb -> 2013
            else -> 2014
        }
    }
}
