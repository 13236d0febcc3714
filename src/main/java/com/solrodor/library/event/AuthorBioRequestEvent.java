package com.solrodor.library.event;

/**
 * Posted on the main-thread dispatcher when an author's bio has been fetched and stored, or when
 * fetching it failed (the error is then set).
 */
public class AuthorBioRequestEvent {

    private final String authorId;

    private final Throwable error;

    public AuthorBioRequestEvent(String authorId, Throwable error) {
        this.authorId = authorId;
        this.error = error;
    }

    public String getAuthorId() {
        return authorId;
    }

    /**
     * The error itself is not exposed; a null error means the bio was fetched and stored.
     */
    public boolean hasError() {
        return error != null;
    }
}
