/*
 * Binds the article web view screen: a FrameLayout root holding an error section, a progress bar
 * and a web view. inflate creates the layout detached, attaches it only when asked and hands it to
 * bind. bind casts the root, wraps the error section in WebErrorBinding, then requires the
 * progress bar and the web view by id.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solrodor.news.ui.article.fragment.MirrorWebView;
import com.jaltevio.leedslive.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebviewDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as the root, because bind passes the cast root twice.
   */
  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final WebErrorBinding noContent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MirrorWebView webView;

  private WebviewDetailBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layout,
      @NonNull WebErrorBinding noContent, @NonNull ProgressBar progressBar,
      @NonNull MirrorWebView webView) {
    this.rootView = rootView;
    this.layout = layout;
    this.noContent = noContent;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used here only for layout params; attachToParent true needs a non-null parent,
    // since the root is then added to it.
    View root = inflater.inflate(R.layout.article_webview_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes first, so a root that is not a FrameLayout throws ClassCastException before
      // any id is checked.
      FrameLayout layout = (FrameLayout) rootView;

      id = R.id.llArticleDetailNoContent;
      View noContent = ViewBindings.findChildViewById(rootView, id);
      if (noContent == null) {
        break missingId;
      }
      WebErrorBinding bindingNoContent = WebErrorBinding.bind(noContent);

      id = R.id.pbArticleDetailWebView;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webViewArticleDetail;
      MirrorWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebviewDetailBinding((FrameLayout) rootView, layout, bindingNoContent, progressBar,
          webView);
    }
    // Names the first id whose lookup failed, such as the progress bar id when the error section
    // was found but the progress bar was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
