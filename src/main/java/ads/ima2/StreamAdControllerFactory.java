/*
 * Builds a ready StreamAdController along with its ImaVideoStreamPlayer, and gives both the same
 * log sink, which discards every message. The player starts with an empty callback list that IMA
 * fills, and it subscribes to the playlist and playback registries that the controller also uses.
 * A WebViewHierarchyListener is attached to the same view group that serves as the ad container.
 */
package ads.ima2;

import ads.bus.ListenerRegistry;
import ads.config.AdsConfig;
import ads.eventtype.AdBreakEventType;
import ads.eventtype.PlaybackEventType;
import ads.eventtype.PlaylistEventType;
import ads.eventtype.SeekEventType;
import ads.ima.WebViewHierarchyListener;
import ads.player.PlayerController;
import ads.stream.PlayerSession;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;

import java.util.ArrayList;
import java.util.List;

public final class StreamAdControllerFactory {
    public static StreamAdController create(Context context, PlayerController playerController, ListenerRegistry<PlaybackEventType> playbackRegistry, ListenerRegistry<AdBreakEventType> adBreakRegistry, ListenerRegistry<PlaylistEventType> playlistRegistry, ListenerRegistry<SeekEventType> seekRegistry, ViewGroup viewGroup, PlayerSession playerSession, AdsConfig adsConfig, List<View> list) {
        StreamAdController.LogSink logSink = new StreamAdController.LogSink() {
            @Override
            public final void log(String str) {
                // Forwards to a method with an empty body, so every log line is dropped.
                ignoreLog(str);
            }
        };
        // Starts empty; IMA adds its callbacks through addCallback.
        ArrayList<VideoStreamPlayer.VideoStreamPlayerCallback> arrayList = new ArrayList<>();
        return new StreamAdController(context, new ImaVideoStreamPlayer(arrayList, logSink, playerSession, playlistRegistry, playbackRegistry, playerController), logSink, playerController, playbackRegistry, adBreakRegistry, playlistRegistry, seekRegistry, viewGroup, adsConfig, list, new WebViewHierarchyListener(viewGroup));
    }

    private static void ignoreLog(String message) {
    }
}
