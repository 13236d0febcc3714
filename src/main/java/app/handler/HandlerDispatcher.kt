/*
 * A coroutine dispatcher that runs blocks by posting them to an Android Handler. Each regular
 * instance creates an "immediate" twin during construction. The twin skips posting when the caller
 * is already on the handler's looper. Equality and hashing depend only on handler identity.
 */
package app.handler

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.CoroutineContext

internal class HandlerDispatcher private constructor(
    private val handler: Handler,
    private val name: String?,
    private val isImmediate: Boolean
) : DispatcherBase() {
    /**
     * Dispatches handler execution on the thread represented by [handler]
     * with an optional [name] for nicer debugging.
     */
    constructor(handler: Handler, name: String? = null) : this(handler, name, false)

    override fun dispatch(
        context: CoroutineContext,
        block: Runnable
    ) {
        // Always posts, even from the handler's own thread, so the block runs on a later loop
        // turn.
        handler.post(block)
    }

    /**
     * Ignores name and isImmediate, so a dispatcher and its immediate twin compare equal.
     */
    override fun equals(other: Any?): Boolean =
        other is HandlerDispatcher && other.handler === handler
    override fun hashCode(): Int = System.identityHashCode(handler)

    /**
     * A non-immediate dispatcher always dispatches. An immediate one runs inline when the current
     * thread's looper is the handler's looper.
     */
    override fun isDispatchNeeded(context: CoroutineContext): Boolean {
        return !isImmediate || Looper.myLooper() != handler.looper
    }

    /**
     * Declared before immediate so it is already initialized when immediate reads it. An immediate
     * instance starts as its own twin, which stops it from building another one.
     */
    @Volatile
    private var _immediate: HandlerDispatcher? = if (isImmediate) this else null

    override val immediate: HandlerDispatcher =
        _immediate
            ?: HandlerDispatcher(handler, name, isImmediate = true).also { _immediate = it }

    /**
     * Falls back to the name or the handler's text, with ".immediate" appended for the twin.
     */
    @OptIn(InternalCoroutinesApi::class)
    override fun toString(): String = toStringInternalImpl()
        ?: (name ?: handler.toString()).let { if (isImmediate) "$it.immediate" else it }
}
