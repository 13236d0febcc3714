/*
 * Error event that keeps only the message string, returned by getMessage.
 */
package playlist.tags;

public class ErrorTag implements PlayerEvent {
  private final String message;

  public ErrorTag(String message, Exception exception) {
    this.message = message;
  }

  public String getMessage() { return message; }
}
