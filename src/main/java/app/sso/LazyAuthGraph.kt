package app.sso

import app.common.SchedulerTransformers
import app.date.RxTransformers
import com.solrodor.library.ObjectGraph
import io.reactivex.MaybeTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer

/**
 * Delays the SchedulerTransformers lookup until a transformer is first requested, so this can be
 * built before the graph holds that dependency.
 */
class LazyAuthGraph(private val objectGraph: ObjectGraph) : RxTransformers {
    /**
     * Kotlin lazy is synchronized by default, so the graph is queried at most once.
     */
    private val schedulers = lazy {
        objectGraph.get(SchedulerTransformers::class.java)
    }

    private val authService: SchedulerTransformers
        get() = schedulers.value

    override fun <T> getSingleTransformer(): SingleTransformer<T, T> {
        return authService.getSingleTransformer()
    }

    override fun <T> getObservableTransformer(): ObservableTransformer<T, T> {
        return authService.getObservableTransformer()
    }

    override fun <T> getMaybeTransformer(): MaybeTransformer<T, T> {
        return authService.getMaybeTransformer()
    }
}
