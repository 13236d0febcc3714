/*
 * Collects topic fields through chained setters and passes them all to the TopicDb constructor in
 * one call. Each setter stores its argument and returns the same builder, so setters can be called
 * in any order and a later call overwrites an earlier one. Fields that are never set keep Java
 * defaults (null, 0 or false), except pageSize, which starts at 20.
 */
package com.jaltevio.database.model;

public class TopicDbBuilder {

    private String topicName;
    private String topicId;
    private String topicSlug;
    private String topicTitle;
    private String topicDescription;
    private String sectionName;
    private String sectionId;
    private String imageUrl;
    private String parentId;
    /**
     * Used when pageSize(...) is never called; every other int starts at 0 and every boolean at
     * false.
     */
    private int pageSize = 20;
    private int sortOrder;
    private int itemCount;
    private boolean isPublished;
    private boolean isPinned;
    private boolean isHidden;
    private boolean isFeatured;

    /**
     * Creates a new TopicDb from the current values without resetting the builder, so two build
     * calls give two objects with equal values. The argument order differs from the field order:
     * pageSize comes sixth, right after topicDescription, so any change to TopicDb's constructor
     * must be matched here.
     */
    public TopicDb build() {
        return new TopicDb(topicName, topicId, topicSlug,
                topicTitle, topicDescription, pageSize, sectionName, sectionId, imageUrl,
                parentId, sortOrder, itemCount, isPublished, isPinned, isHidden, isFeatured);
    }

    public TopicDbBuilder sortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    public TopicDbBuilder imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public TopicDbBuilder itemCount(int itemCount) {
        this.itemCount = itemCount;
        return this;
    }

    public TopicDbBuilder topicDescription(String topicDescription) {
        this.topicDescription = topicDescription;
        return this;
    }

    /**
     * Accepts any int, including zero or negative values, because no range check is done here.
     */
    public TopicDbBuilder pageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public TopicDbBuilder isFeatured(boolean featured) {
        isFeatured = featured;
        return this;
    }

    public TopicDbBuilder isHidden(boolean hidden) {
        isHidden = hidden;
        return this;
    }

    public TopicDbBuilder sectionId(String sectionId) {
        this.sectionId = sectionId;
        return this;
    }

    public TopicDbBuilder sectionName(String sectionName) {
        this.sectionName = sectionName;
        return this;
    }

    public TopicDbBuilder topicName(String topicName) {
        this.topicName = topicName;
        return this;
    }

    public TopicDbBuilder topicId(String topicId) {
        this.topicId = topicId;
        return this;
    }

    public TopicDbBuilder topicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
        return this;
    }

    public TopicDbBuilder isPinned(boolean pinned) {
        isPinned = pinned;
        return this;
    }

    public TopicDbBuilder topicSlug(String topicSlug) {
        this.topicSlug = topicSlug;
        return this;
    }

    public TopicDbBuilder isPublished(boolean published) {
        isPublished = published;
        return this;
    }

    public TopicDbBuilder parentId(String parentId) {
        this.parentId = parentId;
        return this;
    }
}
