/*
 * Holds a snapshot of video and audio track properties plus ID3 frames, and converts it to and
 * from a JSON object with video, audio and id3 sections. fromJson reads the JSON into a
 * MediaMetadataBuilder and builds an instance; toJson writes the same keys and type strings back,
 * with binary frame data as Base64. Instances are created only through the builder, whose copy
 * constructor lets a caller start from an existing instance, change some fields and build a new
 * one.
 */
package app.media;

import android.util.Base64;
import android.util.Log;

import com.google.android.exoplayer2.metadata.id3.BinaryFrame;
import com.google.android.exoplayer2.metadata.id3.GeobFrame;
import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.google.android.exoplayer2.metadata.id3.PrivFrame;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.webview.JsonConvertible;

public final class MediaMetadata2 implements JsonConvertible {
    /**
     * Numeric fields hold -1 when the value was absent from the parsed JSON, and string fields
     * hold the empty string.
     */
    private final int videoBitrate;
    private final float frameRate;
    private final int height;
    private final int width;
    private final String videoId;
    private final String videoMimeType;
    private int droppedFrames;
    private final int channelCount;
    private final int samplingRate;
    private final int audioBitrate;
    private final String audioId;
    private final String language;
    private final String audioMimeType;
    /**
     * Shared by reference with the builder that made this instance; it is not copied.
     */
    private final List<Id3Frame> id3Frames;

    /**
     * Returns null when the video or audio object or the id3 array is missing, or when a required
     * key inside a recognized frame is missing. Optional scalar keys instead fall back to -1 for
     * numbers and the empty string for text, through optInt's default and optString.
     */
    public static MediaMetadata2 fromJson(JSONObject json) {

        MediaMetadataBuilder builder = new MediaMetadataBuilder();
        try {
            JSONObject videoJson = json.getJSONObject("video");
            // optDouble returns NaN when frameRate is absent or not numeric, and that case is
            // stored as -1; a value of 29.97 is stored as 29.97f.
            builder
                .setVideoBitrate(videoJson.optInt("bitrate", -1))
                .setVideoMimeType(videoJson.optString("mimeType"))
                .setFrameRate(Double.isNaN(videoJson.optDouble("frameRate")) ? -1f : (float) videoJson.optDouble("frameRate"))
                .setDroppedFrames(videoJson.optInt("droppedFrames", -1))
                .setVideoId(videoJson.optString("id"))
                .setWidth(videoJson.optInt("width", -1))
                .setHeight(videoJson.optInt("height", -1));

            JSONObject audioJson = json.getJSONObject("audio");
            builder
                .setChannelCount(audioJson.optInt("channels", -1))
                .setAudioBitrate(audioJson.optInt("bitrate", -1))
                .setSamplingRate(audioJson.optInt("samplingRate", -1))
                .setAudioMimeType(audioJson.optString("mimeType"))
                .setAudioId(audioJson.optString("id"))
                .setLanguage(audioJson.optString("language"));

            List<Id3Frame> id3Frames = new ArrayList<>();
            // A missing id3 array fails the whole parse, and the video and audio values already
            // read are discarded with the builder.
            JSONArray id3Array = json.getJSONArray("id3");
            for (int i = 0; i < id3Array.length(); i++) {
                JSONObject id3Json = id3Array.getJSONObject(i);
                String id3Type = id3Json.getString("type");
                int type;
                // Maps the type string to a small code for the switch below. An unknown string
                // gets -1, so that frame is logged and skipped and does not fail the parse.
                switch (id3Type) {
                    case "TIF":
                        type = 0;
                        break;
                    case "PRIV":
                        type = 1;
                        break;
                    case "GEOB":
                        type = 2;
                        break;
                    case "BYTE_ARRAY":
                        type = 3;
                        break;
                    default:
                        type = -1;
                        break;
                }

                switch (type) {
                    case 0: {
                        // description may be JSON null, which becomes a Java null; value and id
                        // are required, and a missing one makes the whole method return null.
                        String description = id3Json.isNull("description") ? null : id3Json.getString("description");
                        String value = id3Json.getString("value");
                        String id = id3Json.getString("id");

                        TextInformationFrame id3 = new TextInformationFrame(id, description, value);
                        id3Frames.add(id3);
                        break;
                    }
                    case 1: {
                        String owner = id3Json.getString("owner");
                        // Android's Base64.decode throws IllegalArgumentException on malformed
                        // input, and that is not a JSONException, so it is not turned into a null
                        // return.
                        byte[] privateData = Base64.decode(id3Json.getString("privateData"), Base64.DEFAULT);

                        PrivFrame id3 = new PrivFrame(owner, privateData);
                        id3Frames.add(id3);
                        break;
                    }

                    case 2: {
                        String mimeType = id3Json.getString("mimeType");
                        String filename = id3Json.getString("filename");
                        String description = id3Json.getString("description");
                        byte[] geob = Base64.decode(id3Json.getString("data"), Base64.DEFAULT);

                        GeobFrame id3 = new GeobFrame(mimeType, filename, description, geob);
                        id3Frames.add(id3);
                        break;
                    }
                    case 3: {
                        String id = id3Json.getString("id");
                        byte[] data = Base64.decode(id3Json.getString("data"), Base64.DEFAULT);

                        BinaryFrame id3 = new BinaryFrame(id, data);
                        id3Frames.add(id3);
                        break;
                    }
                    default:
                        Log.e("Metadata", "Unsupported metadata type: " + id3Type);
                }
            }
            // Reached only when every entry has been read, so a built instance never holds a
            // partial frame list from a failed parse.
            builder.setId3Frames(id3Frames);


        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return builder.build();
    }

    public final int getAudioBitrate() {
        return audioBitrate;
    }

    public final int getChannelCount() {
        return channelCount;
    }

    public final String getAudioId() {
        return audioId;
    }

    /**
     * Uses the same keys and frame type strings that fromJson reads, so its output has the shape
     * fromJson expects.
     */
    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            JSONObject videoJson = new JSONObject();
            videoJson.put("bitrate", videoBitrate);
            videoJson.put("mimeType", videoMimeType);
            videoJson.put("frameRate", frameRate);
            videoJson.put("id", videoId);
            videoJson.put("droppedFrames", droppedFrames);
            videoJson.put("width", width);
            videoJson.put("height", height);
            json.put("video", videoJson);

            JSONObject audioJson = new JSONObject();
            audioJson.put("channels", channelCount);
            audioJson.put("samplingRate", samplingRate);
            audioJson.put("bitrate", audioBitrate);
            audioJson.put("mimeType", audioMimeType);
            audioJson.put("id", audioId);
            audioJson.put("language", language);
            json.put("audio", audioJson);

            JSONArray id3Array = new JSONArray();
            Iterator<Id3Frame> iterator = id3Frames.iterator();

            while (iterator.hasNext()) {
                Id3Frame id3Frame = iterator.next();
                // Stays null for frame classes not matched below, so those frames are logged and
                // left out of the array.
                JSONObject id3Json = null;

                if (id3Frame instanceof TextInformationFrame) {
                    id3Json = new JSONObject();
                    TextInformationFrame id3 = (TextInformationFrame) id3Frame;
                    id3Json.put("type", "TIF");
                    id3Json.put("id", id3.id);
                    // With a null description, JSONObject.put removes the key instead of storing
                    // it; fromJson's isNull check then reads the missing key back as null.
                    id3Json.put("description", id3.description);
                    id3Json.put("value", id3.value);
                } else if (id3Frame instanceof PrivFrame) {
                    id3Json = new JSONObject();
                    PrivFrame id3 = (PrivFrame) id3Frame;
                    id3Json.put("type", "PRIV");
                    id3Json.put("owner", id3.owner);
                    // Base64.DEFAULT breaks long output into lines, and fromJson decodes with the
                    // same flag.
                    id3Json.put("privateData", Base64.encodeToString(id3.privateData, Base64.DEFAULT));
                } else if (id3Frame instanceof GeobFrame) {
                    id3Json = new JSONObject();
                    GeobFrame id3 = (GeobFrame) id3Frame;
                    id3Json.put("type", "GEOB");
                    id3Json.put("mimeType", id3.mimeType);
                    id3Json.put("filename", id3.filename);
                    id3Json.put("description", id3.description);
                    id3Json.put("data", Base64.encodeToString(id3.data, Base64.DEFAULT));
                } else if (id3Frame instanceof BinaryFrame) {
                    id3Json = new JSONObject();
                    BinaryFrame id3 = (BinaryFrame) id3Frame;
                    id3Json.put("type", "BYTE_ARRAY");
                    id3Json.put("id", id3.id);
                    id3Json.put("data", Base64.encodeToString(id3.data, Base64.DEFAULT));
                } else {
                    Log.e("Metadata", "Unsupported metadata type: " + id3Frame.getClass());
                }

                if (id3Json != null) {
                    id3Array.put(id3Json);
                }
            }

            json.put("id3", id3Array);
        } catch (JSONException e) {
            // On a JSONException the partly filled object is still returned, holding whatever
            // sections were written before the failure.
            e.printStackTrace();
        }
        return json;
    }

    public final String getAudioMimeType() {
        return audioMimeType;
    }

    public final int getSamplingRate() {
        return samplingRate;
    }

    public final int getDroppedFrames() {
        return droppedFrames;
    }

    public final float getFrameRate() {
        return frameRate;
    }

    public final int getHeight() {
        return height;
    }

    /**
     * Returns the internal list itself, so a caller that changes it also changes this instance and
     * any builder sharing the list.
     */
    public final List<Id3Frame> getId3Frames() {
        return id3Frames;
    }

    public final String getLanguage() {
        return language;
    }

    public final int getVideoBitrate() {
        return videoBitrate;
    }

    public final String getVideoId() {
        return videoId;
    }

    public final String getVideoMimeType() {
        return videoMimeType;
    }

    public final int getWidth() {
        return width;
    }

    /**
     * Each call rebuilds the full JSON, including Base64 text for every frame's data.
     */
    @Override
    public final String toString() {
        return toJson().toString();
    }

    /**
     * Copies values and references from the builder; the builder stays usable, but its id3 list
     * remains shared with this instance.
     */
    private MediaMetadata2(MediaMetadataBuilder builder) {

        this.videoBitrate = builder.videoBitrate;
        this.frameRate = builder.frameRate;
        this.height = builder.height;
        this.width = builder.width;
        this.videoId = builder.videoId;
        this.videoMimeType = builder.videoMimeType;
        this.droppedFrames = builder.droppedFrames;
        this.channelCount = builder.channelCount;
        this.samplingRate = builder.samplingRate;
        this.audioBitrate = builder.audioBitrate;
        this.audioId = builder.audioId;
        this.language = builder.language;
        this.audioMimeType = builder.audioMimeType;
        this.id3Frames = builder.id3Frames;
    }

    /**
     * Starts with -1 for numbers and empty strings for text, so any field never set reads as
     * unknown.
     */
    public static class MediaMetadataBuilder {
        private int videoBitrate = -1;
        private float frameRate = -1.0f;
        private int height = -1;
        private int width = -1;
        private String videoId = "";
        private String videoMimeType = "";
        private int droppedFrames = -1;
        private int channelCount = -1;
        private int samplingRate = -1;
        /**
         * Has no initializer, so a builder that never calls setAudioBitrate yields 0 instead of
         * -1; fromJson always sets it, with -1 when the key is absent.
         */
        private int audioBitrate;
        private String audioId = "";
        private String language = "";
        private String audioMimeType = "";
        /**
         * Each builder begins with its own empty list, which setId3Frames replaces instead of
         * appending to.
         */
        private List<Id3Frame> id3Frames = new ArrayList();

        public MediaMetadataBuilder() {
        }

        public MediaMetadataBuilder setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public MediaMetadataBuilder setVideoMimeType(String videoMimeType) {
            this.videoMimeType = videoMimeType;
            return this;
        }

        public MediaMetadataBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public MediaMetadataBuilder setAudioBitrate(int audioBitrate) {
            this.audioBitrate = audioBitrate;
            return this;
        }

        public MediaMetadataBuilder setChannelCount(int channelCount) {
            this.channelCount = channelCount;
            return this;
        }

        public MediaMetadataBuilder setAudioId(String audioId) {
            this.audioId = audioId;
            return this;
        }

        public MediaMetadataBuilder setAudioMimeType(String audioMimeType) {
            this.audioMimeType = audioMimeType;
            return this;
        }

        public MediaMetadataBuilder setSamplingRate(int samplingRate) {
            this.samplingRate = samplingRate;
            return this;
        }

        /**
         * Can be called more than once; every instance built from the same builder shares a single
         * id3 list.
         */
        public MediaMetadata2 build() {
            return new MediaMetadata2(this);
        }

        public MediaMetadataBuilder setDroppedFrames(int droppedFrames) {
            this.droppedFrames = droppedFrames;
            return this;
        }

        public MediaMetadataBuilder setFrameRate(float frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public MediaMetadataBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Stores the given list itself, not a copy.
         */
        public MediaMetadataBuilder setId3Frames(List<Id3Frame> id3Frames) {
            this.id3Frames = id3Frames;
            return this;
        }

        public MediaMetadataBuilder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public MediaMetadataBuilder setVideoBitrate(int videoBitrate) {
            this.videoBitrate = videoBitrate;
            return this;
        }

        /**
         * Copies every field of an existing instance so selected setters can be applied before
         * build. The id3 list is taken by reference, so adding frames to it also changes the
         * source instance's list.
         */
        public MediaMetadataBuilder(MediaMetadata2 mediaMetadata) {
            this.videoBitrate = mediaMetadata.getVideoBitrate();
            this.frameRate = mediaMetadata.getFrameRate();
            this.height = mediaMetadata.getHeight();
            this.width = mediaMetadata.getWidth();
            this.videoId = mediaMetadata.getVideoId();
            this.videoMimeType = mediaMetadata.getVideoMimeType();
            this.droppedFrames = mediaMetadata.getDroppedFrames();
            this.channelCount = mediaMetadata.getChannelCount();
            this.samplingRate = mediaMetadata.getSamplingRate();
            this.audioId = mediaMetadata.getAudioId();
            this.audioBitrate = mediaMetadata.getAudioBitrate();
            this.language = mediaMetadata.getLanguage();
            this.audioMimeType = mediaMetadata.getAudioMimeType();
            this.id3Frames = mediaMetadata.getId3Frames();
        }
    }
}
