/*
 * Abstracts one playback engine: transport control, surface, speed and volume, position and
 * timeline queries, renderer types, track selection and the media library's formats, metadata
 * output and analytics registry.
 */
package ads.stream;

import android.view.Surface;

import com.google.android.exoplayer2.Timeline;

import java.util.List;

public interface PlayerEngine {

    void play();

    void pause();

    void stop();

    void setSurface(Surface surface);



    boolean isLive();

    long getPosition();
    void seekTo(long positionMs);

    int getState();

    long getDuration();

    void setPlayWhenReady(boolean ready);

    boolean isPlaying();

    Timeline getTimeline();

    void prepare();



    void release();

    void setSpeed(float speed);


    /**
     * CaptionTrackManager calls this with slot 0 video, 1 audio, 2 text, passing -1 as the index
     * to turn captions off.
     */
    void setTrackSelection(int trackType, int qualityIndex);
    int getRendererCount();
    int getRendererType(int rendererIndex);

    List<com.google.android.exoplayer2.Format> getFormats(int trackType);

    void addMetadataOutput(com.google.android.exoplayer2.metadata.MetadataOutput listener);

    AnalyticsRegistry getAnalytics();

    int getCurrentIndex();

    void setVolume(float value);


    float getVolume();

}
