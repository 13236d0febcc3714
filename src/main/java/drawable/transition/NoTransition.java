package drawable.transition;

import com.bumptech.glide.load.DataSource;

public class NoTransition<R> implements Transition<R> {
  static final NoTransition<?> INSTANCE = new NoTransition<>();
  private static final TransitionFactory<?> NO_TRANSITION_FACTORY = new NoTransitionFactory<>();

  /**
   * Returns a transition that does nothing.
   *
   * @param <R> The type of image that could be animated.
   */
  @SuppressWarnings("unchecked")
  public static <R> Transition<R> noTransition() {
    return (Transition<R>) INSTANCE;
  }

  /**
   * Returns a factory that will always return {@link #noTransition()}.
   */
  @SuppressWarnings("unchecked")
  public static <R> TransitionFactory<R> noTransitionFactory() {
    return (TransitionFactory<R>) NO_TRANSITION_FACTORY;
  }

  @Override
  public boolean transition(R current, ViewAdapter adapter) {
    return false;
  }

  public static class NoTransitionFactory<R> implements TransitionFactory<R> {

    @Override
    public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
      return (Transition<R>) INSTANCE;
    }
  }
}
