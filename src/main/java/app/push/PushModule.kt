/*
 * Assembles the notification configuration from app resources (Airship URI schema, keys, status
 * bar icon and primary colour), paired with a deferred check of whether notifications are allowed.
 */
package app.push

import android.app.Application
import androidx.core.content.ContextCompat
import app.privacy.PrivacyManager
import com.jaltevio.leedslive.R
import com.jaltevio.notifications.AirshipNotifications
import com.jaltevio.notifications.NotificationSubscriptions
import io.reactivex.Single

object PushModule {

    /**
     * JvmStatic lets Java callers call PushModule.createNotificationModule directly instead of
     * through INSTANCE.
     */
    @JvmStatic
    fun createNotificationModule(app: Application, uAirshipWrapper: NotificationSubscriptions): AirshipNotifications.NotificationsConfig {

        val resources = app.resources

        // The Single defers the privacy check until it is subscribed, and every subscription runs
        // the check again.
        return AirshipNotifications.NotificationsConfig(
                Single.fromCallable { checkNotificationsEnabled(app, uAirshipWrapper) },
                AirshipNotifications.AirshipConfig(
                        resources.getString(R.string.urban_airship_uri_schema),
                        resources.getString(R.string.urban_airship_prod_app_key),
                        resources.getString(R.string.urban_airship_prod_app_secret),
                        R.drawable.notification_status_bar,
                        ContextCompat.getColor(app, R.color.colorPrimaryOnly),
                        true
                )
        )
    }

    /**
     * A new PrivacyManager is built on every check, so the answer reflects the current stored state
     * rather than a cached one.
     */
    private fun checkNotificationsEnabled(app: Application, airshipWrapper: NotificationSubscriptions): Boolean {
        return PrivacyManager(app, airshipWrapper).notificationsEnabled
    }
}
