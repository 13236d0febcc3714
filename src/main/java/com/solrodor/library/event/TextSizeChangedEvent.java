package com.solrodor.library.event;

/**
 * Posted on the main-thread dispatcher when the reader changes the article text size, so that
 * open articles reload with the new size (0 is the normal size).
 */
public class TextSizeChangedEvent {

    /**
     * Set once at construction; receivers see the size chosen when the event was posted.
     */
    private final int size;

    public TextSizeChangedEvent(int size) {
        this.size = size;
    }
}
