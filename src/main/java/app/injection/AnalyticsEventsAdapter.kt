package app.injection

import app.analytics.Tracker2
import app.ui2.AnalyticsEvents

/**
 * Forwards each settings-screen analytics callback to the matching event group on the tracker, one
 * call per callback with no extra logic.
 */
class AnalyticsEventsAdapter(private val analytics: Tracker2) : AnalyticsEvents {

    override fun onAppLifecycleA() {
        analytics.appLifecycleEvents.onAppLifecycleA()
    }

    override fun onAppLifecycleB() {
        analytics.appLifecycleEvents.onAppLifecycleB()
    }

    override fun onVideoC() {
        analytics.videoEvents.onVideoC()
    }

    override fun onVideoD() {
        analytics.videoEvents.onVideoD()
    }

    override fun onVideoE() {
        analytics.videoEvents.onVideoE()
    }

    override fun onAppLifecycleF() {
        analytics.appLifecycleEvents.onAppLifecycleF()
    }

    override fun onAppLifecycleG() {
        analytics.appLifecycleEvents.onAppLifecycleG()
    }

    override fun onAppLifecycleH() {
        analytics.appLifecycleEvents.onAppLifecycleH()
    }

    override fun onVideoI() {
        analytics.videoEvents.onVideoI()
    }

    override fun onAppLifecycleJ() {
        analytics.appLifecycleEvents.onAppLifecycleJ()
    }

    override fun onSsoK() {
        analytics.ssoEvents.onSsoK()
    }

    override fun onSsoL() {
        analytics.ssoEvents.onSsoL()
    }

    override fun onVideoM() {
        analytics.videoEvents.onVideoM()
    }

    /**
     * This callback goes to the player lifecycle group, not the video or app lifecycle groups.
     */
    override fun onPlayerLifecycle() {
        analytics.playerLifecycle.onPlayerLifecycle()
    }

    override fun onAppLifecycleK() {
        analytics.appLifecycleEvents.onAppLifecycleK()
    }

    override fun onSsoT() {
        analytics.ssoEvents.onSsoT()
    }
}
