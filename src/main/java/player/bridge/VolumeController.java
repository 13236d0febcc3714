/*
 * Switches which audio stream the hardware volume keys control while the context is an Activity.
 * Just before play starts it selects the music stream, and on completion or pause it sets
 * Integer.MIN_VALUE, the value of AudioManager.USE_DEFAULT_STREAM_TYPE, so the system picks the
 * stream again. With any other context, every handler does nothing.
 */
package player.bridge;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import ads.bus.AdEventDispatcher;
import ads.bus.PlaybackDispatcher;
import app.player.event.AdEventType;
import app.player.event.FirstFrameEvent;
import playlist.tags.BeforePlayEvent;
import playlist.tags.ByteRangeTag;
import playlist.tags.ProgramInfoTag;

import listener.BeforePlayListener;
import app.callbacks.CompleteListener;
import listener.PauseEventListener;

public final class VolumeController implements BeforePlayListener, CompleteListener, PauseEventListener {
  private Context context;

  public VolumeController(Context context, PlaybackDispatcher playerEvents, AdEventDispatcher adBus) {
    this.context = context;
    // Before-play arrives on the ad bus, while complete and pause arrive as playback events.
    adBus.addListener(AdEventType.BEFORE_PLAY, this);
    playerEvents.addListener(FirstFrameEvent.COMPLETE, this);
    playerEvents.addListener(FirstFrameEvent.PAUSE, this);
  }

  private void resetVolumeStream() {
    // instanceof is false for null, so a null context is ignored as well.
    if (context instanceof Activity) {
      ((Activity) context).setVolumeControlStream(Integer.MIN_VALUE);
    }
  }

  @Override
  public final void onBeforePlay(BeforePlayEvent event) {
    if (context instanceof Activity) {
      ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
  }

  @Override
  public final void onComplete(ByteRangeTag event) {
    resetVolumeStream();
  }

  @Override
  public final void onPause(ProgramInfoTag event) {
    resetVolumeStream();
  }
}
