package animation.keyframe;

/**
 * Data class for passing start & end values for a keyframe to ValueCallback2.
 */
public class KeyframeBuilder<T> {

  private T startValue;
  private T endValue;
  public KeyframeBuilder<T> setValues(
      float startFrame, float endFrame, T startValue,
      T endValue,
      float linearKeyframeProgress,
      float keyframeProgress,
      float overallProgress) {
    this.startValue = startValue;
    this.endValue = endValue;
    return this;
  }
}
