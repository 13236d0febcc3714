/*
 * Supplies a primary and a secondary text string.
 */
package player.bridge;

public interface TextProvider {
    String getPrimaryText();

    String getSecondaryText();
}
