/*
 * Binds the author bio row's progress bar, bio text, follow button, avatar and name to fields.
 * Only bind is offered, so the caller supplies an already inflated root. bind looks up the five
 * children by id in a fixed order. It builds the binding once all five exist and otherwise throws
 * a NullPointerException naming the first absent id.
 */
package app.viewbinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltevio.leedslive.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for an author bio row; the root must be a LinearLayout.
 */
public final class AuthorBioBinding implements ViewBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView bioText;

  @NonNull
  public final Button followButton;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView nameText;

  @NonNull
  private final LinearLayout rootView;

  private AuthorBioBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull TextView bioText, @NonNull Button followButton, @NonNull ImageView avatar,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.bioText = bioText;
    this.followButton = followButton;
    this.avatar = avatar;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorBioBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block leaves id set to the lookup that failed, and the code after the
    // block turns it into a resource name.
    missingId: {
      id = R.id.author_bio_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.author_bio_textView;
      TextView bioText = ViewBindings.findChildViewById(rootView, id);
      if (bioText == null) {
        break missingId;
      }

      id = R.id.author_follow_button;
      Button followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.author_imageView;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.author_name_textView;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all five lookups pass, so a missing child is
      // reported before a wrong root type would raise ClassCastException.
      return new AuthorBioBinding((LinearLayout) rootView, progressBar, bioText, followButton,
          avatar, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
