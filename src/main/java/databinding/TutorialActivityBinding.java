/*
 * View binding for the tutorial host layout. inflate builds the layout and bind checks that it
 * holds the navigation host container, throwing NullPointerException with the resource name if it
 * does not. Only the FrameLayout root is kept.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tutorial.IdRes;
import tutorial.LayoutRes;

public final class TutorialActivityBinding implements ViewBinding {
  private final FrameLayout root;

  private TutorialActivityBinding(FrameLayout rootView,
      FragmentContainerView navHostFragmentTutorial) {
    this.root = rootView;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static TutorialActivityBinding inflate(LayoutInflater inflater) {
    // With no parent, the layout params declared on the XML root are not applied.
    return inflate(inflater, null, false);
  }

  public static TutorialActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates detached, using parent only for layout params, then adds the root itself when
    // asked; passing true with a null parent fails at addView.
    View root = inflater.inflate(LayoutRes.tutorial_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TutorialActivityBinding bind(View rootView) {
    int id;
    missingId: {
      FragmentContainerView navHostFragmentTutorial =
          (FragmentContainerView) ViewBindings.findChildViewById(rootView, IdRes.navHostFragmentTutorial);
      if (navHostFragmentTutorial == null) {
        id = IdRes.navHostFragmentTutorial;
        break missingId;
      }

      // The container only has to exist; the constructor does not store it.
      return new TutorialActivityBinding((FrameLayout) rootView, navHostFragmentTutorial);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
