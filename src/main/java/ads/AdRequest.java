package ads;

import requests.AdRequestBase;

/**
 * Extends the requests.AdRequestBase class and provides a AdMediaConfig.
 */
public class AdRequest extends AdRequestBase {
  private AdMediaConfig config;

  /**
   * The config reference is shared with the source request, not copied.
   */
  public AdRequest (AdRequest other) {
    super (other);
    config = other.config;
  }

  @Override
  public AdRequestBase copy () {
    return new AdRequest (this);
  }

  public AdMediaConfig getConfig () {
    return config;
  }
}
