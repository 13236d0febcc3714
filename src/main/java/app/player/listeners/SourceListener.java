/*
 * Callback that receives the PlayerEngine whenever its source changes.
 */
package app.player.listeners;

import ads.stream.PlayerEngine;

public interface SourceListener{
    void onSourceChanged(PlayerEngine engine);
}
