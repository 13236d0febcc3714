/*
 * Builds all the event bridges for one WebView in a single pass. For each of sixteen event
 * categories it creates two dispatchers of the same type, a screen one and a secondary one. It
 * passes both, with a parser and a name string, to a BridgeFactory method that returns the bridge
 * for that category. The bridges go into a HandlerRegistry and the screen and secondary
 * dispatchers go into two EventSet objects, and all three are returned together in a
 * HandlerBundle. The advertising and playlist dispatchers are built first because the playback,
 * metadata and seek dispatchers take them as constructor arguments.
 */
package app.parse;

import android.webkit.WebView;

import ads.bus.AdEventDispatcher;
import ads.bus.AudioTrackDispatcher;
import ads.bus.BufferDispatcher;
import ads.bus.CaptionsDispatcher;
import ads.bus.ControlsDispatcher;
import ads.bus.MetaDispatcher;
import ads.bus.MuteDispatcher;
import ads.bus.PlaybackDispatcher;
import ads.bus.PlaylistDispatcher;
import ads.bus.QualityDispatcher;
import ads.bus.FullscreenDispatcher;
import ads.bus.SeekDispatcher;
import ads.bus.SetupDispatcher;
import ads.bus.SourceDispatcher;
import ads.bus.ViewDispatcher;
import ads.bus.ViewabilityDispatcher;

import app.bridge2.ControlBarBridge;
import app.bridge2.ExceptionEventBridge;
import app.bridge2.MetaEventBridge;
import app.bridge2.PlayerEventBridge;
import app.bridge2.PlaylistEventBridge;
import app.bridge2.ScriptProvider;

import app.player.event.AdEventType;
import app.player.event.AdPlayerEvents;
import app.player.event.AudioEventType;
import app.player.event.BufferEventType;
import app.player.event.CaptionEventType;
import eventtypes.FullscreenEventType;
import app.player.event.PlayerEventType;
import app.player.event.PlaylistItemEvent;
import eventtypes.RelatedEventType;
import eventtypes.SeekEventType;
import eventtypes.SharingEventType;
import eventtypes.VolumeEventType;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory to create event handlers for specific event types.
 */

public final class EventHandlerFactory {

    /**
     * Each call creates new dispatchers, parsers, bridges and a new tracker, and the factory has
     * no fields, so nothing is carried from one call to the next. The webView argument is the only
     * object handed to all sixteen bridges.
     */
    public static HandlerBundle createHandlers(final WebView webView) {

        // The screen advertising dispatcher is used twice: it becomes primarySet.advertising, and
        // it is passed into the playback, metadata and seek dispatchers built below.
        final AdEventDispatcher screenDispatcher = new AdEventDispatcher();
        final AdEventDispatcher secondaryDispatcher = new AdEventDispatcher();
        // The enum class argument has to match the type the parser casts its eventType to. The
        // shown parsers all cast on entry, for example SeekEventParser casts to SeekEventType, so
        // an event of a different enum would make that cast throw ClassCastException.
        final PlayerEventBridge<AdEventType>
                advertisingEventHandler = BridgeFactory.newTypedBridge(webView,
                "AdvertisingEventHandler",
                new AdEventParser(),
                AdEventType.class,
                screenDispatcher, secondaryDispatcher);

        // screenDispatcher1 is reused as the first constructor argument of both the screen and the
        // secondary playback, metadata and seek dispatchers, so it must be created before any of
        // them.
        final PlaylistDispatcher screenDispatcher1 = new PlaylistDispatcher();
        final PlaylistDispatcher secondaryDispatcher1 = new PlaylistDispatcher();
        final PlayerEventBridge<PlaylistItemEvent>
                playlistEventHandler = BridgeFactory.newTypedBridge(webView,
                "PlaylistEventHandler",
                new PlaylistEventParser(),
                PlaylistItemEvent.class,
                screenDispatcher1, secondaryDispatcher1
        );

        // Both playback dispatchers, the secondary one included, receive the screen playlist and
        // screen advertising dispatchers, not the secondary ones. The metadata and seek pairs
        // below follow the same pattern, so those two screen instances end up referenced by six
        // other dispatchers.
        final PlaybackDispatcher screenDispatcher2 = new PlaybackDispatcher(screenDispatcher1, screenDispatcher);
        final PlaybackDispatcher secondaryDispatcher2 = new PlaybackDispatcher(screenDispatcher1, screenDispatcher);
        // The tracker is handed only to the playback bridge, and the returned bundle does not hold
        // it.
        final ErrorTracker tracker = new ErrorTracker();
        // The playback bridge uses a different factory method from the typed bridges. It gets its
        // two dispatchers as an array together with the tracker, and it takes no enum class
        // argument.
        final ExceptionEventBridge playbackEventHandler = BridgeFactory.newCallbackBridge(webView,
                "PlaybackEventHandler",
                new PlaybackEventParser(),
                new PlaybackDispatcher[]{screenDispatcher2, secondaryDispatcher2},
                tracker);


        final AudioTrackDispatcher screenDispatcher3 = new AudioTrackDispatcher();
        final AudioTrackDispatcher secondaryDispatcher3 = new AudioTrackDispatcher();
        final PlayerEventBridge<AudioEventType>
                audioEventHandler = BridgeFactory.newTypedBridge(webView,
                "AudioEventHandler",
                new AudioEventParser(),
                AudioEventType.class,
                screenDispatcher3, secondaryDispatcher3
        );

        final BufferDispatcher screenDispatcher4 = new BufferDispatcher();
        final BufferDispatcher secondaryDispatcher4 = new BufferDispatcher();
        final PlayerEventBridge<BufferEventType>
                bufferEventHandler = BridgeFactory.newTypedBridge(webView,
                "BufferEventHandler",
                new BufferEventParser(),
                BufferEventType.class,
                screenDispatcher4, secondaryDispatcher4);


        final CaptionsDispatcher screenDispatcher5 = new CaptionsDispatcher();
        final CaptionsDispatcher secondaryDispatcher5 = new CaptionsDispatcher();
        final PlayerEventBridge<CaptionEventType>
                captionsEventHandler = BridgeFactory.newTypedBridge(webView,
                "CaptionsEventHandler",
                new CaptionEventParser(),
                CaptionEventType.class,
                screenDispatcher5, secondaryDispatcher5
        );

        final ControlsDispatcher screenDispatcher6 = new ControlsDispatcher();
        final ControlsDispatcher secondaryDispatcher6 = new ControlsDispatcher();
        // The controls, metadata and quality bridges are also built without an enum class
        // argument. Each uses its own BridgeFactory method and returns its own bridge type, and
        // the registry constructor expects exactly those types.
        final ControlBarBridge controlBarEventHandler = BridgeFactory.newBridge(webView,
                "ControlsEventHandler",
                new ControlsEventParser(),
                screenDispatcher6, secondaryDispatcher6
        );

        // Built from the screen playlist and screen advertising dispatchers, the same way as the
        // playback pair.
        final MetaDispatcher screenDispatcher7 = new MetaDispatcher(screenDispatcher1, screenDispatcher);
        final MetaDispatcher secondaryDispatcher7 = new MetaDispatcher(screenDispatcher1, screenDispatcher);
        final MetaEventBridge metadataEventHandler = BridgeFactory.newPlainBridge(webView,
                "MetadataEventHandler",
                new MetadataEventParser(),
                screenDispatcher7, secondaryDispatcher7);

        final QualityDispatcher screenDispatcher8 = new QualityDispatcher();
        final QualityDispatcher secondaryDispatcher8 = new QualityDispatcher();
        // The quality bridge's declared type, PlaylistEventBridge, is also the type of
        // HandlerRegistry.quality. Changing the return type of newSecondaryBridge would therefore
        // mean changing that field as well.
        final PlaylistEventBridge qualityEventHandler =
                BridgeFactory.newSecondaryBridge(webView,
                "QualityEventHandler",
                new QualityEventParser(),
                screenDispatcher8, secondaryDispatcher8
        );

        final SourceDispatcher screenDispatcher9 = new SourceDispatcher();
        final SourceDispatcher secondaryDispatcher9 = new SourceDispatcher();
        // The related and sharing bridges use the tagged variant. It takes the dispatcher pair as
        // an array plus a tag string, "related" here and "sharing" below, in addition to the enum
        // class.
        final PlayerEventBridge<RelatedEventType>
                relatedEventHandler = BridgeFactory.newTaggedTypedBridge(webView,
                "RelatedEventHandler",
                new RelatedEventParser(),
                RelatedEventType.class,
                new SourceDispatcher[]{screenDispatcher9, secondaryDispatcher9},
                "related"
        );

        final ViewDispatcher screenDispatcher10 = new ViewDispatcher();
        final ViewDispatcher secondaryDispatcher10 = new ViewDispatcher();
        final PlayerEventBridge<SharingEventType>
                sharingEventHandler = BridgeFactory.newTaggedTypedBridge(webView,
                "SharingEventHandler",
                new SharingEventParser(),
                SharingEventType.class,
                new ViewDispatcher[]{screenDispatcher10, secondaryDispatcher10},
                "sharing"
        );

        // The seek dispatchers also take the screen playlist and advertising dispatchers, which
        // completes the three dependent pairs.
        final SeekDispatcher screenDispatcher11 = new SeekDispatcher(screenDispatcher1, screenDispatcher);
        final SeekDispatcher secondaryDispatcher11 = new SeekDispatcher(screenDispatcher1, screenDispatcher);
        final PlayerEventBridge<SeekEventType> seekEventHandler =
                BridgeFactory.newTypedBridge(webView,
                        "SeekEventHandler",
                        new SeekEventParser(),
                        SeekEventType.class,
                        screenDispatcher11, secondaryDispatcher11
                );


        final ViewabilityDispatcher screenDispatcher12 = new ViewabilityDispatcher();
        final ViewabilityDispatcher secondaryDispatcher12 = new ViewabilityDispatcher();
        // Viewability uses AdPlayerEvents as its enum because ViewabilityEventParser casts to that
        // type.
        final PlayerEventBridge<AdPlayerEvents>
                viewabilityEventHandler = BridgeFactory.newTypedBridge(webView,
                "ViewabilityEventHandler",
                new ViewabilityEventParser(),
                AdPlayerEvents.class,
                screenDispatcher12, secondaryDispatcher12
        );

        final MuteDispatcher screenDispatcher13 = new MuteDispatcher();
        final MuteDispatcher secondaryDispatcher13 = new MuteDispatcher();
        final PlayerEventBridge<VolumeEventType>
                volumeEventHandler = BridgeFactory.newTypedBridge(webView,
                "VolumeEventHandler",
                new VolumeEventParser(),
                VolumeEventType.class,
                screenDispatcher13, secondaryDispatcher13
        );

        final SetupDispatcher screenDispatcher14 = new SetupDispatcher();
        final SetupDispatcher secondaryDispatcher14 = new SetupDispatcher();
        // General events are parsed by SetupEventParser against PlayerEventType, which covers
        // READY and SETUP_ERROR.
        final PlayerEventBridge<PlayerEventType>
                generalEventHandler = BridgeFactory.newTypedBridge(webView,
                "GeneralEventHandler",
                new SetupEventParser(),
                PlayerEventType.class,
                screenDispatcher14, secondaryDispatcher14
        );

        final FullscreenDispatcher screenDispatcher15 = new FullscreenDispatcher();
        final FullscreenDispatcher secondaryDispatcher15 = new FullscreenDispatcher();
        // Resize events go through FullscreenEventParser, which reads only the fullscreen flag.
        final PlayerEventBridge<FullscreenEventType>
                resizeEventHandler = BridgeFactory.newTypedBridge(webView,
                "ResizeEventHandler",
                new FullscreenEventParser(),
                FullscreenEventType.class,
                screenDispatcher15, secondaryDispatcher15
        );


        // The arguments follow the registry constructor's parameter order, and that constructor
        // adds them to its list in the same order.
        final HandlerRegistry handlers = new HandlerRegistry(advertisingEventHandler,
                playlistEventHandler, playbackEventHandler, audioEventHandler, bufferEventHandler,
                captionsEventHandler, controlBarEventHandler, metadataEventHandler,
                qualityEventHandler, relatedEventHandler, sharingEventHandler,
                seekEventHandler, viewabilityEventHandler, volumeEventHandler,
                generalEventHandler, resizeEventHandler);

        // The screen dispatchers are passed in the EventSet constructor's parameter order:
        // advertising, playlist, playback, audio and so on. This differs from the order in which
        // the class declares its fields.
        final EventSet primarySet = new EventSet(screenDispatcher,
                screenDispatcher1, screenDispatcher2,
                screenDispatcher3, screenDispatcher4,
                screenDispatcher5, screenDispatcher6,
                screenDispatcher7, screenDispatcher8,
                screenDispatcher9, screenDispatcher10,
                screenDispatcher11, screenDispatcher12,
                screenDispatcher13, screenDispatcher14,
                screenDispatcher15);

        // Mirrors primarySet with the secondary dispatchers. The secondary playback, metadata and
        // seek entries still wrap the screen playlist and advertising dispatchers.
        final EventSet secondarySet = new EventSet(secondaryDispatcher,
                secondaryDispatcher1, secondaryDispatcher2,
                secondaryDispatcher3, secondaryDispatcher4,
                secondaryDispatcher5, secondaryDispatcher6,
                secondaryDispatcher7, secondaryDispatcher8,
                secondaryDispatcher9, secondaryDispatcher10,
                secondaryDispatcher11, secondaryDispatcher12,
                secondaryDispatcher13, secondaryDispatcher14,
                secondaryDispatcher15);

        // The caller receives the bridges and both dispatcher sets together as the single result
        // of this method.
        return new HandlerBundle(handlers, primarySet, secondarySet);
    }

    /**
     * Holds one dispatcher per event category. createHandlers builds two of these, one from the
     * screen dispatchers and one from the secondary ones. Every field is final, so a set cannot be
     * re-pointed after construction.
     */
    public static final class EventSet {
        public final AdEventDispatcher advertising;
        public final AudioTrackDispatcher audio;
        public final BufferDispatcher buffer;
        public final CaptionsDispatcher captions;
        public final ControlsDispatcher controls;
        public final MetaDispatcher metadata;
        public final PlaybackDispatcher playback;
        public final PlaylistDispatcher playlist;
        public final QualityDispatcher quality;
        public final SourceDispatcher related;
        public final ViewDispatcher sharing;
        public final SeekDispatcher seek;
        public final ViewabilityDispatcher viewability;
        public final MuteDispatcher volume;
        public final SetupDispatcher general;
        public final FullscreenDispatcher resize;

        /**
         * Each parameter is assigned to the field of the same name, so swapping field declarations
         * is harmless. Only the order of the caller's arguments has to match this parameter list.
         */
        public EventSet(AdEventDispatcher advertising,
                 PlaylistDispatcher playlist,
                 PlaybackDispatcher playback, AudioTrackDispatcher audio,
                 BufferDispatcher buffer,
                 CaptionsDispatcher captions,
                 ControlsDispatcher controls,
                 MetaDispatcher metadata,
                 QualityDispatcher quality,
                 SourceDispatcher related, ViewDispatcher sharing,
                 SeekDispatcher seek,
                 ViewabilityDispatcher viewability,
                 MuteDispatcher volume,
                 SetupDispatcher general,
                 FullscreenDispatcher resize) {
            this.advertising = advertising;
            this.audio = audio;
            this.buffer = buffer;
            this.captions = captions;
            this.controls = controls;
            this.metadata = metadata;
            this.playback = playback;
            this.playlist = playlist;
            this.quality = quality;
            this.related = related;
            this.sharing = sharing;
            this.seek = seek;
            this.viewability = viewability;
            this.volume = volume;
            this.general = general;
            this.resize = resize;
        }
    }

    public static final class HandlerRegistry {

        /**
         * Holds all sixteen bridges in the order they were passed, typed only as ScriptProvider.
         * Code that needs bridge-specific methods must use the three typed fields below or cast.
         */
        public final List<ScriptProvider> handlers;

        /**
         * These three bridges are stored twice, once here with their own types and once in the
         * handlers list.
         */
        public final ExceptionEventBridge playback;
        public final MetaEventBridge metadata;
        public final PlaylistEventBridge quality;

        public HandlerRegistry(PlayerEventBridge<AdEventType>
                        advertisingEventHandler,
                        PlayerEventBridge<PlaylistItemEvent>
                                playlistEventHandler,
                        ExceptionEventBridge playbackEventHandler,
                        PlayerEventBridge<AudioEventType>
                                audioEventHandler,
                        PlayerEventBridge<BufferEventType>
                                bufferEventHandler,
                        PlayerEventBridge<CaptionEventType>
                                captionsEventHandler,
                        ControlBarBridge controlBarEventHandler, MetaEventBridge metaEventHandler,
                        PlaylistEventBridge qualityEventHandler,
                        PlayerEventBridge<RelatedEventType>
                                relatedEventHandler,
                        PlayerEventBridge<SharingEventType>
                                sharingEventHandler,
                        PlayerEventBridge<SeekEventType>
                                seekEventHandler,
                        PlayerEventBridge<AdPlayerEvents>
                                viewabilityEventHandler,
                        PlayerEventBridge<VolumeEventType>
                                volumeEventHandler,
                        PlayerEventBridge<PlayerEventType>
                                generalEventHandler,
                        PlayerEventBridge<FullscreenEventType>
                                resizeEventHandler) {
            this.playback = playbackEventHandler;
            this.metadata = metaEventHandler;
            this.quality = qualityEventHandler;

            // There is one add per constructor parameter. A new bridge has to be added both as a
            // parameter and here before it appears in the list.
            handlers = new ArrayList<ScriptProvider>();
            handlers.add(advertisingEventHandler);
            handlers.add(playlistEventHandler);
            handlers.add(playbackEventHandler);
            handlers.add(audioEventHandler);
            handlers.add(bufferEventHandler);
            handlers.add(captionsEventHandler);
            handlers.add(controlBarEventHandler);
            handlers.add(metaEventHandler);
            handlers.add(qualityEventHandler);
            handlers.add(relatedEventHandler);
            handlers.add(sharingEventHandler);
            handlers.add(seekEventHandler);
            handlers.add(viewabilityEventHandler);
            handlers.add(volumeEventHandler);
            handlers.add(generalEventHandler);
            handlers.add(resizeEventHandler);
        }
    }

    /**
     * Return value of createHandlers. primary holds the screen dispatchers and secondary holds the
     * secondary ones.
     */
    public static final class HandlerBundle {
        public final HandlerRegistry handlers;
        public final EventSet primary;
        public final EventSet secondary;
        public HandlerBundle(HandlerRegistry handlers, EventSet primary, EventSet secondary) {
            this.handlers = handlers;
            this.primary = primary;
            this.secondary = secondary;
        }
    }
}
