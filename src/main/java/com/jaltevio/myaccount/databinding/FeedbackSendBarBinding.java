/*
 * Binds an inflated send bar view to its single button, throwing NullPointerException with the
 * id's resource name when the button is absent.
 */
package com.jaltevio.myaccount.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.ui2.R;

/**
 * View binding of the send bar of fragment_feedback ('feedback_send_bar') and its send button.
 *
 * @see FragmentFeedbackBinding
 */
public final class FeedbackSendBarBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final MaterialButton feedbackSend;

  private FeedbackSendBarBinding(LinearLayout rootView, MaterialButton feedbackSend) {
    this.rootView = rootView;
    this.feedbackSend = feedbackSend;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FeedbackSendBarBinding bind(View rootView) {
    int id = R.id.feedback_send;
    MaterialButton feedbackSend = ViewBindings.findChildViewById(rootView, id);
    // With only one view to find, a plain check takes the place of the labelled block the larger
    // bindings use.
    if (feedbackSend == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast throws ClassCastException if the root is not a LinearLayout.
    return new FeedbackSendBarBinding((LinearLayout) rootView, feedbackSend);
  }
}
