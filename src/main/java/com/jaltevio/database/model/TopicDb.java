/*
 * An immutable topic row: each field is public and final and is set once by the constructor. The
 * constructor copies its sixteen arguments without checks, so null strings and any int values pass
 * through unchanged.
 */
package com.jaltevio.database.model;

/**
 * One row of the topics table. Built through TopicDbBuilder, whose build() passes the values in
 * this constructor's order.
 */
public class TopicDb {
    public final String key;
    public final String name;
    public final String type;
    public final String restUrl;
    public final String category;
    public final int itemsCount;
    public final String iconText;
    public final String etag;
    public final String adId;
    public final String videoAdId;
    public final int adFirstPosition;
    public final int adInterval;
    /**
     * selected, selectable, deprecated and defaultSelected are independent booleans; nothing here
     * ties one to another.
     */
    public final boolean selected;
    public final boolean selectable;
    public final boolean deprecated;
    public final boolean defaultSelected;

    /**
     * Several neighbouring parameters share a type, so swapping two of them still compiles; the
     * order here and in TopicDbBuilder.build() must be kept in step.
     */
    public TopicDb(String key, String name, String type, String restUrl, String category,
                   int itemsCount, String iconText, String etag, String adId, String videoAdId,
                   int adFirstPosition, int adInterval, boolean selected, boolean selectable,
                   boolean deprecated, boolean defaultSelected) {
        this.key = key;
        this.name = name;
        this.type = type;
        this.restUrl = restUrl;
        this.category = category;
        this.itemsCount = itemsCount;
        this.iconText = iconText;
        this.etag = etag;
        this.adId = adId;
        this.videoAdId = videoAdId;
        this.adFirstPosition = adFirstPosition;
        this.adInterval = adInterval;
        this.selected = selected;
        this.selectable = selectable;
        this.deprecated = deprecated;
        this.defaultSelected = defaultSelected;
    }
}
