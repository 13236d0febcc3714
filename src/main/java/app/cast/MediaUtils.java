/*
 * Turns a media URL and the player's JSON item data into Cast MediaInfo, MediaTrack and
 * MediaMetadata objects. CastProvider.load runs parseTracks and parseMetadata on the same JSON
 * string and passes the results to buildMediaInfo, once isSupportedUrl has accepted the URL. The
 * controller's subtitle check also uses isCaptionFile.
 */
package app.cast;

import android.net.Uri;
import android.util.Log;

import app.track.Track;
import app.track.TrackKind;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import media.type.MediaTypes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MediaUtils {
    private static final String TAG = "j";

    /**
     * The URL is the content id, its MIME type comes from MediaTypes, and the stream is always
     * marked buffered; a null track list from parseTracks is passed on unchanged.
     */
    static MediaInfo buildMediaInfo(String playlistXml,
                                    MediaMetadata metaData,
                                    List<MediaTrack> mediaTracks) {
        String mimeType = MediaTypes.mimeTypeOf(Uri.parse(playlistXml));

        return new MediaInfo.Builder(playlistXml)
                .setContentType(mimeType)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setMetadata(metaData)
                .setMediaTracks(mediaTracks)
                .build();
    }

    static boolean isSupportedUrl(String url) {
        return !MediaTypes.mimeTypeOf(Uri.parse(url)).equals("UNKNOWN");
    }

    /**
     * A case-insensitive .vtt check on the last path segment: subs/EN.VTT gives true, and a URL
     * with no path segment gives false.
     */
    static boolean isCaptionFile(String lastPathSegment) {
        Uri uri = Uri.parse(lastPathSegment);

        return uri.getLastPathSegment() != null && uri.getLastPathSegment()
                .toLowerCase(Locale.US).endsWith(".vtt");
    }

    /**
     * Returns null for empty or undefined input and for any JSON error, including a missing tracks
     * array; otherwise a list that may be empty.
     */
    static List<MediaTrack> parseTracks(String jsonData) {
        if (!isNonEmpty(jsonData)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(jsonData);
            JSONArray tracks = object.getJSONArray("tracks");
            List<MediaTrack> mediaTracks = new ArrayList<>();
            for (int i = 0; i < tracks.length(); i++) {
                JSONObject item = tracks.getJSONObject(i);

                Track track = Track.parseTrack(item);

                if (!isCaptionFile(track.getFile())) {
                    continue;
                }
                // Ids are the track's 1-based position in the JSON array, so skipped entries leave
                // gaps: with a non-.vtt entry first and a .vtt captions entry second, the captions
                // track gets id 2.
                MediaTrack.Builder mediaTrackBuilder
                        = new MediaTrack.Builder(i + 1, MediaTrack.TYPE_TEXT)
                        .setName(track.getLabel())
                        .setContentId(track.getFile());

                // Only CAPTIONS and CHAPTERS kinds are kept, as text tracks with the matching
                // subtype.
                if (track.getKind() == TrackKind.CAPTIONS) {
                    mediaTrackBuilder.setSubtype(MediaTrack.SUBTYPE_CAPTIONS);
                } else if (track.getKind() == TrackKind.CHAPTERS) {
                    mediaTrackBuilder.setSubtype(MediaTrack.SUBTYPE_CHAPTERS);
                } else {
                    // Skip unsupported captions
                    Log.w(TAG, "Dropping unsupported captions track: "
                            + track.getFile() + ", type " + track.getKind() +
                            " is not supported for casting");
                    continue;
                }

                mediaTracks.add(mediaTrackBuilder.build());
            }
            return mediaTracks;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    static MediaMetadata parseMetadata(String jsonData) {
        // Always returns a metadata object, which is empty for empty input or unparsable JSON.
        MediaMetadata metadata = new MediaMetadata();
        if (!isNonEmpty(jsonData)) {
            return metadata;
        }
        try {
            JSONObject object = new JSONObject(jsonData);
            String title = object.optString("title", "");
            String image = object.optString("image", "");
            String description = object.optString("description", "");

            // Missing keys default to an empty string and are skipped; the description is stored
            // as the subtitle and the image as a single WebImage.
            if (isNonEmpty(title)) {
                metadata.putString(MediaMetadata.KEY_TITLE, title);
            }
            if (isNonEmpty(description)) {
                metadata.putString(MediaMetadata.KEY_SUBTITLE, description);
            }
            if (isNonEmpty(image)) {
                metadata.addImage(new WebImage(Uri.parse(image)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return metadata;
    }

    /**
     * The literal string undefined counts as empty, alongside null and the empty string.
     */
    private static boolean isNonEmpty(String url) {
        return url != null && !url.isEmpty() && !"undefined".equals(url);
    }

}
