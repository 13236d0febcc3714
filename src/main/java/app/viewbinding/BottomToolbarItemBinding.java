/*
 * Binds one bottom toolbar item's icon and label. inflate merges the item layout into the given
 * parent and binds that parent, so getRoot returns the parent. bind checks the icon before the
 * label and throws a NullPointerException naming whichever id is absent first.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.jaltevio.leedslive.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BottomToolbarItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView label;

  private BottomToolbarItemBinding(@NonNull View rootView, @NonNull AppCompatImageView icon,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomToolbarItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Parent is required because the item's views are added to it and it serves as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // bind then searches all of parent's children, so if one parent holds several items, the first
    // matching icon and label found are the ones bound.
    inflater.inflate(R.layout.article_detail_bottom_toolbar_item, parent);
    return bind(parent);
  }

  @NonNull
  public static BottomToolbarItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.article_detail_bottom_toolbar_item_icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.article_detail_bottom_toolbar_item_label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new BottomToolbarItemBinding(rootView, icon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
