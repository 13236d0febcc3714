/*
 * Keys that select which controller ProviderRouter forwards calls to.
 */
package ads.timing;

public enum ProviderType {
    PLAYER_PROVIDER,
    CAST_PROVIDER,
}
