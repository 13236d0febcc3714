/*
 * Implements FullscreenMode by forwarding to three collaborators: the fullscreen switch, a handler
 * that owns the orientation listener, and the controls layout. Entering or exiting sets the same
 * state on all three. Lifecycle calls either disable the handler's listener or resume the controls
 * and the handler. The immersive setting is written straight into the controls' field.
 */
package ui.fullscreen;

import android.view.ViewGroup;

import playerui.ControlsLayout;
import playerui.FullscreenHandler;
import playerui.FullscreenSwitcher;

/**
 * <code>FullscreenDelegate</code> performs the default fullscreen behavior implementations.
 */
public class FullscreenDelegate implements FullscreenMode {

    private FullscreenSwitcher manager;
    private FullscreenHandler fullscreenHandler;
    private ControlsLayout controls;

    /**
     * @param fullscreenManager switches the fullscreen state
     * @param fullscreenHandler handles orientation changes
     * @param controlsLayout receives the fullscreen state and the immersive setting
     */
    public FullscreenDelegate(FullscreenSwitcher fullscreenManager,
                              FullscreenHandler fullscreenHandler,
                              ControlsLayout controlsLayout) {
        this.manager = fullscreenManager;
        this.fullscreenHandler = fullscreenHandler;
        this.controls = controlsLayout;
    }

    private void applyFullscreen(boolean fullscreen) {
        fullscreenHandler.setFullscreen(fullscreen);
        controls.setFullscreen(fullscreen);
        manager.setFullscreen(fullscreen);
    }

    @Override
    public void setUseImmersive(boolean use) {
        controls.useImmersive = use;
    }

    @Override
    public void setOrientationEnabled(boolean enabled) {
        fullscreenHandler.setOrientationEnabled(enabled);
    }

    @Override
    public void exitFullscreen() {
        applyFullscreen(false);
    }

    @Override
    public void enterFullscreen() {
        applyFullscreen(true);
    }

    @Override
    public void onDestroy() {
        // onDestroy and onPause do the same thing here: they only stop the handler's orientation
        // listener and leave the fullscreen state as it is.
        fullscreenHandler.orientationListener.disable();
    }

    @Override
    public void onPause() {
        fullscreenHandler.orientationListener.disable();
    }

    @Override
    public void onResume() {
        // Resuming goes to the controls first and then to the handler; the orientation listener is
        // not enabled directly here.
        controls.resume();
        fullscreenHandler.resume();
    }

    @Override
    public void applyLayoutParams(ViewGroup.LayoutParams oldLayoutParams) {
        // no-op in the default implementation
    }
}
