package app.ui2

import io.reactivex.Observable

/**
 * Debug mode can be read once or observed for later changes.
 */
interface ConfigService {
    val isDebugMode: Boolean
    val observeDebugMode: Observable<Boolean>

    fun setDebugMode(enabled: Boolean)
}
