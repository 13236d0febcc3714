/*
 * Text provider that returns the empty string for both primary and secondary text.
 */
package player.bridge;

public final class EmptyTextProvider implements TextProvider {
    @Override
    public final String getPrimaryText() {
        return "";
    }

    @Override
    public final String getSecondaryText() {
        return "";
    }
}
