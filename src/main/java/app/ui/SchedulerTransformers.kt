/*
 * Hands out Rx schedule transformers taken from the scheduler provider in DiscoverModule's config.
 * The provider is looked up on each call rather than cached.
 */
package app.ui

import app.discover.DiscoverModule
import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer

object SchedulerTransformers {
    fun <T> observableTransformer(): ObservableTransformer<T, T> {
        return DiscoverModule.config.schedulerProvider.observableTransformer()
    }

    fun <T> singleTransformer(): SingleTransformer<T, T> {
        return DiscoverModule.config.schedulerProvider.singleTransformer()
    }
}
