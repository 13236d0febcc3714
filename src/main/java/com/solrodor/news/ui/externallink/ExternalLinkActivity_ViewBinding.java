/*
 * Fills and clears the three view fields of ExternalLinkActivity. The constructor finds each
 * required view by id in source and casts it to the field's type. unbind sets all three fields to
 * null.
 */
package com.solrodor.news.ui.externallink;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltevio.leedslive.R;

public class ExternalLinkActivity_ViewBinding implements Unbinder {
  private ExternalLinkActivity activity;

  /**
   * findRequiredViewAsType fails if a view with that id is missing or has another type, so the
   * layout must contain all three.
   */
  public ExternalLinkActivity_ViewBinding(ExternalLinkActivity activity, View source) {
    this.activity = activity;

    activity.externalLinkWebView = Utils.findRequiredViewAsType(source, R.id.fragment_article_detail_external_WebView, "field 'externalLinkWebView'", WebView.class);
    activity.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.article_detail_external_loading_ProgressBar, "field 'loadingProgressBar'", ProgressBar.class);
    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_article_detail_Toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ExternalLinkActivity activity = this.activity;
    // unbind can run only once, because this.activity is cleared right after this check.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.externalLinkWebView = null;
    activity.loadingProgressBar = null;
    activity.toolbar = null;
  }
}
