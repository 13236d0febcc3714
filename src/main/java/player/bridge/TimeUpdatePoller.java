package player.bridge;

import android.os.Handler;

import ads.bus.AdEventDispatcher;
import ads.bus.PlaybackDispatcher;
import ads.bus.SeekDispatcher;
import app.player.event.AdEventType;
import app.player.event.FirstFrameEvent;
import app.player.event.SeekEvent;
import playlist.tags.AdBreakStartEvent;
import playlist.tags.ErrorTag;
import playlist.tags.RangeTag;

import type.AdType;
import listener.ReadyListener;
import listener.SeekListener;

/**
 * A class responsible for polling the player for time updates.
 */
public final class TimeUpdatePoller implements Poller, SeekListener, ReadyListener {

    private final SeekDispatcher[] listeners;
    private final Handler handler;
    private final Runnable updateTask = this::schedule;

    PlayerEvents player;
    private final AdEventDispatcher adBus;
    private final PlaybackDispatcher playerEvents;

    public TimeUpdatePoller(Handler handler, SeekDispatcher[] timeUpdateListeners, AdEventDispatcher bus, PlaybackDispatcher playerEvents) {
        this.listeners = timeUpdateListeners;
        this.handler = handler;
        this.adBus = bus;
        this.playerEvents = playerEvents;

        bus.addListener(AdEventType.AD_BREAK_START, this);
        playerEvents.addListener(FirstFrameEvent.ERROR, this);
    }


    @Override
    public final void onSeekEvent(AdBreakStartEvent event) {
        if (event.getInitSegment() == AdType.FW) {
            cancel();
        }
    }

    /**
     * Cancels the current polling task, if one is pending.
     */
    @Override
    public final void cancel() {
        handler.removeCallbacks(updateTask);
    }

    /**
     * Schedules a new polling task after sending out an immediate update.
     * <p>
     * If {@link #schedule()} is then called before the delay is up
     * then it will be removed and re-scheduled again for another 50ms.
     */
    @Override
    public final void schedule() {
        cancel();
        dispatchTimeUpdate();
        handler.postDelayed(updateTask, 50L);
    }

    public final void dispatchTimeUpdate() {
        if (player != null && player.getProviderAdapter(player.getProvider()) != null) {
            RangeTag timeEvt = player.getProviderAdapter(player.getProvider()).getTimeRange();
            if (timeEvt != null) {
                for (SeekDispatcher listener : listeners) {
                    listener.dispatch(SeekEvent.TIME, timeEvt);
                }
            }
        }
    }

    @Override
    public final void onPlayerReady(ErrorTag event) {
        cancel();
    }
}
