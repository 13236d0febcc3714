/*
 * Implements TMJobManager on WorkManager. Each call gets the WorkManager instance for the app
 * context, and caller-supplied tags or unique names select the work to enqueue, cancel or count.
 */
package com.solrodor.library.data.jobs

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import java.util.concurrent.TimeUnit

private const val GET_RUNNING_COUNT_TIMEOUT = 120L

@Suppress("UnstableApiUsage")
class TMJobManagerImpl(private val appContext: Context) : TMJobManager {

    override fun addJobInBackground(workRequest: WorkRequest) {
        WorkManager.getInstance(appContext).enqueue(workRequest)
    }

    override fun addUniquePeriodicJob(workRequest: PeriodicWorkRequest, uniqueWorkName: String) {
        // REPLACE cancels existing periodic work with this name and enqueues the new request.
        WorkManager.getInstance(appContext).enqueueUniquePeriodicWork(
                uniqueWorkName, ExistingPeriodicWorkPolicy.REPLACE, workRequest
        )
    }

    override fun cancelJob(tag: String) {
        WorkManager.getInstance(appContext).cancelAllWorkByTag(tag)
    }

    override fun countRunning(tag: String): Int {
        // Blocks the calling thread for up to 120 seconds, then throws TimeoutException. Only
        // RUNNING work counts, not ENQUEUED.
        val workInfos = WorkManager.getInstance(appContext).getWorkInfosByTag(tag).get(GET_RUNNING_COUNT_TIMEOUT, TimeUnit.SECONDS)
        return workInfos.count { it.state == WorkInfo.State.RUNNING }
    }

}
