/*
 * Animates a new resource into a view through an adapter that reads and replaces its drawable.
 */
package drawable.transition;

import android.graphics.drawable.Drawable;

public interface Transition<R> {
  boolean transition(R current, ViewAdapter adapter);

  public interface ViewAdapter {
    Drawable getCurrentDrawable();

    void setDrawable(Drawable drawable);
  }
}
