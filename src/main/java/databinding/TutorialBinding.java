/*
 * View binding for the tutorial pager screen. bind finds the next and skip buttons, the ViewPager2
 * and the TabLayout under a ConstraintLayout root and exposes all four. The first lookup that
 * returns null stops the scan, and bind throws NullPointerException naming that view's resource.
 */
package databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import tutorial.IdRes;

public final class TutorialBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton nextButton;

  public final MaterialButton skipButton;

  public final ViewPager2 pager;

  public final TabLayout tabLayout;

  private TutorialBinding(ConstraintLayout rootView, MaterialButton nextButton,
      MaterialButton skipButton, ViewPager2 pager,
      TabLayout tabLayout) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.skipButton = skipButton;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TutorialBinding bind(View rootView) {
    // Set just before each break and read only after the block, when a lookup has failed.
    int id;
    missingId: {
      MaterialButton nextButton =
          (MaterialButton) ViewBindings.findChildViewById(rootView, IdRes.btnTutorialNext);
      if (nextButton == null) {
        id = IdRes.btnTutorialNext;
        break missingId;
      }

      MaterialButton skipButton =
          (MaterialButton) ViewBindings.findChildViewById(rootView, IdRes.btnTutorialSkip);
      if (skipButton == null) {
        id = IdRes.btnTutorialSkip;
        break missingId;
      }

      ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, IdRes.pagerTutorial);
      if (pager == null) {
        id = IdRes.pagerTutorial;
        break missingId;
      }

      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, IdRes.tlTutorial);
      if (tabLayout == null) {
        id = IdRes.tlTutorial;
        break missingId;
      }

      // The root is cast only after every child is found, so a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new TutorialBinding((ConstraintLayout) rootView, nextButton, skipButton, pager,
          tabLayout);
    }
    // The resource name puts the readable id in the message instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
