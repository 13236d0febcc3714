package drawable.transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

/**
 * Builds transitions for {@link Drawable}s that optionally animate a cross fade from a previously
 * set {@link Drawable} or a placeholder to the new resource.
 *
 * <p> The transition is created lazily and cached between calls to
 * {@link #build(DataSource, boolean)}.
 */
public class DrawableCrossFadeFactory implements TransitionFactory<Drawable> {
  private DrawableCrossFadeTransition transition;
  private final int duration;
  private final boolean crossFade;

  protected DrawableCrossFadeFactory(int duration, boolean crossFade) {
    this.duration = duration;
    this.crossFade = crossFade;
  }

  private Transition<Drawable> getTransition() {
    if (transition == null) {
      transition = new DrawableCrossFadeTransition(duration, crossFade);
    }
    return transition;
  }

  @Override
  public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
    return dataSource == DataSource.MEMORY_CACHE
        ? NoTransition.<Drawable>noTransition() // always show immediately if from mem cache
        : getTransition();
  }

  /**
   * Builds {@link DrawableCrossFadeFactory} instances.
   */
  public static class Builder {
    private final int duration;
    private boolean crossFade;

    /**
     * Starts building a {@link DrawableCrossFadeFactory} with an animation duration of 300 ms.
     */
    public Builder() {
      this(300);
    }

    /**
     * Builds the {@link DrawableCrossFadeFactory} with the given animation duration in ms.
     */
    public Builder(int durationMillis) {
      duration = durationMillis;
    }

    /**
     * Finishes building the Factory.
     */
    public DrawableCrossFadeFactory build() {
      return new DrawableCrossFadeFactory(duration, crossFade);
    }
  }
}
