package animation.keyframe;

/**
 * Provides a value for the given keyframe values.
 */
public interface ValueProvider<T> {
  /**
   * @return The new value requested by this callback.
   */
  T getValue(KeyframeBuilder<T> frameInfo);
}
