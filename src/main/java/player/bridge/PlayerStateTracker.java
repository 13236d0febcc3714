/*
 * Mirrors the player's state. In its constructor it subscribes itself to playback, caption,
 * fullscreen, playlist, seek, quality, audio, mute, control-bar, buffer and ad events, and each
 * handler copies its event's payload into public fields. Callers read the state through the
 * PlayerState getters or through the fields directly. reset rebuilds the playlist from the config
 * and clears track and time data. A playlist item change clears the same track and time data but
 * keeps the playlist. No synchronization is done, so event delivery and reads share these fields
 * unguarded.
 */
package player.bridge;

import java.util.ArrayList;
import java.util.List;

import ads.bus.AdEventDispatcher;
import ads.bus.AudioTrackDispatcher;
import ads.bus.BufferDispatcher;
import ads.bus.CaptionsDispatcher;
import ads.bus.ControlsDispatcher;
import ads.bus.FullscreenDispatcher;
import ads.bus.MuteDispatcher;
import ads.bus.PlaybackDispatcher;
import ads.bus.PlaylistDispatcher;
import ads.bus.QualityDispatcher;
import ads.bus.SeekDispatcher;
import ads.model.PlaylistItem;
import type.AdType;
import audio.AudioTrack;
import app.player.event.AdEventType;
import app.player.event.AudioEventType;
import app.player.event.BufferEventType;
import app.player.event.CaptionEventType;
import app.player.event.ControlsEventType;
import app.player.event.FirstFrameEvent;
import app.player.event.FullscreenEvent;
import app.player.event.MuteEvent;
import app.player.event.PlaylistItemEvent;
import app.player.event.QualityEvent;
import app.player.event.SeekEvent;
import app.quality.QualityLevel;
import app.track.Track;
import config.PlayerConfig;
import playlist.tags.AdCompleteEvent;
import playlist.tags.AdPauseEvent;
import playlist.tags.AdPlayEvent;
import playlist.tags.AdTimeEvent;
import playlist.tags.AudioTrackChangedEvent;
import playlist.tags.AudioTracksEvent;
import playlist.tags.BufferChangeEvent;
import playlist.tags.ByteRangeTag;
import playlist.tags.CaptionsChangedEvent;
import playlist.tags.CaptionsListEvent;
import playlist.tags.ClockTag;
import playlist.tags.ControlBarVisibilityEvent;
import playlist.tags.CountTag;
import tags.CueChangedEvent;
import playlist.tags.EnabledTag;
import playlist.tags.FlagValueTag;
import playlist.tags.PlaylistEvent;
import playlist.tags.PositionTag;
import playlist.tags.ProgramInfoTag;
import playlist.tags.RangeTag;
import playlist.tags.StartConfig;
import playlist.tags.ThumbnailTag;
import playlist.tags.TrackListTag;

import listener.AdPauseListener;
import listener.AudioTrackListener;
import listener.BufferingListener;
import listener.CaptionIndexListener;
import listener.CaptionsListener;
import app.callbacks.CompleteListener;
import listener.EndListener;
import listener.IdleListener;
import listener.LevelChangedListener;
import listener.MuteListener;
import listener.PauseEventListener;
import listener.PauseListener;
import listener.PlayListener;
import listener.PlayerReadyListener;
import listener.PlayingListener;
import listener.PlaylistChangedListener;
import listener.PlaylistItemChangedListener;
import listener.PlaylistItemListener;
import listener.PlaylistLoadedListener;
import listener.ProgressListener;
import listener.RepeatListener;
import listener.ScriptListener;
import listener.VisibilityListener;
import listener.VisualQualityListener;

/**
 * Keeps track of the player state from player events.
 */
public final class PlayerStateTracker implements
        PlayerState,
        PlayerReadyListener,
        AdPauseListener,
        ScriptListener,
        MuteListener,
        EndListener,
        VisibilityListener,
        PlayingListener,
        IdleListener,
        BufferingListener,
        VisualQualityListener,
        CompleteListener,
        CaptionsListener,
        CaptionIndexListener,
        RepeatListener,
        PauseListener,
        PlayListener,
        PlaylistLoadedListener,
        PauseEventListener,
        PlaylistItemChangedListener,
        ProgressListener,
        PlaylistItemListener,
        LevelChangedListener,
        AudioTrackListener,
        PlaylistChangedListener {

    /**
     * Replaced by reset from the config and by onPlaylistLoaded. It is null when the config gives
     * neither a playlist nor a file.
     */
    public List<PlaylistItem> playlist;
    /**
     * Index into playlist of the current item. reset sets it to 0, and playlist item events set it
     * from the event.
     */
    public int currentIndex;
    public PlaylistItem currentItem;
    /**
     * Seeded from the config's controls setting in the constructor and again in reset.
     */
    public boolean available;
    public boolean muted;
    /**
     * Starts at 1.0, returns to 1 on reset, and otherwise changes only through setPlaybackRate.
     */
    public float playbackRate = 1.0F;
    public List<Track> captions;
    /**
     * Selected caption index. clearTracks sets -1 for none; before the first clear it holds the
     * int default 0.
     */
    public int captionIndex;
    private boolean playing;
    public StartConfig visualQuality;
    public List<AudioTrack> levels;
    public int level;
    public int audioTrackIndex;
    public int levelIndex;
    /**
     * Starts IDLE. Each playback or ad handler overwrites it with the state its event implies, and
     * reset returns it to IDLE.
     */
    public PlaybackState state = PlaybackState.IDLE;
    public boolean repeat;
    public List<QualityLevel> captionsList;
    /**
     * position and duration come from seek TIME updates, and bufferedPosition and duration also
     * come from ad time progress. resetTime zeroes all of them.
     */
    public double position;
    public double bufferedPosition;
    public double duration;
    double offset;
    public PlayerConfig config;

    public PlayerStateTracker(PlaybackDispatcher playbackDispatcher, AdEventDispatcher adEvents,
                              AudioTrackDispatcher audioDispatcher, BufferDispatcher bufferDispatcher, CaptionsDispatcher captionsDispatcher,
                              PlaylistDispatcher playlistDispatcher, QualityDispatcher qualityDispatcher, SeekDispatcher seekDispatcher,
                              MuteDispatcher muteDispatcher, ControlsDispatcher controlsDispatcher, FullscreenDispatcher fullscreenDispatcher,
                              PlayerConfig config) {
        // Kept because reset reads the playlist, file, image, controls and mute settings from it
        // again.
        this.config = config;
        available = config.getControls();
        muted = config.getMute();
        // No listener is removed anywhere in this class, so each dispatcher keeps delivering to
        // this tracker for every event type registered below.
        playbackDispatcher.addListener(FirstFrameEvent.BUFFER, this);
        captionsDispatcher.addListener(CaptionEventType.CAPTIONS_LIST, this);
        captionsDispatcher.addListener(CaptionEventType.CAPTIONS_CHANGED, this);
        fullscreenDispatcher.addListener(FullscreenEvent.FULLSCREEN, this);
        playbackDispatcher.addListener(FirstFrameEvent.IDLE, this);
        playbackDispatcher.addListener(FirstFrameEvent.PAUSE, this);
        playbackDispatcher.addListener(FirstFrameEvent.PLAY, this);
        playbackDispatcher.addListener(FirstFrameEvent.COMPLETE, this);
        playlistDispatcher.addListener(PlaylistItemEvent.PLAYLIST_ITEM, this);
        playlistDispatcher.addListener(PlaylistItemEvent.PLAYLIST, this);
        seekDispatcher.addListener(SeekEvent.TIME, this);
        qualityDispatcher.addListener(QualityEvent.LEVELS, this);
        qualityDispatcher.addListener(QualityEvent.VISUAL_QUALITY, this);
        audioDispatcher.addListener(AudioEventType.AUDIO_TRACKS, this);
        audioDispatcher.addListener(AudioEventType.AUDIO_TRACK_CHANGED, this);
        muteDispatcher.addListener(MuteEvent.MUTE, this);
        playbackDispatcher.addListener(FirstFrameEvent.PLAYBACK_RATE_CHANGED, this);
        controlsDispatcher.addListener(ControlsEventType.CONTROLBAR_VISIBILITY, this);
        bufferDispatcher.addListener(BufferEventType.BUFFER_CHANGE, this);
        qualityDispatcher.addListener(QualityEvent.LEVELS_CHANGED, this);
        adEvents.addListener(AdEventType.AD_PLAY, this);
        adEvents.addListener(AdEventType.AD_PAUSE, this);
        adEvents.addListener(AdEventType.AD_COMPLETE, this);
        adEvents.addListener(AdEventType.AD_TIME, this);
    }

    /**
     * Forgets caption and quality track data, with -1 marking the index fields as having no
     * selection. It runs on reset and on each playlist item change, so track data from a previous
     * item is not carried over.
     */
    private void clearTracks() {
        this.captionsList = null;
        this.levels = null;
        this.visualQuality = null;
        this.captions = null;
        this.captionIndex = -1;
        this.level = -1;
        this.levelIndex = -1;
    }

    @Override
    public final void onIndexChanged(AudioTrackChangedEvent event) {
        // level is also set by onLevelsListChanged, so whichever of those events arrives last
        // decides its value.
        this.level = event.getIndex();
    }

    @Override
    public final void onIdle(ThumbnailTag event) {
        this.state = PlaybackState.IDLE;
    }

    @Override
    public final void onVisualQualityChanged(StartConfig event) {
        this.visualQuality = event;
    }

    @Override
    public final void onPlay(AdPlayEvent event) {
        this.state = PlaybackState.PLAYING;
        this.playing = true;
    }

    @Override
    public final void onAudioTrackIndexChanged(BufferChangeEvent event) {
        // resetTime sets this back to 0.
        this.audioTrackIndex = event.getSize();
    }

    @Override
    public final void onCueChanged(CueChangedEvent event) {
        this.captionsList = event.getCaptionsList();
        this.captionIndex = event.getCaptionIndex();
    }

    @Override
    public final void onLevelChanged(CaptionsChangedEvent event) {
        this.levelIndex = event.getLength();
    }

    @Override
    public final void onPlaying(ClockTag event) {
        this.state = PlaybackState.PLAYING;
        this.playing = false;
    }

    @Override
    public final PlaybackState getState() {
        return this.state;
    }

    @Override
    public final void onComplete(ByteRangeTag event) {
        this.state = PlaybackState.COMPLETE;
        this.playing = false;
    }

    @Override
    public final double getPosition() {
        return this.position;
    }

    @Override
    public final void onTimeUpdate(RangeTag point) {
        // The range start is the playback position and its end is the duration. For example, a
        // range of 12 to 60 makes getPosition return 12 and sets duration to 60.
        this.position = point.getStart();
        this.duration = point.getEnd();
        this.offset = point.getEnd();
    }

    @Override
    public final int getCurrentIndex() {
        return this.currentIndex;
    }

    @Override
    public final boolean isPlaying() {
        return this.playing;
    }

    @Override
    public final boolean isAvailable() {
        return this.available;
    }

    @Override
    public final void onPaused(AdPauseEvent event) {
        this.state = PlaybackState.PAUSED;
    }

    @Override
    public final List<Track> getCaptions() {
        return this.captions;
    }

    public final void reset() {
        state = PlaybackState.IDLE;
        playlist = null;
        // A config with a file but no playlist gets a one-item list built from that file and its
        // image. A non-null config playlist is used as the same list object, even if empty. If
        // both are null, playlist stays null.
        if (config.getPlaylist() == null && config.getFile() != null) {
            final PlaylistItem item = new PlaylistItem(config.getFile());
            item.setImage(config.getImage());
            // Double-brace initialization creates an anonymous ArrayList subclass that holds the
            // single item.
            playlist = new ArrayList<PlaylistItem>() {{
                add(item);
            }};
        } else {
            playlist = config.getPlaylist();
        }
        currentItem = null;
        currentIndex = 0;
        // The size check leaves currentItem null for a missing or empty playlist instead of
        // letting get(0) throw.
        if (playlist != null && playlist.size() > currentIndex) {
            currentItem = playlist.get(currentIndex);
        }
        available = config.getControls();
        muted = config.getMute();
        playbackRate = 1F;
        clearTracks();
        resetTime();
    }

    public final void resetTime() {
        position = 0;
        bufferedPosition = 0;
        duration = 0;
        offset = 0;
        audioTrackIndex = 0;
    }

    @Override
    public final void onRepeatChanged(EnabledTag event) {
        repeat = event.isEnabled();
    }

    @Override
    public final void onPlaylistItemChanged(PlaylistEvent event) {
        // The event's scale is the new index and its entries are the new item. Track and time data
        // are cleared afterwards so nothing from the previous item remains.
        currentIndex = event.getScale();
        currentItem = event.getEntries();
        clearTracks();
        resetTime();
    }

    @Override
    public final void onPause(ProgramInfoTag event) {
        state = PlaybackState.PAUSED;
    }

    @Override
    public final void onAdEnded(AdCompleteEvent event) {
        // An IMA_DAI ad ending puts the state back to PLAYING, and any other ad type ends in
        // COMPLETE. In both cases playing is cleared and the buffered position is zeroed.
        if (event.getFrame() == AdType.IMA_DAI) {
            state = PlaybackState.PLAYING;
        } else {
            state = PlaybackState.COMPLETE;
        }
        playing = false;
        bufferedPosition = 0;
    }

    @Override
    public final void onBuffering(PositionTag event) {
        this.state = PlaybackState.BUFFERING;
    }

    @Override
    public final void onCaptionTracksChanged(CaptionsListEvent event) {
        this.captions = event.getCaptions();
        // Caption track list changes also overwrite levelIndex with the event's index.
        this.levelIndex = event.getIndex();
    }

    @Override
    public final void onMuteChanged(FlagValueTag event) {
        muted = event.getFlag();
    }

    @Override
    public final void onCaptionIndexChanged(CountTag event) {
        this.captionIndex = event.getCount();
    }

    @Override
    public final void onPlaylistLoaded(TrackListTag tracks) {
        // Replaces the playlist without touching currentIndex or currentItem.
        playlist = tracks.getTracks();
    }

    @Override
    public final void onProgress(AdTimeEvent event) {
        bufferedPosition = event.getBuffered();
        duration = event.getDuration();
        event.getDuration();
    }

    @Override
    public final void onVisibilityChanged(ControlBarVisibilityEvent event) {
        event.getFlag();
    }

    @Override
    public final void onLevelsListChanged(AudioTracksEvent event) {
        levels = event.getLevels();
        // The quality list and its selected index come from the same event, so they stay
        // consistent with each other.
        level = event.getIndex();
    }

    @Override
    public final void setPlaybackRate(float rate) {
        this.playbackRate = rate;
    }

    @Override
    public final PlaylistItem getPlaylistItem(int index) {
        // Returns null when no playlist is loaded. An index outside the list throws
        // IndexOutOfBoundsException from List.get.
        return playlist != null ? playlist.get(index) : null;
    }
}
