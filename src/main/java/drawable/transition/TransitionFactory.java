package drawable.transition;

import com.bumptech.glide.load.DataSource;

/**
 * Builds a {@link Transition} for a resource, given where it was loaded from and whether it is the
 * first resource shown in the target.
 */
public interface TransitionFactory<R> {

  /**
   * dataSource tells whether the resource came from memory cache, disk cache, or a local or remote
   * source.
   */
  Transition<R> build(DataSource dataSource, boolean isFirstResource);
}
