/*
 * Wraps an inflated teaser_compact layout in the same way. inflate creates the root detached,
 * optionally adds it to the parent, then bind resolves ten children by id and constructs the
 * binding only if every one is found. Its fields match the full teaser binding minus subtitle. The
 * root serves as both rootView and container, which requires a LinearLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.article.view.BookmarkButton;
import com.jaltevio.leedslive.R;

/**
 * View binding of teaser_compact: the compact teaser row, image at the side, tag and title, and the footer; it has no subtitle.
 */
public final class TeaserCompactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by id; this is the root view itself.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView liveFlag;

  @NonNull
  public final TextView tag;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final TextView summary;

  @NonNull
  public final ImageView commentButton;

  @NonNull
  public final TextView commentsCount;

  @NonNull
  public final BookmarkButton bookmarkButton;

  private TeaserCompactBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull ImageView image, @NonNull ImageView playIcon, @NonNull TextView liveFlag, @NonNull TextView tag, @NonNull TextView title, @NonNull LinearLayout footer, @NonNull TextView summary, @NonNull ImageView commentButton, @NonNull TextView commentsCount, @NonNull BookmarkButton bookmarkButton) {
    this.rootView = rootView;
    this.container = container;
    this.image = image;
    this.playIcon = playIcon;
    this.liveFlag = liveFlag;
    this.tag = tag;
    this.title = title;
    this.footer = footer;
    this.summary = summary;
    this.commentButton = commentButton;
    this.commentsCount = commentsCount;
    this.bookmarkButton = bookmarkButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Typed as LinearLayout, which narrows ViewBinding's View return, so callers get the root's
    // layout type directly.
    return rootView;
  }

  @NonNull
  public static TeaserCompactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The false argument keeps the inflater from attaching while still letting parent supply
    // layout params. Attachment happens only through addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.teaser_compact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first child missing from the layout is named in the thrown NullPointerException.
   */
  @NonNull
  public static TeaserCompactBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the throw, and later children are not
    // searched. Because id is updated before every lookup, it names exactly the view that could
    // not be found.
    missingId: {
      // If the inflated root is some other view type, this cast throws before the id checks run.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.teaser_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.teaser_play_icon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.teaser_live_flag;
      TextView liveFlag = ViewBindings.findChildViewById(rootView, id);
      if (liveFlag == null) {
        break missingId;
      }

      id = R.id.teaser_tag;
      TextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.teaser_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.teaser_footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.teaser_summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.teaser_comment_button;
      ImageView commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.teaser_comments_count;
      TextView commentsCount = ViewBindings.findChildViewById(rootView, id);
      if (commentsCount == null) {
        break missingId;
      }

      id = R.id.teaser_bookmark_button;
      // Assigning to a BookmarkButton variable casts the found view. A wrong view type under this
      // id raises a ClassCastException instead of the NullPointerException below.
      BookmarkButton bookmarkButton = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkButton == null) {
        break missingId;
      }

      // All ten looked-up children are non-null at this point, so every NonNull field holds a
      // view.
      return new TeaserCompactBinding((LinearLayout) rootView, container, image, playIcon, liveFlag, tag, title, footer, summary, commentButton, commentsCount, bookmarkButton);
    }
    // Resource name in package:type/entry form, used only for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
