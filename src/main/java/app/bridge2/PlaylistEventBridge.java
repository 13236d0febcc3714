/*
 * Forwards playlist events to listeners, first rewriting each quality level's index from its
 * bitrate through an optional resolver when the payload is a playlist envelope.
 */
package app.bridge2;

import android.os.Handler;
import android.webkit.WebView;

import playlist.tags.PlaylistEvent;

import ads.bus.BaseDispatcher;
import ads.stream.IndexMapper;
import app.parse.EventParser;

import payloads.PlayerEvent;
import payloads.PlaylistEnvelope;

public final class PlaylistEventBridge extends PlayerEventBridge<PlaylistEvent> {

    /**
     * Public and optional; while it is null, levels pass through with the indexes they were parsed
     * with.
     */
    public IndexMapper urlResolver;

    public PlaylistEventBridge(Handler handler, WebView webView, String playerName, EventParser eventParser, BaseDispatcher[] listeners) {
        super(handler, webView, playerName, PlaylistEvent.class, eventParser, listeners);
    }

    @Override
    protected final void dispatchToListeners(PlaylistEvent type, PlayerEvent e) {
        // Levels are changed in place, before any listener sees the envelope.
        if (e instanceof PlaylistEnvelope && urlResolver != null) {
            PlaylistEnvelope playlistEnvelope = (PlaylistEnvelope) e;
            for (int i = 0; i < playlistEnvelope.getLevels().size(); i++) {
                playlistEnvelope.getLevels().get(i).setIndex(urlResolver.mapIndex(playlistEnvelope.getLevels().get(i).getBitrate()));
            }
        }
        super.dispatchToListeners(type, e);
    }
}
