/*
 * Shows a web page from a URL passed in the Intent inside an in-app WebView, under a toolbar whose
 * back arrow acts as the back button. createIntent stores the URL under a private key. onCreate
 * binds the views, styles the toolbar, reads that key and loads the page with JavaScript and DOM
 * storage on, then attaches the WebView clients. loadingClient hides the progress bar once a page
 * finishes loading.
 */
package com.solrodor.news.ui.externallink;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltevio.leedslive.R;

import ui.base.BaseActivity;
import androidx.core.content.res.ResourcesCompat;

/**
 * Shows a page of an external domain in a WebView.
 */
public class ExternalLinkActivity extends BaseActivity {

    /**
     * The URL is stored under KEY_EXTERNAL_ARTICLE_URL, the same key onCreate reads back, so
     * callers should build this activity's Intent only through this method.
     */
    public static Intent createIntent(String url, Context context) {
        Intent intent = new Intent(context, ExternalLinkActivity.class);
        intent.putExtra(KEY_EXTERNAL_ARTICLE_URL, url);
        return intent;
    }

    private static final String KEY_EXTERNAL_ARTICLE_URL = "EXTERNAL_ARTICLE_URL";
    @BindView(R.id.fragment_article_detail_external_WebView)
    WebView externalLinkWebView;

    @BindView(R.id.article_detail_external_loading_ProgressBar)
    ProgressBar loadingProgressBar;

    @BindView(R.id.activity_article_detail_Toolbar)
    Toolbar toolbar;

    /**
     * Only hides the progress bar and never shows it again, so after the first page finishes,
     * later navigations show no loading indicator.
     */
    private final WebViewClient loadingClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            loadingProgressBar.setVisibility(View.GONE);
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    private void loadArticleUrl(String articleUrl) {
        WebSettings settings = externalLinkWebView.getSettings();
        externalLinkWebView.setNetworkAvailable(true);
        settings.setDomStorageEnabled(true);
        // JavaScript and DOM storage are turned on so that pages that need scripts or web storage
        // still render.
        settings.setJavaScriptEnabled(true);

        settings.setSaveFormData(true);

        externalLinkWebView.loadUrl(articleUrl);
    }

    /**
     * Sets the back icon, background colour, empty title and no logo on the Toolbar.
     */
    private void setupToolbar() {
        toolbar.setNavigationIcon(com.facebook.login.R.drawable.abc_ic_ab_back_material);
        toolbar.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.colorSurfaceDark, getTheme()));
        toolbar.setTitle("");
        toolbar.setLogo(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external_link);
        ButterKnife.bind(this);
        setupToolbar();
        // Registering the toolbar as the action bar sends taps on its navigation icon to
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);

        //Retrieve info from the Intent
        Bundle extras = getIntent().getExtras();
        // Without extras nothing is loaded and the WebView stays empty.
        if (extras != null) {
            String articleUrl = extras.getString(KEY_EXTERNAL_ARTICLE_URL);
            loadArticleUrl(articleUrl);
        }

        externalLinkWebView.setWebChromeClient(new WebChromeClient());
        externalLinkWebView.setWebViewClient(loadingClient);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_external_link, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow behaves like the system back button, and returning true marks
        // the item as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
