/*
 * Takes the player lifecycle callbacks but forwards only the three theme choices, each to its own
 * logger method. The four player callbacks do nothing.
 */
package app.analytics;

import app.analytics.Tracker2.PlayerLifecycle;

/**
 * Sends the theme choices to the app event logger; the player steps are not reported.
 */
class PlayerLifecycleTracker implements PlayerLifecycle {

    /**
     * Set once at construction, and every theme callback logs through it.
     */
    private final AppEventLogger appEventLogger;

    PlayerLifecycleTracker(AppEventLogger appEventLogger) {
        this.appEventLogger = appEventLogger;
    }

    @Override
    public void onPlayerCreated() {
    }

    @Override
    public void onPlayerReleased() {
    }

    @Override
    public void onPlayerPlay() {
    }

    @Override
    public void onPlayerPause() {
    }

    @Override
    public void onLightThemeSelected() {
        this.appEventLogger.logThemeSelectedLightMode();
    }

    @Override
    public void onDarkThemeSelected() {
        this.appEventLogger.logThemeSelectedDarkMode();
    }

    @Override
    public void onSystemThemeSelected() {
        // The system theme choice is logged through the default mode method.
        this.appEventLogger.logThemeSelectedDefaultMode();
    }
}
