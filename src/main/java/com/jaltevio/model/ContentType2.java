/*
 * Lists kinds of content blocks, each tied to a string type name, and matches incoming names
 * against them regardless of case.
 */
package com.jaltevio.model;

public enum ContentType2 {
    PARAGRAPH("text"),
    IMAGE("image"),
    VIDEO("video"),
    BRIGHTCOVE_VIDEO("brightcoveVideo"),
    JW_VIDEO("jwVideo"),
    YOUTUBE_VIDEO("youtubeVideo"),
    PHOTO_GALLERY("gallery"),
    TWITTER("tweet"),
    INSTAGRAM("instagram"),
    EMBEDDED("embed"),
    LIVE_EVENT("liveEventEntries"),
    FACTBOX("factbox");

    private final String typeName;

    ContentType2(String type) {
        this.typeName = type;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Ignores case, so "TEXT" matches PARAGRAPH; a null argument gives false, as equalsIgnoreCase
     * returns false for null.
     */
    public boolean matchesTypeName(String typeName) {
        return getTypeName().equalsIgnoreCase(typeName);
    }
}
