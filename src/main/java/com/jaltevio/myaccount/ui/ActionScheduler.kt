/*
 * Runs an Action once on the IO scheduler and adds its subscription to the given DisposableBag, so
 * disposing the bag cancels work that has not yet run.
 */
package com.jaltevio.myaccount.ui

import app.common.SchedulerTransformers
import disposables.DisposableBag
import io.reactivex.Completable
import io.reactivex.functions.Action
import logging.Logger

object ActionScheduler {
  fun scheduleAction(disposables: DisposableBag, schedulerProvider: SchedulerTransformers, action: Action) {
    // Errors are logged and then swallowed by the empty error handler.
    disposables.add(Completable.fromAction(action)
      .subscribeOn(schedulerProvider.ioScheduler())
      .doOnError(Logger::error)
      .subscribe({}, {})
    )
  }
}
