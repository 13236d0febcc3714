/*
 * PlayerEvent type with no fields, constructor or methods.
 */
package playlist.tags;

public class DiscontinuityTag implements PlayerEvent {}
