/*
 * Builds the app's main-thread dispatcher on an asynchronous main-looper Handler when the platform
 * allows one. Any failure while building it leaves the dispatcher null. The handler factory picks
 * a public API, a hidden constructor, or a plain Handler depending on API level and the async
 * flag.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainHandlers {
    @Volatile private var choreographer: Choreographer? = null

    @JvmField
    val mainDispatcher: DispatcherBase?

    init {
        // [HandlerDispatcher] for the main thread, null when it can't be created.
        mainDispatcher = runCatching { HandlerDispatcher(createHandler(Looper.getMainLooper(), true)) }
                .getOrNull()
    }

    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        // A synchronous request, or a platform below API 16, gets an ordinary Handler.
        if (!async || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return Handler(looper)
        }
        // From API 28 the public static createAsync is called by reflection. Reflection exceptions
        // here are not caught locally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler::class.java
                    .getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
        }

        // For API 16 to 27, tries the hidden (Looper, Callback, boolean) constructor with async
        // set to true.
        try {
            val constructor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
            return constructor.newInstance(looper, null, true)
        } catch (ignored: NoSuchMethodException) {
            // Hidden constructor absent. Fall back to non-async constructor.
            return Handler(looper)
        }
    }
}
