package executor

import app.crash.ErrorReporter
import com.facebook.FacebookSdk
import com.facebook.FacebookException
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Runs enqueued tasks on [executor], at most [maxConcurrent] of them at a time.
 */
public class SerialExecutor(
    private val maxConcurrent: Int = 8,
    private val executor: Executor = FacebookSdk.getExecutor(),
) {
    /**
     * Throws FacebookException when a list precondition does not hold; enqueue, run and cancel pass it to their
     * callers.
     */
    public companion object {
        private fun validate(valid: Boolean) {
            if (!valid) {
                throw FacebookException("Validation failed")
            }
        }
    }

    /**
     * Guards pending, active, runningCount and every task's links and done flag.
     */
    private val lock = ReentrantLock()
    private var pending: Task? = null
    private var active: Task? = null
    private var runningCount = 0

    /**
     * Called after the lock is released, so the executor is never entered while the lock is held.
     */
    private fun runTask(task: Task) {
        executor.execute(object : Runnable {
            override fun run() {
                // Skipped while the error reporter has disabled this object
                if (ErrorReporter.isReported(this)) {
                    return
                }
                try {
                    try {
                        task.callback.run()
                    } finally {
                        // Runs in finally so the slot is freed and the next task starts even if
                        // the callback throws.
                        scheduleNext(task)
                    }
                } catch (e: Throwable) {
                    ErrorReporter.report(e, this)
                }
            }
        })
    }

    private fun scheduleNext(task: Task?) {
        var next: Task?
        lock.lock()
        // Remove completed task
        if (task != null) {
            // Unlinking a finished task from active frees one of the maxConcurrent slots.
            active = task.remove(active)
            runningCount--
        }

        // Start next task
        next = if (runningCount < maxConcurrent) {
            // The head of pending starts next; an empty pending list starts nothing.
            pending?.also {
                pending = it.remove(pending)
                active = it.insert(active, false)
                // After setDone(true), cancel returns false and run no longer moves the task.
                runningCount++
                it.setDone(true) // marks the task as started
            }
        } else {
            null
        }
        lock.unlock()

        // Run next task
        next?.also(::runTask)
    }

    private fun startNext() {
        // A null task frees no slot; it only tries to start pending work.
        scheduleNext(null)
    }

    /**
     * Enqueues a task, by default at the front of the pending queue.
     */
    public fun enqueue(callback: Runnable, front: Boolean = true): Cancel {
        val task = Task(callback)
        lock.withLock {
            pending = task.insert(pending, front)
        }
        startNext()
        return task
    }

    /**
     * Handle to an enqueued task.
     */
    public interface Cancel {
        /**
         * Moves the task to the front of the pending queue if it has not started yet.
         */
        public fun run()
        public fun cancel(): Boolean
    }

    /**
     * Node of a circular doubly linked list; a task is linked into at most one list at a time.
     */
    private inner class Task(
        val callback: Runnable,
    ) : Cancel {
        private var done = false
        private var prev: Task? = null
        private var next: Task? = null

        /**
         * Only an unstarted task moves: it is unlinked and relinked as the head of pending.
         */
        override fun run() = lock.withLock {
            if (!isDone) {
                pending = remove(pending)
                pending = insert(pending, true)
            }
        }

        /**
         * True only if the task had not started; it is then unlinked from pending.
         */
        override fun cancel(): Boolean = lock.withLock {
            if (!isDone) {
                pending = remove(pending)
                true
            } else {
                false
            }
        }

        val isDone: Boolean get() = done

        fun setDone(done: Boolean) {
            this.done = done
        }

        /**
         * Links this task after head and returns the new head: this task if front is true or head
         * is null, otherwise head.
         */
        fun insert(head: Task?, front: Boolean): Task {
            // A task must be unlinked before it is inserted again.
            validate(prev == null)
            validate(next == null)
            val h = head
            val task = if (h == null) {
                prev = this
                next = this
                this
            } else {
                prev = h
                next = h.next
                next?.prev = this; prev?.next = next?.prev
                h
            }

            return if (front) this else task
        }

        /**
         * Returns the new head: prev if this task was the head, null if it was the only node.
         */
        fun remove(task: Task?): Task? {
            var newHead = task
            validate(prev != null)
            validate(next != null)
            if (newHead == this) {
                newHead = prev
                if (newHead == this) {
                    newHead = null
                }
            }
            prev?.next = next
            next?.prev = prev
            next = null
            prev = null
            return newHead
        }
    }
}
