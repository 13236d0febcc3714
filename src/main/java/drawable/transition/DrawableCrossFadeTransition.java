package drawable.transition;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class DrawableCrossFadeTransition implements Transition<Drawable> {
  private final int duration;
  private final boolean isCrossFadeEnabled;

  public DrawableCrossFadeTransition(int duration, boolean isCrossFadeEnabled) {
    this.duration = duration;
    this.isCrossFadeEnabled = isCrossFadeEnabled;
  }

  @Override
  public boolean transition(Drawable current, ViewAdapter adapter) {
    Drawable previous = adapter.getCurrentDrawable();
    if (previous == null) {
      // If no previous drawable is present, use a transparent one so the new resource fades in over
      // a transparent surface, instead of instantly without a fade.
      previous = new ColorDrawable(Color.TRANSPARENT);
    }
    TransitionDrawable result = new TransitionDrawable(new Drawable[] {previous, current});
    result.setCrossFadeEnabled(isCrossFadeEnabled);
    result.startTransition(duration);
    adapter.setDrawable(result);
    return true;
  }
}
