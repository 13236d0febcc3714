/*
 * Routes ad-related player events to the listeners registered for their AdEventType, which
 * BaseDispatcher stores per type in copy-on-write sets. For each type the event is cast to that
 * type's event class, and each listener is cast to the interface that carries the matching
 * callback, which is then called on every listener in the set. FilteredDispatcher instances
 * register here for AD_BREAK_START and AD_BREAK_END, so this dispatcher also drives their IMA DAI
 * filtering state.
 */
package ads.bus;

import java.util.Set;

import playlist.tags.AdBreakEndEvent;
import playlist.tags.AdBreakIgnoredEvent;
import playlist.tags.AdBreakStartEvent;
import playlist.tags.AdClickEvent;
import playlist.tags.AdCompanionsEvent;
import playlist.tags.AdCompleteEvent;
import playlist.tags.AdErrorEvent2;
import playlist.tags.AdImpressionEvent;
import playlist.tags.AdMetaEvent;
import playlist.tags.AdPauseEvent;
import playlist.tags.AdPlayEvent;
import playlist.tags.AdPlaybackEvent;
import playlist.tags.AdRequestEvent;
import playlist.tags.AdScheduleEvent;
import playlist.tags.AdStartedEvent;
import events.AdTimeEvent;
import playlist.tags.AdViewableImpressionEvent;
import playlist.tags.AdWarningEvent;
import events.PlayerEvent;
import playlist.tags.BeforeCompleteEvent;
import playlist.tags.BeforePlayEvent;

import app.player.event.AdEventType;

import listeners.AdBreakIgnoredListener;
import listeners.AdBreakStartListener;
import listeners.AdClickListener;
import listeners.AdCompanionsListener;
import listeners.AdErrorListener;
import ads.melsadex.AdEventListener;
import listeners.AdImpressionListener;
import listeners.AdMetaListener;
import listeners.AdPauseListener;
import listeners.AdRequestListener;
import listeners.AdScheduleListener;
import listeners.AdStartedListener;
import listeners.AdTimeListener;
import listeners.AdViewableImpressionListener;
import listeners.AdWarningListener;
import listeners.BeforeCompleteListener;
import listeners.BeforePlayListener;
import listeners.Listener;
import listeners.PlayerReadyListener;
import listeners.ScriptListener;
import listeners.VastListener;

/**
 * Holds no state of its own. Registration, storage and the empty-set short cut come from
 * BaseDispatcher; this class only maps each AdEventType to its event class and callback.
 */
public final class AdEventDispatcher extends BaseDispatcher<AdEventType> {

    /**
     * When reached through BaseDispatcher.dispatchEvent, the set is never null or empty. The
     * caller must pass an event whose runtime class matches the type, because a mismatch throws
     * ClassCastException on the cast before any listener is called. Iteration runs over the
     * copy-on-write set's snapshot in registration order, so listeners added or removed inside a
     * callback do not change the current pass. A listener that throws stops delivery to the
     * listeners after it.
     */
    @Override
    final void dispatch(AdEventType type, Set<Listener> listeners, PlayerEvent event) {
        // Any AdEventType value without a case below is ignored without error.
        switch (type) {

            // Listeners for this type receive the AdBreakStartEvent, and FilteredDispatcher reads
            // its ad type to decide whether an IMA DAI break has begun.
            case AD_BREAK_START:
                AdBreakStartEvent breakStartEvent = (AdBreakStartEvent) event;
                for (Listener listener : listeners) {
                    ((AdBreakStartListener) listener).onAdBreakStart(breakStartEvent);
                }
                break;
            // FilteredDispatcher registers for this type and clears its IMA DAI flag in
            // onAdBreakEnd, so ending a break lets all of its event types through again.
            case AD_BREAK_END:
                AdBreakEndEvent breakEndEvent = (AdBreakEndEvent) event;
                for (Listener listener : listeners) {
                    ((AdEventListener) listener).onAdBreakEnd(breakEndEvent);
                }
                break;
            case AD_BREAK_IGNORED:
                AdBreakIgnoredEvent breakIgnoredEvent = (AdBreakIgnoredEvent) event;
                for (Listener listener : listeners) {
                    ((AdBreakIgnoredListener) listener).onAdBreakIgnored(breakIgnoredEvent);
                }
                break;
            case AD_CLICK:
                AdClickEvent adClickEvent = (AdClickEvent) event;
                for (Listener listener : listeners) {
                    ((AdClickListener) listener).onAdClick(adClickEvent);
                }
                break;
            case AD_COMPANIONS:
                AdCompanionsEvent adCompanionsEvent = (AdCompanionsEvent) event;
                for (Listener listener : listeners) {
                    ((AdCompanionsListener) listener).onAdCompanions(adCompanionsEvent);
                }
                break;
            // Completion is delivered through PlayerReadyListener.onAdComplete. Listeners
            // registered for AD_COMPLETE must implement PlayerReadyListener, or the cast throws
            // ClassCastException.
            case AD_COMPLETE:
                AdCompleteEvent adCompleteEvent = (AdCompleteEvent) event;
                for (Listener listener : listeners) {
                    ((PlayerReadyListener) listener).onAdComplete(adCompleteEvent);
                }
                break;
            // The error arrives as an AdErrorEvent2 and the same instance is handed to every
            // AdErrorListener.
            case AD_ERROR:
                AdErrorEvent2 adErrorEvent = (AdErrorEvent2) event;
                for (Listener listener : listeners) {
                    ((AdErrorListener) listener).onAdError(adErrorEvent);
                }
                break;
            case AD_WARNING:
                AdWarningEvent adWarningEvent = (AdWarningEvent) event;
                for (Listener listener : listeners) {
                    ((AdWarningListener) listener).onAdWarning(adWarningEvent);
                }
                break;
            case AD_IMPRESSION:
                AdImpressionEvent adImpressionEvent = (AdImpressionEvent) event;
                for (Listener listener : listeners) {
                    ((AdImpressionListener) listener).onAdImpression(adImpressionEvent);
                }
                break;
            case AD_META:
                AdMetaEvent adMetaEvent = (AdMetaEvent) event;
                for (Listener listener : listeners) {
                    ((AdMetaListener) listener).onAdMeta(adMetaEvent);
                }
                break;
            case AD_PAUSE:
                AdPauseEvent adPauseEvent = (AdPauseEvent) event;
                for (Listener listener : listeners) {
                    ((AdPauseListener) listener).onAdPause(adPauseEvent);
                }
                break;
            // Ad play callbacks go through ScriptListener.onAdPlay, so listeners for AD_PLAY must
            // implement ScriptListener.
            case AD_PLAY:
                AdPlayEvent adPlayEvent = (AdPlayEvent) event;
                for (Listener listener : listeners) {
                    ((ScriptListener) listener).onAdPlay(adPlayEvent);
                }
                break;
            case AD_REQUEST:
                AdRequestEvent adRequestEvent = (AdRequestEvent) event;
                for (Listener listener : listeners) {
                    ((AdRequestListener) listener).onAdRequest(adRequestEvent);
                }
                break;
            case AD_SCHEDULE:
                AdScheduleEvent adScheduleEvent = (AdScheduleEvent) event;
                for (Listener listener : listeners) {
                    ((AdScheduleListener) listener).onAdSchedule(adScheduleEvent);
                }
                break;
            // A skip is carried by the general AdPlaybackEvent, not a skip-specific class, and
            // listeners are reached through VastListener.onAdSkipped.
            case AD_SKIPPED:
                AdPlaybackEvent adPlaybackEvent = (AdPlaybackEvent) event;
                for (Listener listener : listeners) {
                    ((VastListener) listener).onAdSkipped(adPlaybackEvent);
                }
                break;
            case AD_STARTED:
                AdStartedEvent adStartedEvent = (AdStartedEvent) event;
                for (Listener listener : listeners) {
                    ((AdStartedListener) listener).onAdStarted(adStartedEvent);
                }
                break;
            // Ad time ticks use AdTimeEvent from the events package, and listeners must implement
            // AdTimeListener.
            case AD_TIME:
                AdTimeEvent adTimeEvent = (AdTimeEvent) event;
                for (Listener listener : listeners) {
                    ((AdTimeListener) listener).onAdTime(adTimeEvent);
                }
                break;
            // BEFORE_PLAY and BEFORE_COMPLETE are dispatched here alongside the ad types, and each
            // reaches its own listener interface.
            case BEFORE_PLAY:
                BeforePlayEvent beforePlayEvent = (BeforePlayEvent) event;
                for (Listener listener : listeners) {
                    ((BeforePlayListener) listener).onBeforePlay(beforePlayEvent);
                }
                break;
            case BEFORE_COMPLETE:
                BeforeCompleteEvent beforeCompleteEvent = (BeforeCompleteEvent) event;
                for (Listener listener : listeners) {
                    ((BeforeCompleteListener) listener).onBeforeComplete(beforeCompleteEvent);
                }
                break;
            case AD_VIEWABLE_IMPRESSION:
                AdViewableImpressionEvent adViewableImpressionEvent = (AdViewableImpressionEvent) event;
                for (Listener listener : listeners) {
                    ((AdViewableImpressionListener) listener).onAdViewableImpression(adViewableImpressionEvent);
                }
                break;
        }
    }

}
