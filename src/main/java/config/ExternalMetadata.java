package config;

/**
 * Metadata attached to a playlist item from outside the stream, carried by the source event.
 */
public class ExternalMetadata {
}
