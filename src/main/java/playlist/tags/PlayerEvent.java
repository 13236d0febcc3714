package playlist.tags;

/**
 * Common type of the player's event objects. The dispatchers and event parsers pass events
 * around as this type and cast them to the class the event type names.
 */
public interface PlayerEvent {
}
