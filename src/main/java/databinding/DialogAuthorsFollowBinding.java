/*
 * Binds the dialog's root view to its two required children by id lookup. bind looks the children
 * up in a fixed order and either returns a binding that holds both or throws on the first one that
 * is absent, so a returned binding never has a null field.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltevio.leedslive.R;

/**
 * View binding of dialog_authors_follow: the container that the author rows are added to and the
 * button that closes the dialog.
 */
public final class DialogAuthorsFollowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout authorsListContainer;

  @NonNull
  public final Button followButton;

  private DialogAuthorsFollowBinding(@NonNull View rootView,
      @NonNull LinearLayout authorsListContainer, @NonNull Button followButton) {
    this.rootView = rootView;
    this.authorsListContainer = authorsListContainer;
    this.followButton = followButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAuthorsFollowBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block straight to the throw below. id is
    // reassigned before each lookup, so after a break it still holds the id that was not found.
    missingId: {
      id = R.id.authors_list_container;
      LinearLayout authorsListContainer = ViewBindings.findChildViewById(rootView, id);
      if (authorsListContainer == null) {
        break missingId;
      }

      id = R.id.author_follow_button;
      Button followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      return new DialogAuthorsFollowBinding(rootView, authorsListContainer, followButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
