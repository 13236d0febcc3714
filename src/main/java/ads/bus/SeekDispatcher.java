/*
 * Delivers SEEK, SEEKED and TIME events to their listeners through FilteredDispatcher, so none of
 * them reach listeners while an IMA DAI ad break is active.
 */
package ads.bus;

import java.util.Set;

import events.PlayerEvent;
import app.player.event.SeekEvent;
import events.SeekedEvent;
import events.TimeEvent;

import eventtypes.SeekEventType;

import listeners.Listener;
import listeners.SeekListener;
import listeners.SeekedListener;
import player.bridge.TimeListener;

public final class SeekDispatcher extends FilteredDispatcher<SeekEventType> {

    public SeekDispatcher(PlaylistDispatcher playlistDispatcher,
                          AdEventDispatcher adEventDispatcher) {
        // With an empty allow list, every SeekEventType is suppressed during a DAI break. Dispatch
        // resumes after AD_BREAK_END, a new playlist item, or a break of another ad type.
        super(playlistDispatcher, adEventDispatcher, new SeekEventType[0]);
    }

    @Override
    final void dispatchFiltered(SeekEventType type, Set<Listener> listeners, PlayerEvent event) {
        switch (type) {
            case SEEK:
                SeekEvent seekEvent = (SeekEvent) event;
                for (Listener listener : listeners) {
                    ((SeekListener) listener).onSeek(seekEvent);
                }
                break;
            case SEEKED:
                SeekedEvent seekedEvent = (SeekedEvent) event;
                for (Listener listener : listeners) {
                    ((SeekedListener) listener).onSeeked(seekedEvent);
                }
                break;
            // TIME listeners implement TimeListener from player.bridge and receive a TimeEvent.
            case TIME:
                TimeEvent timeEvent = (TimeEvent) event;
                for (Listener listener : listeners) {
                    ((TimeListener) listener).onTime(timeEvent);
                }
                break;
        }
    }

}
