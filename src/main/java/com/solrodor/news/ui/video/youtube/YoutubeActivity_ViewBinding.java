/*
 * Assigns the activity's player view from the inflated layout and clears it again on unbind; a
 * second unbind is rejected.
 */
package com.solrodor.news.ui.video.youtube;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.youtube.player.YouTubePlayerView;
import com.jaltevio.leedslive.R;

public class YoutubeActivity_ViewBinding implements Unbinder {
  private YoutubeActivity target;

  public YoutubeActivity_ViewBinding(YoutubeActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or it is not a YouTubePlayerView, instead of
    // leaving the field null.
    target.youTubePlayerView = Utils.findRequiredViewAsType(source, R.id.youtube_player_view, "field 'youTubePlayerView'", YouTubePlayerView.class);
  }

  @Override
  public void unbind() {
    YoutubeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.youTubePlayerView = null;
  }
}
