/*
 * Inflates fragment_feedback or binds an existing copy, exposing its two rows and its send bar as
 * nested bindings. bind finds each included root by id, in the order chat, commenting, send bar,
 * and hands it to the nested class's own bind. A missing row or bar throws from here, while a
 * missing child inside one of them throws from the nested bind before any later lookup runs.
 */
package com.jaltevio.myaccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui2.R;

/**
 * View binding of layout fragment_feedback: the two feedback rows 'commenting' and 'chat' and the
 * send bar 'feedback_send_bar', each bound on its own.
 */
public final class FragmentFeedbackBinding implements ViewBinding {
  private final ScrollView rootView;

  public final FeedbackCustomRowBinding chat;
  public final FeedbackCustomRowBinding commenting;
  public final FeedbackSendBarBinding feedbackSendBar;

  private FragmentFeedbackBinding(ScrollView rootView, FeedbackCustomRowBinding chat,
      FeedbackCustomRowBinding commenting, FeedbackSendBarBinding feedbackSendBar) {
    this.rootView = rootView;
    this.chat = chat;
    this.commenting = commenting;
    this.feedbackSendBar = feedbackSendBar;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static FragmentFeedbackBinding inflate(LayoutInflater inflater) {
    // No parent and no attaching, so the root's layout params from XML are not resolved against
    // any parent.
    return inflate(inflater, null, false);
  }

  public static FragmentFeedbackBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflates unattached, then attaches by hand; the parent still lets the inflater build
    // layout params. With attachToParent true and a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentFeedbackBinding bind(View rootView) {
    int id;
    // Same labelled-block pattern: a break leaves id set to the lookup that failed.
    missingId: {
      id = R.id.chat;
      View chat = ViewBindings.findChildViewById(rootView, id);
      if (chat == null) break missingId;
      // Runs before the next lookup, so a defect inside the chat row is reported even when
      // commenting is also missing.
      FeedbackCustomRowBinding binding_chat = FeedbackCustomRowBinding.bind(chat);
      id = R.id.commenting;
      View commenting = ViewBindings.findChildViewById(rootView, id);
      if (commenting == null) break missingId;
      FeedbackCustomRowBinding binding_commenting = FeedbackCustomRowBinding.bind(commenting);
      id = R.id.feedback_send_bar;
      View feedbackSendBar = ViewBindings.findChildViewById(rootView, id);
      if (feedbackSendBar == null) break missingId;
      FeedbackSendBarBinding binding_feedbackSendBar = FeedbackSendBarBinding.bind(feedbackSendBar);

      // The root must be a ScrollView, or the cast throws.
      return new FragmentFeedbackBinding((ScrollView) rootView, binding_chat, binding_commenting,
          binding_feedbackSendBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
