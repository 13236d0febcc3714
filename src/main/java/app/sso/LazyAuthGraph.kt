/*
 * Hands out Rx scheduling transformers without resolving them from the object graph when it is
 * built. Each transformer call forwards to the SchedulerTransformers found in the graph.
 */
package app.sso

import app.common.SchedulerTransformers
import app.date.RxTransformers
import com.solrodor.library.ObjectGraph
import io.reactivex.MaybeTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer

class LazyAuthGraph(private val objectGraph: ObjectGraph) : RxTransformers {
    /**
     * The graph lookup runs on the first transformer request and is cached after that. Kotlin's
     * default lazy is synchronized, so concurrent first calls still resolve only one instance.
     */
    private val schedulers = lazy {
        objectGraph.get(SchedulerTransformers::class.java)
    }

    private val authService: SchedulerTransformers
        get() = schedulers.value

    override fun <T> singleTransformer(): SingleTransformer<T, T> {
        return authService.singleTransformer()
    }

    override fun <T> observableTransformer(): ObservableTransformer<T, T> {
        return authService.observableTransformer()
    }

    override fun <T> maybeTransformer(): MaybeTransformer<T, T> {
        return authService.maybeTransformer()
    }
}
