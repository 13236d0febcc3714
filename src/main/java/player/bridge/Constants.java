/*
 * Package-private class with only an empty public constructor and no members.
 */
package player.bridge;

final class Constants {
    public Constants() {
    }
}
