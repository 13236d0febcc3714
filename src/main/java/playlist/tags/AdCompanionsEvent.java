/*
 * Event carrying a list of companion ads; the list reference is stored as given, without a copy.
 */
package playlist.tags;

import ads.common.CompanionAd;

import java.util.List;

public class AdCompanionsEvent implements PlayerEvent {
  private final List<CompanionAd> companions;

  public AdCompanionsEvent(String id, List<CompanionAd> companions) {
    this.companions = companions;
  }
}
