package animation.keyframe;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

/**
 * Holds a static value and passes keyframe values to {@link #getValue(KeyframeBuilder)}.
 */
public class ValueCallback2<T> {

  private final KeyframeBuilder<T> builder = new KeyframeBuilder<>();

  /**
   * Returned by {@link #getValue(KeyframeBuilder)} unless it is overridden.
   */
  protected T value = null;

  public ValueCallback2() {}

  public ValueCallback2(T value) {
    this.value = value;
  }

  public final void setAnimation(BaseKeyframeAnimation<?, ?> keyframeAnimation) {
  }

  /**
   * Returns the value for the given keyframe values; by default the static value.
   *
   * @return The new value requested by this callback.
   */
  public T getValue(KeyframeBuilder<T> frameInfo) {
    return value;
  }

  /**
   * Fills the {@link KeyframeBuilder} with the given values and passes it to
   * {@link #getValue(KeyframeBuilder)}.
   */
  public final T getValueFor(
      float startFrame, float endFrame,
      T startValue, T endValue,
      float linearKeyframeProgress, float keyframeProgress,
      float overallProgress) {
    return getValue(builder.setValues(startFrame, endFrame, startValue, endValue,
        linearKeyframeProgress, keyframeProgress, overallProgress));
  }
}
