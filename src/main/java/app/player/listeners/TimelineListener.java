/*
 * Callback that receives each new timeline together with its manifest object.
 */
package app.player.listeners;

import com.google.android.exoplayer2.Timeline;

public interface TimelineListener{
    void onTimelineChanged(Timeline timeline, Object manifest);
}
