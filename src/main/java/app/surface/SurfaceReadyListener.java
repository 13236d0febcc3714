/*
 * A callback pair that reports when a video surface becomes usable and when it goes away.
 */
package app.surface;

public interface SurfaceReadyListener {
    void onSurfaceReady();

    void onSurfaceReleased();
}
