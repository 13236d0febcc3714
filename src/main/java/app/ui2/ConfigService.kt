package app.ui2

import io.reactivex.Observable

/**
 * The notifications setting shown on the account screen: read once, observed for later changes,
 * or changed.
 */
interface ConfigService {
    fun observeNotificationsEnabled(): Observable<Boolean>

    fun setNotificationsEnabled(enabled: Boolean)

    fun isNotificationsEnabled(): Boolean
}
