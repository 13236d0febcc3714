/*
 * Binds an authors header's follow button and list container to fields, given an already inflated
 * LinearLayout root. bind requires the follow button, the authors label text view and the list
 * container, checked in that order. It throws a NullPointerException with the resource name of the
 * first one not found.
 */
package app.viewbinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltevio.leedslive.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AuthorsLabelBinding implements ViewBinding {
  @NonNull
  public final Button followButton;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  private final LinearLayout rootView;

  private AuthorsLabelBinding(@NonNull LinearLayout rootView, @NonNull Button followButton,
      @NonNull TextView authorsLabel, @NonNull LinearLayout listContainer) {
    this.rootView = rootView;
    this.followButton = followButton;
    this.listContainer = listContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorsLabelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This follow button id is the same one the author bio binding uses, so each layout needs a
      // child with it for its bind to succeed.
      id = R.id.author_follow_button;
      Button followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.authors_label_textView;
      TextView authorsLabel = ViewBindings.findChildViewById(rootView, id);
      if (authorsLabel == null) {
        break missingId;
      }

      id = R.id.authors_list_container;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      return new AuthorsLabelBinding((LinearLayout) rootView, followButton, authorsLabel,
          listContainer);
    }
    // Resolves the id that broke out of the block above into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
