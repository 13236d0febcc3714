/*
 * Describes one animation segment: a start and end value over a frame span, plus the interpolator
 * or per-axis interpolators that shape it. Frame numbers are turned into fractions of the
 * composition's length on first use, and the typed getters unbox the generic values on first use.
 * Both results are cached in fields whose initial sentinel values mean "not computed yet".
 * containsProgress uses those fractions to decide whether an overall progress falls inside this
 * segment, and isStatic reports whether any interpolator is set.
 */
package animation.keyframe;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

public class Keyframe<T>
{
  public final T    startValue;
  /**
   * Not final, so it can be replaced after construction, but getEndValueInt and getEndValueFloat
   * keep whatever value they unboxed first.
   */
  public       T    endValue;
  public final Interpolator interpolator;
  public final Interpolator xInterpolator;
  public final Interpolator yInterpolator;
  public final float        startFrame;
  /**
   * Null means the segment runs to the end of the composition, which is progress 1. Changing it
   * after getEndProgress has run does not change the cached end progress.
   */
  public       Float        endFrame;
  // Sentinel values mark a cached value as not computed yet.
  private float     startValueFloat           = -3.9876458E06F;
  private float     endValueFloat      = -3.9876458E06F;
  private int       startValueInt             = 784923401;
  private int       endValueInt                = 784923401;
  private float     startProgress             = Float.MIN_VALUE;
  private float endProgress = Float.MIN_VALUE;

  public PointF pathStart = null;

  public PointF pathEnd = null;

  /**
   * Null only for the single-value constructor; in that case the progress getters return the full
   * 0 to 1 range.
   */
  private final LottieComposition composition;

  public Keyframe(final LottieComposition composition, T startValue, T endValue, Interpolator interpolator, float
      startFrame, Float endFrame)
  {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.xInterpolator = null;
    this.yInterpolator = null;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  /**
   * For values animated with separate horizontal and vertical easing; the single interpolator is
   * left null.
   */
  public Keyframe(final LottieComposition composition, T startValue, T endValue, Interpolator xInterpolator,
                  Interpolator yInterpolator, float startFrame, Float endFrame)
  {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = null;
    this.xInterpolator = xInterpolator;
    this.yInterpolator = yInterpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  /**
   * Accepts all three interpolators, so subclasses can set any combination of them.
   */
  protected Keyframe(final LottieComposition composition, T startValue, T endValue, Interpolator interpolator,
                     Interpolator xInterpolator,
                     Interpolator yInterpolator, float startFrame, Float endFrame)
  {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.xInterpolator = xInterpolator;
    this.yInterpolator = yInterpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  /**
   * A constant segment with equal start and end values and no interpolator, so isStatic is true.
   * The frame fields get the float extremes, but with no composition the progress getters return 0
   * and 1.
   */
  public Keyframe(T value)
  {
    this.composition = null;
    this.startValue = value;
    this.endValue = value;
    this.interpolator = null;
    this.xInterpolator = null;
    this.yInterpolator = null;
    this.startFrame = Float.MIN_VALUE;
    this.endFrame = Float.MAX_VALUE;
  }

  public boolean containsProgress(float progress)
  {
    // The range is half-open. For a segment spanning 0.25 to 0.5, a progress of exactly 0.5 is
    // outside it and belongs to the next segment.
    return progress >= getStartProgress() && progress < getEndProgress();
  }

  public boolean isStatic()
  {
    return interpolator == null && xInterpolator == null && yInterpolator == null;
  }

  /**
   * Keyframe position from 0 to 1
   */
  public float getStartProgress()
  {
    if (composition == null)
    {
      return 0f;
    }
    if (startProgress == Float.MIN_VALUE)
    {
      // Example: a composition that starts at frame 0 and lasts 100 frames, with startFrame 25,
      // gives (25 - 0) / 100 = 0.25.
      startProgress = (startFrame - composition.getStartFrame()) / composition
          .getDurationFrames();
    }
    return startProgress;
  }

  /**
   * Keyframe position from 0 to 1
   */
  public float getEndProgress()
  {
    if (composition == null)
    {
      return 1f;
    }
    if (this.endProgress == Float.MIN_VALUE)
    {
      if (endFrame == null)
      {
        // An open-ended keyframe extends to the end of the animation.
        endProgress = 1f;
      }
      else
      {
        float startProgress = getStartProgress();
        // Continuing the example, endFrame 50 adds (50 - 25) / 100 = 0.25 to the start progress,
        // giving 0.5.
        float endProgressFromDuration = (endFrame - startFrame) / composition.getDurationFrames();
        this.endProgress = startProgress + endProgressFromDuration;
      }
    }
    return endProgress;
  }

  /**
   * The start value cast to an int, cached after the first call.
   */
  public int getStartValueInt()
  {
    if (startValueInt == 784923401)
    {
      // Throws ClassCastException if startValue is not an Integer, and NullPointerException when
      // unboxing null. If the real value equals the sentinel, the cast simply repeats on each
      // call.
      startValueInt = (Integer) startValue;
    }
    return startValueInt;
  }

  /**
   * The end value cast to an int, cached after the first call.
   */
  public int getEndValueInt()
  {
    if (endValueInt == 784923401)
    {
      endValueInt = (Integer) endValue;
    }
    return endValueInt;
  }

  /**
   * The start value cast to a float, cached after the first call.
   */
  public float getStartValueFloat()
  {
    if (startValueFloat == -3.9876458E06F)
    {
      // The same unboxing rules apply, with Float in place of Integer.
      startValueFloat = (Float) startValue;
    }
    return startValueFloat;
  }

  /**
   * The end value cast to a float, cached after the first call.
   */
  public float getEndValueFloat()
  {
    if (endValueFloat == -3.9876458E06F)
    {
      endValueFloat = (Float) endValue;
    }
    return endValueFloat;
  }

  @Override
  public String toString()
  {
    return "Keyframe{" +
           "startValue=" + startValue +
           ", endValue=" + endValue +
           ", startFrame=" + startFrame +
           ", endFrame=" + endFrame +
           ", interpolator=" + interpolator +
           '}';
  }
}
