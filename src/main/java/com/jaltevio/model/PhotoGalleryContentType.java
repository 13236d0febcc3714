/*
 * Mutable holder for one photo gallery, filled through setters and not Parcelable. String fields
 * and the image list stay null, and the cover size stays 0, until their setters run.
 */
package com.jaltevio.model;

import java.util.List;

/**
 * A photo gallery stored in photo_gallery_content_type: its id, title, cover image and images.
 */
public class PhotoGalleryContentType {
    private String galleryId;
    private String galleryTitle;
    private String coverImageAltText;
    private String coverImageCaption;
    private String coverImageCredit;
    private int coverImageHeight;
    private int coverImageWidth;
    private String coverImageUrl;
    private List<ImageContentType> images;

    public void setGalleryId(String galleryId) {
        this.galleryId = galleryId;
    }

    public void setGalleryTitle(String galleryTitle) {
        this.galleryTitle = galleryTitle;
    }

    public void setCoverImageAltText(String coverImageAltText) {
        this.coverImageAltText = coverImageAltText;
    }

    public void setCoverImageCaption(String coverImageCaption) {
        this.coverImageCaption = coverImageCaption;
    }

    public void setCoverImageCredit(String coverImageCredit) {
        this.coverImageCredit = coverImageCredit;
    }

    public void setCoverImageHeight(int coverImageHeight) {
        this.coverImageHeight = coverImageHeight;
    }

    public void setCoverImageWidth(int coverImageWidth) {
        this.coverImageWidth = coverImageWidth;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it reach this gallery.
     * It is null before setImages is called.
     */
    public List<ImageContentType> getImages() {
        return images;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show here.
     */
    public void setImages(List<ImageContentType> images) {
        this.images = images;
    }
}
