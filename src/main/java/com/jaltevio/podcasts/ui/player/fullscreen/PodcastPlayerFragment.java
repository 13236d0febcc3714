/*
 * Implements the player view that the full-screen presenter drives. It binds and tints the
 * controls, forwards taps and seek gestures to the presenter, and renders whatever the presenter
 * pushes back: play, pause, loading, titles, duration, progress and artwork. The presenter is
 * created in onViewCreated from the fragment arguments, then started in onStart, stopped in onStop
 * and destroyed in onDestroy. Times on the seek bar are milliseconds, shown as elapsed seconds.
 * Artwork is drawn twice, once in the main image and once blurred behind the content.
 */
package com.jaltevio.podcasts.ui.player.fullscreen;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import episode.ImageUrlResolver;
import com.bumptech.glide.Glide;
import podcast.PlaybackMapper;
import podcast.PlayerView;
import app.podcasts.PodcastAnalytics;
import app.podcasts.PodcastsManager;
import com.jaltevio.leedslive.R;
import snackbar.SnackbarHelper;
import jp.wasabeef.glide.transformations.BlurTransformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class PodcastPlayerFragment extends Fragment implements PlayerView {

  private ViewGroup artContainer;
  private ImageButton playPauseButton;
  private ImageButton backwardButton;
  private ImageButton forwardButton;
  private ImageButton skipNextButton;
  private ImageButton skipPreviousButton;
  private TextView titleView;
  private TextView descriptionView;
  private TextView publishedView;
  private TextView startTimeView;
  private TextView endTimeView;
  private SeekBar seekBar;
  private ImageView albumArt;
  private ProgressBar progressBar;
  private FullscreenPresenter presenter;
  /**
   * App logo for episodes without art, fetched from the config on first use and then kept.
   */
  private Drawable defaultArt;
  /**
   * Plain surface-colour fill shown while real art loads.
   */
  private Drawable placeholderArt;

  /**
   * Loads a tenth-size copy of the image, blurs it at radius 20 and cross-fades it into the
   * background view; the small source makes the blur cheaper to compute.
   */
  private void loadBlurredBackground(String albumArt) {
    Glide.with(this)
        .load(albumArt)
        .sizeMultiplier(0.1f)
        .transform(new BlurTransformation(20))
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(getArtImageView());
  }

  private void bindViews(final View view) {
    artContainer = view.findViewById(R.id.podcast_player_fragment_root);
    ConstraintLayout playerContainer = view.findViewById(R.id.podcast_player_fragment_content);
    playPauseButton = view.findViewById(R.id.activity_podcast_player_play_pause_button);
    backwardButton = view.findViewById(R.id.activity_podcast_player_backward_button);
    forwardButton = view.findViewById(R.id.activity_podcast_player_forward_button);
    skipNextButton = view.findViewById(R.id.activity_podcast_player_skip_next_button);
    skipPreviousButton = view.findViewById(R.id.activity_podcast_player_skip_previous_button);
    seekBar = view.findViewById(R.id.activity_podcast_player_seekbar);
    titleView = view.findViewById(R.id.activity_podcast_player_title);
    descriptionView = view.findViewById(R.id.activity_podcast_player_description);
    publishedView = view.findViewById(R.id.activity_podcast_player_published);
    albumArt = view.findViewById(R.id.activity_podcast_player_main_image);
    startTimeView = view.findViewById(R.id.activity_podcast_player_start_text);
    endTimeView = view.findViewById(R.id.activity_podcast_player_end_text);
    // Zero padding lets the bar's track span the full width of its view.
    seekBar.setPadding(0, 0, 0, 0);
    progressBar = view.findViewById(R.id.activity_podcast_player_progress_bar);
    placeholderArt = new ColorDrawable(ContextCompat.getColor(view.getContext(),
        R.color.colorSurfaceVariant));

    // All five buttons share one colour state list, so their enabled and disabled states are
    // tinted alike.
    ColorStateList buttonColor = ContextCompat.getColorStateList(requireContext(), R.color.podcast_player_btn_color);
    ViewCompat.setBackgroundTintList(playPauseButton, buttonColor);
    ViewCompat.setBackgroundTintList(backwardButton, buttonColor);
    ViewCompat.setBackgroundTintList(forwardButton, buttonColor);
    ViewCompat.setBackgroundTintList(skipNextButton, buttonColor);
    ViewCompat.setBackgroundTintList(skipPreviousButton, buttonColor);
  }

  /**
   * The one-argument Html.fromHtml is deprecated from API 24. Both branches parse in legacy mode.
   */
  private Spanned toSpanned(String html) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    } else {
      return Html.fromHtml(html);
    }
  }

  private Drawable getDefaultArt() {
    if (defaultArt == null) {
      defaultArt = PodcastsManager.getConfig().getPlaceHolderAppLogo();
    }
    return defaultArt;
  }

  /**
   * Reuses the root's first child if it is already an ImageView. Otherwise it inserts a new view
   * at index 0 so it draws behind later children; -1 in both dimensions means MATCH_PARENT.
   */
  private ImageView getArtImageView() {
    View child = artContainer.getChildAt(0);
    if (child instanceof ImageView) {
      return (ImageView) child;
    }
    ImageView artImageView = new ImageView(getActivity());
    artImageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    artImageView.setAdjustViewBounds(true);
    artImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    artContainer.addView(artImageView, 0);
    return artImageView;
  }

  /**
   * Reads the same argument keys that newInstance writes. open() gets the description, which may
   * be null, and whether the screen was opened from a card.
   */
  private void initPresenter(Bundle savedInstanceState) {
    ImageUrlResolver connector = new ImageUrlResolver(getActivity());
    PlaybackMapper playbackMapper = new PlaybackMapper(getResources());
    PodcastAnalytics podcastAnalytics = PodcastsManager.getConfig().getPodcastAnalytics();

    final MediaDescriptionCompat extraMediaDescription = getArguments().getParcelable("extra_media_description");
    final boolean extraOpenedFromCard = getArguments().getBoolean("extra_opened_from_card");

    presenter = new FullscreenPresenter(this,
        connector,
        playbackMapper,
        podcastAnalytics);
    presenter.open(extraMediaDescription, extraOpenedFromCard);
  }

  private void onPlayPauseClick(View ignored) {
    presenter.onPlayOrPause();
  }

  private void onForwardClick(View ignored) {
    presenter.fastForward();
  }

  private void onBackwardClick(View ignored) {
    presenter.rewind();
  }

  private void onSkipNextClick(View ignored) {
    presenter.skipToNext();
  }

  private void onSkipPreviousClick(View ignored) {
    presenter.skipToPrevious();
  }

  /**
   * Values go into arguments rather than fields, so they survive fragment recreation and the
   * presenter can be rebuilt from them.
   */
  public static PodcastPlayerFragment newInstance(MediaDescriptionCompat mediaDescriptionCompat, boolean openedFromCard) {
    PodcastPlayerFragment fragment = new PodcastPlayerFragment();
    final Bundle arguments = new Bundle(2);
    arguments.putParcelable("extra_media_description", mediaDescriptionCompat);
    arguments.putBoolean("extra_opened_from_card", openedFromCard);
    fragment.setArguments(arguments);
    return fragment;
  }

  private void bindListeners() {
    playPauseButton.setOnClickListener(this::onPlayPauseClick);
    forwardButton.setOnClickListener(this::onForwardClick);
    backwardButton.setOnClickListener(this::onBackwardClick);
    skipNextButton.setOnClickListener(this::onSkipNextClick);
    skipPreviousButton.setOnClickListener(this::onSkipPreviousClick);

    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is in milliseconds, so 83500 shows as 01:23.
        final int seconds = progress / 1000;
        startTimeView.setText(DateUtils.formatElapsedTime(seconds));
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        // While the user drags, the presenter is told to stop ticking; on release the final
        // position goes to seekTo.
        presenter.stopTicking();
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        presenter.seekTo(seekBar.getProgress());
      }
    });
  }

  @Override
  public void setSkipNextEnabled(boolean enabled) {
    skipNextButton.setEnabled(enabled);
  }

  @Override
  public void showEmptyState() {
    playPauseButton.setImageResource(R.drawable.ic_pod_play);
    playPauseButton.setEnabled(true);
    progressBar.setVisibility(View.GONE);
  }

  /**
   * Play/pause is left out, so playback can still be toggled while the other controls are locked.
   */
  @Override
  public void setControlsLocked(boolean locked) {
    final boolean enabled = !locked;
    skipNextButton.setEnabled(enabled);
    skipPreviousButton.setEnabled(enabled);
    backwardButton.setEnabled(enabled);
    forwardButton.setEnabled(enabled);
    seekBar.setEnabled(enabled);
  }

  @Override
  public void showTitleInfo(CharSequence title, CharSequence description, String published) {
    titleView.setText(title);
    descriptionView.setText(toSpanned(description.toString()));

    if (published == null) {
      publishedView.setVisibility(View.INVISIBLE);
    } else {
      publishedView.setVisibility(View.VISIBLE);
      publishedView.setText(published);
    }
  }

  @Override
  public void showPaused() {
    playPauseButton.setImageResource(R.drawable.ic_pod_play);
    playPauseButton.setEnabled(true);
    progressBar.setVisibility(View.GONE);
  }

  @Override
  public void showPlaying() {
    playPauseButton.setImageResource(R.drawable.ic_pod_pause);
    playPauseButton.setEnabled(true);
    progressBar.setVisibility(View.GONE);
  }

  @Override
  public void setSkipPreviousEnabled(boolean enabled) {
    skipPreviousButton.setEnabled(enabled);
  }

  @Override
  public Activity getHostActivity() {
    return super.getActivity();
  }

  @Override
  public void finish() {
    final Activity activity = getActivity();
    if (activity != null) {
      activity.finish();
    }
  }

  /**
   * Play/pause stays disabled until showPlaying, showPaused or showEmptyState re-enables it and
   * hides the spinner.
   */
  @Override
  public void showLoading() {
    playPauseButton.setEnabled(false);
    progressBar.setVisibility(View.VISIBLE);
  }

  /**
   * duration is in milliseconds and becomes the seek bar's maximum, so progress uses the same
   * unit; 3600000 shows as 1:00:00.
   */
  @Override
  public void setDuration(int duration, String durationText) {
    seekBar.setMax(duration);
    endTimeView.setText(DateUtils.formatElapsedTime(duration / 1000));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_podcast_player, container, false);
  }

  @Override
  public void onDestroy() {
    presenter.destroy();
    super.onDestroy();
  }

  @Override
  public void onStart() {
    super.onStart();
    presenter.start();
  }

  @Override
  public void onStop() {
    super.onStop();
    presenter.stop();
  }

  /**
   * Views are bound before listeners and the presenter, since both use these fields.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    bindViews(view);
    bindListeners();

    initPresenter(savedInstanceState);
  }

  @Override
  public void setProgress(int progress) {
    seekBar.setProgress(progress);
  }

  /**
   * With a URL, the main image shows the placeholder fill and cross-fades to the loaded image.
   * Without one, it shows the app logo on black. The blurred background is requested with the same
   * value in both cases.
   */
  @Override
  public void setArtwork(String albumArt, Bitmap artBitmap) {
    if (!TextUtils.isEmpty(albumArt)) {
      this.albumArt.setImageDrawable(placeholderArt);
      this.albumArt.setBackground(null);
      this.albumArt.setScaleType(ImageView.ScaleType.FIT_CENTER);
      Glide.with(this)
          .load(albumArt)
          .placeholder(placeholderArt)
          .transition(DrawableTransitionOptions.withCrossFade())
          .into(this.albumArt);
    } else {
      this.albumArt.setImageDrawable(getDefaultArt());
      this.albumArt.setBackgroundColor(Color.BLACK);
      this.albumArt.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    loadBlurredBackground(albumArt);
  }

  /**
   * The message is anchored to the root container.
   */
  @Override
  public void showMessage(String message) {
    SnackbarHelper.showMessage(artContainer, null, message);
  }
}
