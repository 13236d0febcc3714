/*
 * Hosts the full-screen player. It sets up a toolbar with an empty title, whose back arrow acts as
 * the back button and whose top padding follows the window's top inset. On first creation it adds
 * the player fragment, passing on the media description and the opened-from-card flag from its
 * launch intent.
 */
package com.jaltevio.podcasts.ui.player.fullscreen;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import insets.ViewInsets;
import io.reactivex.SingleTransformer;
import logging.Logger;
import app.podcasts.PodcastsManager;
import com.jaltevio.leedslive.R;

public class PodcastPlayerActivity extends AppCompatActivity {

  private Toolbar mToolbar;

  private <T> SingleTransformer<T, T> applySchedulerTransformer() {
    return PodcastsManager.getConfig().getSchedulerProvider().singleTransformer();
  }

  private void setupToolbar() {
    mToolbar = findViewById(R.id.activity_podcast_player_toolbar);
    mToolbar.setTitle("");
    mToolbar.setNavigationIcon(PodcastsManager.getConfig().getArrowBackDrawable());
    setSupportActionBar(mToolbar);
    mToolbar.setNavigationOnClickListener(this::onNavigationClick);

    // The inset stream goes through the configured scheduler transformer before the padding is
    // applied, and errors are logged.
    ViewInsets.topInsets(mToolbar)
        .compose(applySchedulerTransformer())
        .subscribe(this::applyTopInset, Logger::logError);
  }

  private void onNavigationClick(View v) {
    onBackPressed();
  }

  private void applyTopInset(Integer top) throws Exception {
    mToolbar.setPadding(0, top, 0, 0);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_podcast_player);
    setupToolbar();
    // After recreation the fragment manager restores the existing fragment, so adding one here
    // would stack a duplicate.
    if (savedInstanceState != null) {
      return;
    }
    PodcastPlayerFragment frag = PodcastPlayerFragment.newInstance(getIntent().getParcelableExtra("extra_media_description"),
            getIntent().getBooleanExtra("extra_opened_from_card", false));
    getSupportFragmentManager().beginTransaction()
        .add(R.id.podcast_player_fragment, frag, "fragment")
        .commit();
  }
}
