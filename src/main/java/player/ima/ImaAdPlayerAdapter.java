/*
 * Bridges the IMA SDK's VideoAdPlayer contract to a Brightcove ExoAdPlayer in both directions. IMA
 * calls loadAd, playAd, pauseAd and stopAd, and these become an AdAsset and player commands. The
 * ExoAdPlayer reports back through the AdPlayer.Listener methods, which update the playing flag,
 * position and duration, then pass each event to every registered VideoAdPlayerCallback.
 * setCurrentAd must supply the IMA Ad before loadAd, because that Ad's metadata fills the AdAsset.
 * currentMediaInfo is shared by both directions, so callbacks can receive the same instance IMA
 * loaded.
 */
package player.ima;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brightcove.player.ads.AdAsset;
import com.brightcove.player.ads.AdPlayer;
import com.brightcove.player.ads.ExoAdPlayer;
import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.util.Objects;
import com.brightcove.player.view.BaseVideoView;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * An implementation of the {@link VideoAdPlayer} interface for providing playback of
 * video advertising in a Brightcove player. This class acts
 * as the adapter between the {@link VideoAdPlayer} and the
 * Brightcove {@link ExoAdPlayer}.
 */
public class ImaAdPlayerAdapter implements VideoAdPlayer, AdPlayer.Listener<AdAsset> {

    // Whether an ad is currently playing.
    private boolean playing;
    /**
     * Listeners registered by IMA, kept in a plain list: adding the same callback twice gets it
     * notified twice, and removeCallback drops one occurrence. Each event loops over this list
     * directly, so a callback that adds or removes callbacks while being notified triggers a
     * ConcurrentModificationException.
     */
    @NonNull
    private final List<VideoAdPlayerCallback> callbacks;
    /**
     * Last playhead position from onAdProgress, or unsetTime (-1) until the first progress event
     * arrives.
     */
    private long adPosition;
    /**
     * Duration from onDurationChanged, or -1 until one is reported; getAdProgress pairs it with
     * adPosition.
     */
    private long adDuration;
    /**
     * Sentinel meaning a position or duration is not yet known.
     */
    static long unsetTime = -1L;

    /**
     * Keeps the application context rather than the one given, and registers itself as the
     * player's listener so that its AdPlayer.Listener methods receive playback events.
     */
    ImaAdPlayerAdapter(@NonNull Context context, @NonNull ExoAdPlayer adPlayer) {
        // Upon initialization of the ad composition, there will be no ad playing
        adDuration = adPosition = unsetTime;
        AdMediaInfo currentMediaInfo = new AdMediaInfo("");
        this.context = Objects.requireNonNull(context.getApplicationContext(), "Context cannot be null");
        this.adPlayer = Objects.requireNonNull(adPlayer, "AdPlayer cannot be null");
        this.adPlayer.addListener(this);
        callbacks = new ArrayList<>();
    }

    /**
     * Builds an ExoAdPlayer inside adUiContainer with the view's event emitter, with ad event
     * handling and the play/pause button turned off, then wraps it; the context comes from the
     * video view.
     */
    static ImaAdPlayerAdapter create(@NonNull BaseVideoView brightcoveVideoView, @NonNull ViewGroup adUiContainer) {
        ViewGroup adsViewGroup = Objects.requireNonNull(adUiContainer, "ViewGroup cannot be null");
        AdPlayer.AdPlayerSettings settings = new AdPlayer.AdPlayerSettings.Builder()
                .handleAdEvents(false)
                .showPlayPauseButton(false)
                .build();
        ExoAdPlayer adPlayer = ExoAdPlayer.create(adsViewGroup, brightcoveVideoView.getEventEmitter(), settings);
        return new ImaAdPlayerAdapter(brightcoveVideoView.getContext(), adPlayer);
    }

    /**
     * Maps the pod's time offset to a slot: 0 gives PREROLL, -1 gives POSTROLL, and any other
     * value, e.g. 30.0, gives MIDROLL. A null pod stays UNKNOWN.
     */
    @NonNull
    private AdAsset.AdType resolveAdType(@Nullable AdPodInfo adPodInfo) {
        var adType = AdAsset.AdType.UNKNOWN;
        if (adPodInfo != null) {
            var offset = adPodInfo.getTimeOffset();
            if (offset == 0) {
                adType = AdAsset.AdType.PREROLL;
            }
            else if (offset == -1) {
                adType = AdAsset.AdType.POSTROLL;
            }
            else {
                adType = AdAsset.AdType.MIDROLL;
            }
        }
        return adType;
    }

    /**
     * Returns the AdMediaInfo that IMA loaded when its URL equals the asset's, so callbacks get
     * that same instance. Otherwise, including before any load or after release, it builds a new
     * AdMediaInfo from the asset URL. A null asset throws NullPointerException.
     */
    @NonNull
    private AdMediaInfo toMediaInfo(AdAsset ad) {
        java.util.Objects.requireNonNull(ad);
        if (currentMediaInfo == null || !currentMediaInfo.getUrl().equals(ad.getUrl())) {
            return new AdMediaInfo(ad.getUrl());
        }
        return currentMediaInfo;
    }

    /**
     * A playlist URL ending in .m3u8 yields HLS; any content type other than 0, 2 or 3 leaves
     * UNKNOWN.
     */
    @NonNull
    private DeliveryType resolveDeliveryType(@NonNull Uri uri) {
        var deliveryType = DeliveryType.UNKNOWN;
        // Content types as inferred by ExoPlayer: 0 is DASH, 2 is HLS, 3 is a progressive file
        switch (Util.inferContentType(uri)) {
            case 0 -> deliveryType = DeliveryType.DASH;
            case 2 -> deliveryType = DeliveryType.HLS;
            case 3 -> deliveryType = DeliveryType.MP4;
            default -> { }
        }
        return deliveryType;
    }

    @Override
    public void addCallback(VideoAdPlayerCallback callback) {
        callbacks.add(callback);
    }

    @Nullable
    public Ad getCurrentAd() {
        return currentAd;
    }

    @Nullable
    public AdMediaInfo getCurrentMediaInfo() {
        return currentMediaInfo;
    }

    /**
     * Truncates the long position to int: -1 stays -1, and values beyond Integer.MAX_VALUE wrap.
     */
    public int getAdPosition2() {
        return (int) adPosition;
    }

    /**
     * Reports position and duration as last stored; both are -1 until the player has sent progress
     * and duration.
     */
    @NonNull
    @Override
    public VideoProgressUpdate getAdProgress() {
        return new VideoProgressUpdate(adPosition, adDuration);
    }

    /**
     * Returns the music stream volume as a percentage of its maximum, computed in doubles so the
     * ratio is not cut to 0 before scaling: 7 of 15 gives 46.67, cast to 46. Returns 0 after
     * release, when no AudioManager is available, or when the maximum is not positive, which also
     * avoids dividing by zero.
     */
    @Override
    public int getVolume() {
        if (context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService((Context.AUDIO_SERVICE));
            if (audioManager != null) {
                double currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                double maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                if (maxVolume <= 0) {
                    return 0;
                }
                return (int) ((currentVolume / maxVolume) * 100);
            }
        }
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Completion clears the playing flag and reports onEnded to each callback.
     */
    @Override
    public void onAdCompleted(@NonNull AdAsset ad) {
        playing = false;
        for (var callback : callbacks) {
            callback.onEnded(toMediaInfo(ad));
        }
    }

    @Override
    public void onAdPaused(@NonNull AdAsset ad) {
        playing = false;
        for (var callback : callbacks) {
            callback.onPause(toMediaInfo(ad));
        }
    }

    /**
     * Stores the new position before building the update, so every callback sees it together with
     * the last duration; the update carries currentMediaInfo rather than one derived from the
     * asset.
     */
    @Override
    public void onAdProgress(long playheadPosition, @NonNull AdAsset ad) {
        adPosition = playheadPosition;
        for (var callback : callbacks) {
            callback.onAdProgress(currentMediaInfo, getAdProgress());
        }
    }

    /**
     * Set by loadAd and cleared by release; toMediaInfo reuses it whenever the URLs match.
     */
    @Nullable
    private AdMediaInfo currentMediaInfo;

    /**
     * IMA ad whose metadata loadAd copies into the AdAsset; only setCurrentAd sets it, and release
     * does not clear it.
     */
    @Nullable
    private Ad currentAd;

    /**
     * Records the media info even when no Ad is set, but builds and loads an AdAsset only once
     * setCurrentAd has supplied one. The delivery type comes from the URL and the slot from the
     * pod offset; the skip offset is cast to long, so 5.7 becomes 5.
     */
    @Override
    public void loadAd(@NonNull AdMediaInfo adMediaInfo, @Nullable AdPodInfo adPodInfo) {
        currentMediaInfo = adMediaInfo;

        var adUrl = adMediaInfo.getUrl();

        if (currentAd != null) {
            var adAsset = new AdAsset(
                currentAd.getAdId(),
                currentAd.getTitle(),
                    adUrl,
                    resolveDeliveryType(Uri.parse(adUrl)),
                    resolveAdType(currentAd.getAdPodInfo()),
                    currentAd.isSkippable(),
                    (long) currentAd.getSkipTimeOffset(),
                    currentAd.getAdPodInfo().getAdPosition(),
                    currentAd.getAdPodInfo().getTotalAds()
            );
            adPlayer.loadAd(adAsset);
        }
    }

    /**
     * Resuming marks the ad as playing again and reports onResume with the matching media info.
     */
    @Override
    public void onAdResumed(@NonNull AdAsset ad) {
        playing = true;
        for (var callback: callbacks) {
            callback.onResume(toMediaInfo(ad));
        }
    }

    /**
     * A skip stops the player first and then reports onEnded, so IMA sees a skipped ad as ended.
     */
    @Override
    public void onAdSkipped(@NonNull AdAsset ad) {
        playing = false;
        stopAd(toMediaInfo(ad));
        for (var callback: callbacks) {
            callback.onEnded(toMediaInfo(ad));
        }
    }

    /**
     * Start sets playing and reports onPlay to each callback.
     */
    @Override
    public void onAdStarted(AdAsset ad) {
        playing = true;
        for (var callback: callbacks) {
            callback.onPlay(toMediaInfo(ad));
        }
    }

    @Override
    public void onDurationChanged(long duration) {
        adDuration = duration;
    }

    /**
     * Package-level hook that ends the playing state and tells each callback the content has
     * finished.
     */
    void notifyContentComplete() {
        playing = false;
        for (var callback : callbacks) {
            callback.onContentComplete();
        }
    }

    /**
     * The media info argument is ignored; pause, play and stop act on whatever ad the ExoAdPlayer
     * has loaded.
     */
    @Override
    public void pauseAd(AdMediaInfo adMediaInfo) {
        adPlayer.pauseAd();
    }

    @Override
    public void playAd(AdMediaInfo adMediaInfo) {
        adPlayer.playAd();
    }

    /**
     * Player errors clear playing and report onError with the asset's media info; the exception
     * itself is not passed on.
     */
    @Override
    public void onError(@NonNull AdAsset ad, @NonNull Exception error) {
        playing = false;
        for (VideoAdPlayerCallback callback : callbacks) {
            callback.onError(toMediaInfo(ad));
        }
    }

    public void setCurrentAd(@Nullable Ad currentAd) {
        this.currentAd = currentAd;
    }

    /**
     * Clearing callbacks before adPlayer.release means no listener event raised during release
     * reaches IMA; with context null, getVolume returns 0 from then on.
     */
    @Override
    public void release() {
        context = null;
        currentMediaInfo = null;
        callbacks.clear();
        adPlayer.release();
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void stopAd(AdMediaInfo adMediaInfo) {
        adPlayer.stop();
    }

    /**
     * The exception-only overload forwards this adapter and the error to a_2.a.
     */
    @Override
    public void onError(Exception error) {
        com.brightcove.player.ads.a_2.a(this, error);
    }

    /**
     * Application context from the constructor; null after release.
     */
    private Context context;

    /**
     * Player driven by IMA's commands and observed through the listener registered in the
     * constructor.
     */
    private ExoAdPlayer adPlayer;
}
