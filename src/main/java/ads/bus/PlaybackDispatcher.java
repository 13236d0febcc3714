/*
 * Dispatches core playback events (play, pause, buffering, idle, completion, first frame, errors,
 * warnings and rate changes) to their listeners. FilteredDispatcher suppresses most of them during
 * an IMA DAI ad break. Each case casts the event to one class and every listener to one callback
 * interface. The two dispatchers passed in are the ones whose ad break and playlist item events
 * drive the filter.
 */
package ads.bus;

import java.util.Set;

import events.BufferEvent;
import events.PlaybackCompleteEvent;
import events.PlaybackErrorEvent;
import events.PlaybackPauseEvent;
import events.PlaybackPlayEvent;
import events.PlaybackRateEvent;
import events.PlaybackWarningEvent;
import events.IdleEvent;
import events.PlayerEvent;
import playlist.tags.PlayerPausedEvent;

import app.player.event.FirstFrameEvent;

import listeners.AdsLoadedListener;
import listeners.BufferListener;
import listeners.IdleListener;
import listeners.Listener;
import listeners.PlaybackCompleteListener;
import listeners.PlaybackErrorListener;
import listeners.PlaybackPauseListener;
import listeners.PlaybackPlayListener;
import listeners.PlaybackRateListener;
import listeners.PlaybackWarningListener;

public final class PlaybackDispatcher extends FilteredDispatcher<FirstFrameEvent> {

    public PlaybackDispatcher(PlaylistDispatcher playlistDispatcher,
                              AdEventDispatcher adEventDispatcher) {
        // Only ERROR and WARNING stay in the allow list. During a DAI break, listeners still hear
        // about playback errors and warnings but receive no play, pause, buffer, idle, complete,
        // first frame or rate events.
        super(playlistDispatcher, adEventDispatcher,
                new FirstFrameEvent[]{FirstFrameEvent.ERROR, FirstFrameEvent.WARNING});
    }

    @Override
    final void dispatchFiltered(FirstFrameEvent type, Set<Listener> listeners, PlayerEvent event) {
        // Any FirstFrameEvent value without a case is ignored without error.
        switch (type) {
            case PLAY:
                PlaybackPlayEvent playbackPlayEvent = (PlaybackPlayEvent) event;
                for (Listener listener : listeners) {
                    ((PlaybackPlayListener) listener).onPlaybackPlay(playbackPlayEvent);
                }
                break;
            case PAUSE:
                PlaybackPauseEvent playbackPauseEvent = (PlaybackPauseEvent) event;
                for (Listener listener : listeners) {
                    ((PlaybackPauseListener) listener).onPlaybackPause(playbackPauseEvent);
                }
                break;
            // BUFFER uses BufferEvent and BufferListener, separate from the BUFFER_CHANGE events
            // of BufferDispatcher.
            case BUFFER:
                BufferEvent bufferEvent = (BufferEvent) event;
                for (Listener listener : listeners) {
                    ((BufferListener) listener).onBuffer(bufferEvent);
                }
                break;
            case IDLE:
                IdleEvent idleEvent = (IdleEvent) event;
                for (Listener listener : listeners) {
                    ((IdleListener) listener).onIdle(idleEvent);
                }
                break;
            case COMPLETE:
                PlaybackCompleteEvent playbackCompleteEvent = (PlaybackCompleteEvent) event;
                for (Listener listener : listeners) {
                    ((PlaybackCompleteListener) listener).onPlaybackComplete(playbackCompleteEvent);
                }
                break;
            // The FIRST_FRAME type carries a PlayerPausedEvent and reaches listeners through
            // AdsLoadedListener.onFirstFrame, so its listeners must implement AdsLoadedListener.
            case FIRST_FRAME:
                PlayerPausedEvent playerPausedEvent = (PlayerPausedEvent) event;
                for (Listener listener : listeners) {
                    ((AdsLoadedListener) listener).onFirstFrame(playerPausedEvent);
                }
                break;
            // Errors and warnings are the two cases that FilteredDispatcher still lets through
            // during a DAI break.
            case ERROR:
                PlaybackErrorEvent playbackErrorEvent = (PlaybackErrorEvent) event;
                for (Listener listener : listeners) {
                    ((PlaybackErrorListener) listener).onPlaybackError(playbackErrorEvent);
                }
                break;
            case WARNING:
                PlaybackWarningEvent playbackWarningEvent = (PlaybackWarningEvent) event;
                for (Listener listener : listeners) {
                    ((PlaybackWarningListener) listener).onPlaybackWarning(playbackWarningEvent);
                }
                break;
            // Unlike the other cases, listeners receive only the rate, cast to float once before
            // the loop, and never the PlaybackRateEvent itself.
            case PLAYBACK_RATE_CHANGED:
                PlaybackRateEvent playbackRateEvent = (PlaybackRateEvent) event;
                float rate = (float) playbackRateEvent.getRate();
                for (Listener listener : listeners) {
                    ((PlaybackRateListener) listener).onPlaybackRate(rate);
                }
        }
    }

}
