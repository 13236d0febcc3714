/*
 * Shows a full-screen pager over a list of photos passed in the Intent, with a "Photo n of m"
 * counter that fades in and then out, and system bars that hide themselves after a delay. onCreate
 * reads the photos and the start position, builds the pager and starts the counter animation.
 * onPostCreate and onWindowFocusChanged schedule the hide through hideHandler, while losing focus
 * or being destroyed cancels it. When the bars reappear or a page is selected, the counter fades
 * again. Fragments call hideSystemUi and showSystemUi to toggle the bars on a tap, and
 * onZoomScaleChanged to lock paging while zoomed.
 */
package com.solrodor.news.ui.gallery.detail;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrodor.news.ui.view.DisableableViewPager;
import com.jaltevio.leedslive.R;
import com.jaltevio.model.ImageContentType;

import app.common.CollectionUtils;
import ui.base.BaseActivity;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PhotoDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
  /**
   * 3000 ms, used both as the delay before the bars hide and as the start delay of the counter
   * fade-out.
   */
  private static final long HIDE_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(3);

  @BindView(R.id.activity_gallery_photo_detail_PhotosViewPager)
  DisableableViewPager photosViewPager;
  @BindView(R.id.activity_gallery_photo_counter)
  TextView counterTextView;
  private View decorView;
  /**
   * Both animate the counter's alpha. When started together, fade-in goes from 0 to 1 over 0–500
   * ms, and fade-out goes from 1 to 0 over 3000–4000 ms, so the counter shows for about 3 s and
   * then fades over 1 s.
   */
  private ObjectAnimator fadeOutAnimator, fadeInAnimator;
  private List<ImageContentType> photos;
  @SuppressLint("HandlerLeak")
  private Handler hideHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      hideSystemUi();
    }
  };

  public View getDecorView() {
    return decorView;
  }

  public void hideSystemUi() {
    // The layout flags match those in showSystemUi, so toggling changes only bar visibility and
    // not the content layout.
    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
  }

  public void showSystemUi() {
    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_gallery_photo_detail);
    ButterKnife.bind(this);

    fadeOutAnimator = ObjectAnimator.ofFloat(counterTextView, "alpha", 1f, 0f);
    fadeOutAnimator.setDuration(1000);
    fadeOutAnimator.setStartDelay(HIDE_DELAY_MILLIS);

    fadeInAnimator = ObjectAnimator.ofFloat(counterTextView, "alpha", 0f, 1f);
    fadeInAnimator.setDuration(500);

    // This must run first because it sets decorView, which hideSystemUi, showSystemUi and the hide
    // message all use.
    setupSystemUiListener();
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      // The caller supplies "photos" and a 0-based "position"; a missing position reads as 0.
      // Without extras no adapter is set and the counter stays empty.
      photos = extras.getParcelableArrayList("photos");
      int position = extras.getInt("position");

      counterTextView.setText(getPhotoCounterText(position));

      PhotoPagerAdapter adapter = new PhotoPagerAdapter(getSupportFragmentManager(), photos);
      photosViewPager.setAdapter(adapter);
      photosViewPager.setCurrentItem(position);
      photosViewPager.addOnPageChangeListener(this);
      startAnimations();
    }
  }

  @Override
  protected void onDestroy() {
    // Removes the pending hide message so that it cannot reach decorView after the activity is
    // destroyed.
    cancelHide();
    super.onDestroy();
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    //NOP
  }

  @Override
  public void onPageSelected(int position) {
    counterTextView.setText(getPhotoCounterText(position));
    startAnimations();
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    //NOP
  }

  /**
   * Returns an empty string when CollectionUtils.isEmpty reports no photos. Otherwise, position 0
   * with 5 photos gives "Photo 1 of 5".
   */
  public String getPhotoCounterText(int position) {
    if (CollectionUtils.isEmpty(photos)) {
      return "";
    }

    return String.format(Locale.UK, "Photo %1$d of %2$d", position + 1, photos.size());
  }

  @Override
  public void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    scheduleHide(HIDE_DELAY_MILLIS);
  }

  private void setupSystemUiListener() {
    decorView = getWindow().getDecorView();
    decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
      @Override
      public void onSystemUiVisibilityChange(int visibility) {
        // The bars count as visible when HIDE_NAVIGATION is clear; the fragment's tap handler uses
        // the same test.
        boolean visible = (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
        if (visible) {
          startAnimations();
        }
      }
    });

    showSystemUi();
  }

  private void cancelHide() {
    hideHandler.removeMessages(0);
  }

  private void scheduleHide(long delayMillis) {
    // Cancelling first keeps at most one hide pending, so each call restarts the 3 s timer instead
    // of adding a second hide.
    cancelHide();
    hideHandler.sendEmptyMessageDelayed(0, delayMillis);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      // Messages removed when not focused, so we delay hiding when we get focus
      scheduleHide(HIDE_DELAY_MILLIS);
    } else {
      cancelHide();
    }
  }

  /**
   * Restarting both brings the counter back to full alpha within 500 ms and resets the 3 s delay
   * before it fades out again.
   */
  private void startAnimations() {
    fadeInAnimator.start();
    fadeOutAnimator.start();
  }

  /**
   * Above scale 1 the pager is disabled and the counter hidden. At 1 or below both are restored.
   */
  public void onZoomScaleChanged(float scale) {
    if (scale > 1) {
      photosViewPager.setEnabled(false);
      counterTextView.setVisibility(View.GONE);
    } else {
      photosViewPager.setEnabled(true);
      counterTextView.setVisibility(View.VISIBLE);
    }
  }
}
