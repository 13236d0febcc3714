package com.solrodor.library.data.jobs

import androidx.work.PeriodicWorkRequest
import androidx.work.WorkRequest

/**
 * Schedules the library's background work (article content, database cleaning) and answers how
 * much of it runs.
 */
interface TMJobManager {

    fun addJobInBackground(workRequest: WorkRequest)

    fun addUniquePeriodicJob(workRequest: PeriodicWorkRequest, uniqueWorkName: String)

    fun cancelJob(tag: String)

    /**
     * Counts the jobs carrying this tag that are running now.
     */
    fun countRunning(tag: String): Int
}
