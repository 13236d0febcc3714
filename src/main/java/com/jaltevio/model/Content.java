/*
 * Holds one article body item whose fields are all final, so an instance never changes after it is
 * built. Outside the Parcel path, only the full constructor assigns fields. The type-only
 * constructors call it with defaults, and both copy constructors go through the one that swaps in
 * a new text. The Parcel constructor and writeToParcel move the eighteen fields in one shared
 * order, and CREATOR links them for Android's Parcelable machinery.
 */
package com.jaltevio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One body element of an article (paragraph, image, video, gallery, tweet, Instagram post...), as
 * stored in the content_type table and built through content.ContentBuilder. The article screen
 * also uses typed instances without data (lead, footer, adverts, spacing) as list items.
 */
public class Content implements Parcelable {
    /**
     * A numeric id kept apart from the string id. For items built from a type alone it is the
     * type's hash, so two such items of the same type carry equal values.
     */
    private final int generatedId;
    private final String type;
    private final String id;
    private final int orderInParent;
    private final String text;
    private final String title;
    private final String caption;
    private final String imageSrc;
    /**
     * Boxed so a width or height can be absent (null), unlike the int fields. The type-only
     * constructor still sets both to 0, not null.
     */
    private final Integer imageWidth;
    private final Integer imageHeight;
    private final String videoId;
    private final String videoSubtype;
    private final String instagramId;
    private final String instagramHtml;
    private final String tweetId;
    private final String imageCredit;
    private final int videoDuration;
    private final String lanneRo;

    public Content(int generatedId, String type, String id, int orderInParent, String text,
                   String title, String caption, String imageSrc, Integer imageWidth,
                   Integer imageHeight, String videoId, String videoSubtype, String instagramId,
                   String instagramHtml, String tweetId, String imageCredit, int videoDuration,
                   String lanneRo) {
        this.generatedId = generatedId;
        this.type = type;
        this.id = id;
        this.orderInParent = orderInParent;
        this.text = text;
        this.title = title;
        this.caption = caption;
        this.imageSrc = imageSrc;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.videoId = videoId;
        this.videoSubtype = videoSubtype;
        this.instagramId = instagramId;
        this.instagramHtml = instagramHtml;
        this.tweetId = tweetId;
        this.imageCredit = imageCredit;
        this.videoDuration = videoDuration;
        this.lanneRo = lanneRo;
    }

    /**
     * An item with a type and no data; its generated id is the type's hash.
     */
    public Content(String type) {
        // String.hashCode is deterministic, so building new Content("footer") twice gives two
        // objects with the same generatedId. A null type throws NullPointerException here.
        this(type, type.hashCode());
    }

    public Content(String type, int generatedId) {
        // Defaults for an item without data: id is the empty string, and order, both image sizes
        // and duration are 0. Every other string is null.
        this(generatedId, type, "", 0, null, null, null, null, 0, 0, null, null, null, null, null,
                null, 0, null);
    }

    /**
     * A copy of the given content.
     */
    public Content(Content content) {
        // Reuses the text-replacing constructor with the source's own text, so both copy paths
        // stay in step when a field is added.
        this(content, content.text);
    }

    /**
     * A copy of the given content with another text, e.g. one part of a split paragraph.
     */
    public Content(Content content, String text) {
        // Fields are copied by reference. String and Integer are immutable, so sharing them cannot
        // let one copy alter the other.
        this(content.generatedId, content.type, content.id, content.orderInParent, text,
                content.title, content.caption, content.imageSrc, content.imageWidth,
                content.imageHeight, content.videoId, content.videoSubtype, content.instagramId,
                content.instagramHtml, content.tweetId, content.imageCredit, content.videoDuration,
                content.lanneRo);
    }

    protected Content(Parcel in) {
        // Reads must follow writeToParcel field by field. Adding, dropping or reordering a field
        // on one side alone shifts every later read onto the wrong field.
        generatedId = in.readInt();
        type = in.readString();
        id = in.readString();
        orderInParent = in.readInt();
        text = in.readString();
        title = in.readString();
        caption = in.readString();
        imageSrc = in.readString();
        // readValue pairs with writeValue and gives back either an Integer or null, which readInt
        // could not do.
        imageWidth = (Integer) in.readValue(Integer.class.getClassLoader());
        imageHeight = (Integer) in.readValue(Integer.class.getClassLoader());
        videoId = in.readString();
        videoSubtype = in.readString();
        instagramId = in.readString();
        instagramHtml = in.readString();
        tweetId = in.readString();
        imageCredit = in.readString();
        videoDuration = in.readInt();
        lanneRo = in.readString();
    }

    public int getGeneratedId() {
        return generatedId;
    }

    public String getType() {
        return type;
    }

    /**
     * The content row's _id.
     */
    public String getId() {
        return id;
    }

    /**
     * Returns the same id field as getId.
     */
    public String getTableId() {
        return id;
    }

    public int getOrderInParent() {
        return orderInParent;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getCaption() {
        return caption;
    }

    public String getImageUrl() {
        return imageSrc;
    }

    public Integer getImageWidth() {
        return imageWidth;
    }

    public Integer getImageHeight() {
        return imageHeight;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getSubType() {
        return videoSubtype;
    }

    public String getInstagramId() {
        return instagramId;
    }

    public String getInstagramHtml() {
        return instagramHtml;
    }

    public String getTweetId() {
        return tweetId;
    }

    public String getImageCredit() {
        return imageCredit;
    }

    public int getVideoDurationSec() {
        return videoDuration;
    }

    public String getLanneRo() {
        return lanneRo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads.
        dest.writeInt(generatedId);
        dest.writeString(type);
        dest.writeString(id);
        dest.writeInt(orderInParent);
        dest.writeString(text);
        dest.writeString(title);
        dest.writeString(caption);
        dest.writeString(imageSrc);
        // writeValue, rather than writeInt, keeps a null size through the round trip. writeInt
        // would unbox the value and throw on null.
        dest.writeValue(imageWidth);
        dest.writeValue(imageHeight);
        dest.writeString(videoId);
        dest.writeString(videoSubtype);
        dest.writeString(instagramId);
        dest.writeString(instagramHtml);
        dest.writeString(tweetId);
        dest.writeString(imageCredit);
        dest.writeInt(videoDuration);
        dest.writeString(lanneRo);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this public static field by name to rebuild instances; newArray serves the
     * unparcelling of typed arrays.
     */
    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };
}
