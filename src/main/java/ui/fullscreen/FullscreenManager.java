/*
 * Holds the active FullscreenMode and passes layout params and the immersive setting on to it.
 */
package ui.fullscreen;

import android.view.ViewGroup;

import player.bridge.PlayerEvents;

public final class FullscreenManager {

    public FullscreenMode delegate;
    public PlayerEvents controller;
    public boolean useImmersive = true;

    public final void applyLayoutParams(ViewGroup.LayoutParams oldLayoutParams) {
        if (delegate != null) {
            delegate.applyLayoutParams(oldLayoutParams);
        }
    }

    public final void setDelegate(FullscreenMode delegate) {
        this.delegate = delegate;
        // A FullscreenController also receives the player events and immersive flag through init.
        // The delegate must not be null, since setUseImmersive is then called on it.
        if (delegate instanceof FullscreenController) {
            ((FullscreenController) delegate).init(controller, useImmersive);
        }
        delegate.setUseImmersive(useImmersive);
    }
}
