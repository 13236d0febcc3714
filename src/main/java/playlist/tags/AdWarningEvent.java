/*
 * Ad warning event type; the class declares no fields.
 */
package playlist.tags;

public class AdWarningEvent implements PlayerEvent {
    public AdWarningEvent(String errorMsg, String AdErrorCode, int error_code, int error_type) {
    }
  }
