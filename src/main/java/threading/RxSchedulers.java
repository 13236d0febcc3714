package threading;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Schedulers for work that must stay off the main thread.
 */
public final class RxSchedulers {

    private RxSchedulers() {
    }

    /** Scheduler for background (I/O-bound) work. */
    public static Scheduler background() {
        // Schedulers.io grows its thread pool on demand, so blocking calls do not starve one
        // another.
        return Schedulers.io();
    }
}
