/*
 * View binding for the welcome tutorial page. bind needs a ConstraintLayout root containing the
 * Lottie animation and a header view, exposes the animation, and throws NullPointerException with
 * the resource name of the first child that is missing.
 */
package databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.jaltevio.sharedui.view.TwoLineView;

import tutorial.IdRes;

public final class TutorialWelcomeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final LottieAnimationView lavTutorialWelcome;

  /**
   * The header and the extra root reference are only required by bind and are dropped here.
   */
  private TutorialWelcomeBinding(ConstraintLayout rootView,
      ConstraintLayout constraintLayout, LottieAnimationView animationView,
      TwoLineView header) {
    this.rootView = rootView;
    this.lavTutorialWelcome = animationView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TutorialWelcomeBinding bind(View rootView) {
    int id;
    missingId: {
      // Casting before the lookups means a root of another type fails with ClassCastException
      // whatever its children are.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      LottieAnimationView animationView =
          (LottieAnimationView) ViewBindings.findChildViewById(rootView, IdRes.lavTutorialWelcome);
      if (animationView == null) {
        id = IdRes.lavTutorialWelcome;
        break missingId;
      }

      TwoLineView header =
          (TwoLineView) ViewBindings.findChildViewById(rootView, IdRes.tlvTutorialWelcomeHeader);
      if (header == null) {
        id = IdRes.tlvTutorialWelcomeHeader;
        break missingId;
      }

      return new TutorialWelcomeBinding((ConstraintLayout) rootView, constraintLayout,
          animationView, header);
    }
    // Reached only by a break, so id always names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
