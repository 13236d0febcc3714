/*
 * Immutable event that records which screen changed the selected topics. Callers build it through
 * one static factory per origin, and each factory stamps one of the four ORIGIN constants into
 * origin.
 */
package com.solrodor.library.event;

public class SelectedTopicsUpdatedEvent {
    public static final int ORIGIN_DISCOVER = 0;
    public static final int ORIGIN_TOPIC_DETAIL = 1;
    public static final int ORIGIN_AUTHOR = 2;
    public static final int ORIGIN_FOLLOWED = 3;

    public final int origin;

    /**
     * Private, so origin can only be set through the four factories below.
     */
    private SelectedTopicsUpdatedEvent(int origin) {
        this.origin = origin;
    }

    public static SelectedTopicsUpdatedEvent createFromAuthorDialog() {
        return new SelectedTopicsUpdatedEvent(ORIGIN_AUTHOR);
    }

    public static SelectedTopicsUpdatedEvent createFromDiscover() {
        return new SelectedTopicsUpdatedEvent(ORIGIN_DISCOVER);
    }

    public static SelectedTopicsUpdatedEvent createFromFollowed() {
        return new SelectedTopicsUpdatedEvent(ORIGIN_FOLLOWED);
    }

    public static SelectedTopicsUpdatedEvent createFromTopicDetail() {
        return new SelectedTopicsUpdatedEvent(ORIGIN_TOPIC_DETAIL);
    }
}
