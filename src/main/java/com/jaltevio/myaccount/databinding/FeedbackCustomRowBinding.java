/*
 * Wraps a row view that is already inflated. There is no inflate method, so a parent binding
 * passes in the row it found, and bind resolves the text view and button beneath it. Lookups stop
 * at the first missing id, and that id's resource name goes into the thrown exception.
 */
package com.jaltevio.myaccount.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.ui2.R;

/**
 * View binding of one feedback row of fragment_feedback ('commenting' or 'chat'): its clickable
 * text space and its icon space. Both rows carry the same child ids, each looked up inside its
 * own row.
 *
 * @see FragmentFeedbackBinding
 */
public final class FeedbackCustomRowBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView feedbackCustomRowClickableSpace;
  public final MaterialButton feedbackCustomRowIconSpace;

  private FeedbackCustomRowBinding(LinearLayout rootView, TextView feedbackCustomRowClickableSpace,
      MaterialButton feedbackCustomRowIconSpace) {
    this.rootView = rootView;
    this.feedbackCustomRowClickableSpace = feedbackCustomRowClickableSpace;
    this.feedbackCustomRowIconSpace = feedbackCustomRowIconSpace;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FeedbackCustomRowBinding bind(View rootView) {
    int id;
    // Labelled block: a failed lookup breaks out while id still holds the id just searched, so the
    // lines after the block name that view. On success the method returns from inside the block
    // and never reaches them.
    missingId: {
      id = R.id.feedback_custom_row_clickable_space;
      // findChildViewById is generic, so a view of another class under this id fails with
      // ClassCastException at this assignment rather than giving null.
      TextView feedbackCustomRowClickableSpace = ViewBindings.findChildViewById(rootView, id);
      if (feedbackCustomRowClickableSpace == null) break missingId;
      id = R.id.feedback_custom_row_icon_space;
      MaterialButton feedbackCustomRowIconSpace = ViewBindings.findChildViewById(rootView, id);
      if (feedbackCustomRowIconSpace == null) break missingId;

      // The root must be a LinearLayout; any other view class throws ClassCastException here.
      return new FeedbackCustomRowBinding((LinearLayout) rootView, feedbackCustomRowClickableSpace,
          feedbackCustomRowIconSpace);
    }
    // Turns the int id into its readable resource name, of the form package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
