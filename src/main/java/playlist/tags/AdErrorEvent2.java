/*
 * Ad error event type with two string parameters and no fields.
 */
package playlist.tags;

public class AdErrorEvent2 implements PlayerEvent {
    public AdErrorEvent2(String str, String err) {}
  }
