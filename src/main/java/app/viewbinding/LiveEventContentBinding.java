/*
 * Binds the live event content: a no-content error section, a progress bar layout and a web view.
 * inflate merges the layout into the required parent and binds the parent, which becomes the root.
 * bind wraps the error section in WebErrorBinding as soon as it is found, then requires the
 * progress layout and the web view. It throws a NullPointerException named after the first missing
 * id.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.jaltevio.sharedui.view.LollipopFixedWebView;
import com.jaltevio.leedslive.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LiveEventContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final WebErrorBinding noContent;

  @NonNull
  public final LinearLayout progressBarLayout;

  @NonNull
  public final LollipopFixedWebView webView;

  private LiveEventContentBinding(@NonNull View rootView, @NonNull WebErrorBinding noContent,
      @NonNull LinearLayout progressBarLayout, @NonNull LollipopFixedWebView webView) {
    this.rootView = rootView;
    this.noContent = noContent;
    this.progressBarLayout = progressBarLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveEventContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Parent cannot be null because the layout's views are added to it and it serves as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.article_liveevent_content, parent);
    return bind(parent);
  }

  @NonNull
  public static LiveEventContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clArticleDetailNoContent;
      View noContent = ViewBindings.findChildViewById(rootView, id);
      if (noContent == null) {
        break missingId;
      }
      // This nested bind runs before the remaining lookups, so any exception it throws surfaces
      // before a missing progress layout or web view is reported.
      WebErrorBinding bindingNoContent = WebErrorBinding.bind(noContent);

      id = R.id.llLiveEventProgressBar;
      LinearLayout progressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLayout == null) {
        break missingId;
      }

      id = R.id.webViewLiveEvent;
      LollipopFixedWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new LiveEventContentBinding(rootView, bindingNoContent, progressBarLayout, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
