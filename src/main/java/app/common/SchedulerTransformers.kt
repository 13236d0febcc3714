package app.common

import io.reactivex.CompletableTransformer
import io.reactivex.MaybeTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Holds reusable schedulers and rx2 transformers. */
interface SchedulerTransformers {

  /** @return [Scheduler] for performing blocking operation, such as network / disk IO */
  fun ioScheduler(): Scheduler

  /** @return [Scheduler] backed by a single shared thread. */
  fun singleScheduler(): Scheduler

  /** @return [Scheduler] for CPU-intense computation. */
  fun computationScheduler(): Scheduler

  /** @return [Scheduler] for Android UI calls. */
  fun mainThreadScheduler(): Scheduler

  /**
   * @return a [SingleTransformer] which uses [ioScheduler] for `subscribeOn` and [mainThreadScheduler]
   * for `observeOn`. Can be used with `compose` method to apply transform.
   */
  fun <T> singleTransformer(): SingleTransformer<T, T> {
    // Every transformer below applies the same pairing: subscribeOn decides where upstream work
    // runs, and observeOn moves downstream delivery to the main thread.
    return SingleTransformer<T, T> { upstream ->
      upstream.subscribeOn(ioScheduler()).observeOn(mainThreadScheduler())
    }
  }

  /**
   * @return an [ObservableTransformer] which uses [ioScheduler] for `subscribeOn` and [mainThreadScheduler]
   * for `observeOn`. Can be used with `compose` method to apply transform.
   */
  fun <T> observableTransformer(): ObservableTransformer<T, T> {
    return ObservableTransformer<T, T> { upstream ->
      upstream.subscribeOn(ioScheduler()).observeOn(mainThreadScheduler())
    }
  }

  /**
   * @return a [MaybeTransformer] which uses [ioScheduler] for `subscribeOn` and [mainThreadScheduler]
   * for `observeOn`.
   */
  fun <T> maybeTransformer(): MaybeTransformer<T, T> {
    return MaybeTransformer<T, T> { upstream ->
      upstream.subscribeOn(ioScheduler()).observeOn(mainThreadScheduler())
    }
  }

  /**
   * @return a [CompletableTransformer] which uses [ioScheduler] for `subscribeOn` and [mainThreadScheduler]
   * for `observeOn`.
   */
  fun completableTransformer(): CompletableTransformer {
    return CompletableTransformer { upstream ->
      upstream.subscribeOn(ioScheduler()).observeOn(mainThreadScheduler())
    }
  }

  /**
   * Production bindings to the RxJava and RxAndroid schedulers; a test implementation can return
   * synchronous schedulers instead.
   */
  class DefaultSchedulers : SchedulerTransformers {
    override fun computationScheduler(): Scheduler {
      return Schedulers.computation()
    }

    override fun ioScheduler(): Scheduler {
      return Schedulers.io()
    }

    override fun mainThreadScheduler(): Scheduler {
      // The non-null assertion turns a null from mainThread() into an immediate exception rather
      // than a failure later in the chain.
      return AndroidSchedulers.mainThread()!!
    }

    override fun singleScheduler(): Scheduler {
      return Schedulers.single()
    }
  }
}
