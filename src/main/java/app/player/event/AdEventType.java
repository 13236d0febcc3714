/*
 * Enumerates ad-related player events, pairing each constant with the string name that identifies
 * the event and the listener type that handles it. Both values are stored by the constructor and
 * returned unchanged through the EventType getters, so a lookup needs only the constant.
 */
package app.player.event;

import player.listeners.AdBreakIgnoredListener;
import player.listeners.AdBreakStartListener;
import player.listeners.AdClickListener;
import player.listeners.AdCompanionsListener;
import player.listeners.AdErrorListener;
import ads.melsadex.AdEventListener;
import player.listeners.AdImpressionListener;
import player.listeners.AdMetaListener;
import player.listeners.AdPauseListener;
import player.listeners.AdRequestListener;
import player.listeners.AdScheduleListener;
import player.listeners.AdStartedListener;
import player.listeners.AdTimeListener;
import player.listeners.AdViewableImpressionListener;
import player.listeners.AdWarningListener;
import player.listeners.BeforeCompleteListener;
import player.listeners.BeforePlayListener;
import app.metadata.EventListener;
import player.listeners.PlayerReadyListener;
import player.listeners.ScriptListener;
import player.listeners.VastListener;

public enum AdEventType  implements EventType {

  /**
   * Constants are grouped by stage: ad breaks, interaction, errors, impressions, playback,
   * scheduling, then pre-content hooks. Declaration order fixes each constant's ordinal().
   */
  AD_BREAK_START("adBreakStart", AdBreakStartListener.class),
  AD_BREAK_END("adBreakEnd", AdEventListener.class),
  AD_BREAK_IGNORED("adBreakIgnored", AdBreakIgnoredListener.class),

  AD_CLICK("adClick", AdClickListener.class),
  AD_COMPANIONS("adCompanions", AdCompanionsListener.class),
  AD_COMPLETE("adComplete", PlayerReadyListener.class),

  AD_ERROR("adError", AdErrorListener.class),
  AD_WARNING("adWarning", AdWarningListener.class),

  AD_IMPRESSION("adImpression", AdImpressionListener.class),

  AD_META("adMeta", AdMetaListener.class),
  AD_PAUSE("adPause", AdPauseListener.class),
  AD_PLAY("adPlay", ScriptListener.class),

  AD_REQUEST("adRequest", AdRequestListener.class),

  AD_SCHEDULE("adSchedule", AdScheduleListener.class),

  AD_SKIPPED("adSkipped", VastListener.class),

  AD_STARTED("adStarted", AdStartedListener.class),

  AD_TIME("adTime", AdTimeListener.class),

  BEFORE_PLAY("beforePlay", BeforePlayListener.class),
  BEFORE_COMPLETE("beforeComplete", BeforeCompleteListener.class),

  AD_VIEWABLE_IMPRESSION("adViewableImpression", AdViewableImpressionListener.class);

  private String name;
  /**
   * The bounded wildcard lets each constant hold a different EventListener subtype while the
   * getter exposes one common type.
   */
  private Class<? extends EventListener> eventClass;

  AdEventType(String name, Class<? extends EventListener> eventClass) {
    this.name = name;
    this.eventClass = eventClass;
  }

  /**
   * Returns the string given at construction, not the enum's name(); for example, AD_BREAK_START
   * yields "adBreakStart".
   */
  @Override
  public final String getName() {
    return name;
  }

  /**
   * Returns the listener class bound to this constant; for example, AD_TIME yields
   * AdTimeListener.class.
   */
  @Override
  public final Class<? extends EventListener> getEventClass() {
    return eventClass;
  }

}
