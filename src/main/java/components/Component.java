package components;

/**
 * Marker type for the integrations that make up the app; it has no members.
 */
public interface Component {
}
