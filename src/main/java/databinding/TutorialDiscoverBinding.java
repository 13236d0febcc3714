/*
 * View binding for the discover tutorial page. bind requires a ConstraintLayout root that holds
 * the Lottie animation and a header view, keeps only the animation, and throws
 * NullPointerException naming the first missing child.
 */
package databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.jaltevio.sharedui.view.TwoLineView;

import tutorial.IdRes;

public final class TutorialDiscoverBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final LottieAnimationView lavTutorialDiscover;

  /**
   * The header and the second root reference are accepted but not stored.
   */
  private TutorialDiscoverBinding(ConstraintLayout rootView,
      ConstraintLayout constraintLayout, LottieAnimationView animationView,
      TwoLineView header) {
    this.rootView = rootView;
    this.lavTutorialDiscover = animationView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TutorialDiscoverBinding bind(View rootView) {
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of another type throws ClassCastException
      // even when every child is present.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      LottieAnimationView animationView =
          (LottieAnimationView) ViewBindings.findChildViewById(rootView, IdRes.lavTutorialDiscover);
      if (animationView == null) {
        id = IdRes.lavTutorialDiscover;
        break missingId;
      }

      TwoLineView header =
          (TwoLineView) ViewBindings.findChildViewById(rootView, IdRes.tlvTutorialDiscoverHeader);
      if (header == null) {
        id = IdRes.tlvTutorialDiscoverHeader;
        break missingId;
      }

      return new TutorialDiscoverBinding((ConstraintLayout) rootView, constraintLayout, animationView,
          header);
    }
    // Reached only through a break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
