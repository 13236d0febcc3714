/*
 * Binds the comment count row: two separator views, a button, an icon and a text view. inflate
 * merges the layout into the required parent and binds the parent itself, so the parent is this
 * binding's root. bind looks up the five ids in a fixed order, from the bottom separator to the
 * top separator. It builds the binding only when all are found, and reports the first missing one
 * by resource name in a NullPointerException.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.jaltevio.leedslive.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommentCountBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The separators are typed as plain View, so a view of any class carrying these ids satisfies
   * bind.
   */
  @NonNull
  public final View bottomSeparator;

  @NonNull
  public final MaterialButton commentsCountButton;

  @NonNull
  public final ImageView commentsCountIcon;

  @NonNull
  public final TextView commentsCountText;

  @NonNull
  public final View topSeparator;

  private CommentCountBinding(@NonNull View rootView, @NonNull View bottomSeparator,
      @NonNull MaterialButton commentsCountButton, @NonNull ImageView commentsCountIcon,
      @NonNull TextView commentsCountText, @NonNull View topSeparator) {
    this.rootView = rootView;
    this.bottomSeparator = bottomSeparator;
    this.commentsCountButton = commentsCountButton;
    this.commentsCountIcon = commentsCountIcon;
    this.commentsCountText = commentsCountText;
    this.topSeparator = topSeparator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentCountBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Parent is checked explicitly because the views are attached to it and then bound through it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.comment_count_content_type, parent);
    return bind(parent);
  }

  @NonNull
  public static CommentCountBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check jumps past the return with id still holding the id just searched. For
    // example, a missing icon leaves id at the icon id, since the bottom separator and the button
    // were already found.
    missingId: {
      id = R.id.comments_count_bottom_separator;
      View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      id = R.id.comments_count_button;
      MaterialButton commentsCountButton = ViewBindings.findChildViewById(rootView, id);
      if (commentsCountButton == null) {
        break missingId;
      }

      id = R.id.comments_count_icon;
      ImageView commentsCountIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentsCountIcon == null) {
        break missingId;
      }

      id = R.id.comments_count_textView;
      TextView commentsCountText = ViewBindings.findChildViewById(rootView, id);
      if (commentsCountText == null) {
        break missingId;
      }

      id = R.id.comments_count_top_separator;
      View topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }

      return new CommentCountBinding(rootView, bottomSeparator, commentsCountButton,
          commentsCountIcon, commentsCountText, topSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
