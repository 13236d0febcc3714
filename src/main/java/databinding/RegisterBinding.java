/*
 * View binding for the registration tutorial screen. bind looks up each required child of an
 * inflated ScrollView root by id and hands them to the constructor, and the instance exposes the
 * three buttons, three icons and the terms label. Lookups run in a fixed order inside a labelled
 * block. The first one that returns null records its id and breaks out, and the method then throws
 * NullPointerException naming that resource. The content container, the other labels and the
 * header are checked for presence but not kept.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.sharedui.view.TwoLineView;

import tutorial.IdRes;

public final class RegisterBinding implements ViewBinding {
  /**
   * Root passed to bind and returned by getRoot.
   */
  private final ScrollView rootView;

  public final Button btnTutorialRegisterGoogle;

  public final Button btnTutorialRegisterNotNow;

  public final Button btnTutorialRegisterSignIn;

  public final ImageView bookmarkIcon;

  public final ImageView opinionIcon;

  public final ImageView personalizeIcon;

  public final TextView lblTutorialRegisterTerms;

  /**
   * Receives every looked-up view but assigns only the ones exposed as fields; the rest are
   * required by bind yet discarded here.
   */
  private RegisterBinding(ScrollView rootView, Button googleButton,
      Button notNowButton, Button signInButton,
      ConstraintLayout content, ImageView bookmarkIcon,
      ImageView opinionIcon, ImageView personalizeIcon,
      TextView bookmarkLabel, TextView opinionLabel,
      TextView personalizeLabel, TextView socialLoginLabel,
      TextView termsLabel, ScrollView scrollView,
      TwoLineView header) {
    this.rootView = rootView;
    this.btnTutorialRegisterGoogle = googleButton;
    this.btnTutorialRegisterNotNow = notNowButton;
    this.btnTutorialRegisterSignIn = signInButton;
    this.bookmarkIcon = bookmarkIcon;
    this.opinionIcon = opinionIcon;
    this.personalizeIcon = personalizeIcon;
    this.lblTutorialRegisterTerms = termsLabel;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static RegisterBinding bind(View rootView) {
    // Assigned before each break, so the code after the block can read it.
    int id;
    // The label lets any failed lookup jump past the return to the shared error path with id
    // already set.
    missingId: {
      Button googleButton =
          (Button) ViewBindings.findChildViewById(rootView, IdRes.btnTutorialRegisterGoogle);
      // A missing Google button stops the scan at once, and the later views are never looked up.
      if (googleButton == null) {
        id = IdRes.btnTutorialRegisterGoogle;
        break missingId;
      }

      Button notNowButton =
          (Button) ViewBindings.findChildViewById(rootView, IdRes.btnTutorialRegisterNotNow);
      if (notNowButton == null) {
        id = IdRes.btnTutorialRegisterNotNow;
        break missingId;
      }

      Button signInButton =
          (Button) ViewBindings.findChildViewById(rootView, IdRes.btnTutorialRegisterSignIn);
      if (signInButton == null) {
        id = IdRes.btnTutorialRegisterSignIn;
        break missingId;
      }

      // The ConstraintLayout with id content only has to exist; it is not stored.
      ConstraintLayout content = (ConstraintLayout) ViewBindings.findChildViewById(rootView, IdRes.content);
      if (content == null) {
        id = IdRes.content;
        break missingId;
      }

      ImageView bookmarkIcon =
          (ImageView) ViewBindings.findChildViewById(rootView, IdRes.ivTutorialRegisterBookmark);
      if (bookmarkIcon == null) {
        id = IdRes.ivTutorialRegisterBookmark;
        break missingId;
      }

      ImageView opinionIcon =
          (ImageView) ViewBindings.findChildViewById(rootView, IdRes.ivTutorialRegisterOpinion);
      if (opinionIcon == null) {
        id = IdRes.ivTutorialRegisterOpinion;
        break missingId;
      }

      ImageView personalizeIcon =
          (ImageView) ViewBindings.findChildViewById(rootView, IdRes.ivTutorialRegisterPersonalize);
      if (personalizeIcon == null) {
        id = IdRes.ivTutorialRegisterPersonalize;
        break missingId;
      }

      TextView bookmarkLabel =
          (TextView) ViewBindings.findChildViewById(rootView, IdRes.lblTutorialRegisterBookmark);
      if (bookmarkLabel == null) {
        id = IdRes.lblTutorialRegisterBookmark;
        break missingId;
      }

      TextView opinionLabel =
          (TextView) ViewBindings.findChildViewById(rootView, IdRes.lblTutorialRegisterOpinion);
      if (opinionLabel == null) {
        id = IdRes.lblTutorialRegisterOpinion;
        break missingId;
      }

      TextView personalizeLabel =
          (TextView) ViewBindings.findChildViewById(rootView, IdRes.lblTutorialRegisterPersonalize);
      if (personalizeLabel == null) {
        id = IdRes.lblTutorialRegisterPersonalize;
        break missingId;
      }

      TextView socialLoginLabel =
          (TextView) ViewBindings.findChildViewById(rootView, IdRes.lblTutorialRegisterSocialLogin);
      if (socialLoginLabel == null) {
        id = IdRes.lblTutorialRegisterSocialLogin;
        break missingId;
      }

      TextView termsLabel =
          (TextView) ViewBindings.findChildViewById(rootView, IdRes.lblTutorialRegisterTerms);
      if (termsLabel == null) {
        id = IdRes.lblTutorialRegisterTerms;
        break missingId;
      }

      // The root itself must be a ScrollView; any other view type throws ClassCastException here,
      // before the header is checked.
      ScrollView scrollView = (ScrollView) rootView;

      TwoLineView header =
          (TwoLineView) ViewBindings.findChildViewById(rootView, IdRes.tlvTutorialRegisterHeader);
      if (header == null) {
        id = IdRes.tlvTutorialRegisterHeader;
        break missingId;
      }

      // The root is cast again for the field; both casts refer to the same object.
      return new RegisterBinding((ScrollView) rootView, googleButton, notNowButton, signInButton,
              content, bookmarkIcon, opinionIcon, personalizeIcon, bookmarkLabel, opinionLabel,
              personalizeLabel, socialLoginLabel, termsLabel, scrollView, header);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
