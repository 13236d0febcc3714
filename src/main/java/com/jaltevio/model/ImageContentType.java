/*
 * Mutable holder for one gallery image. It is built empty, filled through setters, then passed
 * between components as a Parcelable. The Parcel constructor reads the seven fields in the order
 * writeToParcel writes them, so the two must change together.
 */
package com.jaltevio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a photo gallery, as stored in gallery_image_content_type.
 */
public class ImageContentType implements Parcelable {
    private String altText;
    private String imageCredit;
    /**
     * Primitive ints, so an image whose size is never set reports 0 rather than null.
     */
    private int width;
    private int height;
    private String caption;
    private String cropName;
    private String url;

    public ImageContentType() {
    }

    protected ImageContentType(Parcel in) {
        altText = in.readString();
        imageCredit = in.readString();
        width = in.readInt();
        height = in.readInt();
        caption = in.readString();
        cropName = in.readString();
        url = in.readString();
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    public void setImageCredit(String imageCredit) {
        this.imageCredit = imageCredit;
    }

    /**
     * Returns the value set through setImageCredit.
     */
    public String getCredits() {
        return imageCredit;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * Returns the value set through setCaption.
     */
    public String getDescription() {
        return caption;
    }

    public void setCropName(String cropName) {
        this.cropName = cropName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor. Both sizes travel as plain ints, so they cannot be
        // null.
        dest.writeString(altText);
        dest.writeString(imageCredit);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(caption);
        dest.writeString(cropName);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageContentType> CREATOR = new Creator<ImageContentType>() {
        @Override
        public ImageContentType createFromParcel(Parcel in) {
            return new ImageContentType(in);
        }

        @Override
        public ImageContentType[] newArray(int size) {
            return new ImageContentType[size];
        }
    };
}
