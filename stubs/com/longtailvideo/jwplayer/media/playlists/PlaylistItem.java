// Stand-in for JW Player Android SDK 3.x (com.longtailvideo.jwplayer:jwplayer-core, vendor repository,
// not served by Maven): com.longtailvideo.jwplayer.media.playlists.PlaylistItem. One playlist
// entry: its media file, title, description and media id; built through PlaylistItem.Builder.
package com.longtailvideo.jwplayer.media.playlists;

public final class PlaylistItem {

    private final String file;
    private final String title;
    private final String description;
    private final String mediaId;

    private PlaylistItem(Builder builder) {
        this.file = builder.file;
        this.title = builder.title;
        this.description = builder.description;
        this.mediaId = builder.mediaId;
    }

    public String getFile() {
        return file;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getMediaId() {
        return mediaId;
    }

    public static final class Builder {
        private String file;
        private String title;
        private String description;
        private String mediaId;

        public Builder file(String file) {
            this.file = file;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder mediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public PlaylistItem build() {
            return new PlaylistItem(this);
        }
    }
}
