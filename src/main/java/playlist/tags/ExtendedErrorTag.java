/*
 * ErrorTag built from a message alone, passing a null exception.
 */
package playlist.tags;

public class ExtendedErrorTag extends ErrorTag {
  public ExtendedErrorTag(String message) {
    super(message, null);
  }
}
