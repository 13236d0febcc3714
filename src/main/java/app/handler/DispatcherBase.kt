/*
 * Sealed base for the main-thread coroutine dispatchers in this module.
 */
package app.handler

import kotlinx.coroutines.MainCoroutineDispatcher

public sealed class DispatcherBase : MainCoroutineDispatcher()
