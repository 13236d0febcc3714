package app.ui

import app.discover.DiscoverModule
import io.reactivex.a0_2
import io.reactivex.v_2

object SchedulerTransformers {
    /**
     * The transformer comes from the shared DiscoverModule config, so its scheduling is fixed
     * there and not by the caller.
     */
    fun <T> observableTransformer(): v_2<T, T> {
        return DiscoverModule.getConfig().transformers().observableTransformer()
    }

    fun <T> singleTransformer(): a0_2<T, T> {
        return DiscoverModule.getConfig().transformers().singleTransformer()
    }
}
