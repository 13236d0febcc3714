/*
 * Runs a CleanDbJob in the background and turns its outcome into a WorkManager result. create()
 * builds the periodic request that schedules it every 6 hours, only while the device is charging.
 */
package com.solrodor.library.data.clean_db

import android.content.Context
import androidx.work.Constraints
import androidx.work.PeriodicWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import timber.log.Timber
import java.util.concurrent.TimeUnit

class CleanDbWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    /**
     * A fresh job is built for each run. A RecoverableException makes WorkManager retry with
     * backoff, and any other throwable marks this run as failed.
     */
    override fun doWork(): Result {
        val job = CleanDbJob()
        return try {
            job.onRun()
            Result.success()
        } catch (t: Throwable) {
            Timber.w(t)
            if (t is CleanDbJob.RecoverableException) {
                Result.retry()
            } else {
                Result.failure()
            }
        }
    }

    companion object {

        /**
         * Attached in create() so callers can find or cancel this work by tag.
         */
        const val TAG: String = "CleanDbWorker"
        /**
         * In minutes, as passed to setInitialDelay, while REPEAT_INTERVAL is in hours.
         */
        private const val INITIAL_DELAY: Long = 10
        private const val REPEAT_INTERVAL: Long = 6

        @JvmStatic
        fun create(): PeriodicWorkRequest {
            val constraints = Constraints.Builder()
                    .setRequiresCharging(true)
                    .build()
            return PeriodicWorkRequest.Builder(CleanDbWorker::class.java, REPEAT_INTERVAL, TimeUnit.HOURS)
                    .setConstraints(constraints)
                    // initial delay of 10 minutes, no need to run when the app starts
                    .setInitialDelay(INITIAL_DELAY, TimeUnit.MINUTES)
                    .addTag(TAG)
                    .build()
        }

    }

}
