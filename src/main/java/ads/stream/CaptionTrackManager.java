/*
 * Keeps the quality levels, audio tracks and caption tracks of one playlist item, applies
 * selections to a PlayerEngine and reports lists and choices to a PlayerEvents sink as JSON arrays
 * tagged with itemId. buildCaptionTracks turns player text formats into caption entries and
 * records, per list position, the player text-track index each came from. Selecting a caption
 * first rebuilds pendingCaptionTracks from the playback controller, then looks the chosen position
 * up in that record. selectedTrackIndices holds what was last sent to the player per slot, with -1
 * as the initial value and as captions off.
 */
package ads.stream;

import app.audio.AudioTrack;
import app.captions.CaptionFilter;
import app.captions.DefaultCaptionFilter;
import app.quality.QualityLevel;
import app.track.Track;
import app.track.TrackKind;
import app.webview.FormatFlags;
import app.webview.JsonConvertible;
import player.bridge.PlayerEvents;
import player.events.QualityChangeEvent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public final class CaptionTrackManager implements IndexMapper {
    // Player track slots: video, audio, captions
    private static final int TRACK_TYPE_VIDEO = 0;
    private static final int TRACK_TYPE_AUDIO = 1;
    private static final int TRACK_TYPE_TEXT = 2;

    public boolean captionsActive = false;

    public LinkedList<QualityLevel> qualityLevels = new LinkedList<>();
    public LinkedList<AudioTrack> audioTracks = new LinkedList<>();

    public List<Track> captionTracks = new LinkedList<>();
    /**
     * Maps a caption list position to the player text-track index it was built from;
     * buildCaptionTracks writes it with j and selectTrack reads it with e, treating a null result
     * as unmapped.
     */
    private androidx.collection.h_2<Integer> captionIndexMap = new androidx.collection.h_2<>();

    /**
     * Replaced as a whole by refreshCaptionTracks; caption selection positions index into this
     * list, not into captionTracks.
     */
    public List<Track> pendingCaptionTracks = new LinkedList<>();


    // selected player index per track slot (video, audio, captions)
    public int[] selectedTrackIndices = {-1, -1, -1};
    /**
     * A position in the caption list, not a player index; both buildCaptionTracks and selectTrack
     * overwrite it.
     */
    public int selectedCaptionIndex = 0;


    public boolean defaultCaptionFound = false;
    /**
     * Text-format index of the last format flagged default across all buildCaptionTracks calls, -1
     * until one is seen; neither this nor defaultCaptionFound is reset in this class.
     */
    public int defaultCaptionIndex = -1;
    public int selectedIndex = -1;



    public final PlayerEvents sink;
    public final String itemId;
    public PlayerEngine player;

    public final CaptionFilter captionFilter = new DefaultCaptionFilter();

    public CaptionTrackManager(PlayerEngine player, PlayerEvents sink, String itemId) {
        this.player = player;
        this.sink = sink;
        this.itemId = itemId;
    }



    // builds a caption track for a text format, or null if the filter rejects it
    private Track createCaptionTrack(final com.google.android.exoplayer2.Format format, final boolean defaultSelected, final int index) {
        // Returns null when the filter rejects the format, and buildCaptionTracks skips null
        // tracks.
        if (!this.captionFilter.accepts(format))
            return null;

        final Track captionTrack = new Track();
        captionTrack.setDefault(defaultSelected);
        captionTrack.setKind(TrackKind.CAPTIONS);
        // The file id joins the format id and position, e.g. format id "sub" at position 2 gives
        // "sub/2".
        captionTrack.setFile(format.id + "/" + index);

        // Label preference: the format's own label, else the English name of its language, else
        // the "Unknown CC" fallback that getLanguageName gives for null.
        final String label = format.label;
        if (label != null) {
            captionTrack.setLabel(label);
        } else {
            final String language = format.language;
            if (language != null) {
                captionTrack.setLabel(getLanguageName(language));
            } else {
                captionTrack.setLabel(getLanguageName(null));
            }
        }
        return captionTrack;
    }

    /**
     * Tries the full code, then its first two, then its first three characters, taking the first
     * non-empty English display name, e.g. "fr" gives "French"; with no name found it returns the
     * code itself, and "Unknown CC" for null or empty input.
     */
    public static String getLanguageName(final String language) {
        String languageName = language;
        boolean languageNameWasFound = true;

        if (language != null) {
            Locale locale = new Locale(language);
            languageName = locale.getDisplayLanguage(Locale.ENGLISH);
            languageNameWasFound = !languageName.isEmpty();

            // Generalize the language name so this can work with just 2 lettered languages.
            if (!languageNameWasFound && language.length() >= 2) {
                languageName = new Locale(language.substring(0, 2)).getDisplayLanguage(Locale.ENGLISH);
                languageNameWasFound = !languageName.isEmpty();
            }

            if (!languageNameWasFound && language.length() >= 3) {
                languageName = new Locale(language.substring(0, 3)).getDisplayLanguage(Locale.ENGLISH);
                languageNameWasFound = !languageName.isEmpty();
            }

            if (languageNameWasFound) {
                return languageName;
            }

            // Ensure a default value
            if (language.isEmpty())
                languageName = "Unknown CC";
            else
                languageName = language;
        } else {
            languageName = "Unknown CC";
        }

        return languageName;
    }

    // IndexMapper
    @Override
    public final int mapIndex(final int bitrate) {
        // Linear scan treating the argument as a bitrate: returns the index of the first level
        // whose bitrate equals it, or -1 when none does.
        for (int i = 0; i < this.qualityLevels.size(); i++) {
            final QualityLevel qualityLevel = this.qualityLevels.get(i);
            if (qualityLevel.getBitrate() == bitrate) {
                return qualityLevel.getIndex();
            }
        }
        return -1;
    }

    // find Qualitylevel mataching formate
    public final QualityLevel findQuality(final com.google.android.exoplayer2.Format format) {
        // Needs width, height and bitrate all equal; returns the first such level or null.
        for (QualityLevel level : qualityLevels) {
            if (level.getWidth() == format.width && level.getHeight() == format.height && level.getBitrate() == format.bitrate)
                return level;
        }
        return null;
    }

    public final void refreshCaptionTracks() {
        // Refresh the pending captions list
        List<Track> captionsList = sink.getPlaybackController().getCaptionTracks();
        List<Track> pendingCaptionTracks = new ArrayList<>();
        if (captionsList != null) {
            for (final Track track : captionsList) {
                final Track copy = new Track(track);
                copy.setKind(TrackKind.CAPTIONS);
                pendingCaptionTracks.add(copy);
            }
        } else {
            // No caption list: offer a single Off entry
            final Track off = new Track();
            off.setFile("off");
            off.setKind(TrackKind.CAPTIONS);
            off.setLabel("Off");
            off.setDefault(false);
            pendingCaptionTracks.add(off);
        }
        this.pendingCaptionTracks = pendingCaptionTracks;
    }

    // select track
    public final void selectTrack(final int trackType, final int selectedIndex) {
        // Video, Audio, Caption
        if (trackType == TRACK_TYPE_VIDEO && this.qualityLevels.size() > selectedIndex) {
            // when video change
            final int rank = this.qualityLevels.get(selectedIndex).getRank();
            player.setTrackSelection(trackType, rank);
            this.selectedTrackIndices[trackType] = rank;

            // Reports the position, while selectedTrackIndices keeps the rank.
            reportQualityLevels(this.qualityLevels, selectedIndex);
            // A rank of -1 is still sent to the player and reported in the list, but fires no
            // quality-change event; the event is marked as not user-driven with reason API.
            if (rank != -1)
                reportTrackChange(false, this.qualityLevels.get(selectedIndex), QualityChangeEvent.Reason.API.name());
        }
        // when audio change
        else if (trackType == TRACK_TYPE_AUDIO) {
            // The audio position is passed to the player unchanged and stored as the slot's index.
            player.setTrackSelection(trackType, selectedIndex);
            this.selectedTrackIndices[trackType] = selectedIndex;
            reportAudioTracks(this.audioTracks, selectedIndex);
        }
        // when caption change
        else if (trackType == TRACK_TYPE_TEXT) {
            // Emptiness is tested on the list from the previous refresh; the refresh below
            // replaces it before the bounds check, so the index is validated against the fresh
            // list.
            if (this.pendingCaptionTracks.isEmpty())
                return;
            this.selectedCaptionIndex = selectedIndex;
            refreshCaptionTracks();
            if (this.selectedCaptionIndex < 0 || this.selectedCaptionIndex >= this.pendingCaptionTracks.size())
                return;

            final Track track = this.pendingCaptionTracks.get(this.selectedCaptionIndex);
            final Integer playerIndex = captionIndexMap.e(this.selectedCaptionIndex);
            // Three outcomes: a built caption with a recorded player index is selected after
            // prepare; otherwise an unmatched default-flagged format is selected; otherwise -1
            // turns captions off. An entry absent from captionTracks always lands in the second or
            // third case.
            if (captionTracks.contains(track) && playerIndex != null) {
                selectedTrackIndices[trackType] = playerIndex;
                player.prepare();
                player.setTrackSelection(trackType, selectedTrackIndices[trackType]);
            } else if (!defaultCaptionFound && defaultCaptionIndex != -1) {
                selectedTrackIndices[trackType] = defaultCaptionIndex;
                player.setTrackSelection(trackType, selectedTrackIndices[trackType]);
            } else {
                selectedTrackIndices[trackType] = -1;
                player.setTrackSelection(trackType, selectedTrackIndices[trackType]);
            }

            // Reports the refreshed list with the caption position, not the player index.
            reportCaptionTracks(this.pendingCaptionTracks, this.selectedCaptionIndex);
        }
    }

    // track array is JS object
    public static JSONArray toJsonArray(final List<? extends app.webview.JsonConvertible> data) {
        // Keeps list order, so array positions match the selected positions sent alongside.
        JSONArray jsonArray = new JSONArray();
        for (JsonConvertible element : data)
            jsonArray.put(element.toJson());
        return jsonArray;
    }

    /**
     * The three report helpers each send a list plus the selected position, each through its own
     * sink channel.
     */
    private void reportAudioTracks(List<AudioTrack> audioTracks, int selectedIndex) {
        sink.sendTrackArray(itemId, toJsonArray(audioTracks), selectedIndex);
    }

    private void reportQualityLevels(List<QualityLevel> qualityLevels, int selectedIndex) {
        sink.sendOptionArray(itemId, toJsonArray(qualityLevels), selectedIndex);
    }


    private void reportCaptionTracks(List<Track> captionTracks, int selectedIndex) {
        sink.sendPlaylistArray(itemId, toJsonArray(captionTracks), selectedIndex);
    }

    public final void publishQualityLevels(final List<QualityLevel> qualityLevels) {
        // Sends the levels with no selected position.
        sink.sendNamedArray(this.itemId, toJsonArray(qualityLevels));
    }

    public final void publishCaptionTracks(final List<Track> tracks, final int selectedCaptionIndex) {
        final JSONArray jsonArray = toJsonArray(tracks);
        sink.sendCaptionArray(this.itemId, jsonArray, selectedCaptionIndex);
    }




    public final void buildCaptionTracks(final List<Track> existingCaptions, final List<com.google.android.exoplayer2.Format> textFormats, final int selectedTrack) {
        // i is the player text-track index, the value stored in captionIndexMap and compared
        // against selectedTrack.
        for (int i = 0; i < textFormats.size(); i++) {
            final com.google.android.exoplayer2.Format textFormat = textFormats.get(i);
            final boolean defaultSelected = i == selectedTrack;


            final boolean isDefault = FormatFlags.isDefault(textFormat);
            if (isDefault)
                defaultCaptionIndex = i;

            // Latches true once the default index equals selectedTrack and is not cleared here;
            // while no default has been seen, a selectedTrack of -1 also matches the initial -1.
            if (defaultCaptionIndex == selectedTrack)
                defaultCaptionFound = true;
            // Every non-default format passes; a default-flagged one passes only when flagged
            // always-listed or once the default has been matched.
            final boolean validTrack = (FormatFlags.isAlwaysListed(textFormat)) || !isDefault || this.defaultCaptionFound;

            final Track captionTrack = this.createCaptionTrack(textFormat, defaultSelected, i);

            // Tracks equal to one already kept are skipped, so repeated calls don't add
            // duplicates.
            if (captionTrack != null && !this.captionTracks.contains(captionTrack) && validTrack) {

                this.captionTracks.add(captionTrack);

                // Math.min gives 0 when existingCaptions has entries and -1 when it is empty, then
                // the new list size is added: the first added track maps to position 1 with
                // existing captions and 0 without, the second to 2 or 1.
                int captionIndex = Math.min(0, existingCaptions.size() - 1);
                captionIndex += this.captionTracks.size();


                this.captionIndexMap.j(captionIndex, i);

                // The format matching selectedTrack becomes the current caption position.
                if (defaultSelected)
                    this.selectedCaptionIndex = captionIndex;
            }
        }
    }





    // reports a quality level change together with its reason label
    public final void reportTrackChange(boolean userInteract, QualityLevel qualityLevel, String label) {
        // Forwards to the sink with the item id; selectTrack passes false for userInteract.
        sink.sendFlaggedEvent(this.itemId, userInteract, qualityLevel, label);
    }
}
