/*
 * View binding for the tap-a-tag tutorial page. bind checks for a ConstraintLayout root, the
 * Lottie animation and the header, keeps only the animation, and throws NullPointerException
 * naming the first child it cannot find.
 */
package databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.jaltevio.sharedui.view.TwoLineView;

import tutorial.IdRes;

public final class TutorialTapATagBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final LottieAnimationView lavTutorialTapATag;

  /**
   * Only the root and the animation are stored; the other arguments exist so bind can demand them.
   */
  private TutorialTapATagBinding(ConstraintLayout rootView,
      ConstraintLayout constraintLayout, LottieAnimationView animationView,
      TwoLineView header) {
    this.rootView = rootView;
    this.lavTutorialTapATag = animationView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TutorialTapATagBinding bind(View rootView) {
    int id;
    missingId: {
      // This cast runs first, so a wrong root type throws ClassCastException before any child is
      // looked up.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      LottieAnimationView animationView =
          (LottieAnimationView) ViewBindings.findChildViewById(rootView, IdRes.lavTutorialTapATag);
      if (animationView == null) {
        id = IdRes.lavTutorialTapATag;
        break missingId;
      }

      TwoLineView header =
          (TwoLineView) ViewBindings.findChildViewById(rootView, IdRes.tlvTutorialTapATagHeader);
      if (header == null) {
        id = IdRes.tlvTutorialTapATagHeader;
        break missingId;
      }

      return new TutorialTapATagBinding((ConstraintLayout) rootView, constraintLayout,
          animationView, header);
    }
    // Runs only after a failed lookup, turning the recorded id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
